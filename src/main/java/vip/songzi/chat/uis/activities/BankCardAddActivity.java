/*
 * Screen for adding a bank card. It shows the signed-in user's real name, reads a card number from
 * the edit box, and on the next button sends the user id and the number to PGService.bindingCard.
 * A reply shows its info and closes the screen, while an error shows a toast. The back view slides
 * the screen away through scrollToFinishActivity.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import butterknife.BindView;
import butterknife.OnClick;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.utils.ToolsUtils;

public class BankCardAddActivity extends BaseSwipeBackActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @BindView(R.id.ok)
    TextView ok;

    @BindView(R.id.txt_name)
    TextView txt_name;

    @BindView(R.id.edit_cardNum)
    EditText edit_cardNum;

    @BindView(R.id.butn_next)
    Button butn_next;

    /**
     * ButterKnife's generated binding routes clicks on both ids here; any other id falls through
     * the switch and does nothing.
     */
    @OnClick({R.id.butn_next,R.id.pre_v_back})
    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.butn_next:
                String  bankCardCode = edit_cardNum.getText().toString();
                // An empty box stops here with a toast asking for the card number. The text is
                // sent as typed, with no format check or trimming, so a box holding only spaces
                // still counts as input.
                if(bankCardCode == null || TextUtils.isEmpty(bankCardCode)){
                    showToast("请输入银行卡号！");
                    return;
                }
                bindingCard(bankCardCode);
                break;
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
        }

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The holder's name comes from the current user record; only the card number is typed in.
        txt_name.setText(ToolsUtils.getUser().getRealName());
    }

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, BankCardAddActivity.class));
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_add_bank_card;
    }

    @Override
    protected String getTitleText() {
        return "添加银行卡";
    }


    public void bindingCard(String bankCardCode){
        UserEntivity u = ToolsUtils.getUser();
        // With no current user nothing is sent, and the screen stays open without any feedback.
        if(u != null) {
            // The id becomes a string by concatenation; for example, an id of 42 becomes "42".
            String userId = u.getId() + "";
            PGService.getInstance()
                    .bindingCard(userId, bankCardCode)
                    .subscribe(new AbsAPICallback<ValidateEntivity>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            // A refusal carries the server's reason (ToolsUtils.errorInfo finds it); anything else is a network fault.
                            String reason = ToolsUtils.errorInfo(ex);
                            showToast(reason.equals(ex.getDisplayMessage()) ? getResources().getString(R.string.net_visit_exception) : reason);
                        }

                        @Override
                        public void onNext(ValidateEntivity result) {
                            // The card is bound: say so and go back to the list, which fetches it again.
                            showToast(result.getInfo());
                            finish();
                        }
                    });
        }
    }

}
