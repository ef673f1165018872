/*
 * Binds the eight views of one circle-detail row onto the item holder and releases them later. The
 * constructor has to run with the row's inflated view before any holder field is read. unbind
 * nulls every field and can run only once, because target is cleared first and a second call
 * throws.
 */
package vip.songzi.chat.uis.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class CircleDetailAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private CircleDetailAdapter.ItemViewHolder target;

  public CircleDetailAdapter$ItemViewHolder_ViewBinding(CircleDetailAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the layout lacks the id or the view has another class, so the
    // layout and these field types must stay in step.
    target.imgUsericon = Utils.findRequiredViewAsType(source, R.id.img_usericon, "field 'imgUsericon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.imgContent = Utils.findRequiredViewAsType(source, R.id.img_content, "field 'imgContent'", ImageView.class);
    target.tvMycontent = Utils.findRequiredViewAsType(source, R.id.tv_mycontent, "field 'tvMycontent'", TextView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relative, "field 'relativeLayout'", RelativeLayout.class);
    target.imgPrasise = Utils.findRequiredViewAsType(source, R.id.img_prasise, "field 'imgPrasise'", ImageView.class);
  }

  @Override
  public void unbind() {
    CircleDetailAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind hit the check above.
    this.target = null;

    target.imgUsericon = null;
    target.tvName = null;
    target.tvContent = null;
    target.tvTime = null;
    target.imgContent = null;
    target.tvMycontent = null;
    target.relativeLayout = null;
    target.imgPrasise = null;
  }
}
