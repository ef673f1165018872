/*
 * A popup menu for a session view, anchored to the given view. Each constructor passes its
 * arguments straight to the support-library PopupMenu, where gravity places the popup beside the
 * anchor and the style attribute and resource set its look.
 */
package vip.songzi.chat.tools.customs;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.view.MenuInflater;
import android.view.View;

import vip.songzi.chat.R;

public class SimSessionPopMenu extends PopupMenu {


    public SimSessionPopMenu(Context context, View anchor) {
        super(context, anchor);
    }

    public SimSessionPopMenu(Context context, View anchor, int gravity) {
        super(context, anchor, gravity);
    }

    public SimSessionPopMenu(Context context, View anchor, int gravity, int popupStyleAttr, int popupStyleRes) {
        super(context, anchor, gravity, popupStyleAttr, popupStyleRes);
    }


    private void initView() {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.popup_sim_session_menu, null);
    }


}
