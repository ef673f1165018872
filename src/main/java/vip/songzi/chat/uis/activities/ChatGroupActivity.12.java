package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.audiovideo.AudioVideoContentBean;
import vip.songzi.chat.audiovideo.SelectGroupUserBean;
import vip.songzi.chat.audiovideo.my.MyAVchatActivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.TransferViewEntivity;
import vip.songzi.chat.entities.TransfreCreateEntivity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.entities.VedioEntity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.ChatGroupRecyclerAdapter;
import vip.songzi.chat.utils.IMMessageToJson;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * Group chat screen. It builds outgoing messages from results returned by child screens and sends
 * them over the socket, and it handles saving received videos and collecting messages into
 * favourites.
 */
public class ChatGroupActivity extends ChatGroupBaseActivity implements ChatGroupRecyclerAdapter.IItemHeadImageClickBack,
        TextWatcher, View.OnLayoutChangeListener {

    /** message action handler */
    private SendMessageHandler sendMessageHandler;

    private UserEntivity userEntivity;

    private PGService mPgService;

    /** UI */
    private ChatGroupRecyclerAdapter tbAdapter;

    private List<ImMessage> addMessage = new ArrayList<>();


    private String friendname;
    private List<Long> friendids = new ArrayList<>();
    TextView cancel;
    ImageView preVBack;
    LinearLayout ll_chat_bottom;

    int i = 0;
    String filePath ="";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Contact picker result. The `1212` result code is accepted together with RESULT_OK, so
        // the picker can finish with either one. The chosen name, or the numeric id if the name is
        // empty, is appended to the input box followed by a space.
        if (requestCode == 1212 && (resultCode == Activity.RESULT_OK || resultCode == 1212)){
            friendname = data.getStringExtra("friendname");
            String friendid = data.getStringExtra("uids");
            // `String.split` never returns null or an empty array for a non-empty input. For
            // example, "12,34" gives two ids and "12" gives one. So the else branch runs only when
            // the split removes everything, such as for an input of ",". A non-numeric id throws
            // NumberFormatException here.
            String[] ids = friendid.split(",");
            if (ids != null && ids.length > 0){
                for (int i = 0; i < ids.length; i++){
                    // The ids accumulate in the `friendids` field across picks and are never
                    // cleared in this class, so repeated picks append duplicates.
                    friendids.add(Long.parseLong(ids[i]));
                }
            }else {
                friendids.add(Long.parseLong(friendid));
            }
            // `friendids.get(0)` is the first id ever picked, not necessarily the one from this
            // result.
            Log.i("wgd0319","name==="+friendname+"  id=="+String.valueOf(friendids.get(0)));
            String name = "";
            if (friendname == null || "".equals(friendname)) {
                name = data.getLongExtra("friendid",0)+"";
            } else {
                name = friendname;
            }
            mEditTextContent.append(name + " ");
        }else if (requestCode == 9999 && resultCode == Activity.RESULT_OK){
            int endCode = data.getIntExtra("endCode",0);
            switch (endCode){
                case 0:
                    // `postAtTime` takes an absolute uptime. A value of 3000 ms since boot is
                    // already in the past, so the runnable runs as soon as the queue reaches it,
                    // not after 3 seconds.
                    AdVdHandler.postAtTime(AdVdRunnable,3000);

                    List<String> selectList = new ArrayList<>();
                    // This leave signal is sent but not added to `tblist`, so it does not appear
                    // in the local message list. It uses the same values as `sengAdVdLeave`.
                    ImMessage message = getTbub(0,1,0,
                            40,"2-"+destid+"-"+fromid+"-"+System.currentTimeMillis(),
                            Long.parseLong(fromid),2,destid,"" + destid,
                            168,System.currentTimeMillis(),
                            System.currentTimeMillis(),0,null,fromid+"__"+destid,0,
                            userEntivity.getHeadUrl(),mGroupEntivity.getMarkName());
                    setSocket();
                    socketSend(message,null,0,0);
                    break;
                case 1:
                    sengAdVdEnd();
                    break;
                case 2:
                    List<String> selectList2 = new ArrayList<>();
                    ImMessage message2 = getTbub(0,1,0,
                            41,"2-"+destid+"-"+fromid+"-"+System.currentTimeMillis(),
                            Long.parseLong(fromid),2,destid,new Gson().toJson(new AudioVideoContentBean(
                                     "" + destid,"")),
                            165,System.currentTimeMillis(),
                            System.currentTimeMillis(),0,null,fromid+"__"+destid,0,
                            userEntivity.getHeadUrl(),mGroupEntivity.getMarkName());
                    setSocket();
                    socketSend(message2,null,0,0);
                    break;
            }
        }else if (requestCode == 2001 && resultCode == Activity.RESULT_OK){
            List<SelectGroupUserBean> selectData = (List<SelectGroupUserBean>)data.getSerializableExtra("selectData");
            List<String> selectList = new ArrayList<>();
            if (selectData != null && selectData.size() > 0){
                for (int i = 0; i < selectData.size(); i++){
                    selectList.add(selectData.get(i).getGroupFriendEntivity().getUid()+"");
                }
            }

            // `ToolsUtils.getTbub` is used here without the group mark name, unlike the inherited
            // `getTbub` overload used in the other branches.
            ImMessage message2 = ToolsUtils.getTbub(1,1,0,
                    39,"2-"+destid+"-"+fromid+"-"+System.currentTimeMillis(),
                    Long.parseLong(fromid),2,destid,new Gson().toJson(new AudioVideoContentBean(
                            "" + destid,new Gson().toJson(selectList))),
                    163,System.currentTimeMillis(),
                    System.currentTimeMillis(),0,"",fromid+"__"+destid,0,
                    userEntivity.getHeadUrl());
            tblist.add(message2);
            setSocket();
            // `4368` is the handler message that refreshes the list after `tblist` changes. It is
            // sent before the socket send, so the message shows immediately.
            sendMessageHandler.sendEmptyMessage(4368);
            socketSend(message2,null,0,0);

            MyAVchatActivity.start(this,selectList,destid+"");
        }else if (requestCode == 111 && resultCode == 111){
            scrollToFinishActivity();
        }else if (requestCode == 102){
            tbbv.setVisibility(View.GONE);
            mess_iv.setBackgroundResource(R.mipmap.tb_more);
            if (resultCode == 10) {
                TransfreCreateEntivity transferviewEntity = (TransfreCreateEntivity)data.getSerializableExtra("transfreCreate");
                // The JSON is built by string concatenation with no escaping. A quote or backslash
                // in `getMsg()` produces invalid JSON.
                ImMessage message2 = ToolsUtils.getTbub(1,1,0,
                        9,transferviewEntity.getMsgObj().getMsgId(),
                        Long.parseLong(fromid),2,destid,
                        "{\"transId\":" + "\"" + transferviewEntity.getId() + "\","
                                + "\"msg\":" + "\"" + transferviewEntity.getMsg() + "\","
                                + "\"amount\":" + "\"" + transferviewEntity.getAmount() + "\","
                                + "\"destId\":" + "\"" + transferviewEntity.getDestId() + "\"}",
                        18,System.currentTimeMillis(),
                        System.currentTimeMillis(),0,"",fromid+"__"+destid,0,
                        userEntivity.getHeadUrl());
                tblist.add(message2);
                // The return value is discarded. The call is kept only for whatever it does with
                // `message2` and type 1.
                IMMessageToJson.ImMessageToMessageEntivity(message2,1);
                socketSend(message2,null,0,0);
            }
        }else if (requestCode == 103){
            if (resultCode == 10) {
                TransferViewEntivity transferviewEntity = (TransferViewEntivity)data.getSerializableExtra("TransferViewEntivity");
                ImMessage message2 = ToolsUtils.getTbub(1,1,0,
                        12,transferviewEntity.getMsgObj().getMsgId(), Long.parseLong(
                         fromid == null || "".equals(fromid) ? "0" : fromid), 2,destid,
                        "{\"transId\":" + "\"" + transferviewEntity.getId() + "\","
                                + "\"msg\":" + "\"" + transferviewEntity.getMsg() + "\","
                                + "\"amount\":" + "\"" + transferviewEntity.getAmount() + "\"}",
                        20,System.currentTimeMillis(),
                        System.currentTimeMillis(),0,"",fromid+"__"+destid,0,
                        userEntivity.getHeadUrl());
                tblist.add(message2);
                Log.i("fanhui","grouop:" + message2.toString());
                IMMessageToJson.ImMessageToMessageEntivity(message2,1);
                socketSend(message2,null,0,0);
            }
        }else if (requestCode == 13 && resultCode == 112211){
            ImMessage mImMessage = (ImMessage) data.getSerializableExtra("imessage");

            if (mImMessage != null) {
                setSocket();
                tblist.add(mImMessage);
                if (mImMessage.getMessageType() == 3){
                    imageList.add(tblist.get(tblist.size()-1).getFileUrl());
                    // `imagePosition` maps the message's index in `tblist` to its index in
                    // `imageList`. Both indices are taken right after the adds, so each is the
                    // last element of its list.
                    imagePosition.put(tblist.size()-1,imageList.size()-1);
                }
                Log.i("info","发送的消息为==" + mImMessage.toString());
                sendMessageHandler.sendEmptyMessage(4368);
                socketSend(mImMessage, null, 0, 0);
            }
        }else if (requestCode == 14 && resultCode == 10){
            // Contact card result. The friend's id, head URL and nickname are placed unescaped
            // into the JSON content.
            String friendNames = data.getStringExtra("friendname");
            String friendid = data.getStringExtra("friendid");
            String headUrl = data.getStringExtra("headurl");

            ImMessage message = getTbub(1,1,0,
                    37,"2-"+destid+"-"+fromid+"-"+System.currentTimeMillis(), Long.parseLong(
                            fromid ==null || "".equals(fromid)? "0" : fromid),2,destid,
                    "{\"contactId\":" + "\"" + friendid + "\","
                            + "\"headUrl\":" + "\"" + headUrl + "\","
                            + "\"nickName\":" + "\"" + friendNames + "\"}",
                    28 ,System.currentTimeMillis(),
                    System.currentTimeMillis(),0,"",fromid+"__"+destid,0,
                    userEntivity.getHeadUrl(),mGroupEntivity.getMarkName());
            // `getTbub` returns a message built in place, so this null check only protects against
            // that method returning null.
            if (message != null) {
                setSocket();
                tblist.add(message);
                Log.i("info","发送的消息为==" + message.toString());
                sendMessageHandler.sendEmptyMessage(4368);
                socketSend(message, null, 0, 0);
            }
        }else if (requestCode == 2133 && resultCode == Activity.RESULT_OK){
            String filePath = data.getStringExtra("videoUrl");
            Log.i("wgd0115", "onActivityResult: =======001=======filePath==============" + filePath);
            if (filePath != null && !TextUtils.isEmpty(filePath) && filePath.startsWith("file://")) {
                // This reads the extra a second time. The value is the same as `filePath`, so this
                // is equivalent to `filePath.substring(7)`.
                filePath = data.getStringExtra("videoUrl").substring(7, filePath.length());
                Log.i("wgd0115", "onActivityResult: =======002=======filePath==============" + filePath);
            } else {
                Log.i("wgd0115", "onActivityResult: =======003=======filePath==============" + filePath);
            }
            gotoSendVideo(filePath);
        }else if(requestCode == 101&&resultCode==10){
            String destId = data.getStringExtra("destid");
            String amount = data.getStringExtra("money");

            String question = data.getStringExtra("liuyan");
            String number = data.getStringExtra("num");
            int sendType = data.getIntExtra("sendType",0);
            int type = data.getIntExtra("type",0);
            String command = data.getStringExtra("command");
            String redPacketId = data.getStringExtra("redPacketId");
            String redPacketType = data.getStringExtra("redPacketType");
            String ques = data.getStringExtra("question");
            ImMessage message = null;
          // Type 3 is the command packet. The command is sent both as `msg` and as `command`, and
          // the type is fixed to "3". The JSON key `quesiton` is spelled this way in both branches
          // and must match the reader.
          if(type==3){
              message = getTbub(1,1,0,
                      7,"2-"+destId+"-"+fromid+"-"+System.currentTimeMillis(),
                      Long.parseLong(fromid),2,Long.parseLong(destId),
                      "{\"redPacketId\":"+"\""+redPacketId+"\","
                              +"\"msg\":"+"\""+command+"\","
                              +"\"command\":"+"\""+command+"\","
                              +"\"redPacketType\":"+"\""+"3"+"\","
                              +"\"quesiton\":"+"\""+ques+"\"}",
                      17,System.currentTimeMillis(),
                      System.currentTimeMillis(),0,filePath,fromid+"__"+destId,0,
                      userEntivity.getHeadUrl(),mGroupEntivity.getMarkName());
          }else{
              message = getTbub(1,1,0,
                      7,"2-"+destId+"-"+fromid+"-"+System.currentTimeMillis(),
                      Long.parseLong(fromid),2,Long.parseLong(destId),
                      "{\"redPacketId\":"+"\""+redPacketId+"\","
                              +"\"msg\":"+"\""+question+"\","
                              +"\"redPacketType\":"+"\""+redPacketType+"\","
                              +"\"quesiton\":"+"\""+ques+"\"}",                      17,System.currentTimeMillis(),
                      System.currentTimeMillis(),0,filePath,fromid+"__"+destId,0,
                      userEntivity.getHeadUrl(),mGroupEntivity.getMarkName());
          }

            // If `destid` or `fromid` is missing, `parseLong` throws before this point, and
            // nothing is added or sent.
            tblist.add(message);
            socketSend(message,null,0,0);
            ll_bottom_red.setVisibility(View.GONE);
             iv_h_red.setBackgroundResource(R.mipmap.tb_h_red);
        }
    }

    /**
     * Sends the call-end signal with content type 166. Unlike the leave signal, it is also added
     * to `tblist`.
     */
    private void sengAdVdEnd() {
        Log.i("0611","sengAdVdEnd: ===============001============");
        List<String> selectList = new ArrayList<>();
        ImMessage message = getTbub(0,1,0,
                41,"2-"+destid+"-"+fromid+"-"+System.currentTimeMillis(),
                Long.parseLong(fromid),2,destid,"" + destid,
                166,System.currentTimeMillis(),
                System.currentTimeMillis(),0,null,fromid+"__"+destid,0,
                userEntivity.getHeadUrl(),mGroupEntivity.getMarkName());
        tblist.add(message);
        setSocket();
        socketSend(message,null,0,0);
    }

    /**
     * Sends the leave signal with content type 168. It is not shown in the local list.
     */
    private void sengAdVdLeave() {
        Log.i("0611","sengAdVdEnd: ===============001============");
        List<String> selectList = new ArrayList<>();
        ImMessage message = getTbub(0,1,0,
                40,"2-"+destid+"-"+fromid+"-"+System.currentTimeMillis(),
                Long.parseLong(fromid),2,destid,"" + destid,
                168,System.currentTimeMillis(),
                System.currentTimeMillis(),0,null,fromid+"__"+destid,0,
                userEntivity.getHeadUrl(),mGroupEntivity.getMarkName());
        setSocket();
        socketSend(message,null,0,0);
    }


    /**
     * The `AdVdHandler` is bound to the thread that creates the activity. `AdVdRunnable` reopens
     * the group call info for this group without the flag set.
     */
    Handler AdVdHandler = new Handler();
    Runnable AdVdRunnable = new Runnable() {
        @Override
        public void run() {
            goAdVdInfo(destid+"",false);
        }
    };


    @Override
    protected void gotoSendVideo(final String filePath) {
        // The progress dialog is shown first. The thumbnail and duration work then starts 1 second
        // later on `handler`.
        showProgress("",false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getVideoLogic(filePath);
            }
        }, 1000);
    }

    private void getVideoLogic(String filePath) {
        // The thumbnail goes to external storage under a millisecond timestamp name, such as
        // "1700000000000.jpg". The file has a .jpg name but is written as PNG, and the quality
        // value 90 is ignored for PNG.
        String filePath1 = System.currentTimeMillis() + ".jpg";

        String bitmapPath = Environment.getExternalStorageDirectory()+"/"+filePath1;
        File f = null;
        try {
            Log.i("wgd0115", "onActivityResult: =======004=======filePath==============" + filePath);
            if (filePath != null && !filePath.equals("")) {
                int s1 = 0;
                Bitmap bitmap = null;
                try {
                    // A null bitmap is only logged. In that case no thumbnail file is written, but
                    // `bitmapPath` is still sent.
                    bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MICRO_KIND);
                    if (bitmap == null) {
                        Log.i("wgd0115", "onActivityResult: =======004=======filePath=======0002=======" + filePath);
                    }
                    MediaPlayer player = new MediaPlayer();
                    player.setDataSource(filePath);
                    player.prepare();
                    // The duration is in milliseconds and stays 0 if preparing the player fails.
                    // The player is never released here.
                    int duration = player.getDuration();//单位ms
                    s1 = duration;
                    Log.i("wgd0115", "onActivityResult: =======004=======filePath=======0001=======" + filePath);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                f = new File(bitmapPath);
                // Any stale file with the same name is removed before writing.
                if(f.exists()){
                    f.delete();
                }
                try {
                    if (bitmap != null) {
                        FileOutputStream e = new FileOutputStream(f);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, e);
                        e.flush();
                        e.close();
                    }

                    VedioEntity vedioEntity = new VedioEntity();
                    vedioEntity.setVedioPath(filePath);
                    vedioEntity.setVedioSize(s1);
                    vedioEntity.setVedioBitmappath(bitmapPath);
                    Log.i("wgd0115", "onActivityResult: =======005=======filePath==============" + filePath);
                    // The video is sent even when the thumbnail or the duration could not be
                    // obtained.
                    sendVedio(vedioEntity);

                } catch (FileNotFoundException e3) {
                    showToast(getResources().getString(R.string.sp_hetpath_fail));
                    e3.printStackTrace();
                } catch (IOException e) {
                    showToast(getResources().getString(R.string.sp_hetpath_fail));
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads a received video off the main thread, then registers it with the media library on
     * the UI thread.
     */
    private void keepVideo(String vedioInfo) {
        final VedioEntity vedioEntity = new Gson().fromJson(vedioInfo, VedioEntity.class);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String s1 = com.yuyh.library.utils.HttpAssist.fileDown(vedioEntity.getVedioUrl());

                    Log.i("ToolsUtils","confirm: ======视频下载的地址======s1==" + s1);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            File videoFile = new File(s1);
                            if (android.os.Build.VERSION.SDK_INT >= 24) {
                                try {
                                    ContentResolver localContentResolver = getContentResolver();
                                    ContentValues localContentValues = ToolsUtils.getVideoContentValues(ChatGroupActivity.this, videoFile, System.currentTimeMillis());
                                    Uri localUri = localContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, localContentValues);
                                    ChatGroupActivity.this.grantUriPermission(getPackageName(), localUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    Intent localIntent3 = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                    localIntent3.setData(localUri);
                                    ChatGroupActivity.this.sendBroadcast(localIntent3);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    Uri uri = Uri.fromFile(videoFile);
                                    intent.setData(uri);
                                    sendBroadcast(intent);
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

    private void choiceCollection(ImMessage s,final int position){
        if (s != null) {
            String messageType;
            // The non-short-circuit `|` evaluates both checks. The result is the same as `||`.
            // Message types 2 and 34 map to favourite type "1", 3 to "2", 16 to "3", and 30 to
            // "4".
            if (s.getMessageType() == 2 | s.getMessageType() == 34) {
                messageType = "1";
            } else if (s.getMessageType() == 3) {
                messageType = "2";
            } else if (s.getMessageType() == 16) {
                messageType = "3";
            } else if (s.getMessageType() == 30) {
                messageType = "4";
            }else{
                ToolsUtils.showToast(ChatGroupActivity.this,getResources().getString(R.string.message_nocoll));
                messageType = "";
            }
            // The `if` guards only the log line. The request below is still made with an empty
            // `messageType` after the toast.
            if(!"".equals(messageType))
            Log.i("info","content==="+s.getContent());
            mPgService.addcolaction(messageType,s.getImageIconUrl(),s.getContent(),s.getFromname(),ToolsUtils.getMyUserId(),""+s.getFromid()).subscribe(new AbsAPICallback<ValidateEntivity>() {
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
                public void onNext(ValidateEntivity baseEntivity) {
                    if(baseEntivity != null){
                        // The toast is shown only for the callback whose position is the last
                        // index of `addMessage`, so a batch of favourites produces one toast.
                        if (addMessage.size() -1 == position)
                        ToolsUtils.showToast(ChatGroupActivity.this,baseEntivity.getInfo());
                    }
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
     * Leaves multi-select mode. It hides the bottom bar and the cancel button, restores the back
     * button, and resets every message's selection flag to "2". It then empties `addMessage`.
     */
    private void recoveryInterface(){
        ll_chat_bottom.setVisibility(View.GONE);
        cancel.setVisibility(View.GONE);
        preVBack.setVisibility(View.VISIBLE);
        tbAdapter.isMore(false,tblist);
        if(tblist != null && tblist.size() > 0){
            for(int i = 0; i<tblist.size();i++){
                ImMessage message = tblist.get(i);
                message.setSelectMessage("2");
            }
        }
        addMessage.clear();
    }

}
