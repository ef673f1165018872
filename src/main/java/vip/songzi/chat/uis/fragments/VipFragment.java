/*
 * Lets the user pick one of three VIP plans and pay for it with a six-digit payment password. init
 * reads the cached user to set the confirm button's label, background and clickability, then
 * preselects the first plan row. Each plan tap stores a plan code in type and repaints the
 * selection. The confirm button opens a password dialog whose commit sends the user id, type and
 * the password's MD5 hash through PGService. On success the returned VIP fields are copied into
 * the user record, saved, and the host activity is finished.
 */
package vip.songzi.chat.uis.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.fragments.BaseFragment;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.utils.toast.ToastUtils;
import com.yuyh.library.view.text.PasswordEditText;

import java.util.Timer;
import java.util.TimerTask;

import butterknife.BindView;
import butterknife.OnClick;
import vip.songzi.chat.R;
import vip.songzi.chat.entities.ErrorEnvity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.VipEntity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.utils.JsonUtils;
import vip.songzi.chat.utils.ToastUtil;
import vip.songzi.chat.utils.ToolsUtils;

public class VipFragment extends BaseFragment {


    @BindView(R.id.tv_month12)
    TextView tvMonth12;
    @BindView(R.id.ll_month12)
    LinearLayout llMonth12;
    @BindView(R.id.tv_month3)
    TextView tvMonth3;
    @BindView(R.id.ll_month3)
    LinearLayout llMonth3;
    @BindView(R.id.tv_month1)
    TextView tvMonth1;
    @BindView(R.id.ll_month1)
    LinearLayout llMonth1;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    private AlertDialog payDialog;
    private PasswordEditText payPSD;
    private PGService mPGservice;
    /**
     * Plan code sent with openVip: 3 for the ll_month12 row, 2 for ll_month3 and 1 for ll_month1.
     * It starts at 3 so it matches the row that init highlights.
     */
    private int type=3;
    /**
     * Cached user read in initData. Its id goes with the payment request, and its settings are
     * updated and saved after a successful purchase.
     */
    UserEntivity entivity;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_vip;
    }


    @Override
    public void init(Bundle savedInstanceState) {
        mPGservice = PGService.getInstance();
        // This runs after the views are bound, because it writes to tvSure. It must also run
        // before any commit, since it fills entivity, whose id the request uses.
        initData();
        // type is reset to 3 before the 12-month row is painted as selected, so the initial
        // highlight and the code that will be sent agree.
        type=3;
        initColor();
        llMonth12.setBackgroundResource(R.drawable.shape_solid_vip_select_vip);
        tvMonth12.setTextColor(getResources().getColor(R.color.red11));
    }


    @OnClick({R.id.ll_month12, R.id.ll_month3, R.id.ll_month1, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_month12:
                type=3;
                // All three rows are cleared first so that only the tapped row stays highlighted;
                // the same pattern repeats in each case below.
                initColor();
                llMonth12.setBackgroundResource(R.drawable.shape_solid_vip_select_vip);
                tvMonth12.setTextColor(getResources().getColor(R.color.red11));
                break;
            case R.id.ll_month3:
                type=2;
                initColor();
                llMonth3.setBackgroundResource(R.drawable.shape_solid_vip_select_vip);
                tvMonth3.setTextColor(getResources().getColor(R.color.red11));
                break;
            case R.id.ll_month1:
                type=1;
                initColor();
                llMonth1.setBackgroundResource(R.drawable.shape_solid_vip_select_vip);
                tvMonth1.setTextColor(getResources().getColor(R.color.red11));
                break;
            case R.id.tv_sure:
                showPayDialog();
                break;
        }
    }


    private void initData() {
        entivity = ToolsUtils.getUser();
        // If isvip is "0", the button shows open-now and is clickable. Otherwise vipType "1" gives
        // the renew label on blue, still clickable, and any other vipType gives the opened label
        // on grey, not clickable. Example: isvip "1" with vipType "2" gives a grey, disabled
        // button. Both getters must return non-null here, because equals is called on their
        // results.
        if (entivity.getUserSetting().getIsvip().equals("0")) {
            tvSure.setText(getActivity().getResources().getString(R.string.diamond_vip_open_now));
            tvSure.setClickable(true);
        } else {
            if(entivity.getUserSetting().getVipType().equals("1")){
                tvSure.setText(getActivity().getResources().getString(R.string.diamond_vip_renew));
                tvSure.setBackgroundResource(R.drawable.shape_solid_corner10_blue7);
                tvSure.setClickable(true);
            }else {
                tvSure.setText(getActivity().getResources().getString(R.string.diamond_vip_opened));
                tvSure.setBackgroundResource(R.drawable.shape_solid_corner10_grey);
                tvSure.setClickable(false);
            }
        }
    }



    /**
     * Puts every row back to the unselected background and black text; callers then highlight
     * exactly one row.
     */
    private void initColor(){
        llMonth12.setBackgroundResource(R.drawable.shape_solid_vip_unselect);
        llMonth3.setBackgroundResource(R.drawable.shape_solid_vip_unselect);
        llMonth1.setBackgroundResource(R.drawable.shape_solid_vip_unselect);
        tvMonth12.setTextColor(getResources().getColor(R.color.black));
        tvMonth3.setTextColor(getResources().getColor(R.color.black));
        tvMonth1.setTextColor(getResources().getColor(R.color.black));
    }

    private void showPayDialog() {
        // A new dialog and password field are built on every confirm tap, so payDialog and payPSD
        // always refer to the latest ones.
        View openVip = LayoutInflater.from(getActivity()).inflate(R.layout.transfer_account_dialog, null);
        payDialog = new AlertDialog.Builder(getActivity()).setView(openVip).create();
        payDialog.show();
        TextView payCancel = (TextView) openVip.findViewById(R.id.pay_cancel);
        TextView payCommit = (TextView) openVip.findViewById(R.id.pay_commit);
        payPSD = (PasswordEditText) openVip.findViewById(R.id.passwordInputView);
        payPSD.setSpacingWidth(0);
        // The keyboard is requested only after show(), through the delayed call in popupKeyboard.
        popupKeyboard(payPSD);
        payCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
            }
        });
        payCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed input must be exactly six characters. Empty input or any other
                // length shows the same prompt and sends nothing; for example, "12345" gives a
                // toast and no request.
                String psd = payPSD.getText().toString().trim();
                if(psd==null||"".equals(psd)){
                    new ToastUtils().showLongToast(getString(R.string.please_import_pay_psd));
                }else {
                    if(psd.length()!=6){
                        new ToastUtils().showLongToast(getString(R.string.please_import_pay_psd));
                    }else {
                            // Only the MD5 hash of the password is sent, and the plan code goes as
                            // a string, e.g. "3" for the 12-month row.
                            mPGservice.openVip(String.valueOf(entivity.getUserId()), String.valueOf(type), MD5.MD532(psd))
                                    .subscribe(new AbsAPICallback<VipEntity>() {
                                        @Override
                                        protected void onResultError(ApiException ex) {
                                            // The error's display message is parsed as JSON into
                                            // ErrorEnvity, and its data info text is what the user
                                            // sees.
                                            ErrorEnvity envity = JsonUtils.getBeanOne(ex.getDisplayMessage(), ErrorEnvity.class);
                                            ToastUtil.showtoast(getActivity(), envity.getData().getInfo());
                                        }

                                        @Override
                                        public void onNext(VipEntity vipEntity) {
                                            ToastUtil.showtoast(getActivity(),getResources().getString(R.string.diamond_vip_open_success));
                                            // Four VIP fields from the response overwrite the
                                            // cached user's settings. They are persisted with save
                                            // before the activity closes.
                                            entivity.getUserSetting().setVipExp(vipEntity.info.getVipExp());
                                            entivity.getUserSetting().setIsvip(vipEntity.info.getIsvip());
                                            entivity.getUserSetting().setVipExpire(vipEntity.info.getVipExpire());
                                            entivity.getUserSetting().setVipType(vipEntity.info.getVipType());
                                            entivity.save();
                                            getActivity().finish();
                                        }
                                    });


                    }
                }

            }
        });
    }

    /**
     * 显示软键盘
     *
     * @param et
     */
    private void popupKeyboard(final PasswordEditText et) {
        // The Timer runs showSoftInput 200 ms later on the Timer's own thread, not on the UI
        // thread, after the dialog has been shown.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et, 0);
            }
        }, 200);
    }
}
