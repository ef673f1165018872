/*
 * Binds an InnerViewHolder's fields to child views of a source view by id and clears them again on
 * unbind. The constructor looks up four required views; unbind may run only once for each binding,
 * and a second call throws.
 */
package vip.songzi.chat.view.calendar;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class InnerViewHolder_ViewBinding implements Unbinder {
    private InnerViewHolder target;

    public InnerViewHolder_ViewBinding(InnerViewHolder target, View source) {
        this.target = target;

        target.leftView = Utils.findRequiredView(source, R.id.left_view, "field 'leftView'");
        target.rightView = Utils.findRequiredView(source, R.id.right_view, "field 'rightView'");
        // Only the date view is cast to TextView; the other three stay plain views.
        target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
        target.dot = Utils.findRequiredView(source, R.id.dot, "field 'dot'");
    }

    @Override
    public void unbind() {
        InnerViewHolder target = this.target;
        // A repeat unbind is an error rather than a silent no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leftView = null;
        target.rightView = null;
        target.date = null;
        target.dot = null;
    }
}
