/*
 * Screen for composing a group red packet. The user enters a per-packet amount and either a packet
 * count or a picked list of recipients. Two text watchers keep the send button's state, label and
 * the shown total in step with those inputs and with the cached balance. Sending goes in order:
 * the balance is fetched from the server, a password dialog is shown, the MD5 of the password is
 * validated, and only then is the packet posted and the result handed back to the host activity.
 * The fields balance, sendType, getType and uids are shared by all of these steps, so changing one
 * changes how every step counts and compares.
 */
package vip.songzi.chat.uis.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.fragments.BaseFragment;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.utils.toast.ToastUtils;
import com.yuyh.library.view.text.PasswordEditText;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.TransfreCreateAllEntivity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.activities.SelectRechargeTypeActivity;
import vip.songzi.chat.uis.activities.SelecteATFriendActivity;
import vip.songzi.chat.uis.activities.SendRedPacketSelectActivity;
import vip.songzi.chat.uis.adapters.AtHeadAdapter;
import vip.songzi.chat.utils.CashierInputFilter;
import vip.songzi.chat.utils.EventBusTypeObject;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 普通红包
 */
public class SendRedGroupPTFragment extends BaseFragment implements TextWatcher {
    /**
     * 选择指定领取人的请求码
     */
    private static final int SELECTE_RESULT_USER = 10001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy, so refreshMoney only
        // receives events during the fragment's lifetime and EventBus drops its reference
        // afterwards.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新余额
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMoney(EventBusTypeObject typeObject) {
        // Only events of type 9002 are handled, and their uid field holds the new balance as text.
        // If parsing throws, the catch leaves both balance and the label unchanged.
        if (typeObject.getType() == 9002) {
            try {
                balance = Double.parseDouble(typeObject.getUid());
                tvBalance.setText(getActivity().getResources().getString(R.string.yu_e_1) + typeObject.getUid() + getActivity().getResources().getString(R.string.yuan));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_send_red_package_group;
    }

    /**
     * A new dialog is built on every showPayDialog call. The pay_cancel and pay_commit cases in
     * onClick use this field, so they rely on a dialog having been shown first.
     */
    private AlertDialog payDialog;

    TextView pinImg, tvBalance, txt_title_left, txt_title_right, moneyShow, moneyCount, explain, change;

    EditText message, packageCount;

    EditText sendMoney;

    Button commit;

    /**
     * Last known balance. The watchers compare the entered amount against it to choose the
     * "insufficient balance" label. It is set from the host activity, from 9002 events and from
     * each server query in doSend.
     */
    private double balance;

    PasswordEditText payPSD;

    PGService mPgService;

    /**
     * Read from the "destid" intent extra, with 0 when the extra is absent. It is sent as a string
     * to the picker and to sendRedPacket.
     */
    private Long groupId;

    /**
     * Any value other than 0 makes the shown total and getTotalMoney multiply the amount by the
     * count. sendRedPacket maps 0 to "1" and everything else to "2".
     */
    private int sendType = 1;//0==>普通1==拼拼
    /**
     * When this is 1, every count calculation takes the number of entries in uids instead of the
     * typed packageCount.
     */
    private int getType = 0;//0==>手气最佳（全部抽取） 1==》指定人领取

    /**
     * Comma-separated ids returned by the friend picker. The empty string means nobody is picked,
     * which the count logic treats as a count of "0".
     */
    String uids = "";
    String uheads = "";

    RecyclerView select_per;
    AtHeadAdapter mAtHeadAdapter;
    /**
     * Avatar entries from splitting uheads, passed to AtHeadAdapter. They are rebuilt on each
     * picker result.
     */
    String[] atdatas;

    LinearLayout linear_per;

    ImageView preVBack;
    LinearLayout linear_num;


    @Override
    public void init(Bundle savedInstanceState) {

        try {
            // The cast assumes the host is SendRedPacketSelectActivity. Any exception is caught,
            // which leaves balance at 0 and the label unset until an event or server query fills
            // them.
            balance = ((SendRedPacketSelectActivity) getActivity()).balance;
            tvBalance.setText(getActivity().getResources().getString(R.string.yu_e_1) + balance + getActivity().getResources().getString(R.string.yuan));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // initJ runs after balance is loaded, because the watchers it installs compare amounts
        // against that value.
        initJ();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void initAtHead() {
        // Before any pick, atdatas is null, so an empty array gives the adapter an empty list
        // instead of a null one.
        if (atdatas == null) {
            atdatas = new String[0];
        }
        mAtHeadAdapter = new AtHeadAdapter(getActivity(), atdatas);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);// 设置横向滚动
        mLayoutManager.setStackFromEnd(false);
        select_per.setLayoutManager(mLayoutManager);
        select_per.setAdapter(mAtHeadAdapter);
    }


    /**
     * Puts the labels in normal-packet wording, hooks this fragment up as the amount field's
     * watcher, and starts with the send button disabled until valid input arrives.
     */
    public void initJ() {
        moneyCount.setText(R.string.single_money);
        pinImg.setVisibility(View.GONE);
        explain.setText(getResources().getString(R.string.explain_red_packet_normal));
        change.setText(R.string.alter_to_spell_luck_red_package);
        sendMoney.addTextChangedListener(this);
        commit.setEnabled(false);


        groupId = getActivity().getIntent().getLongExtra("destid", 0);

        mPgService = PGService.getInstance();

        // Only this filter shapes what the amount field accepts. Both watchers parse its text
        // directly with Double.parseDouble.
        InputFilter[] filters = {new CashierInputFilter()};
        sendMoney.setFilters(filters);

        // The count field has its own watcher. It always uses the typed count s, whatever getType
        // is, and it is the only place that enforces the 100-packet cap.
        packageCount.addTextChangedListener(new TextWatcher() {//红包个数
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String jinestr = sendMoney.getText().toString().trim();
                String chushu = s.toString().trim();

                // The empty checks come before the parse calls, so short-circuiting keeps empty
                // text away from the parsers. The button is disabled for an empty or "0" count, a
                // count above 100, an amount of zero or an amount above 200.
                if (("".equals(chushu) || "".equals(jinestr) || "0".equals(chushu) || Integer.parseInt(chushu) > 100 || 0.00 == (Double.parseDouble(jinestr)) || Double.parseDouble(jinestr) > 200)) {
                    if (!"".equals(jinestr) && Double.parseDouble(jinestr) > 200) {
                        commit.setText(getActivity().getResources().getString(R.string.one_redpacket_out200));//超过最大金额
                    } else {
                        commit.setText(getActivity().getResources().getString(R.string.send_red_package));//发送红包
                    }

                    int a = 0;
                    try {
                        a = Integer.parseInt(chushu);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // For example, typing 150 sets the cap label and rewrites the field to "100".
                    // That rewrite fires this watcher again with "100", which passes the checks,
                    // so the loop stops after one pass.
                    if (a > 100) {
                        commit.setText(getActivity().getResources().getString(R.string.one_num_100));
                        packageCount.setText("100");//一共只能发 100 个

                    }
                    commit.setEnabled(false);
                    commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
                    moneyShow.setText("￥ 0.00");
                } else {
                    if (jinestr != null && !"".equals(jinestr)) {
                        if (0.00 == (Double.parseDouble(("".equals(chushu)) ? "0" : chushu))) {
                            moneyShow.setText("￥ 0.00");
                            setunCanablesend();

                        } else {
                            // Only the per-packet amount is checked against balance here, not the
                            // total. For example, amount 5, count 3 and balance 10 enables the
                            // button, but doSend later finds 15 > 10 and opens recharge.
                            if (Double.parseDouble(jinestr) > balance) {
                                commit.setText(getActivity().getResources().getString(R.string.yue_nozu));
                                commit.setEnabled(false);
                                commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
                            } else {
                                commit.setText(getActivity().getResources().getString(R.string.send_red_package));
                                commit.setEnabled(true);
                                commit.setBackgroundResource(R.drawable.rp_bg_circle_btn_y);
                                if (sendType == 0) {
                                    moneyShow.setText("￥ " + (Double.parseDouble(jinestr)));
                                } else {
                                    // Here the total is the product of two doubles. jisuanMoney
                                    // computes the same product with BigDecimal.
                                    moneyShow.setText("￥ " + (Double.parseDouble(chushu)) * (Double.parseDouble(jinestr)));
                                }
                            }

                        }

                    } else {
                        moneyShow.setText("￥ 0.00");
                        setunCanablesend();
                    }
                }

            }
        });


    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every change to the amount field goes through jisuanMoney with the new text as it
        // stands.
        jisuanMoney(s.toString());
    }

    /**
     * Re-reads the current amount. It is used when the mode or the picked recipients change the
     * count without the amount field changing.
     */
    private void jisuanMoney() {
        jisuanMoney(sendMoney.getText().toString().trim());
    }

    private void jisuanMoney(String jinestr) {
        String chushu = packageCount.getText().toString().trim();//红包个数
        // In picked-recipient mode the count is the number of ids. For example, uids "12,34,56"
        // gives "3", and no uids gives "0", which disables sending below.
        if (1 == getType) {//指定人领取的计算人数
            if (uids != null && !TextUtils.isEmpty(uids)) {
                chushu = "" + uids.split(",").length;
            } else {
                chushu = "0";
            }
        }


        // The same gate as the count watcher, but it has no 100 cap and gets "0" from an empty
        // selection. Empty-string checks again come before each parse.
        if ("".equals(jinestr.toString()) || 0.00 == (Double.parseDouble(jinestr.toString())) || Double.parseDouble(jinestr.toString()) > 200 || chushu == null || "".equals(chushu) || "0".equals(chushu)) {
            commit.setEnabled(false);
            if (!"".equals(jinestr.toString()) && Double.parseDouble(jinestr.toString()) > 200) {
                commit.setText(getActivity().getResources().getString(R.string.one_redpacket_out200));//超过最大金额
            } else {
                commit.setText(getActivity().getResources().getString(R.string.send_red_package));
            }
            commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
            moneyShow.setText("￥ 0.00");
        } else {
            if (chushu == null || "".equals(chushu)) {
                moneyShow.setText("￥ 0.00");
                setunCanablesend();
            } else {

                if (0.00 == (Double.parseDouble(("".equals(jinestr.toString().trim())) ? "0" : jinestr.toString().trim()))) {
                    moneyShow.setText("￥ 0.00");
                    setunCanablesend();

                } else {
                    if (Double.parseDouble(jinestr.toString()) > balance) {
                        commit.setText(getActivity().getResources().getString(R.string.yue_nozu));
                        commit.setEnabled(false);
                        commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
                    } else {
                        commit.setText(getActivity().getResources().getString(R.string.send_red_package));
                        commit.setEnabled(true);
                        commit.setBackgroundResource(R.drawable.rp_bg_circle_btn_y);
                        if (sendType == 0) {
                            moneyShow.setText("￥ " + (Double.parseDouble(jinestr.toString().trim())));
                        } else {
                            // Building both BigDecimals from strings keeps decimal digits exact
                            // until the final doubleValue. For example, "0.1" × "3" gives 0.3.
                            BigDecimal d1 = new BigDecimal(jinestr.toString().trim());
                            BigDecimal d2 = new BigDecimal(chushu);
                            moneyShow.setText("￥ " + d1.multiply(d2).doubleValue());
                        }
                    }

                }
            }

        }
    }

    /**
     * Shared reset: default label, disabled, grey background.
     */
    private void setunCanablesend() {
        commit.setText(getActivity().getResources().getString(R.string.send_red_package));
        commit.setEnabled(false);
        commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
    }

    /**
     * The amount the payer is charged: the amount alone when sendType is 0 or the count is empty,
     * otherwise amount × count. For example, "2.5" and "4" give 10.0. It expects the amount field
     * to hold a number, because BigDecimal throws on empty text.
     */
    private float getTotalMoney() {
        BigDecimal money = new BigDecimal(sendMoney.getText().toString().trim());
        String chushu = packageCount.getText().toString().trim();
        if (1 == getType) {
            chushu = (uids != null && !TextUtils.isEmpty(uids)) ? "" + uids.split(",").length : "0";
        }
        if (sendType == 0 || TextUtils.isEmpty(chushu)) {
            return money.floatValue();
        }
        return money.multiply(new BigDecimal(chushu)).floatValue();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.linear_per:
                // The picker receives the group id and the current selection. Its result comes
                // back through onActivityResult under SELECTE_RESULT_USER.
                Intent selectAtUser = new Intent(getActivity(), SelecteATFriendActivity.class);
                selectAtUser.putExtra("tag", 12);
                selectAtUser.putExtra("groupId", "" + groupId);
                selectAtUser.putExtra("uids", uids);
                startActivityForResult(selectAtUser, SELECTE_RESULT_USER);
                break;
            case R.id.send:
                doSend();

                break;
            // showPayDialog wires the dialog's cancel and confirm views to this same onClick, so
            // these two cases only arrive while a dialog exists.
            case R.id.pay_cancel:
                payDialog.dismiss();
                break;
            case R.id.pay_commit:
                // An empty password only shows a toast and keeps the dialog open. Otherwise the
                // server validates the password before anything is sent.
                String payPSDText = payPSD.getText().toString().trim();//支付密码
                if ("".equals(payPSDText)) {
                    new ToastUtils().showLongToast(getResources().getString(R.string.please_import_pay_psd));
                } else {
                    validatePayPwd(payPSDText);
                }
                break;
            case R.id.txt_title_right:
                // Switches between mode 0 (everyone draws) and mode 1 (picked recipients),
                // swapping the labels and whether the picker row or the count row is shown.
                if (getType == 0) {
                    getType = 1;

                    txt_title_left.setText(getResources().getString(R.string.nowred_get_per));
                    txt_title_right.setText(getResources().getString(R.string.nowred_change_all));

                    linear_per.setVisibility(View.VISIBLE);
                    linear_num.setVisibility(View.GONE);

                    // A recount is needed because switching modes changes where the count comes
                    // from, even though no field changed.
                    jisuanMoney();
                } else if (getType == 1) {
                    getType = 0;
                    txt_title_left.setText(getResources().getString(R.string.nowred_get_all));
                    txt_title_right.setText(getResources().getString(R.string.nowred_change_per));

                    linear_per.setVisibility(View.GONE);
                    linear_num.setVisibility(View.VISIBLE);

                    jisuanMoney();
                }

                break;

            default:
                break;
        }
    }

    /**
     * Stops quietly without network. Otherwise it fetches a fresh balance so the total is checked
     * against the server value rather than the cached one.
     */
    private void doSend() {
        final UserEntivity user = ToolsUtils.getUser();

        if (!ToolsUtils.currentNetState(getActivity())) {
            return;
        }
        showProgress(null);
        String userId = ToolsUtils.getMyUserId();

        /**
         * 查询余额
         */
        mPgService.getBalance(userId).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                // Error code 1 is handled like a success: its display message carries the balance,
                // possibly wrapped in quotes. One leading and one trailing quote are stripped, for
                // example "\"12.50\"" becomes "12.50", and then the same checks as onNext run.
                if (1 == ex.getCode()) {
                    String bal = ex.getDisplayMessage();
                    if (bal.startsWith("\"")) {
                        bal = bal.substring(bal.indexOf("\"") + 1);
                    }
                    if (bal.endsWith("\"")) {
                        bal = bal.substring(0, bal.lastIndexOf("\""));
                    }
                    balance = Double.parseDouble(bal);
                    tvBalance.setText(getActivity().getResources().getString(R.string.yu_e_1) + bal + getActivity().getResources().getString(R.string.yuan));

                    // This local Float hides the field of the same name, so the comparison below
                    // uses the freshly parsed float value.
                    Float balance = Float.valueOf(bal);
                    hideProgress();
                    if (getTotalMoney() > balance) {
                        showToast(getString(R.string.balance_lack_please_recharge));
                        startActivity(SelectRechargeTypeActivity.class);
                    } else {
                        // Without stored pay info the user is asked to set a password instead, and
                        // the dialog is not shown.
                        if (user.getPayInfo() == null || user.getPayInfo().equals("")) {
                            showToast(getString(R.string.please_set_pay_psd));
                        } else {
                            showPayDialog();
                        }
                    }

                } else {
                    showToast(getResources().getString(R.string.net_visit_exception));
                }


            }

            @Override
            public void onNext(String str) {

                // The field is refreshed before the check, so the watchers also use this value
                // afterwards.
                balance = Double.parseDouble(str);
                tvBalance.setText(getActivity().getResources().getString(R.string.yu_e_1) + str + getActivity().getResources().getString(R.string.yuan));

                Float balance = Float.valueOf(str);
                hideProgress();
                if (getTotalMoney() > balance) {
                    showToast(getString(R.string.balance_lack_please_recharge));
                    startActivity(SelectRechargeTypeActivity.class);
                } else {
                    if (user.getPayInfo() == null || user.getPayInfo().equals("")) {
                        showToast(getString(R.string.please_set_pay_psd));
                    } else {
                        showPayDialog();
                    }
                }
            }
        });
    }


    private void validatePayPwd(String payPSDText) {
        // Only the MD5.MD532 digest of the password is sent for validation, never the typed text.
        String pwd = MD5.MD532(payPSDText);
        String userId = ToolsUtils.getMyUserId();
        mPgService.validatePayPwd(pwd, userId).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                new ToastUtils().showLongToast(getResources().getString(R.string.pay_psd_verify_defeat));
            }

            @Override
            public void onNext(String userIds) {
                String jinestr = sendMoney.getText().toString().trim();
                String liuyan = message.getText().toString().trim();
                String chushuString = packageCount.getText().toString().trim();
                String chushu = chushuString;
                // With picked recipients present, their number replaces the typed count. With none
                // picked, the typed count is used even in mode 1.
                if (1 == getType && uids != null && !TextUtils.isEmpty(uids)) {
                    chushu = "" + uids.split(",").length;
                }

                // An empty message is replaced by the default greeting string.
                if (liuyan == null || "".equals(liuyan)) {
                    liuyan = getResources().getString(R.string.wish_you_good_fortune_and_every_success);//恭喜发财 万事如意
                }

                if (chushu == null || "".equals(chushu)) {//个数为空时给出提示
                    showToast(getResources().getString(R.string.please_import_correct_red_package_count));
                } else if (Integer.parseInt(chushu) == 0) {//个数为0时给出提示
                    showToast(getResources().getString(R.string.please_import_correct_red_package_count));
                } else {
                    if (1 == getType) {
                        if (uids != null && !TextUtils.isEmpty(uids)) {
                            String[] sourceStrArray = uids.split(",");
                            // Recipients go out as a JSON array of id strings. For example,
                            // "12,34" becomes ["12","34"].
                            sendRedPacket("" + groupId, jinestr, liuyan, chushu, new Gson().toJson(sourceStrArray));
                        } else {
                            sendRedPacket("" + groupId, jinestr, liuyan, chushu, "");
                        }
                    } else {
                        sendRedPacket("" + groupId, jinestr, liuyan, chushu, "");
                    }
                }

                // The dialog closes after any successful validation, even when a count toast
                // stopped the send. A failed validation leaves it open so the user can retry.
                payDialog.dismiss();

            }
        });

    }

    /**
     * 显示支付对话框
     */
    private void showPayDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.transfer_account_dialog, null);
        // The dialog's only content is the inflated password layout. Its cancel and confirm are
        // the views fetched below.
        payDialog = new AlertDialog.Builder(getActivity()).setView(view).create();
        payDialog.show();
        payDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        payDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        TextView payCancel = view.findViewById(R.id.pay_cancel);
        TextView payCommit = view.findViewById(R.id.pay_commit);
        payPSD = (PasswordEditText) view.findViewById(R.id.passwordInputView);
        payPSD.setSpacingWidth(0f);
        // The keyboard is requested for the password field so the user can type right away.
        popupKeyboard(payPSD);
        // 此处为取消操作

        payCancel.setOnClickListener(this);
        // 此处为确认操作
        payCommit.setOnClickListener(this);

    }

    private void popupKeyboard(final PasswordEditText payPSD) {
        // The 200 ms delay lets the dialog finish showing before soft input is requested. The task
        // runs on the Timer's own thread.
        new Timer().schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) payPSD.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(payPSD, 0);
            }
        }, 200);
    }


    public void sendRedPacket(String destid, String money, String message, String number, String destnames) {
        // Converts the field into the API's type code: 0 becomes "1" and any other value becomes
        // "2".
        String sendType = this.sendType == 0 ? "1" : "2";
        mPgService.sendRedPacket(sendType, ToolsUtils.getMyUserId(), number, message, destid, "2", money, "", destnames).subscribe(new AbsAPICallback<TransfreCreateAllEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                new ToastUtils().showSingleToast(getResources().getString(R.string.send_faild));

            }

            @Override
            public void onNext(TransfreCreateAllEntivity bean) {
                new ToastUtils().showSingleToast(getResources().getString(R.string.send_red_package_success));

                Intent resultIntent = new Intent();
                // These extras return the packet's details to the caller along with result code
                // 10. redPacketId is only added when the response body is present.
                resultIntent.putExtra("destid", destid);
                resultIntent.putExtra("money", money);
                resultIntent.putExtra("liuyan", message);
                resultIntent.putExtra("num", number);
                resultIntent.putExtra("sendType", sendType == "1" ? 1 : 2);
                if (bean != null) {
                    resultIntent.putExtra("redPacketId", bean.getId());
                }
                getActivity().setResult(10, resultIntent);
                getActivity().finish();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        switch (requestCode) {
            case SELECTE_RESULT_USER:
                if (resultCode == Activity.RESULT_OK) {
                    // Both strings come from the picker. The avatars are rebuilt from uheads, and
                    // the amount is recomputed because in mode 1 the count now follows the new
                    // uids.
                    uids = data.getStringExtra("uids");
                    uheads = data.getStringExtra("uheads");

                    atdatas = uheads.split(",");
                    initAtHead();
                    jisuanMoney();
                }
                break;
            default:
                break;
        }


    }
}
