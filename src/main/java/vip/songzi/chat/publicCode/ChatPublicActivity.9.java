package vip.songzi.chat.publicCode;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.utils.toast.ToastUtils;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.FanYiBean;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.MsgEntity;
import vip.songzi.chat.entities.PayString;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.activities.SelecteLocalFriendActivity;
import vip.songzi.chat.uis.activities.SkinSelectBubbleActivity;
import vip.songzi.chat.uis.adapters.ChatRecyclerAdapter;
import vip.songzi.chat.uis.beans.EventBusUpadateMsg;
import vip.songzi.chat.uis.widgets.AudioRecordButton;
import vip.songzi.chat.utils.PlayerManager;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.view.PullToRefreshListener;
import vip.songzi.chat.view.PullToRefreshRecyclerView;
import vip.songzi.chat.widgets.DatePickerView;

public class ChatPublicActivity extends ChatBasePublicActivity implements TextWatcher, View.OnLayoutChangeListener,
        PullToRefreshListener, AudioRecordButton.AudioFinishRecorderListener {

    private ChatRecyclerAdapter tbAdapter;
    private PullToRefreshRecyclerView myList;
    public boolean isspeakerphone;
    LinearLayout ll_chat_bottom;
    TextView cancel;
    ImageView preVBack;
    private AnimatorSet set;
    private int height;
    private long sendMsgId;
    private String TAG = "-----";
    PGService mPgService;
    private ImMessage choseimMessage;
    private Menu menu;
    private PlayerManager playerManager;
    private PopupMenu popupMenu;
    private SendMessageHandler sendMessageHandler;
    private int playingItemvoice = -1;
    int i;

    public void shuxingSet(View view, int dur, float x, float r) {
        set = new AnimatorSet();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "translationX",
                0f, x);
        // The view travels vertically to 150 px past height, so it ends out of view when height is
        // the visible height.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "translationY",
                0f, height + 150);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(view, "rotation",
                0f, r);
        set.setDuration(dur);
        //三个动画同时进行
        set.play(animator2).with(animator1).with(animator3);
        set.start();
    }

    /**
     * Returns silently when offline, so no translation request is sent and no error toast is
     * shown.
     */
    private void getFanYi(String q, int position) {
        if (!ToolsUtils.currentNetState(ChatPublicActivity.this)) {
            return;
        }

        // Only Chinese gets its country appended, for example "zh" plus "CN" gives "zhCN". This
        // lets simplified and traditional map to different targets, while other languages are
        // looked up by language code alone.
        String myLanguage = Locale.getDefault().getLanguage();
        if (myLanguage.equals("zh")) {
            myLanguage += Locale.getDefault().getCountry();
        }
        Map languageMap = ToolsUtils.getMyFanYiMap();
        String to = (String) languageMap.get(myLanguage);
        // Any language missing from the map falls back to "zh" as the target. The null test runs
        // first, so isEmpty never sees a null.
        if (to == null || TextUtils.isEmpty(to)) {
            to = "zh";
        }

        String appid = "YOUR_FANYI_APP_ID";
        // The salt is the user id. getMd5Text reads the same value again, and the request and the
        // signature must use identical salts.
        String salt = ToolsUtils.getMyUserId();

        // The signature covers the untranslated text q. The text passed to getTextFanYi has to be
        // exactly this string, or the digest will not match.
        String text = getMd5Text(q);
        Log.i("wgd_fanyi", "getFanYi: ===========biao==========" + myLanguage);

        mPgService.getTextFanYi(q, "auto", to, appid, salt, text)
                .subscribe(new AbsAPICallback<FanYiBean>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        new ToastUtils().showSingleToast(getString(R.string.commit_translante_defeat));
                    }

                    @Override
                    public void onNext(FanYiBean fanYiBean) {
                        // position is the list index captured when the request started. The reply
                        // is written back to whatever message sits at that index when it arrives.
                        ImMessage oldMessage = tblist.get(position);
                        // The whole reply is stored as JSON on the message, and the flag "1" marks
                        // its translation as visible.
                        oldMessage.setContent_fy(new Gson().toJson(fanYiBean));
                        oldMessage.setIsShowFY("1");

                        tblist.set(position, oldMessage);

                        // Message 18 asks sendMessageHandler to refresh the list after the
                        // translation is stored.
                        sendMessageHandler.sendEmptyMessage(18);
                    }
                });
    }

    /**
     * Builds MD5(appid + q + salt + key) in that exact order. Changing the order or any part
     * changes the digest.
     */
    private String getMd5Text(String q) {
        String appkey = "YOUR_FANYI_SECRET_KEY";

        String salt = ToolsUtils.getMyUserId();

        return MD5.MD532("YOUR_FANYI_APP_ID" + q + salt + appkey);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinish(String flag) {
        // "1105" means the friendship has ended. The user is told and the chat screen closes.
        if (flag.equals("1105")) {
            Toast.makeText(this, R.string.yout_friendship_already_finish, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdate(Integer integer) {

        // Only event code 9025 triggers a full list refresh. Any other Integer event is ignored
        // here.
        if (integer == 9025) {
            try {
                tbAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPaystring(PayString str) {
        if (str != null) {
            String msgid = str.getMsgid();
            // The paid flag is saved in the database for the first stored row with this msg_id, so
            // it survives reloads.
            List<ImMessage> oldMessage = ImMessage.find(ImMessage.class, "msg_id=?", msgid);
            if (oldMessage.size() > 0) {
                oldMessage.get(0).setPayed(true);
                oldMessage.get(0).save();
            }
            // The loop does not break, so every in-memory copy with the same msg id is marked
            // paid. Each match triggers its own refresh.
            for (int i = 0; i < tblist.size(); i++) {
                if (tblist.get(i).getMsgId().equals(msgid)) {
                    tblist.get(i).setPayed(true);
                    tbAdapter.notifyDataSetChanged();
                }
            }

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUpdataImage(EventBusUpadateMsg imaggallery) {
        if (imaggallery != null) {
            // Code -1 finds the message by msg id while scanning from the newest end. Code -2
            // finds it by database id. Any other code is the list index to replace directly.
            if (-1 == imaggallery.getCode()) {
                try {
                    List<ImMessage> reversedElements = tblist;
                    Collections.reverse(reversedElements);
                    for (int i = 0; i < reversedElements.size(); i++) {
                        if (reversedElements.get(i).getMsgId().equals(imaggallery.getImMessage().getMsgId())) {
                            // An index i in the reversed order maps to size - 1 - i in forward
                            // order. For example, with 10 items, i = 2 maps to 7.
                            tblist.set(tblist.size() - 1 - i, imaggallery.getImMessage());
                            tbAdapter.notifyItemChanged(imaggallery.getCode());
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (-2 == imaggallery.getCode()) {
                try {
                    List<ImMessage> reversedElements = tblist;
                    for (int i = 0; i < reversedElements.size(); i++) {
                        // Both ids are turned into strings before comparing, so a null id compares
                        // as "null" and does not throw.
                        if (TextUtils.equals(reversedElements.get(i).getId() + "", imaggallery.getImMessage().getId() + "")) {
                            tblist.set(i, imaggallery.getImMessage());
                            tbAdapter.notifyItemChanged(imaggallery.getCode());
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // A code outside the list range throws here, and the catch below swallows it.
                    tblist.set(imaggallery.getCode(), imaggallery.getImMessage());
                    tbAdapter.notifyItemChanged(imaggallery.getCode());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }

    }

    /**
     * 清除聊天记录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearEvent(String msg) {
        // This handler reacts to several string event codes: "1103" clears history, "1111" closes
        // the screen, "1113" publishes this chat's destid to App, and "11101"/"11102" enable or
        // disable the speaker button.
        if (msg.equals("1103")) {
            try {
                // Both the paging buffer and the shown list are cleared. Pull-to-refresh is then
                // disabled, so older pages cannot reload after a clear.
                pagelist.clear();
                tblist.clear();//本地的数据先会清除掉
                myList.setPullRefreshEnabled(false);
                tbAdapter.notifyDataSetChanged();//界面会立即更新改变
                showToast(getString(vip.songzi.chat.R.string.chat_history_clean_success));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (msg.equals("1111")) {
            finish();
        } else if (msg.equals("1113")) {
            App.destid = destid;
        } else if (msg.equals("11101")) {
            speakerBt.setEnabled(true);
        } else if (msg.equals("11102")) {
            Log.i("wgdinfo", "onClearEvent: ------STOP_PLAY_VOICE----000-----------");
            speakerBt.setEnabled(false);
            // -1 means no voice item is playing, so there is nothing to stop.
            if (playingItemvoice != -1) {
                Log.i("wgdinfo", "onClearEvent: ------STOP_PLAY_VOICE----111-----------");
                setstopvoice(playingItemvoice);
            }
        }
    }

    /**
     * The menu items are addressed by position, not by id. The indexes used below depend on the
     * item order inside each menu resource.
     */
    public void initMenu(View view, boolean flag, int messageType) {
        popupMenu = new PopupMenu(this, view);
        menu = popupMenu.getMenu();
        MenuInflater inflater = getMenuInflater();
        // Types 21 and 5 use the bubble menu. Its item 4 is hidden first, and item 7 is shown only
        // when flag is true.
        if (messageType == 21 || messageType == 5) {
            inflater.inflate(vip.songzi.chat.R.menu.popup_menu_chat_bubble, menu);
            MenuItem item1 = menu.getItem(4);
            item1.setVisible(false);
            item1 = menu.getItem(7);
            if (flag == true) {
                item1.setVisible(true);
            } else {
                item1.setVisible(false);
            }
        } else {
            inflater.inflate(vip.songzi.chat.R.menu.popup_menu_chat, menu);
            MenuItem item1 = menu.getItem(3);
            item1.setVisible(false);
        }

        // Types 4 and 5 are voice messages. For them, item 0 is relabelled to offer switching away
        // from the current audio route. All other types may turn a hidden item into "copy".
        if (messageType != 4 && messageType != 5) {
            switch (messageType) {
                case 19:
                case 20:
                case 22:
                    // Types 19, 20 and 22 use the plain menu, where "copy" sits at index 3. Type
                    // 21 uses the bubble menu, where it sits at index 4.
                    MenuItem item1 = menu.getItem(3);
                    item1.setVisible(true);
                    item1.setTitle(getResources().getString(R.string.copy));
                    break;
                case 21:
                    item1 = menu.getItem(4);
                    item1.setVisible(true);
                    item1.setTitle(getResources().getString(R.string.copy));
                    break;
            }

        } else {
            if (isspeakerphone) {
                MenuItem item1 = menu.getItem(0);
                item1.setTitle(getResources().getString(vip.songzi.chat.R.string.goto_mt));
            } else {
                MenuItem item1 = menu.getItem(0);
                item1.setTitle(getResources().getString(vip.songzi.chat.R.string.goto_tt));
            }
        }
        popupMenu.show();

        // The listener is attached after show(). This still works because clicks can only arrive
        // after the menu is on screen.
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.withdraws:
                        withdrawMsg(sendMsgId);
                        try {
                            // After withdrawing a type 3 or 21 message, its msgString is put back
                            // into the input box so it can be edited and resent.
                            if (messageType == 3 || messageType == 21) {
                                JSONObject jsonObject = JSON.parseObject(choseimMessage.getContent());
                                mEditTextContent.setText(jsonObject.getString("msgString"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.set_bubble:
                        Log.i(TAG, "onMenuItemClick: ===============进入剪切判断===001=========");
                        SkinSelectBubbleActivity.start(ChatPublicActivity.this);
                        break;
                    case R.id.scan:
                        Log.i(TAG, "onMenuItemClick: ===============进入剪切判断===001=========");
                        switch (messageType) {
                            case 19:
                            case 20:
                            case 21:
                            case 22:
                                if (choseimMessage != null) {
                                    Gson gson = new Gson();
                                    try {
                                        MsgEntity msgEntity = gson.fromJson(choseimMessage.getContent(), MsgEntity.class);
                                        String content = "";
                                        if (msgEntity != null) {
                                            content = msgEntity.getMsgString();
                                        }

                                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                        ClipData mClipData = ClipData.newPlainText("Label", content);
                                        cm.setPrimaryClip(mClipData);
                                        // The clip is set even when content is empty. The toast
                                        // appears only when something was actually copied.
                                        if (null != content && !"".equals(content)) {
                                            showToast(getResources().getString(R.string.copy_to_jqb));
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            default:
                                showToast(getResources().getString(R.string.more_faction_l));
                                break;
                        }
                        break;
                    case R.id.add_contacts:
                        // These message types open friend selection to forward the chosen message.
                        // For voice types 4 and 5, the same item toggles speaker and earpiece
                        // instead.
                        if (messageType == 0 || messageType == 1
                                || messageType == 2 || messageType == 3
                                || messageType == 19 || messageType == 21
                                || messageType == 20 || messageType == 22
                                || messageType == 26 || messageType == 28
                                || messageType == 15 || messageType == 16
                                || messageType == 25 || messageType == 27) {
                            Intent intent = new Intent(ChatPublicActivity.this, SelecteLocalFriendActivity.class);
                            intent.putExtra("tag", 11);
                            intent.putExtra("msg", choseimMessage);
                            startActivityForResult(intent, 111);
                        } else if (messageType == 4 || messageType == 5) {
                            // isspeakerphone true means the earpiece is in use, so the toggle
                            // switches back to the speaker and clears the flag.
                            if (isspeakerphone) {
                                playerManager.changeToSpeakerMode();
                                isspeakerphone = false;
                                showToast(getResources().getString(vip.songzi.chat.R.string.goto_mt));
                            } else {
                                playerManager.changeToEarpieceMode();
                                speakerBt.setImageDrawable(getResources().getDrawable(vip.songzi.chat.R.drawable.speaker_nomarl));
                                isspeakerphone = true;
                                showToast(getResources().getString(vip.songzi.chat.R.string.goto_tt));
                            }
                        }
                        break;
                    case R.id.tip:
                        tipMessage();
                        break;
                    case R.id.more:
                        tbAdapter.isMore(true, null);
                        cancel.setVisibility(View.VISIBLE);
                        ll_chat_bottom.setVisibility(View.VISIBLE);
                        preVBack.setVisibility(View.GONE);
                        break;
                    case R.id.search_group:

                        // The message is deleted from the database first. Then only the first
                        // in-memory entry with the same msg id is removed.
                        ImMessage messagechose = ImMessage.findById(ImMessage.class, sendMsgId);
                        if (messagechose != null) {
                            messagechose.delete();
                        }
                        if (messagechose != null) {
                            for (int i = 0; i < tblist.size(); i++) {
                                if (tblist.get(i).getMsgId().equals(messagechose.getMsgId())) {
                                    tblist.remove(i);
                                    break;
                                }
                            }
                        }
                        tbAdapter.notifyDataSetChanged();
                        break;
                    case R.id.create_group:
                        if (choseimMessage != null) {
                            String type = "";
                            // Collection type codes: types 2 and 34 map to "1", type 3 to "2",
                            // type 16 to "3", and type 30 to "4". Other types show a "cannot
                            // collect" toast.
                            if (choseimMessage.getMessageType() == 2 || choseimMessage.getMessageType() == 34) {
                                type = "1";
                            } else if (choseimMessage.getMessageType() == 3) {
                                type = "2";
                            } else if (choseimMessage.getMessageType() == 16) {
                                type = "3";
                            } else if (choseimMessage.getMessageType() == 30) {
                                type = "4";
                            } else {
                                ToolsUtils.showToast(ChatPublicActivity.this, getResources().getString(R.string.message_nocoll));
                            }
                            if (!"".equals(type)) {
                                Log.i("info", "content===" + choseimMessage.getContent());
                            }
                            mPgService.addcolaction(type, choseimMessage.getImageIconUrl(), choseimMessage.getContent(), choseimMessage.getFromname(), ToolsUtils.getMyUserId(), choseimMessage.getFromid() + "")
                                    .subscribe(new AbsAPICallback<ValidateEntivity>() {
                                        @Override
                                        protected void onResultError(ApiException e) {
                                            if (e != null) {
                                                String result = e.getDisplayMessage();
                                                try {
                                                    org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                                                    // The error text is expected to be JSON carrying
                                                    // data.info. If parsing fails, no toast is shown.
                                                    String errorObj = jsonObject.getJSONObject("data").getString("info");
                                                    ToolsUtils.showToast(ChatPublicActivity.this, errorObj);

                                                } catch (JSONException e1) {
                                                    e1.printStackTrace();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onNext(ValidateEntivity intergal) {
                                            if (intergal != null) {
                                                ToolsUtils.showToast(ChatPublicActivity.this, intergal.getInfo());
                                            }
                                        }
                                    });
                        }
                        break;
                }

                // Returning false leaves the click unconsumed by this listener.
                return false;
            }
        });

    }

    private Dialog datePickerDialog;
    private TextView tv_cancle;
    private TextView tv_select;
    private DatePickerView year_pv;
    private DatePickerView month_pv;

    private void tipMessage() {

        // The dialog and its views are built only once and reused on later calls. The click
        // listeners below are reassigned on every show.
        if (datePickerDialog == null) {
            datePickerDialog = new Dialog(this, vip.songzi.chat.R.style.time_dialog);
            datePickerDialog.setCancelable(true);
            datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            datePickerDialog.setContentView(vip.songzi.chat.R.layout.custom_date_pickertip);

            Window window = datePickerDialog.getWindow();

            // 显示在底部
            window.setGravity(Gravity.BOTTOM);
            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            WindowManager.LayoutParams wl = window.getAttributes();

            // The dialog is stretched to the full screen width and sits at the bottom.
            wl.width = displayMetrics.widthPixels;

            window.setAttributes(wl);
            year_pv = (DatePickerView) datePickerDialog.findViewById(vip.songzi.chat.R.id.year_pv);
            month_pv = (DatePickerView) datePickerDialog.findViewById(vip.songzi.chat.R.id.month_pv);

            tv_cancle = (TextView) datePickerDialog.findViewById(vip.songzi.chat.R.id.tv_cancle);
            tv_select = (TextView) datePickerDialog.findViewById(vip.songzi.chat.R.id.tv_select);
            addData();
        }
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (datePickerDialog != null) {
                    datePickerDialog.dismiss();
                }
            }
        });
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (datePickerDialog != null) {
                    datePickerDialog.dismiss();
                }
                // 发起小费
                setTip();
            }
        });
        datePickerDialog.show();
    }
}
