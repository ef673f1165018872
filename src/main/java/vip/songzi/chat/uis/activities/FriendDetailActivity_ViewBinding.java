/*
 * Binds FriendDetailActivity's layout views to its fields and sends clicks from seven of them to
 * the activity's single onClick method. Each clickable view is cast into its field and given a
 * debounced listener. Display-only views are just found and cast into their fields. unbind clears
 * all nineteen fields, then detaches the seven listeners, and throws IllegalStateException if
 * bindings were already cleared.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class FriendDetailActivity_ViewBinding implements Unbinder {
  private FriendDetailActivity target;

  /**
   * There is one reference per clickable view, kept apart from the activity fields so unbind can
   * still reach each view after those fields are nulled.
   */
  private View sureView;

  private View deleteView;

  private View preVBackView;

  private View imgView;

  private View rightView;

  private View relativeLabelView;

  private View albumView;

  public FriendDetailActivity_ViewBinding(FriendDetailActivity target) {
    // Uses the decor view as the search root; every required id must be present or construction
    // throws IllegalStateException.
    this(target, target.getWindow().getDecorView());
  }

  public FriendDetailActivity_ViewBinding(final FriendDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each clickable view is looked up once, cast to its field type, then given a listener. If the
    // view's actual class does not match the requested type, castView throws.
    view = Utils.findRequiredView(source, R.id.sure, "field 'sure' and method 'onClick'");
    target.sure = Utils.castView(view, R.id.sure, "field 'sure'", Button.class);
    sureView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // handles the re-enable it posts after the first, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven listeners share onClick, so the activity tells them apart by the view's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'onClick'");
    target.delete = Utils.castView(view, R.id.delete, "field 'delete'", Button.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'pre_v_back' and method 'onClick'");
    target.pre_v_back = Utils.castView(view, R.id.pre_v_back, "field 'pre_v_back'", ImageView.class);
    preVBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img, "field 'img' and method 'onClick'");
    target.img = Utils.castView(view, R.id.img, "field 'img'", ImageView.class);
    imgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These seven text views only display data. They get fields but no listener, so unbind has
    // nothing to detach for them.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", TextView.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
    target.sign = Utils.findRequiredViewAsType(source, R.id.sign, "field 'sign'", TextView.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", TextView.class);
    target.code_im = Utils.findRequiredViewAsType(source, R.id.code_im, "field 'code_im'", TextView.class);
    target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
    // relative_label is a RelativeLayout and album a LinearLayout, so any tap inside those
    // containers that a child does not consume goes to onClick.
    view = Utils.findRequiredView(source, R.id.relative_label, "field 'relative_label' and method 'onClick'");
    target.relative_label = Utils.castView(view, R.id.relative_label, "field 'relative_label'", RelativeLayout.class);
    relativeLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.album, "field 'album' and method 'onClick'");
    target.album = Utils.castView(view, R.id.album, "field 'album'", LinearLayout.class);
    albumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These are display-only images, likewise bound without listeners.
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", ImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img2'", ImageView.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.img3, "field 'img3'", ImageView.class);
    target.img_sex = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'img_sex'", ImageView.class);
    target.image_star_state = Utils.findRequiredViewAsType(source, R.id.image_star_state, "field 'image_star_state'", ImageView.class);
  }

  @Override
  public void unbind() {
    FriendDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call fail the check above instead of clearing
    // twice.
    this.target = null;

    target.sure = null;
    target.delete = null;
    target.pre_v_back = null;
    target.img = null;
    target.right = null;
    target.name = null;
    target.sex = null;
    target.city = null;
    target.sign = null;
    target.remark = null;
    target.code_im = null;
    target.label = null;
    target.relative_label = null;
    target.album = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.img_sex = null;
    target.image_star_state = null;

    // Listeners are removed through the saved references because the activity fields are already
    // null. This also releases the anonymous listeners that hold the activity.
    sureView.setOnClickListener(null);
    sureView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    preVBackView.setOnClickListener(null);
    preVBackView = null;
    imgView.setOnClickListener(null);
    imgView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    relativeLabelView.setOnClickListener(null);
    relativeLabelView = null;
    albumView.setOnClickListener(null);
    albumView = null;
  }
}
