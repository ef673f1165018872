/*
 * Extends GridView with a preview mode that startPreview turns on. While the mode is on,
 * onTouchEvent consumes every event instead of passing it to the grid, reports each new cell the
 * finger moves onto, and on lift or cancel turns the mode off and reports -1. Each report goes to
 * both listener callbacks.
 */
package com.ixdetec.bqmmsdk.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * A keyboard page's grid. After a long press on a cell (startPreview) the finger may slide: the
 * listener hears the cell under it, and -1 when the finger lifts.
 */
public class FaceGridView extends GridView {

    public interface FaceGridViewListener {
        /**
         * The previewed cell of an emoji page (-1: the preview ended).
         */
        default void onPreviewPosition(int position) {
        }

        /**
         * The long-pressed cell of a sticker page (-1: the press ended).
         */
        default void onGridLongPress(int position) {
        }
    }

    private FaceGridViewListener listener;
    private boolean previewing;
    /**
     * The last reported cell, so moves within the same cell are not reported twice.
     */
    private int previewPosition = -1;

    public FaceGridView(Context context) {
        super(context);
    }

    public void setFaceGridViewListener(FaceGridViewListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the same field as setFaceGridViewListener; whichever is called last wins.
     */
    public void setListener(FaceGridViewListener listener) {
        this.listener = listener;
    }

    /**
     * A long press began on that cell.
     */
    public void startPreview(int position) {
        previewing = true;
        // The starting cell itself is not reported; only a move onto a different cell triggers a
        // report.
        previewPosition = position;
    }

    public void notifyItemLongPress(int position) {
        startPreview(position);
    }

    public boolean isPreviewing() {
        return previewing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!previewing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                // Moves over gaps or outside any cell give INVALID_POSITION and are ignored, so
                // the last cell stays previewed.
                if (position != INVALID_POSITION && position != previewPosition) {
                    previewPosition = position;
                    report(position);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                previewing = false;
                previewPosition = -1;
                report(-1);
                return true;
            default:
                // Other actions, such as a second pointer, are consumed too, so the grid neither
                // scrolls nor clicks during a preview.
                return true;
        }
    }

    private void report(int position) {
        if (listener != null) {
            listener.onPreviewPosition(position);
            // Both callbacks fire for every report; a listener overrides the one that suits its
            // page, and the default methods do nothing.
            listener.onGridLongPress(position);
        }
    }
}
