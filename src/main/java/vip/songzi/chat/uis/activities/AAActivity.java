/*
 * Shows an AA (split-bill) request carried in a chat message and lets the user either forward it
 * or pay their share. initViews reads the ImMessage and an int tag from the Intent and parses the
 * message content into AAentivity to fill in the amount, description and transId. It then calls
 * getAADetails, whose reply fills the payer list and decides the button's text and enabled state.
 * Tapping the button with tag 1 opens friend selection; with tag 2 it checks for a pay password
 * and opens a password dialog that calls dopaymoney. On success a confirmation ImMessage is saved,
 * PayString and a MessageEntivity are posted on EventBus, and the activity finishes.
 */
package vip.songzi.chat.uis.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.TimeUtil;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.utils.toast.ToastUtils;
import com.yuyh.library.view.image.CircleImageView;
import com.yuyh.library.view.text.PasswordEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.AAentivity;
import vip.songzi.chat.entities.ErrorEnvity;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.MessageEntivity;
import vip.songzi.chat.entities.PayString;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.GroupMemberAdpter;
import vip.songzi.chat.uis.beans.AATransDetailBean;
import vip.songzi.chat.utils.IMMessageToJson;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * AA支付
 */

public class AAActivity extends BaseSwipeBackActivity {
    private static final String TAG = "AAActivity";
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.img_icon)
    CircleImageView imgIcon;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_discribe)
    TextView tvDiscribe;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.sure_bt)
    Button sureBt;
    @BindView(R.id.relative_title)
    RelativeLayout relative_title;
    @BindView(R.id.aa_users)
    RecyclerView aa_users;
    @BindView(R.id.txt_num)
    TextView txt_num;
    ImMessage imMessage = null;
    /**
     * Used as both the request code and the expected result code in onActivityResult, so the
     * friend picker must return this same value for this screen to close.
     */
    public final static int REQUST_SENDTOFRIEND = 111;
    private int tag; //tag为0 不处理此交易   tag为1 只能查看 发AA给其他人   tag为2支付AA

    //支付用的
    private AlertDialog payDialog;
    private boolean payed;
    PasswordEditText payPSD;
    /**
     * Per-person amount string taken from the content JSON; it is sent as the payment amount and
     * copied into the confirmation message. It stays null if the content fails to parse.
     */
    private String amt;
    /**
     * Set from the content JSON in initViews; both aaTransDetail and aaTransPay are keyed by it,
     * so neither call has a valid id if parsing failed.
     */
    private String transId;
    /**
     * Filled only by getAADetails, which appends the server's payer records and then notifies the
     * adapter.
     */
    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();
    private GroupMemberAdpter mGroupMemberAdpter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_aa;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.title_aa);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Status bar colouring is wrapped so a failure there cannot stop the rest of initViews.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //5.x开始需要把颜色和状态栏颜色变成一样
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.title_aa));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        relative_title.setBackgroundColor(getResources().getColor(R.color.title_aa));
        // Precondition: the "data" extra must be a serializable ImMessage, because it is
        // dereferenced on the next lines without a null check.
        imMessage = (ImMessage) getIntent().getSerializableExtra("data");
        Log.i(TAG, "initViews: ----" + imMessage.toString());
        // Defaults to 0 when the extra is absent; with 0 the confirm button's click branch does
        // nothing.
        tag = getIntent().getIntExtra("tag", 0);
        String fromname = imMessage.getFromname();
        String imageIconUrl = imMessage.getImageIconUrl();
        String content = imMessage.getContent();
        GlideUtils.loadImageCenterCrop(this, imageIconUrl, imgIcon);
        tvName.setText(fromname + getResources().getString(R.string.send_aa_ed));
        String mdTime = TimeUtil.getMDTime(imMessage.getReceiveTime());
        tvTime.setText(mdTime);
        payed = imMessage.isPayed();


        //初始化用户列表
        aa_users.setLayoutManager(new LinearLayoutManager(this, LinearLayout.HORIZONTAL, false));
        mGroupMemberAdpter = new GroupMemberAdpter(this, 1);
        // The listener is empty, so tapping a payer avatar has no effect.
        mGroupMemberAdpter.setItemClickListener(new GroupMemberAdpter.GroupMemberListClickListener() {
            @Override
            public void onGroupMemberListClick(View view, int position) {

            }
        });
        aa_users.setAdapter(mGroupMemberAdpter);
        mGroupMemberAdpter.refresh(mFriendEntivities);

        // If the content is not valid JSON for AAentivity, the exception is caught, amt and
        // transId stay null, the amount texts stay as laid out, and getAADetails is never called.
        try {
            AAentivity aAentivity = new Gson().fromJson(content, AAentivity.class);
            amt = aAentivity.getAmt();
            String counts = aAentivity.getCounts();
            String msg = aAentivity.getMsg();
            String totalAmt = aAentivity.getTotalAmt();

            transId = aAentivity.getTransId();
            Log.i(TAG, "initViews: ===============transId=" + transId);
            tvMoney.setText(amt + getResources().getString(R.string.yuan));
            tvContent.setText(msg);
            // Example: counts "3" and totalAmt "30" give "3" + ren_gong + "30" + yuan.
            tvDiscribe.setText(counts + getResources().getString(R.string.ren_gong) + totalAmt + getResources().getString(R.string.yuan));
            //根据已付人员和交易状态，设置发AA个支付AA按钮的样式
            getAADetails();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This text is set after getAADetails has been started, so that call's reply can later
        // replace or disable it.
        if (tag == 1) {
            sureBt.setText(getResources().getString(R.string.call_friend));
        }
    }


    @OnClick({R.id.pre_v_back, R.id.sure_bt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                this.finish();
                break;
            case R.id.sure_bt://tag为0 不处理此交易   tag为1 只能查看 发AA给其他人   tag为2支付AA
                if (tag == 1) { //只能查看 发AA给其他人
                    Intent it = new Intent(this, SelecteLocalFriendActivity.class);
                    it.putExtra("tag", 11);
                    it.putExtra("msg", imMessage);
                    startActivityForResult(it, REQUST_SENDTOFRIEND);
                } else if (tag == 2) {//进支付界面支付AA
                    UserEntivity user = ToolsUtils.getUser();
                    // A null or empty payInfo is treated as "no pay password set", so the user is
                    // offered the set-password screen instead of the pay dialog.
                    if (user.getPayInfo() == null || user.getPayInfo().equals("")) {
                        showSetPSWdialog();
                        return;
                    }
                    showPayDialog();
                }
                break;
        }
    }

    //如果没有设置支付密码
    private void showSetPSWdialog() {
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
                Intent intent = new Intent(AAActivity.this, NewPasswordActivity.class);
                intent.putExtra("type", getResources().getString(R.string.set_pay_psd));
                startActivity(intent);
            }
        });
        builder.create().show();
    }


    //弹出支付dialog的方法
    private void showPayDialog() {
        // The dialog layout is inflated with no parent, and the AlertDialog only hosts it; the
        // views are looked up from this inflated tree.
        View pay_dialog = LayoutInflater.from(this).inflate(R.layout.transfer_account_dialog, null);
        try {
            payDialog = new AlertDialog.Builder(this).setView(pay_dialog).create();
            payDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView pay_cancel = pay_dialog.findViewById(R.id.pay_cancel);
        TextView pay_commit = pay_dialog.findViewById(R.id.pay_commit);
        // Stored in a field so the commit listener can read the entered password later.
        payPSD = pay_dialog.findViewById(R.id.passwordInputView);
        payPSD.setSpacingWidth(0);
        PasswordEditText edit = payPSD;
        popupKeyboard(edit);
        pay_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                payDialog.dismiss();
            }
        });
        pay_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The input is trimmed; an empty result only shows a toast and leaves the
                    // dialog open.
                    String psdStr = payPSD.getText().toString().trim();
                    if ("".equals(psdStr)) {
                        new ToastUtils().showLongToast(getResources().getString(R.string.please_import_pay_psd));
                    } else {
                        // The payment goes to the original message's destid, and the dialog is
                        // dismissed right after the request starts, without waiting for its
                        // result.
                        dopaymoney(psdStr, imMessage.getDestid());
                        payDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void popupKeyboard(final PasswordEditText input) {
        // Waits 200 ms after the dialog is shown before asking the input method to show the
        // keyboard for the password field. The task runs on the Timer's own thread, and each call
        // creates a new Timer.
        new Timer().schedule(new TimerTask() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) input.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(input, 0);
            }
        }, 200);
    }

    //支付的方法
    private void dopaymoney(String psdString, long reciveId) {
        // The progress indicator is hidden again in both the error and the result callbacks.
        showProgress(getResources().getString(R.string.commit_now));
        // Only the MD5.MD532 digest of the password is passed to aaTransPay, together with amt,
        // the receiver id as a string, transId and the current user's id.
        String md5Psw = MD5.MD532(psdString);
        PGService
                .getInstance()
                .aaTransPay(amt, reciveId + "", md5Psw, transId, ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        Log.i(TAG, "onResultError: ------ex.getCode()----" + ex.getCode());
                        try {
                            // The error's display message is parsed as ErrorEnvity JSON and its
                            // data.info is shown. If it has a different shape, the exception is
                            // only printed and no toast appears.
                            ErrorEnvity errorEnvity = new Gson().fromJson(ex.getDisplayMessage(), ErrorEnvity.class);
                            ToolsUtils.showToast(AAActivity.this, errorEnvity.getData().getInfo());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(ValidateEntivity validateEntivity) {
                        try {
                            if (validateEntivity != null) {
                                ToolsUtils.showToast(AAActivity.this, validateEntivity.getInfo());
                                // Builds the confirmation content, for example amt "10" gives
                                // {"amt":"10"}; put cannot realistically fail here, so its
                                // exception is ignored.
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("amt", amt + "");
                                } catch (JSONException e) {
                                }
                                // The confirmation is sent from the current user (destType 3) to
                                // reciveId, keeps the original message's icon, and its uniqueness
                                // is the user id followed by "___".
                                ImMessage pingMessage = getTbub(1, 1, 0, 30, UUID.randomUUID().toString(),
                                        Long.parseLong(ToolsUtils.getMyUserId()), 3, reciveId, jsonObject.toString(), 1111111, System.currentTimeMillis(), System.currentTimeMillis(), 0, null, ToolsUtils.getMyUserId() + "___",0,imMessage.getImageIconUrl());
                                // Saved before anything is posted, so subscribers receiving the
                                // events below can rely on the stored message.
                                pingMessage.save();
                                MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(pingMessage, 2);
                                // Posts PayString with the original AA message's id, then the
                                // confirmation converted with IMMessageToJson in mode 2.
                                EventBus.getDefault().post(new PayString(imMessage.getMsgId()));
                                EventBus.getDefault().post(messageEntivity);
                                hideProgress();
                                finish();
                            } else {
                                // A null result shows pay_fail and keeps the activity open; an
                                // exception in this block is ignored and the activity also stays
                                // open.
                                ToolsUtils.showToast(AAActivity.this, getResources().getString(R.string.pay_fail));
                            }
                        } catch (Exception e) {
                        }
                        // Runs on every path out of onNext, so the progress indicator is hidden
                        // even when the result was null or the block threw.
                        hideProgress();
                    }
                });
    }

    /**
     * Builds an unsent ImMessage (sendState 0) from raw values. Note the mapping: payType is
     * stored as geoId, destId becomes the sender (fromid) with destType as fromType, and desId
     * becomes destid. The sender name is always the current user's nickname.
     */
    public ImMessage getTbub(int version, int devType, int payType, int type, String msgId, long destId, int destType,
                             long desId, String content, int messageType, long sendTime, long receivedTime,
                             int ackStatus, String filePath, String saveTag, float userVoiceTime, String imageIconUrl) {
        ImMessage mPushNewRedMessage = new ImMessage();
        mPushNewRedMessage.setVersion(version); // 协议版本号
        mPushNewRedMessage.setDevType(devType);
        mPushNewRedMessage.setUserVoiceTime(userVoiceTime);
        mPushNewRedMessage.setType(type);
        mPushNewRedMessage.setGeoId(payType);
        mPushNewRedMessage.setMsgId(msgId);
        mPushNewRedMessage.setFromid(destId);
        mPushNewRedMessage.setFromType(destType);
        mPushNewRedMessage.setFilePath(filePath);
        mPushNewRedMessage.setDestid(desId);
        // Content that is exactly the string "null" is stored with a trailing space as "null ";
        // any other content is stored unchanged.
        if (content.equals("null")) {
            content = "null ";
        }
        mPushNewRedMessage.setContent(content);
        mPushNewRedMessage.setMessageType(messageType);
        mPushNewRedMessage.setFromname(ToolsUtils.getUser().getNickName());
        mPushNewRedMessage.setSendTime(sendTime);
        mPushNewRedMessage.setReceiveTime(receivedTime);
        mPushNewRedMessage.setStatus(ackStatus);
        mPushNewRedMessage.setUniqueness(saveTag);
        mPushNewRedMessage.setSendState(0);
        mPushNewRedMessage.setImageIconUrl(imageIconUrl);
        return mPushNewRedMessage;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a friend-picker result whose result code equals REQUST_SENDTOFRIEND closes this
        // screen, through the swipe-back finish; any other result leaves it open.
        if (requestCode == REQUST_SENDTOFRIEND && resultCode == REQUST_SENDTOFRIEND) {
            this.scrollToFinishActivity();
        }
    }


    private void getAADetails() {

        // Shows progress while the transaction detail loads; each branch below hides it before
        // returning.
        showProgress(getResources().getString(R.string.now_down));
        PGService.getInstance().aaTransDetail(transId, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<AATransDetailBean>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
            }

            @Override
            public void onNext(AATransDetailBean aaTransDetailBean) {
                if (aaTransDetailBean != null && aaTransDetailBean.getRecords() != null) {

                    if (aaTransDetailBean.getRecords().size() > 0) {
                        // The payer count comes from the size of the records list, for example 2
                        // records give pay_ok_ed + "2人"; an empty list uses the R.string.person
                        // text instead.
                        txt_num.setText(getResources().getString(R.string.pay_ok_ed) + aaTransDetailBean.getRecords().size() + "人");
                    } else {
                        txt_num.setText(getResources().getString(R.string.pay_ok_ed) + "0" + getResources().getString(R.string.person));
                    }
                    // Appends rather than replaces, so the list holds one copy of the records only
                    // because this method runs once, from initViews.
                    mFriendEntivities.addAll(aaTransDetailBean.getRecords());
                    mGroupMemberAdpter.notifyDataSetChanged();
                }

                // A transaction status of "2" overrides everything else: the button shows
                // this_old, is disabled, and the payer checks below are skipped.
                if (aaTransDetailBean != null && aaTransDetailBean.getTransInfo() != null &&"2".equals(aaTransDetailBean.getTransInfo().getStatus())) {
                    sureBt.setText(getResources().getString(R.string.this_old));
                    sureBt.setEnabled(false);
                    sureBt.setBackgroundResource(R.drawable.shape_sure_bt_false);
                    hideProgress();
                    return;
                }
                if (aaTransDetailBean == null) {
                    hideProgress();
                    return;
                }
                // countsNum stays 0 when TransInfo is missing or counts is not a number. Then
                // countsNum - 1 is -1, and any non-null records list passes the size check below,
                // so the button is shown as full.
                int countsNum = 0;
                if (aaTransDetailBean.getTransInfo() != null) {
                    try {
                        countsNum = Integer.parseInt(aaTransDetailBean.getTransInfo().getCounts());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (aaTransDetailBean != null && "0".equals(aaTransDetailBean.getIsPayed())) {
                    //已付状态 0 未付
                    if (aaTransDetailBean.getRecords() != null && aaTransDetailBean.getRecords().size() >= countsNum - 1) {
                        sureBt.setText(getResources().getString(R.string.man_pay));
                        sureBt.setEnabled(false);
                        sureBt.setBackgroundResource(R.drawable.shape_sure_bt_false);
                    } else {
                        if (tag == 1) {
                            sureBt.setText(getResources().getString(R.string.call_friend));
                        } else {
                            sureBt.setText(getResources().getString(R.string.pay_aa));
                        }

                    }
                } else {
                    if (aaTransDetailBean.getRecords() != null && aaTransDetailBean.getRecords().size() >= countsNum - 1) {
                        sureBt.setText(getResources().getString(R.string.man_pay));
                    } else {
                        sureBt.setText(getResources().getString(R.string.pay_old));
                    }
                    sureBt.setEnabled(false);
                    sureBt.setBackgroundResource(R.drawable.shape_sure_bt_false);
                }
                hideProgress();
            }
        });
    }
}
