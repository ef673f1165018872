/*
 * Lets a user pick a start time and an end time for a group sign-in and send them to the server.
 * The launcher passes a group id, which initViews reads back. Tapping either time row opens a date
 * picker, and the result is stored as a "yyyy-MM-dd HH:mm" string in startTime or endTimea and
 * shown in its label. The send view checks both strings, converts them to epoch milliseconds and
 * calls createSign. On success createSign saves a local GroupSigninBean, posts an event and closes
 * the screen.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import butterknife.OnClick;
import vip.songzi.chat.R;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.beans.GroupSigninBean;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.widgets.CustomDatePicker;

public class InitiateSignInActivity extends BaseSwipeBackActivity {

    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.tv_end_time)
    TextView tv_end_time;
    @BindView(R.id.tv_sign_time)
    TextView tv_sign_time;

    /**
     * An empty string means the time has not been picked yet, and the send branch checks for
     * exactly that.
     */
    String startTime = "";
    String endTimea = "";
    String groupId;

    /**
     * The extra key "groupId" must match the key that initViews reads.
     */
    public static void start(Activity activity, String id) {
        Intent intent = new Intent(activity, InitiateSignInActivity.class);
        intent.putExtra("groupId", id);
        activity.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_initiate_sign;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.initiate_sign);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The ok view is made visible and relabelled so it acts as this screen's send button.
        ok.setVisibility(View.VISIBLE);
        ok.setText(getString(R.string.statistics_send));
        groupId = getIntent().getStringExtra("groupId");
    }

    @Override
    @OnClick({R.id.pre_v_back,R.id.rl_sign_hours, R.id.rl_sign_end, R.id.ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.rl_sign_hours:
                initDatePicker(0);
                break;
            case R.id.rl_sign_end:
                initDatePicker(1);
                break;
            case R.id.ok:
                // Both times must be picked before sending. The start time is checked first, and
                // each missing time gets its own toast.
                if (startTime != null && !TextUtils.isEmpty(startTime)) {

                    if (endTimea != null && !TextUtils.isEmpty(endTimea)) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        long ts = 0;
                        long tstop = 0;
                        // A ParseException is only logged, and the value stays 0; an end time of 0
                        // is in the past, so the next check rejects it.
                        try {
                            ts = simpleDateFormat.parse(startTime).getTime();
                            tstop = simpleDateFormat.parse(endTimea).getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Only the end time is compared with the clock. For example, an end of
                        // 10:00 picked at 10:30 is refused, while 11:00 is accepted.
                        if (tstop < System.currentTimeMillis()) {
                            showToast("结束时间需要在当前时间之后！");
                            return;
                        }
                        // The times are sent to the server as decimal strings of epoch
                        // milliseconds.
                        createSign(ts + "", tstop + "");
                    } else {
                        showToast("请先选择结束时间！");
                    }
                } else {
                    showToast("请先选择开始时间！");
                }

                break;
            default:
                break;
        }

    }

    /**
     * A type of 0 fills the start time, and any other value fills the end time. The picker gets
     * today's 00:00 and 23:59 as its bounds and opens at today's date.
     */
    private void initDatePicker(final int type) {
        //获得当前时间
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String now = dateFormat.format(new Date());

        final CustomDatePicker customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                try {
                    if (type == 0) {
                        // The text is rebuilt from its first two space-separated parts. If it has
                        // fewer parts, the indexing fails, the exception is swallowed, and the
                        // previous value and label stay.
                        startTime = time.split(" ")[0] + " " + time.split(" ")[1];
                        tv_sign_time.setText(startTime);
                    } else {
                        endTimea = time.split(" ")[0] + " " + time.split(" ")[1];
                        tv_end_time.setText(endTimea);
                    }
                } catch (Exception e) {
                }
            }
        }, now + " 00:00", now + " 23:59", true, 0);
        customDatePicker.showYear(false);
        customDatePicker.setIsLoop(true); //设置是否循环滚动
        customDatePicker.show(now);
    }


    /**
     * The parameters shadow the fields with the same names, so inside the callback startTime and
     * endTimea are the millisecond strings, not the formatted text.
     */
    private void createSign(String startTime, String endTimea) {
        showProgress("", false);
        PGService.getInstance()
                .createSign(ToolsUtils.getMyUserId(), groupId, startTime, endTimea)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        try {
                            // The error message is parsed as JSON whose "data" field itself holds
                            // JSON with an "info" text. If any step fails, no toast appears, but
                            // the progress indicator is still hidden.
                            JSONObject jsonObject = JSONObject.parseObject(ex.getDisplayMessage());
                            JSONObject data = JSONObject.parseObject(jsonObject.getString("data"));
                            String info = data.getString("info");
                            showToast(info);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        hideProgress();
                    }

                    @Override
                    public void onNext(ValidateEntivity multiResult) {
                        // The local record stores the millisecond strings and starts with isSign
                        // set to 0; posting 9039 on the default EventBus reaches subscribers that
                        // handle that integer.
                        GroupSigninBean groupSigninBean = new GroupSigninBean();
                        groupSigninBean.setGroupid(groupId);
                        groupSigninBean.setBegintime(startTime);
                        groupSigninBean.setEndtime(endTimea);
                        groupSigninBean.setIsSign(0);
                        groupSigninBean.save();
                        EventBus.getDefault().post(9039);
                        showToast("签到发起成功！");
                        hideProgress();
                        finish();
                    }
                });
    }
}
