/*
 * Shows image and video messages from chat history as a grid of equal-height cells using
 * BaseQuickAdapter. getItemViewType maps each message class to a numeric code; convert uses that
 * code to load an image's original URL or a video's placeholder picture with its duration, and
 * loads nothing for other codes. The cell height is computed once in the constructor from the
 * screen width. getTimeWithPosition turns an item's send time into a "this month" or
 * year-and-month label.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Calendar;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.sim.entitys.SimMsgAudio;
import vip.songzi.chat.sim.entitys.SimMsgAvCall;
import vip.songzi.chat.sim.entitys.SimMsgBurn;
import vip.songzi.chat.sim.entitys.SimMsgFile;
import vip.songzi.chat.sim.entitys.SimMsgGroupInvite;
import vip.songzi.chat.sim.entitys.SimMsgImg;
import vip.songzi.chat.sim.entitys.SimMsgLocation;
import vip.songzi.chat.sim.entitys.SimMsgNotice;
import vip.songzi.chat.sim.entitys.SimMsgPersonCard;
import vip.songzi.chat.sim.entitys.SimMsgRedPacket;
import vip.songzi.chat.sim.entitys.SimMsgRedPacketRec;
import vip.songzi.chat.sim.entitys.SimMsgText;
import vip.songzi.chat.sim.entitys.SimMsgTrans;
import vip.songzi.chat.sim.entitys.SimMsgTransAA;
import vip.songzi.chat.sim.entitys.SimMsgTransConfirm;
import vip.songzi.chat.sim.entitys.SimMsgVideo;
import vip.songzi.chat.sim.entitys.SimMsgWithdraw;
import vip.songzi.chat.tools.UITools;

public class HistoryMediaRecordsAdapter extends BaseQuickAdapter<Object,BaseViewHolder> {

    /**
     * Codes for notices and for any class the type mapping does not recognise; convert loads a
     * picture for neither.
     */
    private static final int NORMAL_NOTICE_TYPE = -99;
    private static final int UNKNOWN_TYPE = -100;
    /**
     * Cell height in pixels: a quarter of the screen width after removing 10 dp; if dp2px gives 30
     * px for 10 dp, a 1080 px screen yields (1080 - 30) / 4, about 262.
     */
    double width;
    public HistoryMediaRecordsAdapter(List<Object> data, Context context) {
        super(R.layout.adapter_history_media_records, data);
        // mContext is BaseQuickAdapter's field; it is set here because convert passes it to Glide.
        mContext=context;
        width=(UITools.getScreenWidth(context)-UITools.dp2px(context,10.0F))/4;


    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The type is recomputed from the layout position with this class's own mapping rather
        // than passed in.
        int viewType = getItemViewType(helper.getLayoutPosition());
        ImageView imgV_photo=(ImageView)helper.getView(R.id.imgV_photo);
        // Only the height is forced; the width comes from the item layout.
        imgV_photo.getLayoutParams().height=(int)width;
        //创建RequestOptions，配置一些加载失败的图片，加载中的图片，是否缓存等配置信息
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.chat_default_img)
                .error(R.mipmap.chat_default_img)
                .transforms(new CenterCrop())
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        // Every load shares the options above: default picture while loading and on error, center
        // crop, no animation, automatic disk caching. Only codes 3 and 30 load a picture and set
        // the overlay visibility.
        switch (viewType) {
            case 3:
                SimMsgImg imgEntity  = (SimMsgImg) item;
                // Loads the full original image, not a thumbnail, decoded as a bitmap.
                Glide.with(mContext).asBitmap().load(imgEntity.getOriginalUrl()).apply(options).into(imgV_photo);
                helper.setVisible(R.id.imgV_videoImage,false)
                        .setVisible(R.id.tv_time,false);
                break;
            case 30:
                SimMsgVideo videoEntity  = (SimMsgVideo) item;
                // Video cells show the placeholder picture with the play icon and the duration
                // text made visible.
                Glide.with(mContext).asBitmap().load(videoEntity.getPlaceholderPicUrl()).apply(options).into(imgV_photo);
                helper.setVisible(R.id.imgV_videoImage,true)
                        .setVisible(R.id.tv_time,true)
                        .setText(R.id.tv_time,videoEntity.getVideoTime());
                break;

        }
    }

    @Override
    public int getItemViewType(int position) {
        // mData is indexed directly by position, and the first matching instanceof in this chain
        // decides the code.
        Object item = mData.get(position);
        if (item instanceof SimMsgText) {
            return 34;
        } else if (item instanceof SimMsgImg) {
            return 3;
        }  else if (item instanceof SimMsgBurn) {
            return 31;
        } else if (item instanceof SimMsgAudio) {
            return 16;
        } else if (item instanceof SimMsgVideo) {
            return 30;
        } else if (item instanceof SimMsgRedPacket) {
            return 17;
        } else if (item instanceof SimMsgRedPacketRec) {
            return 19;
        } else if (item instanceof SimMsgWithdraw) {
            return 32;
        } else if (item instanceof SimMsgTrans) {
            return 18;
        } else if (item instanceof SimMsgTransConfirm) {
            return 20;
        } else if (item instanceof SimMsgTransAA) {
            return 40;
        } else if (item instanceof SimMsgLocation) {
            return 29;
        } else if (item instanceof SimMsgPersonCard) {
            return 28;
        } else if (item instanceof SimMsgAvCall) {
            return 172;
        } else if (item instanceof SimMsgGroupInvite) {
            return 89;
        } else if (item instanceof SimMsgFile) {
            return 4;
        } else if (item instanceof SimMsgNotice) {
            return NORMAL_NOTICE_TYPE;
        } else {
            return UNKNOWN_TYPE;
        }
    }
    /**
     * Returns "" for codes other than 3 and 30, and also when the lookup or the time conversion
     * throws, since the exception is caught and printed.
     */
    public String getTimeWithPosition(int position){


        String time="";
        try{
            int viewType = getItemViewType(position);
            switch (viewType) {
                case 3:
                    SimMsgImg imgEntity  = (SimMsgImg)getData().get(position);
                    time=getTime(Long.valueOf(imgEntity.getSendTime()));
                    break;
                case 30:
                    SimMsgVideo videoEntity  = (SimMsgVideo) getData().get(position);
                    time=getTime(Long.valueOf(videoEntity.getSendTime()));
                    break;

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return time;
    }
    /**
     * Compares the send time's year and month with now in the default time zone; a message sent in
     * July of an earlier year gives that year followed by "年7月", and one from the current month
     * gives "这个月".
     */
    private String getTime(long time){
        // 获取现在的时间
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar months start at 0, hence the + 1 on both sides.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        // 获取消息发送时间
        Calendar mtimeCal = Calendar.getInstance();
        mtimeCal.setTimeInMillis(time);
        int myear = mtimeCal.get(Calendar.YEAR);
        int mmonth = mtimeCal.get(Calendar.MONTH) + 1;
        String time_st="";
        if (month == mmonth && year == myear) {
            time_st="这个月";
        } else {
            time_st=myear+"年"+mmonth+"月";
        }
        return time_st;
    }






}
