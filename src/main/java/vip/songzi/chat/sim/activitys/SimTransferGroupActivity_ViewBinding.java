/*
 * ButterKnife view binder for SimTransferGroupActivity, which fills the activity's @BindView
 * fields from its layout and clears them again. Each field is looked up by id and cast to its
 * declared type; a view that is missing or of the wrong type makes the lookup fail with an error
 * naming the field. unbind nulls every field once, and a second call throws.
 */
package vip.songzi.chat.sim.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;
import vip.songzi.chat.view.EditTextWithDel;

public class SimTransferGroupActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. Its null state is how a repeated unbind is
   * detected.
   */
  private SimTransferGroupActivity target;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set when
   * this runs.
   */
  public SimTransferGroupActivity_ViewBinding(SimTransferGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SimTransferGroupActivity_ViewBinding(SimTransferGroupActivity target, View source) {
    this.target = target;

    // Every view here is required. The quoted string only names the field in the error raised when
    // the lookup fails.
    target.preVBack = Utils.findRequiredViewAsType(source, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    target.edittext = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'edittext'", EditTextWithDel.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
    target.right2 = Utils.findRequiredViewAsType(source, R.id.right2, "field 'right2'", ImageView.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", TextView.class);
    target.llTitleRight = Utils.findRequiredViewAsType(source, R.id.ll_title_right, "field 'llTitleRight'", LinearLayout.class);
    target.relativeTitle = Utils.findRequiredViewAsType(source, R.id.relative_title, "field 'relativeTitle'", RelativeLayout.class);
    target.imageHead = Utils.findRequiredViewAsType(source, R.id.image_head, "field 'imageHead'", ImageView.class);
    target.simTransGroupHolder = Utils.findRequiredViewAsType(source, R.id.sim_trans_group_holder, "field 'simTransGroupHolder'", TextView.class);
    target.simTransGroupChoose = Utils.findRequiredViewAsType(source, R.id.sim_trans_group_choose, "field 'simTransGroupChoose'", LinearLayout.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", EditText.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", EditText.class);
    target.commit = Utils.findRequiredViewAsType(source, R.id.commit, "field 'commit'", Button.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.activityTransgerAccounts = Utils.findRequiredViewAsType(source, R.id.activity_transger_accounts, "field 'activityTransgerAccounts'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SimTransferGroupActivity target = this.target;
    // Clearing target first means any later unbind call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.preTvTitle = null;
    target.edittext = null;
    target.right = null;
    target.right2 = null;
    target.ok = null;
    target.llTitleRight = null;
    target.relativeTitle = null;
    target.imageHead = null;
    target.simTransGroupHolder = null;
    target.simTransGroupChoose = null;
    target.money = null;
    target.message = null;
    target.commit = null;
    target.tvBalance = null;
    target.activityTransgerAccounts = null;
  }
}
