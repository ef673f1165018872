/*
 * Plain mutable value holding one word and its two offsets. toString prints it as, for example,
 * [天气, 2, 4].
 */
package vip.songzi.chat.utils.jieba;

/**
 * 分词结果：一个词和它在原句中的起止位置
 */
public class SegToken {
    public String word;

    public int startOffset;

    public int endOffset;

    public SegToken(String word, int startOffset, int endOffset) {
        this.word = word;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    @Override
    public String toString() {
        return "[" + word + ", " + startOffset + ", " + endOffset + "]";
    }
}
