/*
 * A dialog that shows a four-character random code and checks what the user types against it. show
 * generates the code once the window is up. A tap on the code, or a wrong answer, generates a new
 * one. The OK button compares ignoring case and surrounding spaces. On success the dialog stays
 * open and only the listener is told, so closing it is up to the listener.
 */
package vip.songzi.chat.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Random;

import vip.songzi.chat.R;

/**
 * 图形验证码：显示 4 位随机字符，输入一致回调 onSuccess，否则回调 onError 并换一个。点验证码也可换一个。
 */
public class CaptchaDialog extends Dialog implements View.OnClickListener {
    private static final String CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private final Random random = new Random();
    private final OnCaptchaListener listener;
    private TextView codeView;
    private EditText input;
    private String code;

    public CaptchaDialog(Context context, OnCaptchaListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features have to be requested before any
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_captcha);
        codeView = (TextView) findViewById(R.id.captcha_code);
        input = (EditText) findViewById(R.id.captcha_input);
        codeView.setOnClickListener(this);
        findViewById(R.id.captcha_ok).setOnClickListener(this);
        findViewById(R.id.captcha_cancel).setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        // refresh runs after super.show because the first show triggers onCreate, which is where
        // codeView and input are found.
        refresh();
    }

    private void refresh() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            // Each of the 4 characters is drawn independently, so repeats such as AA7K are
            // possible.
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        code = sb.toString();
        codeView.setText(code);
        // Clears any earlier attempt so that every new code starts with an empty box.
        input.setText("");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.captcha_code) {
            refresh();
        } else if (id == R.id.captcha_cancel) {
            dismiss();
        } else if (id == R.id.captcha_ok) {
            // code is null only before the first show. Typing " ab7k " matches the code AB7K.
            if (code != null && code.equalsIgnoreCase(input.getText().toString().trim())) {
                if (listener != null) {
                    listener.onSuccess();
                }
            } else {
                if (listener != null) {
                    listener.onError();
                }
                // A new code is generated after every wrong answer.
                refresh();
            }
        }
    }

    public interface OnCaptchaListener {
        void onSuccess();

        void onError();
    }
}
