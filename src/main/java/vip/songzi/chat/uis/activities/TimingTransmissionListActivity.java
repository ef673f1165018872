/*
 * Lets the user schedule a text message to one chat for a later time and lists what has been
 * scheduled for that chat. Adding builds a FaceBody text message and sends it to the server with
 * the chosen time. Only after the server accepts it is the item appended to `all` and the whole
 * list saved as JSON in SharedPreferences under a key built from the user, the chat type and the
 * chat id. showList rebuilds `shown` from `all` by comparing each send time with the clock, so an
 * item moves from the pending tab to the sent tab only because time passes; nothing asks the
 * server. `shown` is final and refilled in place, and it is the same list handed to the adapter.
 */
package vip.songzi.chat.uis.activities;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.entities.message.FaceBody;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.TimingTransmissionListAdapter;
import vip.songzi.chat.uis.beans.TimingTransmissionListBean;
import vip.songzi.chat.utils.SharedPreferencesUtils;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 定时发送：给这个会话（extras "destId"、"destType" 1 单聊 / 2 群聊）排一条到点才发出的消息。
 * 添加时交给服务器（PG setAlertSender：content 为消息 JSON，toid 对方，talk 发送时间毫秒，chanle 会话类型），
 * 到点由服务器发出；本机按会话记下排过的消息（用户id+"TimingList"+会话），分“待发送 / 已发送”两栏列出。
 */
public class TimingTransmissionListActivity extends BaseSwipeBackActivity {

    SuperRecyclerView tt_list;
    /**
     * The two tab labels: yes is the sent tab and not is the pending tab. showList colours the
     * selected one and greys the other.
     */
    TextView timing_tv_yes;
    TextView timing_tv_not;
    TextView tv_prompt;

    /**
     * Both come from intent extras. destType falls back to "1" in initViews, so it is never empty
     * when listKey or addTiming use it.
     */
    private String destId;
    private String destType;
    /**
     * true：已发送一栏
     */
    private boolean showSent = false;
    /**
     * Every item ever scheduled for this chat, in the order it was added. It is loaded from and
     * saved to preferences as a whole.
     */
    private final List<TimingTransmissionListBean.TTsLBs> all = new ArrayList<>();
    /**
     * The rows of the current tab, filtered and sorted by showList. Click positions from the
     * adapter index this list, not `all`.
     */
    private final List<TimingTransmissionListBean.TTsLBs> shown = new ArrayList<>();
    private TimingTransmissionListAdapter adapter;
    /**
     * Built once on first use and reused by every add dialog that opens afterwards.
     */
    TimePickerView sendTimePicker;
    /**
     * 添加框里的时间一栏和选中的发送时间
     */
    private TextView tvSendTime;
    /**
     * Chosen send time in epoch milliseconds. It is reset to 0 each time the add dialog opens, so
     * pressing OK without picking a time fails the future-time check.
     */
    private long sendTime;

    @Override
    public int getContentViewId() {
        return R.layout.activity_timing_transmission_list;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        destId = getIntent().getStringExtra("destId");
        destType = getIntent().getStringExtra("destType");
        // A missing or empty extra is treated as type "1". The storage key and the server call
        // then use that value.
        if (TextUtils.isEmpty(destType)) {
            destType = "1";
        }
        tt_list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets `shown` itself, which is why showList clears and refills it instead of
        // assigning a new list.
        adapter = new TimingTransmissionListAdapter(this, shown);
        adapter.setOnItemClickListenler(new TimingTransmissionListAdapter.OnItemClickListenler() {
            @Override
            public void onItemclick(View v, int postion) {
                // Items in `shown` have already passed Long.parseLong in showList, so parsing the
                // send time here cannot throw for them.
                TimingTransmissionListBean.TTsLBs item = shown.get(postion);
                new AlertDialog.Builder(TimingTransmissionListActivity.this)
                        .setTitle(TimingTransmissionListAdapter.getDateToString(Long.parseLong(item.getSendTime())))
                        .setMessage(textOf(item))
                        .setPositiveButton(getString(R.string.ok), null)
                        .show();
            }
        });
        tt_list.setAdapter(adapter);
        // loadList must run before showList because showList reads only `all`.
        loadList();
        showList();
    }

