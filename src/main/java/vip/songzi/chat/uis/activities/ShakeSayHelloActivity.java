/*
 * Lets the user type a greeting and send it to the user whose id arrives in the "destId" extra.
 * initViews reads that id and relabels the title-bar ok view as send. A press on send reaches
 * sayHello through onClick. A successful send shows a toast and closes the screen.
 */
package vip.songzi.chat.uis.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ErrorEnvity;
import vip.songzi.chat.entities.ShakeHistoryEntity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.utils.ToolsUtils;

public class ShakeSayHelloActivity extends BaseSwipeBackActivity {
    TextView ok;
    EditText tv_say_hello;
    PGService mPgService;

    private String destId = "";

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.say_hello);
    }

    public static void start(Context context, String destId) {
        Intent intent = new Intent(context, ShakeSayHelloActivity.class);
        intent.putExtra("destId", destId);
        context.startActivity(intent);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // getStringExtra returns null when the extra is absent, which replaces the empty default.
        destId = getIntent().getStringExtra("destId");
        mPgService = PGService.getInstance();
        ok.setText(getString(R.string.send));
        ok.setVisibility(View.VISIBLE);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_shake_say_hello;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.ok:
                sayHello();
                break;
            default:
                break;
        }
    }

    private void sayHello() {
        String helloStr = tv_say_hello.getText().toString();
        // Empty input falls back to a default greeting string, so the request never carries empty
        // text.
        if (helloStr == null || helloStr.equals("")) {
            helloStr = getString(R.string.please_say_hello);
        }
        // The progress indicator is hidden on both the error path and the success path.
        showProgress("");
        PGService.getInstance().sendGreet(ToolsUtils.getMyUserId(), destId, helloStr).subscribe(new AbsAPICallback<ShakeHistoryEntity>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                try {
                    // The error's display message is parsed as ErrorEnvity JSON; any failure there
                    // is printed and no toast appears.
                    ErrorEnvity errorEnvity = new Gson().fromJson(ex.getDisplayMessage(), ErrorEnvity.class);
                    showToast(errorEnvity.getData().getInfo());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onNext(ShakeHistoryEntity shakeHistoryEntity) {
                hideProgress();
                // The screen finishes only after the server accepts the greeting; on error it
                // stays open with the typed text.
                showToast(getString(R.string.say_send_success));
                finish();
            }
        });
    }

    private void sendHello() {

    }
}
