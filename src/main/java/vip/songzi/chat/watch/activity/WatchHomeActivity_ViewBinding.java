/*
 * Binds WatchHomeActivity's six text fields and attaches a debounced click listener to each of ten
 * controls. Every listener calls target.onViewClicked, which then dispatches on the view id. Each
 * clickable view is also held in its own field so unbind can detach its listener later. unbind
 * clears the fields and listeners and may run only once. A required id that is missing from the
 * layout makes its lookup fail in the constructor.
 */
package vip.songzi.chat.watch.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class WatchHomeActivity_ViewBinding implements Unbinder {
  private WatchHomeActivity target;

  private View backView;

  private View disConnectView;

  private View heartView;

  private View bloodPressureView;

  private View bloodOxygenView;

  private View sleepView;

  private View stepView;

  private View reminderView;

  private View switchView;

  private View firmwareView;

  @UiThread
  public WatchHomeActivity_ViewBinding(WatchHomeActivity target) {
    // Searches the decor view, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WatchHomeActivity_ViewBinding(final WatchHomeActivity target, View source) {
    this.target = target;

    View view;
    // Text fields use typed lookups. A missing id or a view of another class fails here, and the
    // quoted field name appears in the error message.
    target.pre_tv_title = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'pre_tv_title'", TextView.class);
    target.tv_deviceName = Utils.findRequiredViewAsType(source, R.id.tv_deviceName, "field 'tv_deviceName'", TextView.class);
    target.tv_deviceMac = Utils.findRequiredViewAsType(source, R.id.tv_deviceMac, "field 'tv_deviceMac'", TextView.class);
    target.tv_deviceVersion = Utils.findRequiredViewAsType(source, R.id.tv_deviceVersion, "field 'tv_deviceVersion'", TextView.class);
    target.tv_battery = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'tv_battery'", TextView.class);
    target.tv_walk = Utils.findRequiredViewAsType(source, R.id.tv_walk, "field 'tv_walk'", TextView.class);
    // Controls bound only for clicks get no activity field. The local view is reused for each
    // lookup, and its reference is moved into a dedicated field of this class.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onViewClicked'");
    backView = view;
    // All ten listeners forward to the same method, which tells them apart by view id. Adding a
    // control therefore means adding both a listener here and a case in onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A tap here reaches disConnect through onViewClicked. The unlinking itself is reported later
    // through the EventBus handler.
    view = Utils.findRequiredView(source, R.id.tv_disConnect, "method 'onViewClicked'");
    disConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_XinLv, "method 'onViewClicked'");
    heartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_XueYa, "method 'onViewClicked'");
    bloodPressureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_XueYang, "method 'onViewClicked'");
    bloodOxygenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ShuiMian, "method 'onViewClicked'");
    sleepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_JiBu, "method 'onViewClicked'");
    stepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_XinXiTiXing, "method 'onViewClicked'");
    reminderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_JiBenKaiGuan, "method 'onViewClicked'");
    switchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_GuJianShengJi, "method 'onViewClicked'");
    firmwareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WatchHomeActivity target = this.target;
    // Calling unbind a second time throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are nulled, any later use of the text fields from the activity throws a
    // NullPointerException.
    target.pre_tv_title = null;
    target.tv_deviceName = null;
    target.tv_deviceMac = null;
    target.tv_deviceVersion = null;
    target.tv_battery = null;
    target.tv_walk = null;

    // Detaching each listener drops the anonymous listener's reference to the activity before the
    // view field is cleared.
    backView.setOnClickListener(null);
    backView = null;
    disConnectView.setOnClickListener(null);
    disConnectView = null;
    heartView.setOnClickListener(null);
    heartView = null;
    bloodPressureView.setOnClickListener(null);
    bloodPressureView = null;
    bloodOxygenView.setOnClickListener(null);
    bloodOxygenView = null;
    sleepView.setOnClickListener(null);
    sleepView = null;
    stepView.setOnClickListener(null);
    stepView = null;
    reminderView.setOnClickListener(null);
    reminderView = null;
    switchView.setOnClickListener(null);
    switchView = null;
    firmwareView.setOnClickListener(null);
    firmwareView = null;
  }
}
