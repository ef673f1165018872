package vip.songzi.chat.publicCode;

import android.animation.AnimatorSet;
import android.os.Message;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import com.google.gson.Gson;
import com.yuyh.library.utils.ThreadManager;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import vip.songzi.chat.R;
import vip.songzi.chat.entities.FileMsgEntivity;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.ImMessageData;
import vip.songzi.chat.entities.ImageEntity;
import vip.songzi.chat.entities.MessageEntivity;
import vip.songzi.chat.entities.MsgEntity;
import vip.songzi.chat.entities.PathEntivity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.VedioEntity;
import vip.songzi.chat.entities.model.FileProEtivity;
import vip.songzi.chat.entities.model.LocationEntivity;
import vip.songzi.chat.entities.model.WithdrawEntity;
import vip.songzi.chat.uis.adapters.ChatRecyclerAdapter;
import vip.songzi.chat.uis.widgets.AudioRecordButton;
import vip.songzi.chat.utils.HttpAssist;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.view.PullToRefreshListener;

/**
 * Chat screen for a conversation with a public (fromType 5) account: sends short videos and merges
 * incoming messages for this destid into tblist, which the adapter renders.
 */
public class ChatPublicActivity extends ChatBasePublicActivity implements TextWatcher, View.OnLayoutChangeListener, PullToRefreshListener, AudioRecordButton.AudioFinishRecorderListener {


