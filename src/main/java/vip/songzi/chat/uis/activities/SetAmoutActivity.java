/*
 * Takes an amount from the user and acts on it according to the "key" extra. "get" asks the server
 * for a receive-money record and "pay" for a payment-transfer record, and each result is shown by
 * opening QRcode. "getR" hands the amount straight back to the caller as the activity result.
 * initViews sets up the input filter and the description, and the confirm button leads through
 * onViewClicked to degetmoney; failed requests only show an operation-failed toast.
 */
package vip.songzi.chat.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import mabeijianxi.camera.util.StringUtils;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.GetmoneyEntivity;
import vip.songzi.chat.entities.PayTransferEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.utils.CashierInputFilter;
import vip.songzi.chat.utils.ToolsUtils;

public class SetAmoutActivity extends BaseSwipeBackActivity {
    ImageView preVBack;
    EditText edAmout;
    Button btSure;
    TextView tvDescribe;
    private PGService pgService;
    /**
     * Chooses both the description text and the action in degetmoney; the handled values are
     * "pay", "get" and "getR".
     */
    private String key;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.set_money);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_set_amout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        //限制输入数字格式
        InputFilter[] filters = {new CashierInputFilter()};
        edAmout.setFilters(filters);
        pgService = PGService.getInstance();
        key = getIntent().getStringExtra("key");//pay get


        //初始化显示文字

        initShowView();
    }

    private void initShowView() {
        // A null or unknown key leaves the description as the layout sets it; "get" and "getR"
        // share the same text.
        if (key != null) {
            if (key.equals("pay")) {
                tvDescribe.setText(getResources().getString(R.string.pay_money_e));
            } else if (key.equals("get") || key.equals("getR")) {
                tvDescribe.setText(getResources().getString(R.string.get_money_e));
            }
        }

    }

    /**
     * Receives clicks for both the back icon and the confirm button, wired by
     * SetAmoutActivity_ViewBinding, and tells them apart by view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.bt_sure:
                // Trimmed first, so input of only spaces counts as empty and shows the toast
                // instead.
                String amout = edAmout.getText().toString().trim();
                if (!StringUtils.isEmpty(amout)) {
                    degetmoney(amout);
                } else {
                    ToolsUtils.showToast(this,getResources().getString(R.string.input_money_nonull));
                }
                break;
        }
    }

    private void degetmoney(String amout) {

        // key must be non-null here, since a switch on a null String throws NullPointerException;
        // a value matching no case does nothing.
        switch (key) {
            case "get":
                pgService.getmoney(amout, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<GetmoneyEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        ToolsUtils.showToast(SetAmoutActivity.this,getResources().getString(R.string.caozuo_fail));

                    }

                    @Override
                    public void onNext(GetmoneyEntivity getmoneyEntivity) {
                        // On success QRcode gets the record as "getmoney" with type -1; the pay
                        // branch uses "paymoney" and -11, so the two cases arrive with different
                        // keys.
                        if (getmoneyEntivity != null) {
                            Intent intent = new Intent(SetAmoutActivity.this, QRcode.class);
                            intent.putExtra("getmoney", getmoneyEntivity);
                            intent.putExtra("type", -1);//收钱
                            startActivity(intent);
                        }

                    }
                });


                break;
            case "pay":


                pgService.paytransfer(amout, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<PayTransferEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        ToolsUtils.showToast(SetAmoutActivity.this,getResources().getString(R.string.caozuo_fail));
                    }

                    @Override
                    public void onNext(PayTransferEntivity payTransferEntivity) {
                        if (payTransferEntivity != null) {
                            Log.i("info", "pay==" + payTransferEntivity.toString());
                            Intent intent = new Intent(SetAmoutActivity.this, QRcode.class);
                            intent.putExtra("paymoney", payTransferEntivity);
                            intent.putExtra("type", -11);//付款
                            startActivity(intent);
                        }
                    }
                });
                break;
            case "getR":
                //转账数额返回
                Intent intent = new Intent();
                // The amount goes back as the raw trimmed string, not parsed; e.g. input " 12.5 "
                // returns "12.5".
                intent.putExtra("money", amout);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

}
