/*
 * Builds the group red-packet form. The user enters a total amount and a packet count, or picks
 * specific members, and two text watchers re-check the inputs on each edit to set the commit
 * button's text, enabled state and background, and the shown total. Pressing send first fetches
 * the balance from the server; if the balance is enough and a pay password exists, a password
 * dialog opens. A confirmed password is hashed and checked by the server, and only then is the
 * packet sent, after which the details go back to the host activity through setResult(10, ...).
 * The balance is shared state, set from the host activity, EventBus events and each balance fetch.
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

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.BindView;
import butterknife.OnClick;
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
 * Acts as the TextWatcher for the amount field. Its onTextChanged checks amount edits, while an
 * anonymous watcher in initJ checks count edits, so both must keep the same rules for cap, count
 * and balance.
 */
public class SendRedGroupPSQFragment extends BaseFragment implements TextWatcher {

    /**
     * Title row texts that the txt_title_right toggle swaps between the whole-group and
     * chosen-member wording.
     */
    @BindView(R.id.txt_title_left)
    TextView txt_title_left;
    @BindView(R.id.txt_title_right)
    TextView txt_title_right;
    /**
     * Serves the bound views and also the pay dialog's cancel and commit views, which
     * showPayDialog registers with this same listener, so the pay cases only fire while a dialog
     * exists.
     */
    @OnClick({R.id.txt_title_right, R.id.send, R.id.linear_per})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_title_right:
                // getType 0 means a whole-group packet with a typed count. getType 1 means chosen
                // members, so the picker row is shown and the count field hidden, because the
                // count then comes from the selected uids.
                switch (getType) {
                    case 0:
                        getType = 1;
                        txt_title_left.setText(getResources().getString(R.string.nowred_get_per));
                        txt_title_right.setText(getResources().getString(R.string.nowred_change_all));
                        linear_per.setVisibility(View.VISIBLE);
                        linear_num.setVisibility(View.GONE);
                        break;
                    case 1:
                        getType = 0;
                        txt_title_left.setText(getResources().getString(R.string.nowred_get_all));
                        txt_title_right.setText(getResources().getString(R.string.nowred_change_per));
                        linear_per.setVisibility(View.GONE);
                        linear_num.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            case R.id.pay_cancel:
                payDialog.dismiss();
                break;
            case R.id.pay_commit:
                // An empty trimmed password stops here with a toast and leaves the dialog open;
                // otherwise the server check in validatePayPwd decides whether the packet is sent.
                String pwd = payPSD.getText().toString().trim();
                if ("".equals(pwd)) {
                    new ToastUtils().showLongToast(getResources().getString(R.string.please_import_pay_psd));
                    return;
                }

                validatePayPwd(pwd);

                break;
            case R.id.send:
                doSend();
                break;
            case R.id.linear_per:
                // Opens the member picker with tag 12, the group id as a string and the current
                // uids so earlier choices are passed along; the answer comes back to
                // onActivityResult under SELECTE_RESULT_USER.
                Intent intent22 = new Intent(getActivity(), SelecteATFriendActivity.class);
                intent22.putExtra("tag",12);
                intent22.putExtra("groupId",""+groupId);
                intent22.putExtra("uids",uids);
                startActivityForResult(intent22, SELECTE_RESULT_USER);
                break;
        }
    }
    @BindView(R.id.linear_per)
    LinearLayout linear_per;
    @BindView(R.id.linear_num)
    LinearLayout linear_num;
    @BindView(R.id.edit_sendMoney)
    EditText sendMoney;
    @BindView(R.id.red_packet_count)
    EditText packageCount;
    @BindView(R.id.message)
    EditText message;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.money_count)
    TextView moneyCount;
    @BindView(R.id.sum_money)
    TextView moneyShow;
    @BindView(R.id.txt_pin)
    TextView pinImg;
    @BindView(R.id.explain_message)
    TextView explain;
    @BindView(R.id.change_type)
    TextView change;
    @BindView(R.id.commit)
    Button commit;

    @BindView(R.id.select_per)
    RecyclerView select_per;
    @BindView(R.id.pre_v_back)
    ImageView preVBack;


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    /**
     * Request code matched in onActivityResult to take the picked member ids and avatars.
     */
    private static final int SELECTE_RESULT_USER = 10001;

    /**
     * Created anew on every showPayDialog call; dismissed by the cancel view or after the server
     * accepts the password.
     */
    private AlertDialog payDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime so balance events arrive while the form is
        // open; onDestroy unregisters to match.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMoney(EventBusTypeObject ebto) {
        // Only type 9002 events are handled; their uid field carries the balance as text, parsed
        // into balance for the checks and shown unchanged. A non-numeric value throws before the
        // label is set, so the old balance and label stay.
        if (ebto.getType() == 9002) {
            try {
                balance = Double.parseDouble(ebto.getUid());
                tvBalance.setText(getActivity().getResources().getString(R.string.yu_e_1) + ebto.getUid() + getActivity().getResources().getString(R.string.yuan));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Assigned by showPayDialog from the dialog layout and read by the pay_commit case, so it is
     * null until a dialog has been shown.
     */
    PasswordEditText payPSD;
    private Long groupId;
    private int getType = 0;//包活所有人的金额，指定人的金额
    /**
     * Comma-separated member ids from the picker; in getType 1 their number replaces the typed
     * count, e.g. "7,9,12" gives 3 packets.
     */
    String uids = "";
    /**
     * Comma-separated avatar values from the picker, split into atdatas for the head list.
     */
    String uheads = "";
    String[] atdatas;
    PGService mPgService;
    private int sendType = 0; //0拼手气   1普通
    /**
     * Last known balance. The watchers disable commit when the amount exceeds it, and doSend
     * overwrites it with the fetched server value.
     */
    private double balance;
    @Override
    public void init(Bundle savedInstanceState) {
        try {
            // Seeds the balance from the host activity; if the host is not a
            // SendRedPacketSelectActivity the cast throws, the error is logged, and the balance
            // stays 0 until an event or fetch sets it.
            balance = ((SendRedPacketSelectActivity) getActivity()).balance;
            tvBalance.setText(getActivity().getResources().getString(R.string.yu_e_1) + balance + getActivity().getResources().getString(R.string.yuan));
        } catch (Exception e) {
            e.printStackTrace();
        }
        initJ();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_send_red_package_group;
    }

    AtHeadAdapter mAtHeadAdapter;

    /**
     * Shows the chosen members' avatars in a horizontal list; a null array becomes empty so the
     * adapter never receives null.
     */
    private void initAtHead() {
        if (atdatas == null)
            atdatas = new String[0];

        mAtHeadAdapter = new AtHeadAdapter(getActivity(), atdatas);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(linearLayoutManager.HORIZONTAL);
        linearLayoutManager.setStackFromEnd(false);
        select_per.setLayoutManager(linearLayoutManager);
        select_per.setAdapter(mAtHeadAdapter);


    }

    /**
     * Sets the random-amount texts, keeps commit disabled until a watcher approves the input,
     * reads the group id from the host intent's destid extra (0 if absent) and installs
     * CashierInputFilter on the amount field.
     */
    public void initJ() {
        moneyCount.setText(R.string.total_money);
        pinImg.setVisibility(View.VISIBLE);
        explain.setText(getResources().getString(R.string.explain_red_packet_random));
        change.setText(R.string.alter_to_normal_red_package);
        sendMoney.addTextChangedListener(this);
        commit.setEnabled(false);
        groupId = getActivity().getIntent().getLongExtra("destid", 0);


        mPgService = PGService.getInstance();
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new CashierInputFilter();
        sendMoney.setFilters(filters);

        // Re-runs validation whenever the count changes, because the allowed maximum amount
        // depends on the count.
        packageCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputString = sendMoney.getText().toString().trim();
                String inpackcount = s.toString().trim();
                // The cap is 200 per packet, so a count of 3 gives maxMoney 600; an empty or zero
                // count keeps the previous cap.
                if (!TextUtils.isEmpty(inpackcount) && Integer.parseInt(inpackcount)>0){
                    maxMoney = Integer.parseInt(inpackcount)*200;
                }
                // Every invalid combination ends here: empty count or amount, zero count, more
                // than 100 packets, a zero amount, or an amount above the cap. This branch only
                // picks a label, disables commit and resets the shown total to 0.00.
                if ("".equals(inpackcount) || "".equals(inputString) || "0".equals(inpackcount) || Integer.parseInt(inpackcount) > 100 || 0 == Double.parseDouble(inputString) || Double.parseDouble(inputString) > maxMoney) {
                    if(!"".equals(inpackcount)&&Double.parseDouble(inpackcount)>0)
                    maxMoney = Integer.parseInt(inpackcount)*200;
                    int in = 1;
                    try {
                       in = Integer.parseInt(inpackcount);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // A count above 100 is rewritten to 100, which fires this watcher again, and
                    // the cap becomes 100 × 200 = 20000.
                    if(!"".equals(inpackcount)&& in >100){
                        commit.setText(getActivity().getResources().getString(R.string.one_num_100));
                       packageCount.setText("100");
                       maxMoney = 20000;
                    }
                    // Example: count 2 gives a cap of 400, so amount 450 shows
                    // one_redpacket_out200 while amount 300 shows the plain send label.
                    if("".equals(inputString)==false&&Double.parseDouble(inputString)>maxMoney){
                        commit.setText(getActivity().getResources().getString(R.string.one_redpacket_out200));
                    }else {
                        commit.setText(getActivity().getResources().getString(R.string.send_red_package));
                    }

                    commit.setEnabled(false);
                    commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
                    moneyShow.setText("￥ 0.00");
                    return;
                }
                // Past the guard the count lies between 1 and 100, so the cap is recomputed from
                // it before the remaining checks.
                maxMoney = Integer.parseInt(inpackcount)*200;
                if(inputString==null||"".equals(inputString)==true){
                    moneyShow.setText("￥ 0.00");
                    setunCanablesend();
                    return;

                }
                if(0==Double.parseDouble("".equals(inpackcount)==true?"0":inpackcount)){
                    moneyShow.setText("￥ 0.00");
                    setunCanablesend();
                    return;
                }
                if("".equals(inputString)==false&&Double.parseDouble(inputString)>maxMoney){
                    commit.setText(getActivity().getResources().getString(R.string.one_redpacket_out200));
                    commit.setEnabled(false);
                    commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
                    moneyShow.setText("￥ 0.00");
                    return;
                }
                // Compared with the cached balance only; doSend compares again against a freshly
                // fetched balance before any password is asked.
                if(Double.parseDouble(inputString)>balance){
                    commit.setText(getActivity().getResources().getString(R.string.yue_nozu));
                    commit.setEnabled(false);
                    commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
                    return;
                }else{
                    commit.setText(getActivity().getResources().getString(R.string.send_red_package));
                    commit.setEnabled(true);
                    commit.setBackgroundResource(R.drawable.rp_bg_circle_btn_y);
                }
                // sendType 0 shows the amount itself as the total; otherwise the amount is
                // multiplied by the count, e.g. 5 and 3 show 15.0.
                if (sendType == 0) {
                    moneyShow.setText("￥ " + Double.parseDouble(inputString));
                } else {
                    moneyShow.setText("￥ " + (Double.parseDouble(inputString) * Double.parseDouble(inpackcount)));
                }
            }
        });
    }

    /**
     * Checks each edit of the amount field. In getType 1 the count is the number of selected uids
     * rather than the count field, so chosen members can stand in for an empty count.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String inpackcount = packageCount.getText().toString().trim();
        if (1 == getType) {
            if (uids != null && !TextUtils.isEmpty(uids))
                inpackcount = "" + uids.split(",").length;
        }
        // Admits only a non-empty, non-zero amount within maxMoney. maxMoney is whatever the count
        // watcher last set, or 200 before any count was typed.
        if (!"".equals(s.toString()) && 0 != Double.parseDouble(s.toString()) && !(Double.parseDouble(s.toString()) > maxMoney)) {
            // A missing or zero count disables commit even when the amount itself is acceptable.
            if (inpackcount == null || "".equals(inpackcount) || "0".equals(inpackcount)) {
                commit.setEnabled(false);
                if("".equals(s.toString())==false&&Double.parseDouble(s.toString())>maxMoney){
                    commit.setText(getActivity().getResources().getString(R.string.one_redpacket_out200));
                }else {
                    commit.setText(getActivity().getResources().getString(R.string.send_red_package));
                }

                commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
                moneyShow.setText("￥ 0.00");
                return;
            }
            if(inpackcount==null||"".equals(inpackcount)==true){
                moneyShow.setText("￥ 0.00");
                setunCanablesend();
                return;

            }
               if(0==Double.parseDouble("".equals(s.toString().trim())==true?"0":s.toString().trim())){
                moneyShow.setText("￥ 0.00");
                setunCanablesend();
                return;
            }
            // e.g. with a balance of 50, an amount of 60 shows yue_nozu and disables commit, while
            // 40 enables it with the active background.
            if(Double.parseDouble(s.toString())>balance){
                commit.setText(getActivity().getResources().getString(R.string.yue_nozu));
                commit.setEnabled(false);
                commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
                return;
            }else{
                commit.setText(getActivity().getResources().getString(R.string.send_red_package));
                commit.setEnabled(true);
                commit.setBackgroundResource(R.drawable.rp_bg_circle_btn_y);
            }
            if (sendType == 0) {
                moneyShow.setText("￥ " + Double.parseDouble(s.toString().trim()));
            } else {
                moneyShow.setText("￥ " + (Double.parseDouble(s.toString().trim()) * Double.parseDouble(inpackcount)));
            }
        }else{
            // For rejected amounts the over-cap label appears only when the amount is above
            // maxMoney, e.g. 250 against the starting cap of 200.
            commit.setEnabled(false);
            if("".equals(s.toString())==false&&Double.parseDouble(s.toString())>maxMoney){
                commit.setText(getActivity().getResources().getString(R.string.one_redpacket_out200));
            }else {
                commit.setText(getActivity().getResources().getString(R.string.send_red_package));
            }
            commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
            moneyShow.setText("￥ 0.00");
        }


    }

    /**
     * Upper amount limit shared by both watchers; it starts at 200, the cap for a single packet,
     * and becomes count × 200 once a valid count is entered.
     */
    private int maxMoney = 200;
    /**
     * Puts commit back into its disabled state with the default send label, used when the amount
     * or count is missing or zero.
     */
    private void setunCanablesend(){
        commit.setText(getActivity().getResources().getString(R.string.send_red_package));
        commit.setEnabled(false);
        commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
    }

    /**
     * Fetches the balance again before asking for the password, so the amount is compared with the
     * server's value and not the cached one. Without a network the method returns before showing
     * progress.
     */
    private void doSend() {
        final UserEntivity user = ToolsUtils.getUser();
        if (!ToolsUtils.currentNetState(getActivity())) {
            return;
        }
        // Both callbacks hide the progress indicator.
        showProgress(null);
        String userid = ToolsUtils.getMyUserId();
        mPgService.getBalance(userid)
                .subscribe(new AbsAPICallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        // An error with code 1 is handled like success: its display message holds
                        // the balance, possibly wrapped in double quotes, which are stripped so a
                        // quoted 25.5 parses as 25.5. Any other code only shows a network toast.
                        if (ex.getCode() == 1) {
                            String json = ex.getDisplayMessage();
                            if (json.startsWith("\"")) {
                                json = json.substring(1);
                            }
                            if (json.endsWith("\"")) {
                                json = json.substring(0, json.length() - 1);
                            }
                            balance = Double.parseDouble(json);
                            tvBalance.setText(getActivity().getResources().getString(R.string.yu_e_1) + json + getActivity().getResources().getString(R.string.yuan));
                            Float balance = Float.valueOf(json);
                            hideProgress();
                            Float sendM = Float.valueOf(sendMoney.getText().toString().trim());
                            // Compared as Float: an amount above the fetched balance opens
                            // recharge; otherwise an empty pay password stops with a toast, and
                            // only with one set does the password dialog open.
                            if (sendM > balance) {
                                showToast(getString(R.string.balance_lack_please_recharge));
                                startActivity(SelectRechargeTypeActivity.class);
                            } else if (user.getPayInfo() == null || user.getPayInfo().equals("")) {
                                showToast(getString(R.string.please_set_pay_psd));
                            } else {
                                showPayDialog();
                            }
                        } else {
                            showToast(getResources().getString(R.string.net_visit_exception));
                        }

                    }

                    @Override
                    public void onNext(String returnObject) {
                            // Same decision as the code 1 error path, with the balance read
                            // straight from the response body.
                            balance = Double.parseDouble(returnObject);
                            tvBalance.setText(getActivity().getResources().getString(R.string.yu_e_1) + returnObject + getActivity().getResources().getString(R.string.yuan));
                            Float balance = Float.valueOf(returnObject);
                            hideProgress();
                            Float sendM = Float.valueOf(sendMoney.getText().toString().trim());
                            if (sendM > balance) {
                                showToast(getString(R.string.balance_lack_please_recharge));
                                startActivity(SelectRechargeTypeActivity.class);
                            } else if (user.getPayInfo() == null || user.getPayInfo().equals("")) {
                                showToast(getString(R.string.please_set_pay_psd));
                            } else {
                                showPayDialog();
                            }
                    }
                });

    }


    /**
     * Only the MD5.MD532 hash of the password is sent, along with the user id. On failure a toast
     * is shown while the fragment is attached, and the dialog stays open for another try.
     */
    private void validatePayPwd(String pwd) {
        String realpwd = MD5.MD532(pwd);
        String userid = ToolsUtils.getMyUserId();
        mPgService.validatePayPwd(realpwd, userid).
                subscribe(new AbsAPICallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        if (isAdded()) {
                            new ToastUtils().showLongToast(getResources().getString(R.string.pay_psd_verify_defeat));
                        }
                    }

                    @Override
                    public void onNext(String returnObject) {
                        // Reads the form again at confirmation time, so edits made before
                        // confirming are what get sent.
                        String sendMoney2 = sendMoney.getText().toString().trim();
                        String message2 = message.getText().toString().trim();
                        String packcount = packageCount.getText().toString().trim();
                        // In getType 1 the count is the number of selected ids, the same rule
                        // onTextChanged uses.
                        if (1 == getType && uids != null && !TextUtils.isEmpty(uids))
                            packcount = "" + uids.split(",").length;
                        // An empty note is replaced by the default wishing text.
                        if (message2 == null || "".equals(message2))
                            message2 = getResources().getString(R.string.wish_you_good_fortune_and_every_success);
                        if (packcount == null || "".equals(packcount)) {
                            showToast(getResources().getString(R.string.please_import_correct_red_package_count));
                        } else if (Integer.parseInt(packcount) == 0) {
                            showToast(getResources().getString(R.string.please_import_correct_red_package_count));
                        } else {
                            // Chosen members are sent as a JSON array of id strings, e.g. "7,9"
                            // becomes ["7","9"]; without chosen members toUsers is an empty
                            // string.
                            if (1 == getType && uids != null && !TextUtils.isEmpty(uids)) {
                                String[] selectedUids = uids.split(",");
                                Gson gson = new Gson();
                                sendRedPacket("" + String.valueOf(groupId), sendMoney2, message2, packcount, gson.toJson(selectedUids));
                            }else
                            sendRedPacket("" + String.valueOf(groupId), sendMoney2, message2, packcount, "");
                        }
                        // Dismissed after every accepted password, even when the count toast was
                        // shown; sending carries on asynchronously in sendRedPacket.
                        payDialog.dismiss();
                    }
                });
    }

    /**
     * Inflates the transfer dialog layout and wires its cancel and commit views to onClick; payPSD
     * is replaced on each call, so onClick always reads the newest dialog's field.
     */
    private void showPayDialog() {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.transfer_account_dialog, null);
        payDialog = new AlertDialog.Builder(getActivity())

                .setView(view)
                .create();
        payDialog.show();

        payDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        payDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        TextView cancelView = (TextView) view.findViewById(R.id.pay_cancel);
        TextView commitView = (TextView) view.findViewById(R.id.pay_commit);
        payPSD = (PasswordEditText) view.findViewById(R.id.passwordInputView);
        payPSD.setSpacingWidth(0);
        popupKeyboard(payPSD);//弹出键盘

        cancelView.setOnClickListener(this);
        commitView.setOnClickListener(this);
    }

    /**
     * Waits 200 ms on a Timer thread so the dialog window is already showing before the soft
     * keyboard is requested for the password field.
     */
    private void popupKeyboard(final PasswordEditText editText) {
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 200);
    }

    /**
     * Posts the packet with the group as destination; sendType 0 maps to type "1" and anything
     * else to "2", and the remaining fixed arguments are passed as given.
     */
    public void sendRedPacket(String destID, String money, String liuyan, String packcount, String toUsers) {
        mPgService.sendRedPacket(sendType == 0 ? "1" : "2",
                ToolsUtils.getMyUserId(),
                packcount,
                liuyan,
                destID,
                "2",
                money,
                "",
                toUsers)
                .subscribe(new AbsAPICallback<TransfreCreateAllEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        if (isAdded()) {
                            new ToastUtils().showSingleToast(getResources().getString(R.string.send_faild));
                        }
                    }

                    @Override
                    public void onNext(TransfreCreateAllEntivity returnObject) {
                        // The toast needs the fragment to be attached, but the result is set on
                        // the host activity in either case.
                        if (isAdded()) {
                            new ToastUtils().showSingleToast(getResources().getString(R.string.send_red_package_success));
                        }

                        // The host receives result code 10 with these extras; sendType is mapped
                        // the same way, 0 to 1 and otherwise 2, and redPacketId is added only when
                        // a response object exists.
                        Intent data = new Intent();
                        data.putExtra("destid", destID);
                        data.putExtra("money", money);
                        data.putExtra("liuyan", liuyan);
                        data.putExtra("num", packcount);
                        data.putExtra("sendType", sendType == 0 ? 1 : 2);
                        if (returnObject != null)
                            data.putExtra("redPacketId", returnObject.getId());
                        getActivity().setResult(10, data);
                        getActivity().finish();
                    }
                });
    }

    /**
     * Only an OK result from the member picker is used; it replaces uids and uheads entirely and
     * rebuilds the avatar list from the comma-split heads.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECTE_RESULT_USER:
                if (resultCode != Activity.RESULT_OK)
                    return;
                uids = data.getStringExtra("uids");
                uheads = data.getStringExtra("uheads");
                atdatas = uheads.split(",");
                initAtHead();
                break;
        }
    }
}
