package vip.songzi.chat.sim;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import vip.songzi.chat.R;
import vip.songzi.chat.sim.entitys.SimMsgAudio;
import vip.songzi.chat.sim.entitys.SimMsgAvCall;
import vip.songzi.chat.sim.entitys.SimMsgBurn;
import vip.songzi.chat.sim.entitys.SimMsgBurnNotice;
import vip.songzi.chat.sim.entitys.SimMsgFile;
import vip.songzi.chat.sim.entitys.SimMsgGroupInvite;
import vip.songzi.chat.sim.entitys.SimMsgImg;
import vip.songzi.chat.sim.entitys.SimMsgLocation;
import vip.songzi.chat.sim.entitys.SimMsgNotice;
import vip.songzi.chat.sim.entitys.SimMsgPersonCard;
import vip.songzi.chat.sim.entitys.SimMsgRedPacket;
import vip.songzi.chat.sim.entitys.SimMsgRedPacketRec;
import vip.songzi.chat.sim.entitys.SimMsgResourceSquare;
import vip.songzi.chat.sim.entitys.SimMsgText;
import vip.songzi.chat.sim.entitys.SimMsgTrans;
import vip.songzi.chat.sim.entitys.SimMsgTransAA;
import vip.songzi.chat.sim.entitys.SimMsgTransConfirm;
import vip.songzi.chat.sim.entitys.SimMsgVideo;
import vip.songzi.chat.sim.entitys.SimMsgWithdraw;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.DateUtil;
import vip.songzi.chat.tools.LogHelper;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.tools.UITools;
import vip.songzi.chat.tools.customs.MenuAdapter;
import vip.songzi.chat.tools.eventbeans.TransEventBean;
import vip.songzi.chat.uis.activities.SelecteLocalFriendActivity;

/**
 * UI界面的消息展示适配器，数据被添加到这里，生成UI界面显示，支持不同类型消息的展示。
 * 专用于{@link RecyclerView}
 */

