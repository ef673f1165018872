/*
 * Binds views from the activity's layout into its fields and routes clicks on the back button, the
 * ok button and the group selector to the activity's onClick. The constructor looks up each view
 * by id and fails if one is absent. It keeps the three clickable views so unbind can detach their
 * listeners. unbind is meant to run once after construction, since a second call throws.
 */
package vip.songzi.chat.uis.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.widgets.sidebar.SideBar;

public class SelecteLocalFriendActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; null afterwards marks the bindings as cleared.
     */
    private SelecteLocalFriendActivity target;

    /**
     * Kept only so unbind can remove the click listener; the activity's own field holds the cast
     * view.
     */
    private View preVBackView;
    private View okView;
    private View selectorGroupView;

    public SelecteLocalFriendActivity_ViewBinding(SelecteLocalFriendActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public SelecteLocalFriendActivity_ViewBinding(final SelecteLocalFriendActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing; the description string names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
        target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
        preVBackView = view;
        // The debouncing listener ignores a click that arrives while an earlier one is still
        // pending, so rapid taps reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views with no click handler are found and cast in one step.
        target.list_friend = Utils.findRequiredViewAsType(source, R.id.list_friend, "field 'list_friend'", RecyclerView.class);
        target.friend_dialog = Utils.findRequiredViewAsType(source, R.id.friend_dialog, "field 'friend_dialog'", TextView.class);
        target.friend_sidebar = Utils.findRequiredViewAsType(source, R.id.friend_sidebar, "field 'friend_sidebar'", SideBar.class);
        view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
        target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.search_edit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'search_edit'", EditText.class);
        target.swipeRefreshWidget = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'swipeRefreshWidget'", SwipeRefreshLayout.class);

        view = Utils.findRequiredView(source, R.id.selector_group, "field 'selectorGroup' and method 'onClick'");
        target.selectorGroup = Utils.castView(view, R.id.selector_group, "field 'selectorGroup'", TextView.class);
        selectorGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SelecteLocalFriendActivity target = this.target;
        // Guards against a second unbind, which would otherwise call into listener fields already
        // set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.preVBack = null;
        target.list_friend = null;
        target.friend_dialog = null;
        target.friend_sidebar = null;
        target.ok = null;
        target.search_edit = null;
        target.swipeRefreshWidget = null;
        target.selectorGroup = null;
        target.ll_search = null;

        // Detaching the listeners removes their references to the activity, so it can be collected
        // even if the views outlive it.
        preVBackView.setOnClickListener(null);
        preVBackView = null;
        okView.setOnClickListener(null);
        okView = null;
        selectorGroupView.setOnClickListener(null);
        selectorGroupView = null;
    }
}
