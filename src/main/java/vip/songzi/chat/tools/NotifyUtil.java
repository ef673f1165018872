/*
 * Posts and clears the app's system notifications for chat messages, friend requests and incoming
 * voice or video calls, and keeps the launcher badge count in step. Every sender first returns
 * early if the app's process is in the foreground, so notices only appear while the app is in the
 * background. Chat and friend notices get a stable notification ID per tipStr key from the shared
 * static noticeMap, so a newer notice for the same key replaces the older one. Call notices all
 * use the fixed ID Notice_avNotice_ID. On Android 8.0 and later each notice is posted on a channel
 * that createChannel makes on first use.
 */
package vip.songzi.chat.tools;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import vip.songzi.chat.R;
import vip.songzi.chat.agora.activity.VideoCallActivity;
import vip.songzi.chat.agora.activity.VideoCallGroupActivity;
import vip.songzi.chat.app.App;
import vip.songzi.chat.sim.activitys.GroupChatActivity;
import vip.songzi.chat.sim.activitys.PersonChatActivity;
import vip.songzi.chat.sim.contentbeans.GroupAvBean;
import vip.songzi.chat.uis.activities.MainActivity;

/**
 * All counters and maps are static, so every NotifyUtil instance reads and writes the same IDs,
 * badge number and tipStr mapping.
 */
public class NotifyUtil {

