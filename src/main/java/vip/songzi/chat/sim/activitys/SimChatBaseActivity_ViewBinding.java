/*
 * Connects a chat activity's fields to the views in its inflated layout and later releases them.
 * The constructor looks up each view by resource id under a root view, checks its type and stores
 * it in a field of the activity. unbind sets every one of those fields back to null, in the same
 * order they were bound. The activity must already have its content layout in place before
 * construction, and unbind must run at most once per binding.
 */
package vip.songzi.chat.sim.activitys;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valnezo.store.widget.DTStoreEditView;
import com.valnezo.store.widget.DTStoreKeyboard;

import vip.songzi.chat.R;
import vip.songzi.chat.sim.plugins.AudioRecorderFragment;
import vip.songzi.chat.sim.uis.SimRecycleListView;

/**
 * Holds the activity it bound so that unbind can reach the same fields later. A null target marks
 * a binding that has already been cleared.
 */
public class SimChatBaseActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared at the start of unbind. While it is non-null, the
     * activity's view fields still point at live views.
     */
    private SimChatBaseActivity target;

    /**
     * Uses the window's decor view as the search root, so every id below must be somewhere in the
     * activity's current view tree. If this runs before the layout is set, the first lookup fails.
     */
    public SimChatBaseActivity_ViewBinding(SimChatBaseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binds the views in a fixed order, and the first id that cannot be found stops construction.
     * Fields assigned before that point stay set on the activity.
     */
    public SimChatBaseActivity_ViewBinding(SimChatBaseActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType looks up the id under source and throws IllegalStateException if
        // no view is found or if it is not the given class. The quoted text names the field in
        // that error message.
        target.chatPanel = Utils.findRequiredViewAsType(source, R.id.sim_chat_panel, "field 'chatPanel'", LinearLayout.class);
        target.mMessageListView = Utils.findRequiredViewAsType(source, R.id.sim_chat_content, "field 'mMessageListView'", SimRecycleListView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.chat_msg_swipe, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.chatTitleName = Utils.findRequiredViewAsType(source, R.id.sim_chat_head_name, "field 'chatTitleName'", TextView.class);
        target.simChatHeadMore = Utils.findRequiredViewAsType(source, R.id.sim_chat_head_more, "field 'simChatHeadMore'", ImageView.class);
        target.simChatContentBg = Utils.findRequiredViewAsType(source, R.id.sim_chat_content_bg, "field 'simChatContentBg'", ImageView.class);
        target.simChatMainTitle = Utils.findRequiredViewAsType(source, R.id.sim_chat_main_title, "field 'simChatMainTitle'", RelativeLayout.class);
        target.simChatSubTitle = Utils.findRequiredViewAsType(source, R.id.sim_chat_sub_title, "field 'simChatSubTitle'", LinearLayout.class);
        target.simChatSubBtn = Utils.findRequiredViewAsType(source, R.id.sim_chat_sub_btn, "field 'simChatSubBtn'", TextView.class);
        target.simChatMenuMultiPanel = Utils.findRequiredViewAsType(source, R.id.sim_chat_menu_multi_panel, "field 'simChatMenuMultiPanel'", LinearLayout.class);
        target.simChatMultiTrans = Utils.findRequiredViewAsType(source, R.id.sim_chat_multi_trans, "field 'simChatMultiTrans'", LinearLayout.class);
        target.simChatMultiCollect = Utils.findRequiredViewAsType(source, R.id.sim_chat_multi_collect, "field 'simChatMultiCollect'", LinearLayout.class);
        target.simChatMultiDelete = Utils.findRequiredViewAsType(source, R.id.sim_chat_multi_delete, "field 'simChatMultiDelete'", LinearLayout.class);
        target.simChatMultiMore = Utils.findRequiredViewAsType(source, R.id.sim_chat_multi_more, "field 'simChatMultiMore'", LinearLayout.class);
        // Unlike most ids here, tv_avHint and tv_status have no sim_chat prefix, so renaming them
        // in the layout must be matched here.
        target.tv_avHint = Utils.findRequiredViewAsType(source, R.id.tv_avHint, "field 'tv_avHint'", TextView.class);
        // The six menu tab icons must all be ImageViews. A tab changed to a button or text view in
        // the layout fails the cast at this point.
        target.tab_voice = Utils.findRequiredViewAsType(source, R.id.sim_chat_menu_tab_voice, "field 'tab_voice'", ImageView.class);
        target.tab_photo = Utils.findRequiredViewAsType(source, R.id.sim_chat_menu_tab_photo, "field 'tab_photo'", ImageView.class);
        target.tab_pic = Utils.findRequiredViewAsType(source, R.id.sim_chat_menu_tab_pic, "field 'tab_pic'", ImageView.class);
        target.tab_red = Utils.findRequiredViewAsType(source, R.id.sim_chat_menu_tab_red, "field 'tab_red'", ImageView.class);
        target.tab_trans = Utils.findRequiredViewAsType(source, R.id.sim_chat_menu_tab_trans, "field 'tab_trans'", ImageView.class);
        target.tab_more = Utils.findRequiredViewAsType(source, R.id.sim_chat_menu_tab_more, "field 'tab_more'", ImageView.class);
        // The two red-packet pages and the red-packet buttons further down are all cast to
        // LinearLayout, so each must stay a LinearLayout or a subclass of it.
        target.redPage_1 = Utils.findRequiredViewAsType(source, R.id.sim_chat_menu_red_packet_1, "field 'redPage_1'", LinearLayout.class);
        target.redPage_2 = Utils.findRequiredViewAsType(source, R.id.sim_chat_menu_red_packet_2, "field 'redPage_2'", LinearLayout.class);
        // The emoji toggle is cast to CheckBox, so its checked state belongs to the widget itself.
        target.mKeyboardSwitch = Utils.findRequiredViewAsType(source, R.id.sim_chat_emoji_switch, "field 'mKeyboardSwitch'", CheckBox.class);
        // DTStoreEditView and DTStoreKeyboard come from the valnezo store widget library, so both
        // layout entries must use those classes for the cast to succeed.
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.sim_chat_send_content, "field 'mEditText'", DTStoreEditView.class);
        target.mKeyboard = Utils.findRequiredViewAsType(source, R.id.sim_chat_msg_input_box, "field 'mKeyboard'", DTStoreKeyboard.class);
        // findRequiredView only checks that the view exists and does not cast it. Any view type is
        // accepted for the input panel and the send button, so changing their types in the layout
        // cannot break binding.
        target.mTextInput = Utils.findRequiredView(source, R.id.sim_chat_input_panel, "field 'mTextInput'");
        target.sendBtn = Utils.findRequiredView(source, R.id.sim_chat_send_btn, "field 'sendBtn'");
        target.simChatToastTv = Utils.findRequiredViewAsType(source, R.id.sim_chat_toast_tv, "field 'simChatToastTv'", TextView.class);
        target.simChatToast = Utils.findRequiredViewAsType(source, R.id.sim_chat_toast, "field 'simChatToast'", RelativeLayout.class);
        target.simChatMenuRedPacketNormalBtn = Utils.findRequiredViewAsType(source, R.id.sim_chat_menu_red_packet_normal_btn, "field 'simChatMenuRedPacketNormalBtn'", LinearLayout.class);
        target.simChatMenuRedPacketOrderBtn = Utils.findRequiredViewAsType(source, R.id.sim_chat_menu_red_packet_order_btn, "field 'simChatMenuRedPacketOrderBtn'", LinearLayout.class);
        target.simChatMenuRedPacketNormalBtn2 = Utils.findRequiredViewAsType(source, R.id.sim_chat_menu_red_packet_normal_btn_2, "field 'simChatMenuRedPacketNormalBtn2'", LinearLayout.class);
        target.simChatMenuRedPacketOrderBtn2 = Utils.findRequiredViewAsType(source, R.id.sim_chat_menu_red_packet_order_btn_2, "field 'simChatMenuRedPacketOrderBtn2'", LinearLayout.class);
        target.simChatMenuRedPacketRandomBtn2 = Utils.findRequiredViewAsType(source, R.id.sim_chat_menu_red_packet_random_btn_2, "field 'simChatMenuRedPacketRandomBtn2'", LinearLayout.class);
        // The menu pager uses the support-library ViewPager class. A layout that switches to a
        // different pager class fails this cast.
        target.menuViewPager = Utils.findRequiredViewAsType(source, R.id.sim_chat_menu_viewpager, "field 'menuViewPager'", ViewPager.class);
        target.menuPageContainer = Utils.findRequiredViewAsType(source, R.id.sim_chat_menu_page_container, "field 'menuPageContainer'", LinearLayout.class);
        target.menuPanel = Utils.findRequiredViewAsType(source, R.id.sim_chat_menu_panel, "field 'menuPanel'", LinearLayout.class);
        target.simChatMask = Utils.findRequiredViewAsType(source, R.id.sim_chat_mask, "field 'simChatMask'", RelativeLayout.class);
        target.redPacketPanel = Utils.findRequiredViewAsType(source, R.id.sim_chat_redpacket_panel, "field 'redPacketPanel'", LinearLayout.class);
        // The voice panel is looked up as a view, so the element with this id must be an instance
        // of AudioRecorderFragment for the cast to pass.
        target.voicePanel = Utils.findRequiredViewAsType(source, R.id.sim_chat_voice_panel, "field 'voicePanel'", AudioRecorderFragment.class);
        // The back button is bound as an ImageView under the id sim_chat_back, which differs from
        // the field name btn_back.
        target.btn_back = Utils.findRequiredViewAsType(source, R.id.sim_chat_back, "field 'btn_back'", ImageView.class);
        target.newMsgContainer = Utils.findRequiredViewAsType(source, R.id.sim_chat_new_msg_container, "field 'newMsgContainer'", RelativeLayout.class);
        target.newMsgBtn = Utils.findRequiredViewAsType(source, R.id.sim_chat_new_msg_btn, "field 'newMsgBtn'", LinearLayout.class);
        // The command input container and its text are bound separately. Both ids must be present
        // even when that container is hidden.
        target.simChatCommandInputText = Utils.findRequiredViewAsType(source, R.id.sim_chat_command_input_text, "field 'simChatCommandInputText'", TextView.class);
        target.simChatCommandInput = Utils.findRequiredViewAsType(source, R.id.sim_chat_command_input, "field 'simChatCommandInput'", RelativeLayout.class);
        target.simChatNavBar = Utils.findRequiredViewAsType(source, R.id.sim_chat_nav_bar, "field 'simChatNavBar'", LinearLayout.class);
        // The public-account menu controls and the unable panel below are still required lookups.
        // They must exist in the layout even when that mode is not shown.
        target.simChatPublicMenuBtn = Utils.findRequiredViewAsType(source, R.id.sim_chat_public_menu_btn, "field 'simChatPublicMenuBtn'", ImageView.class);
        target.simChatPublicSwitchBtn = Utils.findRequiredViewAsType(source, R.id.sim_chat_public_switch_btn, "field 'simChatPublicSwitchBtn'", ImageView.class);
        target.simChatPublicMenuPanel = Utils.findRequiredViewAsType(source, R.id.sim_chat_public_menu_panel, "field 'simChatPublicMenuPanel'", LinearLayout.class);
        target.simChatPublicMenuBackBtn = Utils.findRequiredViewAsType(source, R.id.sim_chat_public_menu_back_btn, "field 'simChatPublicMenuBackBtn'", ImageView.class);
        target.simChatMenuUnablePanel = Utils.findRequiredViewAsType(source, R.id.sim_chat_menu_unable_panel, "field 'simChatMenuUnablePanel'", LinearLayout.class);
        target.simChatMenuUnableText = Utils.findRequiredViewAsType(source, R.id.sim_chat_menu_unable_text, "field 'simChatMenuUnableText'", TextView.class);
        // Last required lookup. Reaching the end means every listed id was found with the expected
        // type.
        target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    }

    /**
     * Releases the view references stored in the activity, leaving its fields null. Code that
     * reads these fields after this call gets null.
     */
    @Override
    public void unbind() {
        // Copies the target into a local variable so the field can be cleared before the view
        // fields are reset.
        SimChatBaseActivity target = this.target;
        // A second call, or a call after the target was cleared, throws instead of failing
        // silently. Callers must keep track of whether unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field resets, so the binding no longer refers to the activity once
        // this line has run.
        this.target = null;

        // Each field assigned in the constructor is nulled here, so the activity stops holding its
        // views. A new view field added to the constructor needs a matching line in this list.
        target.chatPanel = null;
        target.mMessageListView = null;
        target.refreshLayout = null;
        target.chatTitleName = null;
        target.simChatHeadMore = null;
        target.simChatContentBg = null;
        target.simChatMainTitle = null;
        target.simChatSubTitle = null;
        target.simChatSubBtn = null;
        target.simChatMenuMultiPanel = null;
        target.simChatMultiTrans = null;
        target.simChatMultiCollect = null;
        target.simChatMultiDelete = null;
        target.simChatMultiMore = null;
        target.tv_avHint = null;
        target.tab_voice = null;
        target.tab_photo = null;
        target.tab_pic = null;
        target.tab_red = null;
        target.tab_trans = null;
        target.tab_more = null;
        target.redPage_1 = null;
        target.redPage_2 = null;
        target.mKeyboardSwitch = null;
        target.mEditText = null;
        target.mKeyboard = null;
        target.mTextInput = null;
        target.sendBtn = null;
        target.simChatToastTv = null;
        target.simChatToast = null;
        target.simChatMenuRedPacketNormalBtn = null;
        target.simChatMenuRedPacketOrderBtn = null;
        target.simChatMenuRedPacketNormalBtn2 = null;
        target.simChatMenuRedPacketOrderBtn2 = null;
        target.simChatMenuRedPacketRandomBtn2 = null;
        target.menuViewPager = null;
        target.menuPageContainer = null;
        target.menuPanel = null;
        target.simChatMask = null;
        target.redPacketPanel = null;
        target.voicePanel = null;
        target.btn_back = null;
        target.newMsgContainer = null;
        target.newMsgBtn = null;
        target.simChatCommandInputText = null;
        target.simChatCommandInput = null;
        target.simChatNavBar = null;
        target.simChatPublicMenuBtn = null;
        target.simChatPublicSwitchBtn = null;
        target.simChatPublicMenuPanel = null;
        target.simChatPublicMenuBackBtn = null;
        target.simChatMenuUnablePanel = null;
        target.simChatMenuUnableText = null;
        // Last reset. It matches the final lookup in the constructor, so the two lists stay the
        // same length and in the same order.
        target.tv_status = null;
    }
}
