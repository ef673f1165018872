/*
 * An ImageView that fetches a bitmap by url through ImageLoader, tracks the fetch in a LoadState
 * and can clip its drawing to rounded corners. load records the url and radius, sizes the view,
 * clears the old picture and starts the fetch. The callback ignores answers for any url but the
 * latest, so quick reuse in a list cannot show a stale picture. onDraw reads the radius on every
 * frame, so it applies to whatever picture is set.
 */
package com.valnezo.sdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixdetec.bqmmsdk.image.ImageLoader;
import com.valnezo.sdk.visible.image.state.LoadState;

/**
 * A picture from the store's cloud (a GIF search result, an avatar), loaded by url at a given size,
 * with rounded corners when asked. getState tells whether it is ready.
 */
public class SearchResultView extends ImageView {

    public interface OnLoadListener {
        void onLoad(SearchResultView view, LoadState state);
    }

    private LoadState state = LoadState.IDLE;
    private String url;
    private int radius;
    /**
     * Reused on every draw so no path or rectangle is allocated per frame.
     */
    private final Path clip = new Path();
    private final RectF rect = new RectF();

    public SearchResultView(Context context) {
        this(context, null);
    }

    public SearchResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public LoadState getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }

    /**
     * @param width  the size to show it at in pixels, or -1 to keep the layout's
     * @param radius corner radius in pixels
     * @param animated whether the picture is a GIF
     */
    public void load(final String url, int width, int height, int radius, boolean animated, final OnLoadListener listener) {
        this.url = url;
        this.radius = radius;
        // With layout params, the size is written into them and a layout is requested. Without
        // them, it can only be set as a minimum size, which measuring may exceed.
        if (width > 0 && height > 0 && getLayoutParams() != null) {
            getLayoutParams().width = width;
            getLayoutParams().height = height;
            requestLayout();
        } else if (width > 0 && height > 0) {
            setMinimumWidth(width);
            setMinimumHeight(height);
        }
        state = LoadState.LOADING;
        // Clearing here stops a reused view from showing the previous url's picture while the new
        // one loads.
        setImageDrawable(null);
        ImageLoader.loadBitmap(url, new ImageLoader.Callback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                // Also returns when url is null, which leaves the state LOADING and the listener
                // uncalled.
                if (url == null || !url.equals(SearchResultView.this.url)) {
                    return;
                }
                if (bitmap != null) {
                    setImageBitmap(bitmap);
                    state = LoadState.READY;
                } else {
                    state = LoadState.FAILED;
                }
                if (listener != null) {
                    listener.onLoad(SearchResultView.this, state);
                }
            }
        });
    }

    public void loadImage(String url, int width, int height, OnLoadListener listener) {
        load(url, width, height, 0, false, listener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius > 0) {
            rect.set(0, 0, getWidth(), getHeight());
            clip.reset();
            clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(clip);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
