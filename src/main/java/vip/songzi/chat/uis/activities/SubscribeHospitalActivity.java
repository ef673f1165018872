/*
 * Shows a fixed list of departments in a two-column grid. Tapping one opens SubscribeInfoActivity
 * with the department name and a fixed set of patient types. The SimBaseActivity hooks do the
 * setup in turn: bindLayout supplies the layout, initView binds views and creates the adapter,
 * setListener attaches the item click, and initData fills the departments. onViewClicked handles
 * back and opens the booking records.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.SubscribeHospitalEntity;
import vip.songzi.chat.entities.SubscribeInfoEntity;
import vip.songzi.chat.sim.activitys.SimBaseActivity;
import vip.songzi.chat.uis.adapters.SubscribeHospitalAdapter;

/**
 * 预约挂号：列出可预约的科室，点一个科室填写预约信息（SubscribeInfoActivity，科室名即科室 id，
 * 就诊人类型为女方 / 男方）；底部进入预约记录。
 */
public class SubscribeHospitalActivity extends SimBaseActivity {

    /**
     * 可预约的科室
     */
    private static final String[] DEPARTMENTS = {"妇科", "产科", "生殖中心", "男科"};

    /**
     * Assigned by ButterKnife.bind in initView and unusable before that call.
     */
    RecyclerView recyclerView;
    TextView pre_tv_title;

    SubscribeHospitalAdapter subscribeHospitalAdapter;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, SubscribeHospitalActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_subscribe_hospital;
    }

    @Override
    public void initView() {
        // Must run first, because the following lines use the bound fields.
        ButterKnife.bind(this);
        pre_tv_title.setText("预约挂号");
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        subscribeHospitalAdapter = new SubscribeHospitalAdapter(new ArrayList<SubscribeHospitalEntity>());
        // Attaches the adapter to the list. The rows are filled later by initData through
        // setNewData.
        subscribeHospitalAdapter.bindToRecyclerView(recyclerView);
    }

    @Override
    public void setListener() {
        subscribeHospitalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the tapped item's department name, with a new patient-type entity built
                // for each click.
                SubscribeInfoActivity.startActivity(getActivity(), subscribeHospitalAdapter.getData().get(position).getDepartmentName(), patientTypes());
            }
        });
    }

    @Override
    public void initData() {
        // Built locally in DEPARTMENTS order; no request is made.
        List<SubscribeHospitalEntity> list = new ArrayList<>();
        for (String name : DEPARTMENTS) {
            SubscribeHospitalEntity entity = new SubscribeHospitalEntity();
            entity.setDepartmentName(name);
            list.add(entity);
        }
        subscribeHospitalAdapter.setNewData(list);
    }

    /**
     * 就诊人类型
     */
    private static SubscribeInfoEntity.DataEntity patientTypes() {
        SubscribeInfoEntity.DataEntity dataEntity = new SubscribeInfoEntity.DataEntity();
        List<SubscribeInfoEntity.DataEntity.PtypeBean> ptype = new ArrayList<>();
        // Key and display name pairs. The keys "1" and "2" are what the booking form receives.
        String[][] types = {{"1", "女方"}, {"2", "男方"}};
        for (String[] type : types) {
            SubscribeInfoEntity.DataEntity.PtypeBean bean = new SubscribeInfoEntity.DataEntity.PtypeBean();
            bean.setKey(type[0]);
            bean.setName(type[1]);
            ptype.add(bean);
        }
        dataEntity.setPtype(ptype);
        return dataEntity;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                onBackPressed();
                break;
            case R.id.ll_subscribeRecord:
                SubscribeRecordActivity.startActivity(getActivity());
                break;
        }
    }
}
