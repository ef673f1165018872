/*
 * Connects the incoming call screen's view fields to the layout by id and sends clicks on the
 * cancel button, the accept button and the ripple container to onViewClicked. It keeps the three
 * clickable views so unbind can detach their listeners, then clears every bound field. Calling
 * unbind a second time throws.
 */
package vip.songzi.chat.uis.activities;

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

public class AScallActivity_ViewBinding implements Unbinder {
  private AScallActivity target;

  private View imgCancleView;

  private View imgAsView;

  private View contentView;

  @UiThread
  public AScallActivity_ViewBinding(AScallActivity target) {
    // The window's decor view is used as the root, so lookups cover the whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AScallActivity_ViewBinding(final AScallActivity target, View source) {
    this.target = target;

    View view;
    target.imgFriendIcon = Utils.findRequiredViewAsType(source, R.id.img_friend_icon, "field 'imgFriendIcon'", CircleImageView.class);
    target.tvInvitation = Utils.findRequiredViewAsType(source, R.id.tv_invitation, "field 'tvInvitation'", TextView.class);
    // Fails with an exception naming the field and method if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.img_cancle, "field 'imgCancle' and method 'onViewClicked'");
    target.imgCancle = Utils.castView(view, R.id.img_cancle, "field 'imgCancle'", ImageView.class);
    imgCancleView = view;
    // The debouncing listener drops a click that follows too closely after the previous one, so a
    // double tap does not run accept or reject twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_as, "field 'imgAs' and method 'onViewClicked'");
    target.imgAs = Utils.castView(view, R.id.img_as, "field 'imgAs'", ImageView.class);
    imgAsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Clicks on the container also reach onViewClicked, whose switch has no case for this id, so
    // they do nothing.
    view = Utils.findRequiredView(source, R.id.content, "field 'content' and method 'onViewClicked'");
    target.content = Utils.castView(view, R.id.content, "field 'content'", RippleBackground.class);
    contentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AScallActivity target = this.target;
    // A null target marks bindings that have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgFriendIcon = null;
    target.tvInvitation = null;
    target.imgCancle = null;
    target.imgAs = null;
    target.content = null;
    target.tvName = null;

    // Removing the listeners drops their reference to the activity along with the view references.
    imgCancleView.setOnClickListener(null);
    imgCancleView = null;
    imgAsView.setOnClickListener(null);
    imgAsView = null;
    contentView.setOnClickListener(null);
    contentView = null;
  }
}
