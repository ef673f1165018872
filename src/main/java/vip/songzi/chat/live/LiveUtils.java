/*
 * Runs a two-step authorization. First an app id, secret and user id are exchanged for a token and
 * refresh token, then the token is exchanged for an open id. The three values are serialized with
 * Gson and handed to the LiveListener, which also hears about progress and failures through a
 * numeric state. isApplicationAvilible checks whether a package is installed.
 */
package vip.songzi.chat.live;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;

import java.util.List;

import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.nets.PGService;

public class LiveUtils {

    /**
     * Both values are sent as they stand with every authorization request.
     */
    private String SAMIMAuthAppId = "YOUR_APP_ID";//应用 AppId
    private String SAMIMAuthSecret = "YOUR_APP_SECRET";//应用 Secret

    /**
     * Kept so the asynchronous callbacks can reach the caller; each getToken call replaces it.
     */
    private LiveListener mLiveListener;
    public interface LiveListener {
        void OnShowProgress();
        /**
         * state is 0 when the token request fails, 1 when the open id request fails, and 2 on
         * success. params holds the JSON only on success and is empty otherwise.
         */
        void OnhideProgress(int state,String params);
    }
    public void getToken(UserEntivity entivity,LiveListener listener)
    {
        mLiveListener = listener;
        if(mLiveListener != null)
            mLiveListener.OnShowProgress();
        // A null user is sent as id "0".
        String useridStr = "0";
        if(entivity != null)
        {
            useridStr = entivity.getId() + "";
        }

        Log.i("wgd0509", "getToken: ==============uid===="+useridStr);
        PGService.getInstance().authorization(SAMIMAuthAppId,SAMIMAuthSecret, useridStr)
                .subscribe(new AbsAPICallback<AuthorizationTokenEntivity>() {
                    @Override
                    public void onNext(AuthorizationTokenEntivity response) {
                        // The open id request starts only after a token arrives.
                        getOpenId(response.getToken(),response.getRefreshToken());
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        if(mLiveListener != null)
                            mLiveListener.OnhideProgress(0,"");
                    }
                });
    }

    private void getOpenId(final String token,final String refreshToken)
    {
        PGService.getInstance().getOpenId(token)
                .subscribe(new AbsAPICallback<AuthorizationOpenidEntivity>() {
                    @Override
                    public void onNext(AuthorizationOpenidEntivity response) {
                        Log.i("wgd_1229", "onNext: =====01=======");
                        // Combines the token and refresh token from the first step with the open
                        // id from this one.
                        AuthoriZationModel model = new AuthoriZationModel();
                        model.setAccess_token(token);
                        model.setOpenid(response.getOpenId());
                        model.setRefresh_token(refreshToken);
                        if(mLiveListener != null)
                            mLiveListener.OnhideProgress(2,new Gson().toJson(model));
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.i("wgd_1229", "onNext: ======02======");
                        if(mLiveListener != null)
                            mLiveListener.OnhideProgress(1,"");
                    }
                });
    }
    public static boolean isApplicationAvilible(Context context, String appPackageName)
    {
        PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Flag 0 asks for no extra package details. Only packageName is compared, with exact,
        // case-sensitive equality.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null)
        {
            for (int i = 0; i < pinfo.size(); i++)
            {
                String pn = pinfo.get(i).packageName;
                if (appPackageName.equals(pn))
                {
                    return true;
                }
            }
        }

        return false;
    }
}
