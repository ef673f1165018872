/*
 * Shows an incoming group audio/video call invite and lets the user accept or decline it. The
 * invite arrives as the "imMessage" intent extra. initViews stores it, then init shows the caller
 * and a horizontal row of invited members' head images, matched against locally stored group
 * member records. Accept sends a type 171 message over the socket, opens MyAVchatActivity with the
 * invited uid list and the fromid, then closes this screen. An EventBus handler closes the screen
 * when a 165 or 166 message for the same fromid arrives.
 */
package vip.songzi.chat.audiovideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.audiovideo.my.MyAVchatActivity;
import vip.songzi.chat.entities.GroupFriendEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.uis.adapters.AtHeadAdapter;
import vip.songzi.chat.utils.SocketUtils;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 群组多人语聊和视频
 */
public class AudioVideoCallActivity extends BaseSwipeBackActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The key must match the one used in start(); init dereferences imMessage at once, so it
        // has to be set first.
        imMessage = (ImMessage) getIntent().getSerializableExtra("imMessage");
        init();
    }

    private void init() {

        GlideUtils.loadHeadCircularImage(this, imMessage.getImageIconUrl(), image_user_icon);
        txt_user_name.setText(imMessage.getFromname());

        try {
            // The content is JSON for AudioVideoContentBean, and its invite field is itself a JSON
            // string holding a list of uids, so it is parsed a second time below.
            AudioVideoContentBean contentBean = new Gson().fromJson(imMessage.getContent(), AudioVideoContentBean.class);
            // Group members are looked up with belong_group_id equal to the message's fromid, so
            // here fromid is used as the group id.
            List<GroupFriendEntivity> gfe = ToolsUtils.groupUserRemoval(GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=? ", imMessage.getFromid() + ""));

            List<String> select = new Gson().fromJson(contentBean.getInvite(), new TypeToken<List<String>>() {
            }.getType());


            // The invite null check comes before select.size(), so a missing invite list
            // short-circuits instead of dereferencing a null list. If any test fails, datas keeps
            // its previous value, which is null on first entry.
            if (gfe != null && gfe.size() > 0 && contentBean.getInvite() != null && select.size() > 0) {

                // datas runs parallel to the invite list, and an invited uid with no matching
                // member leaves a null slot. For invite ["5","9"] with only member 9 stored, datas
                // is [null, url9]. If several members share a uid, the last match wins.
                datas = new String[select.size()];
                for (int i = 0; i < select.size(); i++) {
                    for (int j = 0; j < gfe.size(); j++) {
                        if (TextUtils.equals(select.get(i), gfe.get(j).getUid() + "")) {

                            datas[i] = gfe.get(j).getHeadUrl();
                        }


                    }

                }
            }

        } catch (Exception e) {
            // Any parse or lookup failure is only printed, and the adapter below is still built
            // with whatever datas holds.
            e.printStackTrace();
        }
        // The adapter is created outside the try, so the row exists even when the invite could not
        // be read.
        mAtHeadAdapter = new AtHeadAdapter(this, datas);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setAdapter(mAtHeadAdapter);

    }

    private String[] datas;
    private AtHeadAdapter mAtHeadAdapter;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addFriend(ImMessage messageEvent) {


        // Only messages with fromType 2 are examined; all others are ignored.
        if (messageEvent.getFromType() == 2) {

            int type = messageEvent.getMessageType();

            // 165 / 166: 通话已被结束
            if (type == 165 || type == 166) {

                // The message content is compared as a string with this invite's fromid, so an end
                // notice for a different call leaves this screen open.
                if (TextUtils.equals(messageEvent.getContent(), imMessage.getFromid() + "")) {

                    showToast("通话已结束！");
                    finish();
                }


            }

        }
    }

    /**
     * Entry point that packs the invite under the same "imMessage" key that initViews reads back.
     */
    public static void start(Activity activity, ImMessage imMessage) {
        Intent intent = new Intent(activity, AudioVideoCallActivity.class);
        intent.putExtra("imMessage", imMessage);
        activity.startActivity(intent);
    }

    List<String> selectUser = new ArrayList<>();


    @Override
    public int getContentViewId() {
        return R.layout.activity_call_audio_video_group;
    }

    @Override
    protected String getTitleText() {
        return "群组多人音视频";
    }

    private ImMessage imMessage;
    LinearLayout linear_logo_user;
    ImageView image_user_icon;
    TextView txt_user_name;
    ImageView img_btn_clean_left;
    ImageView img_btn_ok;
    RecyclerView recycler_view;


    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Back and decline both just finish; neither sends any message.
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.img_btn_clean_left:
                finish();
                break;
            case R.id.img_btn_ok:

                // The invite is parsed again here because init keeps only head URLs, not the uid
                // list that the call screen needs.
                AudioVideoContentBean contentBean = new Gson().fromJson(imMessage.getContent(), AudioVideoContentBean.class);
                List<String> select = new Gson().fromJson(contentBean.getInvite(), new TypeToken<List<String>>() {
                }.getType());

                Log.i("wgdVideoADT", "onViewClicked: ==================001==========================" + imMessage.getFromid());


                // The local user's head URL is placed into the accept message built on the next
                // line.
                UserEntivity userEntivity = ToolsUtils.getUser();
                // 171: 接受群组通话
                ImMessage tbub = ToolsUtils.getTbub(1, 1, 0, 39, "", imMessage.getDestid(), 2, imMessage.getFromid(), imMessage.getFromid() + "", 171, System.currentTimeMillis(), System.currentTimeMillis(), 0, "", imMessage.getDestid() + "__" + imMessage.getFromid(), 0.0f, userEntivity.getHeadUrl());

                // The accept message is sent before the call screen is opened; the two false flags
                // are passed straight through to SocketUtils.
                new SocketUtils().sendMessage(AudioVideoCallActivity.this, tbub, false, false);

                // The call screen receives the invited uid list and the fromid as a string.
                // finish() removes the invite so that Back does not return to it.
                MyAVchatActivity.start(AudioVideoCallActivity.this, select, imMessage.getFromid() + "");
                finish();
                break;
        }
    }


}
