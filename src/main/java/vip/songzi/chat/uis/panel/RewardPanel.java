/*
 * Handles praising and rewarding a single chat message. getPariseStat asks the server whether the
 * current user already praised or rewarded the message, then either shows a toast or goes on: a
 * praise is sent straight away, while a reward walks through an amount dialog, a pay-password
 * check (or an offer to set one) and finally the gift request. Successful praises and rewards are
 * saved locally as list entities and reported through UpdateClick. The typed amount is kept in
 * money and the password dialog in payDialog, so later steps rely on the earlier dialogs having
 * run.
 */
package vip.songzi.chat.uis.panel;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.utils.toast.ToastUtils;
import com.yuyh.library.view.text.PasswordEditText;

import java.util.Timer;
import java.util.TimerTask;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ErrorEnvity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.MsgEntity;
import vip.songzi.chat.entities.PariseStatEntivity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.activities.NewPasswordActivity;
import vip.songzi.chat.uis.beans.PariseListBean;
import vip.songzi.chat.uis.beans.PariseListEntivity;
import vip.songzi.chat.uis.beans.RewardListEntivity;
import vip.songzi.chat.utils.ToolsUtils;

public class RewardPanel {
    /**
     * Amount-entry dialog created in reward(); both its close and send buttons dismiss it.
     */
    private AlertDialog rewardDialog;

    Activity mActivity;
    ImMessage mImMessage;
    private ImageView iv_close;
    private String destid;
    private TextView tv_reward_send;
    private EditText et_input_reward;
    /**
     * Pay-password dialog from showPayDialog; it is dismissed when validation returns a body and
     * again after a successful gift.
     */
    private AlertDialog payDialog;
    private PasswordEditText payPSD;
    /**
     * Reward amount exactly as typed, set in the send click of reward() and later both sent by
     * rewardMoney and stored in the saved reward row; the only check is that it is not empty.
     */
    private String money;
    private UpdateClick mUpdateClick;
    private RewardListEntivity rewardListEntivity = null;
    private PariseListEntivity pariseListEntivity = null;

    /**
     * mId is kept as destid and sent to the server next to the message's own destid; mUpdateClick
     * may be null, in which case successful actions just skip the refresh.
     */
    public RewardPanel(Activity mActivity, ImMessage mImMessage, String mId, UpdateClick mUpdateClick) {
        this.mActivity = mActivity;
        this.mImMessage = mImMessage;
        this.destid = mId;
        this.mUpdateClick = mUpdateClick;
    }