    /**
     * Returns the message text stored in the item's content JSON. It gives an empty string when
     * the JSON parses to null or fails, so a damaged entry opens a blank dialog instead of
     * crashing.
     */
    private static String textOf(TimingTransmissionListBean.TTsLBs item) {
        try {
            FaceBody body = new Gson().fromJson(item.getContent(), FaceBody.class);
            return body == null ? "" : body.getMsgString();
        } catch (Exception e) {
            return "";
        }
    }

    private String listKey() {
        // Example: user "100", destType "2", destId "55" gives "100TimingList2_55". Changing this
        // format leaves lists already saved under the old keys unreachable.
        return ToolsUtils.getMyUserId() + "TimingList" + destType + "_" + destId;
    }

    private void loadList() {
        // Clearing first keeps a repeated load from duplicating items.
        all.clear();
        // A missing preference yields "", which skips parsing and leaves the list empty.
        String json = SharedPreferencesUtils.getParam(this, listKey(), "").toString();
        if (!TextUtils.isEmpty(json)) {
            try {
                List<TimingTransmissionListBean.TTsLBs> saved = new Gson().fromJson(json,
                        new TypeToken<List<TimingTransmissionListBean.TTsLBs>>() {
                        }.getType());
                if (saved != null) {
                    all.addAll(saved);
                }
            } catch (Exception e) {
                // Unreadable JSON leaves an empty list instead of a partly filled one.
                all.clear();
            }
        }
    }

    private void saveList() {
        // Rewrites the whole list on every save. Entries are only ever added in this class and
        // never removed, so old items stay in the sent tab.
        SharedPreferencesUtils.setParam(this, listKey(), new Gson().toJson(all));
    }

    /**
     * 按所选一栏列出：发送时间已过的算已发送；待发送按时间先后，已发送最近的在前
     */
    private void showList() {
        // The clock is read once, so every item in one refresh is judged against the same instant.
        long now = System.currentTimeMillis();
        shown.clear();
        for (TimingTransmissionListBean.TTsLBs item : all) {
            long time;
            try {
                time = Long.parseLong(item.getSendTime());
            } catch (NumberFormatException e) {
                // An item whose time is not a number appears in neither tab.
                continue;
            }
            // An item is sent when its time is at or before now. Example: with now = 5000, time
            // 5000 counts as sent and time 5001 as pending, and the item is kept when that result
            // matches the selected tab.
            if ((time <= now) == showSent) {
                shown.add(item);
            }
        }
        Collections.sort(shown, new Comparator<TimingTransmissionListBean.TTsLBs>() {
            @Override
            public int compare(TimingTransmissionListBean.TTsLBs o1, TimingTransmissionListBean.TTsLBs o2) {
                // Sorts ascending by time and flips the order for the sent tab. Example: times
                // 1000 and 2000 list as 1000, 2000 when pending and 2000, 1000 when sent. Only
                // numeric times reach this point.
                int c = Long.valueOf(o1.getSendTime()).compareTo(Long.valueOf(o2.getSendTime()));
                return showSent ? -c : c;
            }
        });
        // Tells the adapter to redraw from the refilled list.
        adapter.notifichge(shown);
        int active = getResources().getColor(R.color.colorPrimary);
        timing_tv_not.setTextColor(showSent ? Color.parseColor("#FF666666") : active);
        timing_tv_yes.setTextColor(showSent ? active : Color.parseColor("#FF666666"));
        boolean empty = shown.isEmpty();
        tv_prompt.setVisibility(empty ? View.VISIBLE : View.GONE);
        tv_prompt.setText(showSent ? "还没有已发送的定时消息" : "还没有待发送的定时消息");
        // The large add button appears only when the pending tab is empty; the header add icon is
        // always available.
        findViewById(R.id.tv_add).setVisibility(empty && !showSent ? View.VISIBLE : View.GONE);
    }

