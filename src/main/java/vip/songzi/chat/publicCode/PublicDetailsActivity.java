/*
 * Shows one official account's details and lets the user follow, unfollow or enter its chat.
 * initViews resolves the account id and closes the screen if none is found. It paints any bean it
 * was given, then fires two independent requests. getInfo rebuilds publicCodeBean from server data
 * and fills in the menu names. getFollowState decides the followed state by looking the id up in
 * the user's followed list. setAdded is the one place that keeps isAdded, the follow button text
 * and the enter button's visibility in step; the follow-state lookup and follow both go through
 * it.
 */
package vip.songzi.chat.publicCode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.toast.ToastUtils;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.beans.PublicCodeBean;
import vip.songzi.chat.uis.beans.PublicFunctionMenuBean;
import vip.songzi.chat.uis.beans.PublicInfoBean;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 公众号详情：logo、名称和菜单功能（getInfo），关注（addPublic）/不再关注（cancelPublic），进入公众号的聊天界面。
 * 从公众号的聊天界面打开时（type 1）“进入公众号”只是回到那个聊天界面。
 */
public class PublicDetailsActivity extends BaseSwipeBackActivity {

    /**
     * Intent extra keys shared by the start methods and initViews; changing a key on one side only
     * makes initViews read nothing.
     */
    private static final String EXTRA_BEAN = "PublicCodeBean";
    private static final String EXTRA_ID = "publicId";
    private static final String EXTRA_TYPE = "type";

    ImageView image_head;
    TextView txt_name;
    TextView txt_function;
    Button btn_enter;
    Button btn_follow;

    /** 公众号 id */
    private String publicId;
    /** 列表里的公众号（isAdded "1" 为已关注） */
    private PublicCodeBean publicCodeBean;
    /** 0 从列表、名片打开，1 从公众号的聊天界面打开 */
    private int type;
    /**
     * The follow state last applied by setAdded. The follow button sends its opposite, and getInfo
     * copies it into the rebuilt bean.
     */
    private boolean isAdded;

    /**
     * 从公众号列表打开
     */
    public static void start(Activity context, PublicCodeBean bean) {
        // Delegates with type 0, so the enter button shows only once the account is known to be
        // followed.
        start(context, bean, 0);
    }

