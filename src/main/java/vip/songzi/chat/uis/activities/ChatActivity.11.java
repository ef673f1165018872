package vip.songzi.chat.uis.activities;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.store.ValnezoStore;
import com.valnezo.store.visible.callback.CollectionExistsCallback;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.ScreenUtil;
import java.util.Collections;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.MsgEntity;
import vip.songzi.chat.entities.PayString;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.ChatRecyclerAdapter;
import vip.songzi.chat.uis.beans.EventBusUpadateMsg;
import vip.songzi.chat.uis.widgets.AudioRecordButton;
import vip.songzi.chat.uis.widgets.pulltorefresh.WrapContentLinearLayoutManager;
import vip.songzi.chat.utils.PlayerManager;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.view.PullToRefreshListener;
import vip.songzi.chat.view.PullToRefreshRecyclerView;

public class ChatActivity extends ChatBaseActivity implements TextWatcher, View.OnLayoutChangeListener, PullToRefreshListener, AudioRecordButton.AudioFinishRecorderListener {

    private static WrapContentLinearLayoutManager wcLinearLayoutManger;
    TextView cancel;
    private int height;
    public boolean isspeakerphone;
    LinearLayout ll_chat_bottom;
    PGService mPgService;
    private Menu menu;
    private PlayerManager playerManager;
    private PopupMenu popupMenu;
    ImageView preVBack;
    private long sendMsgId;
    private String sendmsgId;
    private PullToRefreshRecyclerView myList;
    private String TAG = "-----";
    private ChatRecyclerAdapter tbAdapter;
    private ImMessage choseimMessage;
    private int playingItemvoice = -1;
    int i;

