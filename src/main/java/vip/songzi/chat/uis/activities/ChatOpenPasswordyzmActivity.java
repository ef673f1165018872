/*
 * A screen for resetting a chat password by entering a verification code. start passes the
 * recipient id, the expected code and the phone number as Intent extras, and initViews reads them
 * back and starts a 60-second countdown on a Handler. Tapping the finish button compares the typed
 * text with the expected code; on a match it opens ChatOpenPasswordSetActivity with mode 1 and
 * closes. Once the countdown reaches zero, tapping the timer requests a new code, which replaces
 * the expected one when the request succeeds.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;

//重置聊天密码 获取验证码
public class ChatOpenPasswordyzmActivity extends BaseSwipeBackActivity  {
    private Handler handler=new Handler();
    /**
     * Seconds left in the countdown. The runnable and the timer click listener both use it.
     */
    private int time=60;
    private String destid;
    /**
     * The code the input must equal. getValidateNum overwrites it asynchronously, so input typed
     * before the response arrives is checked against the old code.
     */
    private String yzm;
    private String phone;

    EditText et_phone;
    RelativeLayout rl_finish;

    /**
     *
     * @param context
     * @param destid 收信人的id
     * @param yzm 验证码
     * @param phone 手机号码
     */
    public static void start(Activity context, String destid, String yzm, String phone) {
        // These keys must match the getStringExtra keys read in initViews.
        Intent intent = new Intent(context, ChatOpenPasswordyzmActivity.class);
        intent.putExtra("destid", destid);
        intent.putExtra("yzm", yzm);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat_open_password_phone;
    }

    @Override
    protected String getTitleText() {
        return "重置聊天密码";

    }

    TextView tv_time;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        destid=getIntent().getStringExtra("destid");
        yzm=getIntent().getStringExtra("yzm");
        phone=getIntent().getStringExtra("phone");
        tv_time.setText(time+"秒");
        tv_time.setVisibility(View.VISIBLE);
        // The label shows 60秒 at once, and the first tick comes one second later.
        handler.postDelayed(runnable, 1000);
        et_phone.setHint("请输入验证码");
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the button's look changes here; the click handler still runs and does its
                // own check.
                if (TextUtils.isEmpty(s.toString())){
                    rl_finish.setBackgroundResource(R.drawable.txt_gray1_all_y);
                }else {
                    rl_finish.setBackgroundResource(R.drawable.txt_blue_all_y);
                }
            }
        });
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phonenum=et_phone.getText().toString();
              // A mismatch does nothing and shows no message. The check is null-safe: if yzm is
              // null, no input can match it.
              if (TextUtils.equals(yzm,phonenum)){
                  ChatOpenPasswordSetActivity.start(ChatOpenPasswordyzmActivity.this,destid,1);
                  finish();
              }
            }
        });
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarting only at zero keeps a single tick chain alive. Two chains would each
                // decrement time, so the countdown would run twice as fast.
                if (time<=0){
                    getValidateNum();
                    time=60;
                    tv_time.setText(time+"秒");
                    handler.postDelayed(runnable,1000);
                }
            }
        });
    }

    private Runnable runnable=new Runnable() {
        @Override
        public void run() {
            // For example, starting at 60, the 60th tick sets time to 0 and shows 获取验证码. No
            // further tick is posted until the timer is tapped again.
            time--;
            tv_time.setText(time + "秒");
            if (time <= 0) {
                tv_time.setText("获取验证码");
            } else {
                handler.postDelayed(runnable, 1000);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // This drops any pending tick so the runnable won't update the view after the screen is
        // destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    // 获取验证码
    private void getValidateNum() {
       Log.i("info","==="+phone);
        PGService.getInstance()
                .getValidateNum(phone)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    public void onNext(ValidateEntivity simpleEntivity) {
                        yzm = simpleEntivity.getInfo();
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        // For error code -1, the display message is parsed as JSON and data.info
                        // is shown as a toast. If parsing fails, the stack trace is printed and no
                        // toast appears.
                        if (ex.getCode()==-1){
                            try {
                               JSONObject jsonObject = JSON.parseObject(ex.getDisplayMessage()).getJSONObject("data");
                               showToast(jsonObject.getString("info"));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else {
                            showToast(getResources().getString(R.string.net_visit_exception));
                        }
                    }
                });
    }

}
