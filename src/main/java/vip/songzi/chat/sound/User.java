/*
 * Immutable pair of uid and name, both public final fields.
 */
package vip.songzi.chat.sound;

/**
 * 频道里的一个用户：声网 uid 和显示的名字。
 */
public class User {
    public final int uid;
    public final String name;

    public User(int uid, String name) {
        this.uid = uid;
        this.name = name;
    }
}
