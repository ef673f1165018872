/*
 * Assigns the activity's password field, hint and button from the given root view and forwards the
 * button's clicks to onClick. unbind clears those fields and the listener, and can run only once.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.yuyh.library.view.text.PasswordEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

/**
 * Binds the password field, the hint and the next/finish button of SetPayPasswordActivity; the button routes its click to onClick.
 */
public class SetPayPasswordActivity_ViewBinding implements Unbinder {
  private SetPayPasswordActivity target;

  private View nextFinishView;

  public SetPayPasswordActivity_ViewBinding(SetPayPasswordActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public SetPayPasswordActivity_ViewBinding(final SetPayPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.password_edit_text, "field 'passwordEditText'", PasswordEditText.class);
    target.hintContent = Utils.findRequiredViewAsType(source, R.id.hint_content, "field 'hintContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next_finish, "field 'nextFinish' and method 'onClick'");
    target.nextFinish = Utils.castView(view, R.id.next_finish, "field 'nextFinish'", Button.class);
    nextFinishView = view;
    // The debouncing listener filters rapid repeated clicks before forwarding one to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetPayPasswordActivity target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passwordEditText = null;
    target.hintContent = null;
    target.nextFinish = null;

    // Removing the listener drops the view's reference to the anonymous class that captures the
    // activity.
    nextFinishView.setOnClickListener(null);
    nextFinishView = null;
  }
}
