/*
 * Stores one moments message notice as a Sugar ORM record whose fields Gson can also read and
 * write: the sender, the feed it concerns, the text and image shown, its creation time, a read
 * flag and a type. Accessors are plain, except that id overrides SugarRecord's own accessors and
 * the read flag is read through isread().
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * 朋友圈 消息列表实体类
 */

public class CircleNums extends SugarRecord implements Serializable{
    @Expose
    private String unicid;//唯一ID

    /**
     * Declares its own id, mapped to the JSON key "id", and getId/setId below override
     * SugarRecord's accessors to use this field; as a Long it is null until set.
     */
    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    private String msg; //消息的内容
    @Expose
    private String imgurl;
    @Expose
    private String feedid;
    @Expose
    private String fromuserid;
    @Expose
    private String fromusername;
    @Expose
    private String fromuserimgurl;
    /**
     * Primitive long, so an unset creation time reads as 0 rather than null.
     */
    @Expose
    private long creattime;
    @Expose
    private String feedmsg;
    /**
     * Kept as a String rather than a boolean; setIsread stores any value unchanged.
     */
    @Expose
    private String isread;  //是否已读
    @Expose
    private int type;

    public String getUnicid() {
        return unicid;
    }

    public void setUnicid(String unicid) {
        this.unicid = unicid;
    }

    /**
     * Prints id first and shows isread without quotes, unlike the other String fields, so a null
     * flag prints as isread=null while a null msg prints as msg='null'.
     */
    @Override
    public String toString() {
        return "CircleNums{" +
                "id=" + id +
                ", unicid='" + unicid + '\'' +
                ", msg='" + msg + '\'' +
                ", imgurl='" + imgurl + '\'' +
                ", feedid='" + feedid + '\'' +
                ", fromuserid='" + fromuserid + '\'' +
                ", fromusername='" + fromusername + '\'' +
                ", fromuserimgurl='" + fromuserimgurl + '\'' +
                ", creattime=" + creattime +
                ", feedmsg='" + feedmsg + '\'' +
                ", isread=" + isread +
                ", type=" + type +
                '}';
    }

    public String getFeedmsg() {
        return feedmsg;
    }

    public void setFeedmsg(String feedmsg) {
        this.feedmsg = feedmsg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Named isread() rather than getIsread() and returns the raw String, so callers compare its
     * value themselves.
     */
    public String isread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getFromuserid() {
        return fromuserid;
    }

    public void setFromuserid(String fromuserid) {
        this.fromuserid = fromuserid;
    }

    public String getFeedid() {
        return feedid;
    }

    public void setFeedid(String feedid) {
        this.feedid = feedid;
    }

    public String getFromusername() {
        return fromusername;
    }

    public void setFromusername(String fromusername) {
        this.fromusername = fromusername;
    }

    public String getFromuserimgurl() {
        return fromuserimgurl;
    }

    public void setFromuserimgurl(String fromuserimgurl) {
        this.fromuserimgurl = fromuserimgurl;
    }

    public long getCreattime() {
        return creattime;
    }

    public void setCreattime(long creattime) {
        this.creattime = creattime;
    }
}
