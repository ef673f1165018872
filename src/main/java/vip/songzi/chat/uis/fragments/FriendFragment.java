/*
 * Shows the current user's friends as a list sorted by pinyin and keeps it in step with the local
 * database. Every reload goes through refresh, which queries the database on a new thread,
 * converts and sorts the rows, then passes the new list to the main-thread handler that swaps it
 * into mFriends and the adapter. EventBus string events, incoming ImMessage records, MessageEvent
 * codes and the static needRefresh flag all lead to refresh. Tapping a row opens the friend's
 * detail screen, and first queues a profile-change event when the stored friend differs from the
 * row shown.
 */
package vip.songzi.chat.uis.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.yuyh.library.uis.fragments.BaseFragment;
import com.yuyh.library.utils.ThreadManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.service.message.MessageEvent;
import vip.songzi.chat.sim.ChatUser;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.uis.activities.FriendDetailActivity;
import vip.songzi.chat.uis.adapters.FriendAdpter;
import vip.songzi.chat.uis.presenters.MsgLinearLayoutManager;
import vip.songzi.chat.uis.widgets.sidebar.CharacterParserUtil;
import vip.songzi.chat.uis.widgets.sidebar.CountryComparator;
import vip.songzi.chat.uis.widgets.sidebar.CountrySortModel;
import vip.songzi.chat.uis.widgets.sidebar.GetCountryNameSort;
import vip.songzi.chat.utils.ToolsUtils;

public class FriendFragment extends BaseFragment implements FriendAdpter.FriendListClickListener {
    /**
     * Message code the background reload uses to hand its sorted list to the handler.
     */
    private static final int REFRESH_FRIEND_LIST = 1000;

    RecyclerView list_friend;
    TextView dialog;

    PGService mPgService;


    /**
     * 好友列表
     */
    private List<ImFriendEntivity> mBFriends = new ArrayList<>();



    private FriendAdpter mAdapter;



    private CountryComparator pinyinComparator;

    private GetCountryNameSort countryChangeUtil;
    private CharacterParserUtil characterParserUtil;
    /**
     * Rows currently shown. The handler replaces this list as a whole, and a row click reads it by
     * index, so it has to match what the adapter holds.
     */
    private List<CountrySortModel> mFriends = new ArrayList<>();
    private String TAG = "-----";

    /**
     * Created on the main thread, so the list swap and adapter refresh run there. msg.obj must be
     * a List of CountrySortModel, and it is sorted again before the adapter sees it.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == REFRESH_FRIEND_LIST) {
                mFriends = (List<CountrySortModel>) msg.obj;
                Collections.sort(mFriends, pinyinComparator);
                mAdapter.refresh(mFriends);
            }
        }
    };
    /**
     * Static, so every instance shares it. Another screen can set it, and the next onResume
     * reloads once and clears it.
     */
    private static boolean needRefresh;
    private List<ImFriendEntivity> imFriendEntivities = new ArrayList<>();

