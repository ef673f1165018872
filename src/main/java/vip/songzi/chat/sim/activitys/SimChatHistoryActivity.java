/*
 * Shows the stored message history of one conversation as a list the user can only browse, search
 * and act on, without sending new chat messages. The start helper passes a chat id and chat type
 * as extras; onCreate checks them, builds the list and its adapter, and loadMessage fills it from
 * the local database. The adapter reports item actions back through the SimMsgRecyclerListener
 * methods, and many of them do nothing on this screen. Search state is kept in fields between key
 * presses so that repeated searches step through the matches. The date picker returns a time
 * through onActivityResult, and the list then scrolls to the message just before that time.
 */
package vip.songzi.chat.sim.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

import vip.songzi.chat.R;
import vip.songzi.chat.agora.ViewClickListener;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.ResourceSquareFragmentEntity;
import vip.songzi.chat.sim.SimMsgRecyclerAdapter;
import vip.songzi.chat.sim.SimMsgRecyclerListener;
import vip.songzi.chat.sim.contentbeans.RedPacketBean;
import vip.songzi.chat.sim.contentbeans.TransferBean;
import vip.songzi.chat.sim.entitys.SimMsgBase;
import vip.songzi.chat.sim.entitys.SimMsgFile;
import vip.songzi.chat.sim.entitys.SimMsgRedPacket;
import vip.songzi.chat.sim.entitys.SimMsgResourceSquare;
import vip.songzi.chat.sim.entitys.SimMsgText;
import vip.songzi.chat.sim.entitys.SimMsgTransAA;
import vip.songzi.chat.sim.entitys.SimMsgVideo;
import vip.songzi.chat.sim.entitys.SimMsgWithdraw;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.ChatMsgFactory;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.DialogUtil;
import vip.songzi.chat.tools.LogHelper;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.tools.Util;
import vip.songzi.chat.tools.customs.CommonDialog;
import vip.songzi.chat.tools.eventbeans.CollectEventBean;
import vip.songzi.chat.tools.eventbeans.TransEventBean;
import vip.songzi.chat.uis.activities.FindSessionByDateActivity;
import vip.songzi.chat.uis.activities.HistoryMediaRecordsActivity;
import vip.songzi.chat.uis.activities.MyWebViewManageActivity;
import vip.songzi.chat.uis.activities.PlayActivity2;
import vip.songzi.chat.uis.activities.SelecteLocalFriendActivity;
import vip.songzi.chat.uis.dialogs.BottomPopMenuDialog;
import vip.songzi.chat.utils.ToastUtil;
import vip.songzi.chat.view.EditTextWithDel;

/**
 * Implements the adapter's listener so that taps, long-press actions and checkbox changes on list
 * items are handled by this activity.
 */
