/*
 * Lists the file messages of one conversation from local history, newest first, and opens a
 * preview when one is tapped. initViews loads the whole stored history for chatId and chatType and
 * turns each message into its display object. It keeps only file messages that carry file content.
 * The list is built once and read by position in the adapter, so it does not refresh while the
 * screen is open.
 */
package vip.songzi.chat.sim.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.sim.contentbeans.FileBean;
import vip.songzi.chat.sim.entitys.SimMsgFile;
import vip.songzi.chat.tools.FileIconUtil;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.tools.UITools;
import vip.songzi.chat.tools.Util;

/**
 * 聊天文件：列出一个会话本地记录里的文件消息（新的在前），点一条进文件预览页 SimFileExplorerActivity
 */
public class SearchFileActivity extends BaseSwipeBackActivity {
    private String chatId;
    private int chatType;
    private final List<SimMsgFile> files = new ArrayList<>();

    public static void startActivity(Context context, String chatId, int chatType) {
        Intent intent = new Intent(context, SearchFileActivity.class);
        intent.putExtra("chatId", chatId);
        intent.putExtra("chatType", chatType);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_search_file;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.chat_file_title);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        chatId = getIntent().getStringExtra("chatId");
        // If the extra is missing, type 1 is used, so callers for other chat kinds must pass the
        // type or the wrong history is loaded.
        chatType = getIntent().getIntExtra("chatType", 1);
        List<ImMessage> messages = SugarDBHelper.getInstance().loadLocalHistory(chatId, chatType);
        // History is walked from the end, so if it is stored oldest first the list comes out
        // newest first; for example, m0..m4 give m4, m3, m2, m1, m0.
        for (int i = messages.size() - 1; i >= 0; i--) {
            Object o = Util.transShowObjectFromImMessage(messages.get(i));
            // Anything that does not turn into a SimMsgFile, or that has no FileBean, is skipped,
            // so onBindViewHolder can use getContent without a null check.
            if (o instanceof SimMsgFile && ((SimMsgFile) o).getContent() != null) {
                files.add((SimMsgFile) o);
            }
        }
        findViewById(R.id.tv_empty).setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter<FileHolder>() {
            @Override
            public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new FileHolder(LayoutInflater.from(SearchFileActivity.this).inflate(R.layout.item_search_file, parent, false));
            }

            @Override
            public void onBindViewHolder(FileHolder holder, int position) {
                final SimMsgFile msg = files.get(position);
                final FileBean file = msg.getContent();
                String name = file.getFileName() == null ? "" : file.getFileName();
                // The extension is the text after the last dot; for example, report.final.pdf
                // gives pdf, and a name with no dot gives an empty extension.
                String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1) : "";
                holder.icon.setBackground(UITools.loadImageResRadius(SearchFileActivity.this, FileIconUtil.fileIcon(SearchFileActivity.this, ext), 0));
                holder.name.setText(name);
                // A null nick or size is left out; for example, nick A and size 12KB show "A
                // 12KB".
                holder.info.setText((msg.getNick() == null ? "" : msg.getNick() + "  ") + (file.getFileSize() == null ? "" : file.getFileSize()));
                // Each bind sets a new listener, so a recycled holder opens the file of the row it
                // shows now.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SimFileExplorerActivity.start(SearchFileActivity.this, msg.getMsgId(), file, msg.getUserId(), msg.getNick(), msg.getMsgHead());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return files.size();
            }
        });
    }

    /**
     * Static, so holders keep no reference to the activity; the views are looked up once here
     * instead of on every bind.
     */
    static class FileHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView info;

        FileHolder(View v) {
            super(v);
            icon = (ImageView) v.findViewById(R.id.img_file_icon);
            name = (TextView) v.findViewById(R.id.tv_file_name);
            info = (TextView) v.findViewById(R.id.tv_file_info);
        }
    }
}
