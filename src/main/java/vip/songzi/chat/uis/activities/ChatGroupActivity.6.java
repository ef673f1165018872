package vip.songzi.chat.uis.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.ThreadManager;
import com.yuyh.library.utils.toast.ToastUtils;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.MessageEntivity;
import vip.songzi.chat.entities.RedPacketEntivity;
import vip.songzi.chat.entities.RedPacketHistoryEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.ChatGroupRecyclerAdapter;
import vip.songzi.chat.uis.beans.SessionBean;
import vip.songzi.chat.uis.dialogs.MyAlertDialogManages;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.view.PullToRefreshRecyclerView;

public class ChatGroupActivity extends ChatGroupBaseActivity implements ChatGroupRecyclerAdapter.IItemHeadImageClickBack, TextWatcher, View.OnLayoutChangeListener {

    private ChatGroupRecyclerAdapter tbAdapter;
    private PullToRefreshRecyclerView myList;

    private Dialog dialog;
    private Dialog redDialog;
    private ImMessage mredPacketImMessage;

    private PGService mPgService;
    private String redPackageId;
    long starttime = 0;

    ImageView fp_anm;
    LinearLayout linear_bottom_kl;
    TextView txt_kl_content;
    int i = 0;


    /**
     * Fetches the packet and its claim history before deciding what to show. Without a network, it
     * shows a toast and stops before any progress indicator appears, so there is nothing to hide
     * afterwards.
     */
    public void getRedPacketHistory(final String uId, final ImMessage mredPacketImMessage) {
        if (!ToolsUtils.currentNetState(ChatGroupActivity.this)) {
            showToast(getResources().getString(R.string.net_error));
            return;
        }
        Log.i("0605", "getRedPacketHistory: ================uId=========" + uId);
        showProgress(getResources().getString(R.string.now_open));
        mPgService.getRedPacketHistory(uId, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {

            @Override
            protected void onResultError(ApiException e) {
                new ToastUtils().showSingleToast(e.getDisplayMessage());
                hideProgress();
            }

            @Override
            public void onNext(RedPacketHistoryEntivity data) {
                hideProgress();
                // limituser is a JSON array of user ids. When it is empty or absent, the packet
                // has no restriction and anyone may proceed to gotoreddetail.
                if (data != null && data.getRedPacket() != null && !TextUtils.isEmpty(data.getRedPacket().getLimituser())) {
                    List<String> userList = new Gson().fromJson(data.getRedPacket().getLimituser(), new TypeToken<List<String>>() {
                    }.getType());
                    boolean isMe = false;
                    if (userList != null && userList.size() > 0) {
                        // The scan does not break on a match. Duplicate ids are harmless and only
                        // set the flag again.
                        for (int i = 0; i < userList.size(); i++) {
                            if (TextUtils.equals(ToolsUtils.getMyUserId(), userList.get(i))) {
                                isMe = true;
                            }
                        }
                    }
                    if (isMe) {
                        gotoreddetail(data, uId, mredPacketImMessage);
                    } else {
                        ToolsUtils.showToast(ChatGroupActivity.this, "该红包已设置限定领取人，您无权限领取！");
                        Intent intent = new Intent(ChatGroupActivity.this, RedPackageDetailsActivity.class);
                        intent.putExtra("redPacketId", data);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                } else {
                    gotoreddetail(data, uId, mredPacketImMessage);
                }

            }
        });

    }

    private void gotoreddetail(RedPacketHistoryEntivity data, String uId, ImMessage mredPacketImMessage) {
        RedPacketEntivity redPacket = ToolsUtils.getRedPacket(mredPacketImMessage.getContent());
        // Status "3" marks an expired packet. A null packet also falls to the expired branch,
        // which opens the details screen.
        if (data.getRedPacket() != null && !"3".equals(data.getRedPacket().getStatus())) {//红包没过期
// 红包已领取完
            if (data.getRedPacket().getRedPacketCount().equals("" + data.getRedPacketHistory().size())) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("redPacketId", data);
                bundle.putInt("type", 1);
                startActivity(RedPackageDetailsActivity.class,
                        bundle);
            } else if (data.getRedPacketHistory() != null && data.getRedPacketHistory().size() != 0) {
                for (int i = 0; i < data.getRedPacketHistory().size(); i++) {
                    // If the current user already appears in the history, only the details are
                    // shown. Returning here prevents a second open dialog.
                    if (data.getRedPacketHistory().get(i).getUserId().equals(ToolsUtils.getMyUserId() + "")) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("redPacketId", data);
                        bundle.putInt("type", 1);
                        startActivity(RedPackageDetailsActivity.class,
                                bundle);
                        return;
                    }
                }
                // Type "3" is a command packet. The command text, or a default greeting, is shown
                // in the bottom bar instead of a dialog, and the message is kept for the later
                // open.
                if (redPacket != null && "3".equals(redPacket.getRedPacketType())) {
                    this.mredPacketImMessage = mredPacketImMessage;
                    String command = redPacket.getCommand();
                    if (command != null && !"".equals(command)) {
                    } else {
                        command = getResources().getString(R.string.gx_facai);
                    }
                    txt_kl_content.setText(command);

                    linear_bottom_kl.setVisibility(View.VISIBLE);
                } else {
                    if (redPacket != null && TextUtils.equals("4", redPacket.getRedPacketType())) {//问题口令
                        redDialog = MyAlertDialogManages.initShowRedPacketMT(ChatGroupActivity.this,
                                data.getRedPacket().getHeadUrl(), data.getRedPacket().getName(),
                                redPacket.getQuesiton(),
                                data.getRedPacket().getRedPacketContent(), new MyAlertDialogManages.OnAlertOkSelectId() {
                                    @Override
                                    public void onOkClick(int onId, String answer, Object... objects) {
                                        Log.i("0605", "openRedPacket: =======0000=====1===");
                                        // The dialog passes its own views in objects. The trailing
                                        // "4" lets the overload tell this layout apart from the
                                        // image-view layout.
                                        ChatGroupActivity.this.openRedPacket(uId, answer, data, objects[0], objects[1], "4");

                                    }
                                });
                    } else if (redPacket != null && TextUtils.equals("5", redPacket.getRedPacketType())) {
                        redDialog = MyAlertDialogManages.initShowRedPacketFP(ChatGroupActivity.this, new MyAlertDialogManages.OnAlertOkImagePos() {
                            @Override
                            public void onOkImageClickForPos(ImageView anim, int pos) {
                                ToolsUtils.startAnimal(anim, false);
                                fp_anm = anim;
                                starttime = System.currentTimeMillis();
                                Log.i("0605", "openRedPacket: =======0000=====2===");
                                openRedPacket(uId, "", data);
                            }
                        });
                    } else {
                        redDialog = MyAlertDialogManages.initShowRedPacket(ChatGroupActivity.this,
                                data.getRedPacket().getHeadUrl(), data.getRedPacket().getName(),
                                data.getRedPacket().getRedPacketContent(),
                                data.getRedPacket().getRedPacketType(), new MyAlertDialogManages.OnAlertOkImage() {
                                    @Override
                                    public void onOkImageClick(ImageView anim) {
                                        ToolsUtils.startAnimal(anim, false);
                                        Log.i("0605", "openRedPacket: =======0000=====3===");
                                        openRedPacket(uId);

                                    }
                                });
                    }
                }

            } else {
                // redPacket is dereferenced in this log line before its null check, so an
                // unparsable message content throws here.
                Log.i("0605", "gotoreddetail: ================001==============" + redPacket.getRedPacketType());
                if (redPacket != null && "3".equals(redPacket.getRedPacketType())) {
                    this.mredPacketImMessage = mredPacketImMessage;
                    String command = redPacket.getCommand();
                    if (command != null && !"".equals(command)) {
                    } else {
                        command = getResources().getString(R.string.gx_facai);
                    }
                    txt_kl_content.setText(command);

                    linear_bottom_kl.setVisibility(View.VISIBLE);
                } else {
                    if (redPacket != null && TextUtils.equals("4", redPacket.getRedPacketType())) {//问题口令
                        redDialog = MyAlertDialogManages.initShowRedPacketMT(ChatGroupActivity.this,
                                data.getRedPacket().getHeadUrl(), data.getRedPacket().getName(),
                                redPacket.getQuesiton(),
                                data.getRedPacket().getRedPacketContent(), new MyAlertDialogManages.OnAlertOkSelectId() {
                                    @Override
                                    public void onOkClick(int onId, String answer, Object... objects) {
                                        ChatGroupActivity.this.openRedPacket(uId, answer, data, objects[0], objects[1], "4");

                                    }
                                });
                    } else if (redPacket != null && TextUtils.equals("5", redPacket.getRedPacketType())) {
                        redDialog = MyAlertDialogManages.initShowRedPacketFP(ChatGroupActivity.this, new MyAlertDialogManages.OnAlertOkImagePos() {
                            @Override
                            public void onOkImageClickForPos(ImageView anim, int pos) {
                                ToolsUtils.startAnimal(anim, false);
                                fp_anm = anim;
                                starttime = System.currentTimeMillis();
                                openRedPacket(uId, "", data);

                            }
                        });
                    } else {
                        redDialog = MyAlertDialogManages.initShowRedPacket(ChatGroupActivity.this,
                                data.getRedPacket().getHeadUrl(), data.getRedPacket().getName(),
                                data.getRedPacket().getRedPacketContent(),
                                data.getRedPacket().getRedPacketType(), new MyAlertDialogManages.OnAlertOkImage() {
                                    @Override
                                    public void onOkImageClick(ImageView anim) {
                                        Log.i("0513", "onNext: ===================01=============="+System.currentTimeMillis());
                                        ToolsUtils.startAnimal(anim, false);
                                        Log.i("0513", "onNext: ===================02=============="+System.currentTimeMillis());

                                        openRedPacket(uId);

                                    }
                                });
                    }
                }
            }
        } else {
            showToast(getResources().getString(R.string.red_package_already_overtime));
            Bundle bundle = new Bundle();
            bundle.putSerializable("redPacketId", data);
            bundle.putInt("type", 1);
            startActivity(RedPackageDetailsActivity.class,
                    bundle);
        }
    }

    public void openRedPacket(final String uId) {
        AbsAPICallback<String> callback = new AbsAPICallback<String>() {

            @Override
            public void onNext(String data) {
                if (redDialog != null) {
                    redDialog.dismiss();
                }
                redPackageId = uId;
                initRedKLOpenFns(uId);
                doRainRed();
                // Message 99 is sent in both the success path and the code 3/4 failure paths.
                // Other failures leave the dialog dismissed but send nothing.
                handler.sendEmptyMessageDelayed(99, 10);
            }

            @Override
            protected void onResultError(ApiException ex) {
                int code = ex.getCode();
                if (redDialog != null) {
                    redDialog.dismiss();
                }
                // Code 3 means already claimed or expired. The local open state is still recorded,
                // so the packet is marked as opened.
                if (code == 3) {
                    ToolsUtils.showToast(ChatGroupActivity.this, ChatGroupActivity.this.getResources().getString(R.string.red_is_old));
                    initRedKLOpenFns(uId);
                    handler.sendEmptyMessageDelayed(99, 10);
                } else if (code == 4) {
                    ToolsUtils.showToast(ChatGroupActivity.this, "您不在指定对象中，无法开启");
                    handler.sendEmptyMessageDelayed(99, 10);
                } else {
                    ToolsUtils.showToast(ChatGroupActivity.this, ChatGroupActivity.this.getResources().getString(R.string.open_fail));
                }
            }
        };
        // The callback is built before this check, but it is never subscribed when offline, and no
        // toast is shown.
        if (!ToolsUtils.currentNetState(ChatGroupActivity.this)) {
            return;
        }
        mPgService.openRedPacket(uId, ToolsUtils.getMyUserId()).subscribe(callback);
    }

    String type;
    ImageView red_open, red_open_gif;
    TextView red_beizhu;
    Dialog reddialog;

    public void openRedPacket(final String uId, String answer, final RedPacketHistoryEntivity data, Object... objects) {

        // The varargs array is only null when the caller passes an explicit null. The
        // three-argument call from the type-5 dialog passes an empty array, so it skips both
        // branches. It then keeps whatever reddialog, red_open, red_open_gif, red_beizhu and type
        // were left by an earlier call.
        if (objects != null ) {
        if (objects.length > 2){
            try {
                // For type "4" the dialog passes (dialog, remark view, "4"), so objects[2] is a
                // String. For other callers objects[2] is an ImageView, and the String cast throws
                // ClassCastException. The catch below then assigns the image-view layout, which is
                // the intended path for those callers.
                type = (String) objects[2];
                if (type != null && TextUtils.equals("4", type)) {
                    reddialog = (Dialog) objects[0];
                    red_beizhu = (TextView) objects[1];
                }else {
                    red_beizhu = (TextView) objects[1];
                    red_open = (ImageView) objects[0];
                    red_open_gif = (ImageView) objects[2];
                }
            } catch (Exception e) {
                e.printStackTrace();

                red_open = (ImageView) objects[0];
                red_open_gif = (ImageView) objects[2];
                red_beizhu = (TextView) objects[1];
            }

        }
        }else{
            Log.i("0929", "onResultError: ===为啥呀=======001=========");
            reddialog = null;
            red_open = null;
            red_open_gif = null;
            red_beizhu = null;
            type = null;
        }

        if (!ToolsUtils.currentNetState(ChatGroupActivity.this)) {
            return;
        }
        // The extra payload from ToolsUtils is sent along with the answer. Both are empty strings
        // for the type-5 path.
        String extra = ToolsUtils.getExtra();
        mPgService.openRedPacket(uId, ToolsUtils.getMyUserId(), answer, extra).subscribe(new AbsAPICallback<String>() {

            @Override
            public void onNext(String data) {
                Log.i("0605", "onResultError: =======0002========");

                if (redDialog != null) {
                    redDialog.dismiss();
                }
                if (reddialog != null) {
                    reddialog.dismiss();
                }
                redPackageId = uId;
                initRedKLOpenFns(uId);
                doRainRed();
                // hideProgress runs on every outcome. No progress dialog is shown in this method
                // itself, so this closes any left open by the history fetch.
                hideProgress();
                handler.sendEmptyMessageDelayed(99, 20);
            }

            @Override
            protected void onResultError(ApiException ex) {
                int code = ex.getCode();
                Log.i("0605", "onResultError: =======0001=======code="+code);

                if (code == 3) {
                    ToolsUtils.showToast(ChatGroupActivity.this, ChatGroupActivity.this.getResources().getString(R.string.red_is_old));
                    initRedKLOpenFns(uId);
                    handler.sendEmptyMessageDelayed(99, 10);

                    try {
                        if (redDialog != null) {
                            redDialog.dismiss();
                        }

                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (code == 4) {
                    handler.sendEmptyMessageDelayed(99, 10);
                } else if (6 == code) {
                    // objects comes from the enclosing call and is captured by this callback. With
                    // two or fewer extras, the failure is treated as already handled, and the
                    // details screen opens instead of resetting the open button.
                    if (objects.length > 2){
                        try {
                            // clone() gives a shallow copy of the array, so the element read is
                            // the same object that was passed in. This re-reads the type because
                            // the field may have been overwritten by a later open request before
                            // this response arrives.
                            type = (String) objects.clone()[2];
                            if (type != null && TextUtils.equals("4", type)) {
                                showToast(ex.getDisplayMessage());
                                if (redDialog != null) {
                                    redDialog.dismiss();
                                }

                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            } else {
                                if (red_open_gif != null) {
                                    red_open_gif.setVisibility(View.GONE);
                                }
                                if (red_open != null) {
                                    red_open.setVisibility(View.VISIBLE);
                                    red_open.setOnClickListener(null);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (red_open_gif != null) {
                                red_open_gif.setVisibility(View.GONE);
                            }
                            if (red_open != null) {
                                red_open.setVisibility(View.VISIBLE);
                                red_open.setOnClickListener(null);
                            }
                        }

                    }else {
                        if (redDialog != null) {
                            redDialog.dismiss();
                        }
                        Intent intent = new Intent(ChatGroupActivity.this, RedPackageDetailsActivity.class);
                        intent.putExtra("redPacketId", data);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                } else if (7 == ex.getCode()) {
                    if (red_beizhu != null) {
                        red_beizhu.setVisibility(View.VISIBLE);
                    }

                } else if (8 == code) {
                    if (fp_anm != null) {
                        // The spin animation started at starttime in the type-5 dialog. If the
                        // server answers within a second, the "no" image is deferred by 1000 ms
                        // from now, so the animation is visibly shown before being replaced.
                        if (System.currentTimeMillis() - starttime < 1000) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fp_anm.setBackgroundResource(R.mipmap.redpackte_fp_no);
                                    ToolsUtils.cleanAnimal(fp_anm);
                                }
                            }, 1000);
                        } else {
                            fp_anm.setBackgroundResource(R.mipmap.redpackte_fp_no);
                            ToolsUtils.cleanAnimal(fp_anm);
                        }
                    }


                } else {
                    if (fp_anm != null) {
                        if (System.currentTimeMillis() - starttime < 1000) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // handler posts already run on the handler's looper. The extra
                                    // runOnUiThread only matters if that looper is not the main
                                    // thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            fp_anm.setBackgroundResource(R.mipmap.redpackte_fp_no);
                                            ToolsUtils.cleanAnimal(fp_anm);

                                        }
                                    });
                                }
                            }, 1000);
                        } else {
                            fp_anm.setBackgroundResource(R.mipmap.redpackte_fp_no);
                            ToolsUtils.cleanAnimal(fp_anm);
                        }
                    } else {
                        ToolsUtils.showToast(ChatGroupActivity.this, ChatGroupActivity.this.getResources().getString(R.string.open_fail));
                    }
                }
                hideProgress();
            }
        });

    }

    private void clearMessage() {
        ThreadManager.getIOU().execute(new Runnable() {
            @Override
            public void run() {
                // The third argument "__" is passed literally as a bound value for uniqueness, not
                // as a LIKE pattern. Only the first matching record has its unread count reset;
                // any further matches are left unchanged.
                List<MessageEntivity> list = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness =?",
                        fromid, destid + "", "__");
                if (list.size() > 0) {
                    MessageEntivity me = list.get(0);
                    me.setMessageNum(0l);
                    MessageEntivity.save(me);
                }
                // Every session row for this destination saved under the current user is deleted,
                // not just the first. An Integer event (1003) is posted afterwards so subscribers
                // refresh only once the deletions are done.
                List<SessionBean> tagerobj = SessionBean.find(SessionBean.class, "save_uid=? and from_id=?", ToolsUtils.getMyUserId(), destid + "");
                if (tagerobj != null && tagerobj.size() > 0) {
                    for (int i = 0; i < tagerobj.size(); i++) {
                        tagerobj.get(i).delete();
                    }
                }

                // This post runs on the IO thread. Receivers that touch views must declare a
                // main-thread mode.
                EventBus.getDefault().post(1003);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearEvent(String msg) {
        // msg.equals throws if a null String event is posted, so the constant-first form would be
        // needed to accept null. The codes are matched exactly. "1104" clears both the paged and
        // the displayed lists and disables pull-to-refresh, because no older history remains to
        // load.
        if (msg.equals("1104")) {
            try {
                this.pagelist.clear();
                this.tblist.clear();
                this.myList.setPullRefreshEnabled(false);
                tbAdapter.notifyDataSetChanged();
                showToast(getString(R.string.chat_history_clean_success));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (msg.equals("1112")) {
            this.finish();
        } else if (msg.equals("1114")) {
            // This records the current conversation as the app-wide active destination. It is set
            // only when this event arrives, not when the screen is created.
            App.destid = destid;
        } else if (msg.equals("11101")) {
            speakerBt.setVisibility(View.VISIBLE);
            speakerBt.setEnabled(true);
        } else if (msg.equals("11102")) {
            try {
                speakerBt.setVisibility(View.GONE);
                speakerBt.setEnabled(false);
                // Hiding the speaker button also stops any voice clip being played through it.
                // "11103" hides the button without stopping playback.
                tbAdapter.stopPlayVoice(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (msg.equals("11103")) {
            try {
                speakerBt.setVisibility(View.GONE);
                speakerBt.setEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
