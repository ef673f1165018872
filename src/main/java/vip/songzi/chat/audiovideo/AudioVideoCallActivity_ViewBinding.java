/*
 * Binds AudioVideoCallActivity's view fields from a root view and routes clicks on the decline,
 * accept and back views to its onViewClicked. The constructor does the binding, and unbind clears
 * the fields and detaches the click listeners.
 */
package vip.songzi.chat.audiovideo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class AudioVideoCallActivity_ViewBinding implements Unbinder {
  private AudioVideoCallActivity target;

  private View imgBtnCleanLeftView;
  private View imgBtnOkView;
  private View preVBackView;

  public AudioVideoCallActivity_ViewBinding(AudioVideoCallActivity target) {
    // The window's decor view is used as the lookup root, so the activity's content view must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AudioVideoCallActivity_ViewBinding(final AudioVideoCallActivity target, View source) {
    this.target = target;

    // Required lookups fail at bind time if the id is absent from the layout or the view has a
    // different type, rather than leaving a null field.
    target.linear_logo_user = Utils.findRequiredViewAsType(source, R.id.linear_logo_user, "field 'linear_logo_user'", LinearLayout.class);
    target.image_user_icon = Utils.findRequiredViewAsType(source, R.id.image_user_icon, "field 'image_user_icon'", ImageView.class);
    target.txt_user_name = Utils.findRequiredViewAsType(source, R.id.txt_user_name, "field 'txt_user_name'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_btn_clean_left, "field 'img_btn_clean_left' and method 'onViewClicked'");
    target.img_btn_clean_left = Utils.castView(view, R.id.img_btn_clean_left, "field 'img_btn_clean_left'", ImageView.class);
    // The view is kept so that unbind can detach its listener later.
    imgBtnCleanLeftView = view;
    // The debouncing listener drops a click that follows another too quickly, so a double tap on
    // accept does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_ok, "field 'img_btn_ok' and method 'onViewClicked'");
    target.img_btn_ok = Utils.castView(view, R.id.img_btn_ok, "field 'img_btn_ok'", ImageView.class);
    imgBtnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    // The back view is bound only for its click; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onViewClicked'");
    preVBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AudioVideoCallActivity target = this.target;
    // Calling unbind a second time throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linear_logo_user = null;
    target.image_user_icon = null;
    target.txt_user_name = null;
    target.img_btn_clean_left = null;
    target.img_btn_ok = null;
    target.recycler_view = null;

    // The listeners are cleared so that the views no longer reference the activity through the
    // anonymous listeners.
    imgBtnCleanLeftView.setOnClickListener(null);
    imgBtnCleanLeftView = null;
    imgBtnOkView.setOnClickListener(null);
    imgBtnOkView = null;
    preVBackView.setOnClickListener(null);
    preVBackView = null;
  }
}