    private String TAG="-----";
    /**
     * 发送小视频
     */
    protected void sendVedioS(List<VedioEntity> vedioEntityList) {
        setSocket();
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {

                // The loop index is appended to the message id so that videos started within the
                // same millisecond still get distinct ids.
                for(int i=0;i< vedioEntityList.size(); i++){
                    VedioEntity vedioEntity=vedioEntityList.get(i);
                    String   vedioPath=vedioEntity.getVedioPath();
                    String vedioBitmappath=vedioEntity.getVedioBitmappath();
                    PathEntivity pathEntivity=new PathEntivity(vedioPath,vedioBitmappath);
                    final String vedioPaths=new Gson().toJson(pathEntivity,PathEntivity.class);

                    vedioEntity.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());
                    String left=new Gson().toJson(vedioEntity);
                    final long time = System.currentTimeMillis();
                    // The message is added and shown (4368) before uploading, so the bubble
                    // appears at once and later gets the remote URLs.
                    ImMessage tb = ToolsUtils.getTbub(1, 1, 0, 27, "1-"+destid+"-"+fromid+"-"+System.currentTimeMillis()+i, Long.parseLong(fromid), 5, destid, left, 30, time, System.currentTimeMillis(), 0, vedioPaths, fromid+"_____"+destid, 0f, userEntivity.getHeadUrl());
                    tblist.add(tb);
                    sendMessageHandler.sendEmptyMessage(4368);

                    //视频上传
                    final String bitmapURl =HttpAssist.uploadFile(new File(vedioBitmappath), tb.getMsgId(),false);
                    final String vedioUrl =HttpAssist.uploadFile(new File(vedioPath), tb.getMsgId(), false);
                    ImageEntity bitmString=new Gson().fromJson(bitmapURl,ImageEntity.class);
                    ImageEntity vedioBean=new Gson().fromJson(vedioUrl,ImageEntity.class);
                    // Only the first entry of the upload response's info list is used; an empty
                    // list or an unparseable response throws here and ends the loop for the
                    // remaining videos.
                    vedioEntity.setVedioUrl((String) vedioBean.getData().getInfo().get(0));
                    vedioEntity.setGetVedioBitmapUrl((String) bitmString.getData().getInfo().get(0));
                    // Content is re-serialised after the URLs are set, so the sent message carries
                    // remote URLs while filePath keeps the local paths.
                    tb.setContent(new Gson().toJson(vedioEntity));
                    Message message=new Message();
                    message.obj=tb;
                    message.what=213;
                    sendMessageHandler.sendMessage(message);
                }

            }
        });

    }

    /**
     * 发送小视频
     * @param vedioEntity
     */
    @Override
    protected void sendVedio(VedioEntity vedioEntity) {//本地封面图  本地视频
        showProgress("");
        setSocket();
        String   vedioPath=vedioEntity.getVedioPath();
        String vedioBitmappath=vedioEntity.getVedioBitmappath();
        PathEntivity pathEntivity=new PathEntivity(vedioPath,vedioBitmappath);
        String vedioPaths=new Gson().toJson(pathEntivity,PathEntivity.class);

        vedioEntity.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());
        String left=new Gson().toJson(vedioEntity);
        final long time = System.currentTimeMillis();

        // This message is held in a field, so a second call before the upload ends replaces it and
        // the first task then sends the newer message.
        vedioMessage = ToolsUtils.getTbub(1, 1, 0, 27, "1-"+destid+"-"+fromid+"-"+System.currentTimeMillis(), Long.parseLong(fromid), 5, destid, left, 30, time, System.currentTimeMillis(), 0, vedioPaths, fromid+"_____"+destid, 0f, userEntivity.getHeadUrl());

        Log.i("wgd1211", "sendVedio: =============001============");
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String bitmapURl =HttpAssist.uploadFile(new File(vedioBitmappath), vedioMessage.getMsgId(),false);
                    final String vedioUrl =HttpAssist.uploadFile(new File(vedioPath), vedioMessage.getMsgId(), false);
                    Log.i("wgd1211", "sendVedio: =============002============"+bitmapURl);
                    Log.i("wgd1211", "sendVedio: =============003============"+vedioUrl);
                    ImageEntity bitmString=new Gson().fromJson(bitmapURl,ImageEntity.class);
                    ImageEntity vedioBean=new Gson().fromJson(vedioUrl,ImageEntity.class);
                    vedioEntity.setVedioUrl((String) vedioBean.getData().getInfo().get(0));
                    vedioEntity.setGetVedioBitmapUrl((String) bitmString.getData().getInfo().get(0));
                    String left=new Gson().toJson(vedioEntity);
                    vedioMessage.setContent(left);
                    // Send state 1 is set before handing the message to the handler (212).
                    vedioMessage.setSendState(1);
                    tblist.add(vedioMessage);
                    sendMessageHandler.sendEmptyMessage(212);


                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                        }
                    });
                } catch (Exception e) {
                    // This toast is raised from the IO thread, not through runOnUiThread.
                    showToast("小视频上传失败！");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                        }
                    });
                }
            }
        });
    }

    /**
     * A null event means the video could not be obtained, so a failure message is shown instead of
     * sending.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onsendvedio(VedioEntity error) {
        if(error!=null){
            sendVedio(error);
        }else{
            showToast(getResources().getString(R.string.get_smallsp_fail));
        }
    }
    /**
     * Upload progress is forwarded to the adapter by message id: bytes sent so far against total
     * length.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void oncommitLenght(FileProEtivity i) {
        Log.i("info","上传的速度=="+i.getCommitsize());
        tbAdapter.setProgressint(i.getCommitsize(),i.getLenth(),i.getMsgID());

    }




    private FileMsgEntivity fileMsgEntivity;
    private SendMessageHandler sendMessageHandler;
    private UserEntivity userEntivity;
    private long updateFriendInfoTime;
    private ImMessage vedioMessage;
    private ChatRecyclerAdapter tbAdapter;

    private AnimatorSet set;


    int i;

    /**
     * 更新好友及群官方信息
     */
    private void saveFriendInfo(ImMessage tb) {
        if(System.currentTimeMillis()-updateFriendInfoTime>10*1000){
            updateFriendInfoTime=System.currentTimeMillis();
        }else{
            return;
        }
        try {
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    boolean isSave=false;
                   ImFriendEntivity entivity = ImFriendEntivity.findById(ImFriendEntivity.class, Long.valueOf(destid));
                   // The friend record is rewritten when the icon is non-empty and differs, or
                   // when the name differs. The record for destid is assumed to exist.
                   if(!"".equals(tb.getImageIconUrl())&&!tb.getImageIconUrl().equals(entivity.getHeadUrl())
                           ||(!tb.getFromname().equals(entivity.getName()))
                   ){
                       entivity.setHeadUrl(tb.getImageIconUrl());
                       entivity.setName(tb.getFromname());
                       entivity.save();
                   }

                    int index=0;
                    try {
                        if (tblist != null && tblist.size() > 0) {
                            for (ImMessage tbub : tblist) {
                                if (tb.getFromid().equals(tbub.getFromid()) && isReceiveMsg(tbub)) {
                                    // Messages already matching the new icon (or with an empty new
                                    // icon) and the new name are skipped; index is still advanced
                                    // so it stays aligned with the list position.
                                    if(("".equals(tb.getImageIconUrl())||tb.getImageIconUrl().equals(tbub.getImageIconUrl()))&&tb.getFromname().equals(tbub.getFromname())){
                                        index++;
                                        continue;
                                    }
                                        friendheadurl = tb.getImageIconUrl();
                                        // Type 37 messages keep their stored icon and name.
                                        if(tbub.getType()!=37){
                                            tbub.setImageIconUrl(tb.getImageIconUrl());
                                            tbub.setFromname(tb.getFromname());
                                            tblist.set(index, tbub);
                                            isSave=true;
                                        }
                                }
                                index++;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(isSave){
                        // Stored history is updated only when some in-memory message actually
                        // changed.
                        saveMessageAll(tb);
                        // The conversation list entry is keyed by "<myUserId>___" plus the sender
                        // id; only the first match is updated.
                        List<MessageEntivity> list= MessageEntivity.find(MessageEntivity.class, "uniqueness=? and fromid=? " , ToolsUtils.getMyUserId() + "___",tb.getFromid()+"");
                        if(list!=null&&list.size()>0){
                            MessageEntivity m=list.get(0);
                            m.setImgUrl(tb.getImageIconUrl());
                            m.setNick(tb.getFromname());
                            m.save();
                        }
                        // "1001" is posted so listeners can refresh after the profile changed.
                        EventBus.getDefault().post("1001");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    private  void  saveMessageAll(ImMessage tb){

        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {

                // First pass touches only the 50 newest stored messages so recent ones update
                // quickly; saveMessageAll2 then walks the whole conversation.
                List<ImMessage> itBubs = ImMessage.find(ImMessage.class, "uniqueness=? ", new String[]{fromid + "_____" + destid}, null, "send_time desc", "0,50");
                if (itBubs != null && itBubs.size() > 0) {
                    for (int i = itBubs.size() - 1; i >= 0; i--) {
                        final ImMessage message = itBubs.get(i);
                        if ((message.getType() != 37 && isReceiveMsg(message)))
                        {
                            message.setFromname(tb.getFromname());
                            message.setImageIconUrl(tb.getImageIconUrl());
                            message.save();
                        }
                    }
                }
                // The second pass is started from the UI thread, but it runs on the IO pool again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        saveMessageAll2(tb);
                    }
                });
            }
        });



    }

    private  void  saveMessageAll2(ImMessage tb){

        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                // An empty limit means no row limit, so every stored message of this conversation
                // is rewritten.
                List<ImMessage> itBubs = ImMessage.find(ImMessage.class, "uniqueness=? ", new String[]{fromid + "_____" + destid}, null, "send_time desc", "");
                if (itBubs != null && itBubs.size() > 0) {
                    for (int i = itBubs.size() - 1; i >= 0; i--) {
                        final ImMessage message = itBubs.get(i);
                        if ((message.getType() != 37 && isReceiveMsg(message)))
                        {
                            message.setFromname(tb.getFromname());
                            message.setImageIconUrl(tb.getImageIconUrl());
                            message.save();
                        }
                    }
                }
            }
        });

    }





    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImMessageEvent(final ImMessageData data) {
        Log.i(TAG, "onImMessageEvent: ========1212====="+2007+"===========");
        if(data==null){
            return ;
        }
        // An ImMessageData event is appended as is, without checking its destination.
        tblist.add(data.getImMessage());
        sendMessageHandler.sendEmptyMessage(4369);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImMessageEvent(final ImMessage tb) {
        // Only messages from public accounts (fromType 5) are handled by this screen.
        if (tb.getFromType().intValue() != 5) {
            return;
        }
        Log.i("ServiceDataAnalyse", "聊天界面接收到消息==" + tb.toString());
        // A message addressed to the current user is shown only when it is already read, and it
        // returns before the per-type handling and the friend-info update.
        if (("" + tb.getDestid()).equals(ToolsUtils.getMyUserId())) {
            if (tb.isRead()) {
                tblist.add(tb);
                sendMessageHandler.sendEmptyMessage(4368);
            }
            return;
        }
        // Messages for other conversations are ignored.
        if (tb.getDestid() != destid)
            return;
        // The incoming messageType is mapped to the adapter's display type; cases without setType
        // keep the type they arrived with.
        switch (tb.getMessageType()) {
            case 2://接收消息
                tb.setType(0);
                tblist.add(tb);
                sendMessageHandler.sendEmptyMessage(4369);
                break;
            case 3://接收图片消息
                tb.setType(2);
                tblist.add(tb);
                // Images are also indexed in imageList, with imagePosition mapping the list row to
                // its image index for the viewer.
                imageList.add(tblist.get(tblist.size() - 1).getFileUrl());
                imagePosition.put(tblist.size() - 1, imageList.size() - 1);
                sendMessageHandler.sendEmptyMessage(4369);
                break;
            case 4:
                tb.setType(26);
                String content1 = tb.getContent();
                FileMsgEntivity fileMsgEntivity = new Gson().fromJson(content1, FileMsgEntivity.class);
                tblist.add(tb);
                if (fileMsgEntivity != null) {
                    final String fileUrl = fileMsgEntivity.getFileUrl();
                    // Files not yet on disk are downloaded, then the stored row is replaced so the
                    // saved message holds the local path; 222 refreshes after the download.
                    if (!ToolsUtils.isExsite(fileUrl)) {//不存在下载文件
                        ThreadManager.getIO().execute(new Runnable() {
                            @Override
                            public void run() {
                                String fiLeurl = HttpAssist.fileDown(fileUrl, 1314, tb.getMsgId());
                                fileMsgEntivity.setFilished(true);
                                fileMsgEntivity.setFileUrl(fiLeurl);
                                String newcontent = new Gson().toJson(fileMsgEntivity);
                                tb.setFilePath(fiLeurl);
                                tb.setContent(newcontent);
                                // 删除原来的 创建新的接收消息
                                ImMessage tb1 = ImMessage.findById(ImMessage.class, tb.getId());
                                if (tb1 != null) {
                                    tb1.delete();
                                }
                                tb.save();
                                sendMessageHandler.sendEmptyMessage(222);
                            }
                        });
                    } else {
                        // A file that already exists is only marked finished; its URL is left
                        // unchanged.
                        fileMsgEntivity.setFilished(true);
                        String newcontent = new Gson().toJson(fileMsgEntivity, FileMsgEntivity.class);
                        tb.setContent(newcontent);
                    }
                }
                sendMessageHandler.sendEmptyMessage(4369);
                break;
            case 16:
                tb.setType(4);
                Log.i("info", "收到语音前size=" + tblist.size());
                tblist.add(tb);
                sendMessageHandler.sendEmptyMessage(4369);
                break;
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 30://收到图文混排
            case 31://接受转发消息
                tblist.add(tb);
                sendMessageHandler.sendEmptyMessage(4369);
                break;
            case 28:
                tb.setType(38);
                tblist.add(tb);
                sendMessageHandler.sendEmptyMessage(4369);
                break;

            case 70:
            case 40://系统消息
            case 44://合并转发
            case 45://合并转发群消息
                tblist.add(tb);
                sendMessageHandler.sendEmptyMessage(4369);
                break;
            case 29:
                tb.setType(16);
                tblist.add(tb);
                String content = tblist.get(tblist.size() - 1).getContent();
                LocationEntivity locationEntivity = new Gson().fromJson(content, LocationEntivity.class);

                // Location messages store a map image URL, which is indexed like a picture so it
                // can be opened in the viewer.
                imageList.add(locationEntivity.getUrl());
                imagePosition.put(tblist.size() - 1, imageList.size() - 1);
                sendMessageHandler.sendEmptyMessage(4369);
                break;
            case 32:
                // A withdraw removes the first message whose msgId matches, from both the list and
                // storage, and then shows the withdraw notice itself. The loop breaks right after
                // the removal, so the iterator is not advanced again.
                String withdrawContent = tb.getContent();
                WithdrawEntity withdrawEntity = new Gson().fromJson(withdrawContent, WithdrawEntity.class);
                int index = 0;
                for (final ImMessage tbs : tblist) {
                    if (tbs.getMsgId().equals(withdrawEntity.getMsgid())) {
                        tblist.remove(index);
                        tbs.delete();
                        break;
                    }
                    index++;
                }
                tblist.add(tb);
                sendMessageHandler.sendEmptyMessage(4369);
                break;
            case 33: {
                // Read receipts carry a JSON array of {"id": msgId}; every listed message is
                // marked read and sent, both in memory and in storage.
                ThreadManager.getIO1_2().execute(new Runnable() {
                    @Override
                    public void run() {
                        String content = tb.getContent();
                        try {

                            JSONArray jsonArray = new JSONArray(content);
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String msgId = jsonArray.getJSONObject(i).getString("id");
                                    int index = -1;
                                    for (int j = 0; j < tblist.size(); j++) {
                                        final ImMessage tb = tblist.get(j);

                                        if (tb.getMsgId().equals(msgId)) {
                                            List<ImMessage> itBubs = ImMessage.find(ImMessage.class, "msg_id = ?", msgId);
                                            if (itBubs.size() > 0) {
                                                itBubs.get(0).setRead(true);
                                                itBubs.get(0).setSendState(1);
                                                itBubs.get(0).save();
                                            }
                                            tb.setRead(true);
                                            tb.setSendState(1);
                                            tblist.set(j, tb);
                                            index = j;
                                        }
                                    }
                                    // This uses the outer receipt message tb, not the inner one,
                                    // so the stored copy of the receipt itself is deleted once per
                                    // array entry.
                                    List<ImMessage> imMessageList = ImMessage.find(ImMessage.class, "msg_id = ? ", tb.getMsgId());
                                    if (imMessageList.size() > 0) {
                                        ImMessage imMessage1 = imMessageList.get(0);
                                        imMessage1.delete();
                                    }

                                    int fpos = index;

                                    ChatPublicActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (-1 != fpos) {
                                                    // The changed row is refreshed at fpos + 1, which
                                                    // assumes the adapter has one extra row before the
                                                    // list items.
                                                    tbAdapter.notifyItemRangeChanged(fpos + 1, 1);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            updateReadShow(true);
                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            break;
            case 34:
                String fxcontent =tb.getContent();
                MsgEntity msgEntity=new Gson().fromJson(fxcontent,MsgEntity.class);
                // A non-empty msgCodes shows the message as a link (type 20); otherwise it is
                // shown as an image (type 22).
                if(msgEntity.getMsgCodes()!=null&&!"".equals(msgEntity.getMsgCodes())){//公超链接
                    tb.setType(20);
                }else{//图片
                    tb.setType(22);
                }
                tblist.add(tb);
                sendMessageHandler.sendEmptyMessage(4369);
                break;
        }
        //设置好友信息
        if(!(tb.getMessageType().intValue()==33)&&!(32==tb.getMessageType().intValue())){
            saveFriendInfo(tb);
        }
    }
}
