/*
 * Connects ImageCropViewActivity to its layout. It fills the image_bit and ok fields, and sends
 * clicks on the ok and pre_v_back views to the activity's onClick through debouncing listeners.
 * unbind removes those listeners and clears the fields.
 */
package vip.songzi.chat.utils;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edmodo.cropper.CropImageView;

import vip.songzi.chat.R;

public class ImageCropViewActivity_ViewBinding implements Unbinder {
  private ImageCropViewActivity target;

  private View view2131363152;

  private View view2131363239;

  public ImageCropViewActivity_ViewBinding(ImageCropViewActivity target) {
    // When no source view is given, the activity's window decor view is searched for the views.
    this(target, target.getWindow().getDecorView());
  }

  public ImageCropViewActivity_ViewBinding(final ImageCropViewActivity target, View source) {
    this.target = target;

    View view;
    target.image_bit = Utils.findRequiredViewAsType(source, R.id.image_bit, "field 'image_bit'", CropImageView.class);
    // The description string names the field and method in the error raised if the view is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    // The clicked views are kept so that unbind can remove their listeners.
    view2131363152 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onClick'");
    view2131363239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ImageCropViewActivity target = this.target;
    // A second call to unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image_bit = null;
    target.ok = null;

    view2131363152.setOnClickListener(null);
    view2131363152 = null;
    view2131363239.setOnClickListener(null);
    view2131363239 = null;
  }
}
