/*
 * Connects Maincallactivity's views and click handlers to its layout. The constructor finds each
 * required view by ID under the source view, stores it in the activity's package-private fields,
 * and routes clicks on the cancel and switch buttons to onViewClicked. unbind reverses this and
 * may be called only once.
 */
package vip.songzi.chat.callmain;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.skyfishjy.library.RippleBackground;
import com.yuyh.library.view.image.CircleImageView;

import vip.songzi.chat.R;

/**
 * Keeps the clickable views so that unbind can detach their listeners.
 */
public class  Maincallactivity_ViewBinding implements Unbinder {
  private Maincallactivity target;

  private View btCancleViewRef;
  private View tbSwitchViewRef;

  @UiThread
  public Maincallactivity_ViewBinding(Maincallactivity target) {
    // Without an explicit source view, IDs are searched in the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Maincallactivity_ViewBinding(final Maincallactivity target, View source) {
    this.target = target;

    View view;
    // A missing required view makes the lookup throw, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.bt_cancle, "field 'btCancle' and method 'onViewClicked'");
    target.btCancle = Utils.castView(view, R.id.bt_cancle, "field 'btCancle'", ImageView.class);
    btCancleViewRef = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so one tap
    // triggers onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCancle = Utils.findRequiredViewAsType(source, R.id.tv_cancle, "field 'tvCancle'", TextView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", CircleImageView.class);
    target.tvWiting = Utils.findRequiredViewAsType(source, R.id.tv_witing, "field 'tvWiting'", TextView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.content, "field 'background'", RippleBackground.class);
    view = Utils.findRequiredView(source, R.id.tb_switch, "field 'tbSwitch' and method 'onViewClicked'");
    target.tbSwitch = Utils.castView(view, R.id.tb_switch, "field 'tbSwitch'", ImageView.class);
    tbSwitchViewRef = view;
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
    Maincallactivity target = this.target;
    // A second unbind throws, because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btCancle = null;
    target.tvCancle = null;
    target.imgIcon = null;
    target.tvWiting = null;
    target.background = null;
    target.tbSwitch = null;

    // Detaching the listeners stops later clicks from calling onViewClicked on the released
    // activity.
    btCancleViewRef.setOnClickListener(null);
    btCancleViewRef = null;
    tbSwitchViewRef.setOnClickListener(null);
    tbSwitchViewRef = null;
  }
}
