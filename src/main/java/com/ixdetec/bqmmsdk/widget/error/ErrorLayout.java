/*
 * Fills its area with a centred column holding a default message on a fixed background colour. A
 * tap anywhere on the layout hides it and runs the action set by setOnRetry; without one, taps do
 * nothing and the layout stays visible.
 */
package com.ixdetec.bqmmsdk.widget.error;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shown over a keyboard page that could not load: a message; tapping it retries.
 */
public class ErrorLayout extends LinearLayout {

    private final TextView messageView;
    private Runnable retry;

    public ErrorLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFF4F4F4);
        messageView = new TextView(context);
        messageView.setTextColor(0xFF999999);
        // setTextSize(float) takes scaled pixels, so the message follows the user's font size
        // setting.
        messageView.setTextSize(14);
        messageView.setText("加载失败，点击重试");
        addView(messageView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retry != null) {
                    // Hidden before the retry runs, so a retry that fails at once can show it
                    // again without being undone.
                    setVisibility(GONE);
                    retry.run();
                }
            }
        });
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setOnRetry(Runnable retry) {
        this.retry = retry;
    }
}
