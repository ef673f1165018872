/*
 * Runs the group chat screen. It reads a group id from the launching intent, loads the group
 * record from the local database, and sets up the base class's chat views with group-specific
 * send, touch and text listeners. EventBus events update, append, remove or clear list items, but
 * only when their session id or group id matches this screen. Mentions are kept as AtPersonSpan
 * spans inside the edit text, and their user ids are collected when the text is sent. Group
 * notices, the silence state, screenshot listening and a live call hint are handled alongside,
 * with screenshot listening started in onResume and stopped in onPause.
 */
package vip.songzi.chat.sim.activitys;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valnezo.sdk.model.DTImage;
import com.valnezo.store.visible.messaging.DTStoreSendMessageListener;
import com.valnezo.store.visible.messaging.DTStoreSticker;
import com.google.gson.Gson;
import com.yuyh.library.utils.ThreadManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.agora.ViewClickListener;
import vip.songzi.chat.agora.activity.VideoCallGroupActivity;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.service.message.MessageEvent;
import vip.songzi.chat.service.message.MsgNewEventBean;
import vip.songzi.chat.service.message.MsgReadEventBean;
import vip.songzi.chat.service.message.MsgWithdrawEventBean;
import vip.songzi.chat.service.message.entity.ChatMessage;
import vip.songzi.chat.sim.broadcast.eventbus.GroupBroadcastEvent;
import vip.songzi.chat.sim.editspans.AtPersonSpan;
import vip.songzi.chat.sim.entitys.SimMsgText;
import vip.songzi.chat.sim.entitys.SimMsgWithdraw;
import vip.songzi.chat.sim.listeners.GroupNoticeListener;
import vip.songzi.chat.sim.service.ChatAsynIntentService;
import vip.songzi.chat.sim.service.GroupSynService;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.ChatMsgFactory;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.DialogUtil;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.tools.Util;
import vip.songzi.chat.tools.customs.CommonDialog;
import vip.songzi.chat.uis.activities.ChatGroupMgrActivity;
import vip.songzi.chat.uis.activities.GroupNoticeListActivity;
import vip.songzi.chat.uis.activities.SelecteATFriendActivity;
import vip.songzi.chat.uis.beans.AVStatusEntity;
import vip.songzi.chat.uis.beans.NoticeBean;
import vip.songzi.chat.utils.ScreenShotListenManager;

/**
 * 群消息页面
 */
