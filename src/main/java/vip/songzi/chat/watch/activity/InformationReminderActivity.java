/*
 * Shows and edits which phone notification types a Bluetooth device reached through
 * VPOperateManager will forward, one switch per app. initData opens a progress dialog and reads
 * the current FunctionSocailMsgData from the device. The read callback stores that object in
 * socailMsgData, and loadData mirrors it onto the switches. Single-switch touches and the open-all
 * and close-all buttons change fields of that same object in place, then send it back with
 * settingSocialMsg. The switches are redrawn only when the device's reply arrives. The screen
 * listens on EventBus from initView to onDestroy and closes itself after a disconnection event.
 */
package vip.songzi.chat.watch.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.luck.picture.lib.tools.DoubleUtils;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.data.ISocialMsgDataListener;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.enums.EFunctionStatus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.service.message.MessageEvent;
import vip.songzi.chat.sim.activitys.SimBaseActivity;
import vip.songzi.chat.tools.ToastTool;

/**
 * Implements View.OnTouchListener so that taps on the switches can be caught and turned into
 * device writes, instead of letting each Switch toggle itself locally.
 */
public class InformationReminderActivity extends SimBaseActivity implements View.OnTouchListener {


    /**
     * Static launcher that starts the screen with a plain explicit Intent carrying no extras.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, InformationReminderActivity.class));
    }

    /**
     * Dispatches the back, open-all and close-all clicks. It returns early when
     * DoubleUtils.isFastDoubleClick reports true, so a rapid second tap does not send a second
     * batch write. Any other id falls through and does nothing.
     */
    public void onViewClicked(View view) {
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.pre_v_back:
                onBackPressed();
                break;
            case R.id.tv_openAll:
                openAll();
                break;
            case R.id.tv_closeAll:
                closeAll();
                break;
        }
    }

    TextView pre_tv_title;
    Switch switch_duanXin;
    Switch switch_laiDian;
    Switch switch_weiXin;
    Switch switch_qq;
    Switch switch_facebook;
    Switch switch_twitter;
    Switch switch_linkedln;
    Switch switch_whatsApp;
    Switch switch_line;
    Switch switch_instagram;
    Switch switch_snapchat;
    Switch switch_skype;
    Switch switch_gmail;
    Switch switch_qiTaYingYong;
    /**
     * Last settings snapshot received from the device. It is null until the first read callback
     * runs. openAll, closeAll and onTouch write into it in place before sending it, so they rely
     * on that read having completed.
     */
    FunctionSocailMsgData socailMsgData;


    @Override
    public int bindLayout() {
        return R.layout.activity_information_reminder;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // Pairs with the unregister in onDestroy; without this registration onReceiveEvent would
        // never be called.
        EventBus.getDefault().register(this);
        pre_tv_title.setText("信息提醒");
    }

    @Override
    public void initData() {
        // The dialog is dismissed only by hideProgress inside the read callback below, so it stays
        // up until the device answers.
        showProgress("提示", "正在读取数据");
        getData();
    }

    private void getData() {
        // The write-response status code is not inspected. The screen learns that the read
        // finished only through the ISocialMsgDataListener callback.
        VPOperateManager.getMangerInstance(getActivity()).readSocialMsg(new IBleWriteResponse() {
            @Override
            public void onResponse(int i) {

            }
        }, new ISocialMsgDataListener() {
            @Override
            public void onSocialMsgSupportDataChange(FunctionSocailMsgData socailMsgData) {
                hideProgress();
                InformationReminderActivity.this.socailMsgData = socailMsgData;
                loadData();
            }
        });
    }

    /**
     * Each switch is checked only when its field equals SUPPORT_OPEN; SUPPORT_CLOSE or any other
     * status shows as unchecked. Of the fields set by openAll and closeAll, only Sina and Flickr
     * have no switch here, so they are never displayed.
     */
    private void loadData() {
        switch_laiDian.setChecked(socailMsgData.getPhone().equals(EFunctionStatus.SUPPORT_OPEN));
        switch_duanXin.setChecked(socailMsgData.getMsg().equals(EFunctionStatus.SUPPORT_OPEN));
        switch_weiXin.setChecked(socailMsgData.getWechat().equals(EFunctionStatus.SUPPORT_OPEN));
        switch_qq.setChecked(socailMsgData.getQq().equals(EFunctionStatus.SUPPORT_OPEN));
        switch_facebook.setChecked(socailMsgData.getFacebook().equals(EFunctionStatus.SUPPORT_OPEN));
        switch_twitter.setChecked(socailMsgData.getTwitter().equals(EFunctionStatus.SUPPORT_OPEN));
        switch_linkedln.setChecked(socailMsgData.getLinkin().equals(EFunctionStatus.SUPPORT_OPEN));
        switch_whatsApp.setChecked(socailMsgData.getWhats().equals(EFunctionStatus.SUPPORT_OPEN));
        switch_line.setChecked(socailMsgData.getLine().equals(EFunctionStatus.SUPPORT_OPEN));
        switch_instagram.setChecked(socailMsgData.getInstagram().equals(EFunctionStatus.SUPPORT_OPEN));
        switch_snapchat.setChecked(socailMsgData.getSnapchat().equals(EFunctionStatus.SUPPORT_OPEN));
        switch_skype.setChecked(socailMsgData.getSkype().equals(EFunctionStatus.SUPPORT_OPEN));
        switch_gmail.setChecked(socailMsgData.getGmail().equals(EFunctionStatus.SUPPORT_OPEN));
        switch_qiTaYingYong.setChecked(socailMsgData.getOther().equals(EFunctionStatus.SUPPORT_OPEN));

    }

    @Override
    public void setListener() {

    }

    /**
     * Sends the current snapshot, already modified by onTouch, to the device. It then replaces the
     * snapshot with the object the device returns and redraws. As a result, a switch's final
     * position comes from the device's reply and not from the tap itself.
     */
    private void changeSetting() {
        VPOperateManager.getMangerInstance(getActivity()).settingSocialMsg(new IBleWriteResponse() {
            @Override
            public void onResponse(int i) {

            }
        }, new ISocialMsgDataListener() {
            @Override
            public void onSocialMsgSupportDataChange(FunctionSocailMsgData socailMsgData) {
                InformationReminderActivity.this.socailMsgData = socailMsgData;
                loadData();
            }
        }, socailMsgData);
    }

    /**
     * Sets all sixteen status fields to SUPPORT_OPEN, including Sina and Flickr, which have no
     * switch on this screen. It then sends the whole object in one settingSocialMsg call.
     */
    private void openAll() {
        socailMsgData.setPhone(EFunctionStatus.SUPPORT_OPEN);
        socailMsgData.setMsg(EFunctionStatus.SUPPORT_OPEN);
        socailMsgData.setWechat(EFunctionStatus.SUPPORT_OPEN);
        socailMsgData.setQq(EFunctionStatus.SUPPORT_OPEN);
        socailMsgData.setFacebook(EFunctionStatus.SUPPORT_OPEN);
        socailMsgData.setTwitter(EFunctionStatus.SUPPORT_OPEN);
        socailMsgData.setWhats(EFunctionStatus.SUPPORT_OPEN);
        socailMsgData.setSina(EFunctionStatus.SUPPORT_OPEN);
        socailMsgData.setFlickr(EFunctionStatus.SUPPORT_OPEN);
        socailMsgData.setLinkin(EFunctionStatus.SUPPORT_OPEN);
        socailMsgData.setLine(EFunctionStatus.SUPPORT_OPEN);
        socailMsgData.setInstagram(EFunctionStatus.SUPPORT_OPEN);
        socailMsgData.setSnapchat(EFunctionStatus.SUPPORT_OPEN);
        socailMsgData.setSkype(EFunctionStatus.SUPPORT_OPEN);
        socailMsgData.setGmail(EFunctionStatus.SUPPORT_OPEN);
        socailMsgData.setOther(EFunctionStatus.SUPPORT_OPEN);

        VPOperateManager.getMangerInstance(getActivity()).settingSocialMsg(new IBleWriteResponse() {
            @Override
            public void onResponse(int i) {

            }
        }, new ISocialMsgDataListener() {
            @Override
            public void onSocialMsgSupportDataChange(FunctionSocailMsgData socailMsgData) {
                // The success toast appears only when the device replies with data. A write that
                // never gets a reply shows nothing.
                ToastTool.showShortToast("开启成功");
                InformationReminderActivity.this.socailMsgData = socailMsgData;
                loadData();
            }
        }, socailMsgData);
    }

    /**
     * Mirror of openAll: sets the same sixteen fields to SUPPORT_CLOSE and sends them in one
     * write.
     */
    private void closeAll() {
        socailMsgData.setPhone(EFunctionStatus.SUPPORT_CLOSE);
        socailMsgData.setMsg(EFunctionStatus.SUPPORT_CLOSE);
        socailMsgData.setWechat(EFunctionStatus.SUPPORT_CLOSE);
        socailMsgData.setQq(EFunctionStatus.SUPPORT_CLOSE);
        socailMsgData.setFacebook(EFunctionStatus.SUPPORT_CLOSE);
        socailMsgData.setTwitter(EFunctionStatus.SUPPORT_CLOSE);
        socailMsgData.setWhats(EFunctionStatus.SUPPORT_CLOSE);
        socailMsgData.setSina(EFunctionStatus.SUPPORT_CLOSE);
        socailMsgData.setFlickr(EFunctionStatus.SUPPORT_CLOSE);
        socailMsgData.setLinkin(EFunctionStatus.SUPPORT_CLOSE);
        socailMsgData.setLine(EFunctionStatus.SUPPORT_CLOSE);
        socailMsgData.setInstagram(EFunctionStatus.SUPPORT_CLOSE);
        socailMsgData.setSnapchat(EFunctionStatus.SUPPORT_CLOSE);
        socailMsgData.setSkype(EFunctionStatus.SUPPORT_CLOSE);
        socailMsgData.setGmail(EFunctionStatus.SUPPORT_CLOSE);
        socailMsgData.setOther(EFunctionStatus.SUPPORT_CLOSE);

        VPOperateManager.getMangerInstance(getActivity()).settingSocialMsg(new IBleWriteResponse() {
            @Override
            public void onResponse(int i) {

            }
        }, new ISocialMsgDataListener() {
            @Override
            public void onSocialMsgSupportDataChange(FunctionSocailMsgData socailMsgData) {
                // As with openAll, the toast and the redraw both wait for the device's reply.
                ToastTool.showShortToast("关闭成功");
                InformationReminderActivity.this.socailMsgData = socailMsgData;
                loadData();
            }
        }, socailMsgData);
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN, so UI calls are allowed here. Only event
     * type 70001 is handled and every other type is ignored. The toast reports that Bluetooth has
     * disconnected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(MessageEvent messageEvent) {
        if (messageEvent.getEventType() == 70001) {
            ToastTool.showShortToast("蓝牙已断开,请重新连接");
            // Posting through the title view delays finish by 800 ms, which gives the toast time
            // to appear before the screen closes.
            pre_tv_title.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 800);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from holding on to the destroyed activity and calling
        // onReceiveEvent on it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * For the listed switch ids, returning true consumes the whole gesture, so the Switch never
     * flips its own state. On ACTION_UP, the opposite of the current checked state is written into
     * the snapshot and sent. For example, if switch_qq is checked, setQq(SUPPORT_CLOSE) runs, then
     * changeSetting. When the device replies with CLOSE, loadData unchecks the switch. ACTION_DOWN
     * and MOVE events are consumed without any other effect.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.switch_facebook:
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // isChecked reflects the last loadData, because no other code in this class
                    // sets the switches. Inverting it therefore flips the value the device last
                    // reported.
                    socailMsgData.setFacebook(switch_facebook.isChecked() ? EFunctionStatus.SUPPORT_CLOSE : EFunctionStatus.SUPPORT_OPEN);
                    changeSetting();
                }
                return true;
            case R.id.switch_duanXin:
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    socailMsgData.setMsg(switch_duanXin.isChecked() ? EFunctionStatus.SUPPORT_CLOSE : EFunctionStatus.SUPPORT_OPEN);
                    changeSetting();
                }
                return true;
            case R.id.switch_gmail:
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    socailMsgData.setGmail(switch_gmail.isChecked() ? EFunctionStatus.SUPPORT_CLOSE : EFunctionStatus.SUPPORT_OPEN);
                    changeSetting();
                }
                return true;
            case R.id.switch_instagram:
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    socailMsgData.setInstagram(switch_instagram.isChecked() ? EFunctionStatus.SUPPORT_CLOSE : EFunctionStatus.SUPPORT_OPEN);
                    changeSetting();
                }
                return true;
            case R.id.switch_laiDian:
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    socailMsgData.setPhone(switch_laiDian.isChecked() ? EFunctionStatus.SUPPORT_CLOSE : EFunctionStatus.SUPPORT_OPEN);
                    changeSetting();
                }
                return true;
            case R.id.switch_line:
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    socailMsgData.setLine(switch_line.isChecked() ? EFunctionStatus.SUPPORT_CLOSE : EFunctionStatus.SUPPORT_OPEN);
                    changeSetting();
                }
                return true;
            case R.id.switch_linkedln:
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    socailMsgData.setLinkin(switch_linkedln.isChecked() ? EFunctionStatus.SUPPORT_CLOSE : EFunctionStatus.SUPPORT_OPEN);
                    changeSetting();
                }
                return true;
            case R.id.switch_qiTaYingYong:
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    socailMsgData.setOther(switch_qiTaYingYong.isChecked() ? EFunctionStatus.SUPPORT_CLOSE : EFunctionStatus.SUPPORT_OPEN);
                    changeSetting();
                }
                return true;
            case R.id.switch_qq:
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    socailMsgData.setQq(switch_qq.isChecked() ? EFunctionStatus.SUPPORT_CLOSE : EFunctionStatus.SUPPORT_OPEN);
                    changeSetting();
                }
                return true;
            case R.id.switch_skype:
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    socailMsgData.setSkype(switch_skype.isChecked() ? EFunctionStatus.SUPPORT_CLOSE : EFunctionStatus.SUPPORT_OPEN);
                    changeSetting();
                }
                return true;
            case R.id.switch_snapchat:
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    socailMsgData.setSnapchat(switch_snapchat.isChecked() ? EFunctionStatus.SUPPORT_CLOSE : EFunctionStatus.SUPPORT_OPEN);
                    changeSetting();
                }
                return true;
            case R.id.switch_twitter:
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    socailMsgData.setTwitter(switch_twitter.isChecked() ? EFunctionStatus.SUPPORT_CLOSE : EFunctionStatus.SUPPORT_OPEN);
                    changeSetting();
                }
                return true;
            case R.id.switch_weiXin:
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    socailMsgData.setWechat(switch_weiXin.isChecked() ? EFunctionStatus.SUPPORT_CLOSE : EFunctionStatus.SUPPORT_OPEN);
                    changeSetting();
                }
                return true;
            case R.id.switch_whatsApp:
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    socailMsgData.setWhats(switch_whatsApp.isChecked() ? EFunctionStatus.SUPPORT_CLOSE : EFunctionStatus.SUPPORT_OPEN);
                    changeSetting();
                }
                return true;

        }

        // Views not listed above fall through to false, which leaves their touch events to the
        // view's default handling.
        return false;
    }
}
