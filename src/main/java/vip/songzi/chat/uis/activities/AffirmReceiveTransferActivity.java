/*
 * Shows the details of one money transfer and lets the receiving user confirm it. On start,
 * initViews reads the "type" and "transferId" extras and calls viewTransfer, which fetches the
 * transfer asynchronously. Its callback caches the result in mTransferViewEntivity, turns the
 * server status plus type into a stateType code, then calls updateUI, which switches on that code
 * to fill and show or hide the views. The confirm button calls confimTransfer. On success it
 * merges the response into the cached entity, hands it back to the caller with result code 10 and
 * closes the screen.
 */
package vip.songzi.chat.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.toast.ToastUtils;

import butterknife.BindView;
import vip.songzi.chat.R;
import vip.songzi.chat.entities.ErrorEnvity;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.TransferViewEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.utils.ToolsUtils;

public class AffirmReceiveTransferActivity extends BaseSwipeBackActivity {

    @BindView(R.id.state_title)TextView stateTitle;
    @BindView(R.id.money)TextView money;
    @BindView(R.id.affirm_receive)TextView receive;
    @BindView(R.id.state_hint_receive_no)TextView stateHintReceiveNo;
    @BindView(R.id.state_hint_received)TextView stateHintReceived;
    @BindView(R.id.transfer_time)TextView transferTime;
    @BindView(R.id.receive_time)TextView receiveTime;
    @BindView(R.id.state_img)ImageView stateImg;


    /**
     * Transfer id taken from the intent; the same value is sent both to fetch the details and to
     * confirm the transfer.
     */
    private String transferId;
    PGService mPgService;
    /**
     * Display code chosen in viewTransfer's callback and read only by updateUI's switch (0 to 5).
     * It starts at 0, so an unmatched status or type leaves it at 0.
     */
    private  int stateType = 0;
    /**
     * Only 0 and 1 are mapped in viewTransfer. Any other value leaves stateType at its current
     * value.
     */
    private  int type = 0;//进入页面的来源类型，决定显示哪种状态
    /**
     * Last transfer returned by viewTransfer. It is read by updateUI and by confimTransfer's
     * success path, which copies msgObj into it before returning it.
     */
    private TransferViewEntivity mTransferViewEntivity;


