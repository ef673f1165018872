/*
 * Lets the user pick messages from one locally stored conversation as evidence and hands the
 * selection back to the screen that started it. start launches it for a result with a peer id and
 * a group flag. initViewsm reads those extras, loads the matching ImMessage rows, keeps only a
 * fixed set of message types and shows them through a ChatEvidenceRecyclerAdapter. The ok button
 * joins the flagged messages into one string and finishes with result code 10. Taps on red packet
 * or transfer items call PGService to fetch or open a packet, then show a dialog or a detail
 * screen; redDialog carries the open dialog between those calls.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.data.safe.MD5;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.RedPacketHistoryEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.ChatEvidenceRecyclerAdapter;
import vip.songzi.chat.uis.dialogs.MyAlertDialogManages;
import vip.songzi.chat.utils.ToolsUtils;

public class ChatHistoryEvidenceActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    private PGService mPGservice;
    private static final String TAG = ChatHistoryEvidenceActivity.class.getSimpleName();
    /**
     * Group flag taken from the launching intent, defaulting to 1 when the extra is absent. A
     * value of 1 selects the single-underscore lookup key, and 2 sends case 0 red packet taps
     * through gotoreddetail.
     */
    private int isGroup = 1;
    private String uid;
    /**
     * Id parsed by ToolsUtils.getRedPacketInfo from the content of the last tapped message. It is
     * set on every adapter tap, including transfer taps that do not use it.
     */
    private String redPackageId;

    /**
     * Request code used by start. The caller gets result code 10 from the ok button, not this
     * value.
     */
    public static final int RESULT_HISTORY_EVIDENCE = 1001;
    TextView ok;
    /**
     * Red packet dialog that is currently shown. It is kept so openRedPacket can dismiss it after
     * a successful open, and it is replaced each time a new dialog is built.
     */
    private Dialog redDialog;
    RecyclerView pullList;
    private ChatEvidenceRecyclerAdapter tbAdapter;
    /**
     * Filtered messages that back the adapter. The ok handler reads the selection from the
     * isShowFY value on these same objects.
     */
    private List<ImMessage> datas;

    /**
     * Launches this screen for a result from the given activity. The uid and isGroup extras it
     * sets are the ones getPassData reads back.
     */
    public static void start(Activity fragment, String uid, int isGroup) {
        Intent intent = new Intent(fragment, ChatHistoryEvidenceActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("isGroup", isGroup);
        fragment.startActivityForResult(intent, RESULT_HISTORY_EVIDENCE);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat_history_evidence;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.chat_history);
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Delegates all view setup to initViewsm.
        initViewsm();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters here. getPassData must fill uid and isGroup before getMsgHistory builds its
     * lookup key, and initNeedData must bind pullList before getMsgHistory sets its layout
     * manager.
     */
    protected void initViewsm() {
        mPGservice = PGService.getInstance();
        ((ImageView) findViewById(R.id.pre_v_back)).setOnClickListener(this);
        ok = (TextView) findViewById(R.id.ok);
        ok.setVisibility(View.VISIBLE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                String select = "";
                int selectNum = 0;
                // Each message whose isShowFY is "1" adds its toString plus a comma. For example,
                // two flagged messages A and B give "A,B," and a count of 2. With no data, both
                // extras are still sent, as "" and 0.
                if (datas != null && datas.size() > 0) {
                    for (int j = 0; j < datas.size(); j++) {
                        if (datas.get(j).getIsShowFY() != null && "1".equals(datas.get(j).getIsShowFY())) {
                            Log.i(TAG, "onClick: =====证据=====" + datas.get(j).toString());
                            select += datas.get(j).toString() + ",";
                            selectNum++;
                        }
                    }
                    // Drops only the single trailing comma left by the loop. When nothing was
                    // flagged the string stays empty.
                    select = select.endsWith(",") ? select.substring(0, select.length() - 1) : select;
                    i.putExtra("select", select);
                    i.putExtra("selectNum", selectNum);
                } else {
                    i.putExtra("select", select);
                    i.putExtra("selectNum", selectNum);
                }

                // Finishes with result code 10 whether or not anything was selected.
                setResult(10, i);
                finish();
            }
        });
        getPassData();
        initNeedData();
        getMsgHistory();
    }

    private void initNeedData() {
        pullList = (RecyclerView) findViewById(R.id.content_lv);
    }

    /**
     * A missing isGroup extra falls back to 1, the same as the field default.
     */
    private void getPassData() {
        Intent it = getIntent();
        uid = it.getStringExtra("uid");
        isGroup = it.getIntExtra("isGroup", 1);
    }

    /**
     * Reads the stored conversation, whose uniqueness key is the current user id and uid joined by
     * "_" when isGroup is 1 and by "__" otherwise. It keeps only the listed types, attaches the
     * adapter and wires its callbacks.
     */
    private void getMsgHistory() {
        datas = new ArrayList<>();
        List<ImMessage> imMessages = null;
        int type;
        pullList.setLayoutManager(new LinearLayoutManager(this));
        String myUserId = ToolsUtils.getMyUserId();
        if (isGroup == 1) {
            imMessages = ImMessage.find(ImMessage.class, "uniqueness=?", myUserId + "_" + uid);
        } else {
            imMessages = ImMessage.find(ImMessage.class, "uniqueness=?", myUserId + "__" + uid);
        }
        if (imMessages != null && imMessages.size() > 0) {
            for (int i = 0; i < imMessages.size(); i++) {
                type = imMessages.get(i).getType();
                // only these message types can be picked as evidence
                switch (type) {
                    case 0:
                    case 2:
                    case 4:
                    case 6:
                    case 10:
                    case 11:
                    case 16:
                    case 18:
                    case 20:
                    case 22:
                    case 26:
                    case 28:
                    case 29:
                    case 34:
                    case 36:
                    case 38:
                    case 101:
                    case 103:
                        datas.add(imMessages.get(i));
                        break;
                    default:
                        break;
                }
            }
        }
        // Every callback wired here except the red packet one has an empty body, so those taps do
        // nothing on this screen.
        tbAdapter = new ChatEvidenceRecyclerAdapter(this, datas, new ChatEvidenceRecyclerAdapter.OnreadMsgListenler() {
            @Override
            public void sendread(List<String> msgids) {

            }
        }, new ChatEvidenceRecyclerAdapter.OnlongclickMsgListenler() {
            @Override
            public void msgLongClick(int longClickposition, int type, View v) {
            }

        });
        tbAdapter.setOnclickDownloadListenler(new ChatEvidenceRecyclerAdapter.OnclickDownloadListenler() {
            @Override
            public void clickDown(int position, int type) {
            }
        });
        tbAdapter.setFanYiListener(new ChatEvidenceRecyclerAdapter.FanYiOnClick() {
            @Override
            public void fanYiOnClick(String str, int i, int type) {
            }
        });
        tbAdapter.setHeadUserListener(new ChatEvidenceRecyclerAdapter.HeadUserOnClick() {

            @Override
            public void detailsOnClick(int position, int type) {
            }
        });
        tbAdapter.setImessageOnlongClickListener(new ChatEvidenceRecyclerAdapter.ImessageOnlongClick() {

            @Override
            public void longClickMessage(int position, int type) {
            }
        });
        tbAdapter.setOnlongclickMsgListenler(new ChatEvidenceRecyclerAdapter.OnlongclickMsgListenler() {

            @Override
            public void msgLongClick(int longClickposition, int type, View v) {
            }
        });
        tbAdapter.setOnStartplayVoice(new ChatEvidenceRecyclerAdapter.onStartplayVoice() {

            @Override
            public void onclickvoice(int position) {
            }
        });
        tbAdapter.setOnreadmsgListenler(new ChatEvidenceRecyclerAdapter.OnreadMsgListenler() {

            @Override
            public void sendread(List<String> msgids) {
            }
        });
        tbAdapter.setOnTouchUplistener(new ChatEvidenceRecyclerAdapter.OnTouchUplistener() {

            @Override
            public void onTouchup(int type) {
            }
        });

        pullList.setAdapter(tbAdapter);
        // Collects an image source for each type 3 item. A non-empty file path wins, then a
        // non-null file URL, then the message content.
        if (datas != null && datas.size() > 0) {
            ArrayList<String> urls = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getType() == 3) {
                    ImMessage imMessage = datas.get(i);
                    String urlstring = "";
                    if (imMessage.getFilePath() != null && !imMessage.getFilePath().equals("")) {
                        urlstring = imMessage.getFilePath();
                    } else {
                        if (imMessage.getFileUrl() != null) {
                            urlstring = imMessage.getFileUrl();
                        } else {
                            urlstring = imMessage.getContent();
                        }
                    }
                    urls.add(urlstring);
                }
            }
            tbAdapter.setImageList(urls);
        }
        // The tap type picks the action. Type 0 checks the network and fetches the packet history.
        // Type 1 fetches it and opens the details screen directly. Type 2 opens the transfer
        // screen for a result. Type 3 opens it without one.
        tbAdapter.setRedPacketListener(new ChatEvidenceRecyclerAdapter.RedPacketOnClick() {
            @Override
            public void redOnClick(ImMessage imMessage, int type) {
                String data = imMessage.getContent();
                Bundle bundle = new Bundle();
                redPackageId = ToolsUtils.getRedPacketInfo(data);
                switch (type) {
                    case 0:
                        // With no network the tap is ignored silently; currentNetState is trusted
                        // to report it.
                        if (ToolsUtils.currentNetState(ChatHistoryEvidenceActivity.this))
                            getRedPacketHistory(redPackageId);
                        break;
                    case 1:
                        // The progress indicator is hidden in both the error and the success
                        // callback, so it does not stay on screen after either outcome.
                        showProgress(getResources().getString(R.string.now_open));
                        mPGservice.getRedPacketHistory(redPackageId, ToolsUtils.getMyUserId()).subscribe(new
                                AbsAPICallback<RedPacketHistoryEntivity>() {
                            @Override
                            protected void onResultError(ApiException ex) {
                                hideProgress();
                                showToast(getResources().getString(R.string.net_error));
                            }

                            @Override
                            public void onNext(RedPacketHistoryEntivity redPacketHistoryEntivity) {
                                hideProgress();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("redPacketId", redPacketHistoryEntivity);
                                bundle.putInt("type", 0);
                                startActivity(RedPackageDetailsActivity.class, bundle);
                            }
                        });
                        break;
                    case 2:
                        bundle.putString("transferId", ToolsUtils.getTransferInfo(data));
                        bundle.putInt("type", 1);
                        // Uses type 1 and waits for a result under RESULT_TRANSFER_GET, while case
                        // 3 uses type 0 and does not wait.
                        startActivityForResult(AffirmReceiveTransferActivity.class, RESULT_TRANSFER_GET, bundle);
                        break;
                    case 3:
                        bundle.putString("transferId", ToolsUtils.getTransferInfo(data));
                        bundle.putInt("type", 0);
                        startActivity(AffirmReceiveTransferActivity.class, bundle);
                        break;
                }
            }
        });
    }

    private void gotoreddetail(final RedPacketHistoryEntivity redPacketHistoryEntivity,final String uId) {
        // A null packet or a status of "3" goes straight to the overtime toast. Any other status
        // goes on to the history checks.
        if (redPacketHistoryEntivity.getRedPacket() != null && !"3".equals(redPacketHistoryEntivity.getRedPacket().getStatus())) {
            // redPacketCount is a string, so the history size is turned into text before it is
            // compared. A null history list skips this branch and reaches the open dialog below.
            if (redPacketHistoryEntivity.getRedPacketHistory() != null && redPacketHistoryEntivity.getRedPacket().getRedPacketCount().equals(redPacketHistoryEntivity.getRedPacketHistory().size() + "")) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("redPacketId", redPacketHistoryEntivity);
                bundle.putInt("type", 1);
                startActivity(RedPackageDetailsActivity.class, bundle);
            } else if (redPacketHistoryEntivity.getRedPacketHistory() != null && redPacketHistoryEntivity.getRedPacketHistory().size() != 0) {
                for (int j = 0; j < redPacketHistoryEntivity.getRedPacketHistory().size(); j++) {
                    // The current user id is turned into text to match the String user id on each
                    // history entry. The first match opens the details screen and returns, so no
                    // dialog is built.
                    if (redPacketHistoryEntivity.getRedPacketHistory().get(j).getUserId().equals(ToolsUtils.getMyUserId() + "")) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("redPacketId", redPacketHistoryEntivity);
                        bundle.putInt("type", 1);
                        startActivity(RedPackageDetailsActivity.class, bundle);
                        return;
                    }


                } //                 打开红包需要数据:name,发红包头像,红包内容,
                // Built only when the history is non-empty and the current user is not in it.
                // Tapping the dialog's image animates it before openRedPacket is called with the
                // id passed in.
                redDialog = MyAlertDialogManages.initShowRedPacket(this, redPacketHistoryEntivity.getRedPacket()
                        .getHeadUrl(), redPacketHistoryEntivity.getRedPacket().getName(), redPacketHistoryEntivity.getRedPacket
                        ().getRedPacketContent(), redPacketHistoryEntivity.getRedPacket().getRedPacketType(), new MyAlertDialogManages.OnAlertOkImage() {
                    @Override
                    public void onOkImageClick(ImageView okImageView) {
                        ToolsUtils.startAnimal(okImageView);
                        openRedPacket(uId);
                    }
                });


            } else
                 {
                // Null or empty history. The dialog opens the packet without the animation used in
                // the branch above.
                redDialog = MyAlertDialogManages.initShowRedPacket(this, redPacketHistoryEntivity.getRedPacket()
                        .getHeadUrl(), redPacketHistoryEntivity.getRedPacket().getName(), redPacketHistoryEntivity.getRedPacket
                        ().getRedPacketContent(), redPacketHistoryEntivity.getRedPacket().getRedPacketType(), new MyAlertDialogManages.OnAlertOkImage() {
                    @Override
                    public void onOkImageClick(ImageView okImageView) {
                        openRedPacket(uId);
                    }
                });

                       }
        } else {
            showToast(getResources().getString(R.string.red_package_already_overtime));
        }

    }

    /**
     * Fetches the packet history and then routes it. With isGroup 2 it goes through gotoreddetail;
     * any other value takes the status checks below. Errors show the server's display message.
     */
    public void getRedPacketHistory(final String redPacketId) {
        mPGservice.getRedPacketHistory(redPacketId, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(RedPacketHistoryEntivity redPacketHistoryEntivity) {
                Log.i(TAG, "onNext: ------呵呵----isGroup=" + isGroup);
                if (isGroup == 2) { //如果是群聊
                    gotoreddetail(redPacketHistoryEntivity,redPacketId);
                } else { //如果是单聊

                    // Status "1" shows the open dialog, status "2" opens the details screen with
                    // type 0, and anything else or a null packet shows the overtime toast. The
                    // dialog's name comes from the friend found by uid, so uid must parse as a
                    // long on this path.
                    if (redPacketHistoryEntivity.getRedPacket() != null && "1".equals(redPacketHistoryEntivity.getRedPacket().getStatus())) {
                        Log.i(TAG, "onNext: ----002--呵呵----isGroup=" + isGroup);
                        // 打开红包需要数据:name,发红包头像,红包内容,
                        redDialog = MyAlertDialogManages.initShowRedPacket(ChatHistoryEvidenceActivity.this, redPacketHistoryEntivity.getRedPacket()
                                .getHeadUrl(), ToolsUtils.getNick(ToolsUtils.getMyFriendForId(Long.parseLong(uid))), redPacketHistoryEntivity.getRedPacket().getRedPacketContent(), redPacketHistoryEntivity.getRedPacket().getRedPacketType(), new MyAlertDialogManages.OnAlertOkImage() {
                            @Override
                            public void onOkImageClick(ImageView okImageView) {
                                openRedPacket(redPacketId);
                            }
                        });
                    } else if (redPacketHistoryEntivity.getRedPacket() != null && "2".equals(redPacketHistoryEntivity.getRedPacket().getStatus())) {
                        //跳转 详情
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("redPacketId", redPacketHistoryEntivity);
                        bundle.putInt("type", 0);
                        startActivity(RedPackageDetailsActivity.class, bundle);

                    } else {
                        //已过期
                        showToast(getString(R.string.red_package_already_overtime));
                    }
                }
            }
        });

    }

    /**
     * Opens the packet on the server, then fetches its history again to show the details screen.
     * With no network it returns without any message, and each failing call shows its own error
     * toast.
     */
    public void openRedPacket(final String redPacketId) {
        if (!ToolsUtils.currentNetState(ChatHistoryEvidenceActivity.this)) return;
        mPGservice.openRedPacket(redPacketId, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<String>() {

            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(String s) {
                // redDialog may still be null if the open was started by a path that built no
                // dialog, so it is checked first.
                if (redDialog != null) {
                    redDialog.dismiss();
                }
                // This second fetch runs only after a successful open, so the details screen
                // reflects the user's own claim.
                mPGservice.getRedPacketHistory(redPacketId, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(RedPacketHistoryEntivity packetHistoryEntivity) {
                        // A null history result shows nothing and gives no message.
                        if (packetHistoryEntivity != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("redPacketId", packetHistoryEntivity);
                            bundle.putInt("type", 0);
                            startActivity(RedPackageDetailsActivity.class, bundle);
                        }
                    }
                });
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the back arrow is routed here; the ok button has its own listener.
        int viewId = v.getId();
        if (viewId == R.id.pre_v_back) {
            finish();
        }
    }

    /**
     * Joins a fixed leading string, the amount, the current user id and a fixed trailing string,
     * then returns the MD5 digest of that text from MD532.
     */
    private String getMd5Text(String money) {
        String text = "YOUR_APP_ID" + money + ToolsUtils.getMyUserId() + "YOUR_SECRET_KEY";
        return MD5.MD532(text);
    }

    /**
     * Request code for the transfer screen opened from case 2 of the red packet listener.
     */
    private static final int RESULT_TRANSFER_GET = 103;

}
