package vip.songzi.chat.uis.activities;

import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.yuyh.library.utils.ThreadManager;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import vip.songzi.chat.entities.GroupFriendEntivity;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.uis.adapters.ChatGroupRecyclerAdapter;
import vip.songzi.chat.uis.beans.GroupSigninBean;
import vip.songzi.chat.utils.EventBusTypeData;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 群聊
 */
public class ChatGroupActivity extends ChatGroupBaseActivity implements
        ChatGroupRecyclerAdapter.IItemHeadImageClickBack, TextWatcher, View.OnLayoutChangeListener {

    private ChatGroupRecyclerAdapter tbAdapter;
    private long id;
    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();
    TextView preTvTitle;
    TextView slide_SignIn;
    Button level_ok;
    String type;
    int i = 0;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateList(EventBusTypeData typeData) {
        if (typeData != null) {
            //通知消息
            int type = typeData.getType();
            switch (type) {
                //收到通知，群主将你移出群聊，你已退出群聊
                case 9020:
                    // The message carries the group id as text, compared with destid converted to
                    // a string. A null message throws here, because equals is called on it.
                    if (typeData.getMsg().equals("" + destid)) {
                        showToast("您已被踢出群组！");
                        finish();
                    }
                    break;
                case 9021:
                    // Reloads members from the local table and deduplicates them before counting,
                    // so the title shows the number of distinct members.
                    List<GroupFriendEntivity> mGroupFriendEntivities = GroupFriendEntivity.find(GroupFriendEntivity.class,
                            "belong_group_id=?", "" + destid);
                    mGroupFriendEntivities = ToolsUtils.groupUserRemoval(mGroupFriendEntivities);
                    if (mGroupFriendEntivities != null && mGroupEntivity != null) {
                        preTvTitle.setText(mGroupEntivity.getName() + "(" + mGroupFriendEntivities.size() + ")");
                    }
                    break;
                case 9035:
                    String groupId = typeData.getMsg();
                    // TextUtils.equals tolerates a null group id, unlike the equals call in case
                    // 9020.
                    if (TextUtils.equals(groupId, destid + "")) {
                        mGroupEntivity.setMsgTop(typeData.getMsgA());
                        initOwnerMsgTop();
                    }
                    break;

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdate(Integer mIntegerType) {
        // Unboxing compares by value, but a null Integer event would throw here.
        if (mIntegerType == 9025) {
            try {
                tbAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addGroupUser(GroupFriendEntivity mEntivity) {
        // Appends without a duplicate check, so the same member posted twice appears twice in the
        // adapter list.
        mFriendEntivities.add(mEntivity.getImFriend());
        tbAdapter.setImFriendEntivity(mFriendEntivities);
        tbAdapter.notifyDataSetChanged();
        if (mGroupEntivity != null) {
            // The count comes from ToolsUtils keyed by id, not destid. The title reflects storage,
            // not mFriendEntivities.
            List groupFriendEntivities = ToolsUtils.getAllGroupUeaer(id + "");
            preTvTitle.setText(mGroupEntivity.getName() + "(" + groupFriendEntivities.size() + ")");
        }
    }


    private void initGroupSignin() {
        // The database query runs on the IO pool. Every view change is posted back with
        // runOnUiThread, because views may only be touched on the main thread.
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                List<GroupSigninBean> mSigninBeans = GroupSigninBean.find(GroupSigninBean.class, "groupid=? and " +
                        "is_sign=?", id + "", "0");
                // Only the first unsigned record is checked. With no record, the entry stays
                // hidden.
                if (mSigninBeans != null && mSigninBeans.size() > 0) {
                    //判断是否在签到时间范围内
                    GroupSigninBean mSigninBean = mSigninBeans.get(0);
                    long time = System.currentTimeMillis();
                    // Begin and end times are parsed as epoch milliseconds, and both bounds are
                    // inclusive. A non-numeric value throws NumberFormatException on the IO
                    // thread, which this block does not catch.
                    if (time >= Long.parseLong(mSigninBean.getBegintime()) && time <=
                            Long.parseLong(mSigninBean.getEndtime())) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                slide_SignIn.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                slide_SignIn.setVisibility(View.GONE);
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            slide_SignIn.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });

    }

    private void initGroupLevel() {
        try {
            // Long.valueOf throws if destid is not numeric. The catch below then leaves the button
            // text unchanged.
            ImGroupEntivity mEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, Long.valueOf(destid));
            // Only the group creator sees the renew text. The creator id is converted to a string
            // to compare with the stored user id.
            if (mEntivity != null && ("" + mEntivity.getCreaterId()).equals(ToolsUtils.getMyUserId())) {
                level_ok.setText("去续费");
            } else {
                level_ok.setText("知道了");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initRemovalRemove() {
        List<GroupFriendEntivity> mGroupFriendEntivities;
        try {
            mGroupFriendEntivities = GroupFriendEntivity.find(GroupFriendEntivity.class,
                    "belong_group_id=? ", destid + "");
            mGroupFriendEntivities = ToolsUtils.groupUserRemoval(mGroupFriendEntivities);
            if (mGroupFriendEntivities != null && mGroupFriendEntivities.size() > 0) {
                int index = 0;
                for (GroupFriendEntivity temp : mGroupFriendEntivities) {
                    for (GroupFriendEntivity other : mGroupFriendEntivities) {
                        if (("" + temp.getId()).equals(other.getId())) {
                            temp.delete();
                            mGroupFriendEntivities.remove(index);
                        }
                    }
                    index++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
