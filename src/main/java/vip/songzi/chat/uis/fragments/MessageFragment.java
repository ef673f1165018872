/*
 * Shows the signed-in user's conversation list under a pull-down strip of shortcut tiles, and
 * opens the matching screen when a row is tapped. getDataAtThread reads conversation rows from the
 * local database on an IO thread into messageEntivities, then posts the Integer 1004; showNum
 * handles it on the main thread by copying the loaded snapshot into messageEntivities2, the list
 * the adapter draws. Integer 1003 asks for a reload; the row menu, the toolbar actions and the pin
 * and unpin network callbacks post it or call getDataAtThread after changing stored rows. Incoming
 * MessageEntivity events without fromType 1002 only bump a counter, which a one-second Handler
 * loop checks while the fragment is resumed. Rows sit inside a HeaderAndFooterWrapper, so adapter
 * positions are shifted by the header count before they index messageEntivities2.
 */
package vip.songzi.chat.uis.fragments;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.fragments.BaseFragment;
import com.yuyh.library.utils.ThreadManager;
import com.yuyh.library.utils.toast.ToastUtils;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.AiteEntivity;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.MessageEntivity;
import vip.songzi.chat.entities.TipEntity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.publicCode.ChatPublicActivity;
import vip.songzi.chat.uis.activities.AccountActivity;
import vip.songzi.chat.uis.activities.ChatActivity;
import vip.songzi.chat.uis.activities.ChatGroupActivity;
import vip.songzi.chat.uis.activities.ChatOpenPasswordPhoneActivity;
import vip.songzi.chat.uis.activities.GroupTransActivity;
import vip.songzi.chat.uis.activities.MainActivity;
import vip.songzi.chat.uis.activities.MyWebViewManageActivity;
import vip.songzi.chat.uis.activities.NewFriendsActivity;
import vip.songzi.chat.uis.activities.NewsDetailActivity;
import vip.songzi.chat.uis.activities.SearchMessageActivity;
import vip.songzi.chat.uis.activities.ServiceNotificationActivity;
import vip.songzi.chat.uis.activities.SystemNoticeListActivity;
import vip.songzi.chat.uis.adapters.MessageAdpter;
import vip.songzi.chat.uis.beans.PublicCodeBean;
import vip.songzi.chat.uis.beans.SessionBean;
import vip.songzi.chat.uis.beans.TopSmallBean;
import vip.songzi.chat.uis.dialogs.MyAlertDialogManages;
import vip.songzi.chat.uis.dialogs.TipAlertDialogManages;
import vip.songzi.chat.uis.panel.OpenChatPasswordPanel;
import vip.songzi.chat.uis.presenters.MsgLinearLayoutManager;
import vip.songzi.chat.utils.EventBusTypeData;
import vip.songzi.chat.utils.EventBusTypeObject;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.view.downlist.CommonAdapter;
import vip.songzi.chat.view.downlist.ExtendHeadAdapter;
import vip.songzi.chat.view.downlist.ExtendListHeaderNew;
import vip.songzi.chat.view.downlist.MyRecyclerView;
import vip.songzi.chat.view.downlist.UIHelper;

//消息主界面
public class MessageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        MessageAdpter.MessageListClickListener, MessageAdpter.OncontentClicklistener {

    private static final String TAG = "MessageFragment";
    /**
     * Pull-down view held in the wrapper's header; on first layout its height is set to 40% of the
     * list height, and the scroll listener passes it the offset of the first row.
     */
    ExtendListHeaderNew mExtendListHeader;
    /**
     * Wraps mMessageAdpter with one header view and one footer view and replaces it as the list's
     * adapter, so with the single header, adapter position n is index n - 1 in messageEntivities2.
     */
    HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    MyRecyclerView messageList;
    RecyclerView listHeader;
    TextView title;
    ImageView plus_1;
    ImageView plus_2;
    ImageView plus_3;
    TextView tv_search;
    /**
     * Built over messageEntivities2; that list object is cleared and refilled but never reassigned
     * in this file, so the instance handed to the adapter stays the one that is updated.
     */
    private MessageAdpter mMessageAdpter;
    private PGService mPGservice;
    private UserEntivity mUserEntivity;
    private Menu menu;
    private PopupMenu popupMenu;
    /**
     * Filler view inside the footer; updateInner sets its height so a short list still fills the
     * visible area.
     */
    View inner;
    RelativeLayout rl_selecte;
    ImageView iv_selecte_all;

