/*
 * Connects SendCircleActivity's annotated fields to views in its layout. Six clickable views
 * (back, ok, and the address, all, at and video rows) go to the activity's single onViewClicked,
 * which tells them apart by view id. The constructors fill twelve fields and keep each clickable
 * view in a private field. unbind nulls the twelve fields, then detaches each listener through
 * those stored views, and it can run only once per binding.
 */
package vip.songzi.chat.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class SendCircleActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. unbind clears it, so a second call finds null and throws.
     */
    private SendCircleActivity target;

    /**
     * One stored view per clickable id, used only by unbind to remove that view's listener.
     */
    private View viewPreVBack;
    private View viewOk;
    private View viewRelativeAddress;
    private View viewRelativeAll;
    private View viewRelativeAt;
    private View viewRelativeVideo;

    @UiThread
    public SendCircleActivity_ViewBinding(SendCircleActivity target) {
        // Binds against the window's decor view, so each id is looked up across the whole activity
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SendCircleActivity_ViewBinding(final SendCircleActivity target, View source) {
        this.target = target;

        // Reused for each clickable view, which is found, cast into the activity field, stored and
        // given a listener before the next lookup overwrites it.
        View view;
        view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onViewClicked'");
        target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
        viewPreVBack = view;
        // Every listener forwards to the same onViewClicked, and the debouncing base drops a
        // repeat click that arrives before the first one is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onViewClicked'");
        target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
        viewOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The layout id content_et fills the field named editText, so changing either the id or
        // the field name means changing this lookup.
        target.editText = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'editText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.relative_address, "field 'relative_address' and method 'onViewClicked'");
        target.relative_address = Utils.castView(view, R.id.relative_address, "field 'relative_address'", RelativeLayout.class);
        viewRelativeAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.relative_all, "field 'relative_all' and method 'onViewClicked'");
        target.relative_all = Utils.castView(view, R.id.relative_all, "field 'relative_all'", RelativeLayout.class);
        viewRelativeAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.relative_at, "field 'relative_at' and method 'onViewClicked'");
        target.relative_at = Utils.castView(view, R.id.relative_at, "field 'relative_at'", RelativeLayout.class);
        viewRelativeAt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.relative_video, "field 'relative_video' and method 'onViewClicked'");
        target.relative_video = Utils.castView(view, R.id.relative_video, "field 'relative_video'", RelativeLayout.class);
        viewRelativeVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These four views get no listener, so unbind only nulls their fields.
        target.image_video = Utils.findRequiredViewAsType(source, R.id.image_video, "field 'image_video'", ImageView.class);
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
        target.recycler_view_lw = Utils.findRequiredViewAsType(source, R.id.recycler_view_lw, "field 'recycler_view_lw'", RecyclerView.class);
        target.txt_all_right = Utils.findRequiredViewAsType(source, R.id.txt_all_right, "field 'txt_all_right'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SendCircleActivity target = this.target;
        // Guards against a second unbind. target is cleared before anything else, so this check
        // fails on any later call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.preVBack = null;
        target.preTvTitle = null;
        target.ok = null;
        target.editText = null;
        target.relative_address = null;
        target.relative_all = null;
        target.relative_at = null;
        target.relative_video = null;
        target.image_video = null;
        target.recycler_view = null;
        target.recycler_view_lw = null;
        target.txt_all_right = null;

        // Each of the six stored views loses its listener and then its reference, so the binding
        // holds nothing from the layout afterwards.
        viewPreVBack.setOnClickListener(null);
        viewPreVBack = null;
        viewOk.setOnClickListener(null);
        viewOk = null;
        viewRelativeAddress.setOnClickListener(null);
        viewRelativeAddress = null;
        viewRelativeAll.setOnClickListener(null);
        viewRelativeAll = null;
        viewRelativeAt.setOnClickListener(null);
        viewRelativeAt = null;
        viewRelativeVideo.setOnClickListener(null);
        viewRelativeVideo = null;
    }
}
