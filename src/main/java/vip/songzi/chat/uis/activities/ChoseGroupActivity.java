/*
 * Shows the current user's groups from the local database, filtered by the search box, and hands
 * the tapped group to one of several send flows. Each start() overload stores its payload in the
 * Intent together with a tag value: 16 for forwarded messages, 17 for a person card, 19 for a
 * local file and 101 for a resource-square item. initViews copies the payload into fields, and
 * onGroupListClick switches on the tag. Before any flow runs, the tapped group is reloaded by id
 * and rejected if it has expired or the user is silenced in it. Tagged flows open
 * GroupChatActivity and queue the message through App.mSocket or the upload service; with no tag,
 * the group and the msg/msgData extras go to ChatGroupActivity instead.
 */
package vip.songzi.chat.uis.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;
import com.yuyh.library.utils.ThreadManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.ResourceSquareFragmentEntity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.service.message.MessageEvent;
import vip.songzi.chat.service.message.MsgNewEventBean;
import vip.songzi.chat.sim.activitys.GroupChatActivity;
import vip.songzi.chat.sim.contentbeans.PersonCardBean;
import vip.songzi.chat.sim.entitys.SimMsgAudio;
import vip.songzi.chat.sim.entitys.SimMsgFile;
import vip.songzi.chat.sim.entitys.SimMsgImg;
import vip.songzi.chat.sim.entitys.SimMsgLocation;
import vip.songzi.chat.sim.entitys.SimMsgPersonCard;
import vip.songzi.chat.sim.entitys.SimMsgResourceSquare;
import vip.songzi.chat.sim.entitys.SimMsgText;
import vip.songzi.chat.sim.entitys.SimMsgVideo;
import vip.songzi.chat.sim.service.ChatAsynIntentService;
import vip.songzi.chat.tools.ChatMsgFactory;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.DialogUtil;
import vip.songzi.chat.tools.Util;
import vip.songzi.chat.tools.customs.CommonDialog;
import vip.songzi.chat.tools.eventbeans.TransEventBean;
import vip.songzi.chat.uis.adapters.GroupAdpter;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 类名称：ChoseGroupActivity
 */

public class ChoseGroupActivity extends BaseSwipeBackActivity implements GroupAdpter.GroupListClickListener {
    RecyclerView groupList;
    ImageView preVBack;
    TextView preTvTitle;
    TextView ok;
    EditText search_edit;
    private GroupAdpter mGroupAdpter;
    private List<ImGroupEntivity> mGroupEntivities = new ArrayList<>();
    /**
     * Read from the "type" extra in getTitleText; 1 selects the plain group title and makes
     * getLoadeGroup append the group count to it.
     */
    int type = 0;
    private UserEntivity userEntivity;
    private ImMessage getmessage;
    private List<ImMessage> addForMessage;

    /**
     * 选择群后的处理类型
     */
    private int intentTag = 0;
    //转发tag && key
    public final static String tagParam = "group_choose_tag";
    public final static String Trans_Event_Param = "group_trans_event_param";
    public final static String Trans_Event_EXTRA = "group_trans_event_extra";
    /**
     * Replaced by the Intent extra for tag 16, which can be null, so doSendTrans and the click
     * handler both check for null.
     */
    private List<TransEventBean> transEventBeans = new ArrayList<>();

    /**
     * Forwards the given messages to the chosen group; the list is cast to Serializable for
     * putExtra, so the caller's List implementation must be serializable.
     */
    public static void start(Context context, List<TransEventBean> found) {
        Intent intent = new Intent(context, ChoseGroupActivity.class);
        intent.putExtra(Trans_Event_Param, (Serializable) found);
        intent.putExtra(tagParam, 16);
        context.startActivity(intent);
    }

    /**
     * Same as the plain forward start(), plus an extra string that doSendTrans attaches to
     * forwarded images only.
     */
    public static void start(Context context, List<TransEventBean> found, String extra) {
        Intent intent = new Intent(context, ChoseGroupActivity.class);
        intent.putExtra(Trans_Event_Param, (Serializable) found);
        intent.putExtra(Trans_Event_EXTRA, extra);
        intent.putExtra(tagParam, 16);
        context.startActivity(intent);
    }

    //名片tag CASE
    public final static String Person_Card_Param = "group_person_card_param";
    private PersonCardBean personCardBean = null;

    public static void start(Context context, PersonCardBean personCardBean) {
        Intent intent = new Intent(context, ChoseGroupActivity.class);
        intent.putExtra(Person_Card_Param, personCardBean);
        intent.putExtra(tagParam, 17);
        context.startActivity(intent);
    }

    //分享文件到群
    public final static String FILE_PATH = "file_path";

    public static void start(Context context, String path) {
        Intent intent = new Intent(context, ChoseGroupActivity.class);
        intent.putExtra(FILE_PATH, path);
        intent.putExtra(tagParam, 19);
        context.startActivity(intent);
    }

