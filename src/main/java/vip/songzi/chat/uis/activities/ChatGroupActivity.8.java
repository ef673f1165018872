package vip.songzi.chat.uis.activities;

import android.animation.AnimatorSet;
import android.app.Dialog;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.yuyh.library.utils.ThreadManager;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import vip.songzi.chat.entities.GroupFriendEntivity;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.MsgEntity;
import vip.songzi.chat.entities.model.WithdrawEntity;
import vip.songzi.chat.uis.adapters.ChatGroupRecyclerAdapter;
import vip.songzi.chat.uis.dialogs.MyAlertDialogManages;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * Chat screen for a group whose id is destid. It receives ImMessage events, turns wire message
 * types into display types and adds them to tblist, then refreshes through sendMessageHandler.
 */
public class ChatGroupActivity extends ChatGroupBaseActivity implements ChatGroupRecyclerAdapter.IItemHeadImageClickBack,
        TextWatcher, View.OnLayoutChangeListener {

    private ChatGroupRecyclerAdapter tbAdapter;
    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();
    private AnimatorSet set;
    private String TAG = "ChatGroupActivity";
    private SendMessageHandler sendMessageHandler;

    RelativeLayout relative_audiovideo;
    TextView preTvTitle;

    //接收消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImMessageEvent(ImMessage imMessage) {
        Log.i("wgd0527", "onImMessageEvent: --1567--------------" + imMessage.toString());
        if (imMessage.getFromType() == 2) {
            initOwnerMsgTop();
            addOwnerTop(imMessage);
            Log.i("info", "聊天界面接收到消息11111==" + imMessage.toString());
            // A destid equal to the current user marks a message aimed at this user, such as a
            // file, a rename or a withdrawal. Every other message belongs to the group
            // conversation.
            if (("" + imMessage.getDestid()).equals(ToolsUtils.getMyUserId())) {
                switch (imMessage.getMessageType()) {
                    case 4:
                        imMessage.setType(25);
                        messageFile(imMessage);
                        break;
                    case 10:
                        break;
                    case 16:
                        imMessage.setType(5);
                        tblist.add(imMessage);
                        sendMessageHandler.sendEmptyMessage(4369);
                        break;
                    case 27:
                        if (mGroupEntivity != null) {
                            mGroupEntivity.setMarkName(imMessage.getContent());
                            mGroupEntivity.save();
                        }
                        break;
                    case 32://消息撤回
                        // This withdrawal is processed on an IO thread while tblist is also
                        // changed from the main thread. The loop and the remove can therefore race
                        // with UI-side adds.
                        ThreadManager.getIO1_2().execute(new Runnable() {
                            @Override
                            public void run() {
                                String content = imMessage.getContent();
                                Log.i("wgd0527", "content=" + content);
                                WithdrawEntity withdrawEntity = new Gson().fromJson(content, WithdrawEntity.class);
                                for (int i = 0; i < tblist.size(); i++) {
                                    ImMessage imMessage1 = tblist.get(i);
                                    Log.i("wgd0527", "撤回的id==" + imMessage1.getMsgId() + "---" + withdrawEntity.getMsgid());
                                    // getMsgId() is called on each list entry, so an entry whose
                                    // id is null throws here and ends the scan.
                                    if (imMessage1.getMsgId().equals(withdrawEntity.getMsgid())) {
                                        List<ImMessage> im = ImMessage.find(ImMessage.class, "msg_id=?", imMessage1.getMsgId());
                                        if (im != null && im.size() > 0) {
                                            ImMessage im1 = im.get(0);
                                            // The row is saved before it is deleted, so delete()
                                            // works on a persisted entity even if its id had not
                                            // been assigned yet.
                                            im1.save();
                                            im1.delete();
                                        }
                                        // The entry is removed at index i and the loop breaks
                                        // right after. Continuing the scan after the remove would
                                        // skip the next element.
                                        tblist.remove(i);

                                        // When the withdrawn message was addressed to this user
                                        // and had type 3 or 21, its text is put back into the
                                        // input box so it can be edited and sent again.
                                        if (("" + imMessage1.getDestid()).equals(ToolsUtils.getMyUserId())) {
                                            if (imMessage1.getType() == 3 || imMessage1.getType() == 21) {
                                                // withdrawMessage has to be a JSON object with a
                                                // msgString field. If it is not, this parse throws
                                                // on the IO thread.
                                                com.alibaba.fastjson.JSONObject json = JSON.parseObject(withdrawEntity.getWithdrawMessage());
                                                final String msgString = json.getString("msgString");
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mEditTextContent.setText(msgString);
                                                    }
                                                });
                                            }

                                        }
                                        break;

                                    }
                                }
                                // The withdrawal notice is always appended, even when no matching
                                // message was found in tblist.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tblist.add(imMessage);
                                        sendMessageHandler.sendEmptyMessage(4369);
                                    }
                                });
                            }
                        });
                        break;
                    case 55:
                        Log.i("info", "聊天界面接收到消息==0010==");
                        Log.i("info", "onMessage: ===55====" + imMessage.toString());
                        break;
                    case 56:
                        Log.i("info", "onMessage: ===56====" + imMessage.toString());
                        try {
                            // If no group with this fromid is stored, findById returns null and
                            // the NPE is caught below. In that case the description is silently
                            // not updated.
                            ImGroupEntivity entivity = ImGroupEntivity.findById(ImGroupEntivity.class, imMessage.getFromid());
                            entivity.setDescriptions(JSON.parseObject(imMessage.getContent()).getString("descriptions"));
                            entivity.save();
                            // Posts the bare integer 9008 on EventBus. Subscribers that take an
                            // Integer tell this event apart by its value.
                            EventBus.getDefault().post(9008);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        tblist.add(imMessage);
                        // Unhandled types in the direct branch use handler code 4368, while every
                        // other path here uses 4369.
                        sendMessageHandler.sendEmptyMessage(4368);
                        break;
                }
            } else {
                Log.i("info", "聊天界面接收到消息==001==");
                // Group traffic is shown only when fromid is the open group. Messages for other
                // groups only log.
                if (imMessage.getFromid() == destid) {
                    newUserNameUpdateMSG(imMessage);
                    Log.i("info", "聊天界面接收到消息==003==");
                    switch (imMessage.getMessageType()) {
                        case 2:
                            imMessage.setType(0);
                            tblist.add(imMessage);
                            sendMessageHandler.sendEmptyMessage(4369);
                            break;
                        case 3://图片消息
                            imMessage.setType(2);
                            tblist.add(imMessage);
                            // The image URL and its position are recorded right after the add.
                            // imagePosition maps the tblist index (size minus one) to its index in
                            // imageList, for example tblist index 7 mapped to image index 2.
                            imageList.add(tblist.get(tblist.size() - 1).getFileUrl());
                            imagePosition.put(tblist.size() - 1, imageList.size() - 1);
                            sendMessageHandler.sendEmptyMessage(4369);
                            break;
                        case 4:
                            imMessage.setType(26);
                            messageFile(imMessage);
                            break;
                        case 9:
                            // mGroupEntivity is dereferenced here before the null check inside the
                            // runnable, so a null group throws at this point.
                            Log.i(TAG, "onImMessageEvent: getCreaterId=" + mGroupEntivity.getCreaterId() + "---myId=" + ToolsUtils.getMyUserId());
                            ThreadManager.getIO1_2().execute(new Runnable() {
                                @Override
                                public void run() {
                                    // A removal notice is shown only when someone other than the
                                    // current user was removed. When the current user is the one
                                    // removed, the stored message is deleted instead.
                                    if (mGroupEntivity != null && !(("" + imMessage.getDestid()).equals("" + ToolsUtils.getMyUserId()))) {
                                        tblist.add(imMessage);
                                        sendMessageHandler.sendEmptyMessage(4369);
                                    } else {
                                        imMessage.delete();
                                    }
                                    // The member list is rebuilt without the removed uid, and that
                                    // member is deleted from local storage for group destid. An
                                    // empty or null list gives an empty member list.
                                    List<ImFriendEntivity> tempsf = new ArrayList<>();
                                    if (mFriendEntivities != null) {
                                        for (int i = 0; i < mFriendEntivities.size(); i++) {
                                            if (!(("" + mFriendEntivities.get(i).getId()).equals("" + imMessage.getDestid()))) {
                                                tempsf.add(mFriendEntivities.get(i));
                                            } else {
                                                ToolsUtils.deleteGroupUser(mFriendEntivities.get(i), destid);
                                            }
                                        }
                                    }
                                    // The clear followed by addAll runs on the IO thread, so the
                                    // adapter can briefly see an empty member list.
                                    mFriendEntivities.clear();
                                    mFriendEntivities.addAll(tempsf);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            tbAdapter.setImFriendEntivity(mFriendEntivities);
                                            //异步刷新
                                            tbAdapter.notifyDataSetChanged();
                                            //更新群人数
                                            groupFriendsNumber();
                                        }
                                    });
                                }
                            });
                            break;
                        case 16://语音消息
                            imMessage.setType(4);
                            Log.i("info", "收到语音前size=" + tblist.size());
                            tblist.add(imMessage);
                            sendMessageHandler.sendEmptyMessage(4369);
                            break;
                        case 17:
                            initRedKLMessage();
                            tblist.add(imMessage);
                            sendMessageHandler.sendEmptyMessage(4369);
                            break;
                        case 18:
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                        case 24:
                        case 29:
                        case 30:
                        case 31:
                        case 40:
                        case 76:
                        case 88:
                        case 190:
                            tblist.add(imMessage);
                            sendMessageHandler.sendEmptyMessage(4369);
                            break;
                        case 27:
                            ThreadManager.getIO1_2().execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Member mark names are updated only when members are loaded.
                                    // Rows in GroupFriendEntivity are updated in the same block,
                                    // so they are skipped when the in-memory list is empty.
                                    if (mFriendEntivities != null && mFriendEntivities.size() > 0) {
                                        for (int i = 0; i < mFriendEntivities.size(); i++) {
                                            if (("" + mFriendEntivities.get(i).getId()).equals("" + imMessage.getDestid())) {
                                                ImFriendEntivity tb = mFriendEntivities.get(i);
                                                tb.setMarkName(imMessage.getContent());
                                                mFriendEntivities.set(i, tb);
                                            }
                                        }
                                        List<GroupFriendEntivity> tbs = ToolsUtils.getGroupUserSss(mGroupEntivity.getId());
                                        int size = tbs.size();
                                        for (int i = 0; i < size; i++) {
                                            GroupFriendEntivity groupFriendEntivity = tbs.get(i);
                                            if (("" + imMessage.getDestid()).equals("" + groupFriendEntivity.getUid())) {
                                                groupFriendEntivity.setMarkName(imMessage.getContent());
                                                groupFriendEntivity.save();
                                            }
                                        }
                                    }
                                    // The member count is read from storage for belong_group_id
                                    // equal to destid and shown in the title as "name(count)". For
                                    // example, 12 rows give "Group(12)".
                                    final long l = GroupFriendEntivity.count(GroupFriendEntivity.class,
                                            "belong_group_id=?", new String[]{"" + destid});
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            preTvTitle.setText(mGroupEntivity.getName() + "(" + l + ")");
                                            tbAdapter.setImFriendEntivity(mFriendEntivities);
                                            //异步刷新
                                            tbAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            });
                            break;
                        case 28:
                            imMessage.setType(38);
                            tblist.add(imMessage);
                            sendMessageHandler.sendEmptyMessage(4369);
                            break;
                        case 32://消息撤回
                            ThreadManager.getIO1_2().execute(new Runnable() {
                                @Override
                                public void run() {
                                    String content = imMessage.getContent();
                                    Log.i("wgd0527", "content=" + content);
                                    WithdrawEntity withdrawEntity = new Gson().fromJson(content, WithdrawEntity.class);
                                    for (int i = 0; i < tblist.size(); i++) {
                                        ImMessage imMessage1 = tblist.get(i);
                                        Log.i("wgd0527", "撤回的id==" + imMessage1.getMsgId() + "---" + withdrawEntity.getMsgid());
                                        // In the group branch the entry is removed before the
                                        // database lookup. imMessage1 still holds the reference,
                                        // so the lookup uses the right id.
                                        if (imMessage1.getMsgId().equals(withdrawEntity.getMsgid())) {
                                            tblist.remove(i);
                                            List<ImMessage> im = ImMessage.find(ImMessage.class, "msg_id=?", imMessage1.getMsgId());
                                            if (im != null && im.size() > 0) {
                                                ImMessage im1 = im.get(0);
                                                im1.save();
                                                im1.delete();
                                            }
                                            break;
                                        }
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            tblist.add(imMessage);
                                            sendMessageHandler.sendEmptyMessage(4369);
                                        }
                                    });
                                }
                            });
                            break;
                        case 34:
                            String content = imMessage.getContent();
                            MsgEntity entity = new Gson().fromJson(content, MsgEntity.class);
                            // A message counts as type 20 when msgCodes is non-empty or msg_data
                            // is present. Otherwise it is shown as type 22. The content has to be
                            // valid JSON for MsgEntity.
                            if (entity.getMsgCodes() != null && !"".equals(entity.getMsgCodes())) {
                                imMessage.setType(20);
                            } else if (entity.getMsg_data() != null) {
                                Log.i("faceBody", "onMessage: =====222=====03=====");
                                imMessage.setType(20);
                            } else {
                                imMessage.setType(22);
                            }
                            tblist.add(imMessage);
                            sendMessageHandler.sendEmptyMessage(4369);
                            break;
                        case 89:
                            imMessage.setType(44);
                            tblist.add(imMessage);
                            sendMessageHandler.sendEmptyMessage(4369);
                            break;
                        case 163:
                            try {
                                imMessage.setType(39);
                                tblist.add(imMessage);
                                sendMessageHandler.sendEmptyMessage(4369);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 164:
                            imMessage.setType(38);
                            tblist.add(imMessage);
                            sendMessageHandler.sendEmptyMessage(4369);
                            break;
                        case 165:
                        case 166:
                            imMessage.setType(41);
                            tblist.add(imMessage);
                            sendMessageHandler.sendEmptyMessage(4369);
                            // After messages 165 and 166 the audio/video bar is hidden.
                            relative_audiovideo.setVisibility(View.GONE);
                            break;
                        case 168:
                            Log.i("info", "AUDIO_VIDEO_168: ========99999999999999999=====");
                            break;
                        default:
                            break;
                    }
                    // Sender info is saved for every group message, including types that are not
                    // shown, such as 168 and the default case.
                    saveGroupFriendInfo(imMessage);
                } else {
                    Log.i("info", "聊天界面接收到消息==002==");
                }
            }
            return;
        }

        // Types 33 and 23 are ignored for every fromType other than 2.
        if (imMessage.getMessageType() != 33 &&
                imMessage.getMessageType() != 23) {
            if (imMessage.getFromType() == 3) {

                switch (imMessage.getMessageType()) {

                    case 8:
                        // Membership events are shown only for the open group. If the member's uid
                        // is not stored locally for this group, the user is fetched by id on the
                        // UI thread.
                        if (imMessage.getFromid() == destid) {
                            tblist.add(imMessage);
                            sendMessageHandler.sendEmptyMessage(4369);
                            ThreadManager.getIO().execute(new Runnable() {
                                @Override
                                public void run() {
                                    List<GroupFriendEntivity> list = GroupFriendEntivity.find(GroupFriendEntivity.class,
                                            "belong_group_id=? and uid=?", "" + destid, "" + String.valueOf(imMessage.getDestid()));
                                    if (list == null || list.size() <= 0) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                getUserById("" + imMessage.getDestid());
                                            }
                                        });
                                    }
                                }
                            });
                        }
                        break;
                    case 47:
                    case 48:
                        // Any notice dialog that is already open is dismissed first, so at most
                        // one is referenced by dialog.
                        if (("" + destid).equals("" + imMessage.getFromid())) {
                            imMessage.setPayed(false);
                            if (null != dialog && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            dialog = MyAlertDialogManages.initShowNoticed(ChatGroupActivity.this, imMessage, null);

                        }
                        break;
                    case 100:
                    case 101:
                        try {
                            // groupId is read only so that content missing it throws and the
                            // message is skipped. Every tblist entry whose msgId matches is marked
                            // as opened.
                            JSONObject jb = new JSONObject(imMessage.getContent());
                            jb.getString("groupId");
                            String msgId = jb.getString("msgId");
                            for (int i = 0; i < tblist.size(); i++) {
                                if (TextUtils.equals(msgId, tblist.get(i).getMsgId())) {
                                    ImMessage im = tblist.get(i);
                                    im.setIsklopen(true);
                                    tblist.set(i, im);

                                    //更新列表
                                    Log.i("ServiceDataAnalyse", "TypeMsgLike:" + "TypeMsgREWARD： ============001==============================" + i);
                                    tbAdapter.notifyItemChanged(i);
                                }
                            }
                            Log.i("ServiceDataAnalyse", "TypeMsgLike:" + "TypeMsgREWARD： ============002==============================");
                            sendMessageHandler.sendEmptyMessage(4369);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        }

    }

    private Dialog dialog;
    int i = 0;
    String content = "";

}