    /**
     * 发送时间选择器（一年以内），选中的时间写进添加框里的时间一栏
     */
    private TimePickerView sendTimePicker() {
        // The allowed range is fixed at first creation, from that moment to one year later. A time
        // that has since passed is still rejected by the check in showAddDialog.
        if (sendTimePicker == null) {
            Calendar start = Calendar.getInstance();
            Calendar end = Calendar.getInstance();
            end.add(Calendar.YEAR, 1);
            sendTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View view) {
                    // Writes to whichever tvSendTime the latest showAddDialog assigned, so the
                    // shared picker always fills the dialog currently open.
                    sendTime = date.getTime();
                    if (tvSendTime != null) {
                        tvSendTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date));
                    }
                }
            })
                    .setRangDate(start, end)
                    .setTitleText("选择发送时间")
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .setType(new boolean[]{true, true, true, true, true, false})
                    .setDate(Calendar.getInstance())
                    .build();
        }
        return sendTimePicker;
    }

    /**
     * 添加：写消息、选发送时间，确定后交给服务器
     */
    private void showAddDialog() {
        // Inflated with no parent because AlertDialog.setView attaches it.
        View content = LayoutInflater.from(this).inflate(R.layout.dialog_timing_transmission, null);
        final EditText edtContent = (EditText) content.findViewById(R.id.timing_edt_content);
        tvSendTime = (TextView) content.findViewById(R.id.timing_tv_time);
        // Clears any time picked in an earlier dialog.
        sendTime = 0;
        tvSendTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTimePicker().show();
            }
        });
        new AlertDialog.Builder(this)
                .setTitle("添加定时消息")
                .setView(content)
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = edtContent.getText().toString().trim();
                        // Returning here shows a toast, but the dialog still closes, because
                        // AlertDialog buttons dismiss after their listener runs.
                        if (TextUtils.isEmpty(text)) {
                            showToast("请输入要发送的消息");
                            return;
                        }
                        // Checked at confirm time. A time that was in the future when picked but
                        // passed while the dialog stayed open is rejected.
                        if (sendTime <= System.currentTimeMillis()) {
                            showToast("请选择以后的发送时间");
                            return;
                        }
                        addTiming(text, sendTime);
                    }
                })
                .show();
    }

    private void addTiming(String text, final long sendTime) {
        // Builds a plain text message with a fixed bubble, size 16 and black colour. The same JSON
        // string is sent to the server and saved locally, so textOf can read it back.
        FaceBody faceMsg = new FaceBody();
        faceMsg.setMsgString(text);
        faceMsg.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());
        faceMsg.setMsgFontSize("16");
        faceMsg.setMsgColor("#000000");
        faceMsg.setMsgType("texttype");
        final String content = new Gson().toJson(faceMsg);
        showProgress(null);
        // Arguments in order: own user id, message JSON, target id, send time in milliseconds as a
        // string, and chat type.
        PGService.getInstance().setAlertSender(ToolsUtils.getMyUserId(), content, destId, String.valueOf(sendTime), destType)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        // On failure nothing is saved and the list is left unchanged.
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(ValidateEntivity validateEntivity) {
                        // The item is stored locally only once the server has accepted it. The
                        // view then switches to the pending tab, where the new future item
                        // appears.
                        hideProgress();
                        TimingTransmissionListBean.TTsLBs item = new TimingTransmissionListBean.TTsLBs();
                        item.setContent(content);
                        item.setSendTime(String.valueOf(sendTime));
                        all.add(item);
                        saveList();
                        showSent = false;
                        showList();
                        showToast("已添加，到时自动发送");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back goes through the swipe-back exit of the base class instead of a plain finish.
            case R.id.timing_iv_back:
                scrollToFinishActivity();
                break;
            case R.id.timing_iv_add:
            // The header icon and the empty-list button open the same dialog.
            case R.id.tv_add:
                showAddDialog();
                break;
            case R.id.timing_tv_yes:
                showSent = true;
                showList();
                break;
            case R.id.timing_tv_not:
                showSent = false;
                showList();
                break;
            default:
                // Ids not handled here go to the base class.
                super.onClick(v);
                break;
        }
    }
}
