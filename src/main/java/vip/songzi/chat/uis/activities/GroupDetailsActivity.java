/*
 * Shows one group's avatar, name and a preview of up to six members, works out whether the
 * signed-in user already belongs to it, and runs the join flow chosen by the group's join status.
 * initViews reads the intent extras and calls getGroupMember, which sets isMember and labels the
 * apply_add button. A click on that button either opens the group chat or branches on the join
 * status: a direct request, a question screen whose result comes back through onActivityResult
 * into requestFriend, or a payment dialog that ends in payForGroupJoin. Successful joins call
 * doAddGroupToNative, which fetches the group, stores it locally, posts an EventBus event and
 * switches the button to "send message". The methods share mImGroupEntivity, isMember, scanUid,
 * groupid and intype.
 */
package vip.songzi.chat.uis.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.utils.toast.ToastUtils;
import com.yuyh.library.view.text.PasswordEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.SearchUserEntity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.GroupMemberAdpter;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * Registers itself with GroupMemberAdpter as the click listener, so taps on the horizontal member
 * row arrive in onGroupMemberListClick.
 */
public class GroupDetailsActivity extends BaseSwipeBackActivity implements GroupMemberAdpter.GroupMemberListClickListener {

    private static final String TAG = GroupDetailsActivity.class.getSimpleName();

    /**
     * Request codes passed to AddGroupSetQuestActivity.start and matched in onActivityResult:
     * RESULT_CODE returns the "yzinfo" verification text, while both answer codes return the
     * "result" answer text.
     */
    private static final int RESULT_CODE = 1001;
    private static final int RESULT_CODE_ANSWER1 = 1002;
    private static final int RESULT_CODE_ANSWER2 = 1003;

