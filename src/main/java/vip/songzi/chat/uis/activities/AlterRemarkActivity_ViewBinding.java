/*
 * Connects AlterRemarkActivity's annotated fields to views in its layout and sends clicks on the
 * commit, back and label views to the activity's onClick. The constructor fills the fields and
 * attaches the listeners. unbind nulls the fields, detaches the listeners and may run only once.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class AlterRemarkActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    private AlterRemarkActivity target;

    /**
     * The three clickable views are held here so unbind can detach their listeners after the
     * activity's fields have been nulled.
     */
    private View viewRightCommit;
    private View viewLeftBack;
    private View viewLinearLabel;

    /**
     * Uses the window's decor view as the root, so the lookup covers the activity's whole view
     * tree.
     */
    public AlterRemarkActivity_ViewBinding(AlterRemarkActivity target) {
        this(target, target.getWindow()
                           .getDecorView());
    }

    public AlterRemarkActivity_ViewBinding(final AlterRemarkActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view has the wrong type; the
        // quoted text names the field in that error.
        target.title = Utils.findRequiredViewAsType(source, R.id.center_title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.right_commit, "field 'commit' and method 'onClick'");
        target.commit = Utils.castView(view, R.id.right_commit, "field 'commit'", TextView.class);
        viewRightCommit = view;
        // Butter Knife's debouncing listener drops a quick second click. That keeps a double tap
        // from running onClick twice, such as two commits.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.alterEdit = Utils.findRequiredViewAsType(source, R.id.alter_edit, "field 'alterEdit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.left_back, "field 'back' and method 'onClick'");
        target.back = Utils.castView(view, R.id.left_back, "field 'back'", ImageView.class);
        viewLeftBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_label, "field 'linear_label' and method 'onClick'");
        target.linear_label = Utils.castView(view, R.id.linear_label, "field 'linear_label'", LinearLayout.class);
        viewLinearLabel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.txt_label = Utils.findRequiredViewAsType(source, R.id.txt_label, "field 'txt_label'", TextView.class);
    }

    @Override
    public void unbind() {
        AlterRemarkActivity target = this.target;
        // A second unbind throws, because target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.commit = null;
        target.alterEdit = null;
        target.back = null;
        target.linear_label = null;
        target.txt_label = null;

        // Detaching the listeners drops their references to the activity.
        viewRightCommit.setOnClickListener(null);
        viewRightCommit = null;
        viewLeftBack.setOnClickListener(null);
        viewLeftBack = null;
        viewLinearLabel.setOnClickListener(null);
        viewLinearLabel = null;
    }
}
