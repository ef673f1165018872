/*
 * Stand-in for Umeng Share (com.umeng.socialize.UMShareAPI), which Maven Central does not serve.
 * No WeChat / QQ / Weibo app or Umeng cloud can be reached here: getPlatformInfo tells the
 * listener onStart and then onError ("not installed"), on the main thread. Only a test's own call
 * to setAuthResult makes a platform answer onComplete with the given profile.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final Map<SHARE_MEDIA, Map<String, String>> sAuthResults = new EnumMap<>(SHARE_MEDIA.class);
    private static UMShareAPI sInstance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /** For tests: the profile a platform hands back (null: the platform is not installed). */
    public static synchronized void setAuthResult(SHARE_MEDIA platform, Map<String, String> profile) {
        if (profile == null) {
            sAuthResults.remove(platform);
        } else {
            sAuthResults.put(platform, new HashMap<>(profile));
        }
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        final Map<String, String> profile;
        synchronized (UMShareAPI.class) {
            profile = sAuthResults.get(platform);
        }
        // Both callbacks come in one task posted to the main thread. Umeng runs the platform's own
        // authorization first, so onComplete, onError or onCancel can come much later.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (profile != null) {
                    listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, new HashMap<>(profile));
                } else {
                    listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE,
                            new IllegalStateException(platform.getShowWord() + "未安装"));
                }
            }
        });
    }

    /** The platforms' answers would come back here; nothing to do. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
