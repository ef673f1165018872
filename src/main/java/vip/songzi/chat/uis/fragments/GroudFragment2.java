/*
 * Shows the current user's chat groups in a RecyclerView, either the groups they created (type 0)
 * or the groups they joined (type 1). init wires up the views and adapter and then schedules
 * getLoadeGroup, which queries the local database on a worker thread and posts the string event
 * "1119"; the main-thread subscriber then calls refreshAdapter to rebuild the adapter. EventBus
 * events edit the shared mGroupEntivities list in place and notify the adapter, then post a full
 * rebuild. The fragment registers with EventBus in init and unregisters in onDestroyView. setType
 * must be called before init, because the query and the event filters read type.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class GroudFragment2 extends BaseFragment implements GroupAdpter.GroupListClickListener {


    RecyclerView groupList;
    LinearLayout ll_null;
    TextView tv_null_content;

    TextView tv_search;
    LinearLayout ll_search;

    PGService mPgService;

    private UserEntivity userEntivity;

    private GroupAdpter mGroupAdpter;

    private final static int REFRESH_GROUP_LIST = 1000;
    /**
     * Not read anywhere in this class.
     */
    private int richScanCode = 1;
    /**
     * The list shown by the adapter. getLoadeGroup and onReadyEntivity replace it with a new list
     * object, while the event handlers add, remove or set entries in place.
     */
    private List<ImGroupEntivity> mGroupEntivities = new ArrayList<>();

    /**
     * Must be called before the fragment is initialised. GroupAllFragment calls setType(1) right
     * after construction, before adding the fragment to the pager.
     */
    public void setType(int type) {
        this.type = type;
    }

    private int type = 0;//0是我创建的群，1是我加入的

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("0613","onCreate: ======2001=======");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("0613","onCreate: ======2002=======");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // EventBus.register throws if the subscriber is already registered, so the check lets init
        // run more than once without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);// 注册广播
        }
        initView();
        tv_search.setText("请输入群名称搜索");
        mPgService = PGService.getInstance();

        userEntivity = ToolsUtils.getUser();
        groupList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mGroupAdpter = new GroupAdpter(getActivity(), mGroupEntivities);
        mGroupAdpter.setItemClickListener(this);
        groupList.setAdapter(mGroupAdpter);
        ((SimpleItemAnimator) groupList.getItemAnimator()).setSupportsChangeAnimations(false);
        // Posting with a 15 ms delay runs the first load after init returns, so setHeadHolder has
        // already run and the list is attached before the worker thread starts.
        groupList.postDelayed(new Runnable() {
            @Override
            public void run() {
                getLoadeGroup();
            }
        },15);

        setHeadHolder();
    }

    private void initView() {
        groupList = mRoot.findViewById(R.id.group_list);
        ll_null = mRoot.findViewById(R.id.ll_null);
        tv_null_content = mRoot.findViewById(R.id.tv_null_content);
        tv_search = mRoot.findViewById(R.id.tv_search);
        ll_search = mRoot.findViewById(R.id.ll_search);
    }

    /**
     * Runs on the main thread. It shows the empty-state layout when the list has no entries, then
     * builds a fresh layout manager and adapter around the current mGroupEntivities. Rebuilding is
     * needed because getLoadeGroup and onReadyEntivity replace the list object, not its contents.
     * Exceptions in either step are printed and ignored.
     */
    private void refreshAdapter() {
        Log.i("0611","getLoadeGroup: ======1004=======");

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
            groupList.setLayoutManager(new LinearLayoutManager(getActivity()));
            mGroupAdpter = new GroupAdpter(getActivity(), mGroupEntivities);
            mGroupAdpter.setItemClickListener(this);
            groupList.setAdapter(mGroupAdpter);
            ((SimpleItemAnimator) groupList.getItemAnimator()).setSupportsChangeAnimations(false);
        } catch (Exception e) {

            e.printStackTrace();
        }
        Log.i("0611","getLoadeGroup: ======1005=======");

    }

    @Override
    public void onResume() {
        Log.i("0613","onCreate: ======2003=======");
        super.onResume();
    }

    /**
     * Both the search text and the row that contains it open SelecteLocalGroupActivity, passing
     * the same type so the search stays within this tab's groups.
     */
    private void setHeadHolder() {
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelecteLocalGroupActivity.start(getActivity(), type);
            }
        });
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelecteLocalGroupActivity.start(getActivity(), type);
            }
        });

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String data) {
        if ("1101".equals(data)) {
            getLoadeGroup();
        }
        if ("1119".equals(data)) {
            // 群列表加载完成，刷新 List
            Log.i("0611","getLoadeGroup: ======1004==type=="+type+"==="+ mGroupEntivities.size());

            refreshAdapter();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateList(EventBusTypeData data) {
        if(data != null) {
            if(data.getType() == 9020) {
                if(mGroupEntivities != null && mGroupEntivities.size() > 0) {
                    for (int i = 0; i < mGroupEntivities.size(); i++) {
                        if (mGroupEntivities.get(i).getId().longValue() == Long.parseLong(data.getMsg())) {
                            mGroupEntivities.remove(i);
                            break;
                        }
                    }
                    refreshAdapter();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateGroupName(UpdateGroupEntivity entivity) {
        if (entivity.getCode() == 2001) {
            getLoadeGroup();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadyEntivity(ReadyEntivity entivity) {
        // Replaces the list with the groups from the event that match type. The adapter is not
        // rebuilt until the handler message is processed.
        List<ImGroupEntivity> groups = new ArrayList<>();
        if (entivity.getGroupsInfo() != null) {
            for (ImGroupEntivity group : entivity.getGroupsInfo()) {
                // The creator id is turned into a string with + "" so it can be compared with the
                // current user id string. For example, creator 42 and user "42" gives created
                // true, which is kept only when type is 0. Creator 7 gives false, which is kept
                // only when type is 1.
                boolean created = StringUtils.equals(group.getCreaterId() + "", CurrentUserUtils.userId());
                if (created == (type == 0)) {
                    groups.add(group);
                }
            }
        }
        mGroupEntivities = groups;
        // msg.obj is set but handleMessage does not read it. The rebuild reads the field
        // mGroupEntivities instead.
        Message msg = handler.obtainMessage();
        msg.what = REFRESH_GROUP_LIST;
        msg.obj = mGroupEntivities;
        handler.sendMessage(msg);
    }

    /**
     * Runs the database query on the ThreadManager cache executor. The where clause always matches
     * currentid to the user's id, and then requires creater_id to equal it (type 0) or differ from
     * it (type 1). Afterwards it schedules a notify on the old adapter and sets the empty-state
     * text for the tab on the UI thread. Finally it posts "1119", which leads to refreshAdapter on
     * the main thread. Exceptions are printed and the list keeps whatever it last held.
     */
    private void getLoadeGroup() {
        Log.i("0611","getLoadeGroup: ======1001=======");
        ThreadManager.getCache().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i("0611","getLoadeGroup: ======1002======="+type);

                    if (type == 0) {
                        mGroupEntivities = ImGroupEntivity.find(ImGroupEntivity.class, "currentid = ? and creater_id=?", ToolsUtils.getMyUserId(), ToolsUtils.getMyUserId());
                    } else {
                        mGroupEntivities = ImGroupEntivity.find(ImGroupEntivity.class, "currentid = ? and creater_id!=?", ToolsUtils.getMyUserId(), ToolsUtils.getMyUserId());
                    }
                    groupList.post(new Runnable() {
                        @Override
                        public void run() {
                            mGroupAdpter.notifyDataSetChanged();
                        }
                    });

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (type == 0) {
                                tv_null_content.setText("你还没有自己的群，快去创建吧！");
                            } else {
                                tv_null_content.setText("你还没有加入任何群哦！");
                            }
                        }
                    });

                    EventBus.getDefault().post("1119");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }


    /**
     * Created without a Looper argument, so it delivers messages on the thread that constructs the
     * fragment. Its only use is to turn REFRESH_GROUP_LIST into a refreshAdapter call.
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
    public int getContentViewId() {
        return R.layout.fragment_groud;
    }

    @Override
    public void onGroupListClick(View view, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("chatId", "" + mGroupEntivities.get(position).getId());
        startActivity(GroupChatActivity.class, bundle);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private static final String TAG = GroudFragment2.class.getSimpleName();

    /**
     * Unregistering here matches the registration in init, so events stop reaching this fragment
     * once its views are gone.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recEventMsg(MessageEvent event) {
        int eventType = event.getEventType();
        // A new group is added only in the joined-groups list (type 1) and only if the current user
        // did not create it. The creator id is turned into a string before comparing.
        if(eventType == 20005) {// 新增或建群
            if(event.getMessage() instanceof ImGroupEntivity) {
                ImGroupEntivity entivity = (ImGroupEntivity) event.getMessage();

                //不是自己创建的群
                if(type == 1 && !StringUtils.equals("" + entivity.getCreaterId() ,CurrentUserUtils.userId())){
                    mGroupEntivities.add(entivity);
                    mGroupAdpter.notifyItemInserted(mGroupEntivities.size()-1);

                    ll_null.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshAdapter();
                        }
                    });

                    Log.d(TAG, "recEventMsg: 新加入群");
                }
            }

        } else if(eventType == 20007) {// 群转入
           if(event.getMessage() instanceof String) {
               // For a transferred-in group, the matching entry is removed from this list if it is
               // present. The message must hold only digits, or parseLong throws.
               long groupId = Long.parseLong((String) event.getMessage());

               for(int i=0; i< mGroupEntivities.size() ; i++) {
                   if(mGroupEntivities.get(i).getId().longValue() == groupId) {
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

               Log.d(TAG, "recEventMsg: 群转入");
           }
        } else if(event.getEventType() == 20006) {// 群转出
            if(event.getMessage() instanceof String) {
                // For a transferred-out group, the group is loaded from the local database by id
                // and appended, but only when no entry with that id is already shown. This keeps
                // duplicates out when the event repeats.
                long groupId = Long.parseLong((String) event.getMessage());

                int index = -1;
                for(int i=0; i< mGroupEntivities.size() ; i++) {
                    if(mGroupEntivities.get(i).getId().longValue() == groupId) {
                        index = i;
                        break;
                    }
                }

                if(index == -1) {
                    ImGroupEntivity entivity = SugarDBHelper.getInstance().findChatGroup(""+groupId);
                    mGroupEntivities.add(entivity);
                    mGroupAdpter.notifyItemInserted(mGroupEntivities.size()-1);

                    ll_null.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshAdapter();
                        }
                    });
                }

                Log.d(TAG, "recEventMsg: 群转出");
            }
        } else if(event.getEventType() == 20008 || event.getEventType() == 20009) {
            // There is no instanceof check here, so the message must be a String holding a numeric
            // id. The first matching entry is removed.
            long groupId = Long.parseLong((String) event.getMessage());

            for(int i=0; i< mGroupEntivities.size() ; i++) {
                if(mGroupEntivities.get(i).getId().longValue() == groupId) {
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
        } else if(event.getEventType() == 20018) {// 更新信息
            if(event.getMessage() instanceof ImGroupEntivity) {
                // The entry with the same id is replaced by the event's object. The object is
                // passed as the change payload so the adapter can rebind that row without a full
                // rebuild. If no id matches, nothing changes.
                ImGroupEntivity info = (ImGroupEntivity) event.getMessage();
                if (info!=null) {
                    for (int i = 0; i < mGroupEntivities.size(); i++) {
                        boolean isGo = mGroupEntivities.get(i).getId().longValue() == info.getId().longValue()?true:false;
                        if (isGo) {
                            mGroupEntivities.set(i,info);
                            mGroupAdpter.notifyItemChanged(i, info);
                            break;
                        }
                    }
                }
            }
        }
    }
}
