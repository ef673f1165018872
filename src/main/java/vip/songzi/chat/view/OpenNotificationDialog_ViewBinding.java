/*
 * ButterKnife binding for OpenNotificationDialog that finds the dialog's views in a source view
 * and stores two of them in its fields. It routes clicks on three views to onViewClicked through
 * debouncing listeners. unbind clears all of this and may run only once.
 */
package vip.songzi.chat.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class OpenNotificationDialog_ViewBinding implements Unbinder {
  private OpenNotificationDialog target;

  private View viewTvMoreSetting;

  private View viewTvOpen;

  private View viewImgVClose;

  public OpenNotificationDialog_ViewBinding(OpenNotificationDialog target) {
    // Uses the window's decor view as the search root, whereas ButterKnife.bind in the dialog
    // passes the freshly inflated view.
    this(target, target.getWindow().getDecorView());
  }

  public OpenNotificationDialog_ViewBinding(final OpenNotificationDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, so the layout must contain every id bound here.
    view = Utils.findRequiredView(source, R.id.tv_moreSetting, "field 'tv_moreSetting' and method 'onViewClicked'");
    target.tv_moreSetting = Utils.castView(view, R.id.tv_moreSetting, "field 'tv_moreSetting'", TextView.class);
    viewTvMoreSetting = view;
    // Debounced, so rapid repeated taps are not all forwarded to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rll_photo = Utils.findRequiredViewAsType(source, R.id.rll_photo, "field 'rll_photo'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_open, "method 'onViewClicked'");
    viewTvOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgV_close, "method 'onViewClicked'");
    viewImgVClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OpenNotificationDialog target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_moreSetting = null;
    target.rll_photo = null;

    viewTvMoreSetting.setOnClickListener(null);
    viewTvMoreSetting = null;
    viewTvOpen.setOnClickListener(null);
    viewTvOpen = null;
    viewImgVClose.setOnClickListener(null);
    viewImgVClose = null;
  }
}
