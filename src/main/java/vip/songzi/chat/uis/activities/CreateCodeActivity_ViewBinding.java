/*
 * Wires up CreateCodeActivity's views: the key input, two image views and two buttons. Clicks on
 * both buttons go to the activity's single clickListener, which can tell them apart by view id.
 * unbind clears the fields and removes both listeners.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class CreateCodeActivity_ViewBinding implements Unbinder {
  private CreateCodeActivity target;

  private View btnCreateCodeView;

  private View btnCreateCodeAndImgView;

  public CreateCodeActivity_ViewBinding(CreateCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreateCodeActivity_ViewBinding(final CreateCodeActivity target, View source) {
    this.target = target;

    View view;
    target.etCodeKey = Utils.findRequiredViewAsType(source, R.id.et_code_key, "field 'etCodeKey'", EditText.class);
    // This view is both stored in btnCreateCode and given a click handler, so it is looked up once
    // and cast separately.
    view = Utils.findRequiredView(source, R.id.btn_create_code, "field 'btnCreateCode' and method 'clickListener'");
    target.btnCreateCode = Utils.castView(view, R.id.btn_create_code, "field 'btnCreateCode'", Button.class);
    // Kept here so unbind can remove the listener later.
    btnCreateCodeView = view;
    // DebouncingOnClickListener filters out rapid repeated taps before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
    target.iv2Code = Utils.findRequiredViewAsType(source, R.id.iv_2_code, "field 'iv2Code'", ImageView.class);
    target.ivBarCode = Utils.findRequiredViewAsType(source, R.id.iv_bar_code, "field 'ivBarCode'", ImageView.class);
    // This button has no field in the activity, so the only reference to it is
    // btnCreateCodeAndImgView.
    view = Utils.findRequiredView(source, R.id.btn_create_code_and_img, "method 'clickListener'");
    btnCreateCodeAndImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CreateCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCodeKey = null;
    target.btnCreateCode = null;
    target.iv2Code = null;
    target.ivBarCode = null;

    // Removing the listeners stops the anonymous handlers, which hold the activity, from keeping
    // it referenced after unbind.
    btnCreateCodeView.setOnClickListener(null);
    btnCreateCodeView = null;
    btnCreateCodeAndImgView.setOnClickListener(null);
    btnCreateCodeAndImgView = null;
  }
}
