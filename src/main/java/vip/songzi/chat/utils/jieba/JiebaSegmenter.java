/*
 * Wraps one library segmenter that is created lazily and shared by all instances. Each library
 * token is copied into the app's own SegToken, and the app's SegMode is mapped onto the library's.
 */
package vip.songzi.chat.utils.jieba;

import java.util.ArrayList;
import java.util.List;

/**
 * 结巴分词（IntroActivity 的大爆炸）：分词交给 com.huaban:jieba-analysis 的分词器，
 * 词典在第一次分词时加载。
 */
public class JiebaSegmenter {

    /**
     * INDEX：长词再切出其中的短词（一个词可能既整体出现、又以子词出现）；SEARCH：只切一遍
     */
    public enum SegMode {
        INDEX,
        SEARCH
    }

    private static com.huaban.analysis.jieba.JiebaSegmenter segmenter;

    /**
     * synchronized so that concurrent first calls still create only one segmenter. Creation is put
     * off until the first non-empty process call.
     */
    private static synchronized com.huaban.analysis.jieba.JiebaSegmenter segmenter() {
        if (segmenter == null) {
            segmenter = new com.huaban.analysis.jieba.JiebaSegmenter();
        }
        return segmenter;
    }

    public List<SegToken> process(String paragraph, SegMode mode) {
        List<SegToken> tokens = new ArrayList<>();
        // Null or empty text returns an empty list without touching the segmenter.
        if (paragraph == null || paragraph.length() == 0) {
            return tokens;
        }
        // Any mode other than INDEX, including null, maps to SEARCH.
        com.huaban.analysis.jieba.JiebaSegmenter.SegMode m = mode == SegMode.INDEX
                ? com.huaban.analysis.jieba.JiebaSegmenter.SegMode.INDEX
                : com.huaban.analysis.jieba.JiebaSegmenter.SegMode.SEARCH;
        for (com.huaban.analysis.jieba.SegToken token : segmenter().process(paragraph, m)) {
            tokens.add(new SegToken(token.word, token.startOffset, token.endOffset));
        }
        return tokens;
    }
}
