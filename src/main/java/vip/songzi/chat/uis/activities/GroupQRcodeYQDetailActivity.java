/*
 * Shows a group invitation received or sent in chat and lets the invited user join it. initViews
 * fills the header from the GroupQRcodeBean passed in the Intent. For a received invite to a group
 * not yet stored locally, it fetches the group (doAddGroupToNative(1)) so that its joinStatus can
 * label the add button. A tap on that button runs addLogic, which picks a join route from the
 * cached mImGroupEntivity: a direct request, a verification or question screen whose answer
 * returns through onActivityResult, or a payment dialog. A successful join calls
 * doAddGroupToNative(0), which saves the group locally.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.utils.toast.ToastUtils;
import com.yuyh.library.view.text.PasswordEditText;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import butterknife.OnClick;
import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.uis.beans.GroupQRcodeBean;
import vip.songzi.chat.utils.ToolsUtils;

public class GroupQRcodeYQDetailActivity extends BaseSwipeBackActivity {
    /**
     * These three values are passed to AddGroupSetQuestActivity.start as request codes, and
     * onActivityResult switches on the requestCode to match them, not on resultCode.
     */
    private static final int RESULT_CODE = 1001;
    private static final int RESULT_CODE_ANSWER1 = 1002;
    private static final int RESULT_CODE_ANSWER2 = 1003;

    private GroupQRcodeBean groupQRcodeBean;
    private long uid;
    private boolean isMySend = false;
    /**
     * Holds the inviter's id taken from the bean. It is sent as the last argument of both the join
     * request and the paid-join request.
     */
    private String scanUid;
    /**
     * Stays null until a getGroupById call succeeds. addLogic, requestFriend and onActivityResult
     * all depend on it, and onViewClicked re-fetches instead of acting while it is still null.
     */
    private ImGroupEntivity mImGroupEntivity;

    @BindView(R.id.iv_group_head)
    ImageView iv_group_head;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(R.id.tv_add)
    TextView tv_add;
    /**
     * Kept as a field so the cancel and commit listeners can dismiss it. Each showPayDialog call
     * replaces both it and payPSD.
     */
    private AlertDialog payDialog;
    PasswordEditText payPSD;


    /**
     * The extra keys must match those read in initViews. The bean is read back with
     * getSerializableExtra, so GroupQRcodeBean has to be Serializable.
     */
    public static void start(Activity activity, GroupQRcodeBean info, long uid, boolean isMySend) {
        Intent intent = new Intent(activity, GroupQRcodeYQDetailActivity.class);
        intent.putExtra("groupQRcodeBean", info);
        intent.putExtra("uid", uid);
        intent.putExtra("isMySend", isMySend);
        activity.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_group_qrcode_yaoqing_detail;
    }

    @Override
    protected String getTitleText() {
        return "群聊邀请";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The whole setup sits in one try, so a missing extra or null bean is only printed. Any
        // views not yet filled at that point are left at their layout defaults.
        try {
            groupQRcodeBean = (GroupQRcodeBean) getIntent().getSerializableExtra("groupQRcodeBean");
            uid = getIntent().getLongExtra("uid", 0);
            isMySend = getIntent().getBooleanExtra("isMySend", false);

            GlideUtils.loadCircleGroupImage(this, groupQRcodeBean.getGroupIcon(), iv_group_head);
            scanUid = groupQRcodeBean.getGroupInviterId();
            tv_name.setText(groupQRcodeBean.getGroupName());
            tv_num.setText(groupQRcodeBean.getGroupMemberCount() + "人");

            // For the sender side the screen is read-only: tv_add keeps its layout visibility, and
            // no group fetch happens here.
            if (isMySend) {
                tv_content.setText("待确认加入该群聊");
                tv_state.setText("已发送邀请");
            } else {
                tv_content.setText(groupQRcodeBean.getGroupInviterName() + getString(R.string.label_group_invite));


                // A group already in the local database is treated as joined. Otherwise the state
                // label is swapped for the add button, and the group is fetched in label-only mode
                // (i = 1).
                if (SugarDBHelper.getInstance().findChatGroup(groupQRcodeBean.getGroupId()) == null) {
                    tv_state.setVisibility(View.GONE);
                    tv_add.setVisibility(View.VISIBLE);
                    doAddGroupToNative(1);
                } else {
                    tv_state.setText("已接受邀请");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @OnClick({R.id.pre_v_back, R.id.tv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.tv_add:
                // While the group fetch has not yet succeeded, a tap only retries the fetch. The
                // user has to tap again once the group has arrived.
                if (mImGroupEntivity != null) {
                    addLogic();
                } else {
                    doAddGroupToNative(1);
                }
                break;
        }
    }

    private void addLogic() {
        String joinStatus = mImGroupEntivity.getJoinStatus();
        // A null or non-numeric joinStatus fails to parse and leaves status at 0, so it takes the
        // direct-join branch. Values outside 0 to 6 do nothing.
        int status = 0;
        try {
            status = Integer.parseInt(joinStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (status) {
            case 0://允许直接加群
                // Sends an empty verification text and the bean's group id as vercode. The outcome
                // is handled in requestFriend's callback.
                requestFriend("", "" + groupQRcodeBean.getGroupId());
                break;
            case 1://申请验证加群
                AddGroupSetQuestActivity.start(this, 3, RESULT_CODE);
                break;
            case 2://回答问题群，由管理员确认
                AddGroupSetQuestActivity.start(this, 4, RESULT_CODE_ANSWER1, mImGroupEntivity.getQuestion(), "");
                break;
            case 3://回答正确自动加入群
                AddGroupSetQuestActivity.start(this, 4, RESULT_CODE_ANSWER2, mImGroupEntivity.getQuestion(), "");
                break;
            case 4://不允许直接加群，只能由群成员邀请进群
                showToast("该群只能通过群成员邀请进群！");
                break;
            case 5://不允许任何人加群
                showToast("该群不允许任何人加入！");
                break;
            case 6://进群收费
                // The payment route depends on whether the current user has pay info. If it is
                // null or empty, the user is only offered to set a pay password, and must tap add
                // again afterwards.
                UserEntivity info = ToolsUtils.getUser();
                String payInfo = info.getPayInfo();
                if (payInfo == null || payInfo.equals("")) {
                    showSetPSWdialog();
                } else {
                    showPayDialog();
                }

                break;
        }
    }


    private void doAddGroupToNative() {
        doAddGroupToNative(0);
    }

    /**
     * Fetches the group for the current user and caches it in mImGroupEntivity. With i = 0 it
     * records a finished join. Any other value only writes the join rule into tv_add. A failure in
     * either mode only shows a network toast.
     */
    private void doAddGroupToNative(final int i) {
        final String myUserId = ToolsUtils.getMyUserId();
        PGService.getInstance().getGroupById(groupQRcodeBean.getGroupId(), myUserId)
                .subscribe(new AbsAPICallback<ImGroupEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(getString(R.string.net_visit_exception));
                    }

                    @Override
                    public void onNext(ImGroupEntivity entivity) {
                        mImGroupEntivity = entivity;
                        // Mode 0 is reached only through the no-argument overload, which is called
                        // after a join request or payment succeeds. It switches the UI to the
                        // joined state before saving.
                        if (i == 0) {
                            tv_state.setText("已接受邀请");
                            tv_state.setVisibility(View.VISIBLE);
                            tv_add.setVisibility(View.GONE);

                            showToast("成功加入群组");
                            // The group is stamped with the current user's id before save().
                            // Long.valueOf throws NumberFormatException if getMyUserId does not
                            // return a number.
                            mImGroupEntivity.setCurrentid(Long.valueOf(myUserId));
                            mImGroupEntivity.setReceiveTip(1);
                            mImGroupEntivity.save();
                            // Broadcasts the string "1101" on the default EventBus after the local
                            // save, for any subscribers listening for that string.
                            EventBus.getDefault().post("1101");
                        } else {


                            Log.i("info", "onNext: ==============================" + new Gson().toJson(entivity));

                            // The status parse below falls back to 0 the same way addLogic does.
                            // For example, joinStatus "6" with a fee of 10 sets the button to the
                            // paid text with 10 in it.
                            if (entivity != null) {
                                try {
                                    String joinStatus = entivity.getJoinStatus();
                                    int status = 0;
                                    try {
                                        status = Integer.parseInt(joinStatus);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    switch (status) {
                                        case 0://允许直接加群
                                            tv_add.setText(getString(R.string.group_details_apply_add));
                                            break;
                                        case 1://申请验证加群
                                            tv_add.setText("加入该群需要身份验证！");
                                            break;
                                        case 2://回答问题群，由管理员确认
                                            tv_add.setText("加入该群需要回答问题并由管理员审核！");
                                            break;
                                        case 3://回答正确自动加入群
                                            tv_add.setText("加入该群需要正确回答问题！");
                                            break;
                                        case 4://不允许直接加群，只能由群成员邀请进群
                                            tv_add.setText("该群只能通过群成员邀请进群！");
                                            break;
                                        case 5://不允许任何人加群
                                            tv_add.setText("该群不允许任何人加入！");
                                            break;
                                        case 6://进群收费
                                            tv_add.setText("加入该群需要付费" + entivity.getFee() + "元！");
                                            break;
                                    }
                                    // The button is made visible even when no case matched. In
                                    // that case it keeps whatever text it had before.
                                    tv_add.setVisibility(View.VISIBLE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                });
    }

    /**
     * Posts a join request with the given text (verification message or answer) and vercode, the
     * current user id and the inviter id. A progress indicator is shown, and both callbacks hide
     * it.
     */
    private void requestFriend(String yzinfo, String vercode) {
        showProgress(null);
        PGService.getInstance().requestGroupJoin(yzinfo, vercode, ToolsUtils.getMyUserId(), scanUid)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    public void onNext(ValidateEntivity entivity) {
                        int status = 0;
                        // The follow-up is chosen from the cached joinStatus, not from the
                        // response. Statuses 0, 3 and 6 save the group locally and call
                        // updateGroupMember. Statuses 1 and 2 call only updateGroupMember.
                        // Statuses 4 and 5 only show a toast.
                        if (mImGroupEntivity != null) {
                            String joinStatus = mImGroupEntivity.getJoinStatus();
                            try {
                                status = Integer.parseInt(joinStatus);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            switch (status) {
                                case 0://允许直接加群
                                    doAddGroupToNative();
                                    showToast(getString(R.string.injoin_success));
                                    updateGroupMember();
                                    break;
                                case 1://申请验证加群
                                    showToast("申请成功！");
                                    updateGroupMember();
                                    break;
                                case 2://回答问题群，由管理员确认
                                    showToast("申请成功！");
                                    updateGroupMember();
                                    break;
                                case 3://回答正确自动加入群
                                    doAddGroupToNative();
                                    showToast(getString(R.string.injoin_success));
                                    updateGroupMember();
                                    break;
                                case 4://不允许直接加群，只能由群成员邀请进群
                                    showToast("该群只能通过群成员邀请进群！");
                                    break;
                                case 5://不允许任何人加群
                                    showToast("该群不允许任何人加入！");
                                    break;
                                case 6://进群收费
                                    doAddGroupToNative();
                                    showToast(getString(R.string.injoin_success));
                                    updateGroupMember();
                                    break;
                            }
                        }
                        // Runs even when mImGroupEntivity is null, in which case the request's
                        // success is silent.
                        hideProgress();
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.e("info", "--001ex.getDisplayMessage()--" + " 不知道是不是这里错了？" + ex.getDisplayMessage());

                        // Codes -1 to -5 map to server error, wrong answer, not allowed, pay first
                        // and member limit. Any other code hides the progress without a message.
                        switch (ex.getCode()) {
                            case -1:
                                showToast("服务器异常！");
                                break;
                            case -2:
                                showToast("加群问题答案不正确！");
                                break;
                            case -3:
                                showToast("不允许加入！");
                                break;
                            case -4:
                                showToast("请先支付！");
                                break;
                            case -5:
                                showToast("群人数已经达到上限！");
                                break;
                        }
                        hideProgress();
                    }
                });
    }

    // 设置支付密码
    private void showSetPSWdialog() {
        // Offered when the user has no pay info. Going ahead opens NewPasswordActivity with the
        // set-pay-password label as its "type" extra. Declining just closes the dialog, so nothing
        // is joined either way.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.tip_psw));
        builder.setMessage(getResources().getString(R.string.no_pay_psw));
        builder.setNegativeButton(getResources().getString(R.string.now_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.now_go), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(GroupQRcodeYQDetailActivity.this, NewPasswordActivity.class);
                intent.putExtra("type", getResources().getString(R.string.set_pay_psd));
                startActivity(intent);
            }
        });

        builder.create().show();
    }

    // 输入密码弹出框
    private void showPayDialog() {
        // Inflates a fresh password view on every call. If show() throws, the exception is only
        // printed, and the listeners are still attached to the unshown view.
        View vipView = LayoutInflater.from(this).inflate(R.layout.transfer_account_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(vipView);
        try {
            payDialog = builder.create();
            payDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tv_pay_cancel = (TextView) vipView.findViewById(R.id.pay_cancel);
        TextView tv_pay_commit = (TextView) vipView.findViewById(R.id.pay_commit);
        payPSD = (PasswordEditText) vipView.findViewById(R.id.passwordInputView);
        // Sets the password field's spacing width to 0 before it is shown to the user.
        payPSD.setSpacingWidth(0);
        // 弹出软键盘
        popupKeyboard(payPSD);

        // 取消支付
        tv_pay_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
            }
        });

        // 确认支付
        tv_pay_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取支付 密码
                String pwd = payPSD.getText().toString().trim();
                // A password that is empty after trimming shows a toast and leaves the dialog open
                // for another try.
                if ("".equals(pwd)) {
                    //支付密码不能为空
                    new ToastUtils().showLongToast(getResources().getString(R.string.please_import_pay_psd));
                } else {
                    // Uses the fetched group's id as vercode. The dialog is dismissed immediately,
                    // without waiting for the payment result.
                    payForGroupJoin(pwd, "" + mImGroupEntivity.getId());
                    payDialog.dismiss();
                }
            }
        });
    }

    /**
     * Submits the paid join. Unlike requestFriend, success here saves the group locally but does
     * not call updateGroupMember.
     */
    private void payForGroupJoin(String pwd, String vercode) {
        showProgress(null);
        // Only the MD5 digest from MD5.MD532 is sent, never the typed password.
        PGService.getInstance().payForGroupJoin(MD5.MD532(pwd), vercode, ToolsUtils.getMyUserId(), scanUid)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    public void onNext(ValidateEntivity entivity) {
                        doAddGroupToNative();
                        showToast(getString(R.string.injoin_success));
                        hideProgress();
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.e("info", "--001ex.getDisplayMessage()--" + " 不知道是不是这里错了？" + ex.getDisplayMessage());

                        // The codes mirror requestFriend's except that -1 reads as an empty
                        // verification message. The extra code 2 reports a wrong pay password.
                        switch (ex.getCode()) {
                            case -1:
                                showToast("验证消息不能为空！");
                                break;
                            case -2:
                                showToast("加群问题答案不正确！");
                                break;
                            case -3:
                                showToast("不允许加入！");
                                break;
                            case -4:
                                showToast("请先支付！");
                                break;
                            case -5:
                                showToast("群人数已经达到上限！");
                                break;
                            case 2:
                                showToast("支付密码不正确！");
                                break;
                        }
                        hideProgress();
                    }
                });
    }

    private void popupKeyboard(PasswordEditText mValuation) {
        // Asks for the soft keyboard once, 200 ms after scheduling, from the Timer's thread. The
        // Timer is local and is not cancelled here.
        Timer timer = new Timer();
        final PasswordEditText finalMValuation = mValuation;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) finalMValuation
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(finalMValuation, 0);
            }

        }, 200);
    }

    private void updateGroupMember() {
        // Fire-and-forget update for the current user in this group, with fixed arguments "", "4"
        // and "2". Both the result and any error are ignored.
        PGService.getInstance().updateGroupMember(ToolsUtils.getMyUserId(), groupQRcodeBean.getGroupId(), "", "4"
                , ToolsUtils.getMyUserId(), "2")
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    public void onNext(ValidateEntivity entivity) {
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every branch requires RESULT_OK and a non-empty string: "yzinfo" for verification and
        // "result" for both answer modes. Each then calls requestFriend with the fetched group's
        // id as vercode. An empty value shows a toast and sends nothing.
        switch (requestCode) {
            case RESULT_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    String yzinfo = data.getStringExtra("yzinfo");
                    if (yzinfo == null || TextUtils.isEmpty(yzinfo)) {
                        showToast("请输入验证信息！");
                        return;
                    }
                    requestFriend(yzinfo, "" + mImGroupEntivity.getId());
                }
                break;
            case RESULT_CODE_ANSWER1:
                if (resultCode == Activity.RESULT_OK) {
                    String result = data.getStringExtra("result");
                    if (result == null || TextUtils.isEmpty(result)) {
                        showToast("请输入答案！");
                        return;
                    }
                    requestFriend(result, "" + mImGroupEntivity.getId());
                }
                break;
            case RESULT_CODE_ANSWER2:
                if (resultCode == Activity.RESULT_OK) {
                    String result = data.getStringExtra("result");
                    if (result == null || TextUtils.isEmpty(result)) {
                        showToast("请输入答案！");
                        return;
                    }
                    requestFriend(result, "" + mImGroupEntivity.getId());
                }
                break;
        }
    }
}
