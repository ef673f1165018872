/*
 * Collects one memorandum setting for a destination ID and posts it as a single form to
 * chat/memorandumSetting. The setting holds the two names, the cycle fields, two warning flags and
 * a list of reminder entries. initView builds the widgets and the date picker, and setListener
 * wires the clicks. initData then fills the widgets from the entity in the intent, or from an
 * empty one. Reminder entries live only in the adapter's list until submit; add and edit
 * round-trips come back through onActivityResult, with editPosition carrying the edited row across
 * the edit round-trip. submit writes the fields back into the same paramEntity and serializes the
 * whole object, so anything else it carries is sent unchanged.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.MemorandumSettingEntity;
import vip.songzi.chat.entities.MemorandumSettingParamEntity;
import vip.songzi.chat.sim.activitys.SimBaseActivity;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.uis.adapters.MemorandumSettingAdapter;
import vip.songzi.chat.utils.SharedPreferencesUtils;

/**
 * 备忘录设置：给一个对象（destId）设经期（周期、天数、末次月经、经期与排卵期提醒）、男女双方和一组提醒。
 * 提醒在 MemorandumInsertActivity 里先只在本地添加（类型 1），点“保存设置”时连同设置一起提交（chat/memorandumSetting，
 * 带 configId 时为修改那条设置）。设置记录（MemorandumSettingHistoryActivity）点一条会带着它回到这里。
 */
public class MemorandumSettingActivity extends SimBaseActivity {

    /**
     * Request codes for the two MemorandumInsertActivity round-trips; onActivityResult uses them
     * to choose between appending a row and replacing one.
     */
    private static final int REQUEST_ADD_EVENT = 201;
    private static final int REQUEST_EDIT_EVENT = 202;

    TextView pre_tv_title;
    EditText edt_destId;
    EditText edt_femaleName;
    EditText edt_maleName;
    EditText edt_menstrual_cycle;
    EditText edt_menstrual_days;
    TextView tv_last_menstrual_time;
    CheckBox cb_menstrual_warn;
    CheckBox cb_ovulation_warn;
    RecyclerView recyclerView;

    /**
     * Set once in initData and reused by submit, which overwrites the edited fields and then
     * serializes the whole object into the request.
     */
    MemorandumSettingParamEntity paramEntity;
    MemorandumSettingAdapter settingAdapter;
    /**
     * Picker for the last-period date; its choice is written as text into tv_last_menstrual_time,
     * which is also what submit reads back.
     */
    TimePickerView lastMenstrualPicker;
    /**
     * 正在修改的那条提醒的位置
     */
    int editPosition = -1;

    /**
     * Starts without expecting a result; a null paramEntity is allowed, because initData falls
     * back to an empty entity.
     */
    public static void startActivity(Activity activity, MemorandumSettingParamEntity paramEntity) {
        Intent intent = new Intent(activity, MemorandumSettingActivity.class);
        intent.putExtra("paramEntity", paramEntity);
        activity.startActivity(intent);
    }

    /**
     * Same as above, but after a successful save the caller receives RESULT_OK for this
     * requestCode.
     */
    public static void startActivity(Activity activity, MemorandumSettingParamEntity paramEntity, int requestCode) {
        Intent intent = new Intent(activity, MemorandumSettingActivity.class);
        intent.putExtra("paramEntity", paramEntity);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_memorandum_setting;
    }