    public static final String NoticeGroup = "notice";
    public static final String NoticeChannelID_chat = "chat";
    public static final String NoticeChannelID_avNotice = "avNotice";
    public static final String NoticeChannelID_other = "other";
    public static final String NoticeChannelID_silence = "silence";
    public static final int Notice_avNotice_ID = 1;
    private static final String TAG = "NotifyUtil";
    /**
     * Last ID handed out; it is bumped before use, so the first chat ID is 101 and never clashes
     * with the call notice ID 1.
     */
    private static int noticeID = 100;
    /**
     * Badge count set by the chat and friend senders just before they queue the notice, then read
     * by sendNotification for setNumber.
     */
    private static int number;
    /**
     * Entries stay until removeAllNotice clears the map, so a key keeps its ID across calls.
     */
    private static HashMap<String, Integer> noticeMap = new HashMap<>();//分通知栏存储
    /**
     * 振动方式
     */
    public static final long[] NoticeVibrate = new long[]{0, 100, 1000, 300, 200, 100, 500, 200, 100};
    /**
     * 自定义音乐，文件放在/res/raw目录下
     */
    public static final Uri NoticeSound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + App
            .getInstance().getPackageName() + "/raw/music_callin");


    /**
     * Returns a fresh object each call; this is harmless because all state lives in static fields.
     */
    public static NotifyUtil getInstance() {
        return new NotifyUtil();
    }

    /**
     * Android 8.0 起通知必须属于一个通知渠道：渠道不存在时先建立（组 NoticeGroup）
     */
    private static void createChannel(NotificationManager manager, String channelId) {
        // Only a missing channel is created, so the importance of an existing channel is never
        // changed here; the group is (re)registered at the same time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannelGroup(new NotificationChannelGroup(NoticeGroup, NoticeGroup));
            // The silence channel gets low importance; every other ID, including chat and
            // avNotice, gets high importance.
            NotificationChannel channel = new NotificationChannel(channelId, channelId,
                    NoticeChannelID_silence.equals(channelId) ? NotificationManager.IMPORTANCE_LOW : NotificationManager.IMPORTANCE_HIGH);
            channel.setGroup(NoticeGroup);
            manager.createNotificationChannel(channel);
        }
    }

    private void sendNotification(Context context, String channelId, Bitmap bitmap, String title, String content,
                                  long when, PendingIntent onClickIntentPendingIntent,
                                  boolean showNumber, int id) {
        // Checked again because the chat and friend senders run this later from a main-thread
        // post, and the app may have come to the front in between.
        boolean appForeground = isAppForeground(context);
        if (appForeground) return;
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(mNotificationManager, channelId);
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
            // Before channels existed, sound, vibration and lights come from the builder defaults
            // instead of channel settings.
            builder.setDefaults(Notification.DEFAULT_ALL);
        }
        builder.setSmallIcon(R.mipmap.logo116);
        if (bitmap != null) {
            builder.setLargeIcon(bitmap);
        }
        builder.setContentTitle(title);
        builder.setContentText(content);
        if (onClickIntentPendingIntent != null) {
            builder.setContentIntent(onClickIntentPendingIntent);
        }
        // Zero or a negative time falls back to now, so callers may pass 0 when the message time
        // is unknown.
        if (when <= 0) {
            when = System.currentTimeMillis();
        }
        builder.setWhen(when);
        builder.setAutoCancel(true);
        // Uses the static number set by the caller; if showNumber is false no count is attached.
        if (showNumber) {
            builder.setNumber(number);
        }

        Notification notification = builder.build();
        // Posting with an ID already on screen replaces that notification rather than adding a new
        // one.
        mNotificationManager.notify(id, notification);
    }

    /**
     * Builds a tap intent by chatType (1 opens the person chat, 2 the group chat, anything else no
     * tap action), updates the badge, then loads the titleUrl avatar with Glide on the main thread
     * and posts the notice with it, or with a type-specific fallback icon if loading fails.
     */
    public void sendChatNotice(Context context, String tipStr,
                               String chatId, int chatType, String titleUrl, String title, String nick,
                               String content, int counter, long time) {
        boolean appForeground = isAppForeground(context);
        if (appForeground) return;
        PendingIntent finalIntent;
        int noticeIcon = R.mipmap.logo116;
        if (chatType == 1) {
            Intent it = new Intent(context, PersonChatActivity.class);
            it.putExtra("chatId", chatId);
            it.putExtra("chatFrom", this.getClass().getSimpleName());
            // Person chats use the chatId hash as request code, so each chat keeps its own
            // PendingIntent and its own chatId extra.
            finalIntent = PendingIntent.getActivity(context, String.valueOf(chatId).hashCode(), it, PendingIntent.FLAG_UPDATE_CURRENT);
            noticeIcon = R.mipmap.head_defaul;
        } else if (chatType == 2) {
            Intent it = new Intent(context, GroupChatActivity.class);
            it.putExtra("chatId", chatId);
            it.putExtra("chatFrom", this.getClass().getSimpleName());
            // All group chats share request code 0; with FLAG_UPDATE_CURRENT the latest call's
            // extras replace those of any earlier group PendingIntent.
            finalIntent = PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
            noticeIcon = R.mipmap.group_group;
        } else {
            finalIntent = null;
        }
        int id;
        // First sight of a key allocates the next ID; for example, after a reset the first key
        // gets 101 and the next new key 102, while a repeated key reuses its stored ID.
        if (noticeMap.get(tipStr) == null) {//如果该通知没有ID  则赋予一个
            noticeID += 1;
            noticeMap.put(tipStr, noticeID);
            id = noticeID;
        } else {
            id = noticeMap.get(tipStr);
        }

        // A zero App.number means no count is cached in memory, so the stored badge total is read
        // from the database instead.
        if (App.number == 0){
            number = SugarDBHelper.getInstance().getBadgeNumber();
        }else {
            number = App.number;
        }
        ShortcutBadger.applyCount(context, number);//显示角标

        int finalNoticeIcon = noticeIcon;

        // Glide requests are started from the main looper so this method can be called from any
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Glide.with(context).asBitmap().load(titleUrl).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        String nickAndMsg = nick + ":" + content;
                        // With counter 3 the formatted counter tip for "3" is prepended to
                        // "nick:content"; a single message shows just "nick:content".
                        if (counter > 1) {
                            String counterTips = context.getResources().getString(R.string.msg_tip_notice_counter, counter + "");
                            nickAndMsg = counterTips + nickAndMsg;
                        }

                        sendNotification(context, NoticeChannelID_chat, bitmap, title, nickAndMsg, time, finalIntent,
                                true, id);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {

                        String nickAndMsg = nick + ":" + content;
                        if (counter > 1) {
                            String counterTips = context.getResources().getString(R.string.msg_tip_notice_counter, counter + "");
                            nickAndMsg = counterTips + nickAndMsg;
                        }

                        // The fallback large icon matches the chat type: the default head for
                        // person chats, the group image for group chats, the logo otherwise.
                        sendNotification(context, NoticeChannelID_chat,
                                BitmapFactory.decodeResource(App.getInstance().getResources(), finalNoticeIcon),
                                title, nickAndMsg, time, finalIntent, true, id);
                    }

                });
            }
        });
    }

    /**
     * Friend request notice that opens MainActivity on tap; it shares the tipStr ID scheme and
     * badge update with chat notices but uses a fixed logo bitmap and shows only the nick as text.
     */
    public void sendApplyFriendNotice(Context context, String tipStr,
                               String title, String nick,
                               long time) {
        boolean appForeground = isAppForeground(context);
        if (appForeground) return;
        PendingIntent finalIntent;
        Intent it = new Intent(context, MainActivity.class);
        finalIntent = PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
        int id;
        if (noticeMap.get(tipStr) == null) {//如果该通知没有ID  则赋予一个
            noticeID += 1;
            noticeMap.put(tipStr, noticeID);
            id = noticeID;
        } else {
            id = noticeMap.get(tipStr);
        }

        if (App.number == 0){
            number = SugarDBHelper.getInstance().getBadgeNumber();
        }else {
            number = App.number;
        }

        ShortcutBadger.applyCount(context, number);//显示角标

        PendingIntent finalIntent1 = finalIntent;
        int finalId = id;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                String nickAndMsg = nick;

                // Posted on the chat channel with the badge count attached, like a chat message.
                sendNotification(context, NoticeChannelID_chat,
                        BitmapFactory.decodeResource(App.getInstance().getResources(), R.mipmap.logo),
                        title, nickAndMsg, time, finalIntent1, true, finalId);
            }
        });
    }

    /**
     * Reads the post-notification app-op through reflection on AppOpsManager and reports true only
     * when the mode is MODE_ALLOWED.
     */
    public boolean isNotificationEnabled(Context context) {
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class appOpsClass = null;

        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE,
                    Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            // OP_POST_NOTIFICATION is a static field, so the argument given to get is ignored and
            // only the field value is read.
            int value = (int) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any reflection failure, such as a missing method or field, is logged and treated as
        // notifications disabled.
        return false;
    }

    /**
     * True only when a running process named like the package reports foreground importance.
     */
    public boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        // A null process list is treated as background, so the notice is still sent.
        if (runningProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo mAppProcess : runningProcesses) {
            if (mAppProcess.processName.equals(context.getPackageName())
                    && mAppProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    //    清除page的一个通知
    public void removeNotice(Context context, String tipStr) {
        try {
            int id;
            // An unknown key is still given an ID here, so a later notice for that key reuses the
            // ID that was just cancelled.
            if (noticeMap.get(tipStr) == null) {//如果该通知没有ID  则赋予一个
                noticeID += 1;
                noticeMap.put(tipStr, noticeID);
                id = noticeID;
            } else {
                id = noticeMap.get(tipStr);
            }
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context
                    .NOTIFICATION_SERVICE);
            notificationManager.cancel(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    清除所有通知
    public void removeAllNotice(Context context) {
        try {
            // Resetting to 100 and clearing the map together keeps new keys starting at 101 again
            // without stale entries pointing at old IDs.
            noticeID = 100;//重置通知ID
            noticeMap.clear();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context
                    .NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
            ShortcutBadger.removeCount(context);//清除角标
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

/*
* 发送单人音视频呼叫提醒通知
* */
    public void sendAvCallPersonNotice(Context context, String useId, String chatMode,
                                       String channelId, String clientName,boolean chatType) {
//        发送系统通知
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.layout_notice_av_call);
        // chatType true selects the video icon and text, false the audio ones.
        view.setImageViewResource(R.id.av_notice_icon,chatType?R.mipmap.video_handup:R.mipmap.voice_handup);
        view.setTextViewText(R.id.av_notice_tips,context.getResources().getString(chatType?R.string.tips_av_notice_video:R.string.tips_av_notice_audio));
        view.setTextViewText(R.id.av_notice_nick,clientName);

        // The custom view is built before this check, so it is simply dropped when the app is in
        // the foreground.
        boolean appForeground = isAppForeground(context);
        if (appForeground) return;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);

        Intent it = new Intent(context, VideoCallActivity.class);
        it.putExtra("chatId", useId);
        it.putExtra("chatMode", chatMode);
        it.putExtra("chatRoomId", channelId);
        it.putExtra("chatRoomTitle", clientName);

        // Request code 0 with FLAG_UPDATE_CURRENT means the newest call's extras replace those of
        // any earlier person call intent.
        PendingIntent onClickIntentPendingIntent = PendingIntent.getActivity(context, 0,
                it, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification;
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(notificationManager, NoticeChannelID_avNotice);
            builder = new Notification.Builder(context, NoticeChannelID_avNotice);
            builder.setCustomContentView(view);
        } else {
            builder = new Notification.Builder(context);
            // Before channels existed, the call notice sets its own vibration pattern and the raw
            // music_callin sound; on newer systems these come from the avNotice channel.
            builder.setVibrate(NoticeVibrate);
            builder.setContent(view);
            builder.setSound(NoticeSound);
        }

        builder.setSmallIcon(R.mipmap.logo116);
        if (onClickIntentPendingIntent != null) {
            builder.setContentIntent(onClickIntentPendingIntent);
        }

        builder.setAutoCancel(true);
        notification = builder.build();
        // The fixed ID means a second incoming call replaces the first notice, and
        // removeAvCallNotice can cancel it without any key.
        notificationManager.notify(Notice_avNotice_ID, notification);
    }

    /*
     * 发送群组音视频呼叫提醒通知
     * */
    public void sendAvCallGroupNotice(Context context, String useId, String yqName, GroupAvBean requestBean,
                                      String GroupNmae, boolean chatType) {
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.layout_notice_av_call);
        view.setImageViewResource(R.id.av_notice_icon,chatType?R.mipmap.video_handup:R.mipmap.voice_handup);
        // Unlike the person call, the tip text is prefixed with the inviter name yqName and the
        // nick slot shows the group name.
        view.setTextViewText(R.id.av_notice_tips,yqName + context.getResources().getString(chatType?R.string.tips_av_notice_video:R.string.tips_av_notice_audio));
        view.setTextViewText(R.id.av_notice_nick,GroupNmae);

        boolean appForeground = isAppForeground(context);
        if (appForeground) return;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        Intent it = new Intent(context, VideoCallGroupActivity.class);
        // Extras are keyed under the video_call_group_act_PARAM names; requestBean is passed
        // whole, and both member flags are false.
        it.putExtra("video_call_group_act_PARAM.groupId", useId);
        it.putExtra("video_call_group_act_PARAM.requestBean", requestBean);
        it.putExtra("video_call_group_act_PARAM.memberRole", false);
        it.putExtra("video_call_group_act_PARAM.memberJoin", false);

        PendingIntent onClickIntentPendingIntent = PendingIntent.getActivity(context, 0, it,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = null;
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(notificationManager, NoticeChannelID_avNotice);
            builder = new Notification.Builder(context, NoticeChannelID_avNotice);
            builder.setCustomContentView(view);
        } else {
            builder = new Notification.Builder(context);
            builder.setVibrate(NoticeVibrate);
            builder.setContent(view);
            builder.setSound(NoticeSound);
        }

        builder.setSmallIcon(R.mipmap.logo116);
        if (onClickIntentPendingIntent != null) {
            builder.setContentIntent(onClickIntentPendingIntent);
        }

        builder.setAutoCancel(true);
        notification = builder.build();
        // Shares the same fixed ID as person call notices, so a group call and a person call never
        // show side by side.
        notificationManager.notify(Notice_avNotice_ID, notification);
    }

    /*
     * 清除音视频呼叫通知
     * */
    public void removeAvCallNotice(Context context) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context
                    .NOTIFICATION_SERVICE);
            // Cancels only the call notice; chat notices and the badge are left as they are.
            notificationManager.cancel(Notice_avNotice_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
