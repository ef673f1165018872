/*
 * Binds PersonChatActivity's two top icons and its private container from a source view, and sends
 * debounced icon clicks to onViewClicked. unbind reverses this by clearing the fields and
 * listeners, then lets the superclass release its own bindings.
 */
package vip.songzi.chat.sim.activitys;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class PersonChatActivity_ViewBinding extends SimChatBaseActivity_ViewBinding {
    private PersonChatActivity target;

    private View chatTopSecretView;
    private View chatTopLockView;

    @UiThread
    public PersonChatActivity_ViewBinding(PersonChatActivity target) {
        // With no source view given, the window's decor view is used as the root for the lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonChatActivity_ViewBinding(PersonChatActivity target, View source) {
        // The superclass binds the shared chat views before this constructor binds the ones
        // specific to PersonChatActivity.
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.chat_top_secret, "field 'chatTopSecret' and method 'onViewClicked'");
        target.chatTopSecret = Utils.castView(view, R.id.chat_top_secret, "field 'chatTopSecret'", ImageView.class);
        // The view is kept in a field so unbind can remove its click listener later.
        chatTopSecretView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.chat_top_lock, "field 'chatTopLock' and method 'onViewClicked'");
        target.chatTopLock = Utils.castView(view, R.id.chat_top_lock, "field 'chatTopLock'", ImageView.class);
        chatTopLockView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.sim_chat_private_contaienr = Utils.findRequiredViewAsType(source, R.id.sim_chat_private_contaienr, "field 'sim_chat_private_contaienr'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        PersonChatActivity target = this.target;
        // A second call to unbind throws, because target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.chatTopSecret = null;
        target.chatTopLock = null;
        target.sim_chat_private_contaienr = null;

        chatTopSecretView.setOnClickListener(null);
        chatTopSecretView = null;
        chatTopLockView.setOnClickListener(null);
        chatTopLockView = null;

        super.unbind();
    }
}