    @Override
    public void initView() {
        pre_tv_title = (TextView) findViewById(R.id.pre_tv_title);
        edt_destId = (EditText) findViewById(R.id.edt_destId);
        edt_femaleName = (EditText) findViewById(R.id.edt_femaleName);
        edt_maleName = (EditText) findViewById(R.id.edt_maleName);
        edt_menstrual_cycle = (EditText) findViewById(R.id.edt_menstrual_cycle);
        edt_menstrual_days = (EditText) findViewById(R.id.edt_menstrual_days);
        tv_last_menstrual_time = (TextView) findViewById(R.id.tv_last_menstrual_time);
        cb_menstrual_warn = (CheckBox) findViewById(R.id.cb_menstrual_warn);
        cb_ovulation_warn = (CheckBox) findViewById(R.id.cb_ovulation_warn);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        pre_tv_title.setText("备忘录设置");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; initData replaces the list when the entity carries events, and from then
        // on this list is the only store of reminders until submit serializes it.
        settingAdapter = new MemorandumSettingAdapter(new ArrayList<MemorandumSettingEntity>());
        settingAdapter.bindToRecyclerView(recyclerView);
        // The range runs from one year before now to the current moment, so only the past year can
        // be picked and future days cannot.
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.YEAR, -1);
        lastMenstrualPicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The format keeps only year, month and day, whatever the picker's labels offer.
                tv_last_menstrual_time.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date));
            }
        })
                .setRangDate(startDate, Calendar.getInstance())
                .setTitleText("请选择末次月经")
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setDate(Calendar.getInstance())
                .build();
    }

    @Override
    public void setListener() {
        // All five clickable views share one listener that forwards to onViewClicked, which
        // switches on the view id.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        };
        findViewById(R.id.pre_v_back).setOnClickListener(clickListener);
        findViewById(R.id.tv_history).setOnClickListener(clickListener);
        findViewById(R.id.ll_last_menstrual_time).setOnClickListener(clickListener);
        findViewById(R.id.tv_add_event).setOnClickListener(clickListener);
        findViewById(R.id.tv_submit).setOnClickListener(clickListener);
        settingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Kept so that the entity returned in onActivityResult replaces this row and not
                // another.
                editPosition = position;
                // Passes the current destination ID, the row's entity and the same mode value 1
                // that the add path uses.
                MemorandumInsertActivity.startActivity(getActivity(), destId(), settingAdapter.getData().get(position), 1, REQUEST_EDIT_EVENT);
            }
        });
        settingAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Removal is local only; the server sees it only when submit posts the shortened
                // list.
                settingAdapter.remove(position);
                ToastTool.showShortToast("已移除该提醒，保存设置后生效");
                return true;
            }
        });
    }

    @Override
    public void initData() {
        // Null when the screen was started without an entity; an empty one is used so that every
        // getter below and submit always have an object.
        paramEntity = (MemorandumSettingParamEntity) getIntent().getSerializableExtra("paramEntity");
        if (paramEntity == null) {
            paramEntity = new MemorandumSettingParamEntity();
        }
        edt_destId.setText(paramEntity.getDestId());
        edt_femaleName.setText(paramEntity.getFemaleName());
        edt_maleName.setText(paramEntity.getMaleName());
        // Cycle and day counts are strings, so they are shown and later sent exactly as typed,
        // with no numeric check.
        edt_menstrual_cycle.setText(paramEntity.getMenstrual_cycle());
        edt_menstrual_days.setText(paramEntity.getMenstrual_days());
        tv_last_menstrual_time.setText(paramEntity.getLast_menstrual_time());
        // The flags are ints: 1 checks the box and any other value leaves it unchecked; submit
        // writes back 1 or 0.
        cb_menstrual_warn.setChecked(paramEntity.getMenstrual_warn() == 1);
        cb_ovulation_warn.setChecked(paramEntity.getOvulation_warn() == 1);
        // Events arrive as a JSON array string; an empty string, or one that parses to null,
        // leaves the empty adapter list in place.
        if (!TextUtils.isEmpty(paramEntity.getEvents())) {
            List<MemorandumSettingEntity> events = JSON.parseArray(paramEntity.getEvents(), MemorandumSettingEntity.class);
            if (events != null) {
                settingAdapter.setNewData(events);
            }
        }
    }

    /**
     * Read fresh from the field on every call and trimmed, so an ID of only spaces counts as
     * empty.
     */
    private String destId() {
        return edt_destId.getText().toString().trim();
    }

    private void submit() {
        if (TextUtils.isEmpty(destId())) {
            ToastTool.showShortToast("请填写对象ID");
            return;
        }
        String cycle = edt_menstrual_cycle.getText().toString().trim();
        String days = edt_menstrual_days.getText().toString().trim();
        // Cycle is optional, but once a cycle is given, both the day count and the last-period
        // date are required. Example: cycle "28", days "", date set: blocked. Cycle "": passes
        // whatever the other two hold.
        if (!TextUtils.isEmpty(cycle) && (TextUtils.isEmpty(days) || TextUtils.isEmpty(tv_last_menstrual_time.getText()))) {
            ToastTool.showShortToast("请填写经期天数和末次月经");
            return;
        }
        // The entity is overwritten only after both checks pass, so a rejected submit leaves it as
        // it was.
        paramEntity.setDestId(destId());
        paramEntity.setFemaleName(edt_femaleName.getText().toString().trim());
        paramEntity.setMaleName(edt_maleName.getText().toString().trim());
        paramEntity.setMenstrual_cycle(cycle);
        paramEntity.setMenstrual_days(days);
        paramEntity.setLast_menstrual_time(tv_last_menstrual_time.getText().toString());
        paramEntity.setMenstrual_warn(cb_menstrual_warn.isChecked() ? 1 : 0);
        paramEntity.setOvulation_warn(cb_ovulation_warn.isChecked() ? 1 : 0);
        // The adapter's current list, including local edits and removals, becomes the events
        // string again.
        paramEntity.setEvents(JSON.toJSONString(settingAdapter.getData()));

        FormBody.Builder body = new FormBody.Builder();
        String userId = CurrentUserUtils.userId();
        // A null user id or token is sent as an empty string, so both fields are always present in
        // the form.
        body.add("userId", userId == null ? "" : userId);
        Object token = SharedPreferencesUtils.getParam(App.getInstance(), CurrentUserUtils.UserConstants.IM_TOKEN_KEY.getValue(), "");
        body.add("token", token == null ? "" : token.toString());
        // Every non-null property of the entity becomes its own form field under its JSON key;
        // null properties are skipped, not sent as the text "null".
        JSONObject json = (JSONObject) JSON.toJSON(paramEntity);
        for (String key : json.keySet()) {
            Object value = json.get(key);
            if (value != null) {
                body.add(key, value.toString());
            }
        }
        Request request = new Request.Builder()
                .url(ApiService.getInstance().getRequestUrl("chat/memorandumSetting"))
                .post(body.build())
                .build();
        showProgress("提示", "正在保存...");
        // A new OkHttpClient is built for each save; OkHttp runs these callbacks off the main
        // thread, which is why setResult and finish are posted with runOnUiThread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideProgress();
                ToastTool.showShortToast(getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                hideProgress();
                // A non-2xx status, an empty body and JSON that parses to null all end in the
                // network-error toast.
                String resStr = response.isSuccessful() ? response.body().string() : null;
                JSONObject jsonObject = TextUtils.isEmpty(resStr) ? null : JSON.parseObject(resStr);
                if (jsonObject == null) {
                    ToastTool.showShortToast(getResources().getString(R.string.net_error));
                    return;
                }
                // Success is code "1"; fastjson's getString also turns a numeric 1 into "1", so
                // both forms match.
                if ("1".equals(jsonObject.getString("code"))) {
                    ToastTool.showShortToast("保存成功");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                } else {
                    // Failure text comes from data.info when a data object exists, otherwise from
                    // the top-level msg.
                    JSONObject data = jsonObject.getJSONObject("data");
                    ToastTool.showShortToast(data != null ? data.getString("info") : jsonObject.getString("msg"));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled sub-screen or a result without an intent changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        MemorandumSettingEntity entity = (MemorandumSettingEntity) data.getSerializableExtra("data");
        if (entity == null) {
            return;
        }
        // The bounds check ignores an edit whose row no longer exists. Example: with three rows
        // and editPosition 3, nothing is replaced and nothing is appended.
        if (requestCode == REQUEST_EDIT_EVENT && editPosition >= 0 && editPosition < settingAdapter.getData().size()) {
            settingAdapter.getData().set(editPosition, entity);
            settingAdapter.notifyItemChanged(editPosition);
        } else if (requestCode == REQUEST_ADD_EVENT) {
            // Appended at the end; like removals, it reaches the server only on submit.
            settingAdapter.addData(entity);
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                onBackPressed();
                break;
            case R.id.tv_history:
                // This screen finishes as history opens, so unsaved edits here are dropped.
                MemorandumSettingHistoryActivity.startActivity(getActivity());
                finish();
                break;
            case R.id.ll_last_menstrual_time:
                lastMenstrualPicker.show();
                break;
            case R.id.tv_add_event:
                // The insert screen is given the destination ID, so adding is blocked until one is
                // entered.
                if (TextUtils.isEmpty(destId())) {
                    ToastTool.showShortToast("请先填写对象ID");
                    return;
                }
                MemorandumInsertActivity.startActivity(getActivity(), destId(), 1, REQUEST_ADD_EVENT);
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }
}