public class GroupChatActivity extends SimChatBaseActivity
        implements GroupNoticeListener {

  private static final String TAG = "GroupChatActivity";
  // 请求打开选择@用户
  public static final int SELECT_RESULT_USER_AT = 1212;
  /**
   * Holds this activity so inner callbacks can pass it to the dialog helpers, and so viewMore can
   * cast it back to Activity.
   */
  private Context mContext;
  /**
   * The notice dialog that was last built, or null after viewMore or dismiss clears it. onResume
   * shows it again if it exists but is not showing, so a dialog built while the screen was paused
   * appears on return.
   */
  private Dialog noticeDialog;

  /**
   * Order matters here. chatId must be present before the session id can be derived, and the group
   * record must exist before silence, title and adapter options are read. If either is missing,
   * the screen finishes and returns early.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mContext = this;
    // Registers receiveMsg for events. onDestroy does the matching unregister.
    EventBus.getDefault().register(this);
    Intent passedIntent = getIntent();
    this.chatId = passedIntent.getStringExtra("chatId");
    if (TextUtils.isEmpty(this.chatId)) {
      Log.d(TAG, "onCreate: \u7fa4\u4fe1\u606f\u83b7\u53d6\u5931\u8d25");
      finish();
      return;
    }
    // Chat type 2 is used for this screen's session id. receiveMsg rebuilds session ids from a
    // message's destination with the same literal 2, so the two values must stay equal.
    this.chatType = 2;
    initViews(R.id.sim_chat_private_contaienr, sendMessageListener);
    sendBtn.setOnTouchListener(sendBtnListener);
    mEditText.addTextChangedListener(editTextWatcher);
    intiMenuPage(2);
    // The session id comes from the current user id, the group id and the chat type. Both ids go
    // through Long.parseLong, so a chatId that is not numeric throws NumberFormatException here.
    // The result is also published in App.chatSessionId.
    this.sessionId = Util.getChatSessionId(
            Long.parseLong(CurrentUserUtils.userId()),
            Long.parseLong(this.chatId), this.chatType);
    App.chatSessionId = this.sessionId;
    boolean passedChatFrom =
            StringUtils.isNotBlank(passedIntent.getStringExtra("chatFrom"));

    // When the intent carries any non-blank chatFrom extra, the session is marked read in the
    // database and event 20022 is posted with the session id.
    if (passedChatFrom) {
      SugarDBHelper.getInstance().modifySessionRead(this.sessionId, true);
      EventBus.getDefault()
              .post(new MessageEvent<String>(this.sessionId, 20022));
    }
    // The cache directory is per user and per session, for example "<userId>/<sessionId>" using
    // the platform separator.
    fileCacheLoader.makeCacheDir(
            CurrentUserUtils.userId() + File.separator + this.sessionId);
    ImGroupEntivity group =
            SugarDBHelper.getInstance().findChatGroup(this.chatId);
    if (null == group) {
      Log.d(TAG, "onCreate: \u7fa4\u4fe1\u606f\u83b7\u53d6\u5931\u8d25");
      finish();
      return;
    }
    // The group counts as silenced if its isSilence flag is exactly "1", or if its silence value,
    // read as epoch milliseconds, is later than now. For example, a value of now plus 60000
    // silences the group for the next minute. getSilence must hold a number, or parseLong throws.
    this.chatSilence = StringUtils.equals(group.getIsSilence(), "1") || Long
            .parseLong(group.getSilence()) > System.currentTimeMillis();
    switchSilence();
    // A non-blank mark name takes priority over the group name in the title.
    chatTitleName.setText(StringUtils.isBlank(group.getMarkName()) ?
            group.getName() :
            group.getMarkName());
    simChatHeadMore.setOnTouchListener(moreInfoListener);
    msgAdapter.setShowNickName(group.isshowname());
    // The screenshot manager is always created, and onResume and onPause start and stop it. Its
    // listener is installed only when the group's screen flag equals "1", ignoring case, through
    // the permission check.
    screenManager = ScreenShotListenManager.newInstance(this);
    if (StringUtils.equalsIgnoreCase(group.getScreen(), "1")) {
      checkPermissionScreen();
    }
    this.resetView();
    initChatBackground();
    loadInitMessage();
    initGroupChat();
    checkAVStatus();
  }

  /**
   * 初始化群数据
   */
  private void initGroupChat() {
    // Starts two sync actions, one for group info and one for the member list. The notice lookup
    // runs on the IO pool because showGroupNotice queries the database before it moves to the UI
    // thread.
    GroupSynService.startActionSynGroupInfo(this, this.chatId);
    GroupSynService.startActionGroupMember(this, this.chatId);
    ThreadManager.getIO().execute(new Runnable() {
      public void run() {
        showGroupNotice();
      }
    });
  }

  /**
   * 显示群公告
   */
  private void showGroupNotice() {
    // Called off the main thread. When a stored notice exists, the dialog is built and shown on
    // the UI thread with this activity as its listener, so viewMore and dismiss can clear
    // noticeDialog. With no stored notice, nothing is shown.
    final NoticeBean noticeBean =
            SugarDBHelper.getInstance().queryGroupNote(chatId);
    if (null != noticeBean) {
      runOnUiThread(new Runnable() {
        @Override public void run() {
          noticeDialog = DialogUtil.showGroupNotice(mContext, chatId,
                  noticeBean, GroupChatActivity.this);
          noticeDialog.show();
        }
      });
    }
  }

  /**
   * Asks the API whether a call channel exists for this group. OkHttp runs this callback off the
   * main thread, so all view changes go through runOnUiThread. A failure, a non-success status, an
   * unsuccessful body or missing data each leave the hint hidden.
   */
  private void checkAVStatus() {
    ApiService.getInstance()
            .agoraUser(this.chatId, new Callback() {
              @Override public void onFailure(Call call, IOException e) {

              }

              @Override
              public void onResponse(Call call, Response response)
                      throws IOException {
                if (!response.isSuccessful()) {
                  return;
                }
                String string = response.body().string();
                Log.d("GroupChatActivity",
                        "onResponse: av==" + string);
                final AVStatusEntity avStatusEntity =
                        JSON.parseObject(string,
                                AVStatusEntity.class);
                if (null != avStatusEntity && avStatusEntity.isSuccess()) {
                  if (null != avStatusEntity.getData()) {
                    if (avStatusEntity.getData().isChannel_exist()) {
                      runOnUiThread(new Runnable() {
                        @Override public void run() {
                          // The hint text is the total followed by the avhint string. For example,
                          // a total of 3 gives "3" followed by that string.
                          tv_avHint.setText(String.format("%d%s",
                                  avStatusEntity.getData().getTotal(),
                                  getString(R.string.avhint)));
                          tv_avHint.setVisibility(View.VISIBLE);
                          tv_avHint.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View v) {
                              // The dialog is built on the first click and reused on later clicks.
                              // Both buttons dismiss it, and the positive button first starts
                              // VideoCallGroupActivity with this group id and the flags false and
                              // true.
                              if (null == avHintDialog) {
                                avHintDialog =
                                        DialogUtil.createDialogWithButton(
                                                GroupChatActivity.this,
                                                getString(R.string.hint),
                                                getString(R.string.tips_av_notice_join),
                                                getString(R.string.ok),
                                                getString(R.string.cancel),
                                                new CommonDialog.OnClickBottomListener() {
                                                  @Override
                                                  public void onPositiveClick() {
                                                    VideoCallGroupActivity.start(
                                                            GroupChatActivity.this,
                                                            chatId, false,
                                                            true);
                                                    avHintDialog.dismiss();
                                                  }


                                                  @Override
                                                  public void onNegtiveClick() {
                                                    avHintDialog.dismiss();
                                                  }
                                                });
                              }
                              avHintDialog.show();
                            }
                          });
                        }
                      });
                    }

                  }
                }
              }
            });
  }

  /**
   * Stays null until the call hint is first clicked.
   */
  CommonDialog avHintDialog;

  /**
   * Returns true when the permission is already granted. Otherwise it requests the whole
   * REQUESTED_PERMISSIONS set with the given code and returns false, and the answer arrives in
   * onRequestPermissionsResult.
   */
  private boolean checkSelfPermission(String permission, int requestCode) {
    if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(this, REQUESTED_PERMISSIONS,
              requestCode);
      return false;
    }
    return true;
  }

  /**
   * A result counts as granted only when every entry equals 0, which is PERMISSION_GRANTED. An
   * empty result array, as after a cancelled request, counts as denied. Request code 16 comes
   * from checkPermissionScreen and leads to installing the screenshot listener.
   */
  @Override public void onRequestPermissionsResult(int requestCode,
                                                   String[] permissions,
                                                   int[] grantResults) {
    boolean allGranted = grantResults.length > 0;
    int[] results = grantResults;
    int length = grantResults.length;

    for (int index = 0; index < length; ++index) {
      if (results[index] != 0) {
        allGranted = false;
        break;
      }
    }

    // When every permission is granted but the code is anything other than 16, nothing happens.
    if (!allGranted) {
      ToastTool.showShortToast("\u6388\u6743\u5931\u8d25");
    } else if (requestCode == 16) {
      this.initScreen();
    }
  }

  private static final int PERMISSION_REQ_ID = 121;
  /**
   * The set requested by checkSelfPermission, whichever single permission was checked.
   */
  private static final String[] REQUESTED_PERMISSIONS =
          new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                  "android.permission.MODIFY_AUDIO_SETTINGS"};

  /**
   * Delivered on the main thread. Because it is sticky, the latest matching event posted before
   * registration is delivered when register is called. Each branch expects a fixed payload class
   * for its event type, and session ids are compared ignoring case, so events for other chats are
   * ignored.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN) public void receiveMsg(
          MessageEvent event) {
    // Types 10012 and 10013 replace an existing item with a display object rebuilt from the
    // message. For 10013, the message's status is set to 2 before the rebuild.
    if (event.getEventType() == 10012 ||
            event.getEventType() == 10013) {
      final ChatMessage msg =
              (ChatMessage) event.getMessage();
      if (null != msg && sessionId.compareToIgnoreCase(msg.getSessionId()) == 0) {
        if (event.getEventType() == 10013) {
          msg.setStatus(2);
        }
        final Object newMsg = Util.buildShowMsg(msg, true);
        Log.d(TAG, "receiveMsg: \u6536\u5230\u53d1\u9001\u6d88\u606f\u901a\u77e5" + JSON.toJSONString(newMsg));
        updateItem(newMsg);
      }
    } else if (event.getEventType() == 10006) {
      // Type 10006 appends a received message and then starts the service action with a JSON array
      // holding only that message id, for example ["abc"].
      final ChatMessage chatMessage =
              (ChatMessage) event.getMessage();
      if (null != chatMessage &&
              sessionId.compareToIgnoreCase(chatMessage.getSessionId()) == 0) {
        Object objectShow = Util.buildShowMsg(chatMessage, false);
        appendItem(objectShow);
        Log.d(TAG, "receiveMsg: \u63a5\u6536\u5230\u6d88\u606f\u901a\u77e5" + JSON.toJSONString(objectShow));
        ChatAsynIntentService.startActionSendRecMsg(App.getInstance(),
                this.chatId, this.chatType, JSON.toJSONString(Arrays.asList(
                        chatMessage.getMsgId())));
      }
    } else if (event.getEventType() == 10014) {
      // Type 10014 reloads this user's stored message by its id and refreshes its item. If the
      // message is not found, nothing changes.
      final MsgReadEventBean readEventBean =
              (MsgReadEventBean) event.getMessage();
      if (null != readEventBean &&
              sessionId.compareToIgnoreCase(
                      readEventBean.getSessionId()) == 0) {
        ImMessage imMessage = SugarDBHelper.getInstance()
                .findMineByMsgId(readEventBean.getMsgId());
        if (null != imMessage) {
          Object newMsg = Util.transShowObjectFromImMessage(
                  imMessage, true);
          updateItem(newMsg);
        }
      }
    } else if (event.getEventType() == 10016) {
      // Type 10016 removes the item built from the original message. The replacement is appended
      // only when buildShowMsg returns a SimMsgWithdraw.
      final MsgWithdrawEventBean eventBean =
              (MsgWithdrawEventBean) event.getMessage();
      if (null != eventBean &&
              sessionId.compareToIgnoreCase(
                      eventBean.getSessionId()) == 0) {
        Object oldObject =
                Util.transShowObjectFromImMessage(eventBean.getMessage());
        if (null != oldObject) {
          removeItem(oldObject);
        }
        Object newObject =
                Util.buildShowMsg(eventBean.getChatMessage(), false);
        if (newObject instanceof SimMsgWithdraw) {
          appendItem(newObject);
        }
      }
    } else if (event.getEventType() == 10017) {
      final MsgNewEventBean msgNewEventBean =
              (MsgNewEventBean) event.getMessage();
      if (null != msgNewEventBean &&
              this.sessionId.compareToIgnoreCase(
                      msgNewEventBean.getSessionId()) == 0) {
        this.appendItem(msgNewEventBean.getNewMsgObj(), true);
      }
    } else if (event.getEventType() == 20000) {
      //群信息发生变化
      final ImGroupEntivity imGroupEntivity =
              (ImGroupEntivity) event.getMessage();
      if (null != imGroupEntivity && StringUtils.equals(
              imGroupEntivity.getId() + "", this.chatId)) {
        this.chatTitle = imGroupEntivity.getName();
        this.chatTitle = chatTitle + "(" + imGroupEntivity.getMemCount() + ")";
        this.sendHandleMessage(HANDLE_UPDATE_CHAT_TITLE);
      }
    } else if (event.getEventType() == 20001) {
      GroupBroadcastEvent groupBroadcastEvent =
              (GroupBroadcastEvent) event.getMessage();
      if (null != groupBroadcastEvent &&
              StringUtils.equals(groupBroadcastEvent.getGroupId(), this.chatId)) {
        // Only the ShowNickName kind refreshes the adapter. Other group broadcast kinds for this
        // group are ignored.
        if (groupBroadcastEvent.getEv() ==
                GroupBroadcastEvent.GroupEventType.ShowNickName) {
          msgAdapter.setShowNickName(
                  groupBroadcastEvent.getGroupInfo().isshowname());
          msgAdapter.notifyDataSetChanged();
        }
      }
    } else if (event.getEventType() == 10019) {
      if (event.getMessage() instanceof String) {
        // This local sessionId shadows the field. All messages are cleared only when the payload
        // equals this screen's session id, ignoring case.
        final String sessionId = (String) event.getMessage();
        if (this.sessionId.compareToIgnoreCase(sessionId) == 0) {
          cleanAllMessage();
        }
      }
    } else if (event.getEventType() == 20014) {
      // The background is reloaded for any 20014 event, with no session check.
      initChatBackground();
    } else if (event.getEventType() == 20019) {
      if (event.getMessage() instanceof ChatMessage) {
        ChatMessage message = (ChatMessage) event.getMessage();
        // The session id is rebuilt from the message's destination id with type 2. The group is
        // then read again and silence is recomputed with the same rule as onCreate.
        String sessionId =
                Util.getChatSessionId(Long.parseLong(CurrentUserUtils.userId()),
                        message.getDestId(), 2);
        if (StringUtils.equalsIgnoreCase(sessionId, this.sessionId)) {
          ImGroupEntivity entivity =
                  SugarDBHelper.getInstance().findChatGroup(this.chatId);
          if (null != entivity) {
            this.chatSilence =
                    StringUtils.equals(entivity.getIsSilence(), "1") ||
                            Long.parseLong(entivity.getSilence()) >
                                    System.currentTimeMillis();
            switchSilence();
          }
        }
      }
    } else if (event.getEventType() == 20021) {
      if (event.getMessage() instanceof ChatMessage) {
        ChatMessage message = (ChatMessage) event.getMessage();
        if (null != message) {
          String sessionId =
                  Util.getChatSessionId(Long.parseLong(CurrentUserUtils.userId()),
                          message.getDestId(), 2);
          if (StringUtils.equalsIgnoreCase(sessionId, this.sessionId)) {
            // The message content is parsed as JSON into a NoticeBean and a dialog is built. It is
            // not shown here; onResume shows it because noticeDialog is non-null and not showing.
            NoticeBean notice = new Gson().fromJson(message.getContent(),
                    NoticeBean.class);
            if (null != notice) {
              this.noticeDialog = DialogUtil.showGroupNotice(mContext,
                      this.chatId, notice, GroupChatActivity.this);
            }
          }
        }
      }
    }
  }

  @Override protected void onDestroy() {
    // Posts event 10020 with the session id while still registered, then unregisters and stops
    // screenshot listening.
    EventBus.getDefault()
            .post(new MessageEvent<String>(this.sessionId, 10020));
    EventBus.getDefault().unregister(this);
    if (null != screenManager) {
      screenManager.stopListen();
    }
    super.onDestroy();
  }

  private void switchSilence() {
    // Posted to the panel so it runs on the UI thread. When silenced, the disabled panel is shown
    // and the keyboard and menu panel are closed; otherwise the panel is gone.
    simChatMenuUnablePanel.post(new Runnable() {
      @Override public void run() {
        simChatMenuUnablePanel.setVisibility(
                chatSilence ? View.VISIBLE : View.GONE);
        if (chatSilence) {
          closeKeyboard();
          hideMenuPanel();
        }
      }
    });
  }

  private ScreenShotListenManager screenManager;

  /**
   * There are three paths. If the permission is granted, the listener is installed at once. If a
   * rationale is due, a dialog offers the app settings page; neither of its buttons installs the
   * listener. Otherwise the permission is requested with code 16, and onRequestPermissionsResult
   * calls initScreen once it is granted.
   */
  private void checkPermissionScreen() {
    if (ContextCompat.checkSelfPermission(this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
            PackageManager.PERMISSION_GRANTED) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(this,
              Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        new AlertDialog.Builder(this).setMessage("\u9700\u8981\u5f00\u542f\u6743\u9650\u8bfb\u5199\u624b\u673a\u5b58\u50a8\u624d\u80fd\u4f7f\u7528")
                .setPositiveButton("\u8bbe\u7f6e",
                        new DialogInterface.OnClickListener() {
                          @Override public void onClick(DialogInterface dialog,
                                                        int which) {
                            Intent intent =
                                    new Intent();
                            intent.setAction(
                                    android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName()
                                    , null);
                            intent.setData(uri);
                            startActivity(intent);
                          }
                        })
                .setNegativeButton("\u53d6\u6d88",
                        new DialogInterface.OnClickListener() {
                          @Override public void onClick(DialogInterface dialog,
                                                        int which) {
                            Toast.makeText(GroupChatActivity.this, "\u6388\u6743\u5931\u8d25",
                                    Toast.LENGTH_SHORT).show();
                          }
                        }).create().show();
      } else {
        ActivityCompat.requestPermissions(GroupChatActivity.this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                16);
      }
    } else {
      initScreen();
    }
  }

  /**
   * Sets the listener only; listening itself is started and stopped in onResume and onPause. Each
   * screenshot sends a message with empty content and type 88 for this chat over App.mSocket.
   */
  protected void initScreen() {
    screenManager.setListener(new ScreenShotListenManager.OnScreenShotListener() {
      @Override public void onShot(String imagePath) {
        App.mSocket.sendMsg("", 88, chatType, chatId);
      }
    });
  }

  @Override protected void onResume() {
    if (null != screenManager) {
      screenManager.startListen();
    }
    // Shows a notice dialog that was built while the screen was in the background, for example by
    // event 20021.
    if (null != noticeDialog && !noticeDialog.isShowing()) {
      noticeDialog.show();
    }
    super.onResume();
  }

  @Override protected void onPause() {
    if (null != screenManager) {
      screenManager.stopListen();
    }
    super.onPause();
  }

  /**
   * Acts only for this group's id. It opens the notice list and drops the dialog so onResume will
   * not show it again.
   */
  @Override public void viewMore(String groupId) {
    Log.d(TAG, "viewMore: \u8df3\u8f6c\u5230\u516c\u544a\u5217\u8868");
    if (StringUtils.equals(groupId, this.chatId)) {
      GroupNoticeListActivity.startActivity((Activity) mContext, groupId);
      if (null != noticeDialog) {
        noticeDialog.dismiss();
        noticeDialog = null;
      }
    }
  }

  /**
   * Clearing the reference stops onResume from showing the notice again.
   */
  @Override public void dismiss() {
    if (null != noticeDialog) {
      noticeDialog.dismiss();
      noticeDialog = null;
    }
  }

  /**
   * Stickers and images take the same path. The built message is appended locally first, then its
   * content is sent as JSON with type 34, its send time parsed as a long, and its message id. The
   * local item and the sent message therefore share the same id and time.
   */
  private DTStoreSendMessageListener sendMessageListener =
          new DTStoreSendMessageListener() {
            @Override
            public void onSendSticker(DTStoreSticker dtStoreSticker) {
              SimMsgText simMsgText =
                      ChatMsgFactory.buildMsgFace(dtStoreSticker);
              appendItem(simMsgText, true);
              App.mSocket.sendMsg(
                      "" + JSON.toJSONString(simMsgText.getContent()),
                      34, chatType, chatId,
                      Long.parseLong(simMsgText.getSendTime()),
                      simMsgText.getMsgId());
            }

            @Override
            public void onSendDTImage(DTImage dtImage) {
              SimMsgText simMsgText =
                      ChatMsgFactory.buildMsgImage(dtImage);
              appendItem(simMsgText, true);
              App.mSocket.sendMsg(
                      "" + JSON.toJSONString(simMsgText.getContent()),
                      34, chatType, chatId,
                      Long.parseLong(simMsgText.getSendTime()),
                      simMsgText.getMsgId());
            }
          };

  @Override protected void onActivityResult(int requestCode,
                                            int resultCode,
                                            Intent data) {
    // Acts only when the text still ends with "@". lastIndex is the position of that "@", so each
    // span covers the "@" plus the text appended after it. For example, with the text "hi @",
    // lastIndex is 3 and the span runs from 3 to the new end.
    if (resultCode == Activity.RESULT_OK &&
            requestCode == SELECT_RESULT_USER_AT) {
      if (mEditText.getText().toString().endsWith("@")) {
        int lastIndex = mEditText.getText().toString().lastIndexOf("@");
        boolean atAll = data.getBooleanExtra("all", false);
        String userIds = data.getStringExtra("uids");
        String userNames = data.getStringExtra("friendname");
        // For a mention of everyone, one span holds the whole uids string with the at-all label.
        // getAtUsers later splits that string on commas.
        if (atAll) {
          AtPersonSpan at = new AtPersonSpan(userIds,
                  getString(R.string.label_at_all));
          at.setAtAll(true);
          mEditText.append(at.getShowText());
          SpannableString spanString =
                  new SpannableString(mEditText.getText());
          spanString.setSpan(at, lastIndex, spanString.length(),
                  Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
          mEditText.setText(spanString);
          mEditText.setSelection(spanString.length());
        } else {
          // Ids and names are split on commas and paired by index. Users who already have a span
          // are skipped. Every span starts at the same lastIndex, so when several users are
          // picked, each later span runs from that "@" to the end of all the text appended so far.
          String[] userIdArray = userIds.split(",");
          String[] userNameArray = userNames.split(",");
          for (int i = 0; i < userIdArray.length; ++i) {
            String uid = userIdArray[i];
            String username = null;
            if (userNameArray[i] != null) {
              username = userNameArray[i];
            } else {
              username = userIdArray[i];
            }
            if (!hasAtUser(uid)) {
              AtPersonSpan at = new AtPersonSpan(uid, username);
              at.setAtAll(false);
              mEditText.append(at.getShowText());
              SpannableString spanString =
                      new SpannableString(mEditText.getText());
              spanString.setSpan(at, lastIndex, spanString.length(),
                      Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
              mEditText.setText(spanString);
              mEditText.setSelection(spanString.length());
            }
          }
        }
      }
    }
    // The superclass still receives every result, including code 1212.
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Scans every AtPersonSpan in the text for a user id match, ignoring case. Any exception during
   * the scan makes it return false.
   */
  private boolean hasAtUser(String userId) {
    try {
      AtPersonSpan[] personSpans =
              mEditText.getText().getSpans(0, mEditText.getText().length(),
                      AtPersonSpan.class);
      for (AtPersonSpan personSpan : personSpans) {
        if (StringUtils.equalsIgnoreCase(userId, personSpan.getUserId())) {
          return true;
        }
      }
    } catch (Exception e) {
    }
    return false;
  }

  private ViewClickListener sendBtnListener =
          new ViewClickListener(
                  new ViewClickListener.CallClickCallBack() {
                    @Override public void oneClick() {
                      // Empty text is ignored. The mention ids are collected before the field is
                      // cleared, because clearing the text also removes its spans.
                      String inputText =
                              mEditText.getText().toString();//获取输入框内容
                      if (!TextUtils.isEmpty(inputText)) {
                        List<String> atIds = getAtUsers();
                        Log.d(TAG, "atIds: " + JSON.toJSONString(atIds));
                        mEditText.setText(null);
                        sendMsg(inputText, atIds);
                      }
                    }

                    @Override public void doubleClick() {

                    }
                  });

  /**
   * Walks the spans in the order getSpans returns them and drops duplicate ids. An at-all span
   * adds each comma-separated id in turn. For example, an at-all span "1,2" followed by a span "2"
   * gives [1, 2]. If an exception occurs, the ids gathered so far are returned.
   */
  private List<String> getAtUsers() {
    List<String> aids = new ArrayList<>();
    try {
      AtPersonSpan[] personSpans =
              mEditText.getText().getSpans(0, mEditText.getText().length(),
                      AtPersonSpan.class);
      for (AtPersonSpan personSpan : personSpans) {
        if (personSpan.isAtAll()) {
          String[] ids = personSpan.getUserId().split(",");
          for (String id : ids) {
            if (!aids.contains(id)) {
              aids.add(id);
            }
          }
        } else {
          String userId = personSpan.getUserId();
          if (!aids.contains(userId)) {
            aids.add(userId);
          }
        }
      }
    } catch (Exception e) {
    }
    return aids;
  }

  /**
   * Single and double clicks both open group management, with the group id passed as a long.
   */
  private ViewClickListener moreInfoListener =
          new ViewClickListener(
                  new ViewClickListener.CallClickCallBack() {
                    @Override public void oneClick() {
                      Intent intent = new Intent(GroupChatActivity.this,
                              ChatGroupMgrActivity.class);
                      intent.putExtra("groupid",
                              Long.parseLong(GroupChatActivity.this.chatId));
                      startActivity(intent);
                    }

                    @Override public void doubleClick() {
                      Intent intent = new Intent(GroupChatActivity.this,
                              ChatGroupMgrActivity.class);
                      intent.putExtra("groupid",
                              Long.parseLong(GroupChatActivity.this.chatId));
                      startActivity(intent);
                    }
                  });

  private TextWatcher editTextWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence charSequence,
                                  int i,
                                  int i1,
                                  int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence,
                              int start,
                              int before,
                              int count) {
      // Any change that adds text and leaves the whole text ending in "@" opens the member picker.
      // This includes programmatic edits. The pick comes back through onActivityResult with
      // request code 1212.
      if (count > 0 && charSequence.toString().endsWith("@")) {
        Intent intent = new Intent(GroupChatActivity.this,
                SelecteATFriendActivity.class);
        intent.putExtra("groupId", chatId);
        intent.putExtra("tag", 0);
        intent.putExtra("tags", "@");
        startActivityForResult(intent, SELECT_RESULT_USER_AT);
      } else {
        // A one-character deletion at the end of a span removes the whole mention. For example,
        // with "@Ann" spanning 0 to 4, a backspace leaves "@An", the span end becomes 3, which
        // equals start, and the text no longer ends with "@Ann", so 0 to 3 is deleted. Only the
        // first matching span is handled.
        if (before == 1 && count == 0) {
          final AtPersonSpan[] spans = mEditText.getText()
                  .getSpans(0, mEditText.getText().length(),
                          AtPersonSpan.class);
          for (AtPersonSpan personSpan : spans) {
            int spanrStart =
                    mEditText.getText().getSpanEnd(personSpan);
            if (spanrStart == start &&
                    !charSequence.toString()
                            .endsWith(personSpan.getShowText())) {
              mEditText.getText()
                      .delete(mEditText.getText().getSpanStart(personSpan),
                              mEditText.getText().getSpanEnd(personSpan));
              return;
            }
          }
        }
      }
    }

    @Override public void afterTextChanged(Editable editable) {

    }
  };

  /**
   * The span starts where the new mention is appended, or at 0 when the text is blank. Nothing is added
   * when the user is already mentioned.
   */
  @Override public void ATUser(int tag, String userid, String username) {
    // Text made only of spaces counts as blank. The span then starts at 0 and also covers those
    // spaces. The "@" is added here, so a username of "Ann" shows as "@Ann".
    int lastIndex = 0;
    if (!StringUtils.isEmpty(mEditText.getText().toString().trim())) {
      lastIndex = mEditText.getText().length();
    }
    String showText = "@" + username;
    if (!hasAtUser(userid)) {
      AtPersonSpan at = new AtPersonSpan(userid, showText);
      at.setAtAll(false);
      mEditText.append(at.getShowText());
      SpannableString spanString = new SpannableString(mEditText.getText());
      spanString.setSpan(at, lastIndex, spanString.length(),
              Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      mEditText.setText(spanString);
      mEditText.setSelection(spanString.length());
    }
  }
}
