/*
 * Lets the user pick one of three membership rows and then confirm a six-digit payment password to
 * open or renew membership through PGService.openVip. The selected row is held in type. It is
 * shown by resetting all rows with initColor and then highlighting one. initData sets the confirm
 * button's text, background and clickability from the stored user's settings. A successful request
 * copies the returned membership fields onto the stored user, saves it and finishes the hosting
 * activity; an error is shown as a toast.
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

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ErrorEnvity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.VipEntity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.utils.JsonUtils;
import vip.songzi.chat.utils.ToastUtil;
import vip.songzi.chat.utils.ToolsUtils;

public class DiamondFragment extends BaseFragment {

    TextView tvMonth12;
    LinearLayout llMonth12;
    TextView tvMonth3;
    LinearLayout llMonth3;
    TextView tvMonth1;
    LinearLayout llMonth1;
    TextView tvSure;
    private PGService mPGservice;
    private AlertDialog payDialog;
    private PasswordEditText payPSD;
    /**
     * Row id sent to openVip: 6 for ll_month12, 5 for ll_month3, 4 for ll_month1.
     */
    private int type = 6;
    /**
     * Loaded from ToolsUtils.getUser in initData. Its id goes into the request, and its settings
     * are updated and saved on success.
     */
    UserEntivity entivity;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_diamond;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        mPGservice = PGService.getInstance();
        // Runs after DiamondFragment_ViewBinding has assigned the view fields. That binding's
        // setOnClickListener marks tvSure clickable, so initData's setClickable(false) holds only
        // because it comes later.
        initData();
        // Starts with the ll_month12 row selected, matching what a tap on that row would do.
        type = 6;
        initColor();
        llMonth12.setBackgroundResource(R.drawable.shape_solid_vip_select_diamond);
        tvMonth12.setTextColor(getResources().getColor(R.color.blue7));
    }


    private void initData() {
        entivity = ToolsUtils.getUser();
        // An isvip value of "0" shows the open-now label. Otherwise a vipType of "2" shows the
        // renew label, and any other vipType greys the button out and makes it unclickable.
        if (entivity.getUserSetting().getIsvip().equals("0")) {
            tvSure.setText(getActivity().getResources().getString(R.string.diamond_vip_open_now));
            tvSure.setClickable(true);
        } else {
            if (entivity.getUserSetting().getVipType().equals("2")) {
                tvSure.setText(getActivity().getResources().getString(R.string.diamond_vip_renew));
                tvSure.setBackgroundResource(R.drawable.shape_solid_corner10_blue7);
                tvSure.setClickable(true);
            } else {
                tvSure.setText(getActivity().getResources().getString(R.string.diamond_vip_opened));
                tvSure.setBackgroundResource(R.drawable.shape_solid_corner10_grey);
                tvSure.setClickable(false);
            }
        }
    }

    /**
     * Puts all three rows back to the unselected look; callers then highlight only the chosen one.
     */
    private void initColor() {
        llMonth12.setBackgroundResource(R.drawable.shape_solid_vip_unselect);
        llMonth3.setBackgroundResource(R.drawable.shape_solid_vip_unselect);
        llMonth1.setBackgroundResource(R.drawable.shape_solid_vip_unselect);
        tvMonth12.setTextColor(getResources().getColor(R.color.black));
        tvMonth3.setTextColor(getResources().getColor(R.color.black));
        tvMonth1.setTextColor(getResources().getColor(R.color.black));
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_month12:
                type = 6;
                initColor();
                llMonth12.setBackgroundResource(R.drawable.shape_solid_vip_select_diamond);
                tvMonth12.setTextColor(getResources().getColor(R.color.blue7));
                break;
            case R.id.ll_month3:
                type = 5;
                initColor();
                llMonth3.setBackgroundResource(R.drawable.shape_solid_vip_select_diamond);
                tvMonth3.setTextColor(getResources().getColor(R.color.blue7));
                break;
            case R.id.ll_month1:
                type = 4;
                initColor();
                llMonth1.setBackgroundResource(R.drawable.shape_solid_vip_select_diamond);
                tvMonth1.setTextColor(getResources().getColor(R.color.blue7));
                break;
            // tv_sure always opens the dialog; when tvSure has been made unclickable, touches
            // produce no click, so this case is not reached.
            case R.id.tv_sure:
                showPayDialog();
                break;
        }
    }

    private void showPayDialog() {
        View transView = LayoutInflater.from(getActivity())
                .inflate(R.layout.transfer_account_dialog, null);
        // A new dialog replaces payDialog on every confirm tap.
        payDialog = new AlertDialog.Builder(getActivity()).setView(transView)
                .create();
        payDialog.show();
        TextView cancel = (TextView) transView.findViewById(R.id.pay_cancel);
        TextView commit = (TextView) transView.findViewById(R.id.pay_commit);
        payPSD = (PasswordEditText) transView.findViewById(R.id.passwordInputView);
        payPSD.setSpacingWidth(0);
        popupKeyboard(payPSD);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                payDialog.dismiss();
            }
        });
        // 提交支付密码开通会员
        commit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The password is trimmed before the checks. An empty value gives a toast, and any
                // length other than 6 gives the same toast and returns; "12345", for example,
                // stops here. Exactly six characters are hashed with MD5.MD532 and sent with the
                // user id and type.
                String psd = payPSD.getText().toString().trim();
                if (psd != null && !"".equals(psd)) {
                    if (psd.length() != 6) {
                        new ToastUtils().showLongToast(getString(R.string.please_import_pay_psd));
                        return;
                    }
                    mPGservice.openVip(String.valueOf(entivity.getUserId()), String.valueOf(type), MD5.MD532(psd)).subscribe(new AbsAPICallback<VipEntity>() {
                        @Override
                        public void onNext(VipEntity vipEntity) {
                            ToastUtil.showtoast(getActivity(), getResources().getString(R.string.diamond_vip_open_success));
                            // Copies the four membership fields from the response's info onto the
                            // stored user, then persists it with save.
                            entivity.getUserSetting().setVipExp(vipEntity.info.getVipExp());
                            entivity.getUserSetting().setIsvip(vipEntity.info.getIsvip());
                            entivity.getUserSetting().setVipExpire(vipEntity.info.getVipExpire());
                            entivity.getUserSetting().setVipType(vipEntity.info.getVipType());
                            entivity.save();
                            getActivity().finish();
                        }

                        @Override
                        protected void onResultError(ApiException ex) {
                            // Tries to read the error text as an ErrorEnvity JSON body and shows
                            // its data info; when parsing gives null, the raw display message is
                            // shown instead.
                            ErrorEnvity errorEnvity = JsonUtils.getBeanOne(ex.getDisplayMessage(), ErrorEnvity.class);
                            if (errorEnvity != null) {
                                ToastUtil.showtoast(getActivity(), errorEnvity.getData().getInfo());
                            } else {
                                ToastUtil.showtoast(getActivity(), ex.getDisplayMessage());
                            }
                        }
                    });
                } else {
                    new ToastUtils().showLongToast(getString(R.string.please_import_pay_psd));
                }
            }
        });
    }

    /**
     * 弹出键盘
     */
    private void popupKeyboard(final PasswordEditText editText) {
        // Requests the soft keyboard for the password field 200 ms later on the Timer's own
        // thread, after payDialog.show() has had time to put the field on screen.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 200);
    }

}
