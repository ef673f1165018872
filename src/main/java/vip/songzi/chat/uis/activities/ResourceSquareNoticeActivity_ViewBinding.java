/*
 * Binds the title text view, the refresh layout and the list of a ResourceSquareNoticeActivity to
 * its fields, and fails at once if a view is missing or has another type. unbind clears the same
 * three fields and throws if the bindings were already cleared. No click listeners are set here.
 */
package vip.songzi.chat.uis.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import vip.songzi.chat.R;

public class ResourceSquareNoticeActivity_ViewBinding implements Unbinder {
    private ResourceSquareNoticeActivity target;

    public ResourceSquareNoticeActivity_ViewBinding(ResourceSquareNoticeActivity target) {
        // Looks the views up under the window's decor view, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public ResourceSquareNoticeActivity_ViewBinding(ResourceSquareNoticeActivity target, View source) {
        this.target = target;

        target.pre_tv_title = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'pre_tv_title'", TextView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ResourceSquareNoticeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pre_tv_title = null;
        target.smartRefreshLayout = null;
        target.recyclerView = null;
    }
}
