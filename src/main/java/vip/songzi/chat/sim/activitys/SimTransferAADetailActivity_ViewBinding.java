/*
 * Finds each view that SimTransferAADetailActivity's fields need under a root view, assigns it
 * into those fields, and clears the fields again on unbind. The one-argument constructor uses the
 * activity window's decor view as the root, and the two-argument one accepts any root view. Each
 * lookup goes through ButterKnife's Utils.findRequiredViewAsType, which fails at once if the id is
 * absent or the view has another type, and it names the quoted field in the error. unbind may run
 * only once, because it clears the target reference that a second call checks.
 */
package vip.songzi.chat.sim.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;
import vip.songzi.chat.view.EditTextWithDel;

public class SimTransferAADetailActivity_ViewBinding implements Unbinder {
    /**
     * Bound activity. It is null after unbind, which is how a repeated unbind is detected.
     */
    private SimTransferAADetailActivity target;

    @UiThread
    public SimTransferAADetailActivity_ViewBinding(SimTransferAADetailActivity target) {
        // Binding through the decor view requires setContentView to have run already, or no lookup
        // can succeed.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SimTransferAADetailActivity_ViewBinding(SimTransferAADetailActivity target, View source) {
        this.target = target;

        // Fields are filled in this order. If one lookup fails, the exception stops binding at
        // that field and leaves every later field unset.
        target.preVBack = Utils.findRequiredViewAsType(source, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
        target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
        target.edittext = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'edittext'", EditTextWithDel.class);
        target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
        target.right2 = Utils.findRequiredViewAsType(source, R.id.right2, "field 'right2'", ImageView.class);
        target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", TextView.class);
        target.llTitleRight = Utils.findRequiredViewAsType(source, R.id.ll_title_right, "field 'llTitleRight'", LinearLayout.class);
        target.relativeTitle = Utils.findRequiredViewAsType(source, R.id.relative_title, "field 'relativeTitle'", RelativeLayout.class);
        target.transAaHead = Utils.findRequiredViewAsType(source, R.id.trans_aa_head, "field 'transAaHead'", ImageView.class);
        target.transAaTime = Utils.findRequiredViewAsType(source, R.id.trans_aa_time, "field 'transAaTime'", TextView.class);
        target.transAaNick = Utils.findRequiredViewAsType(source, R.id.trans_aa_nick, "field 'transAaNick'", TextView.class);
        target.tvDiscribe = Utils.findRequiredViewAsType(source, R.id.tv_discribe, "field 'tvDiscribe'", TextView.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.txtNum = Utils.findRequiredViewAsType(source, R.id.txt_num, "field 'txtNum'", TextView.class);
        target.aaUsers = Utils.findRequiredViewAsType(source, R.id.aa_users, "field 'aaUsers'", RecyclerView.class);
        target.sureBt = Utils.findRequiredViewAsType(source, R.id.sure_bt, "field 'sureBt'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SimTransferAADetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so any later unbind hits the null check and
        // throws IllegalStateException.
        this.target = null;

        // Nulling each field drops the activity's references to the view tree.
        target.preVBack = null;
        target.preTvTitle = null;
        target.edittext = null;
        target.right = null;
        target.right2 = null;
        target.ok = null;
        target.llTitleRight = null;
        target.relativeTitle = null;
        target.transAaHead = null;
        target.transAaTime = null;
        target.transAaNick = null;
        target.tvDiscribe = null;
        target.tvMoney = null;
        target.tvContent = null;
        target.txtNum = null;
        target.aaUsers = null;
        target.sureBt = null;
    }
}
