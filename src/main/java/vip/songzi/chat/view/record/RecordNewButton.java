/*
 * A press-and-hold voice recorder built on a button. ACTION_DOWN creates a MediaRecorder that
 * writes AMR-NB to a file, and a main-thread ticker then reports the elapsed time. Moves track
 * whether the finger is over the left or right button rectangle. Release or cancel calls finish
 * with that area, which chooses between cancel, too short, preview and send. The fields recording,
 * area, file, startTime and recorder are shared between the touch handler, the ticker and finish,
 * and are valid only between a successful start and the following finish.
 */
package vip.songzi.chat.view.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import java.io.File;
import java.util.UUID;

/**
 * 按住说话的录音按钮：按下开始录音，松手结束并交出文件；松手时手指在左侧按钮上为试听，在右侧按钮上为取消
 * （两侧按钮的窗口坐标由 setLeftButtonXY、setRightButtonXY 给出）。事件经 RecordListener 通知，含义见其说明。
 */
public class RecordNewButton extends AppCompatButton {

    private static final String TAG = "RecordNewButton";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecordListener recordListener;
    private String savePath;
    private String prefix = "";
    private String saveName;
    /**
     * Maximum recording length in ms. When the ticker reaches it, it calls finish(0), so a
     * recording that hits the limit is sent (or dropped as too short) whatever the finger
     * position.
     */
    private long maxIntervalTime = 60000;
    /**
     * Recordings shorter than this many ms are deleted in finish and reported as event 3.
     */
    private long minIntervalTime = 1000;
    private String tooShortToastMessage;
    /**
     * Stored as {left, right, top, bottom} in raw screen coordinates. While null, area 1 can never
     * be detected.
     */
    private int[] left;
    /**
     * Same layout as left. While null, area 2 (cancel) can never be detected.
     */
    private int[] right;
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private boolean recording;
    private int area;   // 0 按钮上，1 左侧按钮上，2 右侧按钮上

    /**
     * Reschedules itself every 200 ms while recording, sending event 1 as m:ss. For example,
     * elapsed 65,400 ms gives 65 s and "1:05".
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // A run already queued can still fire after finish has cleared the flag, so it stops
            // here instead of reporting again.
            if (!recording) {
                return;
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed >= maxIntervalTime) {
                finish(0);
                return;
            }
            long seconds = elapsed / 1000;
            message(1, String.format("%d:%02d", seconds / 60, seconds % 60));
            handler.postDelayed(this, 200);
        }
    };

    public RecordNewButton(Context context) {
        super(context);
    }

    public RecordNewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordNewButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRecordListener(RecordListener recordListener) {
        this.recordListener = recordListener;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    public void setMaxIntervalTime(long maxIntervalTime) {
        this.maxIntervalTime = maxIntervalTime;
    }

    public void setMinIntervalTime(long minIntervalTime) {
        this.minIntervalTime = minIntervalTime;
    }

    public void setTooShortToastMessage(String tooShortToastMessage) {
        this.tooShortToastMessage = tooShortToastMessage;
    }

    /** 左侧（试听）按钮的窗口坐标范围 */
    public void setLeftButtonXY(int left, int right, int top, int bottom) {
        this.left = new int[]{left, right, top, bottom};
    }

    /** 右侧（取消）按钮的窗口坐标范围 */
    public void setRightButtonXY(int left, int right, int top, int bottom) {
        this.right = new int[]{left, right, top, bottom};
    }

    protected void message(int what, Object... objects) {
        if (recordListener != null) {
            recordListener.OnMessage(what, objects);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is not masked, so multi-touch pointer actions fall through to the default
        // handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Event 9 is sent even if start fails; only a successful start goes on to send
                // event 0.
                message(9);
                start();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves are ignored unless start succeeded, so a failed start never produces area
                // events.
                if (recording) {
                    int now = areaOf(event.getRawX(), event.getRawY());
                    if (now != area) {
                        area = now;
                        // Area 1 maps to event 4, area 2 to event 6, and back on the button to
                        // event 5. Events fire only when the area changes, not on every move.
                        message(now == 1 ? 4 : now == 2 ? 6 : 5);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            // Cancel is treated like a release, so if the parent takes over the gesture the
            // recording still ends, using the last area seen.
            case MotionEvent.ACTION_CANCEL:
                message(10);
                if (recording) {
                    finish(area);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private int areaOf(float x, float y) {
        if (inside(left, x, y)) {
            return 1;
        }
        if (inside(right, x, y)) {
            return 2;
        }
        return 0;
    }

    private static boolean inside(int[] r, float x, float y) {
        // Bounds are inclusive on all four sides and compared against raw coordinates from getRawX
        // and getRawY.
        return r != null && x >= r[0] && x <= r[1] && y >= r[2] && y <= r[3];
    }

    private void start() {
        // Without a save path, files go to the app's cache directory.
        File dir = new File(savePath == null ? getContext().getCacheDir().getAbsolutePath() : savePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A fixed saveName makes every recording reuse, and overwrite, the same file. Otherwise
        // the prefix plus a random UUID gives each recording its own name.
        String name = saveName != null ? saveName : prefix + UUID.randomUUID().toString() + ".amr";
        file = new File(dir, name);
        // Reset so the side chosen in the previous gesture does not carry into this one.
        area = 0;
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Log.e(TAG, "start: " + e.getMessage());
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            file.delete();
            return;
        }
        recording = true;
        // startTime is taken only after the recorder has started, so both the ticker and the
        // length check count from real recording.
        startTime = System.currentTimeMillis();
        message(0);
        handler.post(ticker);
    }

    private void finish(int where) {
        // Clearing the flag and removing the ticker first prevents a late event 1 or a second
        // finish from the max-length path.
        recording = false;
        handler.removeCallbacks(ticker);
        long length = System.currentTimeMillis() - startTime;
        // MediaRecorder.stop throws when no valid audio was captured, as in a very short press.
        // Catching it lets release still run.
        try {
            if (recorder != null) {
                recorder.stop();
            }
        } catch (Exception e) {
            Log.e(TAG, "finish: " + e.getMessage());
        }
        if (recorder != null) {
            recorder.release();
        }
        recorder = null;
        // Cancel is tested before length, so a cancelled recording of any length is deleted
        // silently with event 3 and no toast.
        if (where == 2) {
            // 取消：丢掉录音
            if (file != null) {
                file.delete();
            }
            message(3);
        } else if (length < minIntervalTime) {
            if (file != null) {
                file.delete();
            }
            if (tooShortToastMessage != null) {
                Toast.makeText(getContext(), tooShortToastMessage, Toast.LENGTH_SHORT).show();
            }
            message(3);
        } else if (where == 1) {
            // The length is passed as a string of milliseconds together with the path, for event
            // 8.
            message(8, file.getAbsolutePath(), String.valueOf(length));
        } else {
            message(2, file.getAbsolutePath());
        }
    }
}
