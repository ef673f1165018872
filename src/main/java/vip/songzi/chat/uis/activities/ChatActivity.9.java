package vip.songzi.chat.uis.activities;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.ActivityUtil;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.toast.ToastUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import vip.songzi.chat.R;
import vip.songzi.chat.entities.FileMsgEntivity;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.MsgEntity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.entities.VedioEntity;
import vip.songzi.chat.entities.model.LocationEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.ChatRecyclerAdapter;
import vip.songzi.chat.uis.beans.FriendmpBean;
import vip.songzi.chat.uis.dialogs.TipAlertDialogManages;
import vip.songzi.chat.uis.panel.OpenChatPasswordPanel;
import vip.songzi.chat.uis.widgets.AudioRecordButton;
import vip.songzi.chat.utils.IMMessageToJson;
import vip.songzi.chat.utils.MyDialog;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.view.PullToRefreshListener;

/**
 * description：单聊界面
 */
public class ChatActivity extends ChatBaseActivity implements TextWatcher,View.OnLayoutChangeListener
        ,PullToRefreshListener, AudioRecordButton.AudioFinishRecorderListener {

    ImageView right;    // 消息管理
    ImageView right1;    // 阅后即焚
    ImageView right2;     // 是否打开密码
    private UserEntivity userEntivity;
    PGService mPgService;

    ImageView preVBack;
    TextView txt_kl_content;
    LinearLayout linear_bottom_kl;
    LinearLayout ll_chat_bottom;
    private List<ImMessage> addMessage = new ArrayList<>();
    TextView cancel;
    int i;
    String imgfilePath;
    /**
     * Static, so the value is shared by every ChatActivity instance and lasts after the activity
     * ends.
     */
    private static int chatBurn;
    private ChatRecyclerAdapter tbAdapter;

    private  TextView tv_more_cancle;
    private  LinearLayout ll_add_photo,ll_add_email;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                ActivityUtil.closeSoftKeyboard(this);
                finish();
                break;
            case R.id.ll_message_forward:
                if (addMessage != null && addMessage.size() > 0) {
                    Intent intent = new Intent(this, SelecteLocalFriendActivity.class);
                    intent.putExtra("tag",15);
                    intent.putExtra("tags", "15");
                    intent.putExtra("msgData", (Serializable) addMessage);
                    startActivityForResult(intent, 111);
                    // The list was already put into the intent as the "msgData" extra before this
                    // clear.
                    addMessage.clear();
                } else {
                    showToast(getString(R.string.please_select_message));
                }
                break;
            case R.id.ll_message_collow:
                if (addMessage != null && addMessage.size() > 0) {
                    // Each message is sent as its own collect request. The index is passed along
                    // so only the reply for the last one shows a toast.
                    for (int i = 0; i < addMessage.size(); i++) {
                        choiceCollection(addMessage.get(i), i);
                    }
                } else {
                    showToast(getString(R.string.please_select_message));
                }
                break;
            case R.id.ll_message_delete:
                if (addMessage != null && addMessage.size() > 0) {
                    // Builds a comma-joined id list for the server call. For example, ids "a" and
                    // "b" give "a,b", and a single selection gives just "a".
                    String str = "";
                    for (int i = 0; i < addMessage.size(); i++) {
                        if (str == null || TextUtils.isEmpty(str)) {
                            str = addMessage.get(i).getMsgId();
                        } else
                            str += "," + addMessage.get(i).getMsgId();

                        ImMessage im = null;
                        // Each selected message is looked up again by its msg_id so that the
                        // stored row, not the adapter's copy, is the one that is saved and then
                        // deleted.
                        List<ImMessage> ims = ImMessage.find(ImMessage.class, "msg_id=?", addMessage.get(i).getMsgId());
                        if (ims != null && ims.size() > 0)
                            im = ims.get(0);
                        if (im != null) {
                            im.save();
                            im.delete();
                        }
                        //删除ImMessage后同时更新消息列表
                        if (im != null) {
                            // The match is by message id, so rows sent from this screen with the
                            // same id also leave the visible list, not only the database copy.
                            for(int j=0;j<tblist.size();j++){
                                if(tblist.get(j).getMsgId().equals(im.getMsgId())){
                                   tblist.remove(j);
                                }
                            }
                        }
                    }
                   try {
                       tbAdapter.notifyDataSetChanged();
                   }catch (Exception e){
                       e.printStackTrace();
                   }
                    // Runs only after every local row is gone and the adapter is refreshed, so the
                    // list updates even when the request fails.
                    delMessage(str);
                    // Leaves multi-select mode and clears addMessage. This must come after
                    // delMessage, which still needs the selection.
                    recoveryInterface();
                } else {
                    showToast(getString(R.string.please_select_message));
                }
                break;
            case R.id.ll_message_more:
                if (addMessage != null && addMessage.size() > 0) {

                    showMore();
                } else {
                    showToast(getString(R.string.please_select_message));
                }
                break;
            case R.id.cancel:
                recoveryInterface();
                break;
            case R.id.right:

                Bundle bundle1 = new Bundle();
                bundle1.putLong("destid", destid);
                startActivityForResult(ChatMgrActivity.class, 1008, bundle1);

                break;
            case R.id.right1://阅后即焚

                // chatBurn 1 means this side opened burn mode and may close it. 2 means the other
                // side opened it and only they can close it. Any other value lets this side open
                // it.
                if(chatBurn==1){
                    closeBurn();
                }else if(chatBurn==2){
                    showToast("对方开启的加密只能对方关闭！");
                }else {
                    openBurn();
                }
                break;
            case R.id.right2://聊天密码

                // Password keys for one-to-one chats are "1-" plus the peer id, for example
                // "1-42". The same key is passed on to the detail and set screens.
                if (OpenChatPasswordPanel.isHavePassword("1-"+destid)) {
                    ChatOpenPasswordDetailActivity.start(ChatActivity.this, "1-" + destid);
                }else {
                    TipAlertDialogManages.initShowTip(this, "提示", "设置聊天密码后，进入聊天页面需输入正确的聊天密码方可进入。",new TipAlertDialogManages.OnAlertAllObeject() {
                        @Override
                        public void onClick(int id, Object... values) {
                            // Only button id 0 goes on to the password setup screen. Other choices
                            // just close the tip.
                            if (id == 0) {
                                ChatOpenPasswordSetActivity.start(ChatActivity.this, "1-" + destid);
                            }
                        }
                    });
                }
                break;
            case R.id.linear_bottom_kl:
                String klContent = txt_kl_content.getText().toString();
                // The text in the bottom strip is copied into the input only when it is not empty.
                // The strip is hidden either way.
                if (klContent != null && !"".equals(klContent)) {
                    mEditTextContent.setText(klContent);
                }

                linear_bottom_kl.setVisibility(View.GONE);
                break;
        }
    }




    private void openBurn(){

        mPgService.openBurn(ToolsUtils.getMyUserId(),""+destid).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                new ToastUtils().showSingleToast("开启失败！");
            }

            @Override
            public void onNext(ValidateEntivity uv) {
                showToast("开启加密焚毁模式成功！");
                // The friend row is looked up by destid. Its chatBurn string is then parsed back,
                // so the static field always matches what was just saved.
                ImFriendEntivity im = ImFriendEntivity.findById(ImFriendEntivity.class, Long.valueOf(destid));
                im.setChatBurn("1");
                im.save();
                chatBurn=Integer.parseInt(im.getChatBurn());
                sendNoticeUI();
                // The notice id is "1-destid-fromid-now". With destid 5, fromid 7 and time 1000 it
                // would be "1-5-7-1000".
                ImMessage tbub = ToolsUtils.getTbub(1, 1, 0,
                        41, "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid),
                        1, destid, "{\"isBurningModeOpen\" : 1}",
                        106, System.currentTimeMillis(), System.currentTimeMillis(),
                        0, imgfilePath, fromid + "_" + destid, 0, userEntivity.getHeadUrl());
                // The open notice is added to tblist before it is sent. The close notice below is
                // not added.
                tblist.add(tbub);
                IMMessageToJson.ImMessageToMessageEntivity(tbub, 1);
                socketSend(tbub, null, 0, 0);
            }
        });
    }

    private void closeBurn(){

        mPgService.closeBurn(ToolsUtils.getMyUserId(),""+destid).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                new ToastUtils().showSingleToast("开启失败！");
            }

            @Override
            public void onNext(ValidateEntivity uv) {
                showToast("关闭加密焚毁模式成功！");
                ImFriendEntivity im = ImFriendEntivity.findById(ImFriendEntivity.class, Long.valueOf(destid));
                im.setChatBurn("0");
                im.save();
                chatBurn=Integer.parseInt(im.getChatBurn());
                sendNoticeUI();
                ImMessage tbub = ToolsUtils.getTbub(1, 1, 0,
                        41, "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid),
                        1, destid, "{  \"isBurningModeOpen\" : \"0\"}",
                        107, System.currentTimeMillis(), System.currentTimeMillis(),
                        0, "", fromid + "_" + destid, 0, userEntivity.getHeadUrl());
                IMMessageToJson.ImMessageToMessageEntivity(tbub, 1);
                // Uses the overload with the extra false argument, unlike the open path.
                socketSend(tbub, null, 0, 0,false);
            }
        });
    }

    /**
     * 弹出更多功能
     */
    private void showMore() {
        // The more-actions sheet is built again on each call, and the three view fields are
        // rebound to the new layout.
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_more_layout, null);
        tv_more_cancle = (TextView) inflate.findViewById(R.id.tv_more_cancle);
        ll_add_email = (LinearLayout) inflate.findViewById(R.id.ll_add_email);
        ll_add_photo = (LinearLayout) inflate.findViewById(R.id.ll_add_photo);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Lifts the bottom-anchored sheet 20 pixels off the screen edge.
        lp.y = 20; // 新位置Y坐标

        int screenWidth = MyDialog.getScreenWidth(this);
        // Integer division happens before the cast. A width of 1080 gives 1080/10*9 = 972, and
        // 1085 also gives 972.
        lp.width = (int) (screenWidth / 10 * 9); // 宽度
        dialogWindow.setAttributes(lp);
        dialog.show();
        tv_more_cancle.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });

        ll_add_email.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
                // The dialog is dismissed before the email or album action runs, so the action
                // starts with the sheet closed.
                sendEmail();
            }
        });
        ll_add_photo.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
              saveToAlbum();
            }
        });
    }

    /**
     * 发送到邮件
     */
    private void sendEmail() {
        try {
            StringBuffer sb = new StringBuffer();
            Intent mIntent = new Intent(Intent.ACTION_SEND);
            mIntent.setType("text/html");// 邮件格式
            List<String> contents = new ArrayList<>();
            for (int i = 0; i < addMessage.size(); i++) {
                // Type 3 adds its content, a URL, with no sender or time line. Type 30 is parsed
                // as a VedioEntity for its link. Everything else is formatted by setEmail.
                if (addMessage.get(i).getMessageType() == 3) {
                   String url= addMessage.get(i).getContent();
                    sb.append(url);

                } else if (addMessage.get(i).getMessageType() == 30) {//视频
                    Gson gson = new Gson();
                    VedioEntity ve = (VedioEntity) gson.fromJson(addMessage.get(i).getContent(), VedioEntity.class);
                    sb.append("<br>" + getString(R.string.video_path) + ve.getVedioUrl() + "<br>");

                } else {
                    setEmail(addMessage.get(i), sb);
                }

            }
            Log.i("fanhui", "Html.fromHtml(sb.toString()):"+sb.toString());
            // The HTML built here is turned into styled text, so the br and span tags become line
            // breaks and formatting in the mail body.
            mIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(sb.toString()));
            mIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.chat_history));
            // The chooser that is built is not started. The plain ACTION_SEND intent is started
            // instead.
            Intent.createChooser(mIntent, "Choose Email Client");
            startActivity(mIntent);
            recoveryInterface();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void setEmail(ImMessage tbub,StringBuffer sb) {
        // A failure in parsing one message is caught here, so the header may already be written
        // while the body is left out. The other messages still go into the mail.
        try{
            sb.append("<br><span style='font-size:15px;color:#000000'>"+tbub.getFromname()+"</span>");
            sb.append(" <span style='font-size:15px;color:#000000'>" + ToolsUtils.getTime(tbub.getSendTime() + "",null) + "</span><br>");
            if (tbub.getMessageType() == 4) {// 文件
                Gson gson = new Gson();
                FileMsgEntivity msg = (FileMsgEntivity) gson.fromJson(tbub.getContent(), FileMsgEntivity.class);
                sb.append( "[" + msg.getFileName() + "]");

            } else if (tbub.getMessageType() == 29) {//位置
                Gson gson = new Gson();
                LocationEntivity locationModel = (LocationEntivity) gson.fromJson(tbub.getContent(), LocationEntivity.class);
                sb.append("[" + locationModel.getAddr() + "]");

            } else if (tbub.getMessageType() == 17||tbub.getMessageType() == 18||tbub.getMessageType() == 40) {
                sb.append( "[" + getString(R.string.application_message) + "]");

            } else if (tbub.getMessageType() == 16) {
                sb.append(getString(R.string.msg_tip_audio));

            } else if (tbub.getMessageType() == 28) {

                Gson gson = new Gson();
                FriendmpBean cc = (FriendmpBean) gson.fromJson(tbub.getContent(), FriendmpBean.class);
                sb.append("[" + getString(R.string.message_mingpai) + cc.getNickName() + "]");

            } else if (tbub.getMessageType() == 31) {
                sb.append("[" + getString(R.string.application_message) + "]");
            } else {
                // Any type not listed above is read as a MsgEntity, and its text is used.
                Gson gson = new Gson();
                MsgEntity msg = (MsgEntity) gson.fromJson(tbub.getContent(), MsgEntity.class);
                sb.append(msg.getMsgString());

            }
            sb.append("<br>");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 所有聊天记录都保存到相册
     */
    private void saveToAlbum(){
        // Saving is allowed only when every selected message is type 3 (image) or 30 (video). One
        // other type blocks the whole batch.
        boolean isShow_IMAGE_MSG=true;
        for (int i = 0; i < addMessage.size(); i++) {
            if(addMessage.get(i).getMessageType() !=3&&addMessage.get(i).getMessageType() !=30){
                isShow_IMAGE_MSG=false;
            }

        }
        // An empty selection passes this check and reaches the success toast without saving
        // anything.
        if(!isShow_IMAGE_MSG){
            showToast(getString(R.string.save_photo_album));
            return;
        }
        if (addMessage != null && addMessage.size() > 0) {
            for (int i = 0; i < addMessage.size(); i++) {


                if(addMessage.get(i).getMessageType() ==3){
                    GlideUtils.loadImageAndSave(this, addMessage.get(i).getContent(), new GlideUtils.Listener() {
                        @Override
                        public void OnSuccess(final String filePath) {
                            //如果有必要，通知系统从新扫描相册，不然要过一会才会显示
                            Intent intent = new Intent();
                            // Tells the media scanner about the new file so it shows up in the
                            // gallery without waiting for a rescan.
                            intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(Uri.fromFile(new File(filePath)));
                            sendBroadcast(intent);
                        }

                        @Override
                        public void OnError() {}
                    });
                }else if(addMessage.get(i).getMessageType() ==30){
                    //保存视频
                    keepVideo(addMessage.get(i).getContent());

                }

            }
        }
        // The success toast is shown right away. Image and video saves finish later on their own,
        // and their failures are not reported.
        showToast(getResources().getString(R.string.save_success));
        recoveryInterface();
    }


    private void keepVideo(String content) {
        Gson gson = new Gson();
        final VedioEntity vedioEntity = gson.fromJson(content, VedioEntity.class);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The download blocks, so it runs on a new thread. Only the media-store update
                    // goes back to the UI thread.
                    final  String s1= com.yuyh.library.utils.HttpAssist.fileDown(vedioEntity.getVedioUrl());
                    Log.i("ToolsUtils","confirm: "+"======视频下载的地址======s1=="+s1);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            File file = new File(s1);
                            // From Android 7.0 (N) on, the video is added through MediaStore and
                            // the returned content Uri is scanned. Older versions scan the file
                            // Uri directly.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//Android7.0以上通过MediaStore插入视频
                                try {
                                    ContentResolver localContentResolver = getContentResolver();
                                    ContentValues localContentValues = ToolsUtils.getVideoContentValues(ChatActivity.this, file, System.currentTimeMillis());
                                    Uri localUri = localContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, localContentValues);
                                    // Grants this app read access to the inserted Uri before the
                                    // scan broadcast names it.
                                    grantUriPermission(getPackageName(), localUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                    localIntent.setData(localUri);
                                    sendBroadcast(localIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                //扫描一下，要不然有的时候会延迟显示
                                try {
                                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    mediaScanIntent.setData(Uri.fromFile(file));
                                    sendBroadcast(mediaScanIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * 多选模式选择收藏时调用
     */
    private void choiceCollection(ImMessage currententiry, final int current) {
        if (currententiry != null) {
            String coltype = "";
            // Message types map to collection categories: 2 and 34 map to "1", 3 to "2", 16 to
            // "3", and 30 to "4".
            if (currententiry.getMessageType() == 2
                    ||currententiry.getMessageType() == 34) {
                coltype = "1";
            } else if (currententiry.getMessageType() == 3) {
                coltype = "2";
            } else if (currententiry.getMessageType() == 16) {
                coltype = "3";
            } else if (currententiry.getMessageType() == 30) {
                coltype = "4";
            } else {
                ToolsUtils.showToast(this, getResources().getString(R.string.message_nocoll));
            }
            // An empty coltype means the type has no collection category. The request below is
            // still sent with an empty type.
            if (!"".equals(coltype)) {
                Log.i("info", "content===" + currententiry.getContent());
            }
            mPgService.addcolaction(coltype, currententiry.getImageIconUrl()
                    ,currententiry.getContent(), currententiry.getFromname(), ToolsUtils.getMyUserId(), currententiry.getFromid() + "").subscribe(new AbsAPICallback<ValidateEntivity>() {
                @Override
                protected void onResultError(ApiException ex) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recoveryInterface();
                        }
                    });
                }

                @Override
                public void onNext(ValidateEntivity uv) {
                    if (uv != null)
                        if (addMessage.size() -1 == current) {
                            ToolsUtils.showToast(ChatActivity.this, uv.getInfo());

                        }
                    // The UI reset is posted to the main thread because this callback may not run
                    // there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recoveryInterface();
                        }
                    });
                }

            });

        }
    }

    /**
     * 恢复界面
     */
    private void recoveryInterface() {

        ll_chat_bottom.setVisibility(View.GONE);
        cancel.setVisibility(View.GONE);
        preVBack.setVisibility(View.VISIBLE);
        // The adapter leaves multi-select mode, and every row's selectMessage is reset to "2" so
        // no checkbox stays ticked.
        tbAdapter.isMore(false, tblist);
        if (tblist != null && tblist.size() > 0) {
            for (int i = 0; i < tblist.size(); i++) {

                tblist.get(i).setSelectMessage("2");
            }
        }
        // Cleared last, since callers such as the delete path read the selection before calling
        // this.
        addMessage.clear();

    }
}
