/*
 * Lists ColactionEntity.ListBean entries in a RecyclerView, one row each. getItemViewType turns an
 * entry's category string into the view type, and onCreateViewHolder picks the matching holder
 * class over one shared base layout. onBindViewHolder fills the common header (name, time, avatar,
 * top divider) and then hands the content string to a per-type helper, which parses it as JSON or
 * uses it as a URL. Taps and long presses reach the two listener interfaces with the holder's
 * current adapter position, and removeItem drops a row by id with an item-removed animation.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.valnezo.store.ValnezoStore;
import com.google.gson.Gson;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ScreenUtil;
import com.yuyh.library.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ColactionEntity;
import vip.songzi.chat.entities.VedioEntity;
import vip.songzi.chat.sim.contentbeans.FileBean;
import vip.songzi.chat.sim.contentbeans.LocationBean;
import vip.songzi.chat.sim.contentbeans.TextBean;
import vip.songzi.chat.tools.FileIconUtil;
import vip.songzi.chat.tools.LogHelper;
import vip.songzi.chat.tools.UITools;
import vip.songzi.chat.uis.adapters.holder.ColactionBaseViewHolder;
import vip.songzi.chat.uis.adapters.holder.ColatFileViewHolder;
import vip.songzi.chat.uis.adapters.holder.ColatImgViewHolder;
import vip.songzi.chat.uis.adapters.holder.ColatLocationViewHolder;
import vip.songzi.chat.uis.adapters.holder.ColatTextViewHolder;
import vip.songzi.chat.uis.adapters.holder.ColatVideoViewHolder;
import vip.songzi.chat.uis.adapters.holder.ColatVoiceViewHolder;

public class ColactionAdapter extends BaseRecycleViewAdapter {

    /**
     * Replaced whole by the constructor and by updateDatas; removeItem changes whichever list is
     * held, which is the caller's own object.
     */
    private List<ColactionEntity.ListBean> datas = new ArrayList<ColactionEntity.ListBean>();
    private Context context;
    private LayoutInflater inflater;
    private OnlongClickListenler onlongClickListenler;
    private OnCollecClickListenler onCollecClickListenler;

    public ColactionAdapter(Context context, List<ColactionEntity.ListBean> datas) {
        this.context = context;
        this.datas = datas;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Swaps in the new list and redraws every row; no diffing is done.
     */
    public void updateDatas(List<ColactionEntity.ListBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setOnlongClickListenler(OnlongClickListenler onlongClickListenler) {
        this.onlongClickListenler = onlongClickListenler;
    }

    public void setOnCollecClickListenler(OnCollecClickListenler onCollecClickListenler) {
        this.onCollecClickListenler = onCollecClickListenler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //找父加载布局传递过来
        RecyclerView.ViewHolder viewHolder = null;
        // All types share one base layout, and the holder subclass decides which inner parts to
        // use. attachToRoot is false because RecyclerView adds the view itself.
        View view = inflater.inflate(R.layout.layout_colactionbaseholder, parent, false);
        Log.i("wgd0113","onCreateViewHolder: ============================viewType==="+viewType);

        // The case codes match getItemViewType: 1 and 5 both use the text holder, 29 location, 2
        // image, 3 voice, 4 video and 6 file. Any other category leaves viewHolder null.
        switch (viewType) {
            case 29:
                viewHolder = new ColatLocationViewHolder(view, viewType);

                break;
            case 1:
                viewHolder = new ColatTextViewHolder(view, viewType);
                break;
            case 2:
                viewHolder = new ColatImgViewHolder(view, viewType);
                break;

            case 3:
                viewHolder = new ColatVoiceViewHolder(view, viewType);
                break;
            case 4:
                viewHolder = new ColatVideoViewHolder(view, viewType);
                break;
            case 5:
                viewHolder = new ColatTextViewHolder(view, viewType);
                break;
            case 6:
                viewHolder = new ColatFileViewHolder(view, viewType);
                break;

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A null entry returns at once and leaves the holder's views as they were.
        ColactionEntity.ListBean listBean = datas.get(position);
        if (listBean == null) {
            return;
        }
        String fromHeadUrl = listBean.getFromHeadUrl();
        String fromName = listBean.getFromName();
        String createTime = listBean.getCreateTime();
        final String content = listBean.getContent();

        final ColactionBaseViewHolder itemHolder = (ColactionBaseViewHolder) holder;
        // Only the first row shows the divider; the else branch is needed because holders are
        // recycled.
        if (position == 0) {
            itemHolder.dividerview.setVisibility(View.VISIBLE);

        } else {
            itemHolder.dividerview.setVisibility(View.GONE);
        }

        itemHolder.backlayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Reads the position at press time rather than at bind time, so clicks still match
                // the right entry after removeItem shifts rows; NO_POSITION means the holder is
                // being removed.
                int pos = itemHolder.getAdapterPosition();
                if (onlongClickListenler != null && pos != RecyclerView.NO_POSITION) {
                    onlongClickListenler.longClick(itemHolder.backlayout, pos);
                }
                return true;
            }
        });

        itemHolder.fromName.setText(fromName);

        //最近发送时间转换
        String time = TimeUtil.getRecentlyTime(Long.parseLong(createTime));
        // The time text comes from createTime parsed with Long.parseLong, which throws
        // NumberFormatException for a null or non-numeric string.
        itemHolder.tvTime.setText(time);
        //用户头像加载
        GlideUtils.loadHeadCircularImage(context, fromHeadUrl, itemHolder.headIcon);

        Log.i("fanhui","fromHeadUrl:"+fromHeadUrl);
        itemHolder.backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = itemHolder.getAdapterPosition();
                // This calls onCollecClickListenler without a null check, so it must be set before
                // rows are tapped.
                if (pos != RecyclerView.NO_POSITION) {
                    onCollecClickListenler.onClick(v, pos);
                }
            }
        });


        // Dispatches on the same category code that chose the holder class, so each cast below
        // matches the holder built for that type.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 29:
                //设置自定义视图
                setLocationlayout((ColatLocationViewHolder) holder, content, position);
                break;
            case 3:
                //设置自定义视图
                setVoicelayout((ColatVoiceViewHolder) holder, content, position);
                break;

            case 1:
                //设置自定义视图
                setTextlayout(holder, content, position, itemHolder.backlayout);

                break;
            case 5:
                //设置自定义视图
                setTextlayout(holder, content, position, itemHolder.backlayout);
                break;
            case 2:
                //设置自定义视图
                setImglayout((ColatImgViewHolder) holder, content, position);

                break;

            case 4:
                //设置自定义视图
                setVideolayou((ColatVideoViewHolder) holder, content, position);
                break;
            case 6:
                setFileLayout((ColatFileViewHolder) holder, content, position);
                break;
        }

    }

    /**
     * 语音布局
     */
    private void setVoicelayout(ColatVoiceViewHolder holder, String content, int position) {
        JSONObject jsonObject = null;
        // A missing time or url key, or invalid JSON, throws before setText, so the duration label
        // keeps its earlier text.
        try {
            jsonObject = new JSONObject(content);
            int time = jsonObject.getInt("time");
            jsonObject.getString("url");
            // Shows seconds followed by a double-quote mark: time 12 becomes 12".
            holder.tvTime.setText(time + "\"");
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 视频布局
     */
    private void setVideolayou(ColatVideoViewHolder holder, String content, int position) {

        // Any parse or load failure is swallowed with no logging, leaving the duration and
        // thumbnail as they were.
        try {
            VedioEntity vedioEntity = new Gson().fromJson(content, VedioEntity.class);
            int vedioSize = vedioEntity.getVedioSize();
            String getVedioBitmapUrl = vedioEntity.getGetVedioBitmapUrl();
            SimpleDateFormat format = new SimpleDateFormat("mm:ss");
            // SimpleDateFormat.format treats the Integer vedioSize as milliseconds, so 65000 gives
            // 01:05; only minutes and seconds are printed, so any hour part is dropped.
            String format1 = format.format(vedioSize);
            holder.tvTime.setText(format1);
            GlideUtils.loadImageFitCenter(context, getVedioBitmapUrl, holder.imgVideo);
        } catch (Exception e) {

        }


    }

    /**
     * 设置图片布局
     */
    private void setImglayout(ColatImgViewHolder holder, String content, int position) {


        // The content is the image URL itself; URLs containing .gif go through the GlideUtils
        // center-crop loader, others load through Glide directly.
        if (content.contains(".gif")) {
            GlideUtils.loadImageCenterCrop(context, content, holder.imageView);
        } else {
            Glide.with(context).load(content).into(holder.imageView);
        }


    }

    // 设置文本布局
    private void setTextlayout(RecyclerView.ViewHolder holder, String content, int position, View backlayout) {
        ((ColatTextViewHolder) holder).bqmmMessageText.setClickable(false);
        // Bad JSON, missing fields or any other failure inside falls back to showing the raw
        // content as plain text; the gray text color is applied afterwards in every case.
        try {
            ((ColatTextViewHolder) holder).bqmmMessageText.setUnicodeEmojiSpanSizeRatio(1.5f);
            TextBean tBean = JSON.parseObject(content, TextBean.class);
            // The message type is compared with the web-sticker value, ignoring case.
            if (org.apache.commons.lang3.StringUtils.equalsIgnoreCase(tBean.getMsgType(), TextBean.MsgTypeBean.WebType.getValue())) {
                TextBean.MsgDataBean msgData = tBean.getMsg_data();
                //动态元素类型
                LinearLayout.LayoutParams sl = (LinearLayout.LayoutParams) ((ColatTextViewHolder) holder).dtImageView.getLayoutParams();
                int dp = UITools.dp2px(context, 120);
                sl.width = dp;
                // Keeps the sticker's aspect ratio at a fixed width: with dp = 360 px, w = 200 and
                // h = 100, the height is round(100 * 360 / 200) = 180. A zero width gives infinity
                // or NaN, which Math.round turns into Integer.MAX_VALUE or 0.
                sl.height = Math.round((float) msgData.getH() * (float) dp / (float) msgData.getW());
                ((ColatTextViewHolder) holder).dtImageView.setLayoutParams(sl);
                // The image is requested at 100 dp by 100 dp, while the view itself is set to 120
                // dp wide.
                ValnezoStore.loadImageInto(((ColatTextViewHolder) holder).dtImageView, msgData.getSticker_url(),
                        msgData.getData_id(), ScreenUtil.dp2px(100), ScreenUtil.dp2px(100));

                ((ColatTextViewHolder) holder).bqmmMessageText.setVisibility(View.GONE);
                ((ColatTextViewHolder) holder).dtImageView.setVisibility(View.VISIBLE);
            } else {
                ((ColatTextViewHolder) holder).bqmmMessageText.setVisibility(View.VISIBLE);
                ((ColatTextViewHolder) holder).dtImageView.setVisibility(View.GONE);
                if (org.apache.commons.lang3.StringUtils.equalsIgnoreCase(tBean.getMsgType(), TextBean.MsgTypeBean.FaceType.getValue())) {
                    // msgCodes is a JSON array of arrays, and only the first code of the first
                    // inner array is shown, so [["c1","c2"]] shows c1; an empty array throws and
                    // goes to the catch.
                    JSONArray outArray = JSON.parseArray(tBean.getMsgCodes());
                    JSONArray arr = JSON.parseArray(outArray.get(0).toString());
                    String code = arr.get(0).toString();
                    LinearLayout.LayoutParams bl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    ((ColatTextViewHolder) holder).bqmmMessageText.setLayoutParams(bl);
                    ((ColatTextViewHolder) holder).bqmmMessageText.setBackgroundResource(R.color.chat_backgroud);
                    ((ColatTextViewHolder) holder).bqmmMessageText.showSticker(code);
                    ((ColatTextViewHolder) holder).bqmmMessageText.setStickerSize(ScreenUtil.dp2px(100));
                } else {
                    ((ColatTextViewHolder) holder).bqmmMessageText.showText(tBean.getMsgString());
                }
            }
        } catch (Exception e) {
            ((ColatTextViewHolder) holder).bqmmMessageText.setText(content);
        }
        ((ColatTextViewHolder) holder).bqmmMessageText.setTextColor(ContextCompat.getColor(context, R.color.gray));
    }

    /**
     * For location rows, the content is LocationBean JSON: its url feeds the preview image and its
     * addr the text. A null parse result leaves the row unchanged, and exceptions go to
     * LogHelper.save.
     */
    private void setLocationlayout(ColatLocationViewHolder holder, String content, int position) {
        try {
            LocationBean locBean = JSON.parseObject(content, LocationBean.class);
            if (locBean != null) {
                UITools.preloadImage(context, locBean.getUrl(), holder.userCollectIcon);
                holder.userCollectText.setText(locBean.getAddr());
            }
        } catch (Exception e) {
            LogHelper.save(e);
        }
    }

    // 设置文件布局
    private void setFileLayout(ColatFileViewHolder holder, String content, int position) {

        try {
            FileBean tBean = JSON.parseObject(content, FileBean.class);

            holder.chatMsg4Filename.setText(tBean.getFileName());
            String fileType = "";
            // The extension includes the dot and comes from the URL, not the file name:
            // files/a.pdf gives .pdf, and a URL without a dot passes an empty type to
            // FileIconUtil.
            if (tBean.getFileUrl().lastIndexOf(".") >= 0) {
                fileType = tBean.getFileUrl().substring(tBean.getFileUrl().lastIndexOf("."));
            }
            holder.chatMsg4Img.setBackground(UITools.loadImageResRadius(context, FileIconUtil.fileIcon(context, fileType), 0));
            holder.chatMsg4FileSize.setText(tBean.getFileSize());
        } catch (Exception e) {
            // Parse errors or a null fileUrl end here after LogHelper.save, leaving the later
            // fields unset.
            LogHelper.save(e);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or null entry falls back to the base adapter's type. Otherwise category must
        // be a decimal string, because Integer.parseInt throws on anything else.
        if (datas == null || datas.get(position) == null) {
            return super.getItemViewType(position);
        }
        // For example, category "29" gives type 29, which onCreateViewHolder maps to the location
        // holder.
        return Integer.parseInt(datas.get(position).getCategory());

    }

    /**
     * Removes the first entry whose id equals msgId ignoring case and animates only that row; an
     * unknown id or a null list changes nothing.
     */
    public void removeItem(String msgId) {
        if (datas == null) {
            return;
        }
        int index = -1;
        for (int i = 0; i < datas.size(); i++) {
            ColactionEntity.ListBean item = datas.get(i);
            if (item == null) {
                continue;
            }
            if (org.apache.commons.lang3.StringUtils.equalsIgnoreCase(item.getId(), msgId)) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            ColactionEntity.ListBean item = datas.get(index);
            if (item != null) {
                // Removes from the held list before notifying, so the item count already reflects
                // the removal when RecyclerView asks for it.
                datas.remove(index);
                notifyItemRemoved(index);
            }
        }

    }


    /**
     * Receives the row's backlayout and its position at press time.
     */
    public interface OnlongClickListenler {
        void longClick(View view, int postion);

    }

    /**
     * Receives the tapped view and its position at tap time.
     */
    public interface OnCollecClickListenler {
        void onClick(View view, int postion);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
