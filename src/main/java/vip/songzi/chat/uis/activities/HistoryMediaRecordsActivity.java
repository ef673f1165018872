/*
 * Loads one chat's stored photo and video messages from the local database, turns each into its
 * display object and shows them in a four-column grid. Two lists are kept in step: data holds
 * images and videos in query order for the adapter, while imgMessages holds only the image
 * messages. Because of this, a tapped grid position has to be turned into an index among images
 * before the photo viewer opens. Videos open PlayActivity2 instead.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.sim.activitys.PhotoViewActivity;
import vip.songzi.chat.sim.entitys.SimMsgImg;
import vip.songzi.chat.sim.entitys.SimMsgVideo;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.tools.Util;
import vip.songzi.chat.uis.adapters.HistoryMediaRecordsAdapter;

/**
 * 一个会话里的图片及视频（本地聊天记录），四列网格；点图片进大图浏览，点视频进播放页
 */
public class HistoryMediaRecordsActivity extends BaseSwipeBackActivity {
    private String chatId;
    private int chatType;
    /**
     * Display objects in grid order. Only SimMsgImg and SimMsgVideo instances are ever added, so
     * any other message kind the query returns is dropped.
     */
    private final List<Object> data = new ArrayList<>();
    /**
     * 图片消息（大图浏览用），与 data 里的图片同序
     */
    private final ArrayList<ImMessage> imgMessages = new ArrayList<>();

    /**
     * FLAG_ACTIVITY_NEW_TASK is added when the context is not an Activity, because Android
     * requires a new task to start an activity from a non-activity context.
     */
    public static void startActivity(Context context, String chatId, int chatType) {
        Intent intent = new Intent(context, HistoryMediaRecordsActivity.class);
        intent.putExtra("chatId", chatId);
        intent.putExtra("chatType", chatType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_history_media_records;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.chat_media_title);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        chatId = getIntent().getStringExtra("chatId");
        // Falls back to chat type 1 when the extra is absent.
        chatType = getIntent().getIntExtra("chatType", 1);
        List<ImMessage> messages = SugarDBHelper.getInstance().getChatPhotosAndVideos(chatId, chatType);
        // A null query result is treated like an empty one, so the empty hint is shown.
        if (messages != null) {
            for (ImMessage message : messages) {
                Object o = Util.transShowObjectFromImMessage(message);
                if (o instanceof SimMsgImg) {
                    data.add(o);
                    // The original ImMessage, not the converted object, is kept for the viewer. It
                    // is appended in the same step as data, so both lists keep the images in the
                    // same order.
                    imgMessages.add(message);
                } else if (o instanceof SimMsgVideo) {
                    data.add(o);
                }
            }
        }
        findViewById(R.id.tv_empty).setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        HistoryMediaRecordsAdapter adapter = new HistoryMediaRecordsAdapter(data, this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                Object o = data.get(position);
                if (o instanceof SimMsgImg) {
                    // Counts the images before the tapped cell to get its index in imgMessages.
                    // For example, data [img, video, img, img] tapped at position 3 gives imgIndex
                    // 2.
                    int imgIndex = 0;
                    for (int i = 0; i < position; i++) {
                        if (data.get(i) instanceof SimMsgImg) {
                            imgIndex++;
                        }
                    }
                    PhotoViewActivity.start(HistoryMediaRecordsActivity.this, imgMessages, imgIndex, chatId, chatType);
                } else if (o instanceof SimMsgVideo) {
                    Intent intent = new Intent(HistoryMediaRecordsActivity.this, PlayActivity2.class);
                    intent.putExtra("data", (SimMsgVideo) o);
                    intent.putExtra("chatId", chatId);
                    intent.putExtra("chatType", chatType);
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
