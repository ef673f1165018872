/*
 * Shows an incoming call invitation passed as a JSON string in the "data" extra, plays a ringtone,
 * and lets the user answer or decline. init parses the JSON, stores the caller's fromId under
 * "friend_ids" in the "Demo" preferences, and wires the buttons. Answering only requests camera,
 * storage and audio permissions; the success callback then opens ChatCallActivity and sends the
 * acceptance. The decline button and the back key send 154 when messageType is 150 and 155
 * otherwise, through acceptCall, which also stops the ringtone. An Integer 155 posted on EventBus
 * closes the screen, and ToolsUtils.isConversation stays true while it is open.
 */
package vip.songzi.chat.uis.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yuyh.library.uis.activitys.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.MsgEntity;
import vip.songzi.chat.sound.ChatCallActivity;
import vip.songzi.chat.utils.ConversationUtils;
import vip.songzi.chat.utils.PersimmionsUtils;
import vip.songzi.chat.utils.ToolsUtils;

public class CallFriendAgreeActivity extends BaseActivity {

    private MediaPlayer mPlayer;

    private TextView tv_ca_name;
    private LinearLayout ll_call_callResponse;
    private Button btn_canale_video, btn_no_vido, btn_agree_vido;
    /**
     * Parsed invitation; later reads expect the keys fromId, fromName, messageType and content. It
     * stays null if parsing throws JSONException.
     */
    private JSONObject jsonObject;
    public String CALL_FRIEND_TYPE = "VIDEO";
    public String CALL_FRIEND_AGIN_TYPE = "VIDEO";
    /**
     * Peer of the call already running, read only when ChatCallActivity.isActive is true; the
     * answer callback parses it as the target of the 154/155 reply to that older call.
     */
    private String friend_id;
    private String type;
    private String data;
    private PersimmionsUtils persimmionsUtils;
    /**
     * Assigned inside acceptCall, so the decline handler can use sendMsgTime only because
     * acceptCall ran first in the same click.
     */
    private ConversationUtils conversationUtils;

