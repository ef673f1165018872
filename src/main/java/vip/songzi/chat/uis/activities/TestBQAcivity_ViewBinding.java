/*
 * Connects a TestBQAcivity to its layout. The constructor finds four required views by id, stores
 * them in the activity's fields, and sends clicks on three of them to the activity's
 * onViewClicked. The three clickable views are also kept here, so unbind can detach their
 * listeners after it has cleared the activity's fields.
 */
package vip.songzi.chat.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnezo.store.widget.DTStoreEditView;
import com.valnezo.store.widget.DTStoreKeyboard;
import com.valnezo.store.widget.DTStoreMessageView;
import com.valnezo.store.widget.DTStoreSendButton;

import vip.songzi.chat.R;

public class TestBQAcivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and also the flag that makes a second unbind call throw.
   */
  private TestBQAcivity target;

  private View chatboxSendView;

  private View chatboxMessageView;

  private View chatMsgInputBoxView;

  @UiThread
  public TestBQAcivity_ViewBinding(TestBQAcivity target) {
    // The window's decor view is the search root, so this constructor must run after the
    // activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestBQAcivity_ViewBinding(final TestBQAcivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes this lookup throw instead of returning null. The description names both
    // the field and the method that need the view, so the error message says what depends on it.
    view = Utils.findRequiredView(source, R.id.chatbox_send, "field 'chatboxSend' and method 'onViewClicked'");
    target.chatboxSend = Utils.castView(view, R.id.chatbox_send, "field 'chatboxSend'", DTStoreSendButton.class);
    chatboxSendView = view;
    // The debouncing listener drops a click that arrives before an earlier click has been handled,
    // so a double tap gives one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chatbox_message, "field 'chatboxMessage' and method 'onViewClicked'");
    target.chatboxMessage = Utils.castView(view, R.id.chatbox_message, "field 'chatboxMessage'", DTStoreEditView.class);
    chatboxMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_msg_input_box, "field 'chatMsgInputBox' and method 'onViewClicked'");
    target.chatMsgInputBox = Utils.castView(view, R.id.chat_msg_input_box, "field 'chatMsgInputBox'", DTStoreKeyboard.class);
    chatMsgInputBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view is only bound as a field and gets no click listener, so there is no stored view to
    // detach in unbind.
    target.bvMessagetext = Utils.findRequiredViewAsType(source, R.id.bv_messagetext, "field 'bvMessagetext'", DTStoreMessageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestBQAcivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatboxSend = null;
    target.chatboxMessage = null;
    target.chatMsgInputBox = null;
    target.bvMessagetext = null;

    // These views are detached separately because the activity's fields were already cleared
    // above.
    chatboxSendView.setOnClickListener(null);
    chatboxSendView = null;
    chatboxMessageView.setOnClickListener(null);
    chatboxMessageView = null;
    chatMsgInputBoxView.setOnClickListener(null);
    chatMsgInputBoxView = null;
  }
}
