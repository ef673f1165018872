/*
 * Holds one page of cloud-stored chat messages and turns them into local ImMessage records.
 * toImMessage maps each CloudMessageBean field by field, tagging it with the current user's id
 * from CurrentUserUtils and deriving session and uniqueness keys. Each record is written through
 * SugarDBHelper as soon as it is built, and the finished list is then reversed.
 */
package vip.songzi.chat.tools.resultbean.pagebeans;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.LogHelper;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.tools.Util;
import vip.songzi.chat.tools.resultbean.PageBaseBean;
import vip.songzi.chat.tools.resultbean.beans.CloudMessageBean;

/**
 * Adds the message list to the paging data inherited from PageBaseBean.
 */
public class CloudMessagePageBean extends PageBaseBean {

    private List<CloudMessageBean> list;

    public List<CloudMessageBean> getList() {
        return list;
    }

    public void setList(List<CloudMessageBean> list) {
        this.list = list;
    }


    /**
     * A null list or a non-numeric current user id throws inside the outer try; the error is
     * logged and whatever was built so far is returned, and earlier records stay written.
     */
    public static List<ImMessage> toImMessage(List<CloudMessageBean> list) {
        List<ImMessage> imMessages = new ArrayList<>();
        try {
            for (CloudMessageBean cloudMessageBean : list) {
                ImMessage imMessage = new ImMessage();
                imMessage.setExtra(cloudMessageBean.getExtra());
                imMessage.setContent(cloudMessageBean.getContent());

                imMessage.setDestid(cloudMessageBean.getDestId());

                imMessage.setDevType(cloudMessageBean.getFromType());
                imMessage.setFromid(cloudMessageBean.getFromId());
                // Session id is derived from sender, destination, fromType and messageType, so all
                // four must already be read from the cloud bean.
                imMessage.setSessionId(Util.getMessageSessionId(cloudMessageBean.getFromId(), cloudMessageBean.getDestId(), cloudMessageBean.getFromType(), cloudMessageBean.getMessageType()));
                //获取当前登陆用户ID
                imMessage.setBelongUserId(Long.parseLong(CurrentUserUtils.userId()));
                // Prefixes the message id with the user id, so user 42 and msgId 7 give "42-7" and
                // the same cloud message stays distinct per local account.
                imMessage.setUniqueMsgId(Long.parseLong(CurrentUserUtils.userId()) + "-" + cloudMessageBean.getMsgId());
                imMessage.setFromType(cloudMessageBean.getFromType());
                imMessage.setFromname(cloudMessageBean.getFromName());
                // A blank or non-integer geoId such as "x" leaves geoid at 0 instead of aborting
                // the loop.
                int geoid = 0;
                try {
                    if (!StringUtils.isBlank(cloudMessageBean.getGeoId())) {
                        geoid = Integer.parseInt(cloudMessageBean.getGeoId());
                    }
                } catch (Exception e) {

                }
                imMessage.setGeoId(geoid);
                imMessage.setImageIconUrl(cloudMessageBean.getImageIconUrl());
                // Compares ids case-insensitively as strings; a match marks the message as sent by
                // this user.
                imMessage.setIsSelf(StringUtils.compareIgnoreCase(cloudMessageBean.getFromId() + "", CurrentUserUtils.userId()) == 0 ? 1 : 0);
                imMessage.setMessageType(cloudMessageBean.getMessageType());
                imMessage.setMsgId(cloudMessageBean.getMsgId());
                imMessage.setRead(cloudMessageBean.getIsRead() == 1);
                // Messages loaded from the cloud are always stored with send state 1.
                imMessage.setSendState(1);
                imMessage.setSendTime(cloudMessageBean.getSendTime());
                imMessage.setReceiveTime(cloudMessageBean.getReceiveTime());
                imMessage.setType(cloudMessageBean.getMessageType());
                imMessage.setFired(cloudMessageBean.getIsFired() == 1);
                String sessionId = "";
                // For fromType 1 or 5 the partner is the other party; for any type other than 1, 2
                // or 5, sessionId stays the empty string.
                if (cloudMessageBean.getFromType() == 1 || cloudMessageBean.getFromType() == 5) {
                    // the session partner is whichever side is not the current user
                    if (StringUtils.compareIgnoreCase(cloudMessageBean.getFromId() + "", CurrentUserUtils.userId()) == 0) {
                        sessionId = cloudMessageBean.getDestId() + "";
                    } else {
                        sessionId = cloudMessageBean.getFromId() + "";
                    }
                } else if (cloudMessageBean.getFromType() == 2) {
                    sessionId = cloudMessageBean.getDestId() + "";
                }
                imMessage.setUniqueness(CurrentUserUtils.getUniqueness(sessionId, cloudMessageBean.getFromType()));
                // Same fallback as geoid: unparseable or blank version becomes 0.
                int version = 0;
                try {
                    if (!StringUtils.isBlank(cloudMessageBean.getVersion())) {
                        version = Integer.parseInt(cloudMessageBean.getVersion());
                    }
                } catch (Exception e) {

                }
                imMessage.setVersion(version);

                imMessages.add(imMessage);
                // Written inside the loop, so a later failure does not undo earlier inserts.
                SugarDBHelper.getInstance().insertOrUpdateMessage(imMessage);
            }
            if (imMessages.size() > 0) {
                List<ImMessage> chageList = new ArrayList<>();
                // Reverses order, so input [a, b, c] is returned as [c, b, a].
                for (int i = imMessages.size() - 1; i >= 0; i--) {
                    chageList.add(imMessages.get(i));
                }
                imMessages.clear();
                imMessages.addAll(chageList);
                chageList.clear();
            }
        } catch (Exception e) {
            LogHelper.save(e);
        }
        // Empty when the input is empty or the first element fails.
        return imMessages;
    }
}
