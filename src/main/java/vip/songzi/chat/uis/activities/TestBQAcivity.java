/*
 * Sets the activity_test_bqacivity layout and binds four DTStore widget fields with ButterKnife.
 * After that it calls init, which has an empty body.
 */
package vip.songzi.chat.uis.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.valnezo.store.widget.DTStoreEditView;
import com.valnezo.store.widget.DTStoreKeyboard;
import com.valnezo.store.widget.DTStoreMessageView;
import com.valnezo.store.widget.DTStoreSendButton;

import vip.songzi.chat.R;

public class TestBQAcivity extends AppCompatActivity {

    DTStoreEditView chatboxMessage;
    DTStoreSendButton chatboxSend;
    DTStoreKeyboard chatMsgInputBox;
    DTStoreMessageView bvMessagetext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_bqacivity);
        // Binding has to come after setContentView, because the widget views exist only once the
        // layout has been inflated.
        ButterKnife.bind(this);
        init();
    }

    public void onViewClicked(View view) {
        view.getId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void init() {
    }
}