    @BindView(R.id.pre_v_back)
    ImageView pre_v_back;
    @BindView(R.id.per_more)
    LinearLayout per_more;
    @BindView(R.id.apply_add)
    Button apply_add;

    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.name)
    TextView name;

    @BindView(R.id.group_member)
    RecyclerView groupMember;

    private GroupMemberAdpter mGroupMemberAdpter;

    private PGService mPGservice;

    /**
     * Holds only the members shown in the preview row, at most six, so adapter positions index
     * straight into it.
     */
    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();

    ImGroupEntivity mImGroupEntivity;

    /**
     * Decides what apply_add does: open the chat when true, start a join otherwise. It is set true
     * by getGroupMember or doAddGroupToNative, and nothing in this class sets it back to false.
     */
    private boolean isMember = false;

    /**
     * Passed unchanged to requestGroupJoin and payForGroupJoin. getStringExtra returns null when
     * the extra is absent, so the "" initial value is replaced by null in that case.
     */
    private String scanUid = "";
    /**
     * Filled from extras "type", "groupid" and "intype" with defaults 0, 0 and 1. groupid and
     * intype are later sent by updateGroupMember.
     */
    private int type;
    private long groupid;
    private int intype;

    @Override
    public int getContentViewId() {
        return R.layout.activity_group_details;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.group_details);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        mPGservice = PGService.getInstance();

        // Horizontal layout so the member preview is one scrolling row, separated by the 1-pixel
        // divider added below.
        groupMember.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.HORIZONTAL, false));
        mGroupMemberAdpter = new GroupMemberAdpter(this);
        groupMember.setAdapter(mGroupMemberAdpter);

        groupMember.addItemDecoration(new DividerItemDecorationUtils(this, OrientationHelper.HORIZONTAL, 1, getResources().getColor(R.color.black_divider)));

        // The serialized group drives everything on screen. When it is absent, no members load,
        // the header stays empty and the join button does nothing.
        mImGroupEntivity = (ImGroupEntivity) getIntent().getSerializableExtra("groupSeri");
        // The "groupid" extra overrides the serialized group's own id. If the caller omits it, the
        // id becomes 0 and all later requests use group 0.
        groupid = getIntent().getLongExtra("groupid", 0);
        type = getIntent().getIntExtra("type", 0);
        intype = getIntent().getIntExtra("intype", 1);
        scanUid = getIntent().getStringExtra("scanUid");
        if (mImGroupEntivity != null) {
            mImGroupEntivity.setId(groupid);
        }
        // With type 11 the group whose id is in the "id" extra is fetched and cached locally at
        // once, before the member list is even loaded.
        if (type == 11) {
            long id = getIntent().getLongExtra("id", 0);
            doAddGroupToNative(id + "");
        }

        if (mImGroupEntivity != null) {
            getGroupMember(mImGroupEntivity.getId() + "");
            GlideUtils.loadCircleImage(getApplicationContext(), mImGroupEntivity.getHeadUrl(), image);
            name.setText(mImGroupEntivity.getName());
        }

    }

    @Override
    public void onGroupMemberListClick(View v, int position) {

        // position comes from the adapter, which was refreshed with mFriendEntivities, so it stays
        // inside the preview list of at most six members.
        Bundle bundle = new Bundle();
        bundle.putLong("id", mFriendEntivities.get(position).getId());
        bundle.putInt("type", 0);
        startActivity(FriendDetailActivity.class, bundle);
    }

    /**
     * Loads the group's members, flags membership when the signed-in user is among them, trims the
     * list to a six-member preview, then labels apply_add from isMember or the group's join
     * status.
     */
    private void getGroupMember(String Groupid) {
        showProgress(null);
        mPGservice.getGroupMember(Groupid, ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<SearchUserEntity>() {
                    @Override
                    public void onNext(SearchUserEntity friendResult) {

                        // Starts from a new empty list on every load, so a null member list leaves
                        // the row empty instead of showing stale members.
                        mFriendEntivities = new ArrayList<>();

                        List<ImFriendEntivity> infos = friendResult.getInfo();

                        if (infos != null) {
                            String myUserId = ToolsUtils.getMyUserId();
                            int len = infos.size();
                            String id;
                            for (int j = 0; j < len; j++) {
                                // The id is rendered as a string. When it comes out empty or as
                                // the text "null", the entry's userId is compared instead, per the
                                // existing note about null ids.
                                id = infos.get(j).getId() + "";
                                if (id == null || id.equals("") || id.equals("null")) {   //获取自己的id的userid；查询进群人数的时候有可能返回id为null
                                    id = infos.get(j).getUserId() + "";
                                }
                                // Any one match is enough. isMember is never reset inside this
                                // loop, so a previous true value survives a reload.
                                if (id.equals(myUserId)) {
                                    isMember = true;
                                }
                            }

                        // Fewer than six members reuses the server list as is. Otherwise only the
                        // first six are copied: with 10 members, indices 0 to 5 are kept and the
                        // loop stops when i reaches 6.
                        if (len < 6) {
                            mFriendEntivities = infos;
                        }else{
                            int i = 0;
                            if (infos != null && infos.size() > 0) {
                                while ( i < len && i < 6) {
                                    mFriendEntivities.add(infos.get(i));
                                    i++;
                                }
                            }
                        }

                        }

                        mGroupMemberAdpter.refresh(mFriendEntivities);

                        // Members get a "send message" label. Everyone else sees a label for the
                        // join status; the English sense of the literal texts: 1 needs identity
                        // verification, 2 needs an answer plus admin review, 3 needs a correct
                        // answer, 4 is invitation only, 5 allows nobody, 6 requires the fee shown.
                        if (isMember) {
                            apply_add.setText(getString(R.string.send_message));
                            apply_add.setAlpha(1f);
                        } else {
                            if (mImGroupEntivity != null) {

                                String joinStatus = mImGroupEntivity.getJoinStatus();
                                int whichStatus = 0;
                                // A null or non-numeric joinStatus makes parseInt throw. The
                                // exception is caught and whichStatus stays 0, so the group is
                                // treated as open to direct join.
                                try {
                                    whichStatus = Integer.parseInt(joinStatus);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                switch (whichStatus) {
                                    case 0:
                                        apply_add.setText(getString(R.string.group_details_apply_add));
                                        apply_add.setAlpha(1f);
                                        break;
                                    case 1:
                                        apply_add.setText("加入该群需要身份验证！");
                                        apply_add.setAlpha(1f);
                                        break;
                                    case 2:
                                        apply_add.setText("加入该群需要回答问题并由管理员审核！");
                                        apply_add.setAlpha(1f);
                                        break;
                                    case 3:
                                        apply_add.setText("加入该群需要正确回答问题！");
                                        apply_add.setAlpha(1f);
                                        break;
                                    // Statuses 4 and 5 change only the text and leave the button's
                                    // alpha as the layout set it, unlike the other statuses.
                                    case 4:
                                        apply_add.setText("该群只能通过群成员邀请进群！");
                                        break;
                                    case 5:
                                        apply_add.setText("该群不允许任何人加入！");
                                        break;
                                    case 6:
                                        apply_add.setText("加入该群需要付费" + mImGroupEntivity.getFee() + "元！");
                                        apply_add.setAlpha(1f);
                                        break;
                                    default:
                                        break;
                                }

                            }
                        }

                        // Progress is hidden on both the success and the error path, so the
                        // spinner from showProgress never stays up.
                        hideProgress();
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                    }
                });
    }

    /**
     * Sends a join request carrying the answer or verification text, which is empty for open
     * groups, the group id, the user id and scanUid. On success it reacts according to the group's
     * join status.
     */
    private void requestFriend(String answer, String groupId) {
        showProgress(null);

        Log.i(TAG, "requestFriend: ==================answer=====" + answer);
        Log.i(TAG, "requestFriend: ==================groupId=====" + groupId);
        Log.i(TAG, "requestFriend: ==================ToolsUtils.getMyUserId()=====" + ToolsUtils.getMyUserId());
        Log.i(TAG, "requestFriend: ==================scanUid=====" + scanUid);
        mPGservice.requestGroupJoin(answer, groupId, ToolsUtils.getMyUserId(), scanUid)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    public void onNext(ValidateEntivity result) {
                        // The server reply is not examined. The toast and follow-up depend only on
                        // the locally held joinStatus, parsed with the same fallback to 0.
                        if (mImGroupEntivity != null) {
                            String joinStatus = mImGroupEntivity.getJoinStatus();
                            int whichStatus = 0;
                            try {
                                whichStatus = Integer.parseInt(joinStatus);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Statuses 0, 3 and 6 count as joined at once and are cached locally.
                            // Statuses 1 and 2 only report that the application was sent. Both
                            // kinds then call updateGroupMember.
                            switch (whichStatus) {
                                case 0:
                                    //先直接添加到本地缓存
                                    doAddGroupToNative(groupId);
                                    showToast(getString(R.string.injoin_success));
                                    updateGroupMember();
                                    break;
                                case 1:
                                    showToast("申请成功！");
                                    updateGroupMember();
                                    break;
                                case 2:
                                    showToast("申请成功！");
                                    updateGroupMember();
                                    break;
                                case 3:
                                    //先直接添加到本地缓存
                                    doAddGroupToNative(groupId);
                                    showToast(getString(R.string.injoin_success));
                                    updateGroupMember();
                                    break;
                                // Statuses 4 and 5 only repeat the refusal text. The apply_add
                                // handler normally catches them before any request is sent.
                                case 4:
                                    showToast("该群只能通过群成员邀请进群！");
                                    break;
                                case 5:
                                    showToast("该群不允许任何人加入！");
                                    break;
                                case 6:
                                    //先直接添加到本地缓存
                                    doAddGroupToNative(groupId);
                                    showToast(getString(R.string.injoin_success));
                                    updateGroupMember();
                                    break;
                                default:
                                    break;
                            }
                        }

                        hideProgress();
                        Log.e(TAG, "onNext: --------" + result.getInfo());
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.e("info", "--001ex.getDisplayMessage()-- 不知道是不是这里错了？" + ex.getDisplayMessage());
                        // Maps server error codes to toasts: -5 group full, -3 joining not
                        // allowed, -2 wrong answer, -4 payment needed first, -1 server error. Any
                        // other code shows nothing, but progress is still hidden.
                        switch (ex.getCode()) {
                            case -5:
                                showToast("群人数已经达到上限！");
                                break;
                            case -3:
                                showToast("不允许加入！");
                                break;
                            case -2:
                                showToast("加群问题答案不正确！");
                                break;
                            case -4:
                                showToast("请先支付！");
                                break;
                            case -1:
                                showToast("服务器异常！");
                                break;
                        }
                        hideProgress();
                    }
                });
    }

    /**
     * Pays the join fee using the entered payment password. Only the MD5 digest from MD5.MD532 is
     * sent, never the raw digits.
     */
    private void payForGroupJoin(String pwd, String groupId) {
        showProgress(null);

        mPGservice.payForGroupJoin(MD5.MD532(pwd), groupId, ToolsUtils.getMyUserId(), scanUid)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    public void onNext(ValidateEntivity result) {
                        //先直接添加到本地缓存
                        doAddGroupToNative(groupId);
                        showToast(getString(R.string.injoin_success));
                        hideProgress();
                        Log.e(TAG, "onNext: --------" + result.getInfo());
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.e("info", "--001ex.getDisplayMessage()-- 不知道是不是这里错了？" + ex.getDisplayMessage());
                        // Same mapping as requestFriend plus code 2 for a wrong payment password.
                        // Here -1 is shown as "verification message cannot be empty" rather than a
                        // server error.
                        switch (ex.getCode()) {
                            case -5:
                                showToast("群人数已经达到上限！");
                                break;
                            case 2:
                                showToast("支付密码不正确！");
                                break;
                            case -3:
                                showToast("不允许加入！");
                                break;
                            case -2:
                                showToast("加群问题答案不正确！");
                                break;
                            case -4:
                                showToast("请先支付！");
                                break;
                            case -1:
                                showToast("验证消息不能为空！");
                        }
                        hideProgress();
                    }
                });
    }

    /**
     * 获取群信息并直接添加到本地缓存
     *
     * @param groupId
     */
    private void doAddGroupToNative(String groupId) {

        final String myUserId = ToolsUtils.getMyUserId();

        // Runs without a progress indicator. On a network error only a toast appears, so isMember
        // and the button keep their previous state.
        mPGservice.getGroupById(groupId, myUserId)
                .subscribe(new AbsAPICallback<ImGroupEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(getString(R.string.net_visit_exception));
                    }

                    @Override
                    public void onNext(ImGroupEntivity info) {

                        Log.i("info", "onNext: ==============================" + new Gson().toJson(info));

                        try {
                            // Tags the record with the signed-in user's id before saving.
                            // Long.valueOf throws on a non-numeric id, and the catch below then
                            // skips the save, the event and the button update.
                            info.setCurrentid(Long.valueOf(myUserId));
                            // receiveTip is set to 1 on every locally stored group before save()
                            // persists it.
                            info.setReceiveTip(1);
                            info.save();
                            // Broadcasts the string "1101" on the default EventBus after the save,
                            // so subscribers elsewhere can react to the new local group.
                            EventBus.getDefault().post("1101");
                            // Marks the user as a member only after a successful save, so the next
                            // apply_add tap opens the chat instead of starting another join.
                            apply_add.setText(getString(R.string.send_message));
                            apply_add.setAlpha(1f);
                            isMember = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            // Opens the full member list for the current group id. This relies on mImGroupEntivity
            // having been supplied through the intent.
            case R.id.per_more:    //查看群成员
                Bundle b = new Bundle();
                b.putString("groupId", mImGroupEntivity.getId() + "");
                startActivity(GroupUsersActivity.class, b);
                break;
            case R.id.apply_add:
                if (!isMember) {
                    // Without a group object a non-member tap does nothing. Otherwise the join
                    // status picks the flow, with unparsable values falling back to 0.
                    if (mImGroupEntivity != null) {

                        String joinStatus = mImGroupEntivity.getJoinStatus();
                        int whichStatus = 0;
                        try {
                            whichStatus = Integer.parseInt(joinStatus);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        switch (whichStatus) {
                            case 0:
                                // Open groups send the request straight away with an empty answer.
                                requestFriend("", mImGroupEntivity.getId() + "");
                                break;
                            case 1:
                                //需要填写验证信息
                                AddGroupSetQuestActivity.start(GroupDetailsActivity.this, 3, RESULT_CODE);
                                break;
                            case 2:
                                //问答
                                AddGroupSetQuestActivity.start(GroupDetailsActivity.this, 4, RESULT_CODE_ANSWER1, mImGroupEntivity.getQuestion(), "");
                                break;
                            case 3:
                                //特定答案
                                AddGroupSetQuestActivity.start(GroupDetailsActivity.this, 4, RESULT_CODE_ANSWER2, mImGroupEntivity.getQuestion(), "");
                                break;
                            case 4:
                                showToast("该群只能通过群成员邀请进群！");
                                break;
                            case 5:
                                showToast("该群不允许任何人加入！");
                                break;
                            case 6:
                                //需要交费
                                UserEntivity user = ToolsUtils.getUser();
                                if (user.getPayInfo() == null || user.getPayInfo().equals("")) {
                                    showSetPSWdialog();
                                } else {
                                    showPayDialog();
                                }
                                break;
                            default:
                                break;
                        }

                    }
                } else {   //已经是群成员--跳进群聊天界面
                    // Members go straight to the group chat with the same serialized group and its
                    // id.
                    Bundle b1 = new Bundle();
                    b1.putSerializable("groupSeri", mImGroupEntivity);
                    b1.putLong("groupid", mImGroupEntivity.getId());
                    startActivity(ChatGroupActivity.class, b1);
                }
                break;
        }
    }

    /**
     * 显示设置支付密码的dialog
     */
    private void showSetPSWdialog() {
        // Two-button prompt: the negative button just closes it, the positive one opens
        // NewPasswordActivity with the "set pay password" title string as its type.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getResources().getString(R.string.tip_psw));
        builder.setMessage(getResources().getString(R.string.no_pay_psw));
        builder.setNegativeButton(getResources().getString(R.string.now_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        builder.setPositiveButton(getResources().getString(R.string.now_go), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent intent = new Intent(GroupDetailsActivity.this, NewPasswordActivity.class);
                intent.putExtra("type", getResources().getString(R.string.set_pay_psd));
                startActivity(intent);
            }
        });
        builder.create().show();
    }

    /**
     * Kept as a field so the cancel and commit listeners created in showPayDialog can dismiss the
     * same dialog.
     */
    private AlertDialog payDialog;

    /**
     * 交钱弹出窗口
     */
    private void showPayDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.transfer_account_dialog, null);
        // If show() throws, the exception is only logged. The view lookups and listeners below
        // still run on the inflated layout.
        try {
            payDialog = new AlertDialog.Builder(this).setView(dialogView).create();
            payDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView cancel = dialogView.findViewById(R.id.pay_cancel);
        TextView commit = dialogView.findViewById(R.id.pay_commit);
        // Stored in the payPSD field so the commit listener reads the digits typed into this
        // dialog's input.
        payPSD = dialogView.findViewById(R.id.passwordInputView);
        payPSD.setSpacingWidth(0);//设置间距

        // Asks for the soft keyboard so the user can type the password without first tapping the
        // field.
        popupKeyboard(payPSD);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String num = payPSD.getText().toString().trim();

                // The input is trimmed first, so blank input only shows a toast and the dialog
                // stays open. Any other text is paid with and the dialog closes.
                if ("".equals(num)) {
                    new ToastUtils().showLongToast(getResources().getString(R.string.please_import_pay_psd));
                } else {
                    payForGroupJoin(num, mImGroupEntivity.getId() + "");
                    payDialog.dismiss();
                }
            }
        });
    }

    /**
     * Shows the soft keyboard for et after 200 ms on a java.util.Timer thread, giving the newly
     * shown dialog time to appear before the request is made.
     */
    private void popupKeyboard(final PasswordEditText et) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et, 0);
            }
        }, 200);
    }

    ///////////交钱支付弹出框///////////

    PasswordEditText payPSD;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code only proceeds with RESULT_OK. A cancelled screen is ignored, and a
        // null or empty text shows a prompt instead of sending anything.
        switch (requestCode) {
            case RESULT_CODE:
                if (resultCode == RESULT_OK) {
                    String yzinfo = data.getStringExtra("yzinfo");
                    if (yzinfo == null || TextUtils.isEmpty(yzinfo)) {
                        showToast("请输入验证信息！");
                    } else {
                        requestFriend(yzinfo, mImGroupEntivity.getId() + "");
                    }
                }
                break;
            // Both answer request codes read the same "result" extra and make the same call. The
            // server tells them apart by the group's join status, not by anything sent here.
            case RESULT_CODE_ANSWER1:
                if (resultCode == RESULT_OK) {
                    String yzinfo = data.getStringExtra("result");
                    if (yzinfo == null || TextUtils.isEmpty(yzinfo)) {
                        showToast("请输入答案！");
                    } else {
                        requestFriend(yzinfo, mImGroupEntivity.getId() + "");
                    }
                }
                break;
            case RESULT_CODE_ANSWER2:
                if (resultCode == RESULT_OK) {
                    String yzinfo = data.getStringExtra("result");
                    if (yzinfo == null || TextUtils.isEmpty(yzinfo)) {
                        showToast("请输入答案！");
                    } else {
                        requestFriend(yzinfo, mImGroupEntivity.getId() + "");
                    }
                }
                break;
        }
    }

    /**
     * 更新当前用户在该群中的成员状态
     */
    private void updateGroupMember() {
        // Reports the user's membership for groupid, the intent value, passing the user id twice,
        // an empty string, "4" and intype. Both the result and any error are ignored, so a failure
        // here never reaches the user.
        mPGservice.updateGroupMember(ToolsUtils.getMyUserId(), groupid + "", "", "4", ToolsUtils.getMyUserId(), intype + "")
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    public void onNext(ValidateEntivity result) {
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                    }
                });
    }

}
