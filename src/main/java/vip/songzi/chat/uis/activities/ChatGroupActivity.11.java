package vip.songzi.chat.uis.activities;

import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialcamera.internal.PlayActivity;
import com.google.gson.Gson;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.FileMsgEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.MsgEntity;
import vip.songzi.chat.entities.PathEntivity;
import vip.songzi.chat.entities.TransferEntivity;
import vip.songzi.chat.entities.VedioEntity;
import vip.songzi.chat.entities.model.LocationEntivity;
import vip.songzi.chat.uis.adapters.ChatGroupOwnerRecyclerAdapter;
import vip.songzi.chat.uis.adapters.ChatGroupRecyclerAdapter;
import vip.songzi.chat.uis.beans.FriendmpBean;
import vip.songzi.chat.uis.widgets.pulltorefresh.WrapContentLinearLayoutManager;
import vip.songzi.chat.utils.HttpAssist;
import vip.songzi.chat.utils.MyDialog;
import vip.songzi.chat.utils.ToolsUtils;

public class ChatGroupActivity extends ChatGroupBaseActivity implements ChatGroupRecyclerAdapter.IItemHeadImageClickBack,
        TextWatcher, View.OnLayoutChangeListener{

    TextView cancel;
    private ChatGroupOwnerRecyclerAdapter chatGroupOwnerRecyclerAdapter;
    private FileMsgEntivity fileMsgEntivity;
    private AnimatorSet set;
    private long id;
    private String transFromId = "";
    private String redPackageId;
    RecyclerView pulltorefreshrecyclerview_top;
    private SendMessageHandler sendMessageHandler;
    private LinearLayout ll_add_email;
    private LinearLayout ll_add_photo;
    private TextView tv_more_cancle;
    private List<ImMessage> ownerMessage = new ArrayList<>();
    private List<ImMessage> addMessage = new ArrayList<>();
    String content = "";
    int i = 0;
    String filePath = "";

    /**
     * Builds the top list of the creator's messages in this group. The adapter and its listeners
     * are attached before the async load, so clicks work as soon as rows appear.
     */
    private void initOwnerTop() {
        chatGroupOwnerRecyclerAdapter = new ChatGroupOwnerRecyclerAdapter(this, ownerMessage, null);

        initOwnerTopAdapterListener();

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        pulltorefreshrecyclerview_top.setLayoutManager(layoutManager);
        pulltorefreshrecyclerview_top.setAdapter(chatGroupOwnerRecyclerAdapter);
        // The database query runs on the IO pool. Only the adapter refresh goes back to the UI
        // thread.
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                List<ImMessage> mMessageList;
                String uniqueness = fromid + "__" + destid;
                // The group creator sees every message sent from or to the creator id. Any other
                // member sees only the messages addressed to the creator id. Both queries are
                // limited to this chat's uniqueness key, which is fromid, "__", then destid.
                if (TextUtils.equals(ToolsUtils.getMyUserId(), mGroupEntivity.getCreaterId() + "")) {
                    mMessageList = ImMessage.find(ImMessage.class, "uniqueness=? and (fromid=? or destid=?)",
                            uniqueness, mGroupEntivity.getCreaterId() + "", mGroupEntivity.getCreaterId() + "");
                } else {
                    mMessageList = ImMessage.find(ImMessage.class, "uniqueness=? and destid=?",
                            uniqueness, mGroupEntivity.getCreaterId() + "");
                }
                // With no rows found, the method returns early. The list and image maps stay as
                // they were and the adapter gets no notify.
                if (mMessageList == null || mMessageList.size() <= 0) {
                    return;
                }
                // ownerMessage is changed on the IO thread while the adapter already holds it. The
                // adapter only hears of it through the delayed notify below, so until then its
                // cached count can differ from the list.
                ownerMessage.clear();
                ownerMessage.addAll(mMessageList);
                for (int i = 0; i < ownerMessage.size(); i++) {
                    // type 3: image message
                    if (ownerMessage.get(i).getMessageType() == 3) {
                        // imageList2 is only appended to and never cleared here, so a second call
                        // adds the same urls again and shifts every index after them.
                        imageList2.add(ownerMessage.get(i).getFileUrl());
                        // Every hit stores the current list size minus one as the key, not the
                        // image's own index i. This loop runs after the whole list is filled, so
                        // all images land under one key, the last row. The value is the image's
                        // index in imageList2.
                        imagePosition2.put(ownerMessage.size() - 1, imageList2.size() - 1);
                    }
                }
                chatGroupOwnerRecyclerAdapter.setImageList(imageList2);
                chatGroupOwnerRecyclerAdapter.setImagePosition(imagePosition2);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The 200 ms delay holds the notify back until the list and image maps
                            // are set. It also gives the RecyclerView time to lay out first.
                            pulltorefreshrecyclerview_top.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    chatGroupOwnerRecyclerAdapter.notifyDataSetChanged();
                                }
                            }, 200);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });

    }

    /**
     * Wires up the click handlers for the creator message list. Positions given by the adapter are
     * indexes into ownerMessage.
     */
    private void initOwnerTopAdapterListener() {
        if (chatGroupOwnerRecyclerAdapter != null) {
            chatGroupOwnerRecyclerAdapter.setRedPacketListener(new ChatGroupOwnerRecyclerAdapter.RedPacketOnClick() {
                @Override
                public void redOnClick(ImMessage imMessage, int implementMode) {
                    String redPackageJsonStr = imMessage.getContent();
                    Bundle bundle = new Bundle();
                    // Modes 0 and 1 both read a red packet id and call getUserAuth with kind 0.
                    // Mode 2 is a transfer and mode 6 uses kind 2. Mode 3 opens the confirm screen
                    // directly. Modes 4 and 5 do nothing.
                    switch (implementMode) {
                        case 0: {
                            redPackageId = ToolsUtils.getRedPacketInfo(redPackageJsonStr);
                            getUserAuth(0, imMessage, redPackageId);
                        }
                        break;
                        case 1: {
                            redPackageId = ToolsUtils.getRedPacketInfo(redPackageJsonStr);
                            getUserAuth(0, imMessage, redPackageId);
                        }
                        break;
                        case 2: {
                            // The sender id is kept in a field for the auth step that follows.
                            transFromId = imMessage.getFromid() + "";
                            TransferEntivity transfer = ToolsUtils.getTransfer(redPackageJsonStr);
                            // A transfer sent to someone else is refused only when its destId is
                            // present and not empty. With no destId, anyone may go ahead to the
                            // auth step.
                            if (transfer != null && transfer.getDestId() != null && !TextUtils.isEmpty(transfer.getDestId())
                                    && !transfer.getDestId().equals(ToolsUtils.getMyUserId())) {
                                showToast("您不是收款人！");
                                return;

                            }
                            getUserAuth(1, imMessage);

                        }
                        break;
                        case 3: {
                            String transferID = ToolsUtils.getTransferInfo(redPackageJsonStr);
                            bundle.putString("transferId", transferID);
                            bundle.putInt("type", 0);
                            startActivity(AffirmReceiveTransferActivity.class, bundle);
                        }
                        break;
                        case 4: {
                        }
                        break;
                        case 5: {
                        }
                        break;
                        case 6: {
                            getUserAuth(2, imMessage);
                        }
                        break;
                    }
                }
            });
            chatGroupOwnerRecyclerAdapter.setFanYiListener(new ChatGroupOwnerRecyclerAdapter.FanYiOnClick() {
                @Override
                public void fanYiOnClick(String result, int postion, int type) {
                    // Type 0 asks for a translation, with mode 1 for this list. Type 1 shows the
                    // translation and any other type hides it. The flag is a string, "1" or "0".
                    if (type == 0) {
                        getFanYi(result, postion, 1);
                    } else {
                        ImMessage message = ownerMessage.get(postion);
                        if (1 == type) {
                            message.setIsShowFY("1");
                        } else {
                            message.setIsShowFY("0");
                        }
                        ownerMessage.set(postion, message);
                        // What 19 means is decided in SendMessageHandler. Here it only asks for a
                        // redraw after the flag changes.
                        sendMessageHandler.sendEmptyMessage(19);
                    }

                }
            });
            chatGroupOwnerRecyclerAdapter.setOnclickDownloadListenler(new ChatGroupOwnerRecyclerAdapter.OnclickDownloadListenler() {
                @Override
                public void clickDown(final int desitionPostion, int type) {
                    switch (type) {
                        case 25:
                            // Type 25 opens a file that is already downloaded. A null intent means
                            // the local file is gone, so the user sees a toast.
                            Intent intent = ToolsUtils.openFile(ownerMessage.get(desitionPostion).getFilePath());
                            if (intent != null) {
                                startActivity(intent);
                            } else {
                                showToast(getString(R.string.fileisdelete));
                            }
                            break;
                        case 26:
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(ChatGroupActivity.this);
                            builder1.setTitle(getResources().getString(R.string.tip_down));
                            builder1.setMessage(getResources().getString(R.string.start_down_file));
                            builder1.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            builder1.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {

                                    // The row is read again from the database by id, so the stored
                                    // JSON content is used, not the copy in memory.
                                    final ImMessage imMessage = ImMessage.findById(ImMessage.class, ownerMessage.get(desitionPostion).getId());
                                    String content = imMessage.getContent();
                                    final Gson gson = new Gson();
                                    final FileMsgEntivity fileMsgEntivity = gson.fromJson(content, FileMsgEntivity.class);
                                    final String fileUrl = fileMsgEntivity.getFileUrl();
                                    // With a null fileUrl the confirm button does nothing at all.
                                    if (fileUrl != null) {
                                        // If the file is not there yet, it is downloaded on the IO
                                        // pool. The row is marked finished only after fileDown
                                        // returns, and handler code 223 then asks the UI to
                                        // update.
                                        if (!ToolsUtils.isExsite(fileUrl)) {
                                            ThreadManager.getIO().execute(new Runnable() {

                                                @Override
                                                public void run() {
                                                    String path = HttpAssist.fileDown(fileUrl, 0, imMessage.getMsgId());
                                                    fileMsgEntivity.setFilished(true);
                                                    fileMsgEntivity.setFileUrl(fileUrl);
                                                    String save = gson.toJson(fileMsgEntivity);
                                                    ownerMessage.get(desitionPostion).setFilePath(path);
                                                    ownerMessage.get(desitionPostion).setContent(save);
                                                    imMessage.setFilePath(path);
                                                    imMessage.setContent(save);
                                                    // Both the in-memory row and the database row get
                                                    // the same path and content. This keeps the list and
                                                    // later reloads the same.
                                                    imMessage.save();
                                                    sendMessageHandler.sendEmptyMessage(223);
                                                }
                                            });

                                        } else {
                                            // If the file already exists, no download runs. The
                                            // row is only marked finished, saved and redrawn at
                                            // once on the UI thread.
                                            fileMsgEntivity.setFilished(true);
                                            String fileMsgstring = gson.toJson(fileMsgEntivity, FileMsgEntivity.class);
                                            imMessage.setContent(fileMsgstring);
                                            ownerMessage.get(desitionPostion).setContent(fileMsgstring);
                                            imMessage.save();
                                            chatGroupOwnerRecyclerAdapter.notifyDataSetChanged();
                                            sendMessageHandler.sendEmptyMessage(0x1111);
                                        }
                                    }
                                }
                            });
                            builder1.create().show();
                            break;
                        case 27:
                            String videoPath;

                            ImMessage messege = ownerMessage.get(desitionPostion);
                            String pathContent = messege.getFilePath();
                            Gson gsonString = new Gson();
                            // For video rows, filePath holds JSON for a PathEntivity, not a plain
                            // path.
                            PathEntivity pathEntivity = gsonString.fromJson(pathContent, PathEntivity.class);
                            // prefer the local copy when it still exists, else the remote url
                            if (pathEntivity != null && pathEntivity.getVideoPath() != null && pathEntivity.getVideoPath().contains("storage")) {
                                File file = new File(pathEntivity.getVideoPath());
                                if (file.exists()) {
                                    videoPath = pathEntivity.getVideoPath();
                                } else {
                                    String vedioString = messege.getContent();
                                    VedioEntity vedioEntity = gsonString.fromJson(vedioString, VedioEntity.class);
                                    videoPath = vedioEntity.getVedioUrl();
                                }
                            } else {
                                String vedioString = messege.getContent();
                                VedioEntity vedioEntity = gsonString.fromJson(vedioString, VedioEntity.class);
                                videoPath = vedioEntity.getVedioUrl();
                            }
                            Bundle bundleVedio = new Bundle();
                            bundleVedio.putString("videoUrl", videoPath);
                            ChatGroupActivity.this.startActivity(PlayActivity.class, bundleVedio);
                            break;
                        case 28:
                            // Type 28 always plays from the remote url and never checks for a
                            // local copy.
                            String vedioString = ownerMessage.get(desitionPostion).getContent();
                            final Gson vedioGson = new Gson();
                            VedioEntity vedioEntity = vedioGson.fromJson(vedioString, VedioEntity.class);
                            String videoUrl = vedioEntity.getVedioUrl();
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("videoUrl", videoUrl);
                            ChatGroupActivity.this.startActivity(PlayActivity.class, bundle1);
                            break;
                    }
                }
            });
        }

        // The calls from here on sit outside the null check above. They assume initOwnerTop has
        // already created the adapter.
        chatGroupOwnerRecyclerAdapter.setOnlongclicklistenler(new ChatGroupOwnerRecyclerAdapter.onLongClickMsgListenler() {
            @Override
            public void longClick(View v, int longClickPostion, int messageType) {
            }
        });

        chatGroupOwnerRecyclerAdapter.setOnTouchUplistener(new ChatGroupOwnerRecyclerAdapter.OnTouchUplistener() {
            @Override
            public void onTouchup(int musicPostion) {
            }
        });

        chatGroupOwnerRecyclerAdapter.setOnReadAiteListenler(new ChatGroupOwnerRecyclerAdapter.onReadAiteListenler() {
            @Override
            public void isRead(ImMessage ownerMessage) {
            }
        });

        chatGroupOwnerRecyclerAdapter.setSendErrorListener(new ChatGroupOwnerRecyclerAdapter.SendErrorListener() {
            @Override
            public void onClick(int errorMsgId) {
            }
        });

        chatGroupOwnerRecyclerAdapter.setVoiceIsReadListener(new ChatGroupOwnerRecyclerAdapter.VoiceIsRead() {
            @Override
            public void voiceOnClick(int msgId) {
            }
        });

    }

    /**
     * A bottom sheet for exporting the chosen messages. Both actions close the dialog before they
     * start.
     */
    private void showMore() {
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        LayoutInflater inflater = LayoutInflater.from(this);
        View inflate = inflater.inflate(R.layout.dialog_more_layout, null);
        tv_more_cancle = (TextView) inflate.findViewById(R.id.tv_more_cancle);
        ll_add_email = (LinearLayout) inflate.findViewById(R.id.ll_add_email);
        ll_add_photo = (LinearLayout) inflate.findViewById(R.id.ll_add_photo);
        //将布局设置给dialog
        dialog.setContentView(inflate);
        //获取当前Activity所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 20;//设置Dialog距离底部的距离
        // The width is 90% of the screen width, by integer math. For example, 1080 / 10 * 9 gives
        // 972.
        lp.width = MyDialog.getScreenWidth(this) / 10 * 9;
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        dialog.show();//显示对话框
        tv_more_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        ll_add_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                sendEmail();
            }
        });
        ll_add_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                saveToAlbum();
            }
        });

    }

    /**
     * Exports the chosen messages (addMessage) as one multi-attachment email. Images go in as
     * attachments, videos as url lines, and everything else as text through setEmail.
     */
    private void sendEmail() {
        try {
            StringBuffer emailString = new StringBuffer();
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
            ArrayList<Uri> imageUris = new ArrayList<>();

            for (int i = 0; i < addMessage.size(); i++) {
                // type 3: image, type 30: video
                if (addMessage.get(i).getMessageType() == 3) {
                    // For image messages the content is taken as a uri string and attached as it
                    // is.
                    Uri uri = Uri.parse(addMessage.get(i).getContent());
                    imageUris.add(uri);
                } else if (addMessage.get(i).getMessageType() == 30) {
                    VedioEntity vedio = new Gson().fromJson(addMessage.get(i).getContent(), VedioEntity.class);
                    emailString.append("\n" + getString(R.string.video_path) + vedio.getVedioUrl() + "\n");
                } else {
                    setEmail(addMessage.get(i), emailString);
                }
            }

            emailIntent.putExtra(Intent.EXTRA_TEXT, emailString.toString());
            //邮件标题
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.chat_history));
            emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            emailIntent.setType("image/*");
            emailIntent.setType("message/rfc822");
            startActivity(Intent.createChooser(emailIntent, "Choose Email Client"));
            // The chooser is only started, not waited on, so the selection is cleared while the
            // email app is still open.
            recoveryInterface();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one message as a sender-and-time header line followed by a body line. Types 4 and 29
     * show the file name or address in brackets. Types 17, 18, 40 and 31 show a fixed label and 16
     * shows the audio label. Type 28 shows a contact card name, and any other type is read as
     * MsgEntity text.
     */
    public void setEmail(ImMessage entivity, StringBuffer emailString) {
        try {
            emailString.append("\n" + entivity.getFromname());
            emailString.append(" " + ToolsUtils.getTime(entivity.getSendTime() + "", null) + "\n");
            if (entivity.getMessageType() == 4) {
                FileMsgEntivity entity = new Gson().fromJson(entivity.getContent(), FileMsgEntivity.class);
                emailString.append("[" + entity.getFileName() + "]");

            } else if (entivity.getMessageType() == 29) {
                LocationEntivity locEntivity = new Gson().fromJson(entivity.getContent(), LocationEntivity.class);
                emailString.append("[" + locEntivity.getAddr() + "]");

            } else if (entivity.getMessageType() == 17 || entivity.getMessageType() == 18 ||
                    entivity.getMessageType() == 40) {
                emailString.append("[" + getString(R.string.application_message) + "]");
            } else if (entivity.getMessageType() == 16) {
                emailString.append(getString(R.string.msg_tip_audio));
            } else if (entivity.getMessageType() == 28) {
                String friendString = entivity.getContent();
                final Gson audioBean = new Gson();
                FriendmpBean friendmpBean = audioBean.fromJson(friendString, FriendmpBean.class);
                emailString.append("[" + getString(R.string.message_mingpai) + friendmpBean.getNickName() + "]");
            } else if (entivity.getMessageType() == 31) {
                emailString.append("[" + getString(R.string.application_message) + "]");
            } else {
                String valueString = entivity.getContent();
                Gson gson = new Gson();
                MsgEntity prMessageBean = gson.fromJson(valueString, MsgEntity.class);
                emailString.append(prMessageBean.getMsgString());
            }
            emailString.append("\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Saves only when every chosen message is an image (3) or a video (30). One other type blocks
     * the whole save and shows a toast instead.
     */
    private void saveToAlbum() {
        boolean isJustImageAndVedio = true;
        for (int i = 0; i < addMessage.size(); i++) {
            if (addMessage.get(i).getMessageType() != 3 && addMessage.get(i).getMessageType() != 30) {
                isJustImageAndVedio = false;
            }
        }
        if (!isJustImageAndVedio) {
            showToast(getString(R.string.save_photo_album));
        } else {
            // An empty selection passes the type check, skips the loop, and still shows the
            // success toast.
            if (addMessage != null && addMessage.size() > 0) {
                for (int i = 0; i < addMessage.size(); i++) {
                    if (addMessage.get(i).getMessageType() == 3) {
                        GlideUtils.loadImageAndSave(this, addMessage.get(i).getContent(),
                                new GlideUtils.Listener() {
                                    @Override
                                    public void OnSuccess(String path) {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                        intent.setData(Uri.fromFile(new File(path)));
                                        // After each image is saved, the media scanner is told
                                        // about the new file so it shows in the gallery.
                                        sendBroadcast(intent);
                                    }

                                    @Override
                                    public void OnError() {
                                    }
                                });
                    } else if (addMessage.get(i).getMessageType() == 30) {
                        keepVideo(addMessage.get(i).getContent());
                    }
                }
            }
            // Success is shown at once, while image saves are still running in the background. A
            // failed save gives no feedback, since OnError is empty.
            showToast(getResources().getString(R.string.save_success));
            recoveryInterface();
        }
    }
}
