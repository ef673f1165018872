/*
 * Shows a list of GroupEntivity entries in a vertical RecyclerView with divider lines, and fills
 * it through SectionalizationManagerAdpter.refresh. The title and the layout are given to
 * BaseSwipeBackActivity through getTitleText and getContentViewId. Tapping the back view closes
 * the screen with the swipe-back exit.
 */
package vip.songzi.chat.uis.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.GroupEntivity;
import vip.songzi.chat.uis.adapters.SectionalizationManagerAdpter;

public class SectionalizationManagerActivity extends BaseSwipeBackActivity {


    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.add_sectionalization)
    LinearLayout addSectionalization;
    @BindView(R.id.group_list)
    RecyclerView groupList;
    private SectionalizationManagerAdpter mSectionalizationManagerAdpter;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.grouping_manage);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mSectionalizationManagerAdpter = new SectionalizationManagerAdpter(this);
        groupList.setLayoutManager(new LinearLayoutManager(this));
        // The decoration is added before the adapter is set, and it draws the black_divider colour
        // resource between rows.
        groupList.addItemDecoration(new DividerItemDecorationUtils(this, 0, 1, getResources().getColor(R.color.black_divider)));
        groupList.setAdapter(mSectionalizationManagerAdpter);
        // Placeholder entries until real group data is loaded
        List<GroupEntivity> list = new ArrayList<>();
        list.add(new GroupEntivity());
        list.add(new GroupEntivity());
        list.add(new GroupEntivity());
        list.add(new GroupEntivity());
        // Four default-constructed entities are passed, so the list gets four rows whose content
        // depends on GroupEntivity's default values.
        mSectionalizationManagerAdpter.refresh(list);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_sectionalization_manager;
    }


    @Override
    public void onClick(View v) {
        // The binding routes both the back view and add_sectionalization here. Only the back view
        // has a branch, and it closes the screen through the swipe-back exit.
        switch (v.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
        }
    }
}