    @Override
    public int getContentViewId() {
        return R.layout.activity_call_friend;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Raised for the lifetime of this screen and cleared in onDestroy; registering makes
        // onBaseEvent receive Integer events until onDestroy unregisters.
        ToolsUtils.isConversation = true;
        EventBus.getDefault().register(this);
        // The permission helper must exist before the answer button can call getPersimmions.
        initPersimmions();
        data = this.getIntent().getStringExtra("data");
        // Remember the peer of the ongoing call before it is overwritten below
        if (ChatCallActivity.isActive) {
            friend_id = getSharedPreferences("Demo", MODE_PRIVATE).getString("friend_ids", null);
        }
        try {
            jsonObject = new JSONObject(data);

            if (jsonObject == null) {
                return;
            }
            if (("" + jsonObject.getInt("fromId")).equals("")) {
                return;
            }
            // Saves the new caller as the current peer; CallFriendThreeActivity reads the same
            // "friend_ids" key. commit writes synchronously, so a screen opened right after sees
            // the value.
            SharedPreferences.Editor editor = getSharedPreferences("Demo", MODE_PRIVATE).edit();
            editor.putString("friend_ids", "" + jsonObject.getInt("fromId"));
            editor.commit();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ll_call_callResponse = (LinearLayout) findViewById(R.id.ll_call_callResponse);
        btn_canale_video = (Button) findViewById(R.id.btn_canale_video);
        btn_no_vido = (Button) findViewById(R.id.btn_no_vido);
        btn_agree_vido = (Button) findViewById(R.id.btn_agree_vido);
        tv_ca_name = (TextView) findViewById(R.id.tv_ca_name);
        // Shows the response row and hides the cancel button, so only decline and answer are
        // offered.
        ll_call_callResponse.setVisibility(View.VISIBLE);
        btn_canale_video.setVisibility(View.GONE);
        btn_canale_video.setOnClickListener(this);
        String dd = null;

        try {

            // messageType 150 picks one fixed suffix after the caller's name and any other value
            // picks the other; for example, 151 takes the else branch.
            if (jsonObject.getInt("messageType") == 150) {
                dd = jsonObject.getString("fromName") + "\u8bf7\u6c42\u53d1\u8d77\u8bed\u97f3\u901a\u8bdd";
                tv_ca_name.setText(dd);
            } else {
                dd = jsonObject.getString("fromName") + "\u8bf7\u6c42\u53d1\u8d77\u89c6\u9891\u901a\u8bdd";
                tv_ca_name.setText(dd);
            }
            Long ff = Long.parseLong("" + jsonObject.getInt("fromId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Refusing while another call is active sends replies to this caller and leaves the
        // existing call running.
        btn_no_vido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ChatCallActivity.isActive) {
                    try {
                        if (jsonObject.getInt("messageType") == 150) {
                            Log.i("fanhui", "id:" + friend_id);
                            acceptCall(154, jsonObject.getInt("fromId"));
                        } else {
                            acceptCall(155, jsonObject.getInt("fromId"));
                        }
                        // After the reply, Gson turns a MsgEntity holding the localized refusal
                        // text into JSON, and that is sent to the caller as type 21.
                        MsgEntity msgEntity = new MsgEntity();
                        msgEntity.setMsgString(getResources().getString(R.string.chat_cancle_refuse));
                        Gson gson = new Gson();
                        String status = gson.toJson(msgEntity);
                        conversationUtils.sendMsgTime(status, 21, jsonObject.getInt("fromId"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        if (jsonObject.getInt("messageType") == 150) {
                            acceptCall(154, jsonObject.getInt("fromId"));
                        } else {
                            acceptCall(155, jsonObject.getInt("fromId"));
                        }
                        MsgEntity msgEntity = new MsgEntity();
                        msgEntity.setMsgString(getResources().getString(R.string.chat_cancle_refuse));
                        Gson gson = new Gson();
                        String status = gson.toJson(msgEntity);
                        conversationUtils.sendMsgTime(status, 21, jsonObject.getInt("fromId"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Runs even if a JSONException cut the reply short, so the screen always closes on
                // decline.
                finish();
            }
        });

        // The click only requests permissions with request code 1; the answer work continues in
        // OnPersimmionsSuccess.
        btn_agree_vido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //应用运行时动态申请权限
                persimmionsUtils.getPersimmions(1, new String[]{"android.permission.CAMERA",
                        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"});

            }
        });
        // The ringtone starts after every view is wired; each reply path stops it through
        // acceptCall.
        mPlayer = MediaPlayer.create(this, R.raw.music_callin);
        mPlayer.start();
    }

    /**
     * 处理回调结果
     */
    private void initPersimmions() {
        // Only request code 1, the code used by the answer button, leads to any action; other
        // codes are ignored.
        persimmionsUtils = new PersimmionsUtils(CallFriendAgreeActivity.this, new PersimmionsUtils.PersimmionsListener() {
            @Override
            public void OnPersimmionsSuccess(int requesCode) {
                //如果权限申请成功
                if (requesCode == 1) {
                    // The call screen receives the invitation's content as "ecHANEL", the caller
                    // id as "fromid" and messageType as "type".
                    Intent intent = new Intent(CallFriendAgreeActivity.this, ChatCallActivity.class);
                    try {
                        intent.putExtra("ecHANEL", jsonObject.getString("content"));
                        intent.putExtra("fromid", jsonObject.getInt("fromId"));
                        intent.putExtra("type",jsonObject.getInt("messageType"));
                        startActivity(intent);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // With a call already running, 155 goes to every Integer subscriber, and this
                    // screen's own onBaseEvent treats it as stop and finish. The old peer then
                    // gets 154/155 and the new caller 152/153. Example: messageType 150 sends 154
                    // to friend_id, then 152 to fromId.
                    if (ChatCallActivity.isActive) {
                        EventBus.getDefault().post(155);
                        try {
                            if (jsonObject.getInt("messageType") == 150) {
                                Log.i("fanhui", "id:" + friend_id);
                                acceptCall(154, Integer.parseInt(friend_id));
                                acceptCall(152, jsonObject.getInt("fromId"));
                            } else {
                                acceptCall(155, Integer.parseInt(friend_id));
                                acceptCall(153, jsonObject.getInt("fromId"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        try {

                            // Without an active call, only the caller gets a reply: 152 for
                            // messageType 150, 153 for anything else.
                            if (jsonObject.getInt("messageType") == 150) {
                                acceptCall(152, jsonObject.getInt("fromId"));
                            } else {
                                acceptCall(153, jsonObject.getInt("fromId"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Closes the invitation once the call screen has been started and the replies
                    // sent.
                    finish();
                }
            }

            @Override
            public void OnPersimmionsFail(int requesCode, int fString, String ss) {
                // On denial, the screen stays open and keeps ringing; only a toast is shown.
                showToast(getResources().getString(R.string.no_pawr_nouse));
            }
        });
    }

    /**
     * Stops the ringtone, then sends the invitation's content with the given message type to user
     * id to. A new ConversationUtils is built on each call and kept in the field for later
     * sendMsgTime use.
     */
    public void acceptCall(int type, int to) {
        mPlayer.stop();
        try {
            conversationUtils = new ConversationUtils(CallFriendAgreeActivity.this);
            conversationUtils.sendMsg(jsonObject.getString("content"), type, to);
            mPlayer.stop();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 消息事件回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseEvent(Integer eventType) {
        // Only 155 stops the ringtone and closes the screen; other integers are ignored.
        switch (eventType) {
            case 155:
                mPlayer.stop();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the flag and registration made at the start of init.
        ToolsUtils.isConversation = false;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back acts like decline but sends no refusal status message; it finishes directly and
        // returns without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (jsonObject.getInt("messageType") == 150) {
                    acceptCall(154, jsonObject.getInt("fromId"));
                } else {
                    acceptCall(155, jsonObject.getInt("fromId"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mPlayer.stop();
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


}
