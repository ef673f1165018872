/*
 * Lets the current user set labels on a friend whose id arrives as the uid extra. At startup two
 * requests run. One loads all of the user's labels into labelBeans and the lower view labels_have.
 * The other loads the friend's current labels into labelBeansSelect and the upper view labelsView.
 * Tapping in labels_have edits labelBeansSelect and labelBeansNew, then redraws labelsView with
 * every entry selected. Confirm joins the selected mark ids with commas and posts them, and a
 * label returned from the add screen is created on the server before the full list is reloaded.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.beans.LabelBean;
import vip.songzi.chat.utils.ToolsUtils;

public class SetLabelActivity extends BaseSwipeBackActivity {

    LabelsView labelsView;
    LabelsView labels_have;
    TextView txt_add;
    TextView ok;

    /**
     * Every label the current user owns, as loaded by getLabelList; a position here is the same
     * position in labels_have.
     */
    List<LabelBean> labelBeans = new ArrayList<>();
    /**
     * Labels assigned to the friend: filled by userFriendMark, edited by taps in labels_have, and
     * the list whose mark ids are sent on confirm.
     */
    List<LabelBean> labelBeansSelect = new ArrayList<>();
    /**
     * Labels ticked during this visit; on confirm only its size is read, as a sign that something
     * was added.
     */
    List<LabelBean> labelBeansNew = new ArrayList<>();
    /**
     * Set by any deselect in labels_have, so confirm still sends when nothing was added and labels
     * were only removed.
     */
    boolean labelRemoved = false;

    /**
     * Guards the labelsView deselect listener: true while the view is being refilled, false once
     * every label has been reselected, after which a deselect is undone.
     */
    boolean infastMore = true;
    private String uid;

    /**
     * Opens the screen for one friend; initViews reads the uid extra back.
     */
    public static void start(Activity activity, String uid) {
        Intent intent = new Intent(activity, SetLabelActivity.class);
        intent.putExtra("uid", uid);
        activity.startActivity(intent);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // uid must be set before userFriendMark, which sends it.
        uid = getIntent().getStringExtra("uid");
        ok.setText("确认");
        ok.setVisibility(View.VISIBLE);
        // Both requests run at once and may finish in either order; each success path ends in
        // initHaveLabelSelect, so the selection in labels_have is applied by whichever finishes
        // last.
        getLabelList();
        userFriendMark();
    }

    /**
     * Rebuilds labelsView from labelBeansSelect and selects all of it; with have true it also
     * marks the matching entries in labels_have, which is needed after the friend's labels load
     * but not after a tap in labels_have, where the tapped state is already shown.
     */
    private void initSelectLabel(boolean have) {
        labelsView.setLabels(labelBeansSelect, new LabelsView.LabelTextProvider<LabelBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, LabelBean label_common) {
                return label_common.getMarkName();
            }
        });

        // The upper view only shows state: once setup is done, a deselect there reselects every
        // entry, so no label can be removed from this view.
        labelsView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                Log.i("label", "onLabelSelectChange: ========1112=====isSelect====" + isSelect);
                if (!isSelect && !infastMore) {
                    try {
                        if (labelBeansSelect != null && labelBeansSelect.size() > 0) {
                            List<Integer> index = new ArrayList<>();
                            for (int i = 0; i < labelBeansSelect.size(); i++) {
                                index.add(i);
                            }
                            labelsView.setSelects(index);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i("label", "onLabelSelectChange: ========1113=====isSelect====" + isSelect);
                }

            }
        });

        // Selects every index, e.g. three labels give [0, 1, 2]; infastMore turns false only when
        // there is at least one label.
        try {
            if (labelBeansSelect != null && labelBeansSelect.size() > 0) {
                List<Integer> index = new ArrayList<>();
                for (int i = 0; i < labelBeansSelect.size(); i++) {
                    index.add(i);
                }
                labelsView.setSelects(index);
                infastMore = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Wrapped separately so a failure while marking labels_have does not undo the upper view
        // already drawn.
        if (have) {
            try {
                initHaveLabelSelect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads all labels of the current user, not the friend. It is also called after addMark
     * succeeds, so labelBeans is cleared and refilled rather than appended to, and labels_have is
     * rebuilt.
     */
    private void getLabelList() {
        showProgress("");
        PGService.getInstance()
                .userMarks(ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<List<LabelBean>>() {
                    @Override
                    public void onNext(List<LabelBean> data) {
                        labelBeans.clear();
                        labelBeans.addAll(data);
                        hideProgress();
                        initHaveLabel();
                    }

                    @Override
                    protected void onResultError(ApiException e) {
                        hideProgress();
                    }
                });

    }

    /**
     * Loads the labels this user already set on the friend. infastMore is set true before
     * initSelectLabel so the deselect listener stays quiet until every label is reselected.
     */
    private void userFriendMark() {
        showProgress("");
        PGService.getInstance()
                .userFriendMark(uid, ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<List<LabelBean>>() {
                    @Override
                    public void onNext(List<LabelBean> data) {
                        labelBeansSelect.clear();
                        labelBeansSelect.addAll(data);
                        hideProgress();
                        infastMore = true;
                        //如果有默认选中的标签,需要初始化已有标签选中
                        initSelectLabel(true);
                    }

                    @Override
                    protected void onResultError(ApiException e) {
                        hideProgress();
                    }
                });
    }

    /**
     * Posts the joined id list for the friend; the screen closes only on success, and on error it
     * stays open with the edited lists intact.
     */
    private void addFriendMark(String markIds) {
        showProgress("");
        PGService.getInstance()
                .addFriendMark(uid, markIds, ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    public void onNext(ValidateEntivity data) {
                        hideProgress();
                        finish();
                    }

                    @Override
                    protected void onResultError(ApiException e) {
                        hideProgress();
                    }
                });
    }


    /**
     * Finds each friend label's position in labelBeans by mark id and selects those positions in
     * labels_have. Example: labelBeans ids [a, b, c] and labelBeansSelect ids [c, a] give index
     * [0, 2]. The size check skips this when the friend has more labels than the user holds, e.g.
     * while labelBeans is still empty because getLabelList has not returned.
     */
    private void initHaveLabelSelect() {
        try {
            if (labelBeans != null && labelBeansSelect != null && labelBeans.size() >= labelBeansSelect.size()) {
                List<Integer> index = new ArrayList<>();
                for (int i = 0; i < labelBeans.size(); i++) {
                    for (int j = 0; j < labelBeansSelect.size(); j++) {
                        if (TextUtils.equals(labelBeansSelect.get(j).getMarkId(), labelBeans.get(i).getMarkId())) {
                            index.add(i);
                        }
                    }
                }
                labels_have.setSelects(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows all user labels in labels_have. Selecting a label adds it to labelBeansSelect and
     * labelBeansNew unless an entry with the same mark id is already there. Deselecting removes
     * entries with that id from both lists and sets labelRemoved.
     */
    private void initHaveLabel() {
        if (labelBeans != null && labelBeans.size() > 0) {
            labels_have.setLabels(labelBeans, new LabelsView.LabelTextProvider<LabelBean>() {
                @Override
                public CharSequence getLabelText(TextView label, int position, LabelBean label_common) {
                    return label_common.getMarkName();
                }
            });

            labels_have.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
                @Override
                public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                    Log.i("label", "onLabelSelectChange: ========001=====isSelect====" + isSelect);
                    if (isSelect) {
                        // miss is true when the label is already present; the add is then skipped
                        // so the same id is not sent twice.
                        boolean miss = false;
                        if (labelBeansSelect != null && labelBeansSelect.size() > 0) {
                            for (int i = 0; i < labelBeansSelect.size(); i++) {
                                if (TextUtils.equals(labelBeansSelect.get(i).getMarkId(), ((LabelBean) data).getMarkId())) {
                                    miss = true;
                                }
                            }
                        }
                        if (!miss) {
                            labelBeansSelect.add((LabelBean) data);
                        }
                        boolean missNew = false;
                        if (labelBeansNew != null && labelBeansNew.size() > 0) {
                            for (int i = 0; i < labelBeansNew.size(); i++) {
                                if (TextUtils.equals(labelBeansNew.get(i).getMarkId(), ((LabelBean) data).getMarkId())) {
                                    missNew = true;
                                }
                            }
                        }
                        if (!missNew) {
                            labelBeansNew.add((LabelBean) data);
                        }

                    } else {
                        // Recorded even if the removed label was one added in this visit, so
                        // confirm will still send.
                        labelRemoved = true;
                        if (labelBeansSelect != null && labelBeansSelect.size() > 0) {
                            for (int i = 0; i < labelBeansSelect.size(); i++) {
                                Log.i("wgdinfo", "onLabelSelectChange: ========labelBeansSelect.get(i).getMarkId()=============" + labelBeansSelect.get(i).getMarkId());
                                Log.i("wgdinfo", "onLabelSelectChange: ========((LabelBean) data).getMarkId()=============" + ((LabelBean) data).getMarkId());
                                if (TextUtils.equals(labelBeansSelect.get(i).getMarkId(), ((LabelBean) data).getMarkId())) {
                                    Log.i("wgdinfo", "onLabelSelectChange: ========00001=============");
                                    labelBeansSelect.remove(i);
                                }
                            }
                        }
                        Log.i("wgdinfo", "onLabelSelectChange: ========labelBeansSelect.size()=============" + labelBeansSelect.size());
                        if (labelBeansNew != null && labelBeansNew.size() > 0) {
                            for (int i = 0; i < labelBeansNew.size(); i++) {
                                if (TextUtils.equals(labelBeansNew.get(i).getMarkId(), ((LabelBean) data).getMarkId())) {
                                    labelBeansNew.remove(i);
                                }
                            }
                        }
                    }
                    // Redraws the upper view from the edited list; infastMore true keeps its
                    // listener from reselecting during setLabels, and have false leaves
                    // labels_have alone while it is still reporting this change.
                    infastMore = true;
                    initSelectLabel(false);
                }
            });
        }else{
            Log.i("label", "initHaveLabel: ============");
        }

            // Runs even when labelBeans is empty; the size check inside then passes only if the
            // friend has no labels either, giving an empty selection.
            initHaveLabelSelect();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.txt_add:
                AddLabelActivity.start(SetLabelActivity.this);
                break;
            // Sends only if something was added or removed during this visit, otherwise shows a
            // hint. Ids are joined in labelBeansSelect order, e.g. ids 3, 7 and 9 give "3,7,9",
            // and an empty string is sent when every label was removed.
            case R.id.ok:
                if ((labelBeansNew != null && labelBeansNew.size() > 0) || labelRemoved) {

                    String ids = "";
                    if (labelBeansSelect != null && labelBeansSelect.size() > 0) {
                        for (int i = 0; i < labelBeansSelect.size(); i++) {
                            if (TextUtils.isEmpty(ids)) {
                                ids = labelBeansSelect.get(i).getMarkId();
                            } else {
                                ids = ids + "," + labelBeansSelect.get(i).getMarkId();
                            }
                        }
                    }
                    addFriendMark(ids);
                } else {
                    showToast(getString(R.string.select_label));
                }
                break;
        }
    }


    /**
     * Creates a label with the given name and an empty url for the current user, then reloads the
     * full list; on success hiding the progress is left to getLabelList.
     */
    private void addMark(String mark, String url) {
        showProgress("");
        PGService.getInstance()
                .addMark(ToolsUtils.getMyUserId(), mark, url)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    public void onNext(ValidateEntivity data) {
                        getLabelList();
                    }

                    @Override
                    protected void onResultError(ApiException e) {
                        hideProgress();
                    }
                });

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_set_label;
    }

    @Override
    protected String getTitleText() {
        return "设置标签";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 10001 and RESULT_OK is handled; its label extra holds
        // the new label's name.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            String label = data.getStringExtra("label");
            addMark(label, "");
        }
    }
}
