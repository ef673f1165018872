/*
 * Shows the current user's labels in a vertical list, opens the label editor to create one, and
 * deletes a label after a long-press and a confirmation dialog. initViews wires the adapter and
 * the delete dialog, then loads the list. A fresh fetch follows each successful delete and each
 * result with request code 1001 and RESULT_OK. The field labelSelectCircleBeans is the shared
 * state: getLabelList refills it and the adapter renders it.
 */
package vip.songzi.chat.uis.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.LabelListAdapter;
import vip.songzi.chat.uis.beans.LabelBean;
import vip.songzi.chat.utils.ToolsUtils;

public class LabelListActivity extends BaseSwipeBackActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.txt_add_label)
    TextView txt_add_label;
    @BindView(R.id.ok)
    TextView ok;

    /**
     * Created in initViews; the network callbacks below call notifyDataSetChanged on it, so they
     * rely on initViews having run first.
     */
    private LabelListAdapter mLabelListAdapter;
    /**
     * Handed to the adapter once in initViews and kept as the same object for the activity's
     * lifetime.
     */
    private List<LabelBean> labelSelectCircleBeans = new ArrayList<>();

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ok.setText("新建");
        ok.setVisibility(View.VISIBLE);
        mLabelListAdapter = new LabelListAdapter(this, labelSelectCircleBeans);
        // A long-press on a row only opens the dialog; removeMark runs from the dialog's listener,
        // with the mark id of the pressed row.
        mLabelListAdapter.setLongOmClickListener(new LabelListAdapter.LongOmClickListener() {
            @Override
            public void OnClick(int position, LabelBean labelBean) {
                showWaitDialog("提示", "确认删除标签？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeMark(labelBean.getMarkId());
                    }
                });
            }
        });
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(mLabelListAdapter);
        // Loads labels as soon as the views are ready, so the list shows nothing until the first
        // response arrives.
        getLabelList();
    }

    @OnClick({R.id.txt_add_label, R.id.ok})
    public void onViewClicked(View view) {
        // Both ids lead to the same call, passing null, so the add text and the top-right button
        // behave the same.
        switch (view.getId()) {
            case R.id.txt_add_label:
                LabelDetailActivity.startActivity(this, null);
                break;
            case R.id.ok:
                LabelDetailActivity.startActivity(this, null);
                break;

        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.item_activity_label_list;
    }

    @Override
    protected String getTitleText() {
        return "标签";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 together with RESULT_OK reloads; a cancelled or any other result
        // leaves the list as it is.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            getLabelList();
        }
    }

    private void getLabelList() {
        PGService.getInstance().userMarks(ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<List<LabelBean>>() {
                    @Override
                    protected void onResultError(ApiException ex) {

                    }

                    @Override
                    public void onNext(List<LabelBean> publicCircleBeans) {
                        // Clearing and refilling the same list, instead of assigning a new one,
                        // keeps the field pointing at the list the adapter was given; for example,
                        // 3 old labels and 2 returned give 2 rows after the notify.
                        labelSelectCircleBeans.clear();
                        labelSelectCircleBeans.addAll(publicCircleBeans);
                        mLabelListAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void removeMark(String markId) {
        PGService.getInstance().removeMark(ToolsUtils.getMyUserId(), markId)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {

                    }

                    @Override
                    public void onNext(ValidateEntivity publicMsgBeans) {
                        // The deleted row is not removed locally; the whole list is fetched again
                        // so it matches the server.
                        showToast("删除标签成功！");
                        getLabelList();
                    }
                });
    }
}
