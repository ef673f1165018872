/*
 * Immutable once built: fields are set only by the constructor and exposed only through getters,
 * so holders of a shared User cannot change it. toString joins all three fields into one line.
 */
package vip.songzi.chat.mvp.modle;

import java.io.Serializable;

/**
 * 朋友圈里的用户（点赞人、评论人、被回复人）
 */
public class User implements Serializable {

    private String id;
    private String name;
    private String headUrl;

    public User(String id, String name, String headUrl) {
        this.id = id;
        this.name = name;
        this.headUrl = headUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    @Override
    public String toString() {
        return "id = " + id + "; name = " + name + "; headUrl = " + headUrl;
    }
}
