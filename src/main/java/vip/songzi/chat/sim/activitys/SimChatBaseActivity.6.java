package vip.songzi.chat.sim.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnezo.store.widget.DTStoreEditView;
import com.valnezo.store.widget.DTStoreKeyboard;
import com.luck.picture.lib.tools.DoubleUtils;
import com.yuyh.library.utils.ThreadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.sim.SimMsgRecyclerAdapter;
import vip.songzi.chat.sim.SimMsgRecyclerListener;
import vip.songzi.chat.sim.contentbeans.RedPacketBean;
import vip.songzi.chat.sim.contentbeans.TransferBean;
import vip.songzi.chat.sim.entitys.SimMsgRedPacket;
import vip.songzi.chat.sim.entitys.SimMsgVideo;
import vip.songzi.chat.sim.service.AudioService;
import vip.songzi.chat.sim.service.ChatAsynIntentService;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.FileCacheBean;
import vip.songzi.chat.tools.FileCacheLoader;
import vip.songzi.chat.tools.LogHelper;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.tools.Util;
import vip.songzi.chat.tools.customs.RedPacketOpenDialog;
import vip.songzi.chat.tools.resultbean.beans.RedPackStatusBean;
import vip.songzi.chat.tools.resultbean.beans.RedPacketHistoryResultBean;
import vip.songzi.chat.tools.resultbean.pagebeans.CloudMessagePageBean;
import vip.songzi.chat.uis.activities.PlayActivity2;
import vip.songzi.chat.uis.activities.RedPackageDetailsActivity;

public class SimChatBaseActivity extends AppCompatActivity implements SimMsgRecyclerListener {
    protected ApiService apiService;
    protected FileCacheLoader fileCacheLoader;
    protected DTStoreEditView mEditText;
    protected DTStoreKeyboard mKeyboard;
    protected CheckBox mKeyboardSwitch;
    protected SimMsgRecyclerAdapter msgAdapter;

    /**
     * 通信对话ID，聊天为 用户ID，群聊为群组ID
     */
    protected String chatId = "";

    /**
     * 通信类型
     */
    protected int chatType = 1;
    /**
     * 消息页
     */
    private int currentPage;

    private Handler handler;

    private long totalPage;
    private long totalCount;

    private SugarDBHelper dbHelper;
    private String lastMsgId;
    private String firstMsgId;
    /**
     * 是否在加载历史
     */
    private boolean isInitData;
    private int initSize;


