/*
 * Lets the user pick a chat bubble style from a three-column grid built from
 * ToolsUtils.bubbleDatas. initData copies that list and marks as selected the style stored for the
 * current user in ReadySkinBean, falling back to the first item. A tap in the adapter marks only
 * the tapped item, sends the choice to the server through msgSkin, stores it locally in
 * ReadySkinBean, and posts two EventBus events. msgSkin shows a progress dialog and, on success,
 * also writes the label to SharedPreferences.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.service.message.MessageEvent;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.uis.adapters.SkinBubbleAdapter;
import vip.songzi.chat.uis.beans.ReadySkinBean;
import vip.songzi.chat.uis.beans.SkinBubbleBean;
import vip.songzi.chat.utils.SharedPreferencesUtils;
import vip.songzi.chat.utils.ToolsUtils;

public class SkinSelectBubbleActivity extends BaseSwipeBackActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    private SkinBubbleAdapter mSkinBubbleAdapter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_skin_select_bubble;
    }

    @Override
    protected String getTitleText() {
        return "聊天气泡";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // datas is filled and flagged before the adapter and grid are set up, so the first draw
        // already shows the current selection.
        initData();

        mSkinBubbleAdapter = new SkinBubbleAdapter(this, datas);
        mSkinBubbleAdapter.setSkinBubbleSelectClick(new SkinBubbleAdapter.SkinBubbleSelectClick() {
            @Override
            public void OnSelectClick(int position, SkinBubbleBean skinBubbleBean) {
                // Walks every item: the tapped position is flagged true and all others false.
                if (datas != null) {
                    for (int i = 0; i < datas.size(); i++) {
                        if (i == position) {
                            SkinBubbleBean skinBubbleBean1 = datas.get(i);
                            skinBubbleBean1.setSelect(true);
                            datas.set(i, skinBubbleBean1);
                            // msgSkin only starts the request, so the local save below neither
                            // waits for nor depends on its result.
                            msgSkin(skinBubbleBean1.getLabel());
                            Log.i("wgdVideoADT", "OnSelectClick: ===========001=========");
                            // Looks up this user's stored skin rows. The first row is updated in
                            // place; if there is none, a new row is saved with this label and an
                            // empty third value.
                            List<ReadySkinBean> readySkinBeens = ReadySkinBean.find(ReadySkinBean.class, "user_id=?", ToolsUtils.getMyUserId());

                            if (readySkinBeens != null && readySkinBeens.size() > 0) {
                                ReadySkinBean readySkinBean = readySkinBeens.get(0);
                                if (readySkinBean != null) {
                                    Log.i("wgdVideoADT", "OnSelectClick: ===========003=========");
                                    readySkinBean.setMsgSkin(skinBubbleBean1.getLabel());
                                    readySkinBean.save();
                                } else {
                                    Log.i("wgdVideoADT", "OnSelectClick: ===========004=========");
                                }

                            } else {
                                new ReadySkinBean(ToolsUtils.getMyUserId(), skinBubbleBean1.getLabel(), "").save();
                            }

                            Log.i("wgdVideoADT", "OnSelectClick: ===========002=========");
                        } else {
                            SkinBubbleBean skinBubbleBean1 = datas.get(i);
                            skinBubbleBean1.setSelect(false);
                            datas.set(i, skinBubbleBean1);
                        }
                    }
                    mSkinBubbleAdapter.notifyDataSetChanged();

                    // Both events are posted straight after the local update, even while the
                    // server request from msgSkin is still pending.
                    EventBus.getDefault().post(9025);
                    EventBus.getDefault().post(new MessageEvent<>("", 20020));

                }
            }
        });

        recycler_view.setLayoutManager(new GridLayoutManager(this, 3));
        recycler_view.setAdapter(mSkinBubbleAdapter);

    }

    /**
     * initData fills this with the same SkinBubbleBean objects held in ToolsUtils.bubbleDatas, so
     * setSelect here changes those shared beans in place.
     */
    private List<SkinBubbleBean> datas = new ArrayList<>();

    private void initData() {
        datas.addAll(ToolsUtils.bubbleDatas);
        boolean isMsgSkin = false;
        //设置皮肤的选中状态
        try {
            // Query errors are caught below, so the fallback selection still applies.
            List<ReadySkinBean> readySkinBeens = ReadySkinBean.find(ReadySkinBean.class, "user_id=?", ToolsUtils.getMyUserId());

            if (readySkinBeens != null && readySkinBeens.size() > 0) {
                ReadySkinBean readySkinBean = readySkinBeens.get(0);
                if (readySkinBean != null) {
                    for (int i = 0; i < datas.size(); i++) {
                        // TextUtils.equals treats two nulls as equal, so a stored null skin would
                        // match an item whose label is null.
                        if (TextUtils.equals(readySkinBean.getMsgSkin(), datas.get(i).getLabel())) {
                            SkinBubbleBean skinBubbleBean = datas.get(i);
                            skinBubbleBean.setSelect(true);
                            datas.set(i, skinBubbleBean);
                            isMsgSkin = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no stored match, item 0 is selected; this throws if bubbleDatas is empty.
        if (!isMsgSkin) {
            SkinBubbleBean skinBubbleBean = datas.get(0);
            skinBubbleBean.setSelect(true);
            datas.set(0, skinBubbleBean);
        }

    }


    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SkinSelectBubbleActivity.class));
    }

    private void msgSkin(final String skin) {
        // The progress dialog is hidden in both the error and the success callback.
        showProgress("", false);
        PGService.getInstance().setMsgSkin(ToolsUtils.getMyUserId(), skin).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                new ToastUtils().showSingleToast(getString(R.string.commit_translante_defeat));
                hideProgress();
            }

            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                try {
                    // The preference is written only after the server call succeeds. Any error
                    // while writing it is swallowed, and the success toast still appears.
                    SharedPreferencesUtils.setParam(App.getInstance(), CurrentUserUtils.UserConstants.USER_MSG_SKIN.getValue(), skin);
                } catch (Exception e) {
                }
                showToast("设置成功！");
                hideProgress();
            }
        });
    }

}
