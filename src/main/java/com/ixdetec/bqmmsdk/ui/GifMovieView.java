/*
 * Plays a GIF read from assets with android.graphics.Movie, redrawing every 40 ms while visible so
 * the animation loops. setMovieAsset decodes the movie and resets the start time. onDraw picks the
 * frame from the time elapsed since the first draw.
 */
package com.ixdetec.bqmmsdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF (the keyboard's loading animation) from the app's assets, in a loop while visible.
 */
public class GifMovieView extends View {

    private Movie movie;
    private long start;

    public GifMovieView(Context context) {
        super(context);
        // Movie is drawn through a software layer instead of the hardware-accelerated canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * @return false when the asset cannot be read
     */
    public boolean setMovieAsset(String name) {
        try {
            InputStream in = getContext().getAssets().open(name);
            try {
                movie = Movie.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            movie = null;
        }
        // Restarts the animation from its first frame on the next draw.
        start = 0;
        requestLayout();
        invalidate();
        return movie != null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null) {
            // Measured at the GIF's own pixel size, ignoring the parent's constraints.
            setMeasuredDimension(movie.width(), movie.height());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (start == 0) {
            start = now;
        }
        // A GIF reporting zero duration is treated as one second long, which avoids a modulo by
        // zero.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        // With duration 1200 and 3000 ms since the start, the frame time is 600.
        movie.setTime((int) ((now - start) % duration));
        movie.draw(canvas, 0, 0);
        if (getVisibility() == VISIBLE) {
            // Roughly 25 frames a second; the loop stops while the view is not visible and resumes
            // only when something else triggers a draw.
            postInvalidateDelayed(40);
        }
    }
}
