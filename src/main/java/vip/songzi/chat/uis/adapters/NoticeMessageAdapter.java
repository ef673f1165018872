/*
 * Lists ImMessage records in the item_search_message_detail layout with a round avatar, sender
 * name, send time and text. The text is unwrapped from a JSON object when it parses as one and is
 * shown as is otherwise.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuyh.library.utils.GlideUtils;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImMessage;

/**
 * 通知类消息（钱包通知、资讯）的列表：发送者、时间与内容（JSON 内容取其中的 msgString）
 */
public class NoticeMessageAdapter extends RecyclerView.Adapter<NoticeMessageAdapter.ViewHold> {

    private final Context context;
    private final List<ImMessage> datas;

    public NoticeMessageAdapter(Context context, List<ImMessage> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHold(LayoutInflater.from(context).inflate(R.layout.item_search_message_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHold holder, int position) {
        ImMessage m = datas.get(position);
        GlideUtils.loadCircleImage(context, m.getImageIconUrl(), holder.image_view);
        holder.txt_name.setText(m.getFromname());
        // A null send time leaves the label blank. Otherwise the time is formatted as MM-dd HH:mm
        // using the default locale.
        holder.txt_time.setText(m.getSendTime() == null ? "" : new SimpleDateFormat("MM-dd HH:mm").format(new Date(m.getSendTime())));
        String content = m.getContent() == null ? "" : m.getContent();
        try {
            // {"msgString":"hi"} shows "hi". A JSON object without msgString keeps its raw JSON
            // text through the optString fallback. Plain text such as "hello", or an empty string,
            // throws here and is shown unchanged.
            content = new JSONObject(content).optString("msgString", content);
        } catch (Exception e) {
            // 不是 JSON 时原样显示
        }
        holder.txt_content.setText(content);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return datas == null ? 0 : datas.size();
    }

    static class ViewHold extends RecyclerView.ViewHolder {
        ImageView image_view;
        TextView txt_name;
        TextView txt_time;
        TextView txt_content;

        /**
         * Looks up the four views once per inflated row.
         */
        ViewHold(View itemView) {
            super(itemView);
            image_view = (ImageView) itemView.findViewById(R.id.image_view);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_time = (TextView) itemView.findViewById(R.id.txt_time);
            txt_content = (TextView) itemView.findViewById(R.id.txt_content);
        }
    }
}
