/*
 * Creates or edits a friend label: its name, and its members shown as a pinyin-sorted friend list.
 * The caller's LabelBean decides the mode, add (type 0) or edit (type 1). Picking members returns
 * comma-joined ids and names through onActivityResult, which rebuilds the bean's users and reruns
 * initData. initData regenerates uids and the shown list. The done button checks that uids and
 * label are both set, then calls PGService addMark or updateMark. On success it returns RESULT_OK
 * and finishes. The view fields are assigned by LabelDetailActivity_ViewBinding.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.FriendAdpter;
import vip.songzi.chat.uis.beans.LabelBean;
import vip.songzi.chat.uis.beans.LabelUserBean;
import vip.songzi.chat.uis.widgets.sidebar.CharacterParserUtil;
import vip.songzi.chat.uis.widgets.sidebar.CountryComparator;
import vip.songzi.chat.uis.widgets.sidebar.CountrySortModel;
import vip.songzi.chat.uis.widgets.sidebar.GetCountryNameSort;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * Implements FriendAdpter.FriendListClickListener only to satisfy the adapter; its one callback is
 * empty.
 */
public class LabelDetailActivity extends BaseSwipeBackActivity implements FriendAdpter.FriendListClickListener {
    RecyclerView list_friend;
    TextView txt_name;
    TextView txt_num;
    TextView ok;
    /**
     * The current user's local friends that are not blacklisted; initData uses them to turn label
     * member ids into list rows.
     */
    List<ImFriendEntivity> imFriendEntivities;
    private CharacterParserUtil characterParserUtil;
    private GetCountryNameSort countryChangeUtil;
    /**
     * Request code that startActivity uses when it opens this screen for result, so the caller can
     * react to RESULT_OK.
     */
    private static final int REQUEST_CODE_LABEL_DETAIL = 1001;
    /**
     * Result of the member picker; onActivityResult reads "uids" and "unames" from it.
     */
    private static final int REQUEST_CODE_SELECT_USER = 1000;
    /**
     * Result that carries the label name in the "label" extra.
     */
    private static final int REQUEST_CODE_ADD_LABEL = 10001;
    /**
     * Label name to submit; initData copies it from the bean only while it is empty, so a name
     * entered later is not overwritten when initData reruns.
     */
    String label;
    private LabelBean mLabelSelectCircleBean;


    private FriendAdpter mAdapter;
    private List<CountrySortModel> mFriends = new ArrayList<>();

    private CountryComparator pinyinComparator;

    /**
     * Member ids joined by commas, e.g. "3,7,9"; an empty value blocks submission.
     */
    String uids = "";

    @Override
    public int getContentViewId() {
        return R.layout.activity_label_detail_set_user;
    }