    @Override
    public void init(Bundle savedInstanceState) {
        // The isRegistered check keeps a repeated init from registering twice, which EventBus
        // refuses with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // initView has to run before refresh, because the reload thread uses the comparator and
        // parser it creates, and the handler needs mAdapter.
        initView();
        mPgService = PGService.getInstance();
        refresh();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            refresh();
            setNeedRefresh(false);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // "1101" and "1001" each trigger a full reload from the database.
        if (event.equals("1101")) {
            refresh();
        }
        if (event.equals("1001")) {
            refresh();
        }

        if (event.equals(20015)) {
            refresh();
        }
        // "1116" is posted by refresh right after its handler message. It redraws the adapter from
        // whatever mFriends holds when it is delivered on the main thread.
        if (event.equals("1116")) {
            try {
                mAdapter.refresh(mFriends);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImessageThread(ImMessage imMessage) {
        // Only messages with fromType 3 and messageType 7 count. The stored friend whose id equals
        // destid is deleted, and the list reloads only if such a row existed.
        if (imMessage.getFromType() == 3 && imMessage.getMessageType() == 7) {
            Log.i("0513", "onImessageThread: =============getDestid=============" + imMessage.getDestid());
            ImFriendEntivity imFriendEntivity = ImFriendEntivity.findById(ImFriendEntivity.class, imMessage.getDestid());
            if (imFriendEntivity != null) {
                imFriendEntivity.delete();
                refresh();
            }

        }
    }

    /**
     * Each reload thread writes the current user's id here, and the query uses it as the currentid
     * filter.
     */
    String userId = "";

    /**
     * Reloads friends from the database on a new background thread on every call. The result
     * reaches the UI through the handler and the "1116" event. Failures are only printed, and the list is left as
     * the last step left it.
     */
    public void refresh() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If getUser returns null, getId throws and the outer catch ends this reload
                    // with the list unchanged.
                    UserEntivity userEntivity = ToolsUtils.getUser();
                    userId = "" + userEntivity.getId();
                    // The rebuild runs inside a lock on the fragment. A new list is built here
                    // and handed to the handler, which swaps it in on the main thread.
                    synchronized (FriendFragment.this) {
                        try {
                            imFriendEntivities.clear();
                            // Keeps friends of this user whose is_black is "0", and drops the row
                            // whose id is the user's own id. The clear above empties the old list
                            // before this assignment replaces it.
                            imFriendEntivities= ImFriendEntivity.find(ImFriendEntivity.class, "currentid=? and is_black=? and id!=?", userId,  "0", ToolsUtils.getMyUserId());
                            List<CountrySortModel> friends = new ArrayList<>();
                            for (int i = 0; i < imFriendEntivities.size(); i++) {
                                Log.i("Message", "run: ----好友列表----"+imFriendEntivities.get(i).toString());
                                // Each entity becomes a sort model, using the parser and name-sort
                                // helpers built in initView.
                                CountrySortModel countrySortModel = ToolsUtils.changeFriendEntvity(imFriendEntivities.get(i), characterParserUtil, countryChangeUtil);
                                friends.add(countrySortModel);
                            }
                            Collections.sort(friends, pinyinComparator);
                            handler.obtainMessage(REFRESH_FRIEND_LIST, friends).sendToTarget();
                            EventBus.getDefault().post("1116");

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }).start();

    }

    /**
     * Builds the sorting helpers and attaches list_friend to an adapter over an empty list. The
     * list stays empty until the first reload reaches the handler.
     */
    private void initView() {
        pinyinComparator = new CountryComparator();
        countryChangeUtil = new GetCountryNameSort();
        characterParserUtil = new CharacterParserUtil();

        MsgLinearLayoutManager manager = new MsgLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        list_friend.setLayoutManager(manager);

        mFriends = new ArrayList<CountrySortModel>();
        mAdapter = new FriendAdpter(getActivity(), mFriends);
        mAdapter.setItemClickListener(this);
        list_friend.setAdapter(mAdapter);


    }




    @Override
    public void onAgreeNewFriendClick(View view, int position) {

        // Position 0 is ignored and position n maps to mFriends index n-1. For example, a tap at
        // position 3 opens mFriends.get(2).
        if (position > 0) {
            final CountrySortModel countrySortModel = mFriends.get(position - 1);
            if (countrySortModel != null) {
                // The friend is looked up again by id so the stored profile can be compared with
                // the row shown.
                ImFriendEntivity imFriendEntivity = SugarDBHelper.getInstance().findFriend(countrySortModel.getId() + "");
                if (imFriendEntivity != null) {

                    // The nickname is compared exactly, and the head URL and remark name ignoring
                    // case. StringUtils counts two nulls as equal, and when all three match
                    // nothing is queued.
                    if (StringUtils.equals(imFriendEntivity.getNickName(), countrySortModel.getNickName())
                            && StringUtils.equalsIgnoreCase(imFriendEntivity.getHeadUrl(), countrySortModel.getHeadUrl())
                            && StringUtils.equalsIgnoreCase(imFriendEntivity.getMarkName(), countrySortModel.getMarkName())
                            ) {
                    } else {
                        // After 800 ms on the IO pool, the matching ChatUser is posted as event
                        // 20015. recEventMsg turns that event into a reload unless the chat id is
                        // the current user's.
                        ThreadManager.getIO()
                                .setDelay(800, TimeUnit.MILLISECONDS)
                                .execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        ChatUser user = SugarDBHelper.getInstance().findChatUser(countrySortModel.getId() + "");
                                        EventBus.getDefault().post(new MessageEvent(user, 20015));
                                    }
                                });
                    }


                    // Opens the detail screen with the friend id and type 1, under request code
                    // 1008, and returns so the not-found path below is skipped.
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", countrySortModel.getId());
                    bundle.putInt("type", 1);
                    startActivityForResult(FriendDetailActivity.class, 1008, bundle);
                    return;
                }
            }
            // Reached when the row is null or no longer stored. A reload is queued on the list
            // view's message queue and a not-found toast is shown.
            list_friend.post(new Runnable() {
                @Override
                public void run() {
                    refresh();

                }
            });
            showToast(getString(R.string.tips_friend_not_exits));
        }

    }

    /**
     * Set from outside the fragment. onResume clears it after reloading.
     */
    public static void setNeedRefresh(boolean needRefresh) {
        FriendFragment.needRefresh = needRefresh;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recEventMsg(MessageEvent event) {
        // Event codes 20010, 20012 and 20013 each trigger a full reload.
        if (event.getEventType() == 20010 ||
                event.getEventType() == 20012 ||
                event.getEventType() == 20013
        ) {
            refresh();

        }

        // 20015 reloads only when the payload is a ChatUser whose chat id differs, ignoring case,
        // from the current user's id.
        if (event.getEventType() == 20015) {
            if (event.getMessage() instanceof ChatUser) {
                ChatUser chatUser = (ChatUser) event.getMessage();
                if (!StringUtils.equalsIgnoreCase(CurrentUserUtils.userId(),chatUser.getChatId())) {
                    refresh();

                }

            }
        }

    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_friend;
    }
}
