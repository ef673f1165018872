package vip.songzi.chat.uis.activities;

import android.Manifest;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import com.alibaba.fastjson.JSONObject;
import com.valnezo.store.ValnezoStore;
import com.google.gson.Gson;
import com.wgd.util.permissionactivityutil.PermissionListener;
import com.wgd.util.permissionactivityutil.PermissionUtil;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.ThreadManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mabeijianxi.camera.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.AAentivity;
import vip.songzi.chat.entities.FileMsgEntivity;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.PayString;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.ChatGroupRecyclerAdapter;
import vip.songzi.chat.uis.dialogs.MyAlertDialogManages;
import vip.songzi.chat.uis.widgets.pulltorefresh.WrapContentLinearLayoutManager;
import vip.songzi.chat.uis.widgets.pulltorefresh.base.PullToRefreshView;
import vip.songzi.chat.utils.ContentUtils;
import vip.songzi.chat.utils.HttpAssist;
import vip.songzi.chat.utils.PlayerManager;
import vip.songzi.chat.utils.ScreenShotListenManager;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.view.PullToRefreshListener;
import vip.songzi.chat.view.PullToRefreshRecyclerView;

/**
 * 群聊界面
 */
public class ChatGroupActivity extends ChatGroupBaseActivity implements ChatGroupRecyclerAdapter.IItemHeadImageClickBack
        , TextWatcher, View.OnLayoutChangeListener{
    private static int firstTag = -1;
    private static View v;
    private static int visibPosition;
    private static WrapContentLinearLayoutManager wcLinearLayoutManger;
    private PullToRefreshRecyclerView myList;    //列表
    private SendMessageHandler sendMessageHandler;
    private long id;
    private UserEntivity userEntivity;
    private PlayerManager playerManager;
    private boolean isspeakerphone;
    private int screenHeight;
    private ScreenShotListenManager screenManager;
    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();

    private PGService mPgService;
    private ChatGroupRecyclerAdapter tbAdapter;
    private ImMessage msgPos;
    int loadDataBZ = 0;
    int i = 0;
    int isLoadNum = 0;
    private ValnezoStore bqmm;

    @Override
    protected void findView() {
        super.findView();

        View slideView = new PullToRefreshView(this).getSlideView(1);
        pullList.setSlideView(slideView);
        myList = (PullToRefreshRecyclerView) findViewById(R.id.pulltorefreshrecyclerview);
        activityRootView.addOnLayoutChangeListener(this);
        screenHeight = ContentUtils.getScreenHeight(this);

        playerManager = PlayerManager.getManager();
        speakerBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeakerphoneOn(isspeakerphone);
            }
        });
        myList.setLoadingMoreEnabled(false);
        myList.setPullRefreshEnabled(true);
        try {
            myList.setBackgroundResource(0);
            myList.setBackground(null);
        }catch (Exception e){}
        myList.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                isPubRefresh = true;
                String msgId = "";
                if(tblist != null && tblist.size() > 0){
                    msgId = tblist.get(0).getMsgId();
                    msgPos = tblist.get(0);
                }
                getCloudMessage(msgId);
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    private void setSpeakerphoneOn(boolean on) {
        if (on) {
            playerManager.changeToSpeakerMode();
            speakerBt.setImageDrawable(getResources().getDrawable(R.drawable.speaker_phone));
            isspeakerphone = false;
        } else {
            Log.i("info", "听筒切换");
            playerManager.changeToEarpieceMode();
            speakerBt.setImageDrawable(getResources().getDrawable(R.drawable.speaker_nomarl));
            isspeakerphone = true;
        }
    }

    int isNeetRefreshNumHave = 0;

    private boolean isPubRefresh = false;

    private void loadmoreMessage(String time, boolean refresh) {

        isLoadNum ++;
        isDown = true;
        if (pagelist != null)
            pagelist.clear();
        try {

            // The query takes the 20 newest rows of this conversation older than time, newest
            // first; the sort below turns them into oldest-first order so they can be placed ahead
            // of the current list or replace it.
            pagelist = ImMessage.find(ImMessage.class, "uniqueness=? and send_time<?",
                    new String[]{fromid + "__" + destid, time}, "", "send_time desc", "0,20");
            // The comparator never returns 0, so two messages with equal send times are ordered by
            // whichever is compared first; their relative order is not stable.
            Collections.sort(pagelist == null ? new ArrayList<ImMessage>() : pagelist, new ComparatorValuesA());
            // position equals the number of rows just read, for example 20 for a full page, or
            // fewer when the history is near its start.
            position = pagelist.size();

        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i("wgd0701", "run: ===========================002=========================loadDataBZ========" + loadDataBZ);
        Log.i("wgd0701", "loadmoreMessage: ========================pagelist.size()=====================" + pagelist.size());
        // loadDataBZ selects how the page is merged: 1 appends it, 2 replaces the whole list, and
        // any other value puts it in front of the existing messages for pull-to-refresh.
        if (pagelist.size() > 0) {
            if (1 == loadDataBZ) {
                tblist.addAll(pagelist);
                initLoadMessageContentLogic(pagelist);
            } else if (2 == loadDataBZ) {
                Log.i("wgd0621", "loadIMmessage: ===========01==========02==========tblist.size()=" + tblist.size());
                tblist.clear();
                tblist.addAll(pagelist);
                Log.i("wgd0621", "loadIMmessage: =====================02==========tblist.size()=" + tblist.size());
                initLoadMessageContentLogic(pagelist);
            } else {
                initLoadMessageLogic(pagelist);
            }
        } else {
            // An empty page leaves tblist as it is but still runs the content step, so the refresh
            // header is released and the image index is rebuilt.
            --page;
            initLoadMessageContentLogic(pagelist);

        }
        hideProgressNotLine();
    }


    /**
     * Older history goes at index 0, which keeps tblist in ascending send-time order when this
     * page is older than everything already shown.
     */
    private void initLoadMessageLogic(List<ImMessage> pagelist) {
        tblist.addAll(0, pagelist);
        initLoadMessageContentLogic(pagelist);
    }

    /**
     * Rebuilds the image gallery from tblist. Index aa counts every message, bb counts only image
     * messages, so imagePosition maps list index to gallery index. For example, types [1,3,2,1,3]
     * give {1→0, 2→1, 4→2}.
     */
    private void initLoadMessageContentLogic(List<ImMessage> pagelist) {
        if (imageList != null) {
            imageList.clear();
        }
        if (imagePosition != null) {
            imagePosition.clear();
        }
        int aa = 0;
        int bb = 0;
        for (ImMessage im : tblist) {
            // Type 3 prefers the local file path and falls back to the content; type 2 uses the
            // remote file URL.
            if (im.getType() == 3) {
                if (im.getFilePath() != null && !StringUtils.isEmpty(im.getFilePath())) {
                    imageList.add(im.getFilePath());
                } else
                    imageList.add(im.getContent());
                imagePosition.put(aa, bb);
                bb++;
            } else if (im.getType() == 2) {
                imageList.add(im.getFileUrl());
                imagePosition.put(aa, bb);
                bb++;
            }
            aa++;
        }

        tbAdapter.setImageList(imageList);
        tbAdapter.setImagePosition(imagePosition);
        if (null != wcLinearLayoutManger) {
            visibPosition = wcLinearLayoutManger.findFirstVisibleItemPosition();
            View fv = myList.getChildAt(visibPosition);
            v = fv;
        }

        Log.i("wgd0701", "getCloudMessage: ===============================0005=====================" + System.currentTimeMillis());
        // The first load jumps to the bottom and then fetches newer messages from the cloud,
        // starting from an empty id.
        if (1 == loadDataBZ) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (tbAdapter.getItemCount() > 0) {
                            myList.scrollToPosition(tbAdapter.getItemCount());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    getCloudMessage("");
                }
            });
        }
        // msgPos is the message that was on top before a pull-to-refresh. Finding it again in the
        // merged list lets the view stay anchored there instead of jumping.
        if (msgPos != null && 1 != loadDataBZ) {
            if (tblist != null && tblist.size() > 0) {
                int c = 0;
                int pos = -1;
                // The loop does not break, so if msgIds repeat, the last match wins.
                for (c = 0; c < tblist.size(); c++) {
                    if (TextUtils.equals( tblist.get(c).getMsgId(),msgPos.getMsgId()))  {
                        Log.i("fanhui","pos111111:"+c);
                        pos = c;
                    }
                }
                Log.i("wgd0621","pos2222222:"+pos);
                // When the anchor is missing and rows were just loaded, loading continues with
                // another page. When nothing was loaded, the anchor is dropped so the search
                // stops.
                if (-1 == pos) {
                    if (pagelist != null && pagelist.size() > 0) {
                        loadRecords();
                    } else {
                        msgPos = null;
                    }
                } else {
                    try {
                        final int fpos = pos;
                        // Posting to the list delays the scroll until after the pending layout.
                        // The anchor and refresh flags are cleared first so that another pull
                        // starts clean.
                        myList.post(new Runnable() {
                            @Override
                            public void run() {
                                msgPos = null;
                                isDown = false;
                                firstTag ++;
                                isPubRefresh = false;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        myList.setRefreshComplete();
                                        myList.setAlpha(1);
                                        try {
                                            if (pagelist.size() > 0) {
                                                tbAdapter.notifyDataSetChanged();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        myList.scrollToPosition(fpos);
                                        ((LinearLayoutManager) myList.getLayoutManager()).scrollToPositionWithOffset(fpos, 0);
                                    }
                                });
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            isNeetRefreshNumHave ++;
            // With no anchor to restore, handler message 273 takes over the list refresh.
            sendMessageHandler.sendEmptyMessage(273);
        }
        pullList.setPull();
        myList.setPullRefreshEnabled(true);
        // page is decremented here every time, and once more in loadmoreMessage when the page is
        // empty.
        --page;
    }


    private void initScreen() {
        // The screenshot notice is used only in groups whose screen setting is "1"; it needs
        // storage permission. Any refusal closes the chat.
        if (mGroupEntivity != null && TextUtils.equals("1", mGroupEntivity.getScreen())) {
            PermissionUtil.getPermissionResult(this, new PermissionListener() {
                @Override
                public void onComplete(List<String> permissionGranted, List<String> permissionDenied, List<String> permissionNotFound) {
                    if(permissionGranted!=null&&permissionGranted.size()>0){
                        listenerScreenShot();
                    }else if(permissionNotFound!=null&&permissionNotFound.size()>0){
                        showToast("本群部分功能需要存储权限，请手动打开！");
                        PermissionUtil.gotoAppDetail(ChatGroupActivity.this);
                        finish();
                    }else{
                        showToast("本群部分功能需要存储权限，请打开！");
                        finish();
                    }

                }
            },Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        screenManager = ScreenShotListenManager.newInstance(this);
        // 开始监听截屏
        screenManager.startListen();
        initScreen();
    }

    protected void listenerScreenShot() {
        screenManager.setListener(new ScreenShotListenManager.OnScreenShotListener() {
            @Override
            public void onShot(String imagePath) {
                Log.d("my_main_activity", "地址是:" + imagePath);

                // A type-46 message tells the group that this user took a screenshot. The id is
                // built from the two ids plus the current time.
                ImMessage tbub = ToolsUtils.getTbub(1, 1, 0, 46, "2-" + fromid + "-"
                                + destid + System.currentTimeMillis(), Long.parseLong(fromid), 2, destid, "",
                        88, System.currentTimeMillis(), System.currentTimeMillis(), 0,
                        "", fromid + "__" + destid, 0, userEntivity.getHeadUrl());
                socketSend(tbub, null, 0, 0, false);
            }
        });
    }

    /**
     * The message is added to the list before its file is checked. If the file is not yet local,
     * it is downloaded on the IO pool, and both the stored row and the in-memory message are
     * updated to the local path and marked finished.
     */
    private void messageFile(final ImMessage imMessage) {
        String content = imMessage.getContent();
        final FileMsgEntivity fileMsgEntivity = new Gson().fromJson(content, FileMsgEntivity.class);
        tblist.add(imMessage);
        if (fileMsgEntivity != null) {
            final String fileUrl = fileMsgEntivity.getFileUrl();
            if (!ToolsUtils.isExsite(fileUrl)) {
                ThreadManager.getIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Download failures are swallowed, and the message keeps its remote
                            // URL.
                            String filepath = HttpAssist.fileDown(fileUrl, 1314, imMessage.getMsgId());
                            fileMsgEntivity.setFilished(true);
                            fileMsgEntivity.setFileUrl(filepath);
                            String filejson = new Gson().toJson(fileMsgEntivity);
                            List<ImMessage> find = ImMessage.find(ImMessage.class, "msg_id = ?", imMessage.getMsgId());
                            if (find != null && find.size() > 0) {
                                find.get(0).setFilePath(filepath);
                                find.get(0).setContent(filejson);
                                find.get(0).save();
                            }
                            imMessage.setFilePath(filepath);
                            imMessage.setContent(filejson);
                            sendMessageHandler.sendEmptyMessage(4369);
                        } catch (Exception e) {
                        }
                    }
                });
            } else {
                fileMsgEntivity.setFilished(true);
                imMessage.setContent(new Gson().toJson(fileMsgEntivity, FileMsgEntivity.class));
            }
        }
        // Message 4369 is sent right away so the entry appears before the download ends; a second
        // 4369 follows once the download succeeds.
        sendMessageHandler.sendEmptyMessage(4369);
    }

    /**
     * Each successful lookup is added to mFriendEntivities without a duplicate check. It is saved
     * as a member of this group, then the adapter is refreshed.
     */
    private synchronized void getUserById(String id) {
        String myUserId = ToolsUtils.getMyUserId();
        mPgService.getUserById(myUserId, id).subscribe(new AbsAPICallback<ImFriendEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
            }

            @Override
            public void onNext(ImFriendEntivity imf) {
                if(mFriendEntivities == null){
                    mFriendEntivities = new ArrayList<>();
                }
                mFriendEntivities.add(imf);
                ToolsUtils.saveGroupUser(imf, mGroupEntivity.getId());
                tbAdapter.setImFriendEntivity(mFriendEntivities);
                tbAdapter.notifyDataSetChanged();
                groupFriendsNumber();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Global state tied to this chat is reset here: the open destination, the shared dialog
        // and the static scroll anchors. This keeps them from leaking into the next chat screen.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        wcLinearLayoutManger = null;
        // Pending handler messages are removed first, so that none of them touches views that are
        // being torn down.
        sendMessageHandler.removeCallbacksAndMessages(null);
        if (myList.refreshHeader != null && myList.refreshHeader.animator != null) {
            myList.refreshHeader.animator.cancel();
        }
        App.destid = -1;
        if (MyAlertDialogManages.dlg != null) {
            MyAlertDialogManages.dlg.dismiss();
            MyAlertDialogManages.dlg = null;
        }
        firstTag = -1;
        v = null;
        myList.setheadNull();
        myList.removeAllHeaderViews();
        myList.removeAllFooterViews();

        EventBus.getDefault().post("1113");
        if (playerManager != null)
            playerManager.stop();
        if(bqmm != null){
            ValnezoStore.destroy();
        }
        // openGroupId is cleared only when it still points to this group, so a group opened since
        // then is not reset.
        if(TextUtils.equals(""+id, ToolsUtils.openGroupId)){
            ToolsUtils.openGroupId = "";
        }
        screenManager.stopListen();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if(bqmm != null){
            ValnezoStore.destroy();
        }
        PlayerManager.getManager().stop();
        super.onPause();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().post("1110");
        clearMessage();
        super.onStop();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPaystring(PayString ps) {
        if (ps != null) {
            List<ImMessage> find = ImMessage.find(ImMessage.class, "msg_id=?", ps.getMsgid());
            // find is not checked for null before its size is read.
            if (find.size() > 0) {
                find.get(0).setPayed(true);
                find.get(0).save();
            }
            for (int i = 0; i < tblist.size(); i++) {
                if (tblist.get(i).getMsgId().equals(ps.getMsgid())) {
                    tblist.get(i).setPayed(true);
                    tbAdapter.notifyDataSetChanged();
                }
            }
        }
    }



    @Override
    protected void sendAAcollection(final String title, final String money, final String s, String suo) {
        mPgService.aaTrans(title,""+destid,"2",s,money,ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<AAentivity>(){
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                try{
                    String displayMessage = ex.getDisplayMessage();
                    // The API error message is expected to be JSON with data.info. Any other shape
                    // is only logged, and no toast is shown.
                    JSONObject js = JSONObject.parseObject(displayMessage);
                    JSONObject data = js.getJSONObject("data");
                    String info = data.getString("info");
                    showToast(info);
                }catch (Exception e){ e.printStackTrace();}
            }

            @Override
            public void onNext(AAentivity data) {
                hideProgress();
                setSocket();
                String s1 = new Gson().toJson(data);
                // A type-33 AA-collection message is built from the server reply. It is added
                // locally and handed to handler message 4368 before being sent over the socket.
                ImMessage tbub = getTbub(0, 1, 0, 33, "2-" + destid + "-" + fromid + "-"
                                + System.currentTimeMillis(), Long.parseLong(fromid), 2, destid,
                        s1, 40, System.currentTimeMillis(), System.currentTimeMillis(), 0, null, fromid + "__" + destid, 0,
                        userEntivity.getHeadUrl(), mGroupEntivity.getMarkName());
                tblist.add(tbub);
                sendMessageHandler.sendEmptyMessage(4368);
                socketSend(tbub, null,0,0);
            }
        });
    }

    /**
     * Sorts by send time in ascending order. A message whose time cannot be read counts as 0 and
     * sorts first.
     */
    public static final class ComparatorValuesA implements Comparator<ImMessage> {

        @Override
        public int compare(ImMessage itme1, ImMessage itme2) {
            long id1 = 0;
            long id2 = 0;
            try {
                id1 = itme1.getSendTime();
                id2 = itme2.getSendTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (id1 < id2) {
                return -1;
            } else {
                return 1;
            }

        }
    }
}