    //资源广场转发到群 link msg case
    public final static String Resource_Square_Resource_Param = "resource_square_resource_param";

    public static void start(Context context, ResourceSquareFragmentEntity.DataEntity.ListEntity resourceSquareResourceParam) {
        Intent intent = new Intent(context, ChoseGroupActivity.class);
        intent.putExtra(Resource_Square_Resource_Param, resourceSquareResourceParam);
        intent.putExtra(tagParam, 101);
        context.startActivity(intent);
    }

    private String filePath;
    private String extras;

    @Override
    public int getContentViewId() {
        return R.layout.layout_chosegroup;
    }

    @Override
    protected String getTitleText() {
        // Sets type as a side effect; getLoadeGroup later reads it to decide whether to show the
        // group count in the title.
        type = getIntent().getIntExtra("type", 0);
        if (1 == type) {
            return getResources().getString(R.string.group);
        } else {

            return getResources().getString(R.string.select_group);
        }

    }

    CommonDialog sendFileMsgDialog;
    ResourceSquareFragmentEntity.DataEntity.ListEntity resourceData;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        EventBus.getDefault().isRegistered(this);
        // msg and msgData are read whatever the tag, but only the untagged path passes them on.
        addForMessage = (List<ImMessage>) getIntent().getSerializableExtra("msgData");
        getmessage = (ImMessage) getIntent().getSerializableExtra("msg");
        // Only the payload that matches the tag is read; an unknown tag leaves every payload null
        // and falls through to the default path.
        intentTag = getIntent().getIntExtra(tagParam, 0);
        if (intentTag == 16) {
            transEventBeans = (List<TransEventBean>) getIntent().getSerializableExtra(Trans_Event_Param);
            extras = getIntent().getStringExtra(Trans_Event_EXTRA);
        } else if (intentTag == 17) {
            personCardBean = (PersonCardBean) getIntent().getSerializableExtra(Person_Card_Param);
        } else if (intentTag == 19) {
            filePath = getIntent().getStringExtra(FILE_PATH);
        } else if (intentTag == 101) {
            resourceData = (ResourceSquareFragmentEntity.DataEntity.ListEntity) getIntent().getSerializableExtra(Resource_Square_Resource_Param);
        }
        groupList.setLayoutManager(new LinearLayoutManager(this));

