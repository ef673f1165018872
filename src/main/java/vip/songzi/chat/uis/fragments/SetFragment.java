/*
 * Shows the signed-in user's avatar, nickname, ID and an auth badge, and turns taps on its rows
 * into navigation to other screens. The profile data is read again from ToolsUtils.getUser() in
 * init and on every onResume, so changes made on other screens appear when the user returns. The
 * real-name row is the only one that asks the server first: it fetches the user's auth state and
 * then either opens the check screen or shows a toast.
 */
package vip.songzi.chat.uis.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.fragments.BaseFragment;
import com.yuyh.library.utils.GlideUtils;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.activities.AboutUsActivity;
import vip.songzi.chat.uis.activities.AutoCheckActvity;
import vip.songzi.chat.uis.activities.CollectionActivity;
import vip.songzi.chat.uis.activities.MyWalletWXActivity;
import vip.songzi.chat.uis.activities.MycircleActivty;
import vip.songzi.chat.uis.activities.PersonalInformationActivity;
import vip.songzi.chat.uis.activities.PrivacyActivity;
import vip.songzi.chat.uis.activities.QRcode;
import vip.songzi.chat.uis.beans.AuthStateBean;
import vip.songzi.chat.utils.ToolsUtils;

public class SetFragment extends BaseFragment {

    ImageView headImage;
    //头像字符串
    String headImgStr;

    TextView nick;
    TextView userIdText;
    //二维码
    ImageView twoDimensionCode;
    //昵称部分的点击区域
    LinearLayout linearNick;

    //我的钱包
    LinearLayout myWallet;
    //实名认证
    LinearLayout realNameApprove;

    LinearLayout colaction;


    LinearLayout privacy;

    LinearLayout aboutOur;
    //当前版本
    LinearLayout version;


    TextView tvisauth;

    /**
     * Assigned in init and used by authcheck.
     */
    private PGService mPGservice;

    @Override
    public void init(Bundle savedInstanceState) {
        mPGservice=PGService.getInstance();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        UserEntivity user = ToolsUtils.getUser();
        // With no stored user the page keeps whatever it showed before.
        if(user==null){
            return;
        }
        headImgStr = user.getHeadUrl();
        // headImage is checked for null here, while the other views are used directly.
        if (headImage != null) {
            GlideUtils.loadHeadCircularImage(getActivity(), headImgStr, headImage);
        }
        String userIdNick = ToolsUtils.getNick(user);
        String id = user.getIMNo() + "";
        // The ID line is "ID：" followed by the IM number, so an IM number of 10086 gives
        // "ID：10086".
        userIdText.setText("ID：" + id);

        // Any non-zero isAuth shows the badge. This method only ever shows it.
        if(user.getIsAuth()!=0){
            tvisauth.setVisibility(View.VISIBLE);
        }
        nick.setText(userIdNick);

    }

    /**
     * 事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // The avatar, the nickname and the nickname row all open the same personal-information
        // screen. Ids that are not listed fall through to default and do nothing.
        switch (view.getId()) {
            case R.id.circle_layout:  //朋友圏
                startActivity(MycircleActivty.class);
                break;

            case R.id.head_image:
            case R.id.nick:  //或者 昵称处  个人的资料
            case R.id.linear_nick:  //或者 昵称处  个人的资料
                startActivity(PersonalInformationActivity.class);
                break;
            //二维码
            case R.id.two_dimension_code:
                Intent intent = new Intent(getContext(), QRcode.class);
                // The avatar URL is attached only after initData has set it.
                if (headImgStr != null) {
                    //将头像字符串传递
                    intent.putExtra("img", headImgStr);
                }
                startActivity(intent);
                break;
            //我的钱包
            case R.id.my_wallet:
                startActivity(MyWalletWXActivity.class);
                break;
            case R.id.real_name_approve:
                authcheck();
                break;
            case R.id.colaction_layout:
                startActivity(CollectionActivity.class);
                break;
            case R.id.privacy:
                startActivity(PrivacyActivity.class);
                break;
            case R.id.about_our:
                startActivity(AboutUsActivity.class);
                break;
            case R.id.version://就是一个toast
                showToast(getResources().getString(R.string.this_is_mustxin));

                break;
            default:
                break;
        }
    }

    private  void  authcheck(){
        String userId = ToolsUtils.getMyUserId();
        mPGservice.getUserAuth(userId)
                .subscribe(new AbsAPICallback<AuthStateBean>() {
                    @Override
                    public void onNext(AuthStateBean stateBean) {
                        Log.i("info", "state=="+stateBean.getIsAuth());
                        // isAuth arrives as a string. "0" opens AutoCheckActvity, "1" and "2" each
                        // show their own toast, and any other value does nothing.
                        if("0".equals(stateBean.getIsAuth())){
                            startActivity(AutoCheckActvity.class);
                        }else  if("1".equals(stateBean.getIsAuth())){
                           showToast( getResources().getString(R.string.set_renzheng_y));
                        }else  if("2".equals(stateBean.getIsAuth())){
                            showToast( getResources().getString(R.string.set_renzheng_y_n));
                        }
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        // Errors are only logged as the code followed by the message, so the user
                        // sees no feedback.
                        Log.i("info", ex.getCode()+ex.getDisplayMessage());
                    }
                });
    }

    /********************** 生命周期 *******************************/

    @Override
    public int getContentViewId() {

        return R.layout.fragment_set;
    }
}
