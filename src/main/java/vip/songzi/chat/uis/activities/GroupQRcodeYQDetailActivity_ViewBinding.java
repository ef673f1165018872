/*
 * Connects the activity's view fields to views in the layout and routes taps on tv_add and
 * pre_v_back to onViewClicked. The views are located under the given root, and a missing required
 * view fails at bind time. unbind reverses every assignment and listener.
 */
package vip.songzi.chat.uis.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class GroupQRcodeYQDetailActivity_ViewBinding implements Unbinder {
    private GroupQRcodeYQDetailActivity target;

    /**
     * Keep the two clickable views so unbind can detach their listeners. The first holds tv_add
     * and the second holds pre_v_back.
     */
    private View view2131364063;
    private View view2131363239;

    @UiThread
    public GroupQRcodeYQDetailActivity_ViewBinding(GroupQRcodeYQDetailActivity target) {
        // Uses the window's decor view as the search root, so it only finds views after the
        // activity's content view has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GroupQRcodeYQDetailActivity_ViewBinding(final GroupQRcodeYQDetailActivity target, View source) {
        this.target = target;

        View view;
        target.iv_group_head = Utils.findRequiredViewAsType(source, R.id.iv_group_head, "field 'iv_group_head'", ImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_add, "field 'tv_add' and method 'onViewClicked'");
        target.tv_add = Utils.castView(view, R.id.tv_add, "field 'tv_add'", TextView.class);
        view2131364063 = view;
        // DebouncingOnClickListener wraps the handler so that rapid repeat taps are dropped
        // instead of calling onViewClicked several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onViewClicked'");
        view2131363239 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        GroupQRcodeYQDetailActivity target = this.target;
        // A nulled target marks the binding as released, so a second unbind throws instead of
        // clearing things twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_group_head = null;
        target.tv_name = null;
        target.tv_num = null;
        target.tv_content = null;
        target.tv_state = null;
        target.tv_add = null;

        // Removing the listeners drops their references to the activity before the view fields are
        // released.
        view2131364063.setOnClickListener(null);
        view2131364063 = null;
        view2131363239.setOnClickListener(null);
        view2131363239 = null;
    }
}
