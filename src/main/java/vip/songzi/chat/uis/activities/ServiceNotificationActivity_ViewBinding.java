/*
 * Binds ServiceNotificationActivity's views with ButterKnife. The constructor looks up the back
 * icon and the RecyclerView in the given root view, stores them in the activity's fields and sends
 * back-icon clicks to onViewClicked. unbind undoes this and may run only once; a second call
 * throws IllegalStateException.
 */
package vip.songzi.chat.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class ServiceNotificationActivity_ViewBinding implements Unbinder {
  private ServiceNotificationActivity target;

  private View preVBackView;

  @UiThread
  public ServiceNotificationActivity_ViewBinding(ServiceNotificationActivity target) {
    // The one-argument form uses the activity's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceNotificationActivity_ViewBinding(final ServiceNotificationActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    // Kept so unbind can detach the click listener.
    preVBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.new_friends_list = Utils.findRequiredViewAsType(source, R.id.new_friends_list, "field 'new_friends_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceNotificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.new_friends_list = null;

    // Detaches the listener so the view no longer calls into the activity.
    preVBackView.setOnClickListener(null);
    preVBackView = null;
  }
}
