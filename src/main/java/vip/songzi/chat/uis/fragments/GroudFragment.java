/*
 * Lists the current user's groups, either those the user created (type 0) or all others (any other
 * type), and opens a group chat on tap. onResume loads the matching groups from the local database
 * on a cache thread, sets the empty-state text on the UI thread and posts "1117", whose subscriber
 * rebuilds the adapter through refreshAdapter. MessageEvent codes add, remove or replace single
 * groups in mGroupEntivities and then queue a rebuild, while a ReadyEntivity replaces the whole
 * list. refreshAdapter always builds a new adapter and shows the empty placeholder when the list
 * is empty.
 */
package vip.songzi.chat.uis.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.wgd.gdcp.gdcplibrary.thread.ThreadManager;
import com.yuyh.library.uis.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.ReadyEntivity;
import vip.songzi.chat.entities.UpdateGroupEntivity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.service.message.MessageEvent;
import vip.songzi.chat.sim.activitys.GroupChatActivity;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.uis.activities.SelecteLocalGroupActivity;
import vip.songzi.chat.uis.adapters.GroupAdpter;
import vip.songzi.chat.utils.EventBusTypeData;
import vip.songzi.chat.utils.ToolsUtils;

public class GroudFragment extends BaseFragment implements GroupAdpter.GroupListClickListener {
    /**
     * Message code sent by onReadyEntivity. The handler ignores msg.obj and rebuilds from the
     * field.
     */
    private static final int REFRESH_GROUP_LIST = 1000;
    private static final String TAG = GroudFragment.class.getSimpleName();
    @BindView(R.id.group_list)
    RecyclerView groupList;
    @BindView(R.id.ll_null)
    LinearLayout ll_null;
    @BindView(R.id.tv_null_content)
    TextView tv_null_content;

    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.tv_search)
    TextView tv_search;


    PGService mPgService;
    private int richScanCode = 1;
    private GroupAdpter mGroupAdpter;

    private UserEntivity userEntivity;
    //渲染数据---
    private List<ImGroupEntivity> mGroupEntivities = new ArrayList<>();


    //0 自己创建的群 1 加入的群
    private int type = 0;


    /**
     * The type set here is read by the database query, the ReadyEntivity filter and the search
     * launch. Since onResume queries with it, a value set later takes effect on the next resume.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Runs on the main thread and only calls refreshAdapter, which reads mGroupEntivities rather
     * than the message object.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == REFRESH_GROUP_LIST) {
                refreshAdapter();
            }
        }
    };

    @Override
    public void init(Bundle savedInstanceState) {
        // The isRegistered check keeps a repeated init from registering twice, which EventBus
        // refuses with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        tv_search.setText("请输入群名称搜索");

        mPgService = PGService.getInstance();
        // Captured once here. getLoadeGroup does nothing while it is null.
        userEntivity = ToolsUtils.getUser();


        groupList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mGroupAdpter = new GroupAdpter(getActivity(), mGroupEntivities);
        mGroupAdpter.setItemClickListener(this);
        groupList.setAdapter(mGroupAdpter);
        ((SimpleItemAnimator) groupList.getItemAnimator()).setSupportsChangeAnimations(false);
        setHeadHolder();
    }

    /**
     * Shows ll_null when the list is empty and hides it otherwise, then attaches a new adapter
     * over the current mGroupEntivities instead of notifying the old one, so a list object newly
     * assigned to the field is picked up. Each step catches its own exception, so a failure in the
     * first step still lets the second run.
     */
    private void refreshAdapter() {
        try {
            if (mGroupEntivities.size() > 0) {
                ll_null.setVisibility(View.GONE);
            } else {
                ll_null.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mGroupAdpter = new GroupAdpter(getActivity(), mGroupEntivities);
            mGroupAdpter.setItemClickListener(this);
            groupList.setAdapter(mGroupAdpter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        getLoadeGroup();
    }

    private void setHeadHolder() {

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search text and its row both open the local group search for the same type.
                SelecteLocalGroupActivity.start(getActivity(), type);
            }
        });

        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelecteLocalGroupActivity.start(getActivity(), type);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // "1101" reloads from the database. "1117" comes from getLoadeGroup after it has replaced
        // the list, and only rebuilds the adapter.
        if ("1101".equals(event)) {
            getLoadeGroup();
        }
        if ("1117".equals(event)) {
            refreshAdapter();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateList(EventBusTypeData eventBusTypeData) {
        if (eventBusTypeData == null) return;
        int type = eventBusTypeData.getType();
        // 9020 removes the first group whose id equals the numeric msg, and Long.parseLong throws
        // if msg is not a number. Example: msg "15" removes the group with id 15 and keeps the
        // others in order.
        if (type == 9020) {
            if (mGroupEntivities == null || mGroupEntivities.size() <= 0) return;
            for (int i = 0; i < mGroupEntivities.size(); i++) {
                if (mGroupEntivities.get(i).getId() == Long.parseLong(eventBusTypeData.getMsg())) {
                    mGroupEntivities.remove(i);
                    break;
                }
            }
            refreshAdapter();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateGroupName(UpdateGroupEntivity updateGroupEntivity) {
        // Code 2001 reloads the whole list from the database.
        if (updateGroupEntivity.getCode() == 2001) {
            getLoadeGroup();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadyEntivity(ReadyEntivity readyEntivity) {
        // Replaces the list with the groups carried in the event that match type. The rebuild is
        // sent through the handler rather than done inline.
        List<ImGroupEntivity> groups = new ArrayList<>();
        if (readyEntivity.getGroupsInfo() != null) {
            for (ImGroupEntivity group : readyEntivity.getGroupsInfo()) {
                // Example: with createrId 42 and current user id "42", created is true, so the
                // group is kept when type is 0 and dropped for any other type.
                boolean created = StringUtils.equals(group.getCreaterId() + "", CurrentUserUtils.userId());
                if (created == (type == 0)) {
                    groups.add(group);
                }
            }
        }
        mGroupEntivities = groups;

        Message message = handler.obtainMessage();
        message.what = REFRESH_GROUP_LIST;
        message.obj = mGroupEntivities;
        handler.sendMessage(message);
    }

    private void getLoadeGroup() {
        // userEntivity is set in init, and without a user no query runs.
        if (userEntivity == null) return;
        ThreadManager.getCache().execute(new Runnable() {
            @Override
            public void run() {

                try {
                    if (type == 0) {
                        // Type 0 keeps rows whose creater_id equals the user id, and any other
                        // type keeps rows where it differs. Both restrict currentid to the user.
                        mGroupEntivities = ImGroupEntivity.find(ImGroupEntivity.class, "currentid = ? and creater_id=?", userEntivity.getId() + "", userEntivity.getId() + "");
                    } else {
                        mGroupEntivities = ImGroupEntivity.find(ImGroupEntivity.class, "currentid = ? and creater_id!=?", userEntivity.getId() + "", userEntivity.getId() + "");

                    }

                    // The query runs off the main thread, and views may only be touched on the
                    // main thread, so the empty-state text is set through runOnUiThread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (tv_null_content != null) {
                                if (type == 0) {
                                    tv_null_content.setText("你还没有自己的群，快去创建吧！");
                                } else {
                                    tv_null_content.setText("你还没有加入任何群哦！");
                                }
                            }
                        }
                    });


                    // The "1117" subscriber runs on the main thread and rebuilds the adapter from
                    // the list just assigned.
                    EventBus.getDefault().post("1117");
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure in the query or the posting shows a load-failed toast.
                    showToast("我创建的群列表请求失败，请稍后再试！");
                }


            }
        });

    }

    @Override
    public void onGroupListClick(View view, int postion) {
        // postion indexes mGroupEntivities directly, and the group id is passed as a string under
        // chatId.
        Bundle bundle = new Bundle();
        bundle.putString("chatId", mGroupEntivities.get(postion).getId() + "");
        startActivity(GroupChatActivity.class, bundle);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onDestroyView() {
        // Events stop arriving once the view is destroyed, since the handlers touch the bound
        // views.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recEventMsg(MessageEvent event) {
        // 20005 appends a group created by the current user, tells the adapter about the insert,
        // then queues a full rebuild on ll_null's message queue.
        if (event.getEventType() == 20005) {
            if (event.getMessage() instanceof ImGroupEntivity) {
                ImGroupEntivity imGroupEntivity = (ImGroupEntivity)
                        event.getMessage();
                if (StringUtils.equals(imGroupEntivity.getCreaterId() + "", CurrentUserUtils.userId())) {
                    mGroupEntivities.add(imGroupEntivity);
                    mGroupAdpter.notifyItemInserted(mGroupEntivities.size() - 1);
                    ll_null.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshAdapter();
                        }
                    });
                    Log.d(TAG, "recEventMsg: 新建群组");
                }


            }
        } else if (event.getEventType() == 20007) {
            // 20007 carries a group id string. The group is loaded from the database and appended
            // only when no entry with that id is present, so a repeated event adds nothing.
            if (event.getMessage() instanceof String) {
                String gruopId = (String) event.getMessage();
                long longId = Long.parseLong(gruopId);
                int posion = -1;
                for (int i = 0; i < mGroupEntivities.size(); i++) {
                    if (mGroupEntivities.get(i).getId() == longId) {
                        posion = i;
                        break;
                    }
                }
                if (posion == -1) {
                    ImGroupEntivity imGroupEntivity = SugarDBHelper
                            .getInstance().findChatGroup("" + longId);
                    mGroupEntivities.add(imGroupEntivity);
                    mGroupAdpter.notifyItemInserted(mGroupEntivities.size() - 1);
                    ll_null.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshAdapter();
                        }
                    });

                }
                Log.d(TAG, "recEventMsg: 群转入");
            }


        } else if (event.getEventType() == 20006) {
            Log.d(TAG, "recEventMsg: 收到转出通知");
            // 20006 removes the first entry with the given id, notifies the removal and queues a
            // rebuild. An id that is not in the list changes nothing.
            if (event.getMessage() instanceof String) {
                String gruopId = (String) event.getMessage();
                long longId = Long.parseLong(gruopId);
                for (int i = 0; i < mGroupEntivities.size(); i++) {
                    if (mGroupEntivities.get(i).getId() == longId) {
                        mGroupEntivities.remove(i);
                        mGroupAdpter.notifyItemRemoved(i);
                        ll_null.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshAdapter();
                            }
                        });

                        break;
                    }
                }

                Log.d(TAG, "recEventMsg: 群转出");
            }

        } else if (event.getEventType() == 20008
                || event.getEventType() == 20009) {
            // 20008 and 20009 expect a String group id and remove the matching entry the same way,
            // with the same queued rebuild.
            String gruopId = (String) event.getMessage();
            long groupId = Long.parseLong(gruopId);

            for (int i = 0; i < mGroupEntivities.size(); i++) {
                if (mGroupEntivities.get(i).getId() == groupId) {
                    mGroupEntivities.remove(i);
                    mGroupAdpter.notifyItemRemoved(i);
                    ll_null.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshAdapter();
                        }
                    });

                    break;
                }
            }


        } else if (event.getEventType() == 20018) {
            // 20018 replaces the entry that has the same id with the payload and redraws that row
            // with it as the change payload, and no rebuild follows. Long.equals compares values,
            // so ids match across different Long objects.
            if (event.getMessage() instanceof ImGroupEntivity) {
                ImGroupEntivity imGroupEntivity = (ImGroupEntivity) event
                        .getMessage();
                if (imGroupEntivity != null) {
                    for (int i = 0; i < mGroupEntivities.size(); i++) {
                        if (imGroupEntivity.getId() != null && imGroupEntivity.getId().equals(mGroupEntivities.get(i).getId())) {
                            mGroupEntivities.set(i, imGroupEntivity);
                            mGroupAdpter.notifyItemChanged(i, imGroupEntivity);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_groud;
    }

}
