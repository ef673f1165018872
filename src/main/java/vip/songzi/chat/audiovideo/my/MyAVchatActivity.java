/*
 * Runs a group audio/video call screen on an RTC engine, showing participants as tiles: grid tiles
 * in datas, drawn by MyVideoAdapter, plus at most one full-screen tile held in bagMyAudioVideoBean
 * and hosted by frame_all_videoaudio. start() packs the chosen user ids and group id into an
 * intent, and initUIandEvent reads them back, adds the local preview tile and joins the channel
 * named after the group id. Engine callbacks arrive through AGEventHandler and are moved to the UI
 * thread, where they add, refresh or remove tiles, and onUserJoinOffSize picks the grid shape from
 * the tile count. The buttons mute the camera or microphone and switch the camera or speaker;
 * camera changes are also sent as an IM message over SocketUtils. Text chat goes through an engine
 * data stream and fills a message list capped at 16 entries.
 */
package vip.songzi.chat.audiovideo.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuyh.library.utils.EventObjectStr;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.audiovideo.AVBaseActivity;
import vip.songzi.chat.audiovideo.InChannelMessageListAdapter;
import vip.songzi.chat.audiovideo.MessageListDecoration;
import vip.songzi.chat.entities.GroupFriendEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.sound.Message;
import vip.songzi.chat.sound.User;
import vip.songzi.chat.sound.receiver.AGEventHandler;
import vip.songzi.chat.utils.SocketUtils;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * Implements AGEventHandler so the dispatcher returned by event() can call
 * onFirstRemoteVideoDecoded, onUserOffline and onExtraCallback; the activity adds itself in
 * initUIandEvent and removes itself in deInitUIandEvent.
 */
public class MyAVchatActivity extends AVBaseActivity implements AGEventHandler {
    private String TAG = "wgdVideoADT";
    RecyclerView recycler_view_av;
    FrameLayout frame_all_videoaudio;
    private MyVideoAdapter mMyVideoAdapter;
    /**
     * Replaced with the list from the intent in initUIandEvent; the empty list only covers the
     * time before that runs.
     */
    List<String> selectUser = new ArrayList<>();
    /**
     * roomId is groupId turned into a string; it is the channel name passed to joinChannel and is
     * matched against the room part of 9037 events.
     */
    private String groupId, roomId;

    /**
     * True while the local video stream is muted; it decides whether the customized button
     * switches the camera or the speaker, and whether notifyHeadsetPlugged tints it.
     */
    private volatile boolean mVideoMuted = false;
    private volatile boolean mAudioMuted = false;
    /**
     * Stays -1 until notifyHeadsetPlugged stores a routing; only the value 3 is treated as
     * speakerphone.
     */
    private volatile int mAudioRouting = -1; // Default

    /**
     * Zero means no data stream exists yet; sendChannelMsg creates one lazily, and a negative
     * value is the error the engine returned.
     */
    private int mDataStreamId;

    /**
     * Chat lines shown by mMsgAdapter; notifyMessageChanged trims it to 16 entries.
     */
    private ArrayList<Message> mMsgList;
    private InChannelMessageListAdapter mMsgAdapter;
    /**
     * Grid tiles in adapter order; positions passed by adapter callbacks index straight into this
     * list, so every insert or removal must be followed by a notify call.
     */
    private List<MyAudioVideoBean> datas = new ArrayList<>();
    /**
     * Tile shown in the full-screen frame, or null when the frame is empty; a tile is moved
     * between this field and datas rather than being kept in both.
     */
    private MyAudioVideoBean bagMyAudioVideoBean;

