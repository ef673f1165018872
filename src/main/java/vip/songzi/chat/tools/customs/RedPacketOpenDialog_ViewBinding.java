/*
 * Binds the dialog's views for ButterKnife. It looks up seven views by id and assigns them to the
 * dialog's package-private fields. unbind() clears them.
 */
package vip.songzi.chat.tools.customs;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class RedPacketOpenDialog_ViewBinding implements Unbinder {

    private RedPacketOpenDialog target;

    public RedPacketOpenDialog_ViewBinding(RedPacketOpenDialog target) {
        // Searches the window's decor view, so the dialog's content view must be set before
        // binding, as onCreate does.
        this(target, target.getWindow().getDecorView());
    }

    public RedPacketOpenDialog_ViewBinding(RedPacketOpenDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not the stated type; the string
        // names the field in that error.
        target.clean = Utils.findRequiredViewAsType(source, R.id.clean, "field 'clean'", TextView.class);
        target.userHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", ImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.redType = Utils.findRequiredViewAsType(source, R.id.red_type, "field 'redType'", TextView.class);
        target.redBeizhu = Utils.findRequiredViewAsType(source, R.id.red_beizhu, "field 'redBeizhu'", TextView.class);
        target.redOpen = Utils.findRequiredViewAsType(source, R.id.red_open, "field 'redOpen'", ImageView.class);
        target.llRedBg = Utils.findRequiredViewAsType(source, R.id.ll_red_bg, "field 'llRedBg'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        RedPacketOpenDialog target = this.target;
        // Only the first unbind clears the fields; clearing target makes a second call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clean = null;
        target.userHead = null;
        target.userName = null;
        target.redType = null;
        target.redBeizhu = null;
        target.redOpen = null;
        target.llRedBg = null;
    }
}
