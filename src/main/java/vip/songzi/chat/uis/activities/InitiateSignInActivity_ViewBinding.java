/*
 * Binds InitiateSignInActivity's back button, send view and two time labels. Clicks on the back
 * button, the send view and the two time rows are all routed to the activity's onClick. The four
 * clickable views are kept here so that unbind can remove their listeners after nulling the
 * activity's fields. unbind can be called only once.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class InitiateSignInActivity_ViewBinding implements Unbinder {
  private InitiateSignInActivity target;

  private View preVBackView;

  private View okView;

  private View rlSignHoursView;

  private View rlSignEndView;

  /**
   * Looks views up under the window's decor view, so the content view must already be set.
   */
  public InitiateSignInActivity_ViewBinding(InitiateSignInActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InitiateSignInActivity_ViewBinding(final InitiateSignInActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
    target.tv_sign_time = Utils.findRequiredViewAsType(source, R.id.tv_sign_time, "field 'tv_sign_time'", TextView.class);
    // The two time rows have no activity field; only their listeners are bound, and each forwards
    // the row view so onClick can match its id.
    view = Utils.findRequiredView(source, R.id.rl_sign_hours, "method 'onClick'");
    rlSignHoursView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sign_end, "method 'onClick'");
    rlSignEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InitiateSignInActivity target = this.target;
    // Clearing target before anything else makes a repeated unbind throw here instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.ok = null;
    target.tv_end_time = null;
    target.tv_sign_time = null;

    // Listeners are removed so that a view outliving the activity no longer calls into it.
    preVBackView.setOnClickListener(null);
    preVBackView = null;
    okView.setOnClickListener(null);
    okView = null;
    rlSignHoursView.setOnClickListener(null);
    rlSignHoursView = null;
    rlSignEndView.setOnClickListener(null);
    rlSignEndView = null;
  }
}
