/*
 * Shows message search results as rows with an avatar, sender name, message text and send time,
 * and opens the matching chat when a row is tapped. onCreateViewHolder inflates
 * item_search_message_detail into a ViewHold that caches the row views. onBindViewHolder then
 * fills those views from the ImMessage at that position. The time label comes from getTime, which
 * formats the millisecond send time and asks getDay for a date prefix. getDay measures against
 * returnTime's current minute, so a label is relative to the moment the row is bound.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yuyh.library.utils.GlideUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.MsgEntity;
import vip.songzi.chat.uis.activities.ChatActivity;
import vip.songzi.chat.uis.activities.ChatGroupActivity;
import vip.songzi.chat.utils.ToolsUtils;

public class SearchMessageDetailsAdapter extends RecyclerView.Adapter<SearchMessageDetailsAdapter.ViewHold>{

    private Context mContext;

    private List<ImMessage> datas;

    /**
     * The list is kept by reference, not copied; a null list shows as zero rows through
     * getItemCount.
     */
    public SearchMessageDetailsAdapter(Context context, List<ImMessage> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_message_detail, parent, false);
        ViewHold viewHold = new ViewHold(itemView);
        return viewHold;
    }

    @Override
    public void onBindViewHolder(ViewHold holder, final int position) {
        GlideUtils.loadCircleImage(mContext,datas.get(position).getImageIconUrl(),holder.image_view);
        holder.txt_name.setText(datas.get(position).getFromname());
        try {
            // The stored content is JSON that Gson maps to MsgEntity, and the row shows its
            // getMsgString; malformed JSON is caught and ignored, and txt_content is left as it
            // was.
            MsgEntity msgEntity = new Gson().fromJson(datas.get(position).getContent(),MsgEntity.class);
            if (msgEntity != null)
                holder.txt_content.setText(msgEntity.getMsgString());
        }catch (Exception e){

        }
        // lastTime is null, so getTime takes its single-time branch: a message less than 24 hours
        // old shows only HH:mm, and an older one gets a MM-dd or yyyy-MM-dd prefix.
        String time = getTime(""+datas.get(position).getSendTime(),null);
        holder.txt_time.setText(time);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fromType 1 opens a one-to-one chat and 2 a group chat; any other value makes the
                // tap do nothing.
                if (datas.get(position).getFromType() ==1){
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    // The extra must name the other party: when destid equals the current user's
                    // id (compared as strings), the message was received and fromid is passed;
                    // otherwise destid is passed.
                    intent.putExtra("destid",ToolsUtils.getMyUserId().equals(datas.get(position).getDestid()+"")?datas.get(position).getFromid():datas.get(position).getDestid());
                    mContext.startActivity(intent);
                }else  if (datas.get(position).getFromType() ==2){
                    Intent intent = new Intent(mContext, ChatGroupActivity.class);
                    intent.putExtra("groupid", datas.get(position).getDestid());
                    // The whole message travels as the msgPos extra; the cast throws
                    // ClassCastException at runtime if ImMessage does not implement Serializable.
                    intent.putExtra("msgPos", (Serializable) datas.get(position));
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 :datas.size();
    }

    /**
     * Current local time to the minute as yyyy-MM-dd HH:mm; getDay uses it both as "now" and as
     * the fallback for a missing time.
     */
    public static String returnTime() {
        String str = "yyyy-MM-dd HH:mm";
        SimpleDateFormat format = new SimpleDateFormat(str);
        return format.format(new Date());
    }

    /**
     * Builds a display time from an epoch-millisecond string. An empty, "0" or null updatetime is
     * replaced by the current time as an epoch-millisecond string. The empty and "0" checks run before the
     * null check, so null never fails on them.
     */
    public String getTime(String updatetime, String lastTime) {
        String time = null;
        String dateTime = null;
        String reslutTime = null;

        if("".equals(updatetime)||"0".equals(updatetime)||updatetime==null){
            updatetime = String.valueOf(System.currentTimeMillis());
        }
        // With no reference time, only a value longer than 11 characters is read as epoch
        // milliseconds; it is reformatted, and dateTime keeps the HH:mm tail from index 11.
        // Shorter input leaves dateTime null, so the method returns null.
        if(lastTime==null||lastTime.equals("0")){
            if(updatetime.length()>11){
                updatetime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(updatetime)));
                dateTime = updatetime.substring(11);
            }
        }else{
            try {
                if(updatetime.length()==13){
                    updatetime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(updatetime)));
                }
                if(lastTime.length()==13){
                    lastTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(lastTime)));
                }
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                java.util.Date today;
                java.util.Date lastD;
                today=format.parse(updatetime);
                lastD=format.parse(lastTime);
                long lt = today.getTime() - lastD.getTime();
                long days = lt / (60 * 60 * 1000 * 24); // 天
                long diff2=lt / (60 * 60 * 1000);
                // diff is the minutes left after whole days and hours are removed from the gap: 90
                // minutes gives days 0, diff2 1, diff 90-0-60 = 30, so the clock is shown; exactly
                // 120 minutes gives 120-0-120 = 0, and dateTime stays null.
                long diff=lt / (60 * 1000)-days*24*60-(diff2-days*24)*60; // 分钟
                if (diff >= 1) {
                    dateTime = updatetime.substring(11);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The date prefix is joined only when both parts exist; otherwise the result is dateTime
        // alone, which can be null even when getDay found a date.
        time = getDay(updatetime);
        if(dateTime != null && time != null){
            reslutTime = time + " " + dateTime;
        }else{
            reslutTime = dateTime;
        }
        return reslutTime;
    }

    public String getDay(String odlTime) {
        String dateTime = returnTime();
        String today = null;
        // A null, a literal "null" or an empty input becomes the current time, which gives a
        // zero-day gap and so a null result.
        if(odlTime == null || odlTime.equals("null") || "".equals(odlTime)){
            odlTime = returnTime();
        }
        try {
            // Only strings of exactly 13 characters are read as epoch milliseconds; anything else
            // must already be yyyy-MM-dd HH:mm, or the parse throws and null is returned.
            if(odlTime.length()==13){
                odlTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(odlTime)));
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            java.util.Date today_d;
            java.util.Date old_d;
            today_d = format.parse(dateTime);
            old_d = format.parse(odlTime);
            long l = today_d.getTime() - old_d.getTime();
            // days counts whole 24-hour periods, not calendar days: a message 23 hours old gives 0
            // and no prefix, and a future time gives a negative value and also no prefix.
            long days = l / (60 * 60 * 1000 * 24); // 天
            // At 365 days or more the prefix is the first 10 characters (yyyy-MM-dd); from 1 to
            // 364 days it is characters 5 to 9 (MM-dd).
            if(days >= 365){//大于一年显示年月日
                today = odlTime.substring(0,10);
            }else if(days >= 1 && days < 365){//大于一天小于一年只显示月日
                today = odlTime.substring(5,10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return today;
    }

    class ViewHold extends RecyclerView.ViewHolder{

        ImageView image_view;
        TextView txt_name,txt_content,txt_time;

        public ViewHold(View itemView) {
            super(itemView);
            image_view = (ImageView)itemView.findViewById(R.id.image_view);
            txt_name = (TextView)itemView.findViewById(R.id.txt_name);
            txt_content = (TextView) itemView.findViewById(R.id.txt_content);
            txt_time = (TextView)itemView.findViewById(R.id.txt_time);
        }
    }

}
