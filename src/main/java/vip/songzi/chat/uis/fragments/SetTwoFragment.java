/*
 * Fills the profile header from the locally stored user and turns each row tap into navigation.
 * init looks up the views in mRoot, registers the fragment as the click listener for eight rows,
 * and fills the header; onResume refills it on later resumes. The real-name row first asks the
 * server for the current state through PGService, and opens the verification page only when the
 * account is neither under review nor verified.
 */
package vip.songzi.chat.uis.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.fragments.BaseFragment;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.activities.AboutUsActivity;
import vip.songzi.chat.uis.activities.AcountSecurityActivity;
import vip.songzi.chat.uis.activities.AutoCheckActvity;
import vip.songzi.chat.uis.activities.CollectionActivity;
import vip.songzi.chat.uis.activities.MyWalletWXActivity;
import vip.songzi.chat.uis.activities.PersonalInformationActivity;
import vip.songzi.chat.uis.activities.PrivacyActivity;
import vip.songzi.chat.uis.activities.QRcode;
import vip.songzi.chat.uis.beans.AuthStateBean;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 首页第 5 个标签“我”：头像、昵称、账号，个人资料、二维码名片、钱包、收藏、实名认证、账号与安全、隐私与设置（含退出登录）、关于。
 */
public class SetTwoFragment extends BaseFragment {

    ImageView headImage;
    TextView nick;
    TextView userIdText;
    TextView authState;
    /**
     * Head image URL from the last fill, reused as the img extra for the QR code screen.
     */
    private String headImgStr;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_set_two;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        headImage = (ImageView) mRoot.findViewById(R.id.me_head);
        nick = (TextView) mRoot.findViewById(R.id.me_nick);
        userIdText = (TextView) mRoot.findViewById(R.id.me_id);
        authState = (TextView) mRoot.findViewById(R.id.me_auth_state);
        // Every id must exist in fragment_set_two, because a null from findViewById would make
        // setOnClickListener throw.
        int[] clickable = {R.id.me_info, R.id.me_qrcode, R.id.me_wallet, R.id.me_collection, R.id.me_real_name,
                R.id.me_account_security, R.id.me_privacy, R.id.me_about};
        for (int id : clickable) {
            mRoot.findViewById(id).setOnClickListener(this);
        }
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks skip the refresh while the views have not been looked up yet, since
        // initData would otherwise write to null fields.
        if (mRoot != null && nick != null) {
            initData();
        }
    }

    private void initData() {
        UserEntivity user = ToolsUtils.getUser();
        // With no stored user, the header keeps whatever it showed before.
        if (user == null) {
            return;
        }
        headImgStr = user.getHeadUrl();
        // An empty URL skips Glide and leaves the current image; the getActivity check keeps Glide
        // from starting for a detached fragment.
        if (!TextUtils.isEmpty(headImgStr) && getActivity() != null) {
            Glide.with(this).load(headImgStr)
                    .apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.start_ic_head).error(R.mipmap.start_ic_head))
                    .into(headImage);
        }
        nick.setText(ToolsUtils.getNick(user));
        // Shows the IM number when there is one, else the numeric id: an empty IMNo with id 1024
        // gives ID：1024.
        String no = TextUtils.isEmpty(user.getIMNo()) ? user.getId() + "" : user.getIMNo();
        userIdText.setText("ID：" + no);
        // Any state other than 2 sets empty text, which clears a label left from an earlier fill.
        authState.setText(user.getIsAuth() == 2 ? getString(R.string.renzheng_old) : "");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.me_info) {
            startActivity(PersonalInformationActivity.class);
        } else if (id == R.id.me_qrcode) {
            Intent intent = new Intent(getContext(), QRcode.class);
            // The extra is left out until a head URL has been loaded.
            if (headImgStr != null) {
                intent.putExtra("img", headImgStr);
            }
            startActivity(intent);
        } else if (id == R.id.me_wallet) {
            startActivity(MyWalletWXActivity.class);
        } else if (id == R.id.me_collection) {
            startActivity(CollectionActivity.class);
        } else if (id == R.id.me_real_name) {
            authCheck();
        } else if (id == R.id.me_account_security) {
            AcountSecurityActivity.start(getActivity());
        } else if (id == R.id.me_privacy) {
            startActivity(PrivacyActivity.class);
        } else if (id == R.id.me_about) {
            startActivity(AboutUsActivity.class);
        }
    }

    /**
     * 实名认证：未认证进入认证页，审核中或已认证给出提示
     */
    private void authCheck() {
        // The request is asynchronous, so the toast or navigation happens in the callback after
        // the server answers.
        PGService.getInstance().getUserAuth(ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<AuthStateBean>() {
                    @Override
                    public void onNext(AuthStateBean stateBean) {
                        // 0 未认证、3 未通过：去认证；1 审核中；2 已认证
                        if ("1".equals(stateBean.getIsAuth())) {
                            showToast(getString(R.string.shenghe_ing));
                        } else if ("2".equals(stateBean.getIsAuth())) {
                            showToast(getString(R.string.renzheng_old));
                        } else {
                            // Comparing the constant first means a null isAuth falls through to
                            // here and opens the verification page.
                            startActivity(AutoCheckActvity.class);
                        }
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        // Server or network errors show the exception's display message, and
                        // nothing is opened.
                        showToast(ex.getDisplayMessage());
                    }
                });
    }
}
