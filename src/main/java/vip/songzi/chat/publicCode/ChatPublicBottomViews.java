/*
 * A subclass of ChatBottomViews with no behavior of its own; its only constructor takes the
 * Context and AttributeSet that a layout inflater passes, so it can be declared in XML.
 */
package vip.songzi.chat.publicCode;

import android.content.Context;
import android.util.AttributeSet;

import vip.songzi.chat.uis.widgets.ChatBottomViews;

/**
 * 公众号聊天界面底部的“更多”面板（布局 activity_chat_public 里的 other_lv）：与单聊的面板相同，
 * 各项的编号见 ChatBottomViews，由 ChatBasePublicActivity 处理
 */
public class ChatPublicBottomViews extends ChatBottomViews {

    public ChatPublicBottomViews(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