    // 控制键盘布局
    private void controlKeyboardLayout(final View root, final View needToScrollView) {
        // The listener is never removed. It runs on every global layout pass of root for the life
        // of the view tree.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            private Rect r = new Rect();

            @Override
            public void onGlobalLayout() {
                // Stays 0 when the layout manager is not set yet. In that case every
                // "recyclerHeight < contentHeight" test below falls through to the no-scroll
                // branches.
                int recyclerHeight = 0;
                // 获取当前根视图在屏幕上显示的大小
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screeenHeight = getWindow().getDecorView().getRootView().getHeight();
                Log.i("info", "screeenHeight==" + screeenHeight);
                // The gap between the root view's full height and the bottom of the visible frame.
                // When it equals bottomStatusHeight only the navigation bar is covering the
                // window, so the soft keyboard is treated as closed.
                int heightDifference = screeenHeight - r.bottom;
                Log.i("info", "heightDifference==" + heightDifference);
                if (null != wcLinearLayoutManger) {
                    recyclerHeight = wcLinearLayoutManger.getRecyclerHeight();
                    Log.i("info", "size===" + tblist.size());
                    Log.i("info", "recyclerHeight1==" + recyclerHeight);
                    if (tblist.size() > 0) {
                        int length = tblist.get(tblist.size() - 1).getContent().length();
                        Log.i("info", "lenght==" + length);
                        if (length >= 36) {
                            // Rough bubble-height allowance: messages of 36 or more characters add
                            // 60 px for each 18-character row beyond the first. For example, 54
                            // characters give 60 * (3 - 1) = 120 px; 35 characters add nothing.
                            recyclerHeight += 60 * (length / 18 - 1);
                        }
                    }
                    Log.i("info", "recyclerHeight2==" + recyclerHeight);
                    Log.i("info", "wcLinearLayoutManger.getHeight()" + wcLinearLayoutManger.getHeight());
                }
                // This cast assumes myList sits directly inside a LinearLayout. Any other parent's
                // LayoutParams would throw ClassCastException here.
                int lpheight = ((LinearLayout.LayoutParams) myList.getLayoutParams()).height;
                Log.i("info", "lpheight==" + lpheight + "     heightDifference:" + heightDifference + "    bottomStatusHeight: " + bottomStatusHeight + "         bqmmKeyboard.getVisibility():" + bqmmKeyboard.getVisibility() + "     tbbv.getVisibility()：" + tbbv.getVisibility());
                if (heightDifference == bottomStatusHeight) {
                    // keyboard probably hidden

                    if (bqmmKeyboard.getVisibility() == View.VISIBLE) {
                        int contentHeight = 0;
                        if (null != wcLinearLayoutManger) {
                            contentHeight = wcLinearLayoutManger.getHeight() - ScreenUtil.dip2px(ChatActivity.this, 210);
                        }
                        Log.i("info", "contentHeight1==" + contentHeight);
                        // Keep 210 dp clear for the emoji panel. The view scrolls only when the
                        // estimated content would be covered by it.
                        if (recyclerHeight < contentHeight) {
                            needToScrollView.scrollTo(0, 0);
                        } else {
                            if (recyclerHeight - contentHeight < ScreenUtil.dip2px(ChatActivity.this, 100)) {
                                // dip2px is applied twice, so the 30 dp value is scaled by the
                                // density a second time before use.
                                float h30 = ScreenUtil.dip2px(ChatActivity.this, ScreenUtil.dip2px(ChatActivity.this, 30));
                                Log.i("info", "h30==" + h30);
                                needToScrollView.scrollTo(0, (int) h30);
                            } else {
                                float h225 = ScreenUtil.dip2px(ChatActivity.this, heightDifference - 300);
                                Log.i("info", "h225==" + h225);
                                // A fixed 100 px is used here; the computed h225 is only logged.
                                needToScrollView.scrollTo(0, 100);
                            }

                        }
                    } else if (tbbv.getVisibility() == View.VISIBLE) {
                        int contentHeight = 0;
                        if (null != wcLinearLayoutManger) {
                            // Same check as the emoji panel, but for the tbbv panel with 150 dp
                            // reserved. Both branches end at scroll 0.
                            contentHeight = wcLinearLayoutManger.getHeight() - ScreenUtil.dip2px(ChatActivity.this, 150);
                        }
                        Log.i("info", "contentHeight2==" + contentHeight);
                        if (recyclerHeight < contentHeight) {
                            needToScrollView.scrollTo(0, 0);
                        } else {
                            float h50 = ScreenUtil.dip2px(ChatActivity.this, 150) + 50;
                            Log.i("info", "h50==" + h50);
                            needToScrollView.scrollTo(0, 0);
                        }

                    } else {
                        needToScrollView.scrollTo(0, 0);
                    }

                } else {
                    // keyboard probably visible
                    if (heightDifference < recyclerHeight) {
                        myList.scrollToPosition(tblist.size() - 1);
                        int contentHeight = 0;
                        if (null != wcLinearLayoutManger) {
                            contentHeight = wcLinearLayoutManger.getHeight();
                        }
                        Log.i("info", "contentHeight3==" + contentHeight);
                        if (recyclerHeight < contentHeight) {
                            // Content shorter than the list: shift by the overlap beyond the
                            // content, plus a 105 px margin. For example, recyclerHeight 900 and
                            // heightDifference 700 give 200, so the scroll is 305.
                            listSlideHeight = recyclerHeight - heightDifference;
                            Log.i("info", "listheight1==" + listSlideHeight);
                            needToScrollView.scrollTo(0, listSlideHeight + 105);
                        } else {
                            // Content fills the list, so shift by the whole keyboard overlap plus
                            // a 50 px margin.
                            listSlideHeight = heightDifference;
                            Log.i("info", "listheight2==" + listSlideHeight);
                            needToScrollView.scrollTo(0, listSlideHeight + 50);
                        }

                    } else {
                        listSlideHeight = 0;

                    }

                }

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPaystring(PayString payString) {

        if (payString != null) {
            List<ImMessage> listit = ImMessage.find(ImMessage.class, "msg_id=?", payString.getMsgid());

            if (listit.size() > 0) {

                listit.get(0).setPayed(true);
                listit.get(0).save();

            }
            for (int i = 0; i < tblist.size(); i++) {
                // Assumes each in-memory message has a non-null msgId. The adapter is refreshed
                // once per match.
                if (tblist.get(i).getMsgId().equals(payString.getMsgid())) {
                    tblist.get(i).setPayed(true);
                    tbAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUpdataImage(EventBusUpadateMsg imMessage) {
        if (null != imMessage) {
            if (-1 == imMessage.getCode()) {
                try {
                    // The -1 branch reverses tblist and leaves it reversed; the list is not
                    // restored afterwards. Index i counts in the reversed order, so the
                    // replacement is written at tblist.size() - 1 - i.
                    Collections.reverse(tblist);
                    for (int i = 0; i < tblist.size(); i++) {
                        if (tblist.get(i).getMsgId().equals(imMessage.getImMessage().getMsgId())) {
                            tblist.set(tblist.size() - 1 - i, imMessage.getImMessage());
                            // The code passed here is -1 or -2, not the position that changed.
                            tbAdapter.notifyItemChanged(imMessage.getCode());
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (-2 == imMessage.getCode()) {
                try {
                    List<ImMessage> list = tblist;
                    for (int i = 0; i < list.size(); i++) {
                        // Ids are compared as strings, so two null ids both become "null" and
                        // count as equal.
                        if (TextUtils.equals(list.get(i).getId() + "", imMessage.getImMessage().getId() + "")) {
                            tblist.set(i, imMessage.getImMessage());
                            tbAdapter.notifyItemChanged(imMessage.getCode());
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // Out-of-range codes throw. The exception is caught and only printed.
                    tblist.set(imMessage.getCode(), imMessage.getImMessage());
                    tbAdapter.notifyItemChanged(imMessage.getCode());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearEvent(String tag) {
        if (tag.equals("1103")) {
            try {
                // Clearing history also turns off pull-to-refresh, since there are no older pages
                // left to load.
                pagelist.clear();
                tblist.clear();
                myList.setPullRefreshEnabled(false);
                tbAdapter.notifyDataSetChanged();
                showToast(getString(R.string.chat_history_clean_success));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (tag.equals("1111")) {
            finish();
        } else if (tag.equals("1113")) {
            App.destid = destid;
        } else if (tag.equals("11101")) {
            speakerBt.setVisibility(View.VISIBLE);
            speakerBt.setEnabled(true);
        } else if (tag.equals("11102")) {
            Log.i("wgdinfo", "onClearEvent: ------STOP_PLAY_VOICE----000-----------");
            speakerBt.setVisibility(View.GONE);
            speakerBt.setEnabled(false);

            // playingItemvoice is -1 when nothing is playing, so stop is only called for a real
            // item.
            if (playingItemvoice != -1) {
                Log.i("wgdinfo", "onClearEvent: ------STOP_PLAY_VOICE----111-----------");
                setstopvoice(playingItemvoice);
            }
        } else if (tag.equals("11103")) {
            speakerBt.setVisibility(View.GONE);
            speakerBt.setEnabled(false);
        }
    }

    @SuppressWarnings("deprecation")
    public void initMenu(View v, boolean isMy, final int type) {
        popupMenu = new PopupMenu(this, v);
        // 获取实例
        menu = popupMenu.getMenu();
        MenuInflater inflater = getMenuInflater();
        // Types 21 and 5 use the bubble menu, which has at least 8 items, so index 7 must exist.
        // The other types use the plain menu, where index 3 starts hidden.
        if (type == 21 || type == 5) {// 气泡message
            inflater.inflate(R.menu.popup_menu_chat_bubble, menu);
            menu.getItem(4).setVisible(false);
            MenuItem scan = menu.getItem(7);
            if (isMy) {// 自己的
                scan.setVisible(true);
            } else {
                scan.setVisible(false);
            }

        } else {
            inflater.inflate(R.menu.popup_menu_chat, menu);
            if (type == 25 || type == 26) {
                menu.getItem(1).setVisible(false);
            }

            menu.getItem(3).setVisible(false);
        }
        // Voice types 4 and 5 relabel item 0 as the earpiece/speaker toggle. The toggle itself is
        // handled in the add_contacts case below.
        if (type == 4 || type == 5) {
            if (isspeakerphone) {
                menu.getItem(0).setTitle(
                        getResources().getString(R.string.goto_mt));
            } else {
                menu.getItem(0).setTitle(
                        getResources().getString(R.string.goto_tt));
            }
        } else if (type == 19 || type == 20 || type == 22) {
            menu.getItem(3).setVisible(true);
            menu.getItem(3).setTitle(
                    getResources().getString(R.string.copy));
        } else if (type == 21) {
            menu.getItem(4).setVisible(true);
            menu.getItem(4).setTitle(
                    getResources().getString(R.string.copy));

        }
        // The click listener is set after show(). It is still in place before the user can pick an
        // item.
        popupMenu.show();
        // 绑定事件
        popupMenu
                .setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.add_contacts:

                                // These types forward the chosen message to a friend picker. The
                                // result arrives in onActivityResult with request code 111.
                                if (type == 0 || type == 1 || type == 2 || type == 3
                                        || type == 15
                                        || type == 16 || type == 19 || type == 20
                                        || type == 21 || type == 22 || type == 25
                                        || type == 26 || type == 27 || type == 28) {
                                    Intent intent = new Intent(ChatActivity.this,SelecteLocalFriendActivity.class);
                                    intent.putExtra("tag", 11);
                                    intent.putExtra("msg", choseimMessage);
                                    startActivityForResult(intent, 111);
                                } else if (type == 4 || type == 5) {
                                    // isspeakerphone true means earpiece mode is on, so choosing
                                    // the item switches back to the loudspeaker.
                                    if (isspeakerphone) {
                                        playerManager.changeToSpeakerMode();
                                        isspeakerphone = false;
                                        showToast(getResources().getString(
                                                R.string.goto_mt));
                                    } else {
                                        playerManager.changeToEarpieceMode();// 通过听筒播放
                                        speakerBt.setImageDrawable(getResources()
                                                .getDrawable(
                                                        R.drawable.speaker_nomarl));
                                        isspeakerphone = true;

                                        showToast(getResources().getString(
                                                R.string.goto_tt));
                                    }
                                }
                                break;

                            case R.id.create_group:// 加入收藏
                                if (null != choseimMessage) {
                                    Integer messageType = choseimMessage.getMessageType();
                                    String colactiontype = "";
                                    // Non-short-circuit OR; both comparisons unbox messageType, so
                                    // a null type throws NullPointerException here.
                                    boolean islink = (messageType == 2) | (messageType == 34);
                                    if (islink) {
                                        colactiontype = "1";
                                    } else if (messageType == 3) {
                                        colactiontype = "2";
                                    } else if (messageType == 16) {
                                        colactiontype = "3";
                                    } else if (messageType == 30) {
                                        colactiontype = "4";
                                    } else {
                                        ToolsUtils.showToast(ChatActivity.this, getResources().getString(R.string.message_nocoll));
                                    }
                                    // Unsupported types leave this empty. The request below is
                                    // still sent with an empty type.
                                    final String finalcolactiontype = colactiontype;
                                    if (!"".equals(finalcolactiontype)) {
                                        Log.i("info", "content===" + choseimMessage.getContent());
                                    }
                                    mPgService
                                            .addcolaction(
                                                    finalcolactiontype,
                                                    choseimMessage.getImageIconUrl(), choseimMessage.getContent(), choseimMessage.getFromname(),
                                                    ToolsUtils.getMyUserId(),
                                                    choseimMessage.getFromid() + "")
                                            .subscribe(new AbsAPICallback<ValidateEntivity>() {
                                                @Override
                                                protected void onResultError(ApiException ex) {
                                                    if (ex != null) {
                                                        String obj = ex.getDisplayMessage();
                                                        JSONObject jsonStr = null;
                                                        try {
                                                            jsonStr = new JSONObject(obj);
                                                            JSONObject errobj = jsonStr.getJSONObject("data");
                                                            String errinfo = errobj.getString("info");
                                                            ToolsUtils.showToast(ChatActivity.this, errinfo);
                                                        } catch (JSONException e1) {
                                                            e1.printStackTrace();
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onNext(ValidateEntivity validateEntivity) {
                                                    if (validateEntivity != null) {
                                                        // Type "1" (message types 2 or 34) is a sticker. Its
                                                        // code is taken from the first quoted element of
                                                        // msgCodes. For example, [["abc","x"]] gives abc. If
                                                        // the pattern is missing, substring throws.
                                                        if (TextUtils.equals("1", finalcolactiontype)) {// 添加到表情收藏
                                                            Gson gson = new Gson();
                                                            MsgEntity msgEntity = gson.fromJson(choseimMessage.getContent(), MsgEntity.class);
                                                            String codes = msgEntity.getMsgCodes();
                                                            Log.i("wgd0108", "onNext: ==========================================================codes======" + codes);
                                                            final String code = codes.substring(codes.indexOf("[[\"") + 3, codes.indexOf("\",\""));
                                                            Log.i("wgd0108", "onNext: ==========================================================code======" + code);
                                                            // The exists callback's boolean is not checked, so
                                                            // collectSticker runs whatever the result.
                                                            ValnezoStore.collectionHasSticker(code, new CollectionExistsCallback() {
                                                                @Override
                                                                public void onSuccess(boolean b) {
                                                                    ValnezoStore.collectSticker(code, new DTOutcomeListener() {
                                                                        @Override
                                                                        public void onFailure(int i, String s) {

                                                                        }

                                                                        @Override
                                                                        public void onSuccess() {

                                                                        }
                                                                    });
                                                                }

                                                                @Override
                                                                public void onFailure(int i, String s) {

                                                                }
                                                            });
                                                        }
                                                        ToolsUtils.showToast(ChatActivity.this, validateEntivity.getInfo());
                                                    }
                                                }
                                            });
                                }
                                break;
                            case R.id.withdraws:// 撤回
                                // Recall uses the numeric sendMsgId. For types 3 and 21 the text
                                // is then put back into the input box so it can be edited again.
                                withdrawMsg(sendMsgId);
                                try {
                                    if (type == 3 || type == 21) {
                                        com.alibaba.fastjson.JSONObject payinfo = JSON.parseObject(choseimMessage.getContent());
                                        String string = payinfo.getString("msgString");
                                        mEditTextContent.setText(string);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                break;

                            case R.id.search_group:// 删除
                                // Delete uses the string sendmsgId, not sendMsgId. The stored row
                                // is saved and then deleted, and only the first in-memory match is
                                // removed.
                                List<ImMessage> listi = ImMessage.find(ImMessage.class, "msg_id=?", sendmsgId);
                                if (listi != null) {
                                    if (listi.size() > 0) {
                                        ImMessage result = listi.get(0);
                                        result.save();
                                        result.delete();
                                    }
                                }
                                for (int i = 0; i < tblist.size(); i++) {
                                    if (tblist.get(i).getMsgId().equals(sendmsgId)) {
                                        tblist.remove(i);
                                        break;
                                    }
                                }
                                try {
                                    tbAdapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // After local removal, delMessage also runs for the same id.
                                delMessage(sendmsgId);
                                break;

                            // Switches the list into multi-select mode. It shows cancel and the
                            // bottom action bar, and hides the back button.
                            case R.id.more:// ...更多
                                tbAdapter.isMore(true, null);
                                cancel.setVisibility(View.VISIBLE);
                                ll_chat_bottom.setVisibility(View.VISIBLE);
                                preVBack.setVisibility(View.GONE);
                                break;
                            case R.id.tip:
                                tipMessage();
                                break;
                            case R.id.set_bubble:
                                Log.i(TAG, "onMenuItemClick: ===============进入剪切判断===001=========");
                                SkinSelectBubbleActivity.start(ChatActivity.this);
                                break;

                            case R.id.scan:
                                Log.i(TAG, "onMenuItemClick: ===============进入剪切判断===001=========");
                                // Only text types 19–22 copy content. Any other type just shows a
                                // notice.
                                switch (type) {


                                    case 19:
                                    case 20:
                                    case 21:
                                    case 22:
                                        if (choseimMessage != null) {
                                            try {
                                                Gson gson = new Gson();
                                                MsgEntity msgEntit = gson.fromJson(choseimMessage.getContent(), MsgEntity.class);
                                                String copyMsg = "";
                                                if (msgEntit != null) {
                                                    copyMsg = msgEntit.getMsgString();
                                                }
                                                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                                // 将文本内容放到系统剪贴板里。
                                                cm.setPrimaryClip(ClipData.newPlainText(
                                                        "Label", copyMsg));

                                                // The clipboard is always set, even to an empty or
                                                // null string. The toast appears only when there was
                                                // text.
                                                if (copyMsg != null && !"".equals(copyMsg)) {
                                                    showToast(getResources().getString(R.string.copy_to_jqb));
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                        break;
                                    default:
                                        showToast(getResources().getString(
                                                R.string.more_faction_l));
                                        break;
                                }
                                break;
                        }
                        // Returning false tells PopupMenu the click was not consumed here.
                        return false;
                    }
                });
    }


}
