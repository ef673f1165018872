/*
 * Closes itself as soon as it starts, reporting CALL_VIDEO_CANCLE to the activity that started it
 * for a result.
 */
package vip.songzi.chat.uis.activities;

import android.os.Bundle;

import com.yuyh.library.uis.activitys.BaseActivity;

/**
 * 旧版视频通话的结果码：通话被取消时聊天界面据此发出通话记录
 * （CALL_VIDEO_CANCLE 自己取消，CALL_VIDEO_CANCLE_THE 对方取消）
 */
public class CalldideoActivity extends BaseActivity {

    public static final int CALL_VIDEO_CANCLE = 2001;
    public static final int CALL_VIDEO_CANCLE_THE = 2002;

    @Override
    public int getContentViewId() {
        return 0;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The result is set before finish so it travels with the close; CALL_VIDEO_CANCLE_THE is
        // never set in this class.
        setResult(CALL_VIDEO_CANCLE);
        finish();
    }
}