    /**
     * type 1：从公众号的聊天界面打开
     */
    public static void start(Activity context, PublicCodeBean bean, int type) {
        Intent intent = new Intent(context, PublicDetailsActivity.class);
        intent.putExtra(EXTRA_BEAN, bean);
        // The id is also stored on its own so that initViews reads it the same way as on the
        // id-only path. A null bean gives a null id, and the screen then closes with a toast.
        intent.putExtra(EXTRA_ID, bean == null ? null : bean.getId());
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * 从公众号名片（只有 id）打开
     */
    public static void start(Activity context, String publicId) {
        Intent intent = new Intent(context, PublicDetailsActivity.class);
        intent.putExtra(EXTRA_ID, publicId);
        // No bean is passed, so the name and logo stay empty and the button reads follow until the
        // requests answer.
        intent.putExtra(EXTRA_TYPE, 0);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_public_details;
    }

    @Override
    protected String getTitleText() {
        return "公众号详情";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        image_head = (ImageView) findViewById(R.id.image_head);
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_function = (TextView) findViewById(R.id.txt_function);
        btn_enter = (Button) findViewById(R.id.btn_enter);
        btn_follow = (Button) findViewById(R.id.btn_follow);
        btn_enter.setOnClickListener(this);
        btn_follow.setOnClickListener(this);

        publicCodeBean = (PublicCodeBean) getIntent().getSerializableExtra(EXTRA_BEAN);
        publicId = getIntent().getStringExtra(EXTRA_ID);
        type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        // An explicit id wins; the bean's id is used only when the id extra is missing or empty.
        if (TextUtils.isEmpty(publicId) && publicCodeBean != null) {
            publicId = publicCodeBean.getId();
        }
        // Without an id neither request can be made. The return keeps getInfo and getFollowState
        // from running on a closing screen.
        if (TextUtils.isEmpty(publicId)) {
            showToast("公众号信息获取失败");
            finish();
            return;
        }
        // A passed bean gives the name, logo and follow state at once. Otherwise the button starts
        // as follow until getFollowState answers.
        if (publicCodeBean != null) {
            showBean();
            setAdded("1".equals(publicCodeBean.getIsAdded()));
        } else {
            setAdded(false);
        }
        // The two requests may finish in either order. Each one either writes the follow flag on
        // the current bean or carries isAdded into the rebuilt bean, so both orders end with the
        // same state.
        getInfo();
        getFollowState();
    }

    private void showBean() {
        txt_name.setText(publicCodeBean.getName());
        GlideUtils.loadHeadCircularImageLogo(this, publicCodeBean.getLogo(), image_head);
    }

    private void setAdded(boolean added) {
        isAdded = added;
        btn_follow.setText(added ? "不再关注" : "关注");
        btn_enter.setVisibility(added || type == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * 公众号的资料与菜单
     */
    private void getInfo() {
        showProgress("");
        PGService.getInstance().getInfo(ToolsUtils.getMyUserId(), publicId)
                .subscribe(new AbsAPICallback<PublicInfoBean>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        new ToastUtils().showSingleToast(ToolsUtils.errorInfo(ex));
                    }

                    @Override
                    public void onNext(PublicInfoBean info) {
                        hideProgress();
                        if (info == null) {
                            return;
                        }
                        // The old flag is read before the bean is replaced, because
                        // PublicCodeBean(info) starts from server data and would drop the follow
                        // state.
                        String isAddedValue = publicCodeBean == null ? null : publicCodeBean.getIsAdded();
                        publicCodeBean = new PublicCodeBean(info);
                        // A true isAdded always wins. Otherwise the old flag is kept, which is
                        // null when the screen was opened by id and getFollowState has not
                        // answered yet.
                        publicCodeBean.setIsAdded(isAdded ? "1" : isAddedValue);
                        // If the server data has no id, the resolved publicId is put back so
                        // enter() still opens the right chat.
                        if (TextUtils.isEmpty(publicCodeBean.getId())) {
                            publicCodeBean.setId(publicId);
                        }
                        showBean();
                        // Menu names are joined with two spaces; for example, A, B and C give "A
                        // B  C". A null list leaves the text empty.
                        StringBuilder functions = new StringBuilder();
                        List<PublicFunctionMenuBean> funcList = info.getFuncList();
                        if (funcList != null) {
                            for (PublicFunctionMenuBean func : funcList) {
                                if (functions.length() > 0) {
                                    functions.append("  ");
                                }
                                functions.append(func.getFuncName());
                            }
                        }
                        txt_function.setText(functions.toString());
                    }
                });
    }

    /**
     * 是否已关注：在自己关注的公众号里找
     */
    private void getFollowState() {
        // The followed state comes from the whole followed list, not from getInfo. Errors are
        // ignored, so the button keeps its current state.
        PGService.getInstance().getPublicUserList(ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<List<PublicCodeBean>>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                    }

                    @Override
                    public void onNext(List<PublicCodeBean> list) {
                        boolean added = false;
                        if (list != null) {
                            for (PublicCodeBean bean : list) {
                                // publicId is never empty here, because initViews returns before
                                // this request when it is. Entries with a null id therefore never
                                // match.
                                if (bean != null && TextUtils.equals(publicId, bean.getId())) {
                                    added = true;
                                    break;
                                }
                            }
                        }
                        // The bean is updated too, so that enter() and a later getInfo rebuild
                        // carry the current state.
                        if (publicCodeBean != null) {
                            publicCodeBean.setIsAdded(added ? "1" : "0");
                        }
                        setAdded(added);
                    }
                });
    }

    /**
     * A true add calls addPublic and a false one calls cancelPublic. Both share one callback that
     * changes state only on success, so a failed request leaves the button as it was.
     */
    private void follow(final boolean add) {
        showProgress("");
        AbsAPICallback<String> callback = new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                new ToastUtils().showSingleToast(ToolsUtils.errorInfo(ex));
            }

            @Override
            public void onNext(String s) {
                hideProgress();
                if (publicCodeBean != null) {
                    publicCodeBean.setIsAdded(add ? "1" : "0");
                }
                setAdded(add);
                showToast(add ? "已关注" : "已取消关注");
            }
        };
        if (add) {
            PGService.getInstance().addPublic(ToolsUtils.getMyUserId(), publicId).subscribe(callback);
        } else {
            PGService.getInstance().cancelPublic(ToolsUtils.getMyUserId(), publicId).subscribe(callback);
        }
    }

    /**
     * 进入公众号的聊天界面
     */
    private void enter() {
        // When opened from the chat screen, closing this page goes back to that chat instead of
        // opening a second one.
        if (type == 1) {
            finish();
            return;
        }
        PublicCodeBean bean = publicCodeBean;
        // When opened by id and getInfo has not answered, a bean holding only the id is built so
        // the chat can still open.
        if (bean == null) {
            bean = new PublicCodeBean();
            bean.setId(publicId);
        }
        // This page closes after the chat opens, so Back from the chat skips the details page.
        ChatPublicActivity.start(this, bean);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_enter:
                enter();
                break;
            case R.id.btn_follow:
                // The click sends the opposite of the current state: a followed account is
                // unfollowed, and the other way round.
                follow(!isAdded);
                break;
            default:
                // Other ids are left to BaseSwipeBackActivity's own handling.
                super.onClick(v);
                break;
        }
    }
}
