/*
 * Attaches AuthorizationLoginActivity's view fields and login click handler to its layout, and
 * detaches them on unbind.
 */
package vip.songzi.chat.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class AuthorizationLoginActivity_ViewBinding implements Unbinder {
  private AuthorizationLoginActivity target;

  private View btnLoginView;

  public AuthorizationLoginActivity_ViewBinding(AuthorizationLoginActivity target) {
    // Binds against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AuthorizationLoginActivity_ViewBinding(final AuthorizationLoginActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time if the id is missing or has the wrong type.
    target.preVBack = Utils.findRequiredViewAsType(source, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.txt_phone = Utils.findRequiredViewAsType(source, R.id.txt_phone, "field 'txt_phone'", TextView.class);
    target.image_head = Utils.findRequiredViewAsType(source, R.id.image_head, "field 'image_head'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    btnLoginView = view;
    // The debouncing listener drops a tap that follows too closely after one already handled, so a
    // double tap starts only one token request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AuthorizationLoginActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.preTvTitle = null;
    target.txt_name = null;
    target.txt_phone = null;
    target.image_head = null;

    // Removing the listener stops the button from referring to the activity.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
