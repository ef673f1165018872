/*
 * An Activity that builds its layout in code, a full-screen camera preview with one button at the
 * bottom, and records one clip into a new file. The camera opens when the preview surface is
 * created and is released when the surface is destroyed. The button starts MediaRecorder on that
 * camera. A main-thread timer, a second tap or pausing the activity stops it through
 * stopAndReturn, which sets the result and finishes. Any camera or recorder failure goes through
 * fail, which returns RESULT_CANCELED.
 */
package com.yuyh.library.audiovideo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

/**
 * 录制短视频：点“录制”开始，再点或到最长时间时停止，
 * 返回 RESULT_OK 和 extra "videoUrl"（"file://" 加视频路径）
 */
public class VideoRecorderActivity extends Activity implements SurfaceHolder.Callback {

    private static final String EXTRA_DIR = "dir";
    private static final String EXTRA_MAX_SECONDS = "maxSeconds";

    private Camera mCamera;
    private MediaRecorder mRecorder;
    private SurfaceHolder mHolder;
    private TextView mButton;
    private File mFile;
    private boolean mRecording;
    private int mMaxSeconds;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted when recording starts and removed at the start of stopAndReturn, so it can stop a
     * clip at most once.
     */
    private final Runnable mStopRunnable = new Runnable() {
        @Override
        public void run() {
            stopAndReturn();
        }
    };

    /**
     * 打开录制界面
     *
     * @param dir         视频保存的目录
     * @param maxSeconds  最长秒数
     * @param requestCode onActivityResult 的请求码
     */
    public static void start(Activity activity, File dir, int maxSeconds, int requestCode) {
        Intent intent = new Intent(activity, VideoRecorderActivity.class);
        intent.putExtra(EXTRA_DIR, dir.getAbsolutePath());
        intent.putExtra(EXTRA_MAX_SECONDS, maxSeconds);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String dir = getIntent().getStringExtra(EXTRA_DIR);
        // Defaults to 15 seconds when the extra is missing.
        mMaxSeconds = getIntent().getIntExtra(EXTRA_MAX_SECONDS, 15);
        // Without a dir extra, the clip goes to the app's cache directory.
        File folder = dir == null ? getCacheDir() : new File(dir);
        folder.mkdirs();
        // The name is made unique per millisecond; the file itself is only created by the
        // recorder.
        mFile = new File(folder, "video_" + System.currentTimeMillis() + ".mp4");

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        SurfaceView surfaceView = new SurfaceView(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mButton = new TextView(this);
        mButton.setText("录制");
        mButton.setTextColor(Color.WHITE);
        mButton.setGravity(Gravity.CENTER);
        mButton.setBackgroundColor(0xCCE53935);
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = size / 2;
        root.addView(mButton, lp);
        setContentView(root);

        mHolder = surfaceView.getHolder();
        mHolder.addCallback(this);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecording) {
                    stopAndReturn();
                } else {
                    startRecord();
                }
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera = Camera.open();
            // The preview is turned 90 degrees for portrait, and the recorder's orientation hint
            // below tags the saved clip with the same rotation.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            // Any failure to open or start the camera, e.g. when it is held elsewhere, closes the
            // screen with RESULT_CANCELED.
            fail();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        release();
    }

    private void startRecord() {
        // A null camera means surfaceCreated failed or the surface is gone, so the screen closes
        // instead of recording.
        if (mCamera == null) {
            fail();
            return;
        }
        try {
            // The camera must be unlocked before MediaRecorder can use it; release locks it again
            // before releasing it.
            mCamera.unlock();
            mRecorder = new MediaRecorder();
            mRecorder.setCamera(mCamera);
            // MediaRecorder needs this order: sources first, then the profile, output file and
            // preview surface, then prepare and start. Setting sources after the profile throws.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_480P));
            mRecorder.setOrientationHint(90);
            mRecorder.setOutputFile(mFile.getAbsolutePath());
            mRecorder.setPreviewDisplay(mHolder.getSurface());
            mRecorder.prepare();
            mRecorder.start();
            mRecording = true;
            mButton.setText("停止");
            // The maximum length is kept by this timer; e.g. 15 seconds gives a 15000ms delay, and
            // the long keeps large values from overflowing.
            mHandler.postDelayed(mStopRunnable, mMaxSeconds * 1000L);
        } catch (Exception e) {
            fail();
        }
    }

    private void stopAndReturn() {
        // The pending timer is dropped first, so a tap just before the limit cannot make this run
        // twice.
        mHandler.removeCallbacks(mStopRunnable);
        boolean ok = false;
        if (mRecording && mRecorder != null) {
            try {
                mRecorder.stop();
                // A clip counts only when its file exists and is not empty.
                ok = mFile.exists() && mFile.length() > 0;
            } catch (RuntimeException e) {
                // stop throws when called too soon after start, e.g. on an immediate second tap,
                // and the clip is then discarded.
                ok = false;
            }
        }
        mRecording = false;
        // Released on every path, whether the clip is kept or not.
        release();
        if (ok) {
            Intent data = new Intent();
            data.putExtra("videoUrl", "file://" + mFile.getAbsolutePath());
            setResult(RESULT_OK, data);
        } else {
            // A failed or empty clip is deleted, so no partial files stay in the folder.
            mFile.delete();
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private void fail() {
        Toast.makeText(this, "无法使用相机录制", Toast.LENGTH_SHORT).show();
        release();
        setResult(RESULT_CANCELED);
        finish();
    }

    private void release() {
        // The recorder is released first because it holds the unlocked camera. A throw from
        // stopPreview or lock is ignored, so the camera is still released.
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
                mCamera.lock();
            } catch (RuntimeException ignored) {
            }
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen mid-recording stops the recorder and returns the clip made so far.
        if (mRecording) {
            stopAndReturn();
        }
    }
}
