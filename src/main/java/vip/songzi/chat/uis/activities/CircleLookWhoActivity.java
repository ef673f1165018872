/*
 * Lets the user choose who can see a circle post from four options held in type, 1 to 4. Option 3
 * shows the user's labels fetched from the server, and options 3 and 4 can open a friend picker.
 * closeAll redraws the tick marks for the current type and, for type 3, loads the labels. Friends
 * picked elsewhere come back through onActivityResult as comma-joined uids, uheads and unames
 * strings. Pressing ok returns type, the ticked labels and those strings with result code 10, then
 * closes.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;
import vip.songzi.chat.R;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.AtHeadAdapter;
import vip.songzi.chat.uis.adapters.LabelSelectAdapter;
import vip.songzi.chat.uis.beans.LabelBean;
import vip.songzi.chat.uis.beans.LabelSelectBean;
import vip.songzi.chat.uis.beans.LabelSelectCircleBean;
import vip.songzi.chat.uis.beans.LabelUserBean;
import vip.songzi.chat.utils.ToolsUtils;

public class CircleLookWhoActivity extends BaseSwipeBackActivity {
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.img_slct_1)
    ImageView img_slct_1;
    @BindView(R.id.relative_1)
    RelativeLayout relative_1;
    @BindView(R.id.img_slct_2)
    ImageView img_slct_2;
    @BindView(R.id.relative_2)
    RelativeLayout relative_2;
    @BindView(R.id.img_slct_3)
    ImageView img_slct_3;
    @BindView(R.id.relative_3)
    RelativeLayout relative_3;
    @BindView(R.id.img_slct_4)
    ImageView img_slct_4;
    @BindView(R.id.relative_4)
    RelativeLayout relative_4;
    @BindView(R.id.recycler_label)
    RecyclerView recycler_label;
    @BindView(R.id.recycler_view_sm)
    RecyclerView recycler_view_sm;
    @BindView(R.id.linear_small)
    LinearLayout linear_small;
    @BindView(R.id.select_3)
    TextView select_3;
    /**
     * Request code used when starting this screen, so the caller can tell its result apart.
     */
    public final static int SELECT_LLOK_WHO_FOR_RESULT = 1010;

    /**
     * Current option, 1 to 4; closeAll shows the tick matching this value.
     */
    private int type = 1;
    /**
     * Comma-joined ids, avatar values and names of picked users; they start empty so the ok
     * handler can append to them.
     */
    String uids = "", uheads = "", unames = "";
    /**
     * uheads split on commas; feeds the horizontal avatar list.
     */
    String[] datas;
    RecyclerView recycler_view_nl;
    TextView txt_small_user;
    AtHeadAdapter mAtHeadAdapter;
    private LabelSelectAdapter mLabelSelectAdapter;
    /**
     * One wrapper per fetched label, holding whether it is ticked; the label adapter shares this
     * list.
     */
    private List<LabelSelectCircleBean> labelSelectCircleBeans = new ArrayList<>();
    List<LabelSelectBean> mylabelBeans = new ArrayList<>();

    public static void startActivity(Activity context) {
        Intent intent = new Intent(context, CircleLookWhoActivity.class);
        // Started for a result so the ok handler's setResult reaches the caller.
        context.startActivityForResult(intent, SELECT_LLOK_WHO_FOR_RESULT);
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_circle_look_who;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.who_look);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ok.setText(getResources().getString(R.string.success));
        ok.setVisibility(View.VISIBLE);
        // Opens on option 1 and draws its tick.
        type = 1;
        closeAll();
    }

    @OnClick({R.id.pre_v_back, R.id.ok, R.id.relative_1, R.id.relative_2, R.id.relative_3,
            R.id.relative_4, R.id.select_3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.ok:
                // For type 3, each ticked label's users are appended to uids and unames, each
                // followed by a comma: users 7 and 9 give "7,9,", which is trimmed below to "7,9".
                // Appending adds to whatever the strings already hold, such as picks returned
                // earlier.
                List<LabelSelectCircleBean> selectCircleBeans = new ArrayList<>();
                Intent intent = new Intent();
                intent.putExtra("type", type);
                if (3 == type && labelSelectCircleBeans != null) {
                    for (int i = 0; i < labelSelectCircleBeans.size(); i++) {
                        boolean isBuSelect = labelSelectCircleBeans.get(i).isCircleSelect();
                        if (isBuSelect) {
                            selectCircleBeans.add(labelSelectCircleBeans.get(i));
                            if (labelSelectCircleBeans.get(i).getLabelBean() != null && labelSelectCircleBeans.get(i).getLabelBean().getUsers() != null) {
                                for (int j = 0; j < labelSelectCircleBeans.get(i).getLabelBean().getUsers().size(); j++) {
                                    uids = uids + labelSelectCircleBeans.get(i).getLabelBean().getUsers().get(j).getUserId() + ",";
                                    unames = unames + ToolsUtils.getUserName(labelSelectCircleBeans.get(i).getLabelBean().getUsers().get(j)) + ",";
                                }
                            }
                        }
                    }
                }
                // Cuts a single trailing comma; an empty string is left as it is.
                if (uids != null && uids.length() > 0 && uids.endsWith(",")) {
                    uids = uids.substring(0, uids.length() - 1);
                }
                if (unames != null && unames.length() > 0 && unames.endsWith(",")) {
                    unames = unames.substring(0, unames.length() - 1);
                }
                // selectCircleBeans is an ArrayList, so the Serializable cast holds; it stays
                // empty unless type is 3.
                intent.putExtra("labels", (Serializable) selectCircleBeans);
                intent.putExtra("uids", uids);
                intent.putExtra("uheads", uheads);
                intent.putExtra("unames", unames);
                // The caller receives result code 10, not RESULT_OK.
                setResult(10, intent);
                finish();
                break;
            case R.id.relative_1:
                type = 1;
                closeAll();
                break;
            case R.id.relative_2:
                type = 2;
                closeAll();
                break;
            case R.id.relative_3:
                type = 3;
                closeAll();
                break;
            case R.id.relative_4:
                type = 4;
                closeAll();
                // Option 4 selects itself and opens the friend picker at once.
                SelecteGroupFriendActivity.startActivity(CircleLookWhoActivity.this, 1, 0);
                break;
            case R.id.select_3:
                // Lets the user pick individual friends while option 3 is shown.
                SelecteGroupFriendActivity.startActivity(CircleLookWhoActivity.this, 1, 0);
                break;
        }
    }

    /**
     * Hides every tick and the label panel, then shows only those for type. Type 3 rebuilds the
     * label adapter and fetches the labels again on every call, including repeated taps on the
     * same option.
     */
    private void closeAll() {
        img_slct_1.setVisibility(View.GONE);
        img_slct_2.setVisibility(View.GONE);
        img_slct_3.setVisibility(View.GONE);
        img_slct_4.setVisibility(View.GONE);
        linear_small.setVisibility(View.GONE);
        switch (type) {
            case 1:
                img_slct_1.setVisibility(View.VISIBLE);
                break;
            case 2:
                img_slct_2.setVisibility(View.VISIBLE);
                break;
            case 3:
                img_slct_3.setVisibility(View.VISIBLE);
                linear_small.setVisibility(View.VISIBLE);
                initLabel();
                break;
            case 4:
                img_slct_4.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Picked users come back here; uheads is split into datas and the display depends on
            // the current type, with types 1 and 2 showing nothing.
            case 1000:
                if (resultCode == RESULT_OK) {
                    uids = data.getStringExtra("uids");
                    uheads = data.getStringExtra("uheads");
                    unames = data.getStringExtra("unames");
                    // When uheads is missing, datas keeps its previous value.
                    if (uheads != null) {
                        datas = uheads.split(",");
                    }
                    if (3 == type) {
                        initHeadsm();
                    } else if (4 == type) {
                        initHeadnl();
                    }
                }
                break;
            // A successful 1001 result refetches the label list.
            case 1001:
                if (resultCode == RESULT_OK) {
                    initLabelData();
                }
                break;
        }
    }

    /**
     * Creates a new adapter over labelSelectCircleBeans each time, then starts a fetch that fills
     * the list.
     */
    private void initLabel() {
        recycler_label.setLayoutManager(new LinearLayoutManager(CircleLookWhoActivity.this));
        mLabelSelectAdapter = new LabelSelectAdapter(CircleLookWhoActivity.this, labelSelectCircleBeans);
        mLabelSelectAdapter.setOnClickLabelListener(new LabelSelectAdapter.OnClickLabelListener() {
            @Override
            public void OnViewClick(int position, LabelSelectCircleBean labelBean) {
                if (labelBean != null) {
                    // A label with no users can't be ticked, since it would add no one to uids.
                    if (labelBean.getLabelBean() == null || labelBean.getLabelBean().getUsers() == null || labelBean.getLabelBean().getUsers().size() <= 0) {
                        showToast("此标签下没有好友，不可选中！");
                    } else {
                        // Toggles the tick on the shared item and redraws the list.
                        labelBean.setCircleSelect(!labelBean.isCircleSelect());
                        labelSelectCircleBeans.set(position, labelBean);
                        mLabelSelectAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void OnDetailClick(int position, LabelSelectCircleBean labelBean) {
                // Opens the label's details; a result under 1001 triggers a refetch.
                LabelDetailActivity.startActivity(CircleLookWhoActivity.this, labelBean.getLabelBean());
            }
        });
        recycler_label.setAdapter(mLabelSelectAdapter);
        initLabelData();
    }

    private void initLabelData() {
        getLabelList();
    }

    private void getLabelList() {
        // The progress indicator stays until one of the callbacks hides it.
        showProgress("");
        PGService.getInstance().userMarks(ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<List<LabelBean>>() {
            @Override
            protected void onResultError(ApiException ex) {
                // On failure the list keeps its previous labels.
                hideProgress();
            }

            @Override
            public void onNext(List<LabelBean> labelBeans) {
                // Old wrappers and their ticks are replaced with new ones built from the response;
                // a null or empty response leaves the list empty.
                labelSelectCircleBeans.clear();
                if (labelBeans != null && labelBeans.size() > 0) {
                    for (int i = 0; i < labelBeans.size(); i++) {
                        LabelBean labelBean = labelBeans.get(i);
                        labelSelectCircleBeans.add(new LabelSelectCircleBean(labelBean));
                    }
                }
                hideProgress();
                mLabelSelectAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initHeadsm() {
        // Type 3 shows the picked names as one comma-joined text.
        txt_small_user.setText(unames);
    }

    /**
     * Type 4 hides the small list and shows the avatar row only when datas has entries; an adapter
     * is built even when it is empty.
     */
    private void initHeadnl() {
        recycler_view_sm.setVisibility(View.GONE);
        if (datas != null && datas.length > 0) {
            recycler_view_nl.setVisibility(View.VISIBLE);
        } else {
            recycler_view_nl.setVisibility(View.GONE);
        }
        mAtHeadAdapter = new AtHeadAdapter(CircleLookWhoActivity.this, datas);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CircleLookWhoActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager.setStackFromEnd(false);
        recycler_view_nl.setLayoutManager(linearLayoutManager);
        recycler_view_nl.setAdapter(mAtHeadAdapter);
    }
}
