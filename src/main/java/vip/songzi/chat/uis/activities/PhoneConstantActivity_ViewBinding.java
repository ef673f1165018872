/*
 * Binds the three clickable views of PhoneConstantActivity's layout to its fields and sends their
 * clicks to the activity's onClick, which switches on the view id. The constructor must run before
 * any click can be handled. unbind can be called once; it clears the fields and detaches each
 * listener.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class PhoneConstantActivity_ViewBinding implements Unbinder {
    private PhoneConstantActivity target;

    /**
     * Held only so unbind can remove this view's listener; the same goes for the two fields after
     * it.
     */
    private View view2131231134;

    private View view2131231123;

    private View view2131231239;

    public PhoneConstantActivity_ViewBinding(PhoneConstantActivity target) {
        // Looks the ids up from the decor view, so the views may sit anywhere in the activity's
        // window.
        this(target, target.getWindow().getDecorView());
    }

    public PhoneConstantActivity_ViewBinding(final PhoneConstantActivity target, View source) {
        this.target = target;

        View view;
        // Throws an IllegalStateException with this description if the layout lacks
        // contact_layout, and castView throws if that view is not a RelativeLayout.
        view = Utils.findRequiredView(source, R.id.contact_layout, "field 'contact_layout' and method 'onClick'");
        target.contact_layout = Utils.castView(view, R.id.contact_layout, "field 'contact_layout'", RelativeLayout.class);
        view2131231134 = view;
        // The debouncing listener ignores quick repeated taps, so one tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_search, "field 'linear_search' and method 'onClick'");
        target.linear_search = Utils.castView(view, R.id.linear_search, "field 'linear_search'", LinearLayout.class);
        view2131231123 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'pre_v_back' and method 'onClick'");
        target.pre_v_back = Utils.castView(view, R.id.pre_v_back, "field 'pre_v_back'", ImageView.class);
        view2131231239 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PhoneConstantActivity target = this.target;
        // A second unbind throws, since the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contact_layout = null;
        target.linear_search = null;
        target.pre_v_back = null;

        // Removing the listeners drops the anonymous classes that capture target, so the views no
        // longer reach the activity.
        view2131231134.setOnClickListener(null);
        view2131231134 = null;
        view2131231123.setOnClickListener(null);
        view2131231123 = null;
        view2131231239.setOnClickListener(null);
        view2131231239 = null;
    }
}
