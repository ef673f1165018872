/*
 * Binds the select-user screen's views to the activity's fields and routes taps on the ok button
 * and the back view to the activity's onClick. Views are looked up under a source view, which is
 * the window's decor view by default. unbind clears each field and listener it set.
 */
package vip.songzi.chat.audiovideo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class StartSelectUserActivity_ViewBinding implements Unbinder {
    private StartSelectUserActivity target;

    private View okClickView;
    private View backClickView;

    public StartSelectUserActivity_ViewBinding(StartSelectUserActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public StartSelectUserActivity_ViewBinding(final StartSelectUserActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a wrong view type fails here, with the quoted
        // field name in the error message.
        target.Recycler_head = Utils.findRequiredViewAsType(source, R.id.Recycler_head, "field 'Recycler_head'", RecyclerView.class);
        target.recycler_user = Utils.findRequiredViewAsType(source, R.id.recycler_user, "field 'recycler_user'", RecyclerView.class);
        target.search_edit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'search_edit'", EditText.class);

        View view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
        target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
        okClickView = view;
        // Debouncing listeners drop quick repeat taps before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onClick'");
        backClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        StartSelectUserActivity target = this.target;
        // A second unbind throws, because target is set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.Recycler_head = null;
        target.recycler_user = null;
        target.search_edit = null;
        target.ok = null;

        okClickView.setOnClickListener(null);
        okClickView = null;
        backClickView.setOnClickListener(null);
        backClickView = null;
    }
}
