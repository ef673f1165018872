/*
 * Binds the views of a ResourceSquareManagerActivity layout to its fields and sends taps on three
 * views to its onViewClicked method. The constructor looks up each view under the given root and
 * casts it, and fails at once if a view is missing or has another type. The clickable views are
 * kept in fields so unbind can later detach their listeners and clear each field it set; a second
 * unbind throws.
 */
package vip.songzi.chat.uis.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import vip.songzi.chat.R;

public class ResourceSquareManagerActivity_ViewBinding implements Unbinder {
    private ResourceSquareManagerActivity target;

    /**
     * Kept only so unbind can remove the click listener attached to each of these views.
     */
    private View view2131363152;
    private View view2131363239;
    private View view2131362580;

    public ResourceSquareManagerActivity_ViewBinding(ResourceSquareManagerActivity target) {
        // Uses the window's decor view as the root, so the activity's content must already be set
        // or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public ResourceSquareManagerActivity_ViewBinding(final ResourceSquareManagerActivity target, View source) {
        this.target = target;

        View view;
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.pre_tv_title = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'pre_tv_title'", TextView.class);
        // The view with id ok both fills tv_release and receives clicks, so it is fetched untyped
        // first and then cast.
        view = Utils.findRequiredView(source, R.id.ok, "field 'tv_release' and method 'onViewClicked'");
        target.tv_release = Utils.castView(view, R.id.ok, "field 'tv_release'", TextView.class);
        view2131363152 = view;
        // All three listeners pass the tapped view itself, so onViewClicked has to tell them apart
        // by the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onViewClicked'");
        view2131363239 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgV_recycle, "method 'onViewClicked'");
        view2131362580 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ResourceSquareManagerActivity target = this.target;
        // Guards against a second unbind, since the fields below would already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.smartRefreshLayout = null;
        target.recyclerView = null;
        target.pre_tv_title = null;
        target.tv_release = null;

        view2131363152.setOnClickListener(null);
        view2131363152 = null;
        view2131363239.setOnClickListener(null);
        view2131363239 = null;
        view2131362580.setOnClickListener(null);
        view2131362580 = null;
    }
}