public class SimMsgRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<Object> mData;

    /**
     * 0 means no time has been shown yet. showTime then compares the next message with the current
     * clock.
     */
    private long lastShowTime = 0;
    private boolean showCheckBox = false;
    private boolean isHistory = false;

    private PopupWindow popupWindow;
    private MenuAdapter menuAdapter;

    // <editor-fold desc="添加数据">

    private void onInsertData(int position) {
        int type = getItemViewType(position);
        Object object = mData.get(position);

        // Each case sets the show-time flag through showTime, which changes lastShowTime. Calling
        // this for positions out of order, or twice for the same position, changes which messages
        // show a time.
        switch (type) {
            case 3:
                if (object instanceof SimMsgImg) {
                    SimMsgImg msg = (SimMsgImg) object;
                    msg.setShowTime(showTime(msg.getSendTime()));
                    mData.set(position, msg);
                }
                break;
            case 16:
                if (object instanceof SimMsgAudio) {
                    SimMsgAudio msg = (SimMsgAudio) object;
                    msg.setShowTime(showTime(msg.getSendTime()));
                    mData.set(position, msg);
                }
                break;
            case 34:
                if (object instanceof SimMsgText) {
                    SimMsgText msg = (SimMsgText) object;
                    msg.setShowTime(showTime(msg.getSendTime()));
                    mData.set(position, msg);
                }
                break;
            case 17:
                if (object instanceof SimMsgRedPacket) {
                    SimMsgRedPacket msg = (SimMsgRedPacket) object;
                    msg.setShowTime(showTime(msg.getSendTime()));
                    mData.set(position, msg);
                }
                break;
            case 19:
                if (object instanceof SimMsgRedPacketRec) {
                    SimMsgRedPacketRec msg = (SimMsgRedPacketRec) object;
                    msg.setShowTime(showTime(msg.getSendTime()));
                    mData.set(position, msg);
                }
                break;
            case 18:
                if (object instanceof SimMsgTrans) {
                    SimMsgTrans msg = (SimMsgTrans) object;
                    msg.setShowTime(showTime(msg.getSendTime()));
                    mData.set(position, msg);
                }
                break;
            case 20:
                if (object instanceof SimMsgTransConfirm) {
                    SimMsgTransConfirm msg = (SimMsgTransConfirm) object;
                    msg.setShowTime(showTime(msg.getSendTime()));
                    mData.set(position, msg);
                }
                break;
            case 31:
                if (object instanceof SimMsgBurn) {
                    SimMsgBurn msg = (SimMsgBurn) object;
                    msg.setShowTime(showTime(msg.getSendTime()));
                    mData.set(position, msg);
                }
                break;
            case 30:
                if (object instanceof SimMsgVideo) {
                    SimMsgVideo msg = (SimMsgVideo) object;
                    msg.setShowTime(showTime(msg.getSendTime()));
                    mData.set(position, msg);
                }
                break;
            case 29:
                if (object instanceof SimMsgLocation) {
                    SimMsgLocation msg = (SimMsgLocation) object;
                    msg.setShowTime(showTime(msg.getSendTime()));
                    mData.set(position, msg);
                }
                break;
            case 28:
                if (object instanceof SimMsgPersonCard) {
                    SimMsgPersonCard msg = (SimMsgPersonCard) object;
                    msg.setShowTime(showTime(msg.getSendTime()));
                    mData.set(position, msg);
                }
                break;
            case 32:
                if (object instanceof SimMsgWithdraw) {
                    SimMsgWithdraw msg = (SimMsgWithdraw) object;
                    msg.setShowTime(showTime(msg.getSendTime()));
                    mData.set(position, msg);
                }
                break;
            case 89:
                if (object instanceof SimMsgGroupInvite) {
                    SimMsgGroupInvite msg = (SimMsgGroupInvite) object;
                    msg.setShowTime(showTime(msg.getSendTime()));
                    mData.set(position, msg);
                }
                break;
            case 40:
                if (object instanceof SimMsgTransAA) {
                    SimMsgTransAA msg = (SimMsgTransAA) object;
                    msg.setShowTime(showTime(msg.getSendTime()));
                    mData.set(position, msg);
                }
                break;
            case 93:
                if (object instanceof SimMsgResourceSquare) {
                    SimMsgResourceSquare msg = (SimMsgResourceSquare) object;
                    msg.setShowTime(showTime(msg.getSendTime()));
                    mData.set(position, msg);
                }
                break;
            case 174:
                if (object instanceof SimMsgBurnNotice) {
                    SimMsgBurnNotice msg = (SimMsgBurnNotice) object;
                    msg.setShowTime(showTime(msg.getSendTime()));
                    mData.set(position, msg);
                }
                break;
            case 172:
                if (object instanceof SimMsgAvCall) {
                    SimMsgAvCall msg = (SimMsgAvCall) object;
                    msg.setShowTime(showTime(msg.getSendTime()));
                    mData.set(position, msg);
                }
                break;
            case 4:
                if (object instanceof SimMsgFile) {
                    SimMsgFile simMsgFile = (SimMsgFile) object;
                    simMsgFile.setShowTime(showTime(simMsgFile.getSendTime()));
                    mData.set(position, simMsgFile);
                }
                // 文件消息之后继续按通知消息检查
            case -99:
                if (object instanceof SimMsgNotice) {
                    SimMsgNotice msg = (SimMsgNotice) object;
                    msg.setShowTime(showTime(msg.getSendTime()));
                    mData.set(position, msg);
                }
                break;
            // A type not listed here replaces the stored message with a plain Object, and the
            // original object is lost from mData. A listed type whose object is of a different
            // class is left as it was, with no time flag set.
            default:
                mData.set(position, new Object());
                break;
        }
    }

    /**
     * 根据与上通信息的时间差，判断是否显示时间
     *
     * @param cur 当前设置的时间戳
     * @return true 时间与上次时间差大于一分钟，显示时间，否则不显示
     */
    private boolean showTime(String cur) {
        boolean showTime = false;
        try {
            long current = Long.parseLong(cur);
            // lastShowTime is shared across calls, so the result depends on the order messages
            // pass through here. The first message with a time label is compared with the clock,
            // and every later one with the last time that was shown.
            if (lastShowTime == 0) {
                if (Math.abs(System.currentTimeMillis() - current) > 60 * 1000) {
                    showTime = true;
                    lastShowTime = current;
                }
            } else {
                // This is a strict comparison, and the gap is measured from the last label shown,
                // not from the previous message. With lastShowTime 1000000, a message at 1061000
                // gets a label and becomes the new reference. A message at 1060000 does not get a
                // label.
                if (Math.abs(current - lastShowTime) > 60 * 1000) {
                    showTime = true;
                    lastShowTime = current;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("SimMsgRecycle", "showTime: 消息时间显示异常");
        }
        return showTime;
    }

    public String getMsgTimestamp(String orgTime) {
        String time = "";
        try {
            // An unparseable timestamp returns an empty string.
            time = DateUtil.getMsgTime(Long.parseLong(orgTime));
        } catch (Exception ignore) {
        }
        return time;
    }

    // </editor-fold>

    public List<SimMsgRedPacket> getAllCommandPacket() {
        List<SimMsgRedPacket> packets = new ArrayList<>();
        try {
            if (mData != null) {
                for (int i = 0; i < mData.size(); i++) {
                    // Type 17 entries are cast to SimMsgRedPacket. If the cast or getContent
                    // fails, the exception is logged and the packets collected so far are
                    // returned.
                    if (getItemViewType(i) == 17) {
                        SimMsgRedPacket packet = (SimMsgRedPacket) mData.get(i);
                        // Only red packets whose content type is 3 are returned.
                        if (packet != null && packet.getContent().getRedPacketType() == 3) {
                            packets.add(packet);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogHelper.save(e);
        }
        return packets;
    }

    public boolean canReWrite(String timestamp) {
        boolean result = false;
        try {
            long time = Long.parseLong(timestamp);
            // The window is 5 * 60 * 1000 = 300000 ms and the bound is exclusive. Because of abs,
            // a timestamp up to five minutes in the future also passes. An unparseable value gives
            // false.
            if (Math.abs(time - System.currentTimeMillis()) < 5 * 60 * 1000) {
                result = true;
            }
        } catch (Exception ignore) {
        }
        return result;
    }

    /**
     * 获取PopupMenu数据
     *
     * @param position        Menu目标消息的位置
     * @param targetTimestamp menu 作用目标时间戳
     * @param canWithdraw     是否为自己发送的消息
     * @param chatType        私聊 or 群聊
     * @return PopupMenu 数据
     */
    private List<MenuAdapter.MenuBean> initPopupMenuData(int position, String targetTimestamp, boolean canWithdraw, int chatType, boolean isCopy, boolean isStranger) {
        List<MenuAdapter.MenuBean> menuBeen = new ArrayList<>();
        try {
            // If parsing fails, targetTime stays 0, and only the recall check uses it.
            long targetTime = 0;
            try {
                targetTime = Long.parseLong(targetTimestamp);
            } catch (Exception ignore) {
            }

            int type = getItemViewType(position);
            Object o = getItemByPosition(position);

            // Copy is offered only for type 34 items that really are SimMsgText and whose text
            // type is TEXT or STICKER.
            if (type == 34 && o instanceof SimMsgText) {
                SimMsgText simMsgText = (SimMsgText) o;
                if (simMsgText.getType() == SimMsgText.Type.TEXT || simMsgText.getType() == SimMsgText.Type.STICKER) {
                    MenuAdapter.MenuBean copyBean = new MenuAdapter.MenuBean();
                    copyBean.setMenuName(mContext.getString(R.string.popup_menu_copy_text));
                    copyBean.setMenuId(R.id.popup_menu_copy);
                    menuBeen.add(copyBean);
                }
            }
            // Type 172 items get neither forward nor collect, and collect also needs isCopy.
            if (type != 172) {
                MenuAdapter.MenuBean transBumBean = new MenuAdapter.MenuBean();
                transBumBean.setMenuName(mContext.getString(R.string.popup_menu_trans_text));
                transBumBean.setMenuId(R.id.popup_menu_trans);
                menuBeen.add(transBumBean);
                if (isCopy) {
                    MenuAdapter.MenuBean copyBean = new MenuAdapter.MenuBean();
                    copyBean.setMenuName(mContext.getString(R.string.popup_menu_collect_text));
                    copyBean.setMenuId(R.id.popup_menu_collect);
                    menuBeen.add(copyBean);
                }
            }
            if (type == 16) {

                MenuAdapter.MenuBean voiceToWordsBean = new MenuAdapter.MenuBean();
                voiceToWordsBean.setMenuName(mContext.getString(R.string.popup_menu_trans_to_words_text));
                voiceToWordsBean.setMenuId(R.id.popup_menu_trans_to_words);
                menuBeen.add(voiceToWordsBean);
            }
            MenuAdapter.MenuBean skinBean = new MenuAdapter.MenuBean();
            skinBean.setMenuName(mContext.getString(R.string.popup_menu_msg_skin_text));
            skinBean.setMenuId(R.id.popup_menu_msg_skin);
            menuBeen.add(skinBean);
            // Reward and praise appear only for type 34 when chatType is not -1, isCopy is set and
            // the chat is not with a stranger.
            if (chatType != -1 && type == 34 && isCopy && !isStranger) {
                MenuAdapter.MenuBean rewardBean = new MenuAdapter.MenuBean();
                rewardBean.setMenuName(mContext.getString(R.string.popup_menu_reward_text));
                rewardBean.setMenuId(R.id.popup_menu_reward);
                menuBeen.add(rewardBean);
                MenuAdapter.MenuBean praiseBean = new MenuAdapter.MenuBean();
                praiseBean.setMenuName(mContext.getString(R.string.popup_menu_praise_text));
                praiseBean.setMenuId(R.id.popup_menu_praise);
                menuBeen.add(praiseBean);
            }
            // Multi-select is hidden while check boxes are already showing.
            if (!showCheckBox) {
                MenuAdapter.MenuBean multiSelectBean = new MenuAdapter.MenuBean();
                multiSelectBean.setMenuName(mContext.getString(R.string.popup_menu_multi_select_text));
                multiSelectBean.setMenuId(R.id.popup_menu_multi_select);
                menuBeen.add(multiSelectBean);
            }
            if (!isStranger) {
                MenuAdapter.MenuBean delBean = new MenuAdapter.MenuBean();
                delBean.setMenuName(mContext.getString(R.string.popup_menu_delete_text));
                delBean.setMenuId(R.id.popup_menu_delete);
                menuBeen.add(delBean);
            }

            // Recall needs all of these: the message is not type 172, the chat is not with a
            // stranger, isCopy is set, and the message is at most 120000 ms old in either
            // direction (an inclusive bound). It also needs either canWithdraw or chatType 1. An
            // unparseable timestamp leaves targetTime at 0, which is far outside the window, so
            // recall is not offered.
            if (type != 172 && !isStranger && Math.abs(System.currentTimeMillis() - targetTime) <= 2 * 60 * 1000 && (canWithdraw || chatType == 1) && isCopy) {
                MenuAdapter.MenuBean withdrawBean = new MenuAdapter.MenuBean();
                withdrawBean.setMenuName(mContext.getString(R.string.popup_menu_withdraw_text));
                withdrawBean.setMenuId(R.id.popup_menu_withdraw);
                menuBeen.add(withdrawBean);
            }

        } catch (Exception e) {
            LogHelper.save(e);
        }
        return menuBeen;
    }

    // <editor-fold desc="PopupMenu 相关逻辑">

    /**
     * 执行复制操作
     *
     * @param text 待复制内容
     */
    private boolean doCopy(String text) {
        try {
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", text);
            clipboard.setPrimaryClip(clip);
            return true;
        } catch (Exception e) {
            LogHelper.save(e);
        }
        return false;
    }

    /**
     * 执行转发操作
     *
     * @param content 待转发内容
     * @param type    待转发内容消息类型
     */
    private void doTrans(String content, int type) {
        try {

            TransEventBean eventBean = new TransEventBean();
            eventBean.setMsgType(type);
            eventBean.setContent(content);

            // A single forwarded item is passed as a one-element list.
            SelecteLocalFriendActivity.start(mContext, Arrays.asList(eventBean));
        } catch (Exception e) {
            LogHelper.save(e);
        }
    }

    private void doTransWithExtra(String content, int type, String extra) {
        try {

            TransEventBean eventBean = new TransEventBean();
            eventBean.setMsgType(type);
            eventBean.setContent(content);

            SelecteLocalFriendActivity.start(mContext, Arrays.asList(eventBean), extra);
        } catch (Exception e) {
            LogHelper.save(e);
        }
    }

    /**
     * 执行收藏操作
     */
    private void doCollect(int type, String key, String namespace, String fileKey, String value) {
        try {
            ApiService.getInstance().addFavorite(type, key, namespace, fileKey, value, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    ToastTool.showShortToast(mContext.getString(R.string.net_busy_please_wait_try));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A non-2xx reply is shown with the same busy message as a network failure.
                    if (response.isSuccessful()) {
                        ToastTool.showShortToast(mContext.getString(R.string.tips_popup_menu_collected));
                    } else {
                        ToastTool.showShortToast(mContext.getString(R.string.net_busy_please_wait_try));
                    }
                }
            });
        } catch (Exception e) {
            LogHelper.save(e);
        }
    }
    /**
     * 删除消息
     *
     * @param selected 待删除消息
     */
    public void multiDeleteItem(List<Object> selected) {
        try {
            if (mData != null) {
                boolean hasDel = false;
                // Only the first entry in mData that equals each selected object is removed. The
                // break stops the inner loop right after remove(i), so the shifted indices are
                // never read again in that pass.
                for (Object d : selected) {
                    for (int i = 0; i < getCount(); i++) {
                        if (d.equals(mData.get(i))) {
                            mData.remove(i);
                            hasDel = true;
                            break;
                        }
                    }
                }
                // The whole list is refreshed once, after all removals, and only if something was
                // actually removed.
                if (hasDel) {
                    notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            LogHelper.save(e);
        }
    }

    public void initPopupMenu(View v, List<MenuAdapter.MenuBean> menuBeen, boolean isFinalMsg, MenuAdapter.MenuClickListener listener) {
        // The window is built only once and kept in popupWindow. Later calls go through
        // showPopupMenu, which reuses the same window, so this method does nothing once a window
        // exists.
        if (popupWindow == null) {
            // Column count is the item count capped at five, so seven items give five columns over
            // two rows and three items give a single row of three.
            final int spanCount = menuBeen.size() < 5 ? menuBeen.size() : 5;
            final View popupView = LayoutInflater.from(mContext).inflate(R.layout.sim_popup_menu, null);

            menuAdapter = new MenuAdapter(mContext, R.layout.sim_popup_menu_item, menuBeen, listener);

            final RecyclerView popMenu = (RecyclerView) popupView.findViewById(R.id.popup_menu_list);
            popMenu.setAdapter(menuAdapter);
            popMenu.setLayoutManager(new GridLayoutManager(mContext, spanCount));

            // 创建 PopupWindow
            final PopupWindow mPopupWindow = new PopupWindow(
                    popupView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The popup does not take focus, so touches outside it pass through, and
            // setOutsideTouchable closes it.
            mPopupWindow.setFocusable(false);
            mPopupWindow.setOutsideTouchable(true);
            // A background drawable is set so that outside touches can dismiss the window on
            // platform versions that require one.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
            mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
            popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The arrow position is adjusted after the first layout, when the popup has
                    // its measured size. The listener then removes itself so it runs only once for
                    // this show.
                    UITools.autoAdjustArrowPos(mPopupWindow, popupView, v);
                    popupView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            int[] pos = UITools.calculatePopWindowPos(v, popupView, isFinalMsg);
            // 显示 PopupWindow，通过一些计算
            mPopupWindow.showAtLocation(v, Gravity.TOP | Gravity.START, pos[0], pos[1]);
            popupWindow = mPopupWindow;
        }
    }

    /**
     * 展示 PopupMenu
     *
     * @param v        选中的 View
     * @param menuBeen 菜单数据
     */
    public void showPopupMenu(final View v, List<MenuAdapter.MenuBean> menuBeen, boolean isFinalMsg, MenuAdapter.MenuClickListener listener) {
        if (popupWindow == null) {
            initPopupMenu(v, menuBeen, isFinalMsg, listener);
        } else {
            Log.d("SimMsgRecycle", "showPopupMenu: 直接显示菜单");
            final View popupView = popupWindow.getContentView();

            final int spanCount = menuBeen.size() < 5 ? menuBeen.size() : 5;

            // The window can exist without an adapter. In that case the menu list is built here.
            // Otherwise only the column count is updated, and the new items are set after the
            // window is shown.
            if (menuAdapter == null) {
                menuAdapter = new MenuAdapter(mContext, R.layout.sim_popup_menu_item, menuBeen, listener);
                RecyclerView popMenu = (RecyclerView) popupView.findViewById(R.id.popup_menu_list);
                popMenu.setAdapter(menuAdapter);
                popMenu.setLayoutManager(new GridLayoutManager(mContext, spanCount));
            } else {
                RecyclerView menuList = (RecyclerView) popupView.findViewById(R.id.popup_menu_list);
                if (menuList != null) {
                    GridLayoutManager glm = (GridLayoutManager) menuList.getLayoutManager();
                    if (glm != null) {
                        glm.setSpanCount(spanCount);
                    }
                }
            }
            popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // A new one-shot listener is added for each show, since the previous one
                    // removed itself after its first layout.
                    UITools.autoAdjustArrowPos(popupWindow, popupView, v);
                    popupView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            int[] pos = UITools.calculatePopWindowPos(v, popupView, isFinalMsg);
            popupWindow.showAtLocation(v, Gravity.TOP | Gravity.START, pos[0], pos[1]);
            popupWindow.update();
            // The listener and data are replaced after showAtLocation, so the reused adapter shows
            // this message's menu, not the previous one.
            menuAdapter.setListener(listener);
            menuAdapter.setData(menuBeen);
        }
    }

    /**
     * 收起 PopupMenu
     */
    public void hidePopupMenu() {
        try {
            // The window is only dismissed, not cleared, so the next showPopupMenu reuses it.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            LogHelper.save(e);
        }
    }


    // </editor-fold>

    public List<Object> getData() {
        return mData;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes whenever items before it are
        // inserted or removed.
        return position;
    }

    public void setHistory(boolean history) {
        isHistory = history;
    }
}
