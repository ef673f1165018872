/*
 * Binds the location screen's header, map and address views to the activity's fields, and sends
 * clicks on the back icon and the locate button to onViewClick. The clickable views are kept here
 * so that unbind can remove their listeners along with clearing every bound field.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

import vip.songzi.chat.R;

public class ToLocationActivity_ViewBinding implements Unbinder {
  private ToLocationActivity target;

  private View preVBackView;

  private View locatbtView;

  public ToLocationActivity_ViewBinding(ToLocationActivity target) {
    // Looks views up under the window's decor view, so the content view has to be set first.
    this(target, target.getWindow().getDecorView());
  }

  public ToLocationActivity_ViewBinding(final ToLocationActivity target, View source) {
    this.target = target;

    View view;
    // This view is both stored in a field and wired for clicks, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
    // The MapView is bound here, but its lifecycle calls are made by the activity itself.
    target.amapview = Utils.findRequiredViewAsType(source, R.id.amapview, "field 'amapview'", MapView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvAddr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tvAddr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.locatbt, "field 'locatbt' and method 'onViewClick'");
    target.locatbt = Utils.castView(view, R.id.locatbt, "field 'locatbt'", Button.class);
    locatbtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ToLocationActivity target = this.target;
    // Releasing twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.preTvTitle = null;
    target.right = null;
    target.amapview = null;
    target.tvLocation = null;
    target.tvAddr = null;
    target.locatbt = null;

    // Detaching the listeners drops their hold on the activity before the view references are
    // cleared.
    preVBackView.setOnClickListener(null);
    preVBackView = null;
    locatbtView.setOnClickListener(null);
    locatbtView = null;
  }
}
