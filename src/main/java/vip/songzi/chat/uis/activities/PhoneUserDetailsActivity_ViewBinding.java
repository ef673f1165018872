/*
 * Binds PhoneUserDetailsActivity's views from its layout into its fields. Of the six views, only
 * yaoqing gets a debounced click listener that calls the activity's onClick; the others are only
 * found and cast. unbind can be called once; it nulls the fields and removes that listener.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class PhoneUserDetailsActivity_ViewBinding implements Unbinder {
    private PhoneUserDetailsActivity target;

    /**
     * Kept only so unbind can detach the invite button's listener.
     */
    private View view2131230987;

    public PhoneUserDetailsActivity_ViewBinding(PhoneUserDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PhoneUserDetailsActivity_ViewBinding(final PhoneUserDetailsActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws an IllegalStateException naming the field if the id is missing or the
        // view has a different type.
        target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
        target.weikai = Utils.findRequiredViewAsType(source, R.id.weikai, "field 'weikai'", TextView.class);
        view = Utils.findRequiredView(source, R.id.yaoqing, "field 'yaoqing' and method 'onClick'");
        target.yaoqing = Utils.castView(view, R.id.yaoqing, "field 'yaoqing'", Button.class);
        view2131230987 = view;
        // Debouncing keeps a quick double tap from opening two SMS composers and sending two
        // referrer requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.pre_v_back = Utils.findRequiredViewAsType(source, R.id.pre_v_back, "field 'pre_v_back'", ImageView.class);
    }

    @Override
    public void unbind() {
        PhoneUserDetailsActivity target = this.target;
        // A repeated unbind fails here because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.head = null;
        target.name = null;
        target.number = null;
        target.weikai = null;
        target.yaoqing = null;
        target.pre_v_back = null;

        // Detaching the listener drops its captured reference to the activity.
        view2131230987.setOnClickListener(null);
        view2131230987 = null;
    }
}
