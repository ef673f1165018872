/*
 * Lists the group's welcome texts from the server and saves the user's choice. initViews reads the
 * group id, loads the local ImGroupEntivity, attaches an adapter to the shared datas list and
 * requests the texts. When they arrive, the items whose text equals the stored welcome are marked
 * as selected. Pressing ok sends the selected text with setWelcome, or it calls cancelWelcome when
 * no text is chosen or the list is empty. Each request closes the screen only after the server
 * confirms.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;
import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.GroupRobotWelcomeAdapter;
import vip.songzi.chat.uis.beans.GroupRobotPageBean;
import vip.songzi.chat.uis.beans.RobotWelcomeBean;
import vip.songzi.chat.utils.ToolsUtils;

public class GroupRobotWelcomeActivity extends BaseSwipeBackActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @BindView(R.id.ok)
    TextView ok;

    GroupRobotWelcomeAdapter groupRobotWelcomeAdapter;

    String groupId;//群id

    /**
     * The adapter is given this same list instance, and items are added into it rather than
     * replacing it, so notifyDataSetChanged makes the adapter show the new items.
     */
    private List<RobotWelcomeBean> datas = new ArrayList<>();

    private ImGroupEntivity mImGroupEntivity;//群聊实体类

    public static void start(Activity context, String groupId) {
        Intent starter = new Intent(context, GroupRobotWelcomeActivity.class);
        starter.putExtra("groupId", groupId);
        context.startActivity(starter);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_group_robot_welcome;
    }

    @Override
    protected String getTitleText() {
        return "设置欢迎语";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        groupId = getIntent().getStringExtra("groupId");
        // Long.parseLong throws on a missing or non-numeric extra; a null result from findById is
        // tolerated, because every later use checks mImGroupEntivity for null.
        mImGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, Long.parseLong(groupId));
        ok.setVisibility(View.VISIBLE);
        groupRobotWelcomeAdapter = new GroupRobotWelcomeAdapter(this, datas);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(groupRobotWelcomeAdapter);

        getWelcomeList();
    }

    @OnClick({R.id.ok})
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ok:
                // The loop keeps the text of the last item whose isSelect is 1, so with A(0),
                // B(1), C(1) the text of C is sent.
                String welcome = "";
                if (datas != null && datas.size() > 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        //如果是选中
                        if (1==datas.get(i).getIsSelect()) {
                            welcome = datas.get(i).getWeclome();
                        }
                    }
                    // Null or empty text, from having no selected item or from a selected item
                    // with empty text, clears the welcome instead of setting it.
                    if(welcome==null || TextUtils.isEmpty(welcome)){
                        cancelWelcome();
                    }else{
                        setWelcome(welcome);
                    }
                }else{
                    cancelWelcome();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 获取欢迎语列表
     */
    private void getWelcomeList() {
        showProgress("");
        PGService.getInstance().getWelcomeList(groupId,"1").subscribe(new AbsAPICallback<GroupRobotPageBean>() {
            @Override
            protected void onResultError(ApiException e) {
                hideProgress();
            }

            @Override
            public void onNext(GroupRobotPageBean entivity) {
                // Items are appended to datas; getWelcomeList is called only from initViews, so
                // the list starts empty.
                datas.addAll(entivity.getList());
                for(int i=0;i<datas.size();i++){
                    // The match is exact string equality with the stored welcome, so an empty or
                    // null stored value selects nothing, and every equal item is marked, not only
                    // the first.
                    if (mImGroupEntivity!=null && mImGroupEntivity.getWelcom() != null && !mImGroupEntivity.getWelcom().equals("") && datas.get(i).getWeclome().equals(mImGroupEntivity.getWelcom())) {
                        //如果是当前群的欢迎语，那么给选中
                        datas.get(i).setIsSelect(1);
                    }
                }
                groupRobotWelcomeAdapter.notifyDataSetChanged();
                hideProgress();
            }
        });
    }

    /**
     * 设置欢迎语
     */
    private void setWelcome(String welcome) {
        showProgress("");
        PGService.getInstance().setWelcome(ToolsUtils.getMyUserId(),groupId,welcome).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException e) {
                // On failure only the progress indicator is hidden, and the screen stays open with
                // the current selection so that ok can be pressed again.
                hideProgress();
            }

            @Override
            public void onNext(ValidateEntivity entivity) {
                showToast("设置成功！");
                // The local group record is changed only after the server confirms, and only if
                // the group was found locally.
                if (mImGroupEntivity != null) {
                    mImGroupEntivity.setWelcom(welcome);
                    mImGroupEntivity.save();
                }
                hideProgress();
                finish();
            }
        });
    }

    /**
     * 取消设置欢迎语
     */
    private void cancelWelcome() {
        showProgress("");
        PGService.getInstance().cancelWelcome(ToolsUtils.getMyUserId(),groupId).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException e) {
                hideProgress();
            }

            // Like setWelcome, the locally stored welcome text is cleared after cancelling.
            @Override
            public void onNext(ValidateEntivity entivity) {
                showToast("设置成功！");
                if (mImGroupEntivity != null) {
                    mImGroupEntivity.setWelcom("");
                    mImGroupEntivity.save();
                }
                hideProgress();
                finish();
            }
        });
    }
}
