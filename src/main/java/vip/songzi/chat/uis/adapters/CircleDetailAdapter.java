/*
 * Shows circle notifications in a RecyclerView, one CircleNums per row. The caller's list is held
 * by reference, so getItemCount and onBindViewHolder see its current content, and the caller must
 * notify the adapter after changing it. Each bind fills the avatar, name, text or first image,
 * relative time and praise icon. A tap opens CirclealldetailActivity with the row's feedid, and a
 * long press reports the row position to the listener set through setOnlongclikcklistenler.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import mabeijianxi.camera.util.StringUtils;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.CircleNums;
import vip.songzi.chat.mvp.modle.PhotoInfo;
import vip.songzi.chat.uis.activities.CirclealldetailActivity;

public class CircleDetailAdapter extends BaseRecycleViewAdapter {

    private List<CircleNums> circleNumses = new ArrayList<CircleNums>();

    private Context context;

    private LayoutInflater inflater;

    /**
     * Keeps the given list itself rather than a copy, and builds the inflater from the same
     * context that is later used for image loading and for starting activities.
     */
    public CircleDetailAdapter(Context context, List<CircleNums> circleNumses) {
        this.context = context;
        this.circleNumses = circleNumses;
        inflater = LayoutInflater.from(context);
    }


    /**
     * Must be set before any row is long-pressed, since the long-press handler calls it directly.
     */
    private Onlongclikcklistenler onlongclikcklistenler;

    public void setOnlongclikcklistenler(Onlongclikcklistenler onlongclikcklistenler) {
        this.onlongclikcklistenler = onlongclikcklistenler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets an ItemViewHolder; inflating with a null parent means the root's
        // layout attributes from the XML are not applied.
        View view = inflater.inflate(R.layout.layout_news_item, null);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        return  viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CircleNums circleNums = circleNumses.get(position);
        long creattime = circleNums.getCreattime();
        final String feedid = circleNums.getFeedid();
        String fromuserimgurl = circleNums.getFromuserimgurl();
        String fromusername = circleNums.getFromusername();
        String imgurl = circleNums.getImgurl();
        String msg = circleNums.getMsg();
        String feedmsg = circleNums.getFeedmsg();

        GlideUtils.loadImageCenterCrop(context, fromuserimgurl, ((ItemViewHolder) holder).imgUsericon);
        ((ItemViewHolder) holder).tvName.setText(fromusername);
        // Without an image, the feed text goes into tvMycontent and that view is hidden when the
        // text is empty; with an image, the text is hidden and the picture is shown.
        if (StringUtils.isEmpty(imgurl)) {
            ((ItemViewHolder) holder).tvMycontent.setText(feedmsg);
            if (StringUtils.isEmpty(feedmsg)){
              ((ItemViewHolder) holder).tvMycontent.setVisibility(View.GONE);

            }else {
                ((ItemViewHolder) holder).tvMycontent.setVisibility(View.VISIBLE);


            }
            ((ItemViewHolder) holder).imgContent.setVisibility(View.GONE);
        } else {
            ((ItemViewHolder) holder).imgContent.setVisibility(View.VISIBLE);
            ((ItemViewHolder) holder).tvMycontent.setVisibility(View.GONE);
            List<PhotoInfo> thumbnailUrls = new ArrayList<PhotoInfo>();
            // Comma-separated URLs each become a PhotoInfo, but only the first is loaded:
            // "a.jpg,b.jpg" shows a.jpg.
            if (imgurl.contains(",")) {
                String[] split = imgurl.split(",");
                for (int i = 0; i < split.length; i++) {
                    PhotoInfo info = new PhotoInfo();
                    info.url = (split[i]);
                    thumbnailUrls.add(info);
                }
                GlideUtils.loadImage(context,thumbnailUrls.get(0).url,  ((ItemViewHolder) holder).imgContent);
            } else {
                PhotoInfo info = new PhotoInfo();
                info.url = (imgurl);
                thumbnailUrls.add(info);
                GlideUtils.loadImage(context,info.url,  ((ItemViewHolder) holder).imgContent);
            }

        }

        // Only type 38 shows the praise icon; it is set back to GONE otherwise because holders are
        // reused.
        if(circleNums.getType()==38){
            ((ItemViewHolder) holder).imgPrasise.setVisibility(View.VISIBLE);

        }else {
            ((ItemViewHolder) holder).imgPrasise.setVisibility(View.GONE);
        }

        // Type 49 shows the ti_you string resource instead of msg.
        if(circleNums.getType()==49){
            ((ItemViewHolder) holder).tvContent.setText(context.getResources().getString(R.string.ti_you));
        }else {
            ((ItemViewHolder) holder).tvContent.setText(msg);
        }


        ((ItemViewHolder) holder).relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.i("wgdinfo", "onClick: --------------feedid="+feedid);
                // feedid is captured per bind, so a reused holder opens the item it was last bound
                // to.
                Intent intent=new Intent(context, CirclealldetailActivity.class);
                intent.putExtra("feedid",feedid);
                context.startActivity(intent);


            }
        });

        ((ItemViewHolder) holder).relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Reports the position captured when the row was last bound.
                onlongclikcklistenler.onlongclick(position);
                return true;
            }
        });



        //最近发送时间转换
        String time = TimeUtil.getRecentlyTime(creattime);
        ((ItemViewHolder) holder).tvTime.setText(time);
    }

    @Override
    public int getItemCount() {
        // Logs the size on every call; the count is the live size of the held list.
        Log.i("info", "size==" + circleNumses.size());
        return  circleNumses.size();

    }



    /**
     * The only holder this adapter creates; its fields are filled by ButterKnife.bind in the
     * constructor.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_usericon)
        ImageView imgUsericon;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.img_content)
        ImageView imgContent;
        @BindView(R.id.tv_mycontent)
        TextView tvMycontent;
        @BindView(R.id.relative)
        RelativeLayout relativeLayout;

        @BindView(R.id.img_prasise)
        ImageView imgPrasise;


        public ItemViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);

        }
    }

    /**
     * Holds a single check-more text view; onCreateViewHolder in this adapter never creates it.
     */
    static class CheckViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvcheckmore)
        TextView tvcheckmore;

        CheckViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }



    /**
     * Receives the row position on a long press.
     */
    public interface Onlongclikcklistenler{
         void  onlongclick(int postion);
    }
}
