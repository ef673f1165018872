/*
 * Collects a split-the-bill request (a person count, a total amount and an optional message) and
 * returns it to the launching activity as a result. start opens the screen for a result. initViews
 * styles the title area, shows the current user's avatar and attaches one text watcher to each of
 * the count and amount fields. Each watcher re-checks both fields on every edit and then either
 * stores the rounded per-person share in perPersonAmount and enables confirm, or calls resetView
 * to clear the preview and disable confirm. onViewClicked packs the fields and that share into the
 * result Intent.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.view.image.CircleImageView;

import java.math.BigDecimal;

import mabeijianxi.camera.util.StringUtils;

import vip.songzi.chat.R;
import vip.songzi.chat.utils.ToolsUtils;

public class SendAAActivity extends BaseSwipeBackActivity {

    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.img_icon)
    CircleImageView imgIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_discribe)
    TextView tvDiscribe;
    @BindView(R.id.ed_nums)
    EditText edNums;
    @BindView(R.id.ed_money)
    EditText edMoney;
    @BindView(R.id.ed_content)
    EditText edContent;
    @BindView(R.id.sure_bt)
    Button sureBt;
    @BindView(R.id.tv_amtmoney)
    TextView tvAmtMoney;
    @BindView(R.id.tv_amtnums)
    TextView tvAmtNums;
    @BindView(R.id.relative_title)
    RelativeLayout relative_title;
    private String nums;
    private String money;
    /**
     * Last per-person share computed by a watcher, already rounded up to two decimals. resetView
     * leaves it unchanged, but confirm stays disabled until a later edit passes every check and
     * overwrites it.
     */
    private double perPersonAmount;

    /**
     * Uses startActivityForResult, so the caller gets the Intent set in onViewClicked under the
     * given request code.
     */
    public static void start(Activity activity,int request) {
        Intent intent = new Intent(activity, SendAAActivity.class);
        activity.startActivityForResult(intent,request);
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.send_aa_getmoney);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_send_aa;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The status-bar calls run only on API 21 and later. Any exception there is printed and
        // ignored, so the rest of the setup still runs.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.ol_colorAccent));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        relative_title.setBackgroundColor(getResources().getColor(R.color.ol_colorAccent));
        GlideUtils.loadHeadCircularImage(this, ToolsUtils.getUser().getHeadUrl(),
                imgIcon);

        nums = edNums.getText().toString().trim();
        money = edMoney.getText().toString().trim();
        // Confirm starts disabled because perPersonAmount holds no computed share until a watcher
        // succeeds.
        sureBt.setEnabled(false);
        edNums.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Takes the count from the edited text and the amount from the other field, so an
                // edit to either field re-checks the pair.
                String nums = s.toString();
                String money = edMoney.getText().toString().trim();
                if (!StringUtils.isEmpty(nums) && !StringUtils.isEmpty(money)){
                    // Double.parseDouble throws NumberFormatException on text that is not a
                    // number, such as a lone "." or "-". Such text clears the preview and disables
                    // confirm.
                    double mm;
                    double num;
                    try {
                        mm = Double.parseDouble(money);
                        num = Double.parseDouble(nums);
                    } catch (NumberFormatException e) {
                        resetView();
                        return;
                    }
                    // Checks stop at the first failure, in this order: count below 2, amount not
                    // positive, amount above 5000, then a per-person share of 0.01 or less.
                    if (num < 2){
                        showToast(getResources().getString(R.string.aa_person_bottom2));
                        resetView();
                        return;
                    }

                    double b = mm/num;
                    if (mm <= 0){
                        showToast(getResources().getString(R.string.aa_getmoney_bottom0));
                        resetView();
                        return;
                    }

                    // Replacing the amount with "5000" fires the amount field's watcher, which
                    // reruns the checks with the capped value and refreshes the preview, so this
                    // watcher returns without touching the preview.
                    if (mm > 5000){
                        showToast(getResources().getString(R.string.aa_getmoney_out5000));
                        edMoney.setText("5000");
                        return;
                    }

                    // The limit is inclusive. 0.02 split between 2 gives 0.01 and is rejected,
                    // while 0.03 split between 2 gives 0.015 and passes as 0.02 after rounding up.
                    if (b <= 0.01){
                        showToast(getResources().getString(R.string.aa_getmoney_bottom1));
                        resetView();
                        return;
                    }
                    // BigDecimal.valueOf uses the shortest decimal form of b, which ROUND_UP then
                    // rounds up to a cent. For example, 10 / 3 = 3.333… becomes 3.34, and 0.3 / 3 = 0.09999…
                    // becomes 0.10.
                    BigDecimal bigDecimal = BigDecimal.valueOf(b);
                    perPersonAmount = bigDecimal.setScale(2,BigDecimal.ROUND_UP).doubleValue();
                    // Shows the count minus one, meaning the people other than the sender, so a
                    // count of 3 displays 2.
                    tvAmtNums.setText(getResources().getString(R.string.get_other) + (Integer.parseInt(nums)-1) + getResources().getString(R.string.aa_pers_mei));
                    tvAmtMoney.setText(perPersonAmount + getResources().getString(R.string.yuan) );
                    sureBt.setEnabled(true);
                    sureBt.setBackgroundResource(R.drawable.selector_sure_bt);
                }else {
                    resetView();
                }
            }
        });
        edMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the count watcher with the roles swapped: the edited text is the amount,
                // and the count is read from the other field.
                String money = s.toString();
                String nums = edNums.getText().toString().trim();
                if (!StringUtils.isEmpty(money) && !StringUtils.isEmpty(nums)){
                    double mo;
                    double num;
                    try {
                        mo = Double.parseDouble(money);
                        num = Double.parseDouble(nums);
                    } catch (NumberFormatException e) {
                        resetView();
                        return;
                    }
                    // Dividing doubles by zero gives infinity or NaN rather than throwing, and the
                    // count check below returns before b is used, so computing it first does no
                    // harm.
                    double b = mo/num;
                    if (num < 2){
                        showToast(getResources().getString(R.string.aa_person_bottom2));
                        resetView();
                        return;
                    }

                    if (mo <= 0){
                        showToast(getResources().getString(R.string.aa_getmoney_bottom0));
                        resetView();
                        return;
                    }

                    if (mo > 5000){
                        showToast(getResources().getString(R.string.aa_getmoney_out5000));
                        // This setText re-enters this same watcher with "5000", which passes the
                        // cap and recomputes the share for the current count.
                        edMoney.setText("5000");
                        return;
                    }
                    if (b <= 0.01){
                        showToast(getResources().getString(R.string.aa_getmoney_bottom1));
                        resetView();
                        return;
                    }
                    BigDecimal bigDecimal = BigDecimal.valueOf(b);
                    perPersonAmount = bigDecimal.setScale(2,BigDecimal.ROUND_UP).doubleValue();
                    tvAmtNums.setText(getResources().getString(R.string.get_other) + (Integer.parseInt(nums)-1) + getResources().getString(R.string.aa_pers_mei));
                    tvAmtMoney.setText(perPersonAmount + getResources().getString(R.string.yuan) );
                    sureBt.setEnabled(true);
                    sureBt.setBackgroundResource(R.drawable.selector_sure_bt);
                }else {
                    resetView();
                }
            }
        });
    }

    @OnClick({R.id.pre_v_back, R.id.sure_bt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.sure_bt:
                // The message is trimmed. An empty message is replaced by the default description
                // string, and a message over 10 characters keeps the screen open with a toast.
                String content = edContent.getText().toString().trim();
                String discrible = StringUtils.isEmpty(content) ? getResources().getString(R.string.aa_brife) : content;

                if (content.length() > 10){
                    showToast("留言长度不能大于10");
                    return;
                }
                Intent intent = new Intent();
                // Every extra is a String: the trimmed count and amount as typed, the description,
                // and the share as Java prints a double, so 7 split between 2 is sent as "3.5",
                // not "3.50".
                intent.putExtra("nums",edNums.getText().toString().trim());
                intent.putExtra("money",edMoney.getText().toString().trim());
                intent.putExtra("discrible",discrible);
                intent.putExtra("amt",perPersonAmount+"");
                setResult(Activity.RESULT_OK,intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Goes through runOnUiThread, which runs the body at once when already on the main thread, as
     * it is when the watchers call it. Clears both preview texts and restores the disabled button
     * look.
     */
    private void resetView(){
        SendAAActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvAmtNums.setText("");
                tvAmtMoney.setText("");
                sureBt.setEnabled(false);
                sureBt.setBackgroundResource(R.drawable.shape_sure_bt_false);
            }
        });
    }
}