    @Override
    protected String getTitleText() {

        return getString(R.string.transfer_details);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPgService = PGService.getInstance();
        // A missing "type" extra defaults to 0, the first branch of the status mapping.
        type = getIntent().getIntExtra("type",0);
        transferId = getIntent().getStringExtra("transferId");
        // The request is asynchronous, so the views stay unfilled until onNext runs updateUI.
        viewTransfer(transferId);

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_affirm_receive_transfer;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.affirm_receive:
                confimTransfer(transferId);
                break;

        }
    }

    public void viewTransfer(String transferId){
        showProgress(getString(R.string.please_wait));
        // Queries the transfer as seen by the current user id. The progress shown just before is
        // hidden in both the error and success callbacks.
        mPgService.viewTransfer(ToolsUtils.getMyUserId(),transferId).subscribe(new AbsAPICallback<TransferViewEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                try {
                    Gson gson = new Gson();
                    // The error's display message is parsed as JSON into ErrorEnvity. If it is not
                    // JSON, or has no data, the exception is caught and only printed, so no toast
                    // appears.
                    ErrorEnvity error = gson.fromJson(ex.getDisplayMessage(), ErrorEnvity.class);
                    showToast(error.getData().getInfo());
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onNext(TransferViewEntivity mTranfer) {
                AffirmReceiveTransferActivity.this.mTransferViewEntivity = mTranfer;
                Log.i("fanhui","type:"+type+"     stateType:"+stateType);
                // Mapping of (type, status) to stateType. For type 0: "1"→0, "2"→1, "3"→4 with an
                // expiry toast. For type 1: "1"→2, "2"→1 or 3, "3"→5 with an expiry toast.
                // Example: type 1 and status "2" from a transfer whose userId is the current user
                // gives 1.
                if(type==0){
                    if("1".equals(mTranfer.getStatus())){
                        stateType =0;//发送中
                    }else if("2".equals(mTranfer.getStatus())){
                        stateType = 1;//对方已收款

                    }else if("3".equals(mTranfer.getStatus())){
                        stateType = 4;
                        showToast(getString(R.string.transfer_already_overtime));
                    }
                }else if(1==type){

                    if("1".equals(mTranfer.getStatus())){
                        stateType = 2;//待确认收款
                    }else if("2".equals(mTranfer.getStatus())){
                        // Picks between state 1 and 3 by whether the transfer's userId is the
                        // current user's id.
                        if(mTranfer.getUserId().equals(ToolsUtils.getMyUserId())){
                            stateType = 1;//已接收
                        }else {
                            stateType = 3;//对方已接收
                        }
                    }else if("3".equals(mTranfer.getStatus())){
                        stateType = 5;//已过期
                        showToast(getString(R.string.transfer_already_overtime));

                    }
                }

                // updateUI runs only after mTransferViewEntivity and stateType are set above. It
                // is not called from the error path.
                hideProgress();
                updateUI();
            }
        });
    }

    public void confimTransfer(String transferId){
        showProgress(getString(R.string.please_wait));
        // Sends the confirmation for the current user. The response is used only for its msgObj.
        mPgService.confimTransfer(ToolsUtils.getMyUserId(),transferId).subscribe(new AbsAPICallback<TransferViewEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                try {
                    // Error code -1 is shown as the "already expired" message. Any other code goes
                    // through the same JSON error parsing as viewTransfer.
                    if (ex.getCode()==-1){
                        showToast(getResources().getString(R.string.transfer_already_overtime));
                    }else {
                        Gson gson = new Gson();
                        ErrorEnvity error = gson.fromJson(ex.getDisplayMessage(), ErrorEnvity.class);
                        showToast(error.getData().getInfo());
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onNext(TransferViewEntivity mTranfer) {
                new ToastUtils().showSingleToast(getString(R.string.receive_success));
                Intent intent = new Intent();
                // Keeps the details fetched earlier and adds only the message object from the
                // confirm response. The caller receives both in one extra.
                mTransferViewEntivity.setMsgObj(mTranfer.getMsgObj());
                intent.putExtra("TransferViewEntivity",mTransferViewEntivity);
                // The caller must check for result code 10 and the "TransferViewEntivity" extra to
                // pick up the confirmed transfer.
                setResult(10,intent);
                scrollToFinishActivity();
            }
        });
    }

    /**
     * Configures the views for the current stateType. Each case sets only the views it needs, so
     * others keep their layout state. For example, the confirm button is made visible only in case
     * 2 and is never hidden here.
     */
    private void updateUI(){
        switch (stateType){
            case 0://待对方收款
                stateImg.setImageResource(R.mipmap.wait);
                stateImg.setVisibility(View.VISIBLE);
                if (mTransferViewEntivity!=null){
                    // destId is parsed as a long to find a friend entry. If no friend matches, the
                    // title keeps its previous text.
                    ImFriendEntivity friendEntivity = ToolsUtils.getMyFriendForId(Long.parseLong(mTransferViewEntivity.getDestId()));
                    if (friendEntivity!= null){
                        stateTitle.setText(getString(R.string.stay)+ ToolsUtils.getNick(friendEntivity)+ getString(R.string.affirm_receive));
                    }

                    // The amount is shown as-is after a "￥ " prefix, with no formatting.
                    money.setText("￥ "+mTransferViewEntivity.getAmount());
                    transferTime.setText(getString(R.string.transfer_time)+ToolsUtils.getStrTimeFlong(mTransferViewEntivity.getSendTime()));
                }

                stateHintReceiveNo.setText(R.string.hint_24hour_opposite_no_back_to_you);
                stateHintReceiveNo.setVisibility(View.VISIBLE);
                receiveTime.setVisibility(View.GONE);//已接收时间
                transferTime.setVisibility(View.VISIBLE);
                break;
            case 1:
                    stateImg.setImageResource(R.mipmap.sure);
                    stateImg.setVisibility(View.VISIBLE);
                    if(mTransferViewEntivity!=null){
                        ImFriendEntivity friend = ToolsUtils.getMyFriendForId(Long.parseLong(mTransferViewEntivity.getDestId()));
                        if (friend != null){
                            stateTitle.setText(ToolsUtils.getNick(friend)+getString(R.string.aleardy_receive_money));
                        }
                        money.setText("￥ "+mTransferViewEntivity.getAmount());
                        transferTime.setText(getString(R.string.transfer_time)+ToolsUtils.getStrTimeFlong(mTransferViewEntivity.getSendTime()));
                        transferTime.setVisibility(View.VISIBLE);
                        // Collection time is shown only when the confirm time is non-null and
                        // non-empty; otherwise its row is hidden.
                        if(mTransferViewEntivity.getConfirmTime()!=null&&!"".equals(mTransferViewEntivity.getConfirmTime())){
                            receiveTime.setText(getString(R.string.collection_time)+ToolsUtils.getStrTimeFlong(mTransferViewEntivity.getConfirmTime()));
                            receiveTime.setVisibility(View.VISIBLE);
                        }else {
                            receiveTime.setVisibility(View.GONE);
                        }
                    }
                    stateHintReceiveNo.setVisibility(View.GONE);
                    stateHintReceived.setVisibility(View.VISIBLE);


                    // The received hint depends on whether the current user is the transfer's
                    // destination.
                    if(mTransferViewEntivity.getDestId().equals(ToolsUtils.getMyUserId())){
                        stateHintReceived.setText(R.string.money_aleardy_deposit_other_balance);
                    }else {
                        stateHintReceived.setText(R.string.money_aleardy_to_other_balance);
                    }
                break;
            case 2:
                stateImg.setImageResource(R.mipmap.wait);
                stateImg.setVisibility(View.VISIBLE);
                stateTitle.setText(R.string.stay_receive_money);

                if(mTransferViewEntivity!=null){
                    money.setText("￥ "+mTransferViewEntivity.getAmount());
                    transferTime.setText(getString(R.string.transfer_time)+ToolsUtils.getStrTimeFlong(mTransferViewEntivity.getSendTime()));
                    transferTime.setVisibility(View.VISIBLE);
                }

                // Case 2 is the only place the confirm button becomes visible, and so the only way
                // to reach confimTransfer.
                receive.setVisibility(View.VISIBLE);

                stateHintReceiveNo.setText(R.string.hint_24hour_no_affirm_money_back_to_other);
                stateHintReceiveNo.setVisibility(View.VISIBLE);
                receiveTime.setVisibility(View.GONE);//已接收时间
                break;

            case 3://对方已接收
                stateImg.setImageResource(R.mipmap.sure);
                stateImg.setVisibility(View.VISIBLE);

                if(mTransferViewEntivity!=null){
                    // Unlike case 1, the title here carries no friend nickname.
                    stateTitle.setText(getString(R.string.aleardy_receive_money));

                        money.setText("￥ "+mTransferViewEntivity.getAmount());
                        transferTime.setText(getString(R.string.transfer_time)+ToolsUtils.getStrTimeFlong(mTransferViewEntivity.getSendTime()));
                        transferTime.setVisibility(View.VISIBLE);
                        if(mTransferViewEntivity.getConfirmTime()!=null&&!"".equals(mTransferViewEntivity.getConfirmTime())){
                            receiveTime.setText(getString(R.string.collection_time)+ToolsUtils.getStrTimeFlong(mTransferViewEntivity.getConfirmTime()));
                            receiveTime.setVisibility(View.VISIBLE);
                        }else {
                            receiveTime.setVisibility(View.GONE);
                        }



                    }
                stateHintReceiveNo.setVisibility(View.GONE);
                stateHintReceived.setVisibility(View.VISIBLE);
                if(mTransferViewEntivity.getDestId().equals(ToolsUtils.getMyUserId())){
                    stateHintReceived.setText(R.string.money_aleardy_deposit_other_balance);
                }else {
                    stateHintReceived.setText(R.string.money_aleardy_to_other_balance);
                }


                break;

            // Expired from the sender's side (type 0). The amount is not set here; only the title,
            // hint and send time change.
            case 4://已过期
                stateImg.setImageResource(R.mipmap.wait);
                stateImg.setVisibility(View.VISIBLE);
                stateTitle.setText(getResources().getString(R.string.affirm_out_time));
                stateHintReceiveNo.setText(R.string.hint_24hour_opposite_no_back_to_you);
                stateHintReceiveNo.setVisibility(View.VISIBLE);
                receiveTime.setVisibility(View.GONE);
                transferTime.setText(getString(R.string.transfer_time)+ToolsUtils.getStrTimeFlong(mTransferViewEntivity.getSendTime()));
                transferTime.setVisibility(View.VISIBLE);

                break;

            // Expired from the receiver's side (type 1). It uses the hint about money going back
            // to the other party.
            case 5://已过期(未收款)

                stateImg.setImageResource(R.mipmap.wait);
                stateImg.setVisibility(View.VISIBLE);
                stateTitle.setText(getResources().getString(R.string.affirm_out_time));
                stateHintReceiveNo.setText(R.string.hint_24hour_no_affirm_money_back_to_other);
                stateHintReceiveNo.setVisibility(View.VISIBLE);
                receiveTime.setVisibility(View.GONE);
                transferTime.setText(getString(R.string.transfer_time)+ToolsUtils.getStrTimeFlong(mTransferViewEntivity.getSendTime()));
                transferTime.setVisibility(View.VISIBLE);

                break;

            // stateType only holds 0 to 5 as assigned in viewTransfer, so this branch leaves the
            // views untouched.
            default:

                break;

        }
    }

}