    /**
     * 请求消息
     */
    private void requestOffline() {
        try {
            // Every path through the callback clears isInitData. If any path leaves it set,
            // history loading stays blocked.
            apiService.getCloudMessage(chatId, chatType, currentPage, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    isInitData = false;
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String hs = response.body().string();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = JSON.parseObject(hs);
                        } catch (Exception e) {
                            LogHelper.save(e);
                        }
                        if (jsonObject != null && jsonObject.getIntValue("code") == 1) {
                            CloudMessagePageBean resultBean = JSON.parseObject(jsonObject.getString("data"), CloudMessagePageBean.class);
                            if (resultBean != null) {
                                List<ImMessage> imMessages = CloudMessagePageBean.toImMessage(resultBean.getList());
                                // Nothing new arrived when the page is empty, or when its last id
                                // equals the last id already shown and the server total is
                                // unchanged. In that case loading stops, and isInitData is cleared
                                // so a later request can start.
                                if (imMessages.size() <= 0 || imMessages == null || (StringUtils.equalsIgnoreCase(imMessages.get(imMessages.size() - 1).getMsgId(), lastMsgId) && totalCount == resultBean.getTotalCount())) {
                                    isInitData = false;
                                    return;
                                }
                                totalPage = resultBean.getTotalPage();
                                totalCount = resultBean.getTotalCount();
                                // Rows are taken from the local database for the same page. The
                                // server reply only updates totalPage and totalCount and decides
                                // whether to continue.
                                List<ImMessage> sqHis = dbHelper.getChatMessage(chatId,chatType, currentPage);
                                List<Object> objects = new ArrayList<>();
                                List<String> readIds = new ArrayList<>();
                                for (int i = 0; i < sqHis.size(); i++) {
                                    ImMessage imMessage = sqHis.get(i);
                                    Object show = Util.transShowObjectFromImMessage(imMessage);
                                    if (show != null) {
                                        // firstMsgId is set only if the first row produces a
                                        // display object. If row 0 is skipped, firstMsgId keeps
                                        // its old value.
                                        if (i == 0) {
                                            firstMsgId = imMessage.getMsgId();
                                        }
                                        lastMsgId = imMessage.getMsgId();
                                        objects.add(show);
                                    }
                                    /**
                                     * 1. 如果是私聊的数据
                                     * 2. 不是已读
                                     * 3. 不是我发的
                                     * 以上3点同时满足，就发送到像是阅读 否则就不发送
                                     */
                                    if (!imMessage.isRead() && !StringUtils.equals("" + imMessage.getFromid(), CurrentUserUtils.userId())&&chatType==1) {
                                        readIds.add(imMessage.getMsgId());
                                    }
                                }
                                /**
                                 * 发送已读的消息
                                 */
                                if (readIds.size()>0&&chatType==1){
                                    ChatAsynIntentService.startActionSendRecMsg(App.getInstance(), chatId, chatType, JSON.toJSONString(readIds));
                                }
                                // initSize records how many display objects this page added,
                                // before the adapter receives them.
                                initSize = objects.size();
                                msgAdapter.setInitData(objects);
                                isInitData = false;
                                // The handler is notified with code 10 only after the adapter
                                // holds the new data.
                                sendHandleMessage(10);
                            } else {
                                isInitData = false;
                            }
                        } else {
                            isInitData = false;
                        }
                    } else {
                        isInitData = false;
                    }
                }
            });
        } catch (Exception e) {
            // Only a failure to start the request ends up here. Errors inside the callback are
            // handled there.
            LogHelper.save(e);
        }

    }

    private boolean isPlaying = false;//是否在播放
    private String audioUrl;
    private int audioPos;

    @Override
    public void audioPlay(final String url, int pos, int what) {
        isPlaying = true;
        // Cancel any running progress timer before starting a new one. Otherwise two timers would
        // post progress for different items.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Switching to a different item sends code 12 for the previous position, so its view
        // resets.
        if (audioPos >= 0 && audioPos != pos) {
            sendAudioHandleMessage(12, audioPos, 0);
        }
        audioPos = pos;
        //读取缓存文件
        FileCacheBean fcb = fileCacheLoader.getFileFromCache(url);
        // On a cache miss the file is downloaded in the background for next time. This playback
        // streams from the url directly.
        if (fcb == null) {
            //异步下载文件
            ThreadManager.getCache().execute(new Runnable() {
                @Override
                public void run() {
                    fileCacheLoader.loadFile(url);
                }
            });
            audioUrl = url;
        } else {
            // On a cache hit the Base64 content is written to a temp file, and playback uses that
            // local path.
            getTempFile(fcb);
            Log.d("SimChatBaseActivity", "audioPlay: " + tempFile.getPath());
            audioUrl = tempFile.getPath();
        }
        audioBuilder.playMusic(audioUrl,what);
        sendAudioHandleMessage(13, pos, audioBuilder.getMediaMax());
        // Polls every 200 ms. While playing it posts code 11 with the current position. Once
        // playback stops it clears isPlaying, cancels itself and posts code 12.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (audioBuilder.isMediaPlaying()) {
                    sendAudioHandleMessage(11, audioPos, audioBuilder.getCurrentPosition());
                } else {
                    isPlaying = false;
                    timer.cancel();
                    timer = null;
                    sendAudioHandleMessage(12, audioPos, 0);
                }
            }
        }, 0, 200);
    }

    @Override
    public void audioPause(String url, int pos) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // When nothing is playing, a pause request acts as play.
        if (isPlaying) {
            audioBuilder.pauseMusic();
            sendAudioHandleMessage(14, audioPos, audioBuilder.getCurrentPosition());
            // The progress timer restarts only if the player did not enter the paused state after
            // pauseMusic.
            if (!audioBuilder.isMediaPause() && !audioBuilder.isMediaPause()
                    && timer == null) {
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (audioBuilder.isMediaPlaying()) {
                            sendAudioHandleMessage(11, audioPos, audioBuilder.getCurrentPosition());
                        } else {
                            isPlaying = false;
                            timer.cancel();
                            timer = null;
                            sendAudioHandleMessage(12, audioPos, 0);
                        }
                    }
                }, 0, 200);
            }
        } else {
            audioPlay(url, pos, 0);
        }
    }

    @Override
    public void audioSeek(String url, int pos, int what) {
        // Seeking cancels the progress timer and does not restart it.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        audioBuilder.seekMusic(what);
    }

    @Override
    public void audioClean(final int pos) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Stops playback and sends code 12, so the item at pos shows as stopped.
        audioBuilder.stopMusic();
        sendAudioHandleMessage(12, pos, 0);
    }


    private File tempFile;

    public void getTempFile(FileCacheBean fcb) {
        //解码 写入文件
        FileOutputStream os = null;
        // The previous temp file is deleted first, so at most one decoded file is kept at a time.
        if (tempFile != null && tempFile.exists()) {
            tempFile.delete();
        }
        if (tempFile == null || !tempFile.exists()) {
            try {
                tempFile = File.createTempFile("temp", "." + fcb.getExt());// 创建临时文件
                // The cached content is Base64 with no line wraps. Decoding uses the same flag.
                byte[] videoData = Base64.decode(fcb.getCacheStream(), Base64.NO_WRAP);
                if (tempFile != null) {
                    os = new FileOutputStream(tempFile);
                    os.write(videoData, 0, videoData.length);
                    os.flush();
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The stream may already be closed on the success path. The close here covers the
                // case where write threw.
                if (os != null) {
                    try {
                        os.flush();
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    protected void showToast(String msg) {
        showToast(msg, 1500L);
    }

    protected void showToast(String msg, long toastTime) {
        // Toasts go through the handler with code 0, so network callbacks off the main thread can
        // call this.
        Message message = new Message();
        message.what = 0;
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        bundle.putLong("toastTime", toastTime);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * toast控件
     */
    RelativeLayout simChatToast;
    TextView simChatToastTv;

    /**
     * This touches views, so it must run on the main thread. The overlay hides itself after
     * toastTime milliseconds.
     */
    private void doToast(String msg, long toastTime) {
        simChatToastTv.setText(msg);
        simChatToast.setVisibility(View.VISIBLE);
        simChatToast.postDelayed(new Runnable() {
            @Override
            public void run() {
                simChatToast.setVisibility(View.GONE);
            }
        }, toastTime);
    }

    @Override
    public void videoPlay(int pos, SimMsgVideo video) {
        Intent intent = new Intent(this, PlayActivity2.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", video);
        bundle.putString("chatId", chatId);
        bundle.putInt("chatType", chatType);
        intent.putExtras(bundle);
        // NO_HISTORY keeps the player out of the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
    }

    /**
     * 查看转账
     */
    @Override
    public void viewTrans(long msgId, TransferBean transferBean, boolean isMine) {
        // In a private chat anyone may view a transfer. In a group chat only its target or its
        // sender may view it; everyone else gets a toast.
        if (chatType == 1) {
            SimTransferDetailActivity.start(this, chatId, chatType, msgId);
        } else if (chatType == 2) {
            if (StringUtils.equals(transferBean.getDestId(), CurrentUserUtils.userId()) || isMine) {
                SimTransferDetailActivity.start(this, chatId, chatType, msgId);
            } else {
                showToast(getString(R.string.tips_trans_obj_error));
            }
        }
    }

    @Override
    public void openPhotoView(String msgId) {
        ArrayList<ImMessage> list = dbHelper.getChatPhotos(chatId,chatType);
        // Photos are reversed so the viewer order is the opposite of the database order. If msgId
        // is not in the list, the index passed is -1.
        Collections.reverse(list);
        List<String> ids = new ArrayList<>();
        for (ImMessage imMessage :
                list) {
            ids.add(imMessage.getMsgId());
        }
        PhotoViewActivity.start(this, list, ids.indexOf(msgId), chatId, chatType);
    }

    /**
     * 当前选中红包消息，点击是根据这个来生成对应的展示
     */
    protected RedPacketBean commandPacket = null;


    RelativeLayout simChatCommandInput;
    TextView simChatCommandInputText;
    Timer timer;
    private RedPacketOpenDialog openDialog;

    /**
     * 点击弹出红包详情，如果是口令红包，直接弹出输入口令的提示
     */
    @Override
    public void openRedPacket(final SimMsgRedPacket simMsgRedPacket, final RedPacketBean packet) {
        // Ignores rapid repeat taps, so the same request is not sent twice.
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        // In a private chat, a packet you sent yourself opens its details directly.
        if (chatType == 1 && simMsgRedPacket.isMine()) {
            RedPackageDetailsActivity.start(this, packet.getRedPacketId() + "", chatId, chatType);
            return;
        }
        // Type 3 is a command packet. Its status decides between showing the details and prompting
        // for the command.
        if (3 == packet.getRedPacketType()) {
            apiService.getPacketStatus(packet.getRedPacketId() + "", new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    showToast(getString(R.string.tips_red_packet_info_error));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String aa = response.body().string();
                        RedPackStatusBean redPackStatusBean = null;
                        try {
                            redPackStatusBean = JSON.parseObject(aa, RedPackStatusBean.class);
                        } catch (Exception e) {
                        }
                        if (redPackStatusBean != null) {
                            if (redPackStatusBean.getCode() == 1) {
                                // Status 1 opens the details. Any other status stores the packet
                                // in commandPacket and shows the command hint.
                                if (redPackStatusBean.getData().getStatus()==1) {
                                    Log.d("SimChatBaseActivity", "onResponse: 跳转到详情");
                                    RedPackageDetailsActivity.start(SimChatBaseActivity.this, packet.getRedPacketId() + "", chatId, chatType);
                                } else {
                                    commandPacket = packet;
                                    // This UI work is posted to the edit view because the callback
                                    // runs off the main thread. It closes the menu and sticker
                                    // keyboard, then opens the soft input.
                                    mEditText.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isMenuVisible()) {
                                                hideMenuPanel();
                                            }
                                            if (mKeyboard.isKeyboardVisible()) {
                                                mKeyboardSwitch.setChecked(false);
                                                mKeyboard.hideKeyboard();
                                            }
                                            mEditText.requestFocus();
                                            showSoftInput(mEditText);
                                            simChatCommandInput.setVisibility(View.VISIBLE);
                                            simChatCommandInputText.setText(packet.getCommand());
                                            // The command hint disappears after 3000 ms.
                                            simChatCommandInput.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    simChatCommandInput.setVisibility(View.GONE);
                                                    simChatCommandInputText.setText("");
                                                }
                                            }, 3000);
                                        }
                                    });
                                }
                            } else {
                                /**
                                 * 提示详细错误信息
                                 */
                                showToast(redPackStatusBean.getData().getInfo());
                            }
                            return;
                        }
                    }
                    showToast(getString(R.string.tips_red_packet_info_error));
                }
            });
        } else if (2 == packet.getRedPacketType() || 1 == packet.getRedPacketType()) {
            Log.d("SimChatBaseActivity", "openRedPacket: 普通红包开启");
            apiService.getPacketHistory(packet.getRedPacketId() + "", new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    showToast(getString(R.string.tips_red_packet_info_error));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        RedPacketHistoryResultBean redPacketHistoryResultBean = JSON.parseObject(response.body().string(), RedPacketHistoryResultBean.class);
                        if (redPacketHistoryResultBean != null) {
                            if (redPacketHistoryResultBean.getCode() == 1) {
                                RedPacketHistoryResultBean.DataBean.RedPacketBean redPacketBean1 = redPacketHistoryResultBean.getData().getRedPacket();
                                boolean isOpen = false;
                                // At status 1 the packet counts as opened only if the current user
                                // appears in the history. Any other status is treated as opened
                                // and goes straight to details.
                                if(redPacketBean1.getStatus()==1){
                                    List<RedPacketHistoryResultBean.DataBean.RedPacketHistoryBean> redPacketHistory = redPacketHistoryResultBean.getData().getRedPacketHistory();
                                    if (redPacketHistory.size()>0){
                                        for (RedPacketHistoryResultBean.DataBean.RedPacketHistoryBean history:
                                                redPacketHistory){
                                            if (StringUtils.equalsIgnoreCase(history.getUserId(),CurrentUserUtils.userId())){
                                                isOpen = true;
                                                break;
                                            }
                                        }
                                    }
                                }else{
                                    isOpen = true;
                                }
                                if (!isOpen){

                                    openDialog.setHeadUrl(simMsgRedPacket.getMsgHead());
                                    openDialog.setMessage(packet.getMsg());
                                    openDialog.setNickName(simMsgRedPacket.getNick());
                                    openDialog.setRedPacketId(redPacketBean1.getRedPacketId());
                                    sendHandleMessage(19);
                                }else{
                                    RedPackageDetailsActivity.start(SimChatBaseActivity.this, packet.getRedPacketId() + "", chatId, chatType);
                                }
                            } else {
                                /**
                                 * 提示详细错误信息
                                 */
                                showToast(redPacketHistoryResultBean.getData().getInfo());
                            }
                            return;
                        }
                    }
                    showToast(getString(R.string.tips_red_packet_info_error));
                }
            });
        }
    }

    private AudioService.AudioBuilder audioBuilder;
}
