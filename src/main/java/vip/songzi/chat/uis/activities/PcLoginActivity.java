/*
 * Screen shown for a logged-in PC session, letting the user either close it or sign that PC
 * session out. initView binds the views through ButterKnife before initTitleBar reads txt_close,
 * then takes the ApiService singleton. The login button reaches logout through onViewClicked.
 * logout sends the current user id and this device's id to logoutPc and closes the screen only
 * when the server answers with code 1.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.yuyh.library.utils.ScreenUtil;
import com.yuyh.library.utils.toast.ToastUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import vip.songzi.chat.R;
import vip.songzi.chat.sim.activitys.SimBaseActivity;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.tools.Util;
import vip.songzi.chat.tools.resultbean.ResponseInfoBean;
import vip.songzi.chat.utils.GetDeviceid;
import vip.songzi.chat.utils.ToolsUtils;

public class PcLoginActivity extends SimBaseActivity {

    ApiService mApiService;
    TextView txt_close;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, PcLoginActivity.class));
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_pc_login;
    }

    @Override
    public void initView() {
        // Binding must come before initTitleBar, because txt_close is only assigned by the
        // generated binding and would still be null otherwise.
        ButterKnife.bind(this);

        initTitleBar();

        //网络数据访问接口
        mApiService = ApiService.getInstance();
    }

    @Override
    public void initData() {

    }


    @Override
    public void setListener() {

    }

    /**
     * 初始化状态栏
     */
    private void initTitleBar() {
        // The cast assumes txt_close sits in a LinearLayout. The top margin pushes it below the
        // transparent status bar: at density 3 with a 72px status bar, the top margin is 72 + 60 =
        // 132px and the left margin is 60px.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) txt_close.getLayoutParams(); //取控件textView当前的布局参数
        linearParams.setMargins(ScreenUtil.dip2px(this, 20),
                ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, 20), 0, 0);
        //状态栏
        ImmersionBar.with(this)
                .flymeOSStatusBarFontColor(R.color.black)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.transparent)
                .navigationBarColor(R.color.black)
                .init();
    }

    private void logout() {
        showProgress("", "正在请求网络...");
        String uuid = GetDeviceid.id(ToolsUtils.context);

        Log.e("www", "uuid:" + uuid + "\tuserId:" + CurrentUserUtils.userId());

        // The OkHttp callback runs off the main thread, and the progress dialog is hidden on both
        // the failure path and the response path.
        mApiService.logoutPc(CurrentUserUtils.userId(), uuid, "1", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.showSingleToast2("PC端退出登录失败");
                hideProgress();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                hideProgress();
                if (response.isSuccessful()) {
                    // The response body can be read only once, so it is read into rps before
                    // parsing.
                    String rps = response.body().string();
                    ResponseInfoBean e = Util.parseRequest(rps);
                    // Only code 1 counts as success. Any other code shows the server's info text,
                    // and a null parse result falls back to the fixed failure message.
                    if (e != null && e.getCode() == 1) {
                        finish();
                    } else {
                        ToastTool.showShortToast(e != null ? e.getData().getInfo() : "PC端退出登录失败");
                    }
                } else {
                    ToastTool.showShortToast("PC端退出登录失败");
                }
            }
        });
    }

    /**
     * Shared click target for both txt_close and txt_login, wired up by
     * PcLoginActivity_ViewBinding.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_close:
                finish();
                break;
            case R.id.txt_login:
                logout();
                break;
        }
    }
}