public class SimChatHistoryActivity extends AppCompatActivity implements SimMsgRecyclerListener {
    public static final String TAG = "SimChatHistoryActivity";
    @BindView(R.id.pre_vBack)
    ImageView preVBack;
    @BindView(R.id.pre_tvTitle)
    TextView preTvTitle;
    @BindView(R.id.llTitleRight)
    LinearLayout llTitleRight;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.right2)
    ImageView right2;
    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.relative_title)
    RelativeLayout relativeTitle;
    @BindView(R.id.sim_chat_history_multi_choice_title)
    protected LinearLayout simChatSubTitle;
    @BindView(R.id.edittext)
    EditTextWithDel edittext;
    private int chatType;
    private String chatId;
    private Context mContext;
    private SugarDBHelper dbHelper;
    protected SimMsgRecyclerAdapter msgAdapter;
    @BindView(R.id.content_lv)
    RecyclerView contentLv;
    private LinearLayoutManager layoutManager;

    /**
     * onCreate reads both extras; a blank chatId or a chatType of 0 makes the screen show an error
     * toast and close.
     */
    public static void start(Activity activity, String chatId, int chatType) {
        Intent intent = new Intent(activity, SimChatHistoryActivity.class);
        intent.putExtra("chatId", chatId);
        intent.putExtra("chatType", chatType);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_history);
        mContext = this;
        ButterKnife.bind(this);
        initViews();
        // The adapter starts with an empty list and is filled later by loadMessage.
        msgAdapter = new SimMsgRecyclerAdapter(this, new ArrayList<Object>(), this);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        contentLv.setLayoutManager(layoutManager);
        contentLv.setAdapter(msgAdapter);
        ((SimpleItemAnimator) contentLv.getItemAnimator()).setSupportsChangeAnimations(false); //去掉RecyclerView默认动画闪烁。
        Intent intent = getIntent();
        chatId = intent.getStringExtra("chatId");
        chatType = intent.getIntExtra("chatType", 0);
        // A chatType of 0 is also what getIntExtra returns when the extra is missing, so a missing
        // type counts as invalid.
        if (StringUtils.isBlank(chatId) || chatType == 0) {
            ToastTool.showShortToast(getString(R.string.tips_chat_history_error));
            finish();
        }
        // searchResult must exist before the first search, because doSearch clears it and adds to
        // it without a null check.
        searchResult = new ArrayList<>();
        loadMessage();
        // dbHelper is used later by the forward, favorite and photo actions, which all run after
        // onCreate has finished.
        dbHelper = SugarDBHelper.getInstance();
    }

    private void initViews() {
        preTvTitle.setText(getResources().getString(R.string.chat_history));
        preVBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        right.setImageResource(R.mipmap.more_max);
        right.setVisibility(View.VISIBLE);
        // Only ACTION_DOWN of Enter or the search key starts a search, so each press runs it once.
        // Returning true consumes the key, and the search itself runs on the view's queue after a
        // 100 ms delay.
        search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) && event.getAction() == KeyEvent.ACTION_DOWN) {
                    search.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doSearch();
                        }
                    }, 100);

                    return true;
                }
                return false;
            }
        });
        // The progress dialog has to exist before showProgressDialog or hideProgressDialog is
        // called, because both use mProgressDialog directly.
        initDialog();
        mProgressDialog = DialogUtil.createCommonLoading(this, "", "");

        // In the multi-select panel the delete and more buttons are hidden. Forward, favorite and
        // delete use touch listeners that tell single taps from double taps.
        simChatMultiDelete.setVisibility(View.GONE);
        simChatMultiMore.setVisibility(View.GONE);
        simChatMultiTrans.setOnTouchListener(simChatMultiTransListener);
        simChatMultiCollect.setOnTouchListener(simChatMultiCollectListener);
        simChatMultiDelete.setOnTouchListener(simChatMultiDeleteListener);
    }

    BottomPopMenuDialog bottomPopMenuDialog;

    /**
     * The options under the title bar's right icon are chosen by position: 0 opens date lookup, 1
     * opens the media history, and 2 opens file search.
     */
    private void initDialog() {
        final String[] stringItems = {"按日期查找", "图片和视频", "按文件查找"};
        bottomPopMenuDialog = new BottomPopMenuDialog(this, stringItems, new BottomPopMenuDialog.OnItemClickListener() {
            @Override
            public void onClick(String item, int position) {
                switch (position) {
                    case 0:
                        // Date lookup needs at least one message. When there are none it shows a
                        // toast and leaves the dialog open.
                        if (msgAdapter.getData() == null || msgAdapter.getData().size() == 0) {
                            ToastUtil.showtoast(SimChatHistoryActivity.this, "还没有相关聊天记录");
                            return;
                        }
                        bottomPopMenuDialog.dismiss();
                        Set<String> sets = new HashSet<>();
                        // The start time is taken from the first item in the adapter's data. The
                        // loop below assumes every item is a SimMsgBase, using an unchecked cast
                        // through a raw List.
                        long startTime = Long.parseLong(((SimMsgBase) msgAdapter.getData().get(0)).getSendTime());
                        for (SimMsgBase msgBase : (List<SimMsgBase>) (List) msgAdapter.getData()) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(Long.parseLong(msgBase.getSendTime()));
                            // Collects the distinct days that have messages. Calendar.MONTH counts
                            // from zero, hence the +1, and the parts are not zero-padded, so a
                            // month value of 0 with day 7 gives "-1-7" at the end.
                            sets.add(String.format("%d-%d-%d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
                        }
                        // Request code 1001 is the one onActivityResult checks to get the chosen
                        // time back.
                        FindSessionByDateActivity.startActivity(SimChatHistoryActivity.this, chatId, chatType, startTime, sets, 1001);
                        break;
                    case 1:
                        HistoryMediaRecordsActivity.startActivity(SimChatHistoryActivity.this, chatId, chatType);
                        bottomPopMenuDialog.dismiss();
                        break;
                    case 2:
                        SearchFileActivity.startActivity(SimChatHistoryActivity.this, chatId, chatType);
                        bottomPopMenuDialog.dismiss();
                        break;
                }
            }
        });
    }

    protected LinearLayout simChatMultiTrans;
    protected LinearLayout simChatMultiCollect;
    protected LinearLayout simChatMultiDelete;
    protected LinearLayout simChatMultiMore;
    protected LinearLayout simChatMenuMultiPanel;
    /**
     * A single tap and a double tap both run the same forward action.
     */
    private ViewClickListener simChatMultiTransListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            doMultiTrans();
        }

        @Override
        public void doubleClick() {
            doMultiTrans();
        }
    });
    private ViewClickListener simChatMultiCollectListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            doMultiCollect();
        }

        @Override
        public void doubleClick() {
            doMultiCollect();
        }
    });

    /**
     * Reads the checked message ids from the adapter and looks up the matching forward beans in
     * the database. The friend picker opens only when at least one bean comes back; otherwise
     * nothing happens.
     */
    private void doMultiTrans() {
        Set<String> msgIdSet = msgAdapter.getMultiMsgIds();
        if (msgIdSet.isEmpty()) {
            ToastTool.showShortToast(getString(R.string.please_select_message));
            return;
        }
        List<TransEventBean> trans = dbHelper.queryTransBeans(msgIdSet);
        if (!trans.isEmpty()) {
            SelecteLocalFriendActivity.start(mContext, trans);
        }
    }

    /**
     * The progress dialog is shown first, and every way out of this method, including both catch
     * blocks, hides it again.
     */
    private void doMultiCollect() {
        showProgressDialog("", "");
        try {
            Set<String> msgIdSet = msgAdapter.getMultiMsgIds();
            if (msgIdSet.isEmpty()) {
                hideProgressDialog();
                ToastTool.showShortToast(getString(R.string.please_select_message));
                return;
            }
            // Builds a comma-separated list of quoted ids for queryMessages; ids a and b give
            // "a","b". Their order follows the set's iteration order.
            String msgIds = "";
            for (String msgId : msgIdSet) {
                if (StringUtils.isBlank(msgIds)) {
                    msgIds += "\"" + msgId + "\"";
                } else {
                    msgIds += ",\"" + msgId + "\"";
                }
            }
            List<ImMessage> messages = dbHelper.queryMessages(msgIds);
            List<CollectEventBean> fav = new ArrayList<>();
            if (messages.size() > 0) {
                for (ImMessage message : messages) {
                    CollectEventBean bean = new CollectEventBean();
                    // A category of 0 means the message can't be added to favorites, so it is
                    // skipped.
                    int c = Util.getFavoriteCategory(message.getContent(), message.getMessageType());
                    if (c == 0) {
                        continue;
                    }
                    bean.setCategory(c);
                    bean.setContent(message.getContent());
                    bean.setFromHeadUrl(message.getImageIconUrl());
                    bean.setFromName(message.getFromname());
                    bean.setFromId("" + message.getFromid());
                    fav.add(bean);
                }
            }
            if (fav.size() > 0) {
                try {
                    // Sends one asynchronous addFavorite request per message. The success toast
                    // and leaving multi-select happen as soon as the requests are queued, and a
                    // failed request is only logged.
                    for (CollectEventBean bean : fav) {
                        ApiService.getInstance().addFavorite(bean.getCategory(), bean.getContent(), bean.getFromId(),
                                bean.getFromName(), bean.getFromHeadUrl(), new okhttp3.Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        Log.d(TAG, "onFailure: 批量添加收藏失败");
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        if (response.isSuccessful()) {
                                        }
                                    }
                                });
                    }
                    unMultiSelect();
                    hideProgressDialog();
                    ToastTool.showShortToast(mContext.getString(R.string.tips_popup_menu_collected));
                } catch (Exception e) {
                    hideProgressDialog();
                    ToastTool.showShortToast(mContext.getString(R.string.net_busy_please_wait_try));
                    LogHelper.save(new Exception("multi collect error"));
                }
            } else {
                hideProgressDialog();
            }
        } catch (Exception e) {
            hideProgressDialog();
            ToastTool.showShortToast(mContext.getString(R.string.net_busy_please_wait_try));
            LogHelper.save(e);
        }
    }

    private ViewClickListener simChatMultiDeleteListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            doMultiDelete();
        }

        @Override
        public void doubleClick() {
            doMultiDelete();
        }
    });

    private void doMultiDelete() {

    }

    /**
     * Undoes multiSelect: the normal title comes back, the sub-title and action panel are hidden,
     * and the checkboxes are removed.
     */
    public void unMultiSelect() {
        relativeTitle.setVisibility(View.VISIBLE);
        simChatSubTitle.setVisibility(View.GONE);
        simChatMenuMultiPanel.setVisibility(View.GONE);
        msgAdapter.setShowCheckBox(false);
        msgAdapter.notifyDataSetChanged();
    }

    /**
     * Each local ImMessage is converted into a display object, and messages whose conversion
     * returns null are dropped. initData keeps this list so doSearch can scan it, and doSearch
     * uses its indices as list positions.
     */
    private void loadMessage() {
        List<ImMessage> messages = SugarDBHelper.getInstance().loadLocalHistory(chatId, chatType);
        initData = new ArrayList<Object>();
        List<Object> msgBaseList = new ArrayList<>();
        for (ImMessage message : messages) {
            Object object = Util.transShowObjectFromImMessage(message);
            if (object != null) {
                initData.add(object);
            }
        }
        msgAdapter.setInitData(initData);
        msgAdapter.notifyDataSetChanged();
        // Marks the adapter as showing history before the list scrolls to the adapter's last
        // position.
        msgAdapter.setHistory(true);
        contentLv.scrollToPosition(msgAdapter.getLastPosition());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * initData holds the loaded items. searchKey is the last query that was searched. searchResult
     * holds the indices of matching items in ascending order. cur points into searchResult at the
     * match to show next, or is -1 when there is none.
     */
    List<Object> initData;
    private String searchKey = "";
    private List<Integer> searchResult;
    private int cur = -1;

    private void doSearch() {
        try {
            search.requestFocus();
            String key = search.getText().toString().trim();
            // A new scan runs only for a non-blank key that differs from the last one, ignoring
            // case; the match itself is case-sensitive. Pressing search again with the same key,
            // or with a blank field, steps on through the earlier matches.
            if (StringUtils.isNotBlank(key) && !StringUtils.equalsIgnoreCase(searchKey, key)) {
                searchKey = key;
                searchResult.clear();
                cur = -1;
                if (initData != null) {
                    for (int i = 0; i < initData.size(); i++) {
                        Object object = initData.get(i);
                        if (object instanceof SimMsgText) {
                            if (((SimMsgText) object).getContent().getMsgString().contains(key)) {
                                searchResult.add(i);
                                // After the scan, cur points to the match with the highest index,
                                // so the first jump goes to the match furthest down the list.
                                cur = searchResult.size() - 1;
                            }
                        }
                        if (object instanceof SimMsgFile) {
                            if (((SimMsgFile) object).getContent().getFileName().contains(key)) {
                                searchResult.add(i);
                                cur = searchResult.size() - 1;
                            }
                        }
                        if (object instanceof SimMsgResourceSquare) {
                            if (((SimMsgResourceSquare) object).getContent().getName().contains(key)) {
                                searchResult.add(i);
                                cur = searchResult.size() - 1;
                            }
                        }
                    }
                }
            }
            // Walks backwards and wraps around. With matches at 3, 10 and 25, cur is 2, so the
            // jumps go to 25, then 10, then 3, then back to 25. When cur is -1 a "nothing found"
            // toast is shown instead.
            if (cur >= 0) {
                final int i = searchResult.get(cur);
                contentLv.scrollToPosition(i);
                cur--;
                if (cur < 0) {
                    cur = searchResult.size() - 1;
                }
            } else {
                ToastTool.showShortToast(getString(R.string.none_find_chat_history));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Audio playback callbacks do nothing on this screen.
     */
    @Override
    public void audioPlay(String url, int pos, int state) {
        return;
    }

    @Override
    public void audioPause(String filePath, int pos) {
        return;
    }

    @Override
    public void audioClean(int pos) {
        return;
    }

    @Override
    public void audioSeek(String filePath, int percent, int msec) {
        return;
    }

    /**
     * The video message travels as a Serializable in the extras together with the chat identity.
     * FLAG_ACTIVITY_NO_HISTORY keeps the player out of the back stack once the user leaves it.
     */
    @Override
    public void videoPlay(int pos, SimMsgVideo msg) {
        Intent intent = new Intent(this, PlayActivity2.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", msg);
        bundle.putString("chatId", chatId);
        bundle.putInt("chatType", chatType);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
    }

    /**
     * For chat type 1 the transfer detail always opens. For type 2 it opens only when the current
     * user is the transfer's destination or isDest is set, and shows an error toast otherwise.
     * Other chat types do nothing.
     */
    @Override
    public void viewTrans(long id, TransferBean bean, boolean isDest) {
        if (chatType == 1) {
            SimTransferDetailActivity.start(this, chatId, chatType, id);
        } else if (chatType == 2) {
            if (StringUtils.equals(bean.getDestId(), CurrentUserUtils.userId()) || isDest) {
                SimTransferDetailActivity.start(this, chatId, chatType, id);
            } else {
                ToastUtil.showtoast(this, getString(R.string.tips_trans_obj_error));
            }
        }
    }

    /**
     * Loads every photo message of this chat and reverses their order, then finds where the tapped
     * message is to use as the start index. indexOf returns -1 when msgId is not among them.
     */
    @Override
    public void openPhotoView(String msgId) {
        ArrayList<ImMessage> imm = dbHelper.getChatPhotos(chatId, chatType);
        Collections.reverse(imm);
        List<String> msgIdList = new ArrayList<>();
        for (ImMessage msg : imm) {
            msgIdList.add(msg.getMsgId());
        }
        PhotoViewActivity.start(this, imm, msgIdList.indexOf(msgId), chatId, chatType);
    }

    @Override
    public void showBurn(String msgId, String url, int position) {
        return;
    }

    //发送撤回消息
    @Override
    public void doWithdraw(String msgId, int msgType, String tag, int position) {
        SimMsgWithdraw m = ChatMsgFactory.buildMsgWithdraw(msgId, msgType, tag);
        if (m != null) {
            App.mSocket.sendMsg(JSON.toJSONString(m.getContent()), m.getMsgType(), chatType, chatId);
        }
    }

    @Override
    public void doDelete(String msgId, int position) {
        return;
    }

    @Override
    public void ATUser(int i, String userId, String userName) {
        return;
    }

    /**
     * Enters multi-select by swapping the title bars, showing the action panel, and redrawing
     * every row with checkboxes.
     */
    @Override
    public void multiSelect() {
        relativeTitle.setVisibility(View.GONE);
        simChatSubTitle.setVisibility(View.VISIBLE);
        simChatMenuMultiPanel.setVisibility(View.VISIBLE);
        msgAdapter.setShowCheckBox(true);
        msgAdapter.notifyDataSetChanged();
    }

    /**
     * RecyclerView does not allow adapter changes while it is computing layout, for example when a
     * checkbox changes during binding. In that case the change is posted to run after the current
     * pass.
     */
    @Override
    public void switchItemSelect(final int pos, final boolean isChecked) {
        if (contentLv.isComputingLayout()) {
            contentLv.post(new Runnable() {
                @Override
                public void run() {
                    msgAdapter.switchItemSelect(pos, isChecked);
                }
            });
        } else {
            msgAdapter.switchItemSelect(pos, isChecked);
        }
    }

    @Override
    public void reWrite(String msgStr) {
        return;
    }

    @Override
    public void openRedPacket(SimMsgRedPacket packet, RedPacketBean content) {
        return;
    }

    @Override
    public void viewTransAA(SimMsgTransAA msg) {
    }

    @Override
    public void transToWords(String url) {
        SimAudioTextActivity.start(mContext, url);
    }

    /**
     * Asks the server whether the user may view the resource. The OkHttp callbacks run off the
     * main thread, so the UI updates go through runOnUiThread helpers.
     */
    @Override
    public void viewResourceDesc(int position, ResourceSquareFragmentEntity.DataEntity.ListEntity resourceData) {
        showProgressDialog("", "");
        ApiService.getInstance().checkResourceLimit(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("请求服务器失败");
                        hideProgressDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                hideProgressDialog();
                if (response == null || !response.isSuccessful()) {
                    showToast("请求服务器失败");
                    return;
                }
                String res = response.body().string();
                if (!TextUtils.isEmpty(res)) {
                    JSONObject object = JSON.parseObject(res);
                    int code = object.getInteger("code");
                    String dataStr = object.getString("data");
                    // The response counts only when its code is 1 and its data field is non-empty.
                    // Inside data, a canViewRes of 1 opens the resource page and any other value
                    // shows a no-permission toast.
                    if (code == 1 && !TextUtils.isEmpty(dataStr)) {
                        JSONObject check = JSON.parseObject(object.getString("data"));
                        if (check != null) {
                            int canViewRes = check.getInteger("canViewRes");
                            if (canViewRes == 1) {
                                MyWebViewManageActivity.start(SimChatHistoryActivity.this, resourceData);
                            } else {
                                showToast("您没有进入权限，无法查看！");
                            }
                            return;
                        }
                    }
                }
                // Reached when the body is empty, the code is not 1, or data can't be parsed into
                // an object.
                showToast("请求服务器失败");
            }
        });
    }

    /**
     * Posts the toast to the UI thread, so it can be called from network callbacks.
     */
    private void showToast(final String s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showtoast(SimChatHistoryActivity.this, s);
            }
        });
    }

    CommonDialog mProgressDialog;

    /**
     * Posts to the UI thread because it is called from network callbacks as well as from click
     * handlers.
     */
    private void showProgressDialog(final String title, final String content) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.setTitle(title);
                mProgressDialog.setMessage(content);
                mProgressDialog.show();
            }
        });
    }

    private void hideProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.dismiss();
            }
        });
    }

    /**
     * ButterKnife wiring: the right icon opens the options menu, and the sub-title button leaves
     * multi-select.
     */
    @OnClick({R.id.right, R.id.sim_chat_sub_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.right:
                bottomPopMenuDialog.show();
                break;
            case R.id.sim_chat_sub_btn:
                unMultiSelect();
                break;
        }
    }

    /**
     * Scans from the last item towards the first and scrolls to the first item it meets whose send
     * time is earlier than the given time. With times 100, 200 and 300 and a target of 250, item 2
     * fails the test and scrolls to 0, then item 1 passes and the list stays at 1. If no item is
     * earlier, the list ends at position 0.
     */
    private void scrollToPosition(long sendTime) {
        List<Object> list = msgAdapter.getData();
        for (int i = list.size() - 1; i >= 0; i--) {
            long tt = Long.parseLong(((SimMsgBase) list.get(i)).getSendTime());
            if (tt < sendTime) {
                contentLv.scrollToPosition(i);
                return;
            } else {
                contentLv.scrollToPosition(0);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful return from the date picker. The time extra defaults to 0 and
        // is ignored unless it is positive.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                long sendTime = data.getLongExtra("time", 0);
                if (sendTime > 0) {
                    scrollToPosition(sendTime);
                }
            }
        }
    }


}