    /**
     * Starts the call for a result with request code 9999; the id list is stored as a Serializable
     * extra, so the list passed in must be a serializable implementation such as ArrayList.
     */
    public static void start(Activity act,List<String> userids,String groupId) {
        Intent mIntent = new Intent(act, MyAVchatActivity.class);
        mIntent.putExtra("selectUser", (Serializable) userids);
        mIntent.putExtra("groupId", groupId);
        act.startActivityForResult(mIntent,9999);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_audio_video_my);
        // Registered here and unregistered in onDestroy so that onBaseEvent receives EventBus
        // posts only while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // leaveChat runs after the default back handling, so the engine leaves the channel and the
        // remaining-tile count is posted on back as well as on the end-call button.
        leaveChat();
    }

    @Override
    protected void initUIandEvent() {
        // The handler is added before joinChannel further down, so the engine callbacks caused by
        // the join reach this activity.
        event().addEventHandler(this);
        Intent i = getIntent();
        selectUser = (List<String>) i.getSerializableExtra("selectUser");
        groupId = i.getStringExtra("groupId");
        roomId = groupId+"";

        frame_all_videoaudio = (FrameLayout)findViewById(R.id.frame_all_videoaudio);
        frame_all_videoaudio.setTag(R.string.long_click,"all");

        recycler_view_av = (RecyclerView) findViewById(R.id.recycler_view_av);
        mMyVideoAdapter = new MyVideoAdapter(this, datas);
        // Tile taps swap the tapped grid tile into full screen; long or automatic taps go to
        // AutoVideoClick.
        mMyVideoAdapter.setMyVideoClick(new MyVideoAdapter.MyVideoClick() {
            @Override
            public void VideoClick(int position, MyAudioVideoBean myAudioVideoBean) {
                //让大屏的有帧内容，让小屏的无帧
                try {
                    if (null == bagMyAudioVideoBean || null == bagMyAudioVideoBean.getSurfaceView()){
                        bagMyAudioVideoBean = myAudioVideoBean;
                        frame_all_videoaudio.removeAllViews();

                        // A view can have only one parent and addView throws if it already has
                        // one, so the surface is detached from its grid cell first.
                        FrameLayout parentView = (FrameLayout)bagMyAudioVideoBean.getSurfaceView().getParent();
                        if ( parentView != null){
                            parentView.removeView(bagMyAudioVideoBean.getSurfaceView());
                        }

                        // The full-screen surface is kept off the top z-order so that remote grid
                        // surfaces, which are set on top, draw above it.
                        bagMyAudioVideoBean.getSurfaceView().setZOrderOnTop(false);
                        bagMyAudioVideoBean.getSurfaceView().setZOrderMediaOverlay(false);
                        frame_all_videoaudio.addView(bagMyAudioVideoBean.getSurfaceView(),new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                        // Removing shifts later positions, so the whole list is refreshed rather
                        // than a single item.
                        datas.remove(position);
                        mMyVideoAdapter.notifyDataSetChanged();
                    }else {
                        MyAudioVideoBean tempMyAudioVideoBean = bagMyAudioVideoBean;
                        bagMyAudioVideoBean = myAudioVideoBean;
                        frame_all_videoaudio.removeView(tempMyAudioVideoBean.getSurfaceView());

                        FrameLayout parentView1 = (FrameLayout)bagMyAudioVideoBean.getSurfaceView().getParent();
                        if ( parentView1 != null){
                            parentView1.removeView(bagMyAudioVideoBean.getSurfaceView());
                        }

                        bagMyAudioVideoBean.getSurfaceView().setZOrderOnTop(false);
                        bagMyAudioVideoBean.getSurfaceView().setZOrderMediaOverlay(false);
                        frame_all_videoaudio.addView(bagMyAudioVideoBean.getSurfaceView(),new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                        // The previous full-screen tile takes the tapped slot, so positions are
                        // unchanged and only that item needs refreshing.
                        datas.set(position, tempMyAudioVideoBean);
                        mMyVideoAdapter.notifyItemChanged(position);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void AutoVideoClick(int position, MyAudioVideoBean myAudioVideoBean) {
                // Acts only on the local user's own tile while it is in mode 2 and video is not
                // muted. Type 0 makes onVoiceChatClicked mute local video and send the notice, but
                // skips the tile update that only type -1 performs.
                if (2 == myAudioVideoBean.isAudio() && TextUtils.equals(ToolsUtils.getMyUserId(),myAudioVideoBean.getImuid()) && !mVideoMuted){
                    onVoiceChatClicked(findViewById(R.id.image_btn_voice),0);
                }
            }
        });
        // Starting shape for the grid; onUserJoinOffSize and doRemoveRemoteUi replace the layout
        // manager as the tile count changes.
        recycler_view_av.setLayoutManager(new GridLayoutManager(this, 2));
        recycler_view_av.setAdapter(mMyVideoAdapter);

        SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
        // The engine uid is the numeric IM user id, which is why tiles are matched by comparing
        // the uid with either the IM id string or the AV uid; a non-numeric id makes parseInt
        // throw.
        rtcEngine().setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, Integer.parseInt(ToolsUtils.getMyUserId())));
        surface.setZOrderOnTop(false);
        surface.setZOrderMediaOverlay(false);
        // The preview is set up before the join so the local surface is bound when the channel
        // starts.
        worker().preview(false, surface, Integer.parseInt(ToolsUtils.getMyUserId()));
        worker().joinChannel(roomId, Integer.parseInt(ToolsUtils.getMyUserId()));

        // The local tile starts in mode 2, which the file's own comment labels audio, and is the
        // first entry of datas.
        datas.add(new MyAudioVideoBean(ToolsUtils.getMyUserId(),ToolsUtils.getUser().getHeadUrl(),Integer.parseInt(ToolsUtils.getMyUserId()),surface,2));

        mMyVideoAdapter.notifyDataSetChanged();

        LinearLayout bottom_container = (LinearLayout) findViewById(R.id.bottom_container);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottom_container.getLayoutParams();
        // Lifts the bottom controls by virtualKeyHeight() plus 16 pixels; the params object is
        // changed in place.
        params.bottomMargin = virtualKeyHeight() + 16;
        initMessageList();
    }

    @Override
    protected void deInitUIandEvent() {
        // Leaves the channel before removing the handler, so callbacks caused by leaving can still
        // arrive.
        doLeaveChannel();
        event().removeEventHandler(this);
    }

    private void doLeaveChannel() {
        worker().leaveChannel(config().mChannel);
        // Stops the preview and drops the reference to the local surface.
        worker().preview(false, null, 0);
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        doRenderRemoteUi(uid);
    }

    /**
     * Looks up the grid tile whose IM id equals the uid as a string; if several match, the last
     * one wins. It gives that tile a new surface, marks it mode 1 and binds the remote video to
     * it. Only grid tiles are searched.
     */
    private void doRenderRemoteUi(final int uid) {
        Log.i(TAG, "doRenderRemoteUi: ===========uid="+uid);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The runnable may run after finish() has been called; touching views then is
                // skipped.
                if (isFinishing()) {
                    return;
                }
                boolean hasUidImuid = false;
                int position = -1;
                if (null != datas && datas.size() > 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        Log.i(TAG, "doRenderRemoteUi: ======000=====datas.get(i).getImuid()="+datas.get(i).getImuid());
                        if (TextUtils.equals(uid + "", datas.get(i).getImuid())) {
                            hasUidImuid = true;
                            position = i;
                        }
                    }
                }
                if (hasUidImuid){
                    SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
                    try {
                        MyAudioVideoBean entry = datas.get(position);
                        entry.setAudio(1);
                        entry.setSurfaceView(surface);
                        datas.set(position, entry);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    surface.setZOrderOnTop(true);
                    surface.setZOrderMediaOverlay(true);
                    rtcEngine().setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                    mMyVideoAdapter.notifyItemChanged(position);
                }
            }
        });
    }

    /**
     * Chooses the layout from the tile count: up to 4 tiles give 2 columns, 5 to 7 give 3, and 8
     * or more give a horizontal strip. With the strip and no full-screen tile, the local tile is
     * moved to full screen. Example: 8 tiles then leave 7 in the strip.
     */
    private void onUserJoinOffSize(){
        Log.i(TAG, "onUserJoinOffSize: =====datas.size()======="+datas.size());
        if (datas.size() < 8){
            if (datas.size() <= 4){
                recycler_view_av.setLayoutManager(new GridLayoutManager(this, 2));
            }else {
                recycler_view_av.setLayoutManager(new GridLayoutManager(this, 3));
            }
            mMyVideoAdapter.setMoreH(false);
        }else {
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycler_view_av.setLayoutManager(linearLayoutManager);

            // setMoreH tells the adapter which tile sizing to use; true goes with the horizontal
            // strip.
            mMyVideoAdapter.setMoreH(true);
            if (null == bagMyAudioVideoBean){
                try{
                    if (null != datas && datas.size() > 0) {
                        for (int i = 0; i < datas.size(); i++) {
                            if (TextUtils.equals(ToolsUtils.getMyUserId(), datas.get(i).getImuid())) {
                                frame_all_videoaudio.removeAllViews();
                                bagMyAudioVideoBean = datas.get(i);
                                FrameLayout parentViewLocal1 = (FrameLayout)bagMyAudioVideoBean.getSurfaceView().getParent();
                                if ( parentViewLocal1 != null){
                                    parentViewLocal1.removeView(bagMyAudioVideoBean.getSurfaceView());
                                }
                                frame_all_videoaudio.addView(bagMyAudioVideoBean.getSurfaceView(),new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
                                // The local tile leaves the grid once it is full-screen, so it is
                                // not shown in two places.
                                datas.remove(i);
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        mMyVideoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        Log.i(TAG, "onJoinChannelSuccess: ===========channel="+channel+"==uid="+uid+"==elapsed="+elapsed);
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        // Removal is done on the UI thread inside doRemoveRemoteUi.
        doRemoveRemoteUi(uid);
    }

    @Override
    public void onLastmileQuality(int quality) {

    }

    @Override
    public void onLastmileProbeResult(IRtcEngineEventHandler.LastmileProbeResult result) {

    }

    @Override
    public void onExtraCallback(final int type, final Object... data) {
        // Engine callbacks may arrive on another thread, so handling is posted to the UI thread,
        // and skipped when the activity is finishing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                doHandleExtraCallback(type, data);
            }
        });
    }

    /**
     * A matching full-screen tile is cleared (matched by IM id); otherwise each grid tile whose AV
     * uid equals the uid is removed and the grid goes back to 2 columns for up to 4 tiles or 3
     * columns above that. This path never selects the horizontal strip.
     */
    private void doRemoveRemoteUi(final int uid) {
        Log.i(TAG, "doRemoveRemoteUi: ======uid=="+uid);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (null!=bagMyAudioVideoBean && TextUtils.equals(bagMyAudioVideoBean.getImuid(),uid+"")){
                    bagMyAudioVideoBean = null;
                    frame_all_videoaudio.removeAllViews();
                }else {
                    if (null != datas && datas.size()>0){
                        for (int i = 0; i < datas.size(); i++) {
                            if (datas.get(i).getAvuid() == uid){
                                datas.remove(i);// 移除那条数据
                                if (datas.size() <= 4){
                                    recycler_view_av.setLayoutManager(new GridLayoutManager(MyAVchatActivity.this, 2));

                                }else {
                                    recycler_view_av.setLayoutManager(new GridLayoutManager(MyAVchatActivity.this, 3));
                                }
                                mMyVideoAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Dispatches engine extra callbacks by type; data holds the type-specific values, cast here to
     * the types each branch expects.
     */
    private void doHandleExtraCallback(int type, Object... data) {
        int peerUid;

        switch (type) {

            // A peer's chat bytes: data[0] is the sender uid and data[1] the payload.
            case 3: {
                peerUid = (Integer) data[0];
                byte[] content = (byte[]) data[1];
                String imName = peerUid+"";
                try {
                    // The display name falls back through real name, mark name, nick name and
                    // name, then the uid string. With no local member record, get(0) throws, the
                    // exception is caught and the uid string is kept. Example: empty real name and
                    // mark name Bob gives Bob.
                    List<GroupFriendEntivity> groupFriendEntivities = GroupFriendEntivity.find(GroupFriendEntivity.class,"belong_group_id=? and uid=?",groupId,peerUid+"");
                    imName = groupFriendEntivities.get(0).getRealName();

                    if (null == imName || TextUtils.isEmpty(imName)){
                        imName = groupFriendEntivities.get(0).getMarkName();
                    }

                    if (null == imName || TextUtils.isEmpty(imName)){
                        imName = groupFriendEntivities.get(0).getNickName();
                    }

                    if (null == imName || TextUtils.isEmpty(imName)){
                        imName = groupFriendEntivities.get(0).getName();
                    }

                    if (null == imName || TextUtils.isEmpty(imName)){
                        imName = peerUid+"";
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Decoded with the platform default charset, which is UTF-8 on Android and matches
                // the UTF-8 encoding in sendChannelMsg.
                String msg = new String(content);
                Message message = new Message(new User(peerUid,imName),msg);
                notifyMessageChanged(message);

            }
                break;

            case 13: {
                // Only a first value of 3 shows the network error toast; any other code is
                // ignored.
                int resCode = (int) data[0];
                if (resCode == 3) {
                    showLongToast("网络连接异常！");
                }
            }
                break;

            case 9: {
                int errorCode = (Integer) data[0];
                String description = (String) data[1];
                // error 17: joining was rejected, join again
                if (17 == errorCode) {
                    try {
                        // Rejoins with the same channel and uid that initUIandEvent used.
                        worker().joinChannel(roomId, Integer.parseInt(ToolsUtils.getMyUserId()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
                break;

            case 20: {
                // Appends a grid tile for the peer uid in mode 2, with the head URL from the local
                // group member record or an empty string when none is found. No check is made for
                // an existing tile with the same uid.
                peerUid = (Integer) data[0];
                Log.i(TAG, "doHandleExtraCallback: ======================peerUid====="+peerUid);
                SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
                String imHeadUrl = "";
                try {
                    List<GroupFriendEntivity> groupFriendEntivityList = GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=? and uid=?", groupId, peerUid + "");
                    imHeadUrl = groupFriendEntivityList.get(0).getHeadUrl();
                }catch (Exception e){
                    e.printStackTrace();
                }
                datas.add(new MyAudioVideoBean(peerUid+"", imHeadUrl, peerUid,surface,2));

                // Remote grid surfaces are put on top so they draw over the full-screen surface.
                surface.setZOrderOnTop(true);
                surface.setZOrderMediaOverlay(true);
                rtcEngine().setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, peerUid));

                // Recomputes the grid shape now that a tile was added; this may also move the
                // local tile to full screen.
                onUserJoinOffSize();
            }
                break;

            case 10: {
                IRtcEngineEventHandler.RemoteVideoStats stats = (IRtcEngineEventHandler.RemoteVideoStats) data[0];
                boolean isHaveChange = false;
                // All-zero stats move grid tiles for that uid from mode 1 to 2; any other stats
                // move them from 2 back to 1. Example: uid 5 with 0 delay, 0 bitrate and 0x0 size
                // turns a mode-1 tile for uid 5 into mode 2.
                if ( stats.delay == 0 && stats.receivedBitrate == 0 && stats.width==0 && stats.height==0) {
                    //为0，对方摄像头拍不到
                    if (null!=datas && datas.size() > 0){
                        for (int i = 0; i < datas.size(); i++) {
                            MyAudioVideoBean entry = datas.get(i);
                            if ( null != entry && entry.getAvuid() == stats.uid&& 1 == entry.isAudio()){
                                entry.setAudio(2);
                                datas.set(i,entry);
                                isHaveChange = true;
                            }
                        }
                    }
                }else {
                    if (null!=datas && datas.size() > 0){
                        for (int i = 0; i < datas.size(); i++) {
                            MyAudioVideoBean entry = datas.get(i);
                            if ( null != entry && entry.getAvuid() == stats.uid && 2 == entry.isAudio()){
                                entry.setAudio(1);
                                datas.set(i,entry);
                                isHaveChange = true;
                            }
                        }
                    }
                }
                // The adapter is refreshed only when some tile actually changed mode.
                if (isHaveChange){
                    mMyVideoAdapter.notifyDataSetChanged();
                }
            }
            break;
        }
    }


    public void onEndCallClicked(View view) {
        // Leaves and reports before finishing; deInitUIandEvent later leaves through the worker as
        // well.
        leaveChat();
        finish();
    }

    private void leaveChat(){
        // Calls the engine directly rather than going through the worker used in doLeaveChannel.
        rtcEngine().leaveChannel();

        // Posts 9029 when this user is the only tile left, counting the full-screen tile;
        // otherwise posts type 0 with the number of other tiles as a string.
        int count = (null != datas ? datas.size() : 0) + (null != bagMyAudioVideoBean ? 1 : 0);
        // Example: two grid tiles plus a full-screen tile give count 3, so type 0 is posted with
        // "2"; with only the local tile left, count is 1 and 9029 is posted.
        if (count==1){
            EventBus.getDefault().post(9029);
        }else {
            EventBus.getDefault().post(new EventObjectStr(0, "" + (count - 1)));
        }
    }
    /**
     * Returns the local user's tile, checking the full-screen tile first and then the grid, and
     * matching either the IM id or the AV uid against the user id; returns null when there is
     * none.
     */
    private MyAudioVideoBean getLocalView() {
        Log.i(TAG, "getLocalView: ============001==========");
        if (null != bagMyAudioVideoBean && (TextUtils.equals(bagMyAudioVideoBean.getImuid(),ToolsUtils.getMyUserId()) || TextUtils.equals(bagMyAudioVideoBean.getAvuid()+"",ToolsUtils.getMyUserId()))){
            return bagMyAudioVideoBean;
        }else {
            for (MyAudioVideoBean entry : datas) {
                Log.i(TAG, "getLocalView: ============entry.getImuid()=========="+entry.getImuid());
                if (TextUtils.equals(entry.getImuid(), ToolsUtils.getMyUserId()) || TextUtils.equals(entry.getAvuid()+"", ToolsUtils.getMyUserId())) {
                    return entry;
                }
            }
        }
        return null;
    }

    public void onVoiceChatClicked(View view) {
        // Type -1 marks a button press, which also updates the tile.
        onVoiceChatClicked(view,-1);
    }

    /**
     * Toggles local video. It does nothing when the local tile has no surface; otherwise it flips
     * mVideoMuted, mutes or unmutes the local stream, swaps the icon, sends the new state and
     * updates the local tile.
     */
    public void onVoiceChatClicked(View view,int type) {
        Log.i(TAG, "onVoiceChatClicked: ====onVoiceChatClicked "+view+" "+datas.size()+ " video_status: " + mVideoMuted + " audio_status: " + mAudioMuted);

            MyAudioVideoBean bean = getLocalView();
            SurfaceView surface = null==bean?null:bean.getSurfaceView();

            if (null == surface) {
                Log.i(TAG, "onVoiceChatClicked: ======onVoiceChatClicked=====001===");
                return;
            }else {
                Log.i(TAG, "onVoiceChatClicked: ======onVoiceChatClicked=====002===");
            }

            RtcEngine rtcEngine = rtcEngine();
            mVideoMuted = !mVideoMuted;
            if (mVideoMuted) {
                Log.i(TAG, "onVoiceChatClicked: ======onVoiceChatClicked=====003===");
                rtcEngine.muteLocalVideoStream(true);
            }else{
                rtcEngine.muteLocalVideoStream(false);
            }
            ((ImageView) view).setImageResource(mVideoMuted ? R.drawable.btn_video : R.drawable.btn_voice);
            // Despite the name, the value is 1 when video is muted and 0 when it is on; this
            // string is the content of the outgoing message.
            int carremaIsOpen = 0;
            if (mVideoMuted){
                carremaIsOpen = 1;
            }
            UserEntivity userEntivity = ToolsUtils.getUser();
            // Wraps the 0/1 flag in an ImMessage together with the user id, the group id and the
            // user's head URL, then sends it through SocketUtils.
            ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 39, "", Long.parseLong(ToolsUtils.getMyUserId()), 2, Long.parseLong(groupId), carremaIsOpen + "", 169, System.currentTimeMillis(), System.currentTimeMillis(), 0, "", ToolsUtils.getMyUserId() + "__" + groupId, 0.0f, userEntivity.getHeadUrl());
            new SocketUtils().sendMessage(MyAVchatActivity.this,imMessage,false,false);

            if (mVideoMuted){
                // Only a button press (-1) marks the local tile as mode 2; for a full-screen local
                // tile it also empties the frame.
                if (-1 == type){
                    int position = -1;
                    if (null != datas && datas.size() > 0) {
                        for (int i = 0; i < datas.size(); i++) {
                            if (TextUtils.equals(ToolsUtils.getMyUserId(), datas.get(i).getImuid())) {
                                position = i;
                            }
                        }
                    }

                    if (-1 != position){
                        try {
                            MyAudioVideoBean entry = datas.get(position);
                            bean.setAudio(2);
                            datas.set(position, entry);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        mMyVideoAdapter.notifyItemChanged(position);
                    }else if (null != bagMyAudioVideoBean && TextUtils.equals(ToolsUtils.getMyUserId(), bagMyAudioVideoBean.getImuid())){
                        bagMyAudioVideoBean.setAudio(2);
                        frame_all_videoaudio.removeAllViews();
                    }
                }
                resetToVideoDisabledUI();
            }else {
                // Turning video back on needs a new renderer surface bound as the local video,
                // stored on the tile in mode 1 either in the grid or in full screen.
                int position = -1;
                if (null != datas && datas.size() > 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        if (TextUtils.equals(ToolsUtils.getMyUserId(), datas.get(i).getImuid())) {
                            position = i;
                        }
                    }
                }
                if (-1 != position){
                    SurfaceView surface1 = RtcEngine.CreateRendererView(getApplicationContext());
                    try{
                        MyAudioVideoBean entry = datas.get(position);
                        bean.setAudio(1);

                        surface1.setZOrderOnTop(false);
                        surface1.setZOrderMediaOverlay(false);
                        rtcEngine().setupLocalVideo(new VideoCanvas(surface1, VideoCanvas.RENDER_MODE_HIDDEN, Integer.parseInt(ToolsUtils.getMyUserId())));
                        bean.setSurfaceView(surface1);
                        datas.set(position, entry);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    mMyVideoAdapter.notifyItemChanged(position);
                }else if (null != bagMyAudioVideoBean && TextUtils.equals(ToolsUtils.getMyUserId(), bagMyAudioVideoBean.getImuid())) {
                    SurfaceView surface1 = RtcEngine.CreateRendererView(getApplicationContext());
                    bagMyAudioVideoBean.setAudio(1);
                    surface1.setZOrderOnTop(false);
                    surface1.setZOrderMediaOverlay(true);
                    rtcEngine().setupLocalVideo(new VideoCanvas(surface1, VideoCanvas.RENDER_MODE_HIDDEN, Integer.parseInt(ToolsUtils.getMyUserId())));
                    bagMyAudioVideoBean.setSurfaceView(surface1);
                    frame_all_videoaudio.removeAllViews();
                    // FrameLayout's default layout params are match-parent in both directions, so
                    // the surface fills the frame without explicit params.
                    frame_all_videoaudio.addView(surface1);
                }
                resetToVideoEnabledUI();
            }
    }


    /**
     * With video on, the customized button switches the camera; the later notifyHeadsetPlugged
     * call only stores the routing, because it returns early while video is not muted.
     */
    private void resetToVideoEnabledUI() {
        ImageView iv = (ImageView) findViewById(R.id.customized_function_id);
        iv.setImageResource(R.drawable.btn_switch_camera);
        iv.clearColorFilter();

        notifyHeadsetPlugged(mAudioRouting);
    }

    /**
     * With video muted, the customized button toggles the speaker, and notifyHeadsetPlugged
     * reapplies the tint for the stored routing.
     */
    private void resetToVideoDisabledUI() {
        ImageView iv = (ImageView) findViewById(R.id.customized_function_id);
        iv.setImageResource(R.drawable.btn_speaker);
        iv.clearColorFilter();

        notifyHeadsetPlugged(mAudioRouting);
    }

    /**
     * event handling
     */
    public void notifyHeadsetPlugged(final int routing) {
        // The routing is stored even while video is on, so a later switch to the speaker button
        // tints it correctly.
        mAudioRouting = routing;
        if (!mVideoMuted) {
            return;
        }

        ImageView iv = (ImageView) findViewById(R.id.customized_function_id);
        // 3: speakerphone route
        if (mAudioRouting == 3) {
            iv.setColorFilter(getResources().getColor(R.color.agora_blue), PorterDuff.Mode.MULTIPLY);
        } else {
            iv.clearColorFilter();
        }
    }

    public void onVoiceMuteClicked(View view) {
        // Does nothing when the grid is empty, for example once the only tile has moved to full
        // screen.
        if (0 == datas.size()){
            return;
        }
        mAudioMuted = !mAudioMuted;

        // The tint on the button mirrors this state: tinted while the microphone is muted.
        rtcEngine().muteLocalAudioStream(mAudioMuted);

        ImageView iv = (ImageView) view;
        if (mAudioMuted) {
            iv.setColorFilter(getResources().getColor(R.color.agora_blue), PorterDuff.Mode.MULTIPLY);
        } else {
            iv.clearColorFilter();
        }
    }

    public void onCustomizedFunctionClicked(View view) {
        // The button's meaning follows the icon set by resetToVideoEnabledUI or
        // resetToVideoDisabledUI.
        if (mVideoMuted) {
            onSwitchSpeakerClicked();
        } else {
            onSwitchCameraClicked();
        }
    }

    private void onSwitchCameraClicked() {
        RtcEngine rtcEngine = rtcEngine();
        rtcEngine.switchCamera();
    }

    private void onSwitchSpeakerClicked() {
        RtcEngine rtcEngine = rtcEngine();
        // Turns the speakerphone on unless the stored routing is already 3; mAudioRouting changes
        // only through notifyHeadsetPlugged.
        rtcEngine.setEnableSpeakerphone(mAudioRouting != 3);
    }
    /**
     * message
     */
    public void onBtn0Clicked(View view) {
        // Swaps the bottom buttons for the message input.
        showMessageEditContainer();
    }

    private void showMessageEditContainer() {
        findViewById(R.id.bottom_action_container).setVisibility(View.GONE);
        findViewById(R.id.bottom_action_end_call).setVisibility(View.GONE);

        findViewById(R.id.msg_input_container).setVisibility(View.VISIBLE);
        EditText mEditText = (EditText) findViewById(R.id.msg_content);
        // The listener is set again each time the input is opened, replacing the previous one.
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Sends on the IME send action or an Enter key-down; empty text returns false so
                // the key is handled as usual.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN
                        && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String str = textView.getText().toString();
                    if (TextUtils.isEmpty(str)) {
                        return false;
                    }

                    // The field is cleared before sending, and the sent text is also added to the
                    // local list under the configured uid.
                    textView.setText("");
                    sendChannelMsg(str);

                    Message msg = new Message(1,
                            new User(config().mUid, String.valueOf(config().mUid)), str);
                    notifyMessageChanged(msg);
                    return true;
                }
                return false;
            }
        });

        openIME(mEditText);
    }

    private void sendChannelMsg(String text) {
        RtcEngine rtcEngine = rtcEngine();

        // A stored value of 0 or less, including an earlier failure, triggers a new create
        // attempt; the first success is reused afterwards. Example: 0, then create returns 1, so 1
        // is stored; a returned -5 shows a toast, and the next send tries again.
        if (mDataStreamId <= 0) {
            mDataStreamId = rtcEngine.createDataStream(true, true);
        }
        if (mDataStreamId < 0) {
            String msg = "Create data stream error happened " + mDataStreamId;
            showLongToast(msg);
            return;
        }

        String msg = text;
        byte[] encodedMsg;
        try {
            // UTF-8 is a charset every Java platform must support, so the default-charset fallback
            // should not be reached.
            encodedMsg = msg.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedMsg = msg.getBytes();
        }

        rtcEngine.sendStreamMessage(mDataStreamId, encodedMsg);
    }
    private void initMessageList() {
        mMsgList = new ArrayList<>();

        RecyclerView msgListView = (RecyclerView) findViewById(R.id.msg_list);

        mMsgAdapter = new InChannelMessageListAdapter(this, mMsgList);
        // Stable ids let RecyclerView match rows across the full refreshes done by
        // notifyMessageChanged.
        mMsgAdapter.setHasStableIds(true);
        msgListView.setAdapter(mMsgAdapter);
        msgListView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        msgListView.addItemDecoration(new MessageListDecoration());
    }

    private void notifyMessageChanged(Message msg) {
        mMsgList.add(msg);

        // Messages are added one at a time, so the list reaches at most 17 entries; then toRemove
        // is 1 and the oldest entry at index 0 is dropped, leaving 16.
        if (mMsgList.size() > 16) {
            int toRemove = mMsgList.size() - 16;
            for (int i = 0; i < toRemove; i++) {
                mMsgList.remove(i);
            }
        }

        mMsgAdapter.notifyDataSetChanged();
    }

    public void onClickHideIME(View view) {
        // Reverses showMessageEditContainer: closes the keyboard, hides the input and shows the
        // call buttons again.
        closeIME(findViewById(R.id.msg_content));

        findViewById(R.id.msg_input_container).setVisibility(View.GONE);

        findViewById(R.id.bottom_action_end_call).setVisibility(View.VISIBLE);
        findViewById(R.id.bottom_action_container).setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoginSuccess(String socketId) {

    }

    @Override
    public void onPeerOnlineStatusQueried(String userId, boolean status) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseEvent(EventObjectStr state) {
        if (null != state) {
            int event = state.getType();
            switch (event) {
                case 9037:
                    String info = state.getInfo();
                    String[] info1 = info.split(",");

                    if (TextUtils.equals(info1[1],roomId)) {
                        for (int i = 0; i < datas.size(); i++) {
                            MyAudioVideoBean bean = datas.get(i);
                            //1是视频，2是音频
                            if (TextUtils.equals(info1[0], bean.getImuid())) {
                                if (1 == bean.isAudio()) {
                                    bean.setAudio(2);
                                } else if (2 == bean.isAudio()) {
                                    bean.setAudio(1);
                                }
                                datas.set(i, bean);
                                rtcEngine().setupRemoteVideo(new VideoCanvas(bean.getSurfaceView(), VideoCanvas.RENDER_MODE_HIDDEN, bean.getAvuid()));
                            }
                        }
                        mMyVideoAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }
}
