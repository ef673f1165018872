/*
 * Connects SendAAActivity's annotated fields to views in its layout and sends the back and confirm
 * clicks to its onViewClicked. The constructors look up each view by id, store it in the
 * activity's field and keep the two clickable views. unbind undoes this by nulling the fields and
 * removing the listeners, and it may run only once per binding.
 */
package vip.songzi.chat.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yuyh.library.view.image.CircleImageView;

import vip.songzi.chat.R;

public class SendAAActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. unbind sets this to null, so a second unbind call throws.
     */
    private SendAAActivity target;

    /**
     * Kept so unbind can detach the click listeners after the activity's fields are cleared.
     */
    private View viewPreVBack;
    private View viewSureBt;

    @UiThread
    public SendAAActivity_ViewBinding(SendAAActivity target) {
        // Uses the window's decor view as the root, so each id below is searched across the whole
        // activity window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SendAAActivity_ViewBinding(final SendAAActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception naming the field if the layout lacks the id, so a
        // missing view fails at bind time instead of causing a later null.
        view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
        target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
        viewPreVBack = view;
        // ButterKnife's debouncing listener drops a repeat click that arrives before the first
        // click's handling has finished on the main thread, so a fast double tap calls
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", CircleImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvDiscribe = Utils.findRequiredViewAsType(source, R.id.tv_discribe, "field 'tvDiscribe'", TextView.class);
        target.edNums = Utils.findRequiredViewAsType(source, R.id.ed_nums, "field 'edNums'", EditText.class);
        target.edMoney = Utils.findRequiredViewAsType(source, R.id.ed_money, "field 'edMoney'", EditText.class);
        target.edContent = Utils.findRequiredViewAsType(source, R.id.ed_content, "field 'edContent'", EditText.class);
        view = Utils.findRequiredView(source, R.id.sure_bt, "field 'sureBt' and method 'onViewClicked'");
        target.sureBt = Utils.castView(view, R.id.sure_bt, "field 'sureBt'", Button.class);
        viewSureBt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvAmtMoney = Utils.findRequiredViewAsType(source, R.id.tv_amtmoney, "field 'tvAmtMoney'", TextView.class);
        target.tvAmtNums = Utils.findRequiredViewAsType(source, R.id.tv_amtnums, "field 'tvAmtNums'", TextView.class);
        target.relative_title = Utils.findRequiredViewAsType(source, R.id.relative_title, "field 'relative_title'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SendAAActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.preVBack = null;
        target.imgIcon = null;
        target.tvName = null;
        target.tvDiscribe = null;
        target.edNums = null;
        target.edMoney = null;
        target.edContent = null;
        target.sureBt = null;
        target.tvAmtMoney = null;
        target.tvAmtNums = null;
        target.relative_title = null;

        // Listeners are removed through the stored views because the matching activity fields were
        // nulled above.
        viewPreVBack.setOnClickListener(null);
        viewPreVBack = null;
        viewSureBt.setOnClickListener(null);
        viewSureBt = null;
    }
}
