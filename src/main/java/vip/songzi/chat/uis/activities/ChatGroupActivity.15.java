package vip.songzi.chat.uis.activities;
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
import com.alibaba.fastjson.JSON;
import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.store.ValnezoStore;
import com.valnezo.store.visible.callback.CollectionExistsCallback;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.DateUtils;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.MsgEntity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.ChatGroupRecyclerAdapter;
import vip.songzi.chat.uis.panel.RewardPanel;
import vip.songzi.chat.utils.PlayerManager;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.widgets.DatePickerView;

public class ChatGroupActivity extends ChatGroupBaseActivity implements ChatGroupRecyclerAdapter.IItemHeadImageClickBack,
        TextWatcher, View.OnLayoutChangeListener {
    ImageView preVBack;

    LinearLayout ll_chat_bottom;
    TextView cancel;

    private ChatGroupRecyclerAdapter tbAdapter;
    private PopupMenu popupMenu;
    private Menu menu;
    private PlayerManager playerManager;
    private boolean isspeakerphone;
    private PGService mPgService;
    private ImMessage choseimMessage;
    private long id;
    private long sendMsgId;
    private String sendmsgId;
    private String TAG="ChatGroupActivity";
    int i = 0;

    public void initMenu(View v, boolean boss, int musiccode) {

        popupMenu = new PopupMenu(this, v);
        menu = popupMenu.getMenu();
        MenuInflater inflate = getMenuInflater();
        if (musiccode == 21 || musiccode == 5 || musiccode == 22 || musiccode == 4) {
            inflate.inflate(R.menu.popup_menu_chat_bubble, menu);

            // Items are looked up by position, so these indexes are only valid while
            // popup_menu_chat_bubble keeps its current order; reordering the menu XML moves which
            // item is hidden.
            MenuItem copyitem = popupMenu.getMenu().getItem(7);

            MenuItem aite_group = popupMenu.getMenu().getItem(3);
            if(musiccode==22||musiccode==4){
                aite_group.setVisible(false);
            }

            if (boss) {
                copyitem.setVisible(true);
            } else {
                copyitem.setVisible(false);
            }

        } else {
            inflate.inflate(R.menu.popup_menu_chat, menu);

            if (musiccode == 25 || musiccode == 26) {
                menu.getItem(1).setVisible(false);
            }


        }


        // Titles and visibility are changed by position after inflation, so codes 21 and 22 rename
        // item 4 and codes 19 and 20 rename item 3 of whichever menu was inflated above.
        switch (musiccode) {
            case 21:
                menu.getItem(4).setTitle(getResources().getString(R.string.copy));
                break;
            case 22:
                menu.getItem(4).setTitle(getResources().getString(R.string.copy));

                // Only code 22 reveals items 8 and 9, and it inflates the bubble menu, so that
                // menu must hold at least ten items.
                menu.getItem(8).setVisible(true);
                menu.getItem(9).setVisible(true);
                break;
            case 5:
            case 4:
                if(isspeakerphone){
                    menu.getItem(0).setTitle(getResources().getString(R.string.goto_mt));
                }else {
                    menu.getItem(0).setTitle(getResources().getString(R.string.goto_tt));
                }
                break;
            case 19:
            case 20:

                menu.getItem(3).setTitle(getResources().getString(R.string.copy));
                break;
            case 16:
            case 15:
                break;
        }
        // The click listener is attached after show(), which works because no click can be handled
        // until the current call returns.
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.add_contacts:
                        //转发，语音消息则切换听筒/扬声器
                        if (musiccode == 0 || musiccode == 1
                                || musiccode == 16 || musiccode == 15 || musiccode == 2 || musiccode == 3 || musiccode == 25 || musiccode == 26
                                || musiccode == 27 || musiccode == 28 || musiccode == 19
                                || musiccode == 20 || musiccode == 21 || musiccode == 22) {
                            Intent intent = new Intent(ChatGroupActivity.this, SelecteLocalFriendActivity.class);
                            intent.putExtra("tag", 11);
                            intent.putExtra("msg", choseimMessage);
                            startActivityForResult(intent, 111);
                        } else if (musiccode == 4 || musiccode == 5) {
                            if (isspeakerphone) {
                                playerManager.changeToEarpieceMode();
                                isspeakerphone = false;
                                showToast(getResources().getString(R.string.goto_tt));
                            } else {
                                playerManager.changeToSpeakerMode();
                                speakerBt.setImageDrawable(getResources().getDrawable(R.drawable.speaker_nomarl));
                                isspeakerphone = true;
                                showToast(getResources().getString(R.string.goto_mt));
                            }
                        }
                        break;

                    case R.id.withdraws:
                        // The message is withdrawn first and then, for codes 3 and 21, its text is
                        // put back into the input box so it can be edited again.
                        withdrawMsg(sendMsgId);

                        //重新编辑
                        try {
                            if(musiccode==3||musiccode==21){
                                // The parse sits inside a try, so content that is not JSON just
                                // leaves the input box as it was.
                                com.alibaba.fastjson.JSONObject jsObject=JSON.parseObject(choseimMessage.getContent());
                                String text=jsObject.getString("msgString");
                                mEditTextContent.setText(text);

                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }




                        break;
                    case R.id.search_group:
                        //删除
                        List<ImMessage> im = ImMessage.find(ImMessage.class, "msg_id=?", sendmsgId);
                        if (im != null && im.size() > 0) {
                            ImMessage immessage = im.get(0);
                            // The record is saved before it is deleted, so delete() acts on a row
                            // that has been written; only the first match for the msg_id is
                            // removed.
                            immessage.save();
                            immessage.delete();
                        }

                        // Only the first list entry with the same msg id is removed, and the loop
                        // stops at once so removing the item cannot shift the index it is reading.
                        for (int i = 0; i < tblist.size(); i++) {
                            if (tblist.get(i).getMsgId().equals(sendmsgId)) {
                                tblist.remove(i);
                                break;
                            }
                        }

                        try {
                            tbAdapter.notifyDataSetChanged();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // The local copy and the list entry are both gone before delMessage runs
                        // with the same msg id.
                        delMessage(sendmsgId);
                        break;
                    case R.id.create_group:
                        //收藏
                        if (choseimMessage != null) {
                            String colActionType="";
                            Integer messageType=choseimMessage.getMessageType();
                            // messageType is an Integer, so a message with no type set would throw
                            // here while being unboxed; any type not listed leaves colActionType
                            // as the empty string.
                            if(messageType==2||messageType==34){

                                MsgEntity entity34=new Gson().fromJson(choseimMessage.getContent(),MsgEntity.class);
                                // Mentioned user ids are emptied before the content is saved as a
                                // favourite, and the rewritten content also replaces the content
                                // of choseimMessage itself.
                                if(entity34.getAiteId()!=null&&entity34.getAiteId().size()>0){
                                    entity34.setAiteId(new ArrayList<Long>());
                                }
                                choseimMessage.setContent(new Gson().toJson(entity34));
                                colActionType="1";
                            }else if(messageType==3){
                                colActionType="2";
                            }else if (messageType==16){
                                colActionType="3";

                            }else if(messageType==30){
                                colActionType="4";
                            }

                            // Copied into a final local so the anonymous callback below can read
                            // the action type after this block returns.
                            String finalcolactiontype = colActionType;
                            mPgService.addcolaction(colActionType,choseimMessage.getImageIconUrl(),choseimMessage.getContent(),choseimMessage.getFromname(),ToolsUtils.getMyUserId(),""+choseimMessage.getFromid())
                                    .subscribe(new AbsAPICallback<ValidateEntivity>() {
                                        @Override
                                        protected void onResultError(ApiException ex) {

                                            if(ex!=null){

                                                // The error text is expected to be JSON carrying
                                                // data.info; when it is not, the JSONException is
                                                // only logged and no toast is shown.
                                                String displayMessage=ex.getDisplayMessage();

                                                try {
                                                    JSONObject jsonObject=new JSONObject(displayMessage);

                                                    JSONObject jsonObject2=jsonObject.getJSONObject("data");

                                                    String info=jsonObject2.getString("info");

                                                    ToolsUtils.showToast(ChatGroupActivity.this,info);

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }


                                            }

                                        }

                                        @Override
                                        public void onNext(ValidateEntivity validateEntivity) {
                                            if (validateEntivity != null) {
                                                String info = validateEntivity.getInfo();

                                                //收藏成功以后，将其中的表情也收藏
                                                if(TextUtils.equals("1", finalcolactiontype)){
                                                    MsgEntity msgEntity=new Gson().fromJson(choseimMessage.getContent(),MsgEntity.class);
                                                    String codes = msgEntity.getMsgCodes();

                                                    Log.i("wgd0108",	"onNext: ==========================================================codes======"+codes);
                                                    // Takes the text between the first `[["` and the
                                                    // first `","` in the codes string, so this assumes
                                                    // codes starts with a nested JSON-like array whose
                                                    // first element is quoted; if either marker is
                                                    // missing, indexOf returns -1 and substring throws
                                                    // inside onNext.
                                                    String code =codes.substring(codes.indexOf("[[\"")+3,codes.indexOf("\",\""));

                                                    Log.i("wgd0108",	"onNext: ==========================================================code======"+code);
                                                    // The sticker is collected whenever the existence
                                                    // check succeeds, whatever isExisted says; a failed
                                                    // check skips collecting without any message to the
                                                    // user.
                                                    ValnezoStore.collectionHasSticker(code, new CollectionExistsCallback() {
                                                        @Override
                                                        public void onSuccess(boolean isExisted) {
                                                            ValnezoStore.collectSticker(code, new DTOutcomeListener() {
                                                                @Override
                                                                public void onSuccess() {

                                                                }

                                                                @Override
                                                                public void onFailure(int i, String s) {

                                                                }
                                                            });
                                                        }

                                                        @Override
                                                        public void onFailure(int i, String s) {

                                                        }
                                                    });
                                                }

                                                ToolsUtils.showToast(ChatGroupActivity.this,info);




                                            }
                                        }
                                    });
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
                    case R.id.set_bubble:
                        Log.i(TAG,"onMenuItemClick: ===============进入剪切判断===001=========");
                        SkinSelectBubbleActivity.start(ChatGroupActivity.this);
                        break;
                    case R.id.scan:
                        switch (musiccode) {
                            case 19:
                            case 20:
                            case 21:
                            case 22:
                                //复制
                                if (choseimMessage != null) {
                                    // Copy only applies to codes 19 to 22; other codes fall to
                                    // default and show a hint instead.
                                    ClipboardManager cm = null;
                                    try {
                                        MsgEntity entity3 = new Gson().fromJson(choseimMessage.getContent(), MsgEntity.class);
                                        String content = "";
                                        if (entity3 != null) {
                                            content = entity3.getMsgString();
                                        }


                                        cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);  //设置剪贴板文本
                                        cm.setPrimaryClip(ClipData.newPlainText("Label", content));

                                        // The clipboard is still written when the text is empty;
                                        // the toast only appears when there was text to copy.
                                        if(content!=null&&!"".equals(content)){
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

                    case R.id.text_zan:


                        rewardPanel.getPariseStat(1);


                        break;
                    case R.id.text_shang:
                        rewardPanel.getPariseStat(2);

                        break;
                    // These cases compare the item id with the raw numbers 19 to 22, so they only
                    // match menu items whose ids happen to equal those values.
                    case 19:
                    case 20:
                    case 21:
                    case 22: {
                        MsgEntity entity21=new Gson().fromJson(choseimMessage.getContent(),MsgEntity.class);
                        if(entity21.getAiteId()!=null&&entity21.getAiteId().size()>0){
                            entity21.setAiteId(new ArrayList<Long>());
                        }
                        choseimMessage.setContent(new Gson().toJson(entity21));
                        Intent intent = new Intent(ChatGroupActivity.this, SelecteLocalFriendActivity.class);
                        intent.putExtra("tag", 11);
                        intent.putExtra("msg", choseimMessage);
                        startActivityForResult(intent, 111);



                        break;
                    }
                }
                // Returning false reports every click as unhandled, whichever branch ran.
                return false;
            }
        });
    }

    /**
     * The panel is built from the currently chosen message and destid, so it has to be rebuilt
     * after choseimMessage changes to act on the new message.
     */
    private void initRewardPanel() {
        rewardPanel=new RewardPanel(this, choseimMessage, ""+destid, new RewardPanel.UpdateClick() {
            @Override
            public void update(Object... objs) {
                tbAdapter.notifyDataSetChanged();
            }
        });
    }


    private void tipMessage() {
        // The dialog and its pickers are built and filled only once; later calls reuse them, so
        // the date and hour lists keep the values from the first time it opened.
        if (datePickerDialog == null) {
            datePickerDialog = new Dialog(this, R.style.time_dialog);
            datePickerDialog.setCancelable(true);
            // 去除dialog的title
            datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            datePickerDialog.setContentView(R.layout.custom_date_pickertip);
            Window window = datePickerDialog.getWindow();
            // 显示在底部
            window.setGravity(Gravity.BOTTOM);
            // 设置宽度
            WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics d = new DisplayMetrics();
            m.getDefaultDisplay().getMetrics(d);
            WindowManager.LayoutParams p = window.getAttributes();
            // Sets the window to the full screen width so the picker spans the bottom of the
            // screen.
            p.width = d.widthPixels;
            window.setAttributes(p);

            year_pv = (DatePickerView) datePickerDialog.findViewById(R.id.year_pv);
            month_pv = (DatePickerView) datePickerDialog.findViewById(R.id.month_pv);
            tv_cancle = (TextView) datePickerDialog.findViewById(R.id.tv_cancle);
            tv_select = (TextView) datePickerDialog.findViewById(R.id.tv_select);
            addData();
        }
        // The listeners are set again on every call, replacing the earlier ones on the reused
        // views.
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datePickerDialog != null)
                    datePickerDialog.dismiss();
            }
        });
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datePickerDialog != null)
                    datePickerDialog.dismiss();
                setTip();
            }
        });
        datePickerDialog.show();
    }

    private String times;
    private String hours;
    private DatePickerView year_pv;
    private DatePickerView month_pv;
    private TextView tv_cancle;
    private TextView tv_select;
    String nowData;
    private Dialog datePickerDialog;

    private void addData() {
        try {
            times = DateUtils.getCurYear() + getString(R.string.year) + DateUtils.getCurMonth() + getString(R.string.month) + DateUtils.getCurDay() + getString(R.string.day);
            List<String> data = new ArrayList<String>();
            List<String> timedata = new ArrayList<String>();

            List<String> timedata2 = new ArrayList<String>();
            nowData = DateUtils.getCurYear() + "-" + DateUtils.getCurMonth() + "-" + DateUtils.getCurDay();
            // The month is simply increased by one, so in December the result is month 13 of the
            // same year.
            String nextData = DateUtils.getCurYear() + "-" + (DateUtils.getCurMonth() + 1) + "-" + DateUtils.getCurDay();
            String dates = null;
            int nextMonth = 1;

            int day = 0;

            for (int i = 0; i < 3; i++) {
                String weekday = "";
                // Picks the weekday for today, tomorrow and the day after; when an offset passes
                // the end of the month it wraps into the next month, e.g. day 30 + 2 in a 31-day
                // month gives day 1 of the next month.
                if (DateUtils.getCurDay() + i > DateUtils.getCurrentMonthDay(nowData)) {
                    dates = nextData;
                    day = DateUtils.getCurDay() + i - DateUtils.getCurrentMonthDay(nowData);
                    nextMonth = DateUtils.getCurMonth() + 1;
                    weekday = DateUtils.getWeekByDateStr(DateUtils.getCurYear(), nextMonth, day);
                } else {
                    dates = nowData;
                    // In the same-month branch day is set to the current day plus 2, so the list
                    // of remaining dates below starts from the day after "后天".
                    day = DateUtils.getCurDay() + 2;
                    nextMonth = DateUtils.getCurMonth();
                    weekday = DateUtils.getWeekByDateStr(DateUtils.getCurYear(), DateUtils.getCurMonth(), DateUtils.getCurDay() + i);
                }

                if (i == 0) {
                    data.add("今天 " + weekday);
                } else if (i == 1) {
                    data.add("明天 " + weekday);
                } else {
                    data.add("后天 " + weekday);
                }
            }
            // 添加当月剩余的日期

            while (day < DateUtils.getCurrentMonthDay(dates)) {
                if (dates.equals(nowData)) {
                    data.add(DateUtils.getCurMonth() + getString(R.string.month) + (day + 1) + getString(R.string.day));
                } else {
                    data.add((DateUtils.getCurMonth() + 1) + getString(R.string.month) + (day + 1) + getString(R.string.day));
                }
                day++;
            }

            // 添加接下来的月份
            int currentMonth = nextMonth;
            // The loop stops when currentMonth reaches 13 minus the starting month, so how many
            // months are listed depends on the starting month rather than always running to
            // December.
            while (currentMonth < 13 - nextMonth) {
                int currentYear = DateUtils.getCurYear();
                currentMonth++;
                data.add(currentYear + getString(R.string.year) + currentMonth + getString(R.string.month) + "1" + getString(R.string.day));
            }
            // 为时间选择器设初始值

            String[] city = getResources().getStringArray(R.array.string_time);
            for (int i = 0; i < city.length; i++) {
                // Each entry in string_time must begin with a whole hour before ':'; one that does
                // not throws, and the outer catch leaves the pickers without data.
                String pmhours = city[i].split(":")[0];
                int h = Integer.parseInt(pmhours);
                // Only hours later than the current hour go into the list for today, so late at
                // night that list can be empty and hours stays unset.
                if (h > DateUtils.getHour()) {
                    timedata2.add(city[i]);
                }
                timedata.add(city[i]);
            }
            if (timedata2.size() > 0) {
                hours = timedata2.get(0);
            }

            year_pv.setData(data);
            // The hour picker starts with today's filtered hours because the date picker starts on
            // index 0, which is today.
            month_pv.setData(timedata2);
            year_pv.setSelected(0);
            month_pv.setSelected(0);
            year_pv.setOnSelectListener(new DatePickerView.onSelectListener() {

                @Override
                public void onSelect(String text, int index) {
                    times = text;
                    // Choosing today shows only the hours still ahead, while any other date shows
                    // every hour; the lists are rebuilt in place from city on each selection.
                    if (text.contains("今天")) {
                        timedata2.clear();
                        timedata.clear();
                        for (int i = 0; i < city.length; i++) {
                            String pmhours = city[i].split(":")[0];
                            int h = Integer.parseInt(pmhours);
                            if (h > DateUtils.getHour()) {
                                timedata2.add(city[i]);
                            }
                        }

                        month_pv.setData(timedata2);
                        month_pv.setSelected(0);

                    } else {
                        timedata.clear();
                        timedata2.clear();
                        for (int i = 0; i < city.length; i++) {

                            timedata.add(city[i]);
                        }
                        month_pv.setData(timedata);
                        month_pv.setSelected(0);
                    }

                }
            });

            month_pv.setOnSelectListener(new DatePickerView.onSelectListener() {

                @Override
                public void onSelect(String text, int index) {
                    hours = text;

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private RewardPanel rewardPanel;

}
