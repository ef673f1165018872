/*
 * Fills the activity's four view fields by id and routes clicks on the back view to onViewClicked.
 * unbind clears those fields and the click listener and can run only once.
 */
package vip.songzi.chat.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import vip.songzi.chat.R;

public class ResourceSquareRecycleManagerActivity_ViewBinding implements Unbinder {
    private ResourceSquareRecycleManagerActivity target;

    private View backView;

    @UiThread
    public ResourceSquareRecycleManagerActivity_ViewBinding(ResourceSquareRecycleManagerActivity target) {
        // Searches for views under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResourceSquareRecycleManagerActivity_ViewBinding(final ResourceSquareRecycleManagerActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has the wrong type; the quoted name
        // appears in that error.
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.pre_tv_title = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'pre_tv_title'", TextView.class);
        target.edt_search = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edt_search'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onViewClicked'");
        // Kept so unbind can detach the listener later.
        backView = view;
        // The debouncing listener drops rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ResourceSquareRecycleManagerActivity target = this.target;
        // A second unbind throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.smartRefreshLayout = null;
        target.recyclerView = null;
        target.pre_tv_title = null;
        target.edt_search = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
