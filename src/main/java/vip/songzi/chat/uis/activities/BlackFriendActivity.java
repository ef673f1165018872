/*
 * Lists the current user's blacklisted friends from the local ImFriendEntivity store and lets one
 * be removed from the blacklist. refresh queries the local rows, switches between the list and an
 * empty-state text, and passes the rows to BlackFriendAdpter. A removal goes to
 * PGService.removeBlack. On success the local row's isBlack becomes "0", "1101" is posted on
 * EventBus and the screen closes. onEventMainThread calls refresh when it receives "1101".
 */
package vip.songzi.chat.uis.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;
import com.yuyh.library.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.BindView;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.BlackFriendAdpter;
import vip.songzi.chat.utils.ToolsUtils;

public class BlackFriendActivity extends BaseSwipeBackActivity implements BlackFriendAdpter.FriendListClickListener, BlackFriendAdpter.BlackListClickListener {


    @BindView(R.id.list_friend)
    RecyclerView list_friend;

    @BindView(R.id.is_not_black_friend)
    TextView isNotBlackFriend;

    /**
     * Holds the rows from the last refresh. Adapter callback positions index into it, so it must
     * stay the same list the adapter was last given.
     */
    private List<ImFriendEntivity> imFriendEntivities;
    private BlackFriendAdpter mBlackFriendAdpter;

    PGService mPgService;

    private String TAG = BlackFriendActivity.class.getSimpleName();
    private String uid = "";
    @Override
    protected String getTitleText() {
        return getString(R.string.black_title);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        mPgService = PGService.getInstance();
        list_friend.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The list field is still null at this point; refresh, called right after, supplies the
        // real rows.
        mBlackFriendAdpter = new BlackFriendAdpter(getApplicationContext(), imFriendEntivities);
        mBlackFriendAdpter.setItemClickListener(this);
        mBlackFriendAdpter.setItemRmClickListener(this);
        list_friend.setAdapter(mBlackFriendAdpter);
        list_friend.addItemDecoration(new DividerItemDecorationUtils(getApplicationContext(), RecyclerView.HORIZONTAL, 1, getResources().getColor(R.color.black_divider)));
        refresh();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String arg) {
        switch (arg) {
            case "1101":
                refresh();
                break;
        }
    }

    private void refresh() {
        // blacklisted friends of the current user
        UserEntivity user = ToolsUtils.getUser();
        // The user id is passed as a string; for example, user 7 gives the arguments "7" and "1".
        imFriendEntivities = ImFriendEntivity.find(ImFriendEntivity.class, "currentid=? and is_black=?", user.getId() + "", "1");
        // An empty result shows the no-blacklist text and hides the list. The adapter still
        // receives the empty list below, so no stale rows remain.
        if (imFriendEntivities.size() == 0) {
            isNotBlackFriend.setVisibility(View.VISIBLE);
            list_friend.setVisibility(View.GONE);
        } else {
            isNotBlackFriend.setVisibility(View.GONE);
            list_friend.setVisibility(View.VISIBLE);
        }
        if (null != imFriendEntivities) {
            mBlackFriendAdpter.refresh(imFriendEntivities);
        }
    }

    @Override
    public void onAgreeNewFriendClick(View view, int position) {

        Bundle bundle = new Bundle();
        bundle.putLong("id",imFriendEntivities.get(position).getId());
        bundle.putInt("type",1);
        startActivity(FriendDetailActivity.class,bundle);

    }

    @Override
    public void onBlackListClickListener(View view, int position) {

        // Turns the row's id into text for the request; removeBlack parses it back with
        // Long.parseLong to find the local row.
        uid =  imFriendEntivities.get(position).getId()+"";

        removeBlack(uid);

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_black_friend;
    }


    public void removeBlack(final String uId){

        mPgService.removeBlack(uId,ToolsUtils.getMyUserId())
        .subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                // On failure only the error's display message is shown, and the local row stays
                // blacklisted.
                new ToastUtils().showSingleToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(ValidateEntivity result) {
                new ToastUtils().showSingleToast(result.getInfo());
                List<ImFriendEntivity> list = new ArrayList<>();
                // The local record is looked up by the same id and marked as not blacklisted
                // before the event is posted, so a refresh triggered by "1101" no longer finds it.
                ImFriendEntivity friend = ImFriendEntivity.findById(ImFriendEntivity.class, Long.parseLong(uId));
                    friend.setIsBlack("0");
                    friend.save();
                EventBus.getDefault().post("1101");
                // The screen closes after each successful removal, so only one friend can be
                // removed per visit.
                scrollToFinishActivity();
            }
        });


    }

}