    /**
     * Opens the screen in edit mode (type 1) when a bean is given, or add mode (type 0) when it is
     * null, and starts it for result with code 1001.
     */
    public static void startActivity(Activity activity, LabelBean mLabelSelectCircleBean) {
        Intent intent = new Intent(activity, LabelDetailActivity.class);
        intent.putExtra("LabelSelectCircleBean", mLabelSelectCircleBean);
        // 0 添加 1 修改
        int type = 0;
        if (mLabelSelectCircleBean != null) {
            type = 1;
        }
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, REQUEST_CODE_LABEL_DETAIL);
    }

    @Override
    protected String getTitleText() {
        return "设置标签";
    }

    /**
     * Order matters: the adapter must exist and the friend list must be loaded before initData
     * maps members to rows. type is read here for onViewClicked to use later.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        ok.setText("完成");
        ok.setVisibility(View.VISIBLE);
        initView();
        imFriendEntivities = ImFriendEntivity.find(ImFriendEntivity.class, "currentid=? and is_black=?", ToolsUtils.getMyUserId(), "0");
        mLabelSelectCircleBean = (LabelBean) getIntent().getSerializableExtra("LabelSelectCircleBean");
        type = getIntent().getIntExtra("type", 0);
        initData();
    }

    /**
     * 0 creates a new label through addMark; any other value updates the bean's markId through
     * updateMark.
     */
    private int type = 0;

    /**
     * The adapter gets the fresh mFriends ArrayList, and its header view is hidden; initData
     * refreshes it with the same list.
     */
    private void initView() {
        pinyinComparator = new CountryComparator();
        countryChangeUtil = new GetCountryNameSort();
        characterParserUtil = new CharacterParserUtil();
        list_friend.setLayoutManager(new LinearLayoutManager(this));
        mFriends = new ArrayList<>();
        mAdapter = new FriendAdpter(this, (ArrayList<CountrySortModel>) mFriends);
        mAdapter.setItemClickListener(this);
        mAdapter.setHintHeadview(true);
        list_friend.setAdapter(mAdapter);
        list_friend.addItemDecoration(new DividerItemDecorationUtils(this, 0, 1, getResources().getColor(R.color.black_divider)));
    }

    /**
     * Rebuilds uids from every user in the bean and adds a row for each user whose id matches a
     * local friend id. Example: users 3, 7 and 9 with local friends 3 and 9 give uids "3,7,9" but
     * only two rows. In add mode with no bean only the count and sort run.
     */
    private void initData() {
        Log.i("label", "onActivityResult: ======005====");
        if (mLabelSelectCircleBean != null) {
            if (mLabelSelectCircleBean != null && (label == null || TextUtils.isEmpty(label))) {
                label = mLabelSelectCircleBean.getMarkName();
                txt_name.setText(mLabelSelectCircleBean.getMarkName());
            }
            if (mLabelSelectCircleBean.getUsers() != null && mLabelSelectCircleBean.getUsers().size() > 0) {
                txt_num.setText("标签成员（" + mLabelSelectCircleBean.getUsers().size() + "）");
                mFriends.clear();
                // uids 由成员列表重新生成
                uids = "";
                for (int i = 0; i < mLabelSelectCircleBean.getUsers().size(); i++) {
                    if (TextUtils.isEmpty(uids)) {
                        uids = mLabelSelectCircleBean.getUsers().get(i).getUserId();
                    } else {
                        uids += "," + mLabelSelectCircleBean.getUsers().get(i).getUserId();
                    }
                    if (imFriendEntivities != null && imFriendEntivities.size() > 0) {
                        for (int j = 0; j < imFriendEntivities.size(); j++) {
                            if (mLabelSelectCircleBean.getUsers().get(i).getUserId().equals("" + imFriendEntivities.get(j).getId())) {
                                CountrySortModel usermodel = ToolsUtils.changeFriendEntvity(imFriendEntivities.get(j), characterParserUtil, countryChangeUtil);
                                mFriends.add(usermodel);
                            }
                        }
                    }
                }
            } else {
                txt_num.setText("标签成员（0）");

            }
        }
        // Overwrites the counts set above, so the header shows only members found among local
        // friends (2 in the example, not 3).
        txt_num.setText("标签成员（" + mFriends.size() + "）");
        // Sorted with CountryComparator before the adapter is refreshed, so rows appear in pinyin
        // order.
        Collections.sort(mFriends, pinyinComparator);
        mAdapter.refresh(mFriends);
    }

    /**
     * The name opens AddLabelActivity and the add button opens SelecteGroupFriendActivity with the
     * current rows. Done checks the input first. The breaks inside the checks leave the switch, so
     * nothing is submitted after a toast.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_name:
                AddLabelActivity.start(this);
                break;
            case R.id.txt_add:
                SelecteGroupFriendActivity.startActivity(LabelDetailActivity.this, mFriends);
                break;
            case R.id.ok:

                try {
                    // Both modes require members and a name; edit mode also reads markId from the
                    // bean, so a null bean there throws, which the catch below only logs.
                    if (type == 0) {//添加标签
                        if (uids == null || TextUtils.isEmpty(uids)) {
                            showToast("请选择标签下的好友！");
                            break;
                        } else if (label == null || TextUtils.isEmpty(label)) {
                            showToast("请输入标签名字！");
                            break;
                        }
                        addMark(label, uids);
                    } else {//修改标签
                        if (uids == null || TextUtils.isEmpty(uids)) {
                            showToast("请选择标签下的好友！");
                            break;
                        } else if (label == null || TextUtils.isEmpty(label)) {
                            showToast("请输入标签名字！");
                            break;
                        }
                        updateMark(label, mLabelSelectCircleBean.getMarkId(), uids);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * For member selection, the returned ids replace uids. Names are matched by index, and a
     * missing name is caught and left as "". E.g. uids "3,7" with unames "A" give users A/3 and
     * ""/7. The bean's users are replaced and initData rebuilds the rows. For a name result only
     * label and the name view change.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 设置标签成员
        Log.i("label", "onActivityResult: ======001====");
        if (requestCode == REQUEST_CODE_SELECT_USER) {
            Log.i("label", "onActivityResult: ======002====");
            if (resultCode == RESULT_OK) {
                Log.i("label", "onActivityResult: ======003====");
                uids = data.getStringExtra("uids");
                data.getStringExtra("uheads");
                String unames = data.getStringExtra("unames");
                String[] splitids = uids.split(",");
                String[] splitnames = unames.split(",");
                if (splitids.length > 0) {
                    Log.i("label", "onActivityResult: ======004====");
                    // In add mode there is no bean yet, so one is created to carry the chosen
                    // users into initData.
                    if (mLabelSelectCircleBean == null) {
                        mLabelSelectCircleBean = new LabelBean();
                    }
                    List<LabelUserBean> labelUserBeans = mLabelSelectCircleBean.getUsers();
                    if (labelUserBeans == null) {
                        labelUserBeans = new ArrayList<>();
                    }

                    // Clears the existing members so the picker's selection replaces them instead
                    // of adding to them.
                    labelUserBeans.clear();
                    for (int i = 0; i < splitids.length; i++) {
                        String name = "";
                        try {
                            name = splitnames[i];
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        labelUserBeans.add(new LabelUserBean(name, "", "", "", splitids[i], ""));
                    }

                    mLabelSelectCircleBean.setUsers(labelUserBeans);
                    initData();
                }
            }
        } else if (requestCode == REQUEST_CODE_ADD_LABEL) {
            if (resultCode == RESULT_OK) {
                label = data.getStringExtra("label");
                txt_name.setText(label);
            }
        }
    }


    /**
     * Creates the label for the current user with the comma-joined ids; on success it returns
     * RESULT_OK to the caller and closes. On error nothing happens and the screen stays open.
     */
    private void addMark(String markName, String userIds) {
        PGService.getInstance().addMark(ToolsUtils.getMyUserId(), markName, userIds).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {

            }

            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                showToast("添加成功！");
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Same as addMark but updates the label identified by markid; errors likewise leave the screen
     * open without a message.
     */
    private void updateMark(String markName, String markid, String userIds) {
        PGService.getInstance().updateMark(ToolsUtils.getMyUserId(), markName, markid, userIds).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {

            }

            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                showToast("修改成功！");
                setResult(RESULT_OK);
                finish();
            }
        });

    }

    /**
     * Required by the adapter's listener; no action is taken.
     */
    @Override
    public void onAgreeNewFriendClick(View view, int posi) {

    }
}
