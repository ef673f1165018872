/*
 * ButterKnife binder for AccountAdapter.MyViewHolder. The constructor looks up each annotated
 * TextView in the row view by id and assigns it to the holder. unbind sets those fields back to
 * null. Each binder can be unbound only once; a second call throws.
 */
package vip.songzi.chat.uis.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class AccountAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private AccountAdapter.MyViewHolder target;

  @UiThread
  public AccountAdapter$MyViewHolder_ViewBinding(AccountAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvpinzheng = Utils.findRequiredViewAsType(source, R.id.tvpinzheng, "field 'tvpinzheng'", TextView.class);
    target.tvTimes = Utils.findRequiredViewAsType(source, R.id.tv_times, "field 'tvTimes'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAmt = Utils.findRequiredViewAsType(source, R.id.tv_amt, "field 'tvAmt'", TextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountAdapter.MyViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binder no longer holds the
    // holder.
    this.target = null;

    target.tvTime = null;
    target.tvpinzheng = null;
    target.tvTimes = null;
    target.tvType = null;
    target.tvTitle = null;
    target.tvAmt = null;
    target.tvTitle2 = null;
    target.tvName = null;
  }
}
