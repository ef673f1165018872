/*
 * Finds each view that SimTransferDetailActivity's fields need under a root view, assigns it into
 * those fields, and clears them again on unbind. The one-argument constructor uses the activity
 * window's decor view as the root, and the two-argument one accepts any root view. Each lookup
 * goes through ButterKnife's Utils.findRequiredViewAsType, which fails at once if the id is absent
 * or the view has another type, and it names the quoted field in the error. unbind may run only
 * once, because it clears the target reference that a second call checks.
 */
package vip.songzi.chat.sim.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;
import vip.songzi.chat.view.EditTextWithDel;

public class SimTransferDetailActivity_ViewBinding implements Unbinder {
    /**
     * Bound activity. It is null after unbind, which is how a repeated unbind is detected.
     */
    private SimTransferDetailActivity target;

    @UiThread
    public SimTransferDetailActivity_ViewBinding(SimTransferDetailActivity target) {
        // Binding through the decor view requires the activity's content view to be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SimTransferDetailActivity_ViewBinding(SimTransferDetailActivity target, View source) {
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
        // These are the state panels and labels that the activity's refreshView switches between.
        // The activity sets listeners and layout on some of them right after binding, so each one
        // must be present in the content view.
        target.stateImg = Utils.findRequiredViewAsType(source, R.id.state_img, "field 'stateImg'", ImageView.class);
        target.stateTitle = Utils.findRequiredViewAsType(source, R.id.state_title, "field 'stateTitle'", TextView.class);
        target.simTransTimeout = Utils.findRequiredViewAsType(source, R.id.sim_trans_timeout, "field 'simTransTimeout'", LinearLayout.class);
        target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
        target.simTransWait = Utils.findRequiredViewAsType(source, R.id.sim_trans_wait, "field 'simTransWait'", LinearLayout.class);
        target.affirmReceive = Utils.findRequiredViewAsType(source, R.id.affirm_receive, "field 'affirmReceive'", TextView.class);
        target.stateHintReceiveNo = Utils.findRequiredViewAsType(source, R.id.state_hint_receive_no, "field 'stateHintReceiveNo'", TextView.class);
        target.stateHintReceived = Utils.findRequiredViewAsType(source, R.id.state_hint_received, "field 'stateHintReceived'", TextView.class);
        target.transferTime = Utils.findRequiredViewAsType(source, R.id.transfer_time, "field 'transferTime'", TextView.class);
        target.receiveTime = Utils.findRequiredViewAsType(source, R.id.receive_time, "field 'receiveTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SimTransferDetailActivity target = this.target;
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
        target.stateImg = null;
        target.stateTitle = null;
        target.simTransTimeout = null;
        target.money = null;
        target.simTransWait = null;
        target.affirmReceive = null;
        target.stateHintReceiveNo = null;
        target.stateHintReceived = null;
        target.transferTime = null;
        target.receiveTime = null;
    }
}
