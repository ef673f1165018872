/*
 * Shows the red packets in one group that the current user has not yet claimed, and lets a tap
 * either open a detail screen or start claiming the packet. Each resume reloads the list into the
 * adapter's backing list. A tap goes through getRedPacketHistory, which enforces the packet's
 * allowed-recipient list, and then through gotoreddetail, which picks the detail screen or an
 * opening dialog from the packet's status, count, history and type. The dialogs call one of the
 * two openRedPacket overloads, and most of their outcomes post message 99 to the handler. The
 * handler then reloads the history through redPacketInfo and opens the detail screen with that
 * fresh data.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.RedPacketHistoryEntivity;
import vip.songzi.chat.entities.RedPacketNotInfoEntivity;
import vip.songzi.chat.entities.RedPacketNotListEntivity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.message.FaceBody;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.ChatRecyclerAdapter;
import vip.songzi.chat.uis.adapters.GroupNotRedPacketAdapter;
import vip.songzi.chat.uis.dialogs.MyAlertDialogManages;
import vip.songzi.chat.utils.SocketUtils;
import vip.songzi.chat.utils.ToolsUtils;

public class GroupNoGetRedActivity extends BaseSwipeBackActivity {

    /**
     * Dialog currently shown by gotoreddetail; both openRedPacket overloads dismiss it when the
     * server answers, whether it succeeded or failed.
     */
    Dialog redDialog;
    /**
     * Views handed over by the opening dialogs through openRedPacket's extra arguments, kept so
     * the error callback can change them later; fp_anm is the image tapped in a type "5" dialog.
     */
    ImageView red_open, red_open_gif, fp_anm;
    TextView red_beizhu;
    /**
     * Separate from redDialog: set only when openRedPacket's third extra is "4", and dismissed
     * only on a successful open.
     */
    Dialog reddialog;
    /**
     * Third extra argument of the last multi-argument openRedPacket call, read back when the error
     * code is 6.
     */
    String type;
    RecyclerView list_notred;
    /**
     * Backing list given to the adapter; it is cleared and refilled in place so the adapter keeps
     * seeing the same instance.
     */
    private List<RedPacketNotInfoEntivity> datas = new ArrayList<>();
    GroupNotRedPacketAdapter groupNotRedPacketAdapter;

    /**
     * Time of the last tap in a type "5" dialog; the generic error path compares it against a 1000
     * ms window.
     */
    long starttime = 0;
    /**
     * Taken from the launching intent; later parsed with Long.parseLong when a group message is
     * built, so it must be numeric on that path.
     */
    String groupId = "";

    /**
     * Launch helper; "groupId" is the only extra initViews reads.
     */
    public static void start(Activity activity, String groupId) {
        Intent intent = new Intent(activity, GroupNoGetRedActivity.class);
        intent.putExtra("groupId", groupId);
        activity.startActivity(intent);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        groupId = getIntent().getStringExtra("groupId");
        groupNotRedPacketAdapter = new GroupNotRedPacketAdapter(this, datas);
        // The adapter reports taps with code 0, objects[0] being the int position in datas and
        // objects[1] the packet id string; any other code is ignored.
        groupNotRedPacketAdapter.setOnUtilListener(new ChatRecyclerAdapter.OnUtilListener() {
            @Override
            public void OnClick(int what, Object... objects) {
                if (what == 0) {
                    // Kept in a field because the handler's message 99 reloads history with this
                    // id after an open attempt, so it always refers to the last tapped row.
                    redPacketInfo = (String) objects[1];
                    int id = (int) objects[0];
                    getRedPacketHistory(redPacketInfo, datas.get(id));
                }

            }
        });
        list_notred.setLayoutManager(new LinearLayoutManager(this));
        list_notred.setAdapter(groupNotRedPacketAdapter);
    }

    @Override
    protected void onResume() {
        // Reloading on every resume means that returning from the detail screen drops packets that
        // have since been claimed.
        super.onResume();
        getGroupRedPacket();
    }

    /**
     * Requests the group's packets for the current user with the fixed argument "1"; on error only
     * the progress indicator is hidden, so the previous rows stay on screen.
     */
    private void getGroupRedPacket() {
        showProgress("");
        PGService.getInstance().getGroupRedPacket(ToolsUtils.getMyUserId(), groupId, "1").subscribe(new AbsAPICallback<RedPacketNotListEntivity>() {
            @Override
            public void onNext(RedPacketNotListEntivity redPacketNotListEntivity) {
                datas.clear();
                datas.addAll(redPacketNotListEntivity.getList());
                groupNotRedPacketAdapter.notifyDataSetChanged();
                hideProgress();
            }

            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
            }
        });
    }

    private String redPacketInfo;

    /**
     * Checks the network first and toasts if it is down; otherwise it loads the packet's history
     * and claim list for uId and decides whether the user may continue to gotoreddetail.
     */
    public void getRedPacketHistory(String uId, RedPacketNotInfoEntivity redPacketEntivity) {
        if (!ToolsUtils.currentNetState(GroupNoGetRedActivity.this)) {
            showToast(getResources().getString(R.string.net_error));
            return;
        } else {
            Log.i("0605", "getRedPacketHistory: ================uId=========" + uId);
            showProgress(getResources().getString(R.string.now_open));
            PGService.getInstance().getRedPacketHistory(uId, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
                @Override
                protected void onResultError(ApiException ex) {
                    new ToastUtils().showSingleToast(ex.getDisplayMessage());
                    hideProgress();
                }

                @Override
                public void onNext(RedPacketHistoryEntivity data) {
                    hideProgress();
                    boolean isCanGet = false;
                    // Restriction applies only when limituser is a non-empty string; with no limit
                    // string the user goes straight to gotoreddetail.
                    if (data != null && data.getRedPacket() != null && !TextUtils.isEmpty(data.getRedPacket().getLimituser())) {
                        // limituser holds a JSON array of user id strings. For example,
                        // "[\"12\",\"34\"]" with current id "34" sets isCanGet, while id "35"
                        // leads to the refusal branch.
                        List<String> limits = new Gson().fromJson(data.getRedPacket().getLimituser(), new TypeToken<List<String>>() {
                        }.getType());
                        // An empty array "[]" leaves isCanGet false, so every user is refused and
                        // shown the detail screen.
                        if (limits != null && limits.size() > 0) {
                            for (int i = 0; i < limits.size(); i++) {
                                // Ids are compared as exact strings, so "034" would not match
                                // "34".
                                if (TextUtils.equals(ToolsUtils.getMyUserId(), limits.get(i))) {
                                    isCanGet = true;
                                }
                            }
                        }
                        if (isCanGet) {
                            gotoreddetail(data, uId, redPacketEntivity);
                        } else {
                            ToolsUtils.showToast(GroupNoGetRedActivity.this, "该红包已设置限定领取人，您无权限领取！");
                            // The detail screen receives the whole history entity under the key
                            // "redPacketId" with type 1, the same pair used on every path into
                            // that screen.
                            Intent intent = new Intent(GroupNoGetRedActivity.this, RedPackageDetailsActivity.class);

                            intent.putExtra("redPacketId", data);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }
                    } else {
                        gotoreddetail(data, uId, redPacketEntivity);
                    }
                }
            });
        }
    }

    /**
     * Checks run in a fixed order: a missing packet or status "3" shows details with a toast; a
     * full claim count shows details; a user already in the history shows details; only otherwise
     * does the list item's type choose how to open.
     */
    private void gotoreddetail(RedPacketHistoryEntivity data, String uId, RedPacketNotInfoEntivity redPacketEntivity) {
        if (data.getRedPacket() == null || "3".equals(data.getRedPacket().getStatus())) {
            showToast(getResources().getString(R.string.red_package_already_overtime));
            Bundle bundle = new Bundle();
            bundle.putSerializable("redPacketId", data);
            bundle.putInt("type", 1);
            startActivity(RedPackageDetailsActivity.class, bundle);
        } else {
            // Count and history size are compared as strings: a count of "5" with five history
            // entries gives "5".equals("5") and goes to details, while "05" would never match.
            if (data.getRedPacketHistory() != null && data.getRedPacket().getRedPacketCount().equals("" + data.getRedPacketHistory().size())) { //红包个数=领取红包历史条数
                Bundle bundle = new Bundle();
                bundle.putSerializable("redPacketId", data);
                bundle.putInt("type", 1);
                startActivity(RedPackageDetailsActivity.class, bundle);
            } else {
                // This branch and the one below do the same work, except that here the existing
                // history is first scanned for the current user.
                if (data.getRedPacketHistory() != null && data.getRedPacketHistory().size() != 0) {
                    for (int i = 0; i < data.getRedPacketHistory().size(); i++) {
                        // Finding the current user's id among the claimers means the packet was
                        // already taken, so the details open and the method returns without
                        // showing any dialog.
                        if (data.getRedPacketHistory().get(i).getUserId().equals("" + ToolsUtils.getMyUserId())) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("redPacketId", data);
                            bundle.putInt("type", 1);
                            startActivity(RedPackageDetailsActivity.class, bundle);
                            return;
                        }
                    }

                    //进行判断红包类型
                    if (redPacketEntivity != null && "3".equals(redPacketEntivity.getRedPacketType())) {
                        try {
                            String strin = getResources().getString(R.string.gx_facai);
                            if (redPacketEntivity.getCommand() != null && !"".equals(redPacketEntivity.getCommand())) {
                                strin = redPacketEntivity.getCommand();
                            }
                            FaceBody faceBody = new FaceBody();
                            faceBody.setMsgString(strin);
                            faceBody.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());
                            faceBody.setMsgType("texttype");
                            faceBody.setMsgFontSize("16");
                            faceBody.setMsgColor("#666666");
                            String json = new Gson().toJson(faceBody);
                            // A failed user or group lookup is swallowed, leaving makName_ empty
                            // and the head URL empty, so the message still goes out.
                            UserEntivity userEntivity = null;
                            String makName_ = "";
                            try {
                                userEntivity = ToolsUtils.getUser();
                                ImGroupEntivity imGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, Long.parseLong(groupId));
                                if (imGroupEntivity != null && imGroupEntivity.getMarkName() != null && !imGroupEntivity.getMarkName().equals("")) {
                                    makName_ = imGroupEntivity.getMarkName();
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                            // The message id joins group, sender and time: group "10", user "7" at
                            // 1000 ms gives "2-10-7-1000"; the conversation key for the same
                            // values is "7__10".
                            ImMessage imMessage = ToolsUtils.getTbub(0, 1, 0, 21, "2-" + groupId + "-" + ToolsUtils.getMyUserId() + "-" + System.currentTimeMillis(), Long.parseLong(ToolsUtils.getMyUserId()), 2, Long.parseLong(groupId), json, 34, System.currentTimeMillis(), System.currentTimeMillis(), 0, null, ToolsUtils.getMyUserId() + "__" + groupId, 0, userEntivity != null ? userEntivity.getHeadUrl() : "", makName_);
                            SocketUtils NIOUtils = new SocketUtils();
                            NIOUtils.sendMessage(GroupNoGetRedActivity.this, imMessage, true);
                            // Sending comes before claiming; any exception in this block, such as
                            // a non-numeric groupId, skips both the send and the claim.
                            openRedPacket(uId);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                    } else if (redPacketEntivity != null && TextUtils.equals("4", redPacketEntivity.getRedPacketType())) {//进入密关
                        // The dialog's callback returns the typed answer plus two objects, and
                        // passing "4" as the third extra makes openRedPacket treat objects[0] as a
                        // Dialog and objects[1] as the hint text.
                        redDialog = MyAlertDialogManages.initShowRedPacketMT(GroupNoGetRedActivity.this, data.getRedPacket().getHeadUrl(), data.getRedPacket().getName(), redPacketEntivity.getQuestion(), data.getRedPacket().getRedPacketContent(), new MyAlertDialogManages.OnAlertOkSelectId() {
                            @Override
                            public void onOkClick(int pos, String str, Object... objects) {
                                Log.i("0605", "openRedPacket: =======0000=====1===");
                                openRedPacket(uId, str, data, objects[0], objects[1], "4");
                            }
                        });
                    } else if (redPacketEntivity != null && TextUtils.equals("5", redPacketEntivity.getRedPacketType())) {//进入翻拍
                        // Recording the tapped image and the tap time lets the generic error path
                        // reset that tile; the claim is sent with an empty answer and no extra
                        // views.
                        redDialog = MyAlertDialogManages.initShowRedPacketFP(GroupNoGetRedActivity.this, new MyAlertDialogManages.OnAlertOkImagePos() {
                            @Override
                            public void onOkImageClickForPos(ImageView img, int pos) {
                                ToolsUtils.startAnimal(img);
                                fp_anm = img;
                                starttime = System.currentTimeMillis();
                                Log.i("0605", "openRedPacket: =======0000=====2===");
                                openRedPacket(uId, "", data);

                            }
                        });
                    } else {
                        // Any other type uses the plain dialog and the single-argument overload,
                        // which shows no progress indicator and sends no answer.
                        redDialog = MyAlertDialogManages.initShowRedPacket(GroupNoGetRedActivity.this, data.getRedPacket().getHeadUrl(), data.getRedPacket().getName(), data.getRedPacket().getRedPacketContent(), data.getRedPacket().getRedPacketType(), new MyAlertDialogManages.OnAlertOkImage() {
                            @Override
                            public void onOkImageClick(ImageView iv) {
                                ToolsUtils.startAnimal(iv);
                                Log.i("0605", "openRedPacket: =======0000=====3===");
                                openRedPacket(uId);
                            }
                        });
                    }
                } else {
                    // Reached when the history is null or empty, so no check for the current user
                    // is needed before choosing the dialog.
                    Log.i("0605", "gotoreddetail: ================001==============" + redPacketEntivity.getRedPacketType());

                    //进行判断红包类型
                    if (redPacketEntivity != null && "3".equals(redPacketEntivity.getRedPacketType())) {
                        try {
                            String strin = getResources().getString(R.string.gx_facai);
                            if (redPacketEntivity.getCommand() != null && !"".equals(redPacketEntivity.getCommand())) {
                                strin = redPacketEntivity.getCommand();
                            }
                            FaceBody faceBody = new FaceBody();
                            faceBody.setMsgString(strin);
                            faceBody.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());
                            faceBody.setMsgType("texttype");
                            faceBody.setMsgFontSize("16");
                            faceBody.setMsgColor("#666666");
                            String json = new Gson().toJson(faceBody);
                            UserEntivity userEntivity = null;
                            String makName_ = "";
                            try {
                                userEntivity = ToolsUtils.getUser();
                                ImGroupEntivity imGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, Long.parseLong(groupId));
                                if (imGroupEntivity != null && imGroupEntivity.getMarkName() != null && !imGroupEntivity.getMarkName().equals("")) {
                                    makName_ = imGroupEntivity.getMarkName();
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                            ImMessage imMessage = ToolsUtils.getTbub(0, 1, 0, 21, "2-" + groupId + "-" + ToolsUtils.getMyUserId() + "-" + System.currentTimeMillis(), Long.parseLong(ToolsUtils.getMyUserId()), 2, Long.parseLong(groupId), json, 34, System.currentTimeMillis(), System.currentTimeMillis(), 0, null, ToolsUtils.getMyUserId() + "__" + groupId, 0, userEntivity != null ? userEntivity.getHeadUrl() : "", makName_);
                            SocketUtils NIOUtils = new SocketUtils();
                            NIOUtils.sendMessage(GroupNoGetRedActivity.this, imMessage, true);
                            openRedPacket(uId);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                    } else if (redPacketEntivity != null && TextUtils.equals("4", redPacketEntivity.getRedPacketType())) {//进入密关
                        redDialog = MyAlertDialogManages.initShowRedPacketMT(GroupNoGetRedActivity.this, data.getRedPacket().getHeadUrl(), data.getRedPacket().getName(), redPacketEntivity.getQuestion(), data.getRedPacket().getRedPacketContent(), new MyAlertDialogManages.OnAlertOkSelectId() {
                            @Override
                            public void onOkClick(int pos, String str, Object... objects) {
                                openRedPacket(uId, str, data, objects[0], objects[1], "4");
                            }
                        });
                    } else if (redPacketEntivity != null && TextUtils.equals("5", redPacketEntivity.getRedPacketType())) {//进入翻拍
                        redDialog = MyAlertDialogManages.initShowRedPacketFP(GroupNoGetRedActivity.this, new MyAlertDialogManages.OnAlertOkImagePos() {
                            @Override
                            public void onOkImageClickForPos(ImageView img, int pos) {
                                ToolsUtils.startAnimal(img);
                                fp_anm = img;
                                starttime = System.currentTimeMillis();
                                openRedPacket(uId, "", data);

                            }
                        });
                    } else {
                        redDialog = MyAlertDialogManages.initShowRedPacket(GroupNoGetRedActivity.this, data.getRedPacket().getHeadUrl(), data.getRedPacket().getName(), data.getRedPacket().getRedPacketContent(), data.getRedPacket().getRedPacketType(), new MyAlertDialogManages.OnAlertOkImage() {
                            @Override
                            public void onOkImageClick(ImageView iv) {
                                Log.i("0513", "onNext: ===================01==============" + System.currentTimeMillis());
                                ToolsUtils.startAnimal(iv);
                                Log.i("0513", "onNext: ===================02==============" + System.currentTimeMillis());
                                openRedPacket(uId);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * The extras describe the dialog's views: with "4" at index 2, objects[0] is the Dialog and
     * objects[1] the hint text; with an ImageView at index 2, the String cast throws, and the
     * catch stores red_open, red_beizhu and red_open_gif from indexes 0, 1 and 2.
     */
    public void openRedPacket(String uId, String answer, RedPacketHistoryEntivity data, Object... objects) {
        if (objects != null) {
            if (objects.length > 2) {
                try {
                    type = (String) objects[2];
                    if (type != null && TextUtils.equals("4", type)) {
                        reddialog = (Dialog) objects[0];
                        red_beizhu = (TextView) objects[1];
                    } else {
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
        } else {
            Log.i("0929", "onResultError: ===为啥呀=======001=========");
            reddialog = null;
            red_open = null;
            red_open_gif = null;
            red_beizhu = null;
            type = null;
        }
        // Unlike getRedPacketHistory, a missing network returns here without a toast.
        if (!ToolsUtils.currentNetState(GroupNoGetRedActivity.this)) {
            return;
        } else {
            // The value from ToolsUtils.getExtra is sent with the claim alongside the answer.
            String extra = ToolsUtils.getExtra();
            showProgress("");
            PGService.getInstance().openRedPacket(uId, ToolsUtils.getMyUserId(), answer, extra).subscribe(new AbsAPICallback<String>() {
                @Override
                protected void onResultError(ApiException e) {
                    // The server's error code chooses the outcome: 3 and 4 go to details 10 ms
                    // later (only 3 shows a toast), 6 depends on the extras, 7 reveals the hint
                    // text, 8 shows a toast, and anything else resets the tapped tile or shows a
                    // failure toast.
                    int state = e.getCode();
                    Log.i("0605", "onResultError: =======0001=======code=" + state);
                    if (redDialog != null) {
                        redDialog.dismiss();
                    }
                    if (state == 3) {//已过期
                        ToolsUtils.showToast(GroupNoGetRedActivity.this, getResources().getString(R.string.red_is_old));
                        handler.sendEmptyMessageDelayed(99, 10);
                    } else if (state == 4) {
                        handler.sendEmptyMessageDelayed(99, 10);
                    } else if (6 == state) {
                        // With more than two extras, type "4" shows the server's message, while
                        // other dialogs hide the gif and show the open image with its click
                        // removed; with two or fewer extras, the details for the current data open
                        // directly.
                        if (objects.length > 2) {
                            try {
                                type = (String) objects[2];
                                if (type != null && TextUtils.equals("4", type)) {
                                    showToast(e.getDisplayMessage());
                                    if (redDialog != null) {
                                        redDialog.dismiss();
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
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                if (red_open_gif != null) {
                                    red_open_gif.setVisibility(View.GONE);
                                }
                                if (red_open != null) {
                                    red_open.setVisibility(View.VISIBLE);
                                    red_open.setOnClickListener(null);
                                }
                            }
                        } else {
                            if (redDialog != null) {
                                redDialog.dismiss();
                            }
                            Intent intent = new Intent(GroupNoGetRedActivity.this, RedPackageDetailsActivity.class);
                            intent.putExtra("redPacketId", data);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }
                    } else if (7 == e.getCode()) {//密关错误哟
                        if (red_beizhu != null) {
                            red_beizhu.setVisibility(View.VISIBLE);
                        }
                    } else if (state == 8) {//没中奖
                        ToolsUtils.showToast(GroupNoGetRedActivity.this, "未中奖！");
                    } else {
                        // fp_anm is set only by a type "5" tap, so any other dialog that reaches
                        // this branch gets the generic failure toast.
                        if (fp_anm != null) {
                            // The reset is scheduled only when the error arrives within 1000 ms of
                            // the tap: a tap at t with an error at t+300 swaps the tile image and
                            // stops its animation at t+1300; a slower error leaves the tile as it
                            // is.
                            if (System.currentTimeMillis() - starttime < 1000) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                fp_anm.setBackgroundResource(R.mipmap.redpackte_fp_no);
                                                ToolsUtils.cleanAnimal(fp_anm);
                                            }
                                        });
                                    }
                                }, 1000);
                            }
                        } else {
                            ToolsUtils.showToast(GroupNoGetRedActivity.this, getResources().getString(R.string.open_fail));
                        }
                    }
                    // Runs for every error code, including those that also post message 99.
                    hideProgress();
                }

                @Override
                public void onNext(String result) {
                    // Success closes both dialogs and waits 2000 ms before loading the updated
                    // history and opening details.
                    Log.i("0605", "onResultError: =======0002========");
                    if (redDialog != null) {
                        redDialog.dismiss();
                    }
                    if (reddialog != null) {
                        reddialog.dismiss();
                    }
                    hideProgress();
                    handler.sendEmptyMessageDelayed(99, 2000);
                }
            });
        }
    }

    /**
     * Used by the plain and type "3" paths; it shows no progress indicator and, with the network
     * down, returns silently.
     */
    public void openRedPacket(String uId) {
        if (!ToolsUtils.currentNetState(GroupNoGetRedActivity.this)) {
            return;
        } else {
            PGService.getInstance().openRedPacket(uId, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<String>() {
                @Override
                protected void onResultError(ApiException e) {
                    int state = e.getCode();
                    if (redDialog != null) {
                        redDialog.dismiss();
                    }
                    // Codes 3 and 4 each show a toast and then open details through message 99;
                    // every other code only shows the generic failure toast.
                    if (state == 3) {//已过期
                        ToolsUtils.showToast(GroupNoGetRedActivity.this, getResources().getString(R.string.red_is_old));
                        handler.sendEmptyMessageDelayed(99, 10);
                    } else if (state == 4) {
                        ToolsUtils.showToast(GroupNoGetRedActivity.this, "您不在指定对象中，无法开启");
                        handler.sendEmptyMessageDelayed(99, 10);
                    } else {
                        ToolsUtils.showToast(GroupNoGetRedActivity.this, getResources().getString(R.string.open_fail));
                    }
                }

                @Override
                public void onNext(String result) {
                    if (redDialog != null) {
                        redDialog.dismiss();
                    }
                    // On success the details open 10 ms later, through the same reload as every
                    // other path.
                    handler.sendEmptyMessageDelayed(99, 10);
                }
            });
        }
    }

    /**
     * Message 99 is the single way to the detail screen after an open attempt: it reloads history
     * for redPacketInfo so the screen reflects the latest claims.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 99) {
                // redPacketInfo equals the uId passed into openRedPacket, because a tap passes the
                // same objects[1] value to both.
                PGService.getInstance().getRedPacketHistory(redPacketInfo, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        new ToastUtils().showSingleToast(ex.getDisplayMessage());
                        hideProgress();

                    }

                    @Override
                    public void onNext(RedPacketHistoryEntivity data) {
                        // The progress indicator is not hidden on this success path; only the
                        // error callback hides it.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("redPacketId", data);
                        bundle.putInt("type", 1);
                        startActivity(RedPackageDetailsActivity.class, bundle);
                    }
                });
            }
        }
    };

    @Override
    protected String getTitleText() {
        // Fixed title, meaning "unclaimed red packets".
        return "未领取的红包";
    }

    @Override
    public int getContentViewId() {
        // Layout inflated by the base activity; the list is shown in the list_notred RecyclerView.
        return R.layout.activity_group_noget_red;
    }
}
