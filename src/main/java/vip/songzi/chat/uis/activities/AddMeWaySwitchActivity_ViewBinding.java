/*
 * Looks up the phone and QR code switches in AddMeWaySwitchActivity's layout and stores them in
 * its fields. No click handlers are bound here, because the activity attaches its own change
 * listeners. unbind clears both fields and throws if called twice.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class AddMeWaySwitchActivity_ViewBinding implements Unbinder {
  private AddMeWaySwitchActivity target;

  public AddMeWaySwitchActivity_ViewBinding(AddMeWaySwitchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddMeWaySwitchActivity_ViewBinding(AddMeWaySwitchActivity target, View source) {
    this.target = target;

    target.sh_phone = Utils.findRequiredViewAsType(source, R.id.sh_phone, "field 'sh_phone'", Switch.class);
    target.sh_qrcode = Utils.findRequiredViewAsType(source, R.id.sh_qrcode, "field 'sh_qrcode'", Switch.class);
  }

  @Override
  public void unbind() {
    AddMeWaySwitchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sh_phone = null;
    target.sh_qrcode = null;
  }
}
