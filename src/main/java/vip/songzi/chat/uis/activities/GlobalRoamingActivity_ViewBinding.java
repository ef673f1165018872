/*
 * Connects GlobalRoamingActivity to its layout: the constructor finds each view by ID under the
 * given root, stores it in the activity's fields and sends clicks on img_go, right and right2 to
 * the activity's onClick. unbind reverses this; a second unbind throws, and the fields are null
 * after it.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class GlobalRoamingActivity_ViewBinding implements Unbinder {
  private GlobalRoamingActivity target;

  private View imgGoView;

  private View rightClickView;

  private View right2ClickView;

  /**
   * Uses the window's decor view as the root, so the activity's layout must already be set.
   */
  public GlobalRoamingActivity_ViewBinding(GlobalRoamingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GlobalRoamingActivity_ViewBinding(final GlobalRoamingActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls fail with an exception naming the field when the ID is absent from
    // the layout.
    target.img_diqiu = Utils.findRequiredViewAsType(source, R.id.img_diqiu, "field 'img_diqiu'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_go, "field 'img_go' and method 'onClick'");
    target.img_go = Utils.castView(view, R.id.img_go, "field 'img_go'", ImageView.class);
    imgGoView = view;
    // Debounced listener: a second tap that arrives before the first is handled is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.img_fly = Utils.findRequiredViewAsType(source, R.id.img_fly, "field 'img_fly'", ImageView.class);
    target.txt_city = Utils.findRequiredViewAsType(source, R.id.txt_city, "field 'txt_city'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
    rightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.right2, "field 'right2' and method 'onClick'");
    target.right2 = Utils.castView(view, R.id.right2, "field 'right2'", ImageView.class);
    right2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    GlobalRoamingActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_diqiu = null;
    target.img_go = null;
    target.img_fly = null;
    target.txt_city = null;
    target.right = null;
    target.right2 = null;

    // Listeners are removed so the views no longer reference the activity.
    imgGoView.setOnClickListener(null);
    imgGoView = null;
    rightClickView.setOnClickListener(null);
    rightClickView = null;
    right2ClickView.setOnClickListener(null);
    right2ClickView = null;
  }
}
