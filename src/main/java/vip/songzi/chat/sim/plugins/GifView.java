/*
 * Decodes a raw resource into a Movie and animates it by redrawing. onDraw derives the frame time
 * from the uptime clock and movieStart, scales the frame to the view and schedules the next frame
 * while playing and visible. pause freezes currentAnimationTime, and play moves movieStart back by
 * that amount so playback resumes at the same frame.
 */
package vip.songzi.chat.sim.plugins;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * 播放 GIF 资源的控件（消息“发送中”的动画）：setGifResource 指定资源，play / pause 控制播放，isPlaying 查询状态。
 * 资源不是 GIF 时什么也不画。
 */
public class GifView extends View {
    private Movie movie;
    /**
     * Zero means not yet started; onDraw sets it on the first frame.
     */
    private long movieStart;
    private int currentAnimationTime;
    private boolean paused;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置 GIF 资源并从头播放
     */
    public void setGifResource(int resId) {
        Movie m = null;
        try {
            InputStream is = getResources().openRawResource(resId);
            m = Movie.decodeStream(is);
            is.close();
        } catch (Exception e) {
            // Any exception while opening or decoding leaves the movie unset, and onDraw then
            // draws nothing.
            m = null;
        }
        movie = m;
        movieStart = 0;
        requestLayout();
        invalidate();
    }

    public void play() {
        if (paused) {
            paused = false;
            // If the view paused at 400 ms and play is called at uptime 10000, movieStart becomes
            // 9600 and the next frame resumes at 400.
            movieStart = SystemClock.uptimeMillis() - currentAnimationTime;
            invalidate();
        }
    }

    public void pause() {
        if (!paused) {
            paused = true;
            invalidate();
        }
    }

    public boolean isPlaying() {
        return !paused;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null && movie.width() > 0 && movie.height() > 0) {
            setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec), resolveSize(movie.height(), heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            return;
        }
        // A reported duration of 0 is replaced by 1000 to avoid a modulo by zero below.
        int duration = movie.duration() == 0 ? 1000 : movie.duration();
        if (!paused) {
            long now = SystemClock.uptimeMillis();
            if (movieStart == 0) {
                movieStart = now;
            }
            // Wraps elapsed time into one loop; 2500 ms elapsed with a 1000 ms GIF gives 500.
            currentAnimationTime = (int) ((now - movieStart) % duration);
        }
        movie.setTime(currentAnimationTime);
        // Each axis is stretched independently to the view's size, so the aspect ratio is not kept
        // when the shapes differ.
        float sx = movie.width() > 0 ? getWidth() / (float) movie.width() : 1f;
        float sy = movie.height() > 0 ? getHeight() / (float) movie.height() : 1f;
        canvas.save();
        canvas.scale(sx, sy);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // The next frame is requested only while playing and visible; after a pause, redraws stop
        // until play or another invalidate.
        if (!paused && getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
