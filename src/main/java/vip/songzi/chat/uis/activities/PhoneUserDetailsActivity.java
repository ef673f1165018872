/*
 * Shows one phone contact's name, number and avatar, passed in as Intent extras, and lets the user
 * invite that contact by SMS. startActivity packs four strings under fixed keys that initViews
 * reads back. isHave chooses between two status texts and decides whether the invite button is
 * shown. Tapping the invite button opens an SMS composer with a prepared message and at once asks
 * the server, through PGService, to record the current user as the referrer of that number.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.utils.ToolsUtils;

public class PhoneUserDetailsActivity extends BaseSwipeBackActivity {
    /**
     * Log tag used when the referrer request in doBind fails.
     */
    private static final String TAG = PhoneUserDetailsActivity.class.getSimpleName();
    private static final int HIDEPROGRESS = 1000;
    ImageView head;
    TextView name;
    TextView number;
    TextView weikai;
    Button yaoqing;
    ImageView pre_v_back;
    private Bitmap bitmap;
    /**
     * All four values come from the Intent extras in initViews and are null if a caller omitted
     * them.
     */
    private String namestr, numberstr,isHave,head_im;

    private PGService mPGservice;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * The keys written here must match the ones initViews reads: "name", "number", "isHave" and
     * "head".
     */
    public static void startActivity(Activity context, String name, String number,String isHave,String head_im) {
        Intent intent = new Intent(context, PhoneUserDetailsActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("number", number);
        intent.putExtra("isHave", isHave);
        intent.putExtra("head", head_im);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_phone_user_details;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.phone_user_yaoqing);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPGservice = PGService.getInstance();
        namestr = getIntent().getStringExtra("name");
        numberstr = getIntent().getStringExtra("number");
        isHave = getIntent().getStringExtra("isHave");

        head_im = getIntent().getStringExtra("head");

        name.setText(namestr);
       // Only the exact string "1" hides the invite button. null, "0" or any other value shows the
       // button together with the other status text.
       if("1".equals(isHave)){
           this.weikai.setText(namestr+getString(R.string.not_yet_dredge_y));
           yaoqing.setVisibility(View.GONE);
       }else {
           this.weikai.setText(namestr+getString(R.string.not_yet_dredge));
           yaoqing.setVisibility(View.VISIBLE);
       }

        number.setText(numberstr);

        if (bitmap != null) {
            head.setImageBitmap(bitmap);
        }

        GlideUtils.loadCircleImage(this,head_im,head);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.yaoqing:
                // A smsto URI with the stored number makes ACTION_SENDTO open an SMS composer
                // addressed to that number, and the sms_body extra fills in the invite text.
                Uri uri = Uri.parse("smsto:" + numberstr);
                Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, uri);
                String s = getResources().getString(R.string.yaoqing_send_message);
                intent.putExtra("sms_body",s);
                startActivity(intent);
                //请求绑定
                doBind();
                break;
        }
    }

    private void doBind() {
        String phpUid = ToolsUtils.getPhpUid();
        // setrefer pairs the current user's id with the invited number. The outcome comes back
        // through the callback: onNext shows a success toast and an error goes to onResultError.
        mPGservice.setrefer(phpUid,numberstr).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                // A failure is only logged, so the user sees no message.
                Log.e(TAG,"onResultError:  绑定推荐人失败");
            }

            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                showToast(getResources().getString(R.string.bang_tuijian_success));
            }
        });
    }

}