        mGroupAdpter = new GroupAdpter(this);
        mGroupAdpter.setItemClickListener(this);
        groupList.setAdapter(mGroupAdpter);
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change starts its own background query, so the list follows each
                // keystroke.
                getLoadeGroup();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        userEntivity = ToolsUtils.getUser();
        groupList.addItemDecoration(new DividerItemDecorationUtils(this,
                0, 1, getResources().getColor(R.color.black_divider)));
        getLoadeGroup();

    }

    public void onViewClicked() {
        finish();
    }

    @Override
    public void onGroupListClick(View view, final int position) {
        // The adapter row only supplies the id; the group is read again from the database, so the
        // silence and expiry checks use the stored values.
        ImGroupEntivity entitiy = mGroupEntivities.get(position);
        ImGroupEntivity group = ImGroupEntivity.findById(ImGroupEntivity.class, entitiy.getId());
        if (group != null) {
            int isMyForbidden = 0;
            // Silenced when isSilence is "1" or the silence field, a millisecond timestamp, is
            // still in the future; for example, silence 2000 with a current time of 1000 blocks
            // sending. Long.parseLong throws unless that field is numeric.
            isMyForbidden = StringUtils.equals(group.getIsSilence(), "1") ||
                    Long.parseLong(group.getSilence()) > System.currentTimeMillis() ? 1 : 0;
            // Only groups with a positive numeric level have an expiry; for them an expire time at
            // or before now stops the click, and this check runs before the silence check.
            if (group.getLevel() != null && !TextUtils.isEmpty(group.getLevel()) && Integer.parseInt(group.getLevel()) > 0) {
                if (Long.parseLong(group.getExpire()
                ) <= System.currentTimeMillis()) {
                    showToast(getResources().getString(R.string.group_expired));
                    return;
                }
            }
            if (isMyForbidden == 1) {
                showToast(getResources().getString(R.string.my_forbidden));
                return;
            }
            // The id as a string is the form GroupChatActivity, the socket calls and doShareFile
            // all take.
            final String chatId = "" + entitiy.getId();

            if (intentTag == 16) {
                // An empty or missing forward list makes the click do nothing and leaves the
                // screen open; the card and resource-square branches behave the same when their
                // payload is null.
                if (transEventBeans != null && transEventBeans.size() > 0) {
                    Intent intent = new Intent(ChoseGroupActivity.this, GroupChatActivity.class);
                    intent.putExtra("chatId", chatId);
                    startActivity(intent);
                    // The chat screen is opened first and the messages are queued right after, all
                    // before this screen closes.
                    doSendTrans(chatId);
                    ChoseGroupActivity.this.finish();
                }
                return;
            }
            if (intentTag == 17) {
                if (personCardBean != null) {
                    Intent intent = new Intent(ChoseGroupActivity.this, GroupChatActivity.class);
                    intent.putExtra("chatId", chatId);
                    startActivity(intent);
                    SimMsgPersonCard simMsgPersonCard = ChatMsgFactory.buildPersonCard(personCardBean);
                    // The card is stored as its JSON form and sent with chat type 2, the same
                    // value every group send in this screen uses.
                    App.mSocket.sendLocalMsg(simMsgPersonCard, JSON.toJSONString(personCardBean),
                            simMsgPersonCard.getMsgType(), 2, chatId,
                            Long.parseLong(simMsgPersonCard.getSendTime()), simMsgPersonCard.getMsgId());
                    ChoseGroupActivity.this.finish();
                }
                return;
            }
            if (intentTag == 101) {
                if (resourceData != null) {
                    Intent intent = new Intent(ChoseGroupActivity.this, GroupChatActivity.class);
                    intent.putExtra("chatId", chatId);
                    startActivity(intent);
                    SimMsgResourceSquare simMsgResourceSquare = ChatMsgFactory.buildResourceSquareResource(resourceData);
                    App.mSocket.sendLocalMsg(simMsgResourceSquare, JSON.toJSONString(resourceData),
                            simMsgResourceSquare.getMsgType(), 2, chatId,
                            Long.parseLong(simMsgResourceSquare.getSendTime()), simMsgResourceSquare.getMsgId());
                    ChoseGroupActivity.this.finish();
                }
                return;
            }
            if (intentTag == 19) {
                // 每次点击重新创建，确保分享到当前点击的群
                sendFileMsgDialog = DialogUtil.createDialogWithButton(
                        this,
                        "提示",
                        "确定分享文件?",
                        "确定",
                        "取消", new CommonDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                Intent intent = new Intent(ChoseGroupActivity.this, GroupChatActivity.class);
                                intent.putExtra("chatId", chatId);
                                startActivity(intent);
                                // The upload runs 800 ms later on the IO pool, after this activity
                                // has already finished, so doShareFile relies only on filePath and
                                // the context it passes to the service.
                                ThreadManager.getIO().setDelay(800, TimeUnit.MILLISECONDS).execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        doShareFile(chatId);
                                    }
                                });
                                sendFileMsgDialog.dismiss();
                                ChoseGroupActivity.this.finish();
                            }


                            @Override
                            public void onNegtiveClick() {
                                sendFileMsgDialog.dismiss();
                            }
                        }
                );
                sendFileMsgDialog.show();
                return;
            }

            // Default path: the tapped group, its id and any message payloads from the Intent are
            // handed to ChatGroupActivity.
            Bundle bundle = new Bundle();
            bundle.putSerializable("groupSeri", entitiy);
            bundle.putLong("groupid", entitiy.getId());
            bundle.putSerializable("msg", getmessage);
            bundle.putSerializable("msgData", (Serializable) addForMessage);
            // The string "关闭" and the integer 111 are posted to EventBus subscribers before the
            // new screen starts; what they trigger is up to those subscribers.
            EventBus.getDefault().post("关闭");
            EventBus.getDefault().post(111);
            startActivity(ChatGroupActivity.class, bundle);
            finish();
        } else {
            // The row's group no longer exists in the local database.
            showToast(getResources().getString(R.string.tips_no_group_error));
        }

    }

    private void getLoadeGroup() {
        // Without a user from ToolsUtils.getUser(), nothing loads and the list stays empty.
        if (userEntivity != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The text is read on the worker thread. Empty or whitespace-only input lists
                    // all of the user's groups; otherwise the name must contain the text anywhere,
                    // so "ab" becomes the pattern "%ab%".
                    String editText = search_edit.getText().toString().trim();
                    if (StringUtils.isEmpty(editText)) {
                        mGroupEntivities = ImGroupEntivity.find(ImGroupEntivity.class,
                                "currentid = ? ", String.valueOf(userEntivity.getId())
                                        + "");
                    } else {
                        mGroupEntivities = ImGroupEntivity.find(ImGroupEntivity.class,
                                "currentid = ? " + "and name like ?", String.valueOf(userEntivity.getId()) + "",
                                "%" + editText + "%");
                    }
                    Log.i("info", "mgroup==" + mGroupEntivities.size() + "");
                    // The adapter and title are touched only on the UI thread; with type 1 and
                    // three results, the title becomes the group label followed by （3）.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mGroupAdpter.refresh(mGroupEntivities);
                            if (1 == type) {
                                preTvTitle.setText(getResources().getString(R.string.group)
                                        + "（" + mGroupEntivities.size() + "）");
                            }
                        }
                    });
                }
            }).start();
        }


    }

    /**
     * Event "1117" redraws the list from the groups already loaded, without querying again, and
     * other strings are ignored; it is delivered only while this object is registered with
     * EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        if ("1117".equals(event)) {
            mGroupAdpter.refresh(mGroupEntivities);
        }
    }

    private void doSendTrans(String chatId) {
        if (transEventBeans != null) {
            for (TransEventBean bean : transEventBeans) {
                // Each bean's content string is turned into a typed message by the matching
                // ChatMsgFactory trans method and sent with that same string as the stored
                // content. Only type 3 images carry the extra, which is an empty string when none
                // was given, and unknown types are skipped silently.
                switch (bean.getMsgType()) {
                    case 3:
                        SimMsgImg simMsgImg = ChatMsgFactory.transImageMsg(bean.getContent());
                        App.mSocket.sendLocalMsgWithExtra(simMsgImg, bean.getContent(),
                                bean.getMsgType(), 2, chatId,
                                Long.parseLong(simMsgImg.getSendTime()), simMsgImg.getMsgId(), StringUtils.isEmpty(extras) ? "" : extras);
                        break;
                    case 4:
                        SimMsgFile simMsgFile = ChatMsgFactory.transDocument(bean.getContent());
                        App.mSocket.sendLocalMsg(simMsgFile, bean.getContent(),
                                bean.getMsgType(), 2, chatId,
                                Long.parseLong(simMsgFile.getSendTime()), simMsgFile.getMsgId());
                        break;
                    case 30:
                        SimMsgVideo simMsgVideo = ChatMsgFactory.transMsgVideo(bean.getContent());
                        App.mSocket.sendLocalMsg(simMsgVideo, bean.getContent(),
                                bean.getMsgType(), 2, chatId,
                                Long.parseLong(simMsgVideo.getSendTime()), simMsgVideo.getMsgId());
                        break;
                    case 34:
                        SimMsgText simMsgText = ChatMsgFactory.transTextMsg(bean.getContent());
                        App.mSocket.sendLocalMsg(simMsgText, bean.getContent(),
                                bean.getMsgType(), 2, chatId,
                                Long.parseLong(simMsgText.getSendTime()), simMsgText.getMsgId());
                        break;
                    case 16:
                        SimMsgAudio simMsgAudio = ChatMsgFactory.transMsgAudio(bean.getContent());
                        App.mSocket.sendLocalMsg(simMsgAudio, bean.getContent(),
                                bean.getMsgType(), 2, chatId,
                                Long.parseLong(simMsgAudio.getSendTime()), simMsgAudio.getMsgId());
                        break;
                    case 28:
                        SimMsgPersonCard simMsgPersonCard = ChatMsgFactory.transPersonCard(bean.getContent());
                        App.mSocket.sendLocalMsg(simMsgPersonCard, bean.getContent(),
                                bean.getMsgType(), 2, chatId,
                                Long.parseLong(simMsgPersonCard.getSendTime()), simMsgPersonCard.getMsgId());
                        break;
                    case 29:
                        SimMsgLocation simMsgLocation = ChatMsgFactory.transLocationMsg(bean.getContent());
                        App.mSocket.sendLocalMsg(simMsgLocation, bean.getContent(),
                                bean.getMsgType(), 2, chatId,
                                Long.parseLong(simMsgLocation.getSendTime()), simMsgLocation.getMsgId());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 文件分享
     */
    private void doShareFile(String chatId) {
        SimMsgFile simMsgFile = ChatMsgFactory.buildMsgFile(filePath);
        MsgNewEventBean bean = new MsgNewEventBean();
        bean.setMsgType(simMsgFile.getMsgType());
        bean.setNewMsgObj(simMsgFile);
        // The session id is built from the current user id, the group id and chat type 2, so both
        // ids must parse as longs.
        bean.setSessionId(Util.getChatSessionId(Long.parseLong(CurrentUserUtils.userId()), Long.parseLong(chatId), 2));
        // postSticky keeps the new-message event so that a subscriber registering later still
        // receives it; it is posted before the upload starts.
        EventBus.getDefault().postSticky(new MessageEvent<MsgNewEventBean>(bean, 10017));
        // The upload service gets the id and send time of the same message object that was just
        // posted, which ties the uploaded file to that message.
        ChatAsynIntentService.startFileUploadAndSend(this, chatId, 2, simMsgFile.getMsgId(),
                Long.valueOf(simMsgFile.getSendTime()),
                simMsgFile.getContent().getLocalPath(), simMsgFile.getContent().getFileName(), simMsgFile.getContent().getCanLook(), simMsgFile.getContent().getFileSize());
    }
}
