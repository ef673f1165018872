/*
 * Fallback content for feed items whose type has no dedicated holder: it inflates the default
 * message layout and always shows the same fixed "unknown message type" label, ignoring the item's
 * data.
 */
package vip.songzi.chat.dynamic.holder;

import android.widget.TextView;

import vip.songzi.chat.R;
import vip.songzi.chat.dynamic.base.DynamicViewHolderBase;

public class DynViewHolderDefault extends DynamicViewHolderBase {

    private TextView txt_name;

    @Override
    protected int getContentResId() {
        return R.layout.message_viewholder_default;
    }

    @Override
    protected void inflateContentView() {
        txt_name = (TextView) findViewById(R.id.txt_name);
    }

    @Override
    protected void bindContentView() {
        txt_name.setText("未知类型的消息");
    }

}
