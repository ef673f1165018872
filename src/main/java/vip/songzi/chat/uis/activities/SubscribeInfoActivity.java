/*
 * Collects a booking form into a SubscribeInfoParamEntity and posts it. startActivity passes a
 * department id and a DataEntity, and initData reads them, creates the param entity and builds the
 * pickers. initView binds the views and records today's date, which the picker ranges need. Each
 * picker writes its choice into the entity as soon as it is picked, and choosing a booking date
 * fetches that date's time sections for the slot picker. At submit the text fields are copied in
 * and checked in form order, and then bookCreate is called. The screen closes shortly after the
 * server answers code 1.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.PickViewKeyValueEntity;
import vip.songzi.chat.entities.SubscribeInfoEntity;
import vip.songzi.chat.entities.SubscribeInfoParamEntity;
import vip.songzi.chat.entities.SubscribeInfoTimeEntity;
import vip.songzi.chat.sim.activitys.SimBaseActivity;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.ToastTool;

public class SubscribeInfoActivity extends SimBaseActivity {
    /**
     * Read from the "dataEntity" extra, and its getPtype list feeds the visitor-type picker.
     */
    SubscribeInfoEntity.DataEntity dataEntity;
    /**
     * The request body, filled across callbacks: pickers write into it at once, text fields only
     * in submitToService.
     */
    SubscribeInfoParamEntity paramEntity;
    TextView pre_tv_title;
    EditText edt_xm;
    TextView tv_jzrlx;
    EditText edt_nl;
    EditText edt_lxdh;
    EditText edt_sg;
    EditText edt_tz;
    EditText edt_yjs;
    TextView tv_mcyj;
    EditText edt_jwbs;
    EditText edt_ly;
    TextView tv_xzjzlx;
    TextView tv_xzyyrq;
    TextView tv_xzyysd;
    /**
     * 就诊人类型选择器
     */
    private OptionsPickerView jzrlxOptions;
    private String departmentId;
    private List<PickViewKeyValueEntity> jzlxOptionsData;
    /**
     * Slots for the chosen date, replaced by each fetch that gets past the null checks. It is null
     * before the first fetch and empty when the date has none, and in both cases the slot picker
     * stays closed.
     */
    List<PickViewKeyValueEntity> timeEntity;
    /**
     * 预约时段选择器
     */
    private OptionsPickerView yysdOptions;
    /**
     * 就诊类型
     */
    private OptionsPickerView jzlxOptions;

    /**
     * 末次月经日期
     */
    private TimePickerView lastMemorandumDatePicker;
    /**
     * 年
     */
    private int nowYear;
    /**
     * 月
     */
    private int nowMonth;
    /**
     * 日
     */
    private int nowDay;
    /**
     * 预约日期选择器
     */
    private TimePickerView datePicker;

    /**
     * Both extras are required, and initData calls finish when either is missing.
     */
    public static void startActivity(Activity activity, String departmentId, SubscribeInfoEntity.DataEntity entity) {
        Intent intent = new Intent(activity, SubscribeInfoActivity.class);
        intent.putExtra("departmentId", departmentId);
        intent.putExtra("dataEntity", entity);
        activity.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_subscribe_info;
    }

    @Override
    public void initView() {
        // Binding must come before setText, because pre_tv_title stays null until ButterKnife
        // fills it.
        ButterKnife.bind(this);
        pre_tv_title.setText("填写预约信息");
        initTime();
    }

    /**
     * 获取当前年月日
     */
    private void initTime() {
        Calendar currentTime = Calendar.getInstance();
        nowYear = currentTime.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so for March get returns 2 and nowMonth holds 3.
        nowMonth = currentTime.get(Calendar.MONTH) + 1;
        nowDay = currentTime.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 初始化各个选择器
     */
    private void initDialog() {

        /*
        末次月经选择器
         */
        Calendar startDate = Calendar.getInstance();
        // Subtracts the one back out, so the start is the same day one year earlier and the picker
        // spans the past year up to now.
        startDate.set(nowYear - 1, nowMonth - 1, nowDay);
        lastMemorandumDatePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The same yyyy-MM-dd string is shown and sent.
                String value = new SimpleDateFormat("yyyy-MM-dd").format(date);
                tv_mcyj.setText(value);

                paramEntity.setMarital_last(value);
            }
        })
                .setRangDate(startDate, Calendar.getInstance())
                .setTitleText("请选择末次月经")
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setDate(Calendar.getInstance())
                .build();

        /*
        预约日期选择器
         */
        Calendar endDate2 = Calendar.getInstance();
        // Booking dates run from now to the same day next year.
        endDate2.set(nowYear + 1, nowMonth - 1, nowDay);
        datePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String value = new SimpleDateFormat("yyyy-MM-dd").format(date);
                tv_xzyyrq.setText(value);

                paramEntity.setDate(value);
                // A new date makes the earlier slot invalid, so the slot and its label are cleared
                // before refetching. Otherwise a slot picked for the previous date could still be
                // submitted.
                paramEntity.setTime_section("");
                tv_xzyysd.setText("");
                getTime();
            }
        })
                .setRangDate(Calendar.getInstance(), endDate2)
                .setTitleText("请选择预约日期")
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setDate(Calendar.getInstance())
                .build();
        /*
        就诊人类型
         */
        jzrlxOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes the same getPtype list given to setPicker below, so the label
                // and the key come from one entry.
                tv_jzrlx.setText(dataEntity.getPtype().get(options1).getName());

                paramEntity.setPtype(dataEntity.getPtype().get(options1).getKey());
            }
        }).setTitleText("选择就诊人类型")
                .build();
        jzrlxOptions.setPicker(dataEntity.getPtype());

        /*
        就诊类型
        1：初诊   0：复诊
         */
        jzlxOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv_xzjzlx.setText(jzlxOptionsData.get(options1).getValue());

                paramEntity.setType(jzlxOptionsData.get(options1).getKey());
            }
        }).setTitleText("选择就诊类型")
                .build();
        // "1" or "0" is sent as type, and the second constructor argument is the text put in
        // tv_xzjzlx.
        jzlxOptionsData = new ArrayList<>();
        jzlxOptionsData.add(new PickViewKeyValueEntity("1", "初诊"));
        jzlxOptionsData.add(new PickViewKeyValueEntity("0", "复诊"));
        jzlxOptions.setPicker(jzlxOptionsData);


        /*
        预约时段
         */
        yysdOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Shows the bare section name kept in showStr, not the label that carries the
                // remaining count.
                tv_xzyysd.setText(timeEntity.get(options1).getShowStr());
                paramEntity.setTime_section(timeEntity.get(options1).getKey());
            }
        }).setTitleText("选择预约时段")
                .build();

    }

    @Override
    public void initData() {
        departmentId = getIntent().getStringExtra("departmentId");
        dataEntity = (SubscribeInfoEntity.DataEntity) getIntent().getSerializableExtra("dataEntity");

        if (TextUtils.isEmpty(departmentId) || dataEntity == null) {
            finish();
        }

        paramEntity = new SubscribeInfoParamEntity();
        // The department id is stored as treatment before any picker can write.
        paramEntity.setTreatment(departmentId);

        // The pickers read dataEntity and nowYear, nowMonth and nowDay, so this needs the intent
        // data and initTime to have run first.
        initDialog();
    }

    @Override
    public void setListener() {

    }

    /**
     * 获取预约时间段
     */
    private void getTime() {
        showProgress("", "");
        // Queries by the date that datePicker stored just before calling this.
        ApiService.getInstance().bookGetSections(paramEntity.getDate(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideProgress();
                ToastTool.showShortToast(getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                hideProgress();
                // A null or failed response, or an empty body, falls through to the failure toast
                // at the end.
                if (response != null && response.isSuccessful()) {
                    String res = response.body().string();
                    if (!TextUtils.isEmpty(res)) {
                        SubscribeInfoTimeEntity jsonObject = JSON.parseObject(res, SubscribeInfoTimeEntity.class);
                        if (jsonObject == null || jsonObject.getData() == null || jsonObject.getData().getTimeSection() == null) {
                            ToastTool.showShortToast("预约时段获取失败,请重试！");
                            return;
                        }

                        // The list is reset before the empty check, so a date with no slots leaves
                        // an empty list and the slot picker will not open.
                        timeEntity = new ArrayList<>();
                        if (jsonObject.getData().getTimeSection().isEmpty()) {
                            ToastTool.showShortToast("当前日期无可预约时段，请选择其它日期");
                            return;
                        }

                        for (SubscribeInfoTimeEntity.DataEntity.TimeSectionEntity entity : jsonObject.getData().getTimeSection()) {
                            // The label joins name and count: number 3 gives "name(3位可约)", and 0
                            // or less gives "name(已约满)". Full sections are still listed.
                            PickViewKeyValueEntity pickViewEntity = new PickViewKeyValueEntity(entity.getKey(), String.format("%s(%s)", entity.getName(), entity.getNumber() <= 0 ? "已约满" : entity.getNumber() + "位可约"));
                            pickViewEntity.setShowStr(entity.getName());
                            timeEntity.add(pickViewEntity);
                        }
                        return;
                    }
                }
                ToastTool.showShortToast("预约时段获取失败,请重试！");
            }
        });
    }

    /**
     * 提交预约
     */
    private void submitToService() {
        // Each value is trimmed, so an entry of only spaces counts as empty.
        paramEntity.setName(edt_xm.getText().toString().trim());
        paramEntity.setAge(edt_nl.getText().toString().trim());
        paramEntity.setPhone(edt_lxdh.getText().toString().trim());
        paramEntity.setHeight(edt_sg.getText().toString().trim());
        paramEntity.setWeight(edt_tz.getText().toString().trim());
        paramEntity.setMarital_history(edt_yjs.getText().toString().trim());
        paramEntity.setNote(edt_jwbs.getText().toString().trim());
        paramEntity.setFrom(edt_ly.getText().toString().trim());

        // Checks stop at the first gap, one toast each, in form order. Height, weight, edt_yjs and
        // edt_jwbs are not required.
        if (TextUtils.isEmpty(paramEntity.getPtype())) {
            ToastTool.showShortToast("请选择就诊人类型");
            return;
        }
        if (TextUtils.isEmpty(paramEntity.getName())) {
            ToastTool.showShortToast("请填写姓名");
            return;
        }
        if (TextUtils.isEmpty(paramEntity.getAge())) {
            ToastTool.showShortToast("请填写年龄");
            return;
        }
        if (TextUtils.isEmpty(paramEntity.getPhone())) {
            ToastTool.showShortToast("请填写联系电话");
            return;
        }
        // Only a minimum length is checked: a 10-character entry is rejected, 11 or more pass, and
        // the characters themselves are not checked.
        if (paramEntity.getPhone().length() < 11) {
            ToastTool.showShortToast("请填写正确的联系电话");
            return;
        }
        TextUtils.isEmpty(paramEntity.getHeight());
        TextUtils.isEmpty(paramEntity.getWeight());
        TextUtils.isEmpty(paramEntity.getMarital_history());
        if (TextUtils.isEmpty(paramEntity.getMarital_last())) {
            ToastTool.showShortToast("请选择末次月经");
            return;
        }
        TextUtils.isEmpty(paramEntity.getNote());
        if (TextUtils.isEmpty(paramEntity.getFrom())) {
            ToastTool.showShortToast("请填写来源");
            return;
        }
        if (TextUtils.isEmpty(paramEntity.getType())) {
            ToastTool.showShortToast("请选择就诊类型");
            return;
        }
        if (TextUtils.isEmpty(paramEntity.getDate())) {
            ToastTool.showShortToast("请选择预约日期");
            return;
        }
        if (TextUtils.isEmpty(paramEntity.getTime_section())) {
            ToastTool.showShortToast("请选择预约时段");
            return;
        }

        showProgress("提示", "正在预约中...");
        ApiService.getInstance().bookCreate(paramEntity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastTool.showShortToast("网络连接错误,请重试");
                hideProgress();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                hideProgress();
                if (response.isSuccessful()) {
                    String res = response.body().string();
                    if (!TextUtils.isEmpty(res)) {
                        JSONObject jsonObject = JSON.parseObject(res);
                        if (jsonObject != null) {
                            // Code 1 means success, and any other code shows the "info" text from
                            // data.
                            int code = jsonObject.getInteger("code");
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (code == 1) {
                                ToastTool.showShortToast("预约成功");
                                // Posting through a view runs finish on the UI thread after 800
                                // ms, so the success toast appears before the screen closes.
                                pre_tv_title.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 800);
                            } else {
                                ToastTool.showShortToast(data.getString("info"));
                            }
                            return;
                        }
                    }
                }
                // Reached on a failed status, an empty body, or JSON that parses to null.
                ToastTool.showShortToast("网络连接错误,请重试");
            }
        });
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                onBackPressed();
                break;
            case R.id.tv_jzrlx:
                jzrlxOptions.show();
                break;
            case R.id.tv_mcyj:
                lastMemorandumDatePicker.show();
                break;
            case R.id.tv_xzjzlx:
                jzlxOptions.show();
                break;
            case R.id.tv_xzyyrq:
                datePicker.show();
                break;
            case R.id.tv_xzyysd:
                // Slots depend on the date, so the picker cannot open before a date is chosen.
                if (TextUtils.isEmpty(paramEntity.getDate())) {
                    ToastTool.showShortToast("请先选择预约日期");
                    return;
                }
                // Opens only when timeEntity holds slots, and a null or empty list leaves it
                // closed.
                if (timeEntity != null && !timeEntity.isEmpty()) {
                    yysdOptions.setPicker(timeEntity);
                    yysdOptions.show();
                }
                break;
            case R.id.tv_submit:
                submitToService();
                break;
        }
    }
}
