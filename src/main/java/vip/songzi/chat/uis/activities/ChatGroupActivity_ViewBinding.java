/*
 * Binds the views of a ChatGroupActivity layout to the activity's fields and sends taps on
 * eighteen of those views to the activity's single onClick method, using Butter Knife's runtime
 * helpers. The constructor looks up each required view by resource id under a root view. It casts
 * the view to the widget type the field declares and stores it on the target. For clickable views
 * it also keeps a private reference and sets a debouncing click listener. unbind reverses this: it
 * clears the target's fields, detaches every listener and drops the kept references. It may run
 * only once per binding, because a second call throws.
 */
package vip.songzi.chat.uis.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

/**
 * The Unbinder contract lets the owner keep one handle and release every binding in a single call.
 * The owner is expected to call unbind once the activity's views are no longer used.
 */
public class ChatGroupActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, so it doubles as the "still bound" flag that unbind
     * checks.
     */
    private ChatGroupActivity target;

    /**
     * Each ClickView field holds the exact view a listener was set on. unbind needs these to
     * detach listeners, because the four ll_message views have no field on the target at all.
     */
    private View preVBackClickView;
    private View rightClickView;
    private View right1ClickView;
    private View right2ClickView;
    private View tvAiteClickView;
    private View linearBottomKlClickView;
    private View cancelClickView;
    private View txtNospickClickView;
    private View levelOkClickView;
    private View levelCleanClickView;
    private View relativeAudiovideoClickView;
    private View rlDownClickView;
    private View ivGroupYcClickView;
    private View slideSignInClickView;
    private View llMessageMoreClickView;
    private View llMessageDeleteClickView;
    private View llMessageCollowClickView;
    private View llMessageForwardClickView;

    /**
     * Uses the window's decor view as the search root, so ids are resolved across the whole
     * window. The content layout must already be set, or every required lookup fails.
     */
    public ChatGroupActivity_ViewBinding(ChatGroupActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup is required. If an id is missing from the hierarchy under source, construction
     * throws, and the fields set before that point stay assigned.
     */
    public ChatGroupActivity_ViewBinding(final ChatGroupActivity target, View source) {
        this.target = target;

        // One local is reused for each clickable view, because each view is both cast into a field
        // and registered for clicks.
        View view;
        // The description string is only used to build the error message when the id is absent or
        // the type is wrong.
        view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
        // castView checks the found view against ImageView. A layout change to another widget type
        // makes binding fail here rather than later in the activity.
        target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
        preVBackClickView = view;
        // The anonymous listener captures the final target parameter. Butter Knife's debouncing
        // listener drops further clicks until the main thread re-enables it, so a fast double tap
        // reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All bound clicks funnel into the same onClick(View), so the activity must tell
                // the sources apart by the view passed in, for example by its id.
                target.onClick(p0);
            }
        });
        // Views bound by findRequiredViewAsType get no listener; the lookup and the type check
        // happen in one call.
        target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
        target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
        rightClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.right1, "field 'right1' and method 'onClick'");
        target.right1 = Utils.castView(view, R.id.right1, "field 'right1'", ImageView.class);
        right1ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.right2, "field 'right2' and method 'onClick'");
        target.right2 = Utils.castView(view, R.id.right2, "field 'right2'", ImageView.class);
        right2ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The fourteen red0 to red13 image views are only looked up and stored. Any click handling
        // for them lives in the activity.
        target.red0 = Utils.findRequiredViewAsType(source, R.id.red_0, "field 'red0'", ImageView.class);
        target.red1 = Utils.findRequiredViewAsType(source, R.id.red_1, "field 'red1'", ImageView.class);
        target.red2 = Utils.findRequiredViewAsType(source, R.id.red_2, "field 'red2'", ImageView.class);
        target.red3 = Utils.findRequiredViewAsType(source, R.id.red_3, "field 'red3'", ImageView.class);
        target.red4 = Utils.findRequiredViewAsType(source, R.id.red_4, "field 'red4'", ImageView.class);
        target.red5 = Utils.findRequiredViewAsType(source, R.id.red_5, "field 'red5'", ImageView.class);
        target.red6 = Utils.findRequiredViewAsType(source, R.id.red_6, "field 'red6'", ImageView.class);
        target.red7 = Utils.findRequiredViewAsType(source, R.id.red_7, "field 'red7'", ImageView.class);
        target.red8 = Utils.findRequiredViewAsType(source, R.id.red_8, "field 'red8'", ImageView.class);
        target.red9 = Utils.findRequiredViewAsType(source, R.id.red_9, "field 'red9'", ImageView.class);
        target.red10 = Utils.findRequiredViewAsType(source, R.id.red_10, "field 'red10'", ImageView.class);
        target.red11 = Utils.findRequiredViewAsType(source, R.id.red_11, "field 'red11'", ImageView.class);
        target.red12 = Utils.findRequiredViewAsType(source, R.id.red_12, "field 'red12'", ImageView.class);
        target.red13 = Utils.findRequiredViewAsType(source, R.id.red_13, "field 'red13'", ImageView.class);
        // The tvAite view is cast to Button, not ImageView, so its layout element must be a Button
        // or a subclass of it.
        view = Utils.findRequiredView(source, R.id.tv_aite, "field 'tvAite' and method 'onClick'");
        target.tvAite = Utils.castView(view, R.id.tv_aite, "field 'tvAite'", Button.class);
        tvAiteClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // imgDelete has no click binding here, unlike the ll_message_delete view bound further
        // down.
        target.imgDelete = Utils.findRequiredViewAsType(source, R.id.imgdelete, "field 'imgDelete'", ImageView.class);
        // loading and loading_socket are two separate ProgressBar fields, and either can be shown
        // independently by the activity.
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
        target.loading_socket = Utils.findRequiredViewAsType(source, R.id.loading_socket, "field 'loading_socket'", ProgressBar.class);
        // A LinearLayout container is made clickable, so taps anywhere inside it, not consumed by
        // a child, reach onClick.
        view = Utils.findRequiredView(source, R.id.linear_bottom_kl, "field 'linear_bottom_kl' and method 'onClick'");
        target.linear_bottom_kl = Utils.castView(view, R.id.linear_bottom_kl, "field 'linear_bottom_kl'", LinearLayout.class);
        linearBottomKlClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.txt_kl_content = Utils.findRequiredViewAsType(source, R.id.txt_kl_content, "field 'txt_kl_content'", TextView.class);
        // The cancel view is a TextView acting as a button. It shares onClick with every other
        // bound view.
        view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
        target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
        cancelClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Container layouts are bound only so the activity can change their visibility or
        // contents, since none of them gets a listener.
        target.ll_chat_bottom = Utils.findRequiredViewAsType(source, R.id.ll_chat_bottom, "field 'll_chat_bottom'", LinearLayout.class);
        target.tongbao_utils = Utils.findRequiredViewAsType(source, R.id.tongbao_utils, "field 'tongbao_utils'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.txt_nospick, "field 'txt_nospick' and method 'onClick'");
        target.txt_nospick = Utils.castView(view, R.id.txt_nospick, "field 'txt_nospick'", TextView.class);
        txtNospickClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The relative_level_all container holds the level_ok and level_clean buttons bound next.
        // It is itself bound without a listener.
        target.relative_level_all = Utils.findRequiredViewAsType(source, R.id.relative_level_all, "field 'relative_level_all'", RelativeLayout.class);
        // level_ok and level_clean both reach the same onClick, so swapping their ids in the
        // layout swaps their behavior.
        view = Utils.findRequiredView(source, R.id.level_ok, "field 'level_ok' and method 'onClick'");
        target.level_ok = Utils.castView(view, R.id.level_ok, "field 'level_ok'", Button.class);
        levelOkClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This registration mirrors level_ok: it is kept in its own ClickView field so unbind can
        // detach it separately.
        view = Utils.findRequiredView(source, R.id.level_clean, "field 'level_clean' and method 'onClick'");
        target.level_clean = Utils.castView(view, R.id.level_clean, "field 'level_clean'", Button.class);
        levelCleanClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These text fields are display targets with no listeners, filled in by the activity.
        target.txt_audiovideo_num = Utils.findRequiredViewAsType(source, R.id.txt_audiovideo_num, "field 'txt_audiovideo_num'", TextView.class);
        target.tv_group_name = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tv_group_name'", TextView.class);
        target.tv_group_context = Utils.findRequiredViewAsType(source, R.id.tv_group_context, "field 'tv_group_context'", TextView.class);
        // The relative_audiovideo layout is clickable as a whole, and its count text,
        // txt_audiovideo_num, is bound separately just above.
        view = Utils.findRequiredView(source, R.id.relative_audiovideo, "field 'relative_audiovideo' and method 'onClick'");
        target.relative_audiovideo = Utils.castView(view, R.id.relative_audiovideo, "field 'relative_audiovideo'", RelativeLayout.class);
        relativeAudiovideoClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // rl_down gets a click listener, while rl_top, bound right after it, does not.
        view = Utils.findRequiredView(source, R.id.rl_down, "field 'rl_down' and method 'onClick'");
        target.rl_down = Utils.castView(view, R.id.rl_down, "field 'rl_down'", RelativeLayout.class);
        rlDownClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rl_top = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_top'", RelativeLayout.class);
        // iv_group_yc is cast to ImageView and registered for clicks like the header icons.
        view = Utils.findRequiredView(source, R.id.iv_group_yc, "field 'iv_group_yc' and method 'onClick'");
        target.iv_group_yc = Utils.castView(view, R.id.iv_group_yc, "field 'iv_group_yc'", ImageView.class);
        ivGroupYcClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.imageView_bg = Utils.findRequiredViewAsType(source, R.id.imageView_bg, "field 'imageView_bg'", ImageView.class);
        // slide_SignIn is a TextView that accepts clicks.
        view = Utils.findRequiredView(source, R.id.slide_SignIn, "field 'slide_SignIn' and method 'onClick'");
        target.slide_SignIn = Utils.castView(view, R.id.slide_SignIn, "field 'slide_SignIn'", TextView.class);
        slideSignInClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These layout and text views are stored without listeners. Their order here has no
        // effect, because each lookup is independent.
        target.ll_all_bg = Utils.findRequiredViewAsType(source, R.id.ll_all_bg, "field 'll_all_bg'", LinearLayout.class);
        target.bottom_container_ll = Utils.findRequiredViewAsType(source, R.id.bottom_container_ll, "field 'bottom_container_ll'", LinearLayout.class);
        target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", LinearLayout.class);
        target.tv_voice_bg1 = Utils.findRequiredViewAsType(source, R.id.tv_voice_bg1, "field 'tv_voice_bg1'", TextView.class);
        target.tv_voice_bg2 = Utils.findRequiredViewAsType(source, R.id.tv_voice_bg2, "field 'tv_voice_bg2'", TextView.class);
        // The RecyclerView is only located and cast here. Its adapter and layout manager must be
        // set by the activity.
        target.pulltorefreshrecyclerview_top = Utils.findRequiredViewAsType(source, R.id.pulltorefreshrecyclerview_top, "field 'pulltorefreshrecyclerview_top'", RecyclerView.class);
        target.iv_test_more = Utils.findRequiredViewAsType(source, R.id.iv_test_more, "field 'iv_test_more'", ImageView.class);
        // This view is bound for its click only, so no target field is assigned. The description
        // names just the method, and llMessageMoreClickView is the sole reference the binding
        // keeps.
        view = Utils.findRequiredView(source, R.id.ll_message_more, "method 'onClick'");
        llMessageMoreClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Delete, collow and forward follow the same click-only pattern. They must still exist in
        // the layout, because the lookup is required.
        view = Utils.findRequiredView(source, R.id.ll_message_delete, "method 'onClick'");
        llMessageDeleteClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_message_collow, "method 'onClick'");
        llMessageCollowClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_message_forward, "method 'onClick'");
        llMessageForwardClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears what the constructor set up, so the bound views and the activity stop referring to
     * each other.
     */
    @Override
    public void unbind() {
        // Takes a local copy so the target's fields can be cleared after the binding's own
        // reference is dropped.
        ChatGroupActivity target = this.target;
        // A second unbind finds target null and throws instead of silently doing nothing. Callers
        // must guard against calling it twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so the binding reads as unbound from this
        // point on.
        this.target = null;

        // Nulling each field means any activity code that runs after unbind and touches a view
        // fails fast instead of using a detached view.
        target.preVBack = null;
        target.preTvTitle = null;
        target.right = null;
        target.right1 = null;
        target.right2 = null;
        target.red0 = null;
        target.red1 = null;
        target.red2 = null;
        target.red3 = null;
        target.red4 = null;
        target.red5 = null;
        target.red6 = null;
        target.red7 = null;
        target.red8 = null;
        target.red9 = null;
        target.red10 = null;
        target.red11 = null;
        target.red12 = null;
        target.red13 = null;
        target.tvAite = null;
        target.imgDelete = null;
        target.loading = null;
        target.loading_socket = null;
        target.linear_bottom_kl = null;
        target.txt_kl_content = null;
        target.cancel = null;
        target.ll_chat_bottom = null;
        target.tongbao_utils = null;
        target.txt_nospick = null;
        target.relative_level_all = null;
        target.level_ok = null;
        target.level_clean = null;
        target.txt_audiovideo_num = null;
        target.tv_group_name = null;
        target.tv_group_context = null;
        target.relative_audiovideo = null;
        target.rl_down = null;
        target.rl_top = null;
        target.iv_group_yc = null;
        target.imageView_bg = null;
        target.slide_SignIn = null;
        target.ll_all_bg = null;
        target.bottom_container_ll = null;
        target.ll_title = null;
        target.tv_voice_bg1 = null;
        target.tv_voice_bg2 = null;
        target.pulltorefreshrecyclerview_top = null;
        target.iv_test_more = null;

        // Each listener captures the target activity. Removing it, and not just nulling the field,
        // stops a view that is still reachable from keeping the activity alive or calling onClick
        // on it.
        preVBackClickView.setOnClickListener(null);
        preVBackClickView = null;
        rightClickView.setOnClickListener(null);
        rightClickView = null;
        right1ClickView.setOnClickListener(null);
        right1ClickView = null;
        right2ClickView.setOnClickListener(null);
        right2ClickView = null;
        tvAiteClickView.setOnClickListener(null);
        tvAiteClickView = null;
        linearBottomKlClickView.setOnClickListener(null);
        linearBottomKlClickView = null;
        cancelClickView.setOnClickListener(null);
        cancelClickView = null;
        txtNospickClickView.setOnClickListener(null);
        txtNospickClickView = null;
        levelOkClickView.setOnClickListener(null);
        levelOkClickView = null;
        levelCleanClickView.setOnClickListener(null);
        levelCleanClickView = null;
        relativeAudiovideoClickView.setOnClickListener(null);
        relativeAudiovideoClickView = null;
        rlDownClickView.setOnClickListener(null);
        rlDownClickView = null;
        ivGroupYcClickView.setOnClickListener(null);
        ivGroupYcClickView = null;
        slideSignInClickView.setOnClickListener(null);
        slideSignInClickView = null;
        // The four ll_message views have no target field. These kept references are the only way
        // to reach their listeners, so they are detached here last.
        llMessageMoreClickView.setOnClickListener(null);
        llMessageMoreClickView = null;
        llMessageDeleteClickView.setOnClickListener(null);
        llMessageDeleteClickView = null;
        llMessageCollowClickView.setOnClickListener(null);
        llMessageCollowClickView = null;
        llMessageForwardClickView.setOnClickListener(null);
        llMessageForwardClickView = null;
    }
}