    /**
     * 描述：点赞/赏
     */
    public void getPariseStat(int mClickType) {
        // Without a message no request is made. mClickType 1 leads to a praise and 2 to a reward;
        // any other value fetches the status and then does nothing.
        if (mImMessage != null) {
            MsgEntity msgEntity = new Gson().fromJson(mImMessage.getContent(), MsgEntity.class);
            PGService.getInstance().getMsgStatus(ToolsUtils.getMyUserId(), mImMessage.getMsgId()).subscribe(new AbsAPICallback<PariseStatEntivity>() {
                @Override
                protected void onResultError(ApiException ex) {
                    // Server errors are parsed as ErrorEnvity JSON from the display message; if
                    // parsing fails or a part is missing, the exception is swallowed and no toast
                    // is shown.
                    try {
                        ErrorEnvity envity = new Gson().fromJson(ex.getDisplayMessage(), ErrorEnvity.class);
                        ToolsUtils.showToast(mActivity, envity.getData().getInfo());
                    } catch (Exception e) {
                        return;
                    }
                }

                @Override
                public void onNext(PariseStatEntivity stat) {
                    if (stat != null) {
                        if (mClickType == 1) {
                            // A hasPraise of "1" means this user already praised the message, so
                            // only a toast is shown and no second praise request is sent.
                            if (stat.getHasPraise().equals("1")) {
                                ToolsUtils.showToast(mActivity, mActivity.getString(R.string.prise_send));
                            } else {
                                pariseMessage();
                            }
                        } else if (mClickType == 2) {
                            // Same rule for rewards: a hasAward of "1" stops before the amount
                            // dialog is opened.
                            if (stat.getHasAward().equals("1")) {
                                ToolsUtils.showToast(mActivity, mActivity.getString(R.string.hadward_send));
                            } else {
                                reward();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 描述：点赞
     */
    private void pariseMessage() {
        if (mImMessage != null) {
            MsgEntity msgEntity = new Gson().fromJson(mImMessage.getContent(), MsgEntity.class);
            // Sends the message text taken from its JSON content, the message's destid as text and
            // the panel's destid.
            PGService.getInstance().msgPraise(ToolsUtils.getMyUserId(), mImMessage.getMsgId(), msgEntity.getMsgString(),
                    mImMessage.getDestid() + "", destid).subscribe(new AbsAPICallback<PariseListEntivity>() {
                @Override
                protected void onResultError(ApiException ex) {
                    try {
                        ErrorEnvity envity = new Gson().fromJson(ex.getDisplayMessage(), ErrorEnvity.class);
                        ToolsUtils.showToast(mActivity, envity.getData().getInfo());
                    } catch (Exception e) {
                        return;
                    }
                }

                @Override
                public void onNext(PariseListEntivity pName) {
                    if (pName != null) {
                        // The response is only null-checked; the saved row is built from the
                        // message id, the current user's avatar and the message's sender id.
                        PariseListEntivity pariseEntivity = new PariseListEntivity();
                        pariseEntivity.setRewardId(mImMessage.getMsgId());
                        UserEntivity mEntivity = ToolsUtils.getUser();
                        if (mEntivity != null) {
                            pariseEntivity.setHeadUrl(mEntivity.getHeadUrl());
                        }
                        pariseEntivity.setUserId(mImMessage.getFromid() + "");
                        pariseEntivity.save();
                        if (mUpdateClick != null) {
                            mUpdateClick.update();
                        }
                    }
                }
            });
        }
    }

    /**
     * 描述：支付
     */
    private void reward() {
        // Each call inflates a fresh dialog and rebinds the view fields, so they always point at
        // the most recent dialog.
        View rewardDialogView = LayoutInflater.from(mActivity).inflate(R.layout.reward_money_dialog, null);
        iv_close = rewardDialogView.findViewById(R.id.iv_close);
        tv_reward_send = rewardDialogView.findViewById(R.id.tv_reward_send);
        et_input_reward = rewardDialogView.findViewById(R.id.et_input_reward);
        rewardDialog = new AlertDialog.Builder(mActivity).setView(rewardDialogView).create();
        rewardDialog.show();
        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (rewardDialog != null) {
                    rewardDialog.dismiss();
                }
            }
        });

        tv_reward_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The amount dialog closes before anything is checked, so after an empty amount or
                // a missing pay password the user has to start the reward again through
                // getPariseStat.
                if (rewardDialog != null) {
                    rewardDialog.dismiss();
                }
                UserEntivity userEntivity = ToolsUtils.getUser();
                // A missing or empty payInfo on the current user is taken as no pay password yet,
                // so the setup offer is shown and money is not read.
                if (userEntivity.getPayInfo() == null || userEntivity.getPayInfo().equals("")) {
                    showSetPSWdialog();
                } else {
                    money = et_input_reward.getText().toString();
                    if (TextUtils.isEmpty(money)) {
                        ToolsUtils.showToast(mActivity, mActivity.getResources().getString(R.string.input_reward_money));
                        return;
                    }
                    showPayDialog();

                }

            }

        });

    }

    /**
     * Offers to open NewPasswordActivity so a pay password can be set; the negative button only
     * closes the dialog, and no payment continues from here.
     */
    private void showSetPSWdialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(mActivity.getResources().getString(R.string.tip_psw));
        builder.setMessage(mActivity.getResources().getString(R.string.no_pay_psw));
        builder.setNegativeButton(mActivity.getResources().getString(R.string.now_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton(mActivity.getResources().getString(R.string.now_go), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(mActivity, NewPasswordActivity.class);
                // Passes the set_pay_psd string as the "type" extra of the started activity.
                intent.putExtra("type", mActivity.getResources().getString(R.string.set_pay_psd));
                mActivity.startActivity(intent);
                return;
            }
        });
        builder.create().show();
    }

    private void showPayDialog() {
        View payInputView = LayoutInflater.from(mActivity).inflate(
                R.layout.transfer_account_dialog, null);
        payDialog = new AlertDialog.Builder(mActivity)
                .setView(payInputView).create();
        payDialog.show();
        TextView payCancelView = payInputView.findViewById(R.id.pay_cancel);
        TextView payCommitView = payInputView.findViewById(R.id.pay_commit);
        payPSD = payInputView.findViewById(R.id.passwordInputView);
        payPSD.setSpacingWidth(0);
        // Opens the keyboard for the password field once the dialog is showing.
        popupKeyboard(payPSD);

        payCancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                payDialog.dismiss();
            }
        });

        payCommitView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Trimmed, so a password made only of spaces is refused here with a toast and no
                // request is sent.
                String pay = payPSD.getText().toString().trim();
                if (pay == null || "".equals(pay)) {
                    new ToastUtils().showLongToast(mActivity.getString(R.string.please_import_pay_psd));
                    return;
                }
                validatePayPwd(pay);
            }

        });
    }

    private void validatePayPwd(String pwd) {
        String password = pwd;
        // 1、将入参进行MD5加密
        String passwordEncryption = MD5.MD532(password);
        // Only the hash and the user id are passed to the server; the typed password itself is not
        // sent by this call.
        PGService.getInstance().validatePayPwd(passwordEncryption, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                // A failed validation shows one fixed toast and leaves the pay dialog open for
                // another try.
                new ToastUtils().showLongToast(mActivity.getResources().getString(R.string.pay_psd_verify_defeat));
            }

            @Override
            public void onNext(String pName) {
                // The dialog closes first; a null body then ends the flow without paying, while
                // any non-null string counts as a pass and moves on to the gift.
                payDialog.dismiss();
                if (pName == null) {
                    return;
                }
                rewardMoney();
            }
        });
    }

    private void rewardMoney() {
        if (mImMessage == null) {
            return;
        }
        MsgEntity msgEntity = new Gson().fromJson(mImMessage.getContent(), MsgEntity.class);
        // money from the amount dialog is sent as typed, together with the message text and both
        // destination ids.
        PGService.getInstance().msgGift(ToolsUtils.getMyUserId(), mImMessage.getMsgId(), msgEntity.getMsgString(), mImMessage.getDestid() + "", money,
                destid).subscribe(new AbsAPICallback<PariseListBean>() {
            @Override
            protected void onResultError(ApiException ex) {
                try {
                    ErrorEnvity envity = new Gson().fromJson(ex.getDisplayMessage(), ErrorEnvity.class);
                    ToolsUtils.showToast(mActivity, envity.getData().getInfo());
                } catch (Exception e) {
                    return;
                }
            }

            @Override
            public void onNext(PariseListBean pName) {
                if (pName == null) {
                    return;
                }
                // The saved reward row, also kept in rewardListEntivity, holds the message id, the
                // current user's avatar and the amount.
                rewardListEntivity = new RewardListEntivity();
                rewardListEntivity.setRewardId(mImMessage.getMsgId());
                UserEntivity mEntivity = ToolsUtils.getUser();
                if (mEntivity != null) {
                    rewardListEntivity.setRewardIcon(mEntivity.getHeadUrl());
                }
                rewardListEntivity.setRewardMoney(money);
                rewardListEntivity.save();
                payDialog.dismiss();
                if (mUpdateClick != null) {
                    mUpdateClick.update();
                }
            }
        });
    }

    private void popupKeyboard(final PasswordEditText password) {
        // After a 200 ms delay on a Timer thread, asks the input method service to show the soft
        // keyboard for the password field, with flags 0 for a plain show request.
        new Timer().schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) password.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(password, 0);
            }
        }, 200);
    }

    /**
     * Callback used to refresh the caller after a saved praise or reward; both calls in this class
     * pass no arguments.
     */
    public interface UpdateClick {
        public void update(Object... arg);
    }

}
