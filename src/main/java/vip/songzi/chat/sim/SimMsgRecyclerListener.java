/*
 * Callbacks that message rows raise to the screen hosting them. They cover audio and video
 * playback, deleting, withdrawing and rewriting messages, mentions, multi-select, and opening
 * photos, resources, red packets and transfers. Most identify the row by list position, message id
 * or both. The interface holds no state, so all behavior lives in the implementing class.
 */
package vip.songzi.chat.sim;

import vip.songzi.chat.entities.ResourceSquareFragmentEntity;
import vip.songzi.chat.sim.contentbeans.RedPacketBean;
import vip.songzi.chat.sim.contentbeans.TransferBean;
import vip.songzi.chat.sim.entitys.SimMsgRedPacket;
import vip.songzi.chat.sim.entitys.SimMsgTransAA;
import vip.songzi.chat.sim.entitys.SimMsgVideo;

public interface SimMsgRecyclerListener {
    void audioPlay(String msgId, int position, int audioPlaySource);


    void audioPause(String msgId, int position);

    void audioSeek(String position, int id, int playing);

    void audioClean(int position);

    void videoPlay(int position, SimMsgVideo message);

    void doDelete(String messageID, int position);

    void ATUser(int position, String targetUserId, String targetUserName);

    void transToWords(String msgId);

    void multiSelect();

    void switchItemSelect(int position, boolean isChecked);

    void viewResourceDesc(int position, ResourceSquareFragmentEntity.DataEntity.ListEntity resource);

    void openPhotoView(String position);

    void reWrite(String msgId);

    void openRedPacket(SimMsgRedPacket message,RedPacketBean bean);

    void viewTrans(long currentTimeMillis, TransferBean bean, boolean sendOrReceive);

    void viewTransAA(SimMsgTransAA message);

    void doWithdraw(String msgId, int position, String protocolType, int type);

    void showBurn(String msgId, String text, int duration);
}
