/*
 * Handles a new call invitation while another call is running. It shows the caller from the "data"
 * extra with a ringtone, and answering ends the call whose peer is stored under "friend_ids"
 * before accepting the new one. The answer button requests permissions, and the success callback
 * opens ChatCallActivity, posts 155, and sends the elapsed-time message plus 156 to the old peer.
 * It then sends 152 or 153 to the new caller and stores the new caller as "friend_ids". Decline
 * and back reply to the caller only. Any EventBus event stops the ringtone; a matching 1660 event
 * or an Integer 155 closes the screen.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.MsgEntity;
import vip.songzi.chat.sound.ChatCallActivity;
import vip.songzi.chat.utils.ConversationUtils;
import vip.songzi.chat.utils.EventBusTypeData;
import vip.songzi.chat.utils.PersimmionsUtils;
import vip.songzi.chat.utils.ToolsUtils;

public class CallFriendThreeActivity extends Activity {

    private MediaPlayer mPlayer;

    private TextView tv_ca_name;
    private LinearLayout ll_call_callResponse;
    private Button btn_canale_video, btn_no_vido, btn_agree_vido;
    private JSONObject jsonObject;
    public String CALL_FRIEND_TYPE ="VIDEO";
    public String CALL_FRIEND_AGIN_TYPE ="VIDEO";
    private String friend_id;
    private String type;
    private PersimmionsUtils persimmionsUtils;
  /**
   * Created in init, so decline can call sendMsgTime even before acceptCall; each acceptCall
   * replaces it with a new instance.
   */
  private ConversationUtils conversationUtils;
  private String data;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_call_three_friend);
      init();
  }
  public void init() {
      EventBus.getDefault().register(this);
      data=this.getIntent().getStringExtra("data");

      // The permission helper is built before parsing, so the answer callback is ready whatever
      // the JSON holds.
      initPersimmions();
      try {
          jsonObject=new JSONObject(data);
          if (jsonObject==null) {
              return;
          }
      } catch (JSONException e) {
          e.printStackTrace();
      }
      // Peer of the call in progress, as last stored by either incoming-call screen; null if
      // nothing was stored.
      friend_id= getSharedPreferences("Demo", MODE_PRIVATE).getString("friend_ids", null);
      Log.i("fanhui","friend_id:"+friend_id);
      conversationUtils=new ConversationUtils(CallFriendThreeActivity.this);
      ll_call_callResponse = (LinearLayout) findViewById(R.id.ll_call_callResponse);
      btn_canale_video = (Button) findViewById(R.id.btn_canale_video);
      btn_no_vido = (Button) findViewById(R.id.btn_no_vido);
      btn_agree_vido = (Button) findViewById(R.id.btn_agree_vido);

      tv_ca_name = (TextView) findViewById(R.id.tv_ca_name);

      // Shows the response row and hides the cancel button, leaving decline and answer.
      ll_call_callResponse.setVisibility(View.VISIBLE);
      btn_canale_video.setVisibility(View.GONE);



      try {

          // messageType 150 selects one fixed suffix after fromName, and any other value selects
          // the other.
          if (jsonObject.getInt("messageType")==150 ) {
              String dd = jsonObject.getString("fromName")+"\u8bf7\u6c42\u53d1\u8d77\u8bed\u97f3\u901a\u8bdd";
              tv_ca_name.setText(dd);
          }else {
              String dd = jsonObject.getString("fromName")+"\u8bf7\u6c42\u53d1\u8d77\u89c6\u9891\u901a\u8bdd";
              tv_ca_name.setText(dd);
          }
      } catch (JSONException e) {
          e.printStackTrace();
      }


      // Sends 154 for messageType 150, else 155, to the caller, then the refusal text as a type 21
      // message; finish runs even after a JSONException.
      btn_no_vido.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              try {
                  if (jsonObject.getInt("messageType") ==150) {
                      Log.i("fanhui","id:"+friend_id);
                      acceptCall(154,jsonObject.getInt("fromId"));
                  }else {
                      acceptCall(155,jsonObject.getInt("fromId"));
                  }
                  MsgEntity msgEntity = new MsgEntity();
                  msgEntity.setMsgString(getResources().getString(R.string.chat_cancle_refuse));
                  Gson gson = new Gson();
                  String status = gson.toJson(msgEntity);
                  conversationUtils.sendMsgTime(status, 21,jsonObject.getInt("fromId"));

              } catch (JSONException e) {
                  e.printStackTrace();
              }

              finish();
          }
      });

      // Only requests permissions with code 1; the switch to the new call happens in
      // OnPersimmionsSuccess.
      btn_agree_vido.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              //应用运行时动态申请权限
              persimmionsUtils.getPersimmions(1, new String[]{"android.permission.CAMERA",
                      "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"});

          }
      });
      mPlayer = MediaPlayer.create(this, R.raw.music_callin);
      mPlayer.start();
  }
  /**
     * 处理回调结果
     */
    private void initPersimmions() {
        persimmionsUtils =new PersimmionsUtils(CallFriendThreeActivity.this, new PersimmionsUtils.PersimmionsListener() {
            @Override
            public void OnPersimmionsSuccess(int requesCode) {
                //如果权限申请成功
                if (requesCode==1){
                    Intent intent=new Intent(CallFriendThreeActivity.this,ChatCallActivity.class);
                    try {
                        intent.putExtra("ecHANEL",jsonObject.getString("content"));
                        intent.putExtra("fromid",jsonObject.getInt("fromId"));
                        intent.putExtra("type",jsonObject.getInt("messageType"));
                        startActivity(intent);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Broadcasts 155 to all Integer subscribers, including this screen's own
                    // onBaseEvent.
                    EventBus.getDefault().post(155);
                    try {
                        MsgEntity msgEntity = new MsgEntity();
                        // The message text is the chat_time string followed by
                        // ChatCallActivity.getTime applied to recLen.
                        msgEntity.setMsgString(getResources().getString(R.string.chat_time)+ChatCallActivity.getTime(ChatCallActivity.recLen));
                        Gson gson = new Gson();
                        String status = gson.toJson(msgEntity);
                        // With no stored peer, the callback returns here: no messages are sent and
                        // the finish call below is skipped, so the screen stays open.
                        if (null==friend_id)
                            return;
                        // The old peer receives the time message and then 156 before the new
                        // caller gets 152 (messageType 150) or 153 (anything else).
                        conversationUtils.sendMsgTime(status, 21,Integer.parseInt(friend_id));
                        acceptCall(156,Integer.parseInt(friend_id));
                        if (jsonObject.getInt("messageType") ==150) {
                            acceptCall(152,jsonObject.getInt("fromId"));
                        }else acceptCall(153,jsonObject.getInt("fromId"));

                        // The new caller becomes the stored peer, so a later invitation treats
                        // this call as the one to end.
                        SharedPreferences.Editor editor = getSharedPreferences("Demo", MODE_PRIVATE).edit();
                        editor.putString("friend_ids",""+jsonObject.getInt("fromId"));
                        editor.commit();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }




                    finish();
                }
            }

            @Override
            public void OnPersimmionsFail(int requesCode, int fString,String ss) {
                // On denial, a toast is shown and the invitation stays on screen.
                ToolsUtils.showToast(CallFriendThreeActivity.this,getResources().getString(R.string.no_pawr_nouse));
            }
        });
    }
    /**
     * Stops the ringtone and sends the invitation's content with the given type to user id to,
     * through a fresh ConversationUtils.
     */
    public void acceptCall(int type,int to) {
      mPlayer.stop();
      try {
          conversationUtils=new ConversationUtils(CallFriendThreeActivity.this);
          conversationUtils.sendMsg(jsonObject.getString("content"), type, to);
          mPlayer.stop();
      } catch (JSONException e) {
          e.printStackTrace();
      }
    }
    /**
     * 消息事件回调
     * @param eventData
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseEvent(EventBusTypeData eventData) {
        mPlayer.stop();
        // The ringtone stops for any event, but only type 1660 is examined. The screen closes when
        // the fromId in the event message equals this caller's; for example, a 1660 from id 42
        // closes the screen for caller 42 but not for 43.
        if (eventData.getType()==1660){
            try {
                JSONObject fro=new JSONObject(eventData.getMsg());
                if (fro.getInt("fromId")==jsonObject.getInt("fromId")){
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 消息事件回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseEvent(Integer eventType) {
        // Any Integer event silences the ringtone, and only 155 closes the screen.
        mPlayer.stop();
        switch (eventType) {
            case 155:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus; unlike the other incoming-call screen, it does not touch
        // ToolsUtils.isConversation.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back sends 154 for messageType 150, else 155, to the caller without a status message,
        // then finishes without calling super.
        if (keyCode==KeyEvent.KEYCODE_BACK) {
            try {
                if (jsonObject.getInt("messageType") ==150) {
                    acceptCall(154,jsonObject.getInt("fromId"));
                }else {
                    acceptCall(155,jsonObject.getInt("fromId"));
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