    /**
     * Working list that getDataAtThread and updateMessageUI fill on IO threads; the 1002 branch of
     * getDataAtThread reassigns this field to a fresh query result before clearing and refilling
     * it.
     */
    private List<MessageEntivity> messageEntivities = new ArrayList<>();
    /**
     * Rows on screen; showNum and the EventBus handlers change them on the main thread, and
     * updateMessageUI also changes them on an IO thread.
     */
    private List<MessageEntivity> messageEntivities2 = new ArrayList<>();
    /**
     * Snapshot passed from the IO thread to showNum; volatile, so the main thread reads the list
     * reference that was stored before 1004 was posted.
     */
    private volatile List<MessageEntivity> loadedMessages = new ArrayList<>();
    /**
     * Recomputed by each reload as the sum of messageNum over every stored row whose fromid is the
     * current user, not only the rows shown.
     */
    private int num = 0;
    /**
     * Footer view that holds the filler; updateInner hides it once the rows are taller than the
     * list.
     */
    View footView;
    /**
     * Tallest list height measured so far, in pixels; updateInner takes the filler height from
     * this value instead of the current height.
     */
    int AllListHight = 0;
    /**
     * Kept as a field so the scroll listener, onclickcontent and the first-layout scroll can find
     * rows by adapter position.
     */
    MsgLinearLayoutManager layoutManager;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_message;
    }

    /**
     * True while the fragment is paused, hidden or not visible to the user; adapterUpdateHight
     * does nothing while it is set, and refresh clears it and notifies once so changes made in the
     * meantime appear.
     */
    private boolean isPause = false;

    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment; dataRefreshRunnable runs there.
     */
    Handler dataRefreshHandler = new Handler();

    /**
     * Clears the pause flag first, because adapterUpdateHight returns at once while isPause is
     * set.
     */
    private void refresh() {
        isPause = false;
        Log.i("wgd0610", "onGroupHeadEvent: ============0004=============");
        adapterUpdateHight();
    }

    /**
     * Checks the stored @ mentions, redraws, and starts the one-second polling loop; the runnable
     * re-posts itself on each run and onPause removes it, so polling only runs between resume and
     * pause.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs before refresh so the adapter's aiting flag is already set when the list is
        // redrawn.
        searchAiteNums();
        refresh();
        dataRefreshHandler.postDelayed(dataRefreshRunnable, 1000);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Set before the callback is removed so that no event arriving after pause triggers a
        // redraw.
        isPause = true;
        dataRefreshHandler.removeCallbacks(dataRefreshRunnable);

    }

    /**
     * hidden=false calls refresh() and hidden=true sets the pause flag, matching
     * setUserVisibleHint below.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        } else {
            isPause = true;
        }
    }

    /**
     * Same handling as onHiddenChanged, for pager visibility; this can run before init, and
     * refresh then does nothing harmful because adapterUpdateHight checks mHeaderAndFooterWrapper
     * for null.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refresh();
        } else {
            isPause = true;
        }
    }

    /**
     * Sets the adapter's aiting flag from whether at least one AiteEntivity row is stored; hasNext
     * is the only check, so the rows are not counted. It needs mMessageAdpter, which init creates.
     */
    private void searchAiteNums() {
        Iterator<AiteEntivity> allAite = AiteEntivity.findAll(AiteEntivity.class);
        if (allAite.hasNext()) {
            Log.i("info", "有@消息了");
            mMessageAdpter.setAiting(true);
        } else {
            Log.i("info", "没有@消息了");
            mMessageAdpter.setAiting(false);
        }

    }

    /**
     * Wires the views and builds the list. The adapter is set here and then replaced by the header
     * and footer wrapper in initTopDownList. The first reload is queued only after the wrapper
     * exists, so the 1004 handler has something to notify. EventBus registration is guarded
     * because registering the same subscriber twice throws.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        tv_search.setText("搜索");
        mPGservice = PGService.getInstance();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        title.setVisibility(View.VISIBLE);
        plus_1.setVisibility(View.VISIBLE);
        plus_2.setVisibility(View.VISIBLE);
        plus_3.setVisibility(View.VISIBLE);
        // Vertical layout with no reverse, so adapter position 0, the pull header, sits at the
        // top.
        layoutManager = new MsgLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        messageList.setLayoutManager(layoutManager);
        mMessageAdpter = new MessageAdpter(getActivity(), messageEntivities2);
        mMessageAdpter.setItemClickListener(this);
        messageList.setAdapter(mMessageAdpter);

        ((SimpleItemAnimator) messageList.getItemAnimator()).setSupportsChangeAnimations(false);


        // May be null here; getDataAtThread then looks the user up by login state and App.phone,
        // and returns without posting 1004 if none is found.
        mUserEntivity = ToolsUtils.getUser();
        Log.i("MessageFragment", "showNum: ==goto===getDataAtThread===004=======");
        mMessageAdpter.setOncontentClicklistener(this);
        initTopDownList(layoutManager);
        // First load; a null argument rebuilds the whole list from the database.
        getDataAtThread(null);
        editListener();
    }

    /**
     * Notifies the wrapper rather than mMessageAdpter so positions that include the header stay
     * consistent. It is skipped while paused, and any exception is printed and dropped, so callers
     * get no sign that the redraw failed.
     */
    private void adapterUpdateHight() {
        if (isPause) {
            return;
        }
        try {
            if (mHeaderAndFooterWrapper != null) {
                mHeaderAndFooterWrapper.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pads the list with footer space when the rows are shorter than the list. Example: at density
     * 3 a row is 66dp, which is 198px; with a 1200px list and 4 rows, 792 < 1200, so the filler
     * gets 1200 - 792 = 408px; with 7 rows, 1386 >= 1200, so the filler drops to 0 and the footer
     * is hidden.
     */
    private void updateInner() {
        // Keeps the largest height seen; the comparison below uses the current height, while the
        // subtraction uses this maximum.
        if (messageList != null && messageList.getHeight() > AllListHight) {
            AllListHight = messageList.getHeight();
        }
        try {
            // Every row is assumed to be 66dp tall when the filler is sized.
            int CHATBARHIGH = UIHelper.dip2px(66);

            if (CHATBARHIGH * messageEntivities2.size() < messageList.getHeight()) {
                ViewGroup.LayoutParams linearParams = inner.getLayoutParams();
                linearParams.height = AllListHight - CHATBARHIGH * messageEntivities2.size();
                inner.setLayoutParams(linearParams);
            } else {
                try {
                    ViewGroup.LayoutParams linearParams = inner.getLayoutParams();
                    linearParams.height = 0;
                    inner.setLayoutParams(linearParams);
                    footView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the wrapper in place, inflates the pull header and footer, sizes them after the first
     * layout, connects the scroll listener that drives the header, and fills the header's
     * horizontal strip with six tiles.
     */
    private void initTopDownList(final LinearLayoutManager layoutManager) {
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(mMessageAdpter);
        View headView = LayoutInflater.from(getActivity()).inflate(
                R.layout.list_view_header_layout, messageList, false);
        footView = LayoutInflater.from(getActivity()).inflate(
                R.layout.list_view_footer_layout, messageList, false);
        mHeaderAndFooterWrapper.addHeaderView(headView);
        mHeaderAndFooterWrapper.addFootView(footView);

        // From here on the list's positions include the header at 0 and the footer after the last
        // row.
        messageList.setAdapter(mHeaderAndFooterWrapper);

        mHeaderAndFooterWrapper.notifyDataSetChanged();
        mExtendListHeader = (ExtendListHeaderNew) headView.findViewById(R.id.extend_header);
        ((SimpleItemAnimator) messageList.getItemAnimator()).setSupportsChangeAnimations(false);
        inner = footView.findViewById(R.id.inner);
        messageList.setExtendListHeader(mExtendListHeader);
        // Runs after the first layout, once the list height is known. It sizes the filler and sets
        // the pull header to 40% of the list height (480px on a 1200px list), then scrolls to
        // position 1 so the header starts hidden above the first row. The listener removes itself
        // only if nothing before that call throws; otherwise it runs again on the next layout.
        messageList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    updateInner();
                    ViewGroup.LayoutParams linearParams = mExtendListHeader.getLayoutParams();
                    linearParams.height = (int) (messageList.getHeight() * 0.4);
                    mExtendListHeader.setLayoutParams(linearParams);
                    layoutManager.scrollToPositionWithOffset(1, 0);
                    messageList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // While the header, at position 0, is on screen, the top of the first row measures how far
        // it has been pulled down, and that offset drives mExtendListHeader.
        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int topRowVerticalPosition = layoutManager.findFirstVisibleItemPosition();
                // Index 1 among the attached children is the first row only while the header is
                // attached at index 0; otherwise child can be another row or null.
                View child = layoutManager.getChildAt(1);
                if (topRowVerticalPosition != 0) {
                    mExtendListHeader.onReset();
                }
                if (topRowVerticalPosition == 0 && child != null) {
                    if (child.getTop() >= 0) {
                        mExtendListHeader.onPull(child.getTop());
                    }
                    // Tells the header once the row has been pulled down by at least getListSize
                    // pixels.
                    if (child.getTop() >= mExtendListHeader.getListSize()) {
                        mExtendListHeader.onArrivedListHeight();
                    }
                } else {
                    mExtendListHeader.setOldShowFalse();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.i("wgdinfo", "onScrollStateChanged: **************newState*************" + newState);
                try {
                    int topRowVerticalPosition = layoutManager.findFirstVisibleItemPosition();
                    View child = layoutManager.getChildAt(1);
                    // When scrolling stops with the header visible, the list snaps. Suppose
                    // getListSize is 300. A row top of 360 scrolls up by 60 so exactly 300px show.
                    // A top of 120 (at most 150) scrolls by 120 and closes the header. A top of
                    // 200 stays where it is. If child is null, the NullPointerException is caught
                    // below.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && topRowVerticalPosition == 0) {
                        Log.i("wgdinfo", "onScrollStateChanged: **************newState*************" + newState);
                        if (child.getTop() >= mExtendListHeader.getListSize()) {
                            messageList.smoothScrollBy(0, child.getTop() - mExtendListHeader.getListSize());
                        } else if (child.getTop() <= mExtendListHeader.getListSize() / 2) {
                            messageList.smoothScrollBy(0, child.getTop());
                        }
                    }
                    // Vibrates once when the header reports success at rest, then clears that flag
                    // so the next idle state does not vibrate again.
                    if (topRowVerticalPosition == 0 && newState == RecyclerView.SCROLL_STATE_IDLE && mExtendListHeader.getIsSuccess()) {
                        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Service.VIBRATOR_SERVICE);
                        vibrator.vibrate(new long[]{100, 400}, -1);   // 第一个｛｝里面是节奏数组， 第二个参数是重复次数，-1为不重复，0为一直震动
                        mExtendListHeader.setFinishFalse();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Horizontal strip of tiles inside the pull header; click positions 0 to 5 follow the
        // order the beans are added below.
        listHeader = mExtendListHeader.getRecyclerView();
        final List<TopSmallBean> topSmallBeans = new ArrayList<>();
        topSmallBeans.add(new TopSmallBean("购物商城", R.mipmap.top_small_1, ""));
        topSmallBeans.add(new TopSmallBean("分类信息", R.mipmap.top_small_2, ""));
        topSmallBeans.add(new TopSmallBean("SNS-OA", R.mipmap.top_small_3, ""));
        topSmallBeans.add(new TopSmallBean("手机游戏", R.mipmap.top_small_4, ""));
        topSmallBeans.add(new TopSmallBean("O2O外卖", R.mipmap.top_small_5, ""));
        topSmallBeans.add(new TopSmallBean("更多", R.mipmap.top_small_6, ""));
        listHeader.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        ExtendHeadAdapter mExtendHeadAdapter = new ExtendHeadAdapter(topSmallBeans);
        listHeader.setAdapter(mExtendHeadAdapter.setItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClicked(int position, View view) {
                // Each tile opens a web page through MyWebViewManageActivity with 2 as the second
                // argument; positions beyond 5 do nothing.
                switch (position) {
                    case 0:
                        MyWebViewManageActivity.start(getActivity(), 2, "http://s.app.sample-portal.example/");
                        break;
                    case 1:
                        MyWebViewManageActivity.start(getActivity(), 2, "http://infos.mp.sample-portal.example/");
                        break;
                    case 2:
                        MyWebViewManageActivity.start(getActivity(), 2, "http://oa.mp.sample-portal.example/");
                        break;
                    case 3:
                        MyWebViewManageActivity.start(getActivity(), 2, "http://games.mp.sample-portal.example/");
                        break;
                    case 4:
                        MyWebViewManageActivity.start(getActivity(),2, "http://food.mp.sample-portal.example");
                        break;
                    case 5:
                        MyWebViewManageActivity.start(getActivity(),2, "http://203.0.113.42:8087/wap/program");
                        break;
                }
            }
        }));

    }

    /**
     * Only type 9020 triggers a full reload; EventBus delivers to this method by the
     * EventBusTypeData class, so EventBusTypeObject events never reach it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateList(EventBusTypeData event) {
        if (event == null) {
            return;
        }
        if (event.getType() == 9020) {
            getDataAtThread(null);
        }
    }


    /**
     * updateUI also subscribes to EventBusTypeObject, so every such event reaches both methods,
     * and each filters by type. For 9003 the first on-screen row whose destid matches the event
     * uid takes its new image URL from the event's sessiontype field. Only messageEntivities2
     * changes; nothing is saved here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupHeadEvent(EventBusTypeObject event) {
        if (event == null) {
            return;
        }
        if (event.getType() == 9003) {//更改群聊头像
            if (messageEntivities2 != null && messageEntivities2.size() > 0) {
                for (int i = 0; i < messageEntivities2.size(); i++) {
                    MessageEntivity entivity = messageEntivities2.get(i);
                    if (event.getUid().equals("" + entivity.getDestid())) {
                        entivity.setImgUrl(event.getSessiontype());
                        messageEntivities2.set(i, entivity);
                        Log.i("wgd0610", "onGroupHeadEvent: ============0001=============");
                        adapterUpdateHight();
                        break;
                    }
                }
            }
        }
    }

    /**
     * fromType 1002 reloads at once, deleting that conversation first (see getDataAtThread). Any
     * other message only increments isNeetRefreshNum, and the polling runnable reloads within
     * about a second, so a burst of messages leads to one reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImMessageEvent(MessageEntivity messageEntivity) {
        if (messageEntivity == null) {
            return;
        }
        if (messageEntivity.getFromType() == 1002) {
            getDataAtThread(messageEntivity);
        } else {
            isNeetRefreshNum++;
        }
    }


    /**
     * Merges one message into the lists on an IO thread. It finds the stored row for this
     * conversation, adds SessionBean counts unless the type is 68, then replaces a matching row in
     * messageEntivities2 or appends the message to both lists, and re-sorts. After that it
     * rebuilds messageEntivities with the same pruning and de-duplication as getDataAtThread and
     * asks MainActivity to refresh its count. It posts no 1004, so it changes messageEntivities2
     * directly from this thread.
     */
    private void updateMessageUI(MessageEntivity messageEntivity) {
        ThreadManager.getIO1().execute(new Runnable() {
            @Override
            public void run() {
                List<MessageEntivity> tempMessage = messageEntivity.find(MessageEntivity.class, "fromid=? and destid =? and uniqueness=?", ToolsUtils.getMyUserId() + "", "" + messageEntivity.getDestid(),
                        messageEntivity.getUniqueness());
                List<SessionBean> sessionBeans = SessionBean.find(SessionBean.class, "save_uid=?", ToolsUtils.getMyUserId());
                if (tempMessage != null && tempMessage.size() > 0) {
                    MessageEntivity entivity = tempMessage.get(0);
                    // A session count that is not a number throws NumberFormatException here; it
                    // is caught, and the row keeps the counts added before it.
                    try {
                        if (entivity.getType() != 68) {
                            if (sessionBeans != null && sessionBeans.size() > 0) {
                                for (int i = 0; i < sessionBeans.size(); i++) {
                                    if (TextUtils.equals(sessionBeans.get(i).getFromId(), "" + entivity.getDestid())) {
                                        entivity.setMessageNum(entivity.getMessageNum() + Long.parseLong(sessionBeans.get(i).getMsgCount()));
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The match rule depends on the existing row's fromType: 3 matches on
                    // uniqueness and own fromid, 4 on uniqueness alone, and every other type also
                    // needs the same destid. Each match replaces that slot and re-sorts at once.
                    boolean isin = false;
                    if (messageEntivities2 != null && messageEntivities2.size() > 0) {
                        for (int i = 0; i < messageEntivities2.size(); i++) {
                            if (messageEntivities2.get(i).getFromType() == 3) {
                                if (messageEntivities2.get(i).getUniqueness().equals(messageEntivity.getUniqueness())
                                        && ("" + messageEntivities2.get(i).getFromid()).equals("" + ToolsUtils.getMyUserId())) {
                                    isin = true;
                                    messageEntivities2.set(i, entivity);
                                    Collections.sort(messageEntivities2 == null ? new ArrayList<MessageEntivity>() : messageEntivities2, new ComparatorValues());
                                }
                            } else if (messageEntivities2.get(i).getFromType() == 4) {
                                if (messageEntivities2.get(i).getUniqueness().equals(messageEntivity.getUniqueness())) {
                                    isin = true;
                                    messageEntivities2.set(i, entivity);
                                    Collections.sort(messageEntivities2 == null ? new ArrayList<MessageEntivity>() : messageEntivities2, new ComparatorValues());
                                }
                            } else {
                                if (messageEntivities2.get(i).getUniqueness().equals(messageEntivity.getUniqueness())
                                        && ("" + messageEntivities2.get(i).getFromid()).equals("" + ToolsUtils.getMyUserId())
                                        && ("" + messageEntivities2.get(i).getDestid()).equals("" + messageEntivity.getDestid())) {
                                    isin = true;
                                    messageEntivities2.set(i, entivity);
                                    Collections.sort(messageEntivities2 == null ? new ArrayList<MessageEntivity>() : messageEntivities2, new ComparatorValues());
                                }
                            }
                        }
                    }
                    if (!isin) {//如果不存在，则加入此消息。
                        try {
                            // The incoming message object is appended, not the stored row read
                            // above.
                            messageEntivities.add(messageEntivity);
                            messageEntivities2.add(messageEntivity);
                            Collections.sort(messageEntivities == null ? new ArrayList<MessageEntivity>() : messageEntivities, new ComparatorValues());
                            Collections.sort(messageEntivities2 == null ? new ArrayList<MessageEntivity>() : messageEntivities2, new ComparatorValues());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Rebuilds messageEntivities: friend rows whose friend is gone are deleted, group
                // rows are pruned, and duplicates by fromid, destid and uniqueness are dropped,
                // keeping the first.
                List<MessageEntivity> tempmes = new ArrayList<>();
                for (int i = 0; i < messageEntivities.size(); i++) {
                    MessageEntivity entivity = messageEntivities.get(i);
                    if (entivity != null) {
                        if (entivity.getFromType() == 1) {
                            if (entivity.getDestid() == 0l || ("" + entivity.getDestid()).equals("null")
                                    || ("" + entivity.getDestid()).equals("")) {
                                continue;
                            }
                            List<ImFriendEntivity> userlist = ImFriendEntivity.find(ImFriendEntivity.class, "id=?", "" + entivity.getDestid());
                            if (userlist == null || userlist.size() <= 0) {//当检索不到此人时删除此人的消息列表
                                entivity.delete();
                                NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(getActivity().NOTIFICATION_SERVICE);
                                notificationManager.cancel((int) entivity.getDestid());
                                continue;
                            }
                        }
                        if (entivity.getFromType() == 2) {
                            ImGroupEntivity group = ImGroupEntivity.findById(ImGroupEntivity.class, entivity.getDestid());
                            if ((sessionBeans == null || sessionBeans.size() == 0) && (group == null || ("" + group.getId()).equals("null") || group.getId() == null || ("" + group.getId()).equals(""))) {
                                entivity.delete();
                                continue;
                            }
                        }
                        boolean isFound = false;
                        Iterator iterator = tempmes.iterator();
                        while (iterator.hasNext()) {
                            MessageEntivity next = (MessageEntivity) iterator.next();
                            if (TextUtils.equals("" + next.getFromid(), "" + entivity.getFromid()) && TextUtils.equals("" + next.getDestid(), "" + entivity.getDestid()) && TextUtils.equals("" + next.getUniqueness(), "" + entivity.getUniqueness())) {
                                isFound = true;
                            }
                        }
                        if (!isFound) {
                            try {
                                if (sessionBeans != null && sessionBeans.size() > 0) {
                                    for (int j = 0; j < sessionBeans.size(); j++) {
                                        if (TextUtils.equals(sessionBeans.get(j).getFromId(), "" + entivity.getDestid())) {
                                            entivity.setMessageNum(entivity.getMessageNum() + Long.parseLong(sessionBeans.get(j).getMsgCount()));
                                        }

                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            tempmes.add(entivity);
                        }
                    }
                }
                messageEntivities.clear();
                messageEntivities.addAll(tempmes);

                // showActivityMsgNum touches views, so it is posted to the UI thread; the cast
                // requires the host to be MainActivity.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity) getActivity()).showActivityMsgNum();
                    }
                });

            }
        });
    }


    //消息排序比较器
    public static final class ComparatorValues implements Comparator<MessageEntivity> {
        /**
         * Orders conversations as follows: type 11 first, then types 39 and 1111111, then pinned
         * rows (istop 1) newest first, then the rest newest first. Example: pinned A at time 200
         * against pinned B at time 100 gives 200 < 100 false, so -1 and A comes first; unpinned C
         * against pinned B gives 1, so B comes first.
         */
        @Override
        public int compare(MessageEntivity o1, MessageEntivity o2) {
            // If reading a time throws, any time not yet read stays 0 and sorts as the oldest.
            long o1time = 0l;
            long o2time = 0l;
            try {
                o1time = o1.getTime();
                o2time = o2.getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The type checks come before the pin checks, so a type 11 row outranks even a pinned
            // row.
            if (o1.getType() == 11) {
                return -1;
            } else if (o2.getType() == 11) {
                return 1;
            }
            if (o1.getType() == 39 || o1.getType() == 1111111) {
                return -1;
            } else if (o2.getType() == 39 || o2.getType() == 1111111) {
                return 1;
            }
            if (o1.getIstop() == 1) {
                if (o2.getIstop() == 1) {
                    if (o1time < o2time) {
                        return 1;
                    } else {
                        return -1;
                    }
                } else {
                    return -1;
                }
            } else {
                if (o2.getIstop() == 1) {
                    return 1;
                } else {
                    if (o1time < o2time) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            }
        }
    }

    /**
     * Balances the register call in init; the polling loop has already been stopped in onPause.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Reloads the conversation list on an IO thread into messageEntivities, then posts 1004 so
     * showNum copies a snapshot of it into messageEntivities2 on the main thread. The adapter only reads
     * messageEntivities2, so the list on screen changes only after that post. A null argument
     * rebuilds everything from the database; an argument with fromType 1002 first deletes that
     * conversation's rows and sessions.
     */
    public void getDataAtThread(final MessageEntivity messageEntivity) {
        ThreadManager.getIO1_2().execute(new Runnable() {
            @Override
            public void run() {
                // Lowered again only when showNum handles the 1004 that this run posts at its end;
                // the polling runnable starts no reload while it is set.
                isGetLocaling = true;
                // Records the counter value this reload covers, so the poll reloads again only if
                // more messages arrive after this point.
                isNeetRefreshNum2 = isNeetRefreshNum;
                List<SessionBean> sessionBeans = null;
                if (messageEntivity == null) {//刷新列表操作时进入
                    List<MessageEntivity> tempmes2;
                    List<MessageEntivity> permessages;
                    List<MessageEntivity> syslist;
                    List<MessageEntivity> syslist3;
                    List<MessageEntivity> syslist5;
                    List<MessageEntivity> syslist5_2;
                    List<MessageEntivity> syslist5_3;
                    List<MessageEntivity> syslist6;
                    List<MessageEntivity> syslist4;
                    // When no cached user exists, takes the first user with login_state 1 and the
                    // phone stored in App.phone.
                    if (mUserEntivity == null) {
                        List<UserEntivity> userlist = UserEntivity.find(UserEntivity.class, "login_state=? and mobile =?", "1", App.phone);
                        if (userlist.size() > 0) {
                            mUserEntivity = userlist.get(0);
                        }
                    }
                    if (mUserEntivity == null) {
                        return;
                    }
                    // Pinned rows first, then unpinned, each newest first; the six excluded types
                    // are exactly the system kinds this branch adds separately below, so they are
                    // not listed twice.
                    permessages = mUserEntivity.find(MessageEntivity.class, "fromid=? and istop=? and type!=? and type!=? and type!=? and type!=? and type!=? and type!=?", new String[]{mUserEntivity.getId() + "", 1 + "", "39", "11", "1111111", "52", "59", "65"}, null, "time desc", null);//所有普通好友的消息
                    tempmes2 = mUserEntivity.find(MessageEntivity.class, "fromid=? and istop=? and type!=? and type!=? and type!=? and type!=? and type!=?and type!=?", new String[]{mUserEntivity.getId() + "", 0 + "", "39", "11", "1111111", "52", "59", "65"}, null, "time desc", null);//所有普通好友的消息
                    syslist = MessageEntivity.find(MessageEntivity.class, "fromid=? and type=?", new String[]{mUserEntivity.getId() + "", "11"}, null, "time desc", null);//新朋友
                    syslist3 = MessageEntivity.find(MessageEntivity.class, "uniqueness=? and type=? ", (ToolsUtils.getMyUserId() + "___"), "39");
                    syslist5 = MessageEntivity.find(MessageEntivity.class, "uniqueness=? and type=? ", (ToolsUtils.getMyUserId() + "___"), "52");
                    syslist5_2 = MessageEntivity.find(MessageEntivity.class, "uniqueness=? and type=? ", (ToolsUtils.getMyUserId() + "___"), "59");
                    syslist5_3 = MessageEntivity.find(MessageEntivity.class, "uniqueness=? and type=? ", (ToolsUtils.getMyUserId() + "___"), "1111111");
                    syslist6 = MessageEntivity.find(MessageEntivity.class, "uniqueness=? and type=? ", "____", "65");
                    syslist4 = MessageEntivity.find(MessageEntivity.class, "fromid=? and uniqueness=? and type=? ", "" + mUserEntivity.getId(), "______", "169");

                    List<MessageEntivity> templ2 = new ArrayList<>();
                    templ2.addAll(permessages);
                    templ2.addAll(tempmes2);
                    permessages = templ2;
                    messageEntivities.clear();
                    // Adds at most one row per system kind, the last element of each query, ahead
                    // of the ordinary conversations.
                    if (syslist4.size() > 0) {
                        messageEntivities.add(syslist4.get(syslist4.size() - 1));
                    }
                    if (syslist.size() > 0) {
                        messageEntivities.add(syslist.get(syslist.size() - 1));
                    }
                    if (syslist3.size() > 0) {
                        messageEntivities.add(syslist3.get(syslist3.size() - 1));
                    }
                    if (syslist5_3.size() > 0) {
                        messageEntivities.add(syslist5_3.get(syslist5_3.size() - 1));
                    }
                    if (syslist6.size() > 0) {
                        messageEntivities.add(syslist6.get(syslist6.size() - 1));
                    }
                    // Types 52 and 59 share one slot, and the later of the two last rows wins.
                    // Example: 52 at time 500 and 59 at time 600 puts the 59 row in the list. If
                    // the times are equal, or reading them fails, the 52 row wins.
                    if (syslist5.size() > 0) {
                        if (syslist5_2.size() > 0) {
                            try {
                                MessageEntivity messageEntivity2 = syslist5.get(syslist5.size() - 1);
                                MessageEntivity messageEntivity3 = syslist5_2.get(syslist5_2.size() - 1);
                                if (messageEntivity3.getTime() > messageEntivity2.getTime()) {
                                    messageEntivities.add(syslist5_2.get(syslist5_2.size() - 1));
                                } else {
                                    messageEntivities.add(syslist5.get(syslist5.size() - 1));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                messageEntivities.add(syslist5.get(syslist5.size() - 1));
                            }
                        } else {
                            messageEntivities.add(syslist5.get(syslist5.size() - 1));
                        }
                    } else if (syslist5_2.size() > 0) {
                        messageEntivities.add(syslist5_2.get(syslist5_2.size() - 1));
                    }
                    // Ordinary conversations follow the system rows, pinned before unpinned as
                    // queried above.
                    messageEntivities.addAll(permessages);
                } else {
                    // Fromtype 1002 marks a delete request. Each pass deletes index 0 and then
                    // removes it, until the list is empty. The list is
                    // then cleared and rebuilt below.
                    if (messageEntivity.getFromType() == 1002) {//操作时传进参数进入
                        messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=?", new String[]{messageEntivity.getFromid() + "", messageEntivity.getDestid() + ""}, null, "time desc", null);
                        if (messageEntivities.size() > 0) {
                            try{
                                while (!messageEntivities.isEmpty()) {
                                    messageEntivities.get(0).delete();
                                    // Uses the destid of the row just deleted, which stays at
                                    // index 0 until it is removed on the next line.
                                    List<SessionBean> beans = SessionBean.find(SessionBean.class, "save_uid=? and from_id=?", ToolsUtils.getMyUserId(), messageEntivities.get(0).getDestid() + "");
                                    if (beans != null && beans.size() > 0) {
                                        beans.get(0).delete();
                                    }
                                    messageEntivities.remove(messageEntivities.get(0));
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                    List<MessageEntivity> tmessages;
                    List<MessageEntivity> permessages2;
                    List<MessageEntivity> syslist;
                    List<MessageEntivity> syslist3;
                    List<MessageEntivity> syslist5_2;
                    List<MessageEntivity> syslist5_3;

                    List<MessageEntivity> syslist6;
                    // This branch filters by the argument's fromid rather than the cached user,
                    // and it does not fetch the type 169 row that the null branch adds.
                    tmessages = MessageEntivity.find(MessageEntivity.class, "fromid=? and istop=?  and type!=? and type!=? and type!=? and type!=? and type!=?  and type!=?", new String[]{messageEntivity.getFromid() + "", 1 + "", "11", "39", "1111111", "52", "59", "65"}, null, "time desc", null);//所有普通好友的消息
                    permessages2 = MessageEntivity.find(MessageEntivity.class, "fromid=? and istop=?  and type!=? and type!=? and type!=? and type!=? and type!=?  and type!=?", new String[]{messageEntivity.getFromid() + "", 0 + "", "11", "39", "1111111", "52", "59", "65"}, null, "time desc", null);//所有普通好友的消息
                    List<MessageEntivity> templ = new ArrayList<>();
                    templ.addAll(tmessages);
                    templ.addAll(permessages2);
                    permessages2 = templ;
                    syslist = MessageEntivity.find(MessageEntivity.class, "fromid=? and type=?", new String[]{messageEntivity.getFromid() + "", "11"}, null, "time desc", null);//新朋友
                    // SQL evaluates and before or, so this matches rows with that uniqueness and
                    // type 39, or any row of type 1111111.
                    syslist3 = MessageEntivity.find(MessageEntivity.class, "uniqueness=? and type=? or type=? ", new String[]{(ToolsUtils.getMyUserId() + "___"), "39", "1111111"}, null, "time desc", null);
                    syslist5_2 = MessageEntivity.find(MessageEntivity.class, "uniqueness=? and type=? ", new String[]{(ToolsUtils.getMyUserId() + "___"), "59"}, null, "time desc", null);
                    // In this branch syslist5_3 holds type 52 and syslist5_2 holds type 59, the
                    // reverse of the names used above, so the tie rule below again favours 52.
                    syslist5_3 = MessageEntivity.find(MessageEntivity.class, "uniqueness=? and type=? ", new String[]{(ToolsUtils.getMyUserId() + "___"), "52"}, null, "time desc", null);
                    syslist6 = MessageEntivity.find(MessageEntivity.class, "uniqueness=? and type=? ", new String[]{"____", "65"}, null, "time desc", null);

                    messageEntivities.clear();
                    if (syslist.size() > 0) {
                        messageEntivities.add(syslist.get(syslist.size() - 1));
                    }
                    if (syslist3.size() > 0) {
                        messageEntivities.add(syslist3.get(syslist3.size() - 1));
                    }
                    try {
                        Log.i("MessageFragment", "syslist5==" + JSON.toJSONString(syslist6));
                    } catch (Exception e) {

                    }
                    if (syslist6.size() > 0) {
                        messageEntivities.add(syslist6.get(syslist6.size() - 1));
                    }
                    Log.i("MessageFragment", "syslist3==" + syslist5_3.size());
                    if (syslist5_3.size() > 0) {
                        if (syslist5_2.size() > 0) {
                            try {
                                MessageEntivity messageEntivity2 = syslist5_3.get(syslist5_3.size() - 1);
                                MessageEntivity messageEntivity3 = syslist5_2.get(syslist5_2.size() - 1);
                                if (messageEntivity3.getTime() > messageEntivity2.getTime()) {
                                    messageEntivities.add(syslist5_2.get(syslist5_2.size() - 1));
                                } else {
                                    messageEntivities.add(syslist5_3.get(syslist5_3.size() - 1));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                messageEntivities.add(syslist5_3.get(syslist5_3.size() - 1));
                            }
                        } else {
                            messageEntivities.add(syslist5_3.get(syslist5_3.size() - 1));
                        }
                    } else if (syslist5_2.size() > 0) {
                        messageEntivities.add(syslist5_2.get(syslist5_2.size() - 1));
                    }
                    messageEntivities.addAll(permessages2);
                }
                List<MessageEntivity> tempmes = new ArrayList<>();
                // Loaded once per reload and used both to add pending counts and to decide whether
                // group rows are kept.
                sessionBeans = SessionBean.find(SessionBean.class, "save_uid=?", ToolsUtils.getMyUserId());
                for (int i = 0; i < messageEntivities.size(); i++) {
                    MessageEntivity entivity = messageEntivities.get(i);
                    if (entivity != null) {
                        // Friend rows with destid 0 are left out of the list but not deleted.
                        if (entivity.getFromType() == 1) {
                            if (entivity.getDestid() == 0l || ("" + entivity.getDestid()).equals("null")
                                    || ("" + entivity.getDestid()).equals("")) {
                                continue;
                            }
                            // A friend row with no ImFriendEntivity is deleted from the database
                            // and, while attached, its notification cancelled. The notification id is destid
                            // narrowed to int, so ids above Integer.MAX_VALUE wrap.
                            List<ImFriendEntivity> userlist = ImFriendEntivity.find(ImFriendEntivity.class, "id=?", "" + entivity.getDestid());
                            if (userlist == null || userlist.size() <= 0) {//当检索不到此人时删除此人的消息列表
                                entivity.delete();
                                Activity activity = getActivity();
                                if (activity != null) {
                                    NotificationManager notificationManager = (NotificationManager) activity.getSystemService(activity.NOTIFICATION_SERVICE);
                                    notificationManager.cancel((int) entivity.getDestid());
                                }
                                continue;
                            }
                        }
                        // A group row is deleted only when the user has no SessionBean rows at all
                        // and the group lookup yields no id; a session with any peer keeps it.
                        if (entivity.getFromType() == 2) {
                            ImGroupEntivity group = ImGroupEntivity.findById(ImGroupEntivity.class, entivity.getDestid());
                            if ((sessionBeans == null || sessionBeans.size() == 0) && (group == null || ("" + group.getId()).equals("null") || group.getId() == null || ("" + group.getId()).equals(""))) {
                                entivity.delete();
                                continue;
                            }
                        }
                        // Keeps a row only if no earlier row has the same fromid, destid and
                        // uniqueness; each query is newest first, so the newest row of a
                        // conversation is the one kept.
                        boolean isFound = false;
                        Iterator iterator = tempmes.iterator();
                        while (iterator.hasNext()) {
                            MessageEntivity next = (MessageEntivity) iterator.next();
                            if (TextUtils.equals("" + next.getFromid(), "" + entivity.getFromid()) && TextUtils.equals("" + next.getDestid(), "" + entivity.getDestid()) && TextUtils.equals("" + next.getUniqueness(), "" + entivity.getUniqueness())) {
                                isFound = true;
                            }
                        }
                        if (!isFound) {
                            try {
                                // For each SessionBean with this destid, the pending count is
                                // added to the stored count and also stored alone as
                                // messageNumNotLine, which doclickitem passes on as notLineNum.
                                // Example: stored 2 with session "5" gives messageNum 7 and
                                // notLine 5. A count that is not a number throws and stops adding
                                // for this row.
                                if (sessionBeans != null && sessionBeans.size() > 0) {
                                    for (int i2 = 0; i2 < sessionBeans.size(); i2++) {
                                        if (TextUtils.equals(sessionBeans.get(i2).getFromId(), "" + entivity.getDestid())) {
                                            entivity.setMessageNum(entivity.getMessageNum() + Long.parseLong(sessionBeans.get(i2).getMsgCount()));
                                            entivity.setMessageNumNotLine(Long.parseLong(sessionBeans.get(i2).getMsgCount()));                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            tempmes.add(entivity);
                        }
                    }
                }
                //阅后即焚超过一分钟的消息清空内容
                for (int i = 0; i < tempmes.size(); i++) {
                    MessageEntivity next = tempmes.get(i);
                    if (TextUtils.equals("1", next.getIsBurn())) {
                        // The cleared row is saved, so the content is removed from the database
                        // too, and setting isBurn to "0" stops it being handled again. Example:
                        // time 1,000,000 and now 1,070,000 gives 70,000 > 60,000, so the content
                        // is cleared.
                        if (System.currentTimeMillis() - next.getTime() > 60 * 1000) {
                            next.setContent("");
                            next.setIsBurn("0");
                            next.save();
                            tempmes.set(i, next);
                        }
                    }
                }

                messageEntivities.clear();
                messageEntivities.addAll(tempmes);
                // A separate copy, so showNum can read it while the next reload clears and refills
                // messageEntivities.
                loadedMessages = new ArrayList<>(tempmes);
                num = 0;
                // Adds messageNum over every stored row of the user, including rows left out of
                // the list.
                List<MessageEntivity> list2 = MessageEntivity.find(MessageEntivity.class, "fromid=?", ToolsUtils.getMyUserId() + "");
                if (list2 != null && list2.size() > 0) {
                    for (int i = 0; i < list2.size(); i++) {
                        num += Integer.parseInt(list2.get(i).getMessageNum() + "");
                    }
                }
                // A posted Integer reaches showNum, which EventBus calls on the main thread.
                EventBus.getDefault().post(1004);
            }
        });
    }

    /**
     * Counts non-1002 MessageEntivity events; it is compared with isNeetRefreshNum2, the value
     * captured when the last reload started.
     */
    int isNeetRefreshNum = 0;
    int isNeetRefreshNum2 = 0;

    /**
     * Starts a reload when messages arrived after the last reload began and none is running, then
     * re-posts itself every second until onPause removes it.
     */
    Runnable dataRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (isNeetRefreshNum > isNeetRefreshNum2 && !isGetLocaling) {
                getDataAtThread(null);
            }
            dataRefreshHandler.postDelayed(dataRefreshRunnable, 1000);
        }
    };
    /**
     * Set on the IO thread and read by the runnable on the main thread; it is not volatile.
     */
    boolean isGetLocaling = false;


    /**
     * 1003 asks for a full reload; 1004 signals that a reload finished and hands its result to the
     * screen; any other Integer is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showNum(Integer data) {
        if (data == 1003) {
            Log.i("MessageFragment", "showNum: ==goto===getDataAtThread===001=======");
            getDataAtThread(null);
        } else if (data == 1004) {
            // Cleared and refilled in place, so the adapter keeps the same list object.
            messageEntivities2.clear();
            messageEntivities2.addAll(loadedMessages);
            isGetLocaling = false;
            Log.i("wgd0610", "onGroupHeadEvent: ============0002=============");
            adapterUpdateHight();
            ((MainActivity) getActivity()).showActivityMsgNum();
        }
    }

    /**
     * Local copy of the select-all state; onClick flips it together with the icon and the adapter.
     */
    boolean isSelecteAll = false;

    @Override
    public void onRefresh() {
    }



    /**
     * For type 9001, sessiontype "1" selects uniqueness "_", "2" selects "__", and anything else
     * gives an empty uniqueness. The stored row takes the friend's remark as its nick and is
     * saved, then every matching on-screen row is replaced by it. A uid that is not a number
     * throws from parseLong.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(EventBusTypeObject data) {
        if (data == null) {
            return;
        }
        if (data.getType() == 9001) {//修改备注界面的订阅
            String uniqueness = "";
            if (data.getSessiontype().equals("1")) {
                uniqueness = "_";
            } else if (data.getSessiontype().equals("2")) {
                uniqueness = "__";
            }
            List<MessageEntivity> tempMessage = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid =? and uniqueness=?", ToolsUtils.getMyUserId() + "", "" + data.getUid(),
                    uniqueness);
            if (tempMessage != null && tempMessage.size() > 0) {
                MessageEntivity entivity = tempMessage.get(0);
                ImFriendEntivity userEntivity = ToolsUtils.getMyFriendForId(Long.parseLong(data.getUid()));
                if(userEntivity!=null&&entivity!=null){
                    entivity.setNick(userEntivity.getRemark());
                }
                entivity.save();
                if (messageEntivities2 != null && messageEntivities2.size() > 0) {
                    for (int i = 0; i < messageEntivities2.size(); i++) {
                        if (messageEntivities2.get(i).getUniqueness().equals(uniqueness) && ("" + messageEntivities2.get(i).getFromid()).equals("" + ToolsUtils.getMyUserId())
                                && ("" + messageEntivities2.get(i).getDestid()).equals(data.getUid())) {
                            messageEntivities2.set(i, entivity);
                            Log.i("wgd0610", "onGroupHeadEvent: ============0003=============");
                            adapterUpdateHight();
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes the adapter position unchanged; doclickitem subtracts the header count itself.
     */
    @Override
    public void onMessageListClick(View view, int position) {
        doclickitem(position);
    }

    /**
     * fromType 3 with messageType 7 deletes every stored row with from_type 1 between the event's
     * fromid and destid, then reloads. imMessage is not checked for null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImessageThread(ImMessage imMessage) {
        if (imMessage.getFromType() == 3 && imMessage.getMessageType() == 7) {
            Log.i("MessageFragment", "onImessageThread: 这里是删除操作啊");
            MessageEntivity.deleteAll(MessageEntivity.class, "fromid=? and destid=? and from_type=?", "" + imMessage.getFromid(), String.valueOf(imMessage.getDestid()), "1");
            Log.i("MessageFragment", "showNum: ==goto===getDataAtThread===002=======");
            getDataAtThread(null);//重新获取一次数据
        }
    }


    /**
     * Subtracts the header count so initMenu receives an index into messageEntivities2; for
     * example, adapter position 3 with one header becomes index 2.
     */
    @Override
    public void onMessageLongListClick(View view, int position) {
        initMenu(view, false, 0, position- (mHeaderAndFooterWrapper == null ? 0 : mHeaderAndFooterWrapper.getHeadersCount()));
    }


    /**
     * Builds the row's popup from R.menu.popup_menu_mark. Item 0 is titled for the read toggle and
     * item 1 for pin or unpin, and item 1 is hidden for fromType 3 rows. Only the last argument is
     * used, as the row index. The listener is set after show, both on the main thread, so it is in
     * place before any click is handled.
     */
    public void initMenu(View v, boolean isLongClick, int postion, final int position) {
        popupMenu = new PopupMenu(getContext(), v);
        menu = popupMenu.getMenu();
        getActivity().getMenuInflater().inflate(R.menu.popup_menu_mark, menu);
        final MenuItem item = menu.getItem(0);
        final MenuItem items = menu.getItem(1);
        final MessageEntivity messageEntivity = messageEntivities2.get(position);
        // The unread count is captured when the menu opens, so the toggle below acts on that value
        // even if the row changes later.
        final long readnum = messageEntivity.getMessageNum();
        if (readnum != 0l) {
            item.setTitle(getActivity().getResources().getString(R.string.read_yes_bj));
        } else {
            item.setTitle(getActivity().getResources().getString(R.string.read_no_bj));
        }

        if (messageEntivity.getFromType() == 3) {
            items.setVisible(false);
        } else {
            items.setVisible(true);
        }
        if (messageEntivity.getIstop() == 0) {
            items.setTitle(getActivity().getResources().getString(R.string.set_top_yes));
        } else {
            items.setTitle(getActivity().getResources().getString(R.string.set_top_no));
        }
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.add_contacts: {
                        // Re-reads the row by id so the save writes over the stored copy. A
                        // nonzero count becomes 0, and 0 becomes 1 so the row shows as unread.
                        // Posting 1003 reloads the list from the database.
                        MessageEntivity entivity = MessageEntivity.findById(MessageEntivity.class, messageEntivity.getId());
                        if (readnum != 0l) {
                            entivity.setMessageNum(0);
                        } else {
                            entivity.setMessageNum(1);
                        }
                        entivity.save();
                        EventBus.getDefault().post(1003);
                        adapterUpdateHight();
                    }
                    break;
                    case R.id.scan: {
                        // Chooses unpin or pin from the row's current istop; both calls post 1003
                        // only after the server succeeds.
                        if (messageEntivity.getIstop() == 1) {
                            cancleTop(messageEntivity.getDestid() + "", messageEntivity.getFromType());
                        } else {
                            setTop(messageEntivity.getDestid() + "", messageEntivity.getFromType());
                        }
                    }
                    break;
                    case R.id.search_group:
                        // Deletes the stored rows first, then reloads so the row disappears.
                        deleteMsgSession(messageEntivity);
                        Log.i("MessageFragment", "showNum: ==goto===getDataAtThread===003=======");
                        getDataAtThread(null);
                        break;
                }
                return false;
            }
        });
    }


    //删除会话消息
    public void deleteMsgSession(MessageEntivity messageEntivity) {
        if (messageEntivity.getFromType() == 3) {
            if (messageEntivity.getType() == 11) {
                MessageEntivity.deleteAll(MessageEntivity.class, "fromid=? and type=?", "" + messageEntivity.getFromid(), "11");
            } else if (messageEntivity.getType() == 39 || messageEntivity.getType() == 1111111) {
                MessageEntivity.deleteAll(MessageEntivity.class, "type=? or type=?",
                        "39", "1111111");
            } else if (messageEntivity.getType() == 52) {
                MessageEntivity.deleteAll(MessageEntivity.class, "fromid=? and type=?", "" + messageEntivity.getFromid(), "52");
            } else if (messageEntivity.getType() == 68) {
                MessageEntivity.deleteAll(MessageEntivity.class, "fromid=? and type=?", "" + messageEntivity.getFromid(), "68");
            } else if (messageEntivity.getType() == 59) {
                MessageEntivity.deleteAll(MessageEntivity.class, "fromid=? and type=?", "" + messageEntivity.getFromid(), "59");
            }
        } else {
            MessageEntivity.delete(messageEntivity);
            List<SessionBean> sessionBeans = SessionBean.find(SessionBean.class, "save_uid=? and from_id=?", ToolsUtils.getMyUserId(), "" + messageEntivity.getDestid());
            if (sessionBeans != null && sessionBeans.size() > 0) {
                sessionBeans.get(0).delete();
            }
        }
    }

    //设置置顶
    public void setTop(String friendid, final int isgroup) {
        final UserEntivity userEntivity = ToolsUtils.getUser();
        mPGservice.setTop(friendid, isgroup + "", ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        new ToastUtils().showSingleToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(ValidateEntivity validateEntivity) {
                        String uniqueness = "";
                        if (isgroup == 1) {//表示置顶的是好友
                            uniqueness = "_";
                        } else if (isgroup == 2) {//群2
                            uniqueness = "__";
                        }
                        List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid =? and uniqueness=?", userEntivity.getId() + "", friendid + "",
                                uniqueness);
                        for (int i = 0; i < messageEntivities.size(); i++) {
                            MessageEntivity messageEntivity = messageEntivities.get(i);
                            messageEntivity.setIstop(1);
                            messageEntivity.save();
                        }

                        // Checking first keeps at most one TipEntity per user, destination and
                        // type from this method.
                        List<TipEntity> tips = TipEntity.find(TipEntity.class, "user_id=? and dest_id =? and dest_type=?", userEntivity.getId() + "", friendid + "", isgroup + "");
                        if (tips.size() > 0) {
                            EventBus.getDefault().post(1003);
                            return;
                        } else {
                            TipEntity entity = new TipEntity();
                            entity.setDestId(friendid);
                            entity.setUserId(userEntivity.getId() + "");
                            entity.setDestType(isgroup);
                            entity.save();
                        }
                        EventBus.getDefault().post(1003);
                    }
                });
    }


    //取消置顶
    private void cancleTop(String friendid, final int isgroup) {
        final UserEntivity userEntivity = ToolsUtils.getUser();
        mPGservice.cancleTop(friendid, isgroup + "", ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(ValidateEntivity validateEntivity) {
                        String uniqueness = "";
                        if (isgroup == 1) {//表示置顶的是好友
                            uniqueness = "_";
                        } else if (isgroup == 2) {//群2
                            uniqueness = "__";
                        }

                        List<TipEntity> tips = TipEntity.find(TipEntity.class, "user_id=? and dest_id =? and dest_type=?", userEntivity.getId() + "", friendid + "", isgroup + "");
                        for (int i = 0; i < tips.size(); i++) {
                            tips.get(i).delete();
                        }

                        List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid =? and uniqueness=?", userEntivity.getId() + "", friendid + "",
                                uniqueness);
                        for (int i = 0; i < messageEntivities.size(); i++) {
                            MessageEntivity messageEntivity = messageEntivities.get(i);
                            messageEntivity.setIstop(0);
                            messageEntivity.save();
                        }

                        EventBus.getDefault().post(1003);
                    }
                });
    }

    /**
     * The pressed row is looked up by adapter position, the same value doclickitem uses.
     */
    @Override
    public void onclickcontent(int position) {
        View row = layoutManager.findViewByPosition(position);
        if (row != null) {
            row.setPressed(true);
        }
        doclickitem(position);
    }


    /**
     * Turns an adapter position into a list index by subtracting the headers, and ignores the
     * header and anything past the last row, such as the footer. Example: with one header,
     * position 3 gives index 2 and position 0 gives -1, which is ignored. Each fromType then opens
     * its own screen.
     */
    private void doclickitem(final int position) {
        int headerV = mHeaderAndFooterWrapper == null ? 0 : mHeaderAndFooterWrapper.getHeadersCount();
        int position2 = position - headerV;
        if (position2 < 0) return;
        if (position2 > messageEntivities2.size() - 1) return;
        MessageEntivity messageEntivity = messageEntivities2.get(position2);
        if (messageEntivity.getFromType() == 1) {
            // A chat locked under the key "1-" plus destid asks for a password first. With button
            // 0, the typed text is compared with the stored password; a match opens ChatActivity
            // with request code 1008, and a mismatch shows an error and hides the progress. Any
            // other button opens ChatOpenPasswordPhoneActivity for the same key.
            if (OpenChatPasswordPanel.isOpenPassword("1-" + messageEntivity.getDestid())) {
                MyAlertDialogManages.initOpenChatPassword(getActivity(), new MyAlertDialogManages.OnAlertOkSelectId() {
                    @Override
                    public void onOkClick(int buttonid, String content, Object... objects) {
                        if (buttonid == 0) {
                            ToolsUtils.showProgress(getActivity(), "");
                            Log.i("0417","====001======"+System.currentTimeMillis());
                            if (TextUtils.equals(content, OpenChatPasswordPanel.getOpenPassword("1-" + messageEntivity.getDestid()))) {
                                Log.i("0417","====002======"+System.currentTimeMillis());
                                Bundle bundle = new Bundle();
                                bundle.putLong("destid", messageEntivity.getDestid());
                                bundle.putLong("notLineNum", messageEntivity.getMessageNumNotLine());
                                startActivityForResult(ChatActivity.class, 1008, bundle);
                                Log.i("0417","====003======"+System.currentTimeMillis());
                            } else {
                                showToast("密码错误！");
                                ToolsUtils.hideProgress();
                            }
                        } else {
                            ChatOpenPasswordPhoneActivity.start(getActivity(), "1-" + messageEntivity.getDestid());
                        }
                    }
                });

            } else {
                ToolsUtils.showProgress(getActivity(), "");
                Bundle bundle = new Bundle();
                bundle.putLong("destid", messageEntivity.getDestid());
                bundle.putLong("notLineNum", messageEntivity.getMessageNumNotLine());
                startActivityForResult(ChatActivity.class, 1008, bundle);
            }
        } else if (messageEntivity.getFromType() == 2) {
            // Group chats open with no password check and with no result code.
            Bundle bundle = new Bundle();
            bundle.putLong("groupid", messageEntivity.getDestid());
            bundle.putLong("notLineNum", messageEntivity.getMessageNumNotLine());
            startActivity(ChatGroupActivity.class, bundle, false);
        } else if (messageEntivity.getFromType() == 3) {
            // For fromType 3 rows the unread count is cleared only on the in-memory row; nothing
            // is saved here before 1003 asks for a reload.
            if (messageEntivity.getType() == 11) {//作为新朋友处理
                messageEntivity.setMessageNum(0l);
                startActivity(NewFriendsActivity.class);
            } else if (messageEntivity.getType() == 39 || messageEntivity.getType() == 1111111) {
                messageEntivity.setMessageNum(0l);
                EventBus.getDefault().post(1003);
                startActivity(AccountActivity.class);
            } else if (messageEntivity.getType() == 52
                    || messageEntivity.getType() == 59) {
                messageEntivity.setMessageNum(0l);
                EventBus.getDefault().post(1003);
                startActivity(GroupTransActivity.class);
            } else if (messageEntivity.getType() == 68) {
                messageEntivity.setMessageNum(0l);
                EventBus.getDefault().post(1003);
                startActivity(ServiceNotificationActivity.class);
            }
        } else if (messageEntivity.getFromType() == 4) {
            // Clears the count in memory only, then opens the news screen with a plain Intent.
            messageEntivity.setMessageNum(0l);
            EventBus.getDefault().post(1003);
            startActivity(new Intent(getActivity(), NewsDetailActivity.class));
        } else if (messageEntivity.getFromType() == 5) {
            messageEntivity.setMessageNum(0l);
            EventBus.getDefault().post(1003);
            // Builds the bean from the row itself: its nick as the name, its destid as the id, and
            // the added flag set to "1".
            PublicCodeBean publicCodeBean = new PublicCodeBean();
            publicCodeBean.setName(messageEntivity.getNick());
            publicCodeBean.setIsAdded("1");
            publicCodeBean.setId(messageEntivity.getDestid()+"");
            ChatPublicActivity.start(getActivity(), publicCodeBean);
        } else if (messageEntivity.getFromType() == 6) {
            messageEntivity.setMessageNum(0l);
            EventBus.getDefault().post(1003);
            SystemNoticeListActivity.start(getActivity());
        }
    }


    /**
     * Handles the toolbar and selection bar: search, the host's plus menu, entering or leaving
     * selection mode, marking everything read, deleting the selected conversations, and select
     * all.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_search://搜索功能
                SearchMessageActivity.start(getActivity());
                break;
            case R.id.plus_1:
                ((MainActivity) getActivity()).initMenu(plus_1);
                break;
            case R.id.plus_2:
                // Reads the mode before flipping it, so the selection bar and hidden tab appear
                // when entering selection mode and the tab returns when leaving.
                if (!mMessageAdpter.getSelecte()) {
                    rl_selecte.setVisibility(View.VISIBLE);
                    try {
                        ((MainActivity) getActivity()).hideTab();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    rl_selecte.setVisibility(View.GONE);
                    try {
                        ((MainActivity) getActivity()).showTab();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mMessageAdpter.setSelecte(!mMessageAdpter.getSelecte());
                adapterUpdateHight();

                break;
            case R.id.plus_3:
                TipAlertDialogManages.initShowTip(getActivity(), "提示", "确定将所有未读消息全部设为已读？", new TipAlertDialogManages.OnAlertAllObeject() {
                    @Override
                    public void onClick(int selectId, Object... objects) {
                        if (selectId == 0) {
                            // Zeroes both counts on every stored row of the user and deletes all
                            // of their SessionBean rows, so the next reload has no pending counts
                            // to add back.
                            List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? ", new String[]{ToolsUtils.getMyUserId()}, null, "time desc", null);
                            if (messageEntivities.size() > 0) {
                                for (int i = 0; i < messageEntivities.size(); i++) {
                                    MessageEntivity entivity = messageEntivities.get(i);
                                    entivity.setMessageNum(0l);
                                    entivity.setMessageNumNotLine(0l);
                                    entivity.save();
                                    List<SessionBean> sessionBeans = SessionBean.find(SessionBean.class, "save_uid=? and from_id=?", ToolsUtils.getMyUserId(), "" + messageEntivities.get(i).getDestid());
                                    if (sessionBeans != null && sessionBeans.size() > 0) {
                                        for (int j = 0; j < sessionBeans.size(); j++) {
                                            sessionBeans.get(j).delete();
                                        }
                                    }
                                }
                                EventBus.getDefault().post(1003);
                                adapterUpdateHight();
                            }
                        }
                    }
                });
                break;
            case R.id.tv_delete://删除一批会话
                // Taken before the dialog opens and captured by the callback, so the rows selected
                // at the time of the tap are the ones deleted.
                final List<MessageEntivity> selecteMsg = mMessageAdpter.getSelecteMsg();
                if (selecteMsg != null && selecteMsg.size() > 0) {
                    TipAlertDialogManages.initShowTip(getActivity(), "提示", "确定将所选会话删除？", new TipAlertDialogManages.OnAlertAllObeject() {
                        @Override
                        public void onClick(int selectid, Object... objects) {
                            if (selectid == 0) {
                                // Each selected row goes through deleteMsgSession, so a selected
                                // system row removes its whole kind.
                                for (int i = 0; i < selecteMsg.size(); i++) {
                                    deleteMsgSession(selecteMsg.get(i));
                                }
                                try {
                                    rl_selecte.setVisibility(View.GONE);
                                    ((MainActivity) getActivity()).showTab();
                                    mMessageAdpter.setSelecte(!mMessageAdpter.getSelecte());
                                    adapterUpdateHight();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                getDataAtThread(null);//重新获取
                            }
                        }
                    });
                } else {
                    ToolsUtils.showToast(getActivity(), "请选择消息！");
                }

                break;
            case R.id.iv_selecte_all:
            case R.id.tv_select_all:
                // The icon shows the new state: when currently selected it switches to the
                // unselected image, and the flag and adapter are then flipped together.
                if (isSelecteAll) {
                    iv_selecte_all.setBackgroundResource(R.drawable.select_message_no);
                } else {
                    iv_selecte_all.setBackgroundResource(R.drawable.select_message_yes);
                }
                isSelecteAll = !isSelecteAll;
                mMessageAdpter.selecteAll(isSelecteAll);
                adapterUpdateHight();
                break;
            default:
                break;
        }
    }

    private void editListener() {
    }

    private void updateOffLineMessageSize() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAiteEvent(String s) {
    }
}
