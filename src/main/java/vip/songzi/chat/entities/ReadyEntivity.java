/*
 * Bundles the user's own profile, friend and group lists, a system notice, a top list and a pay
 * string. Besides plain accessors, it splits friendsInfo by each friend's black flag and finds a
 * friend or group by id, scanning the stored list on every call.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.uis.beans.SystemNoticeData;

public class ReadyEntivity {
    @Expose
    @SerializedName("myInfo")
    private UserEntivity myInfo;

    @Expose
    @SerializedName("friendsInfo")
    private List<ImFriendEntivity> friendsInfo;

    @Expose
    @SerializedName("groupsInfo")
    private List<ImGroupEntivity> groupsInfo;

    private String payInfo;

    @Expose
    @SerializedName("systemNotice")
    private SystemNoticeData systemNotice;

    @Expose
    @SerializedName("topList")
    private List<TipEntity> topList;


    public SystemNoticeData getSystemNotice() {
        return systemNotice;
    }

    public void setSystemNotice(SystemNoticeData systemNotice) {
        this.systemNotice = systemNotice;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public List<TipEntity> getTopList() {
        return topList;
    }

    public void setTopList(List<TipEntity> topList) {
        this.topList = topList;
    }


    public UserEntivity getMyInfo() {
        return myInfo;
    }

    public void setMyInfo(UserEntivity myInfo) {
        this.myInfo = myInfo;
    }

    public List<ImFriendEntivity> getFriendsInfo() {
        return friendsInfo;
    }

    public List<ImFriendEntivity> getWFriendsInfo() {
        // A fresh list is returned in every case, empty when friendsInfo is null or empty, so
        // callers never get null.
        List<ImFriendEntivity> list = new ArrayList<>();
        if (friendsInfo != null && friendsInfo.size() > 0) {
            for (int i = 0; i < friendsInfo.size(); i++) {
                // "1".equals is null-safe, so a friend whose flag is null or anything other than
                // "1" lands here. With flags "1", "0" and null, this list gets the last two.
                if (!"1".equals(friendsInfo.get(i).getIsBlack())) {
                    list.add(friendsInfo.get(i));
                }
            }
            return list;
        } else {
            return list;
        }
    }

    //获取黑名单好友
    public List<ImFriendEntivity> getBFriendsInfo() {
        List<ImFriendEntivity> list = new ArrayList<>();
        if (friendsInfo != null && friendsInfo.size() > 0) {
            for (int i = 0; i < friendsInfo.size(); i++) {
                // This is the exact complement of getWFriendsInfo, so the two results together
                // hold every friend once. With flags "1", "0" and null, only the first lands here.
                if ("1".equals(friendsInfo.get(i).getIsBlack())) {
                    list.add(friendsInfo.get(i));
                }
            }
            return list;
        } else {
            return list;
        }
    }

    /**
     * Returns the stored list itself, unfiltered, just as getFriendsInfo does; it may be null.
     */
    public List<ImFriendEntivity> getAllFriendsInfo() {
        return friendsInfo;
    }

    public ImFriendEntivity getIdFriendsInfo(Long id) {
        if (friendsInfo != null && friendsInfo.size() > 0) {
            for (int i = 0; i < friendsInfo.size(); i++) {
                // Compares string forms, so 42L matches an id of 42 whether getId returns a number
                // or text. A null id becomes "null" and matches an entry whose id is also null.
                // Returns the first match, or null if none.
                if (("" + id).equals("" + friendsInfo.get(i).getId())) {
                    return friendsInfo.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Uses the same scan and string comparison as getIdFriendsInfo, over groupsInfo.
     */
    public ImGroupEntivity getIdGroupsInfo(Long id) {
        if (groupsInfo != null && groupsInfo.size() > 0) {
            for (int i = 0; i < groupsInfo.size(); i++) {
                if (("" + id).equals("" + groupsInfo.get(i).getId())) {
                    return groupsInfo.get(i);
                }
            }
        }
        return null;
    }

    public void setFriendsInfo(List<ImFriendEntivity> friendsInfo) {
        this.friendsInfo = friendsInfo;
    }

    public List<ImGroupEntivity> getGroupsInfo() {
        return groupsInfo;
    }

    public void setGroupsInfo(List<ImGroupEntivity> groupsInfo) {
        this.groupsInfo = groupsInfo;
    }
}
