/*
 * Wires ImagePagerActivity's layout into its fields and its click handling. The constructor looks
 * up each required view by id and casts it into the activity's matching field. Eight of those
 * views also get a debouncing listener that forwards the clicked view to the activity's
 * onViewClicked. The views that carry listeners are kept in this object's own fields, because
 * unbind needs them to remove the listeners after it has nulled the activity's fields. A binding
 * can be unbound only once, and a second unbind throws.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class ImagePagerActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how unbind detects a repeated call.
   */
  private ImagePagerActivity target;

  /**
   * Kept only so unbind can clear this view's click listener after the activity's own field has
   * been nulled.
   */
  private View preVBackView;

  private View btPariseView;

  private View btCommentView;

  private View tvCommentView;

  private View tvPariseView;

  private View txtDownView;

  private View sendIvView;

  private View llImageTopView;

  /**
   * Uses the window's decor view as the lookup root, so every id below must exist in the
   * activity's current content; the content view must already be set when this runs.
   */
  public ImagePagerActivity_ViewBinding(ImagePagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ImagePagerActivity_ViewBinding(final ImagePagerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method in this description if the
    // id is absent, instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    preVBackView = view;
    // The debouncing listener ignores clicks that come in rapid succession, so a double tap
    // reaches onViewClicked once; the clicked view itself is passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are looked up and cast in one step with
    // findRequiredViewAsType.
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.activityTitle = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activityTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_parise, "field 'btParise' and method 'onViewClicked'");
    target.btParise = Utils.castView(view, R.id.bt_parise, "field 'btParise'", Button.class);
    btPariseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_comment, "field 'btComment' and method 'onViewClicked'");
    target.btComment = Utils.castView(view, R.id.bt_comment, "field 'btComment'", Button.class);
    btCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'onViewClicked'");
    target.tvComment = Utils.castView(view, R.id.tv_comment, "field 'tvComment'", TextView.class);
    tvCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_parise, "field 'tvParise' and method 'onViewClicked'");
    target.tvParise = Utils.castView(view, R.id.tv_parise, "field 'tvParise'", TextView.class);
    tvPariseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.dtail = Utils.findRequiredViewAsType(source, R.id.dtail, "field 'dtail'", RelativeLayout.class);
    target.tvtext = Utils.findRequiredViewAsType(source, R.id.tvtext, "field 'tvtext'", TextView.class);
    target.titleNums = Utils.findRequiredViewAsType(source, R.id.title_nums, "field 'titleNums'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_down, "field 'txt_down' and method 'onViewClicked'");
    target.txt_down = Utils.castView(view, R.id.txt_down, "field 'txt_down'", TextView.class);
    txtDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field names differ from the ids here: edittextbody comes from editTextBodyLl and
    // editText from circleEt.
    target.edittextbody = Utils.findRequiredViewAsType(source, R.id.editTextBodyLl, "field 'edittextbody'", LinearLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.circleEt, "field 'editText'", EditText.class);
    // sendIv and ll_image_top only get a click listener, and no activity field is assigned for
    // them, so the View reference lives only in this binding.
    view = Utils.findRequiredView(source, R.id.sendIv, "method 'onViewClicked'");
    sendIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_image_top, "method 'onViewClicked'");
    llImageTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies and clears target first, so a second call hits the null check and throws instead of
    // running twice.
    ImagePagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references into the layout.
    target.preVBack = null;
    target.tvYear = null;
    target.tvTime = null;
    target.activityTitle = null;
    target.btParise = null;
    target.btComment = null;
    target.tvComment = null;
    target.tvParise = null;
    target.dtail = null;
    target.tvtext = null;
    target.titleNums = null;
    target.txt_down = null;
    target.edittextbody = null;
    target.editText = null;

    // Each listener is removed before its view reference is dropped, so a view that outlives the
    // activity no longer calls into it.
    preVBackView.setOnClickListener(null);
    preVBackView = null;
    btPariseView.setOnClickListener(null);
    btPariseView = null;
    btCommentView.setOnClickListener(null);
    btCommentView = null;
    tvCommentView.setOnClickListener(null);
    tvCommentView = null;
    tvPariseView.setOnClickListener(null);
    tvPariseView = null;
    txtDownView.setOnClickListener(null);
    txtDownView = null;
    sendIvView.setOnClickListener(null);
    sendIvView = null;
    llImageTopView.setOnClickListener(null);
    llImageTopView = null;
  }
}
