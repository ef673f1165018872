/*
 * Renders a user's circle feed as a list. Position 0 is a profile header, and each later position
 * shows one feed entry from the inherited datas list, shifted down by one. The header shows the
 * friend set through setFriendname, or, when that id equals the signed-in user's id, the current
 * user with a clickable background and avatar. A body row shows the creation day and month, then
 * one of three things: an add-entry tile for the placeholder id -1, a picture or video cover with
 * text, or text alone. Clicks go to the registered listener with a code from 0 to 3, or start the
 * image pager, the video player or the detail activity.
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

import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import mabeijianxi.camera.util.StringUtils;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.MyCircleItem;
import vip.songzi.chat.mvp.modle.PhotoInfo;
import vip.songzi.chat.uis.activities.CirclealldetailActivity;
import vip.songzi.chat.uis.activities.ImagePagerActivity;
import vip.songzi.chat.uis.activities.PlayNewActivity;
import vip.songzi.chat.utils.ToolsUtils;

public class MycircleAdapter extends BaseRecycleViewAdapter<MyCircleItem.ListBean> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Header background image URL. It is loaded only when non-empty, and setting it rebinds every
     * row.
     */
    private String backgroudUrl;
    /**
     * Receives header and add-tile clicks with a code: 0 for the background, 1 for the avatar, 2
     * for the gift icon and 3 for the add tile.
     */
    private OnbackgroudClickListenler onbackgroudClickListenler;
    /**
     * onCreateViewHolder and onBindViewHolder compare view types with the literal 0, which is the
     * value TYPE_HEAD holds.
     */
    public static final int TYPE_HEAD = 0;
    public static final int TYPE_BODY = 1;
    private String friendname = "";//朋友的名字
    private String friendurl = "";
    private String friendid = "";
    private String friendSignature = "";
    /**
     * Sets whether the header's gift icon is visible. It is read only when the header is bound.
     */
    private boolean isShowGift = false;

    public void setShowGift(boolean showGift) {
        isShowGift = showGift;
    }

    public void setBackgroudUrl(String backgroudUrl) {
        this.backgroudUrl = backgroudUrl;
        notifyDataSetChanged();
    }

    public void setOnbackgroudClickListenler(OnbackgroudClickListenler onbackgroudClickListenler) {
        this.onbackgroudClickListenler = onbackgroudClickListenler;
    }

    /**
     * Stores the profile being viewed. Its id decides in setheadlayout whether the header shows
     * this friend or the signed-in user. While it is still the default empty string, the friend
     * branch runs with empty values.
     */
    public void setFriendname(String friendname, String friendurl, String friendid, String friendsignature) {
        this.friendname = friendname;
        this.friendurl = friendurl;
        this.friendid = friendid;
        this.friendSignature = friendsignature;
        notifyDataSetChanged();
    }

    public MycircleAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    public interface OnbackgroudClickListenler {
        void backgroudclick(View view, int what);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Only view type 0, which getItemViewType gives to position 0 alone, inflates the header
        // layout.
        if (viewType == 0) {//第一行
            View view = inflater.inflate(R.layout.head_circle, parent, false);
            viewHolder = new HeaderViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.activity_mycircle_activty, parent, false);
            viewHolder = new BodyViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            setheadlayout((HeaderViewHolder) holder);
        } else {
            // Body rows are offset by one because position 0 is the header, so position 1 binds
            // datas index 0.
            setbodylayout((BodyViewHolder) holder, position - 1);
        }
    }

    private void setbodylayout(BodyViewHolder holder, int pos) {
        final MyCircleItem.ListBean myCircleItem = datas.get(pos);
        final List<PhotoInfo> photos = new ArrayList<>();
        String imgs = myCircleItem.getFeedImgs();
        // The creation time is a millisecond string. The text from getYMdTime is split on dashes,
        // index 2 is taken as the day and index 1 as the month, so that text needs at least three
        // dash-separated parts.
        String TimeLong = myCircleItem.getCreateTime();
        String timestr = TimeUtil.getYMdTime(Long.parseLong(TimeLong));
        String[] res = timestr.split("-");
        String date = res[2];
        String mouth = res[1];

        holder.tv_date.setText(date);
        holder.tv_mouth.setText(mouth + "月");
        // An item whose LId is "-1" is the add-entry tile. Only the image view is shown, with the
        // add picture, and a tap reports code 3.
        if (myCircleItem != null && myCircleItem.getLId().equals("-1")) {//添加动态
            try {
                holder.image_startvideo.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.tv_nums.setVisibility(View.GONE);
            holder.tv_content.setVisibility(View.GONE);
            holder.tvTxt.setVisibility(View.GONE);
            holder.multiImageView.setVisibility(View.VISIBLE);
            GlideUtils.loadImageCircleAdd(context, "", holder.multiImageView);
            holder.multiImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onbackgroudClickListenler.backgroudclick(v, 3);
                }
            });
        } else {
            // Type 1 (video) needs both a video URL and an image string. A video entry with no
            // images is handled as type 0 and shown as text only.
            int type;
            if (myCircleItem.getFeedVideo().length() > 0 && imgs.length() > 0) {
                type = 1;
            } else {
                type = 0;
            }
            // The play icon is hidden first on every entry so a recycled row never keeps it. The
            // video case shows it again.
            try {
                holder.image_startvideo.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String feedText = myCircleItem.getFeedText();
            switch (type) {// 0 图片/文本, 1 视频
                case 0:
                    if (!StringUtils.isEmpty(imgs)) {
                        // Comma-separated URLs each become one PhotoInfo. For example, "a,b,c"
                        // gives three photos: the first is loaded as the cover and the count label
                        // is built with 3.
                        if (imgs.contains(",")) {
                            String[] split = imgs.split(",");
                            for (int i = 0; i < split.length; i++) {
                                PhotoInfo photoInfo = new PhotoInfo();
                                photoInfo.url = split[i];
                                photos.add(photoInfo);
                            }
                        } else {
                            PhotoInfo photoInfo = new PhotoInfo();
                            photoInfo.url = imgs;
                            photos.add(photoInfo);
                        }

                    }
                    if (photos.size() > 0) {
                        holder.multiImageView.setVisibility(View.VISIBLE);
                        GlideUtils.loadImageCenterCrop(context, photos.get(0).url, holder.multiImageView);
                        holder.tv_nums.setText(context.getResources().getString(R.string.gong) + photos.size() + context.getResources().getString(R.string.zhang));
                        holder.tv_content.setText(feedText);
                        holder.tv_content.setVisibility(View.VISIBLE);
                        holder.tvTxt.setVisibility(View.GONE);
                    } else {
                        // With no images, the text-only view replaces the cover, the content view
                        // and the count.
                        photos.clear();
                        holder.tvTxt.setText(feedText);
                        holder.tvTxt.setVisibility(View.VISIBLE);
                        holder.tv_content.setVisibility(View.GONE);
                        holder.multiImageView.setVisibility(View.GONE);
                        holder.tv_nums.setText("");
                    }

                    // Tapping the cover opens ImagePagerActivity with the whole item under
                    // "circlebean", and the item carries its image string.
                    if (photos.size() > 0) {
                        holder.multiImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                List<String> imageUrls = new ArrayList<>();
                                for (PhotoInfo t : photos)
                                    imageUrls.add(t.url);

                                Intent intent = new Intent(context, ImagePagerActivity.class);
                                intent.putExtra("circlebean", myCircleItem);
                                context.startActivity(intent);
                            }
                        });
                    }
                    break;
                case 1:
                    // For a video, the whole image string is used as one cover URL without a comma
                    // split, and the picture count is hidden.
                    if (!StringUtils.isEmpty(imgs)) {
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.url = imgs;
                        photos.add(photoInfo);
                    }
                    holder.tv_nums.setVisibility(View.GONE);
                    if (photos.size() > 0) {
                        holder.multiImageView.setVisibility(View.VISIBLE);
                        GlideUtils.loadImageCenterCrop(context, photos.get(0).url, holder.multiImageView);
                        holder.tv_content.setText(feedText);
                        holder.tv_content.setVisibility(View.VISIBLE);
                        holder.tvTxt.setVisibility(View.GONE);
                    } else {
                        photos.clear();
                        holder.tvTxt.setText(feedText);
                        holder.tvTxt.setVisibility(View.VISIBLE);
                        holder.tv_content.setVisibility(View.GONE);
                        holder.multiImageView.setVisibility(View.GONE);
                    }
                    // The play icon is shown for every video entry, whether or not it has a cover.
                    holder.image_startvideo.setVisibility(View.VISIBLE);
                    if (photos.size() > 0) {
                        holder.multiImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The player receives the video URL, the raw image string as the
                                // thumbnail, and type 1.
                                Intent intent = new Intent(context, PlayNewActivity.class);
                                intent.putExtra("videoUrl", myCircleItem.getFeedVideo());
                                intent.putExtra("videoThumb", myCircleItem.getFeedImgs());
                                intent.putExtra("type", 1);
                                context.startActivity(intent);
                            }
                        });
                    }
                    break;
            }
            // Tapping the content opens the detail page with the feed id. If the feed id is null
            // or empty, LId is used instead. The add tile never gets this listener.
            holder.layout_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String circleid = myCircleItem.getFeedId();
                    if (circleid == null || circleid.equals("")) {
                        circleid = myCircleItem.getLId();
                    }
                    Intent intent = new Intent(context, CirclealldetailActivity.class);
                    intent.putExtra("feedid", circleid);
                    context.startActivity(intent);
                }
            });
        }
    }

    private void setheadlayout(final HeaderViewHolder holder) {
        // Gift visibility follows isShowGift, and its click reports code 2 either way.
        if (isShowGift) {
            holder.image_gift.setVisibility(View.VISIBLE);
        } else {
            holder.image_gift.setVisibility(View.GONE);
        }
        holder.image_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onbackgroudClickListenler.backgroudclick(view, 2);
            }
        });
        // A header for someone else shows the stored friend name, signature and avatar and sets no
        // background or avatar listener. An empty signature shows a fixed placeholder text.
        if (!friendid.equals(ToolsUtils.getMyUserId())) {
            holder.tvname.setText(friendname);
            if (StringUtils.isEmpty(friendSignature)) {
                holder.tv_signature.setText("未填写");
            } else {
                holder.tv_signature.setText(friendSignature);
            }
            GlideUtils.loadHeadCircularImage(context, friendurl, holder.imicon);
        } else {
            // For the signed-in user, the background and avatar become clickable. Both pass
            // holder.imbg as the view, with codes 0 and 1.
            holder.imbg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onbackgroudClickListenler != null) {
                        onbackgroudClickListenler.backgroudclick(holder.imbg, 0);
                    }
                }
            });
            holder.imicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onbackgroudClickListenler.backgroudclick(holder.imbg, 1);
                }
            });
            // The name, signature and avatar come from ToolsUtils.getUser(), not from the fields
            // set through setFriendname.
            holder.tvname.setText(ToolsUtils.getUser().getName());
            if (StringUtils.isEmpty(ToolsUtils.getUser().getSign())) {
                holder.tv_signature.setText("未填写");
            } else {
                holder.tv_signature.setText(ToolsUtils.getUser().getSign());
            }
            Log.i("-----", "setheadlayout: ================" + ToolsUtils.getUser().getHeadUrl());
            GlideUtils.loadImageCenterCrop(context, ToolsUtils.getUser().getHeadUrl(), holder.imicon);
        }


        // Without a background URL, the header keeps whatever image the layout or an earlier bind
        // gave it.
        if (backgroudUrl != null && !StringUtils.isEmpty(backgroudUrl)) {
            GlideUtils.loadImageCenterCrop(context, backgroudUrl, holder.imbg);
        }
    }


    /**
     * Holds the views of one feed row. tv_date is bound to the layout id tv_ddate.
     */
    public class BodyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout layout_content;
        private TextView tv_date;
        private TextView tv_mouth;
        private TextView tv_content;//文字内容
        private TextView tv_nums;//有多少图片
        public ImageView multiImageView;
        public TextView tvTxt;
        public ImageView image_startvideo;

        public BodyViewHolder(View view) {
            super(view);
            layout_content = (RelativeLayout) view.findViewById(R.id.layout_content);
            tv_date = (TextView) view.findViewById(R.id.tv_ddate);
            tv_mouth = (TextView) view.findViewById(R.id.tv_mouth);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_nums = (TextView) view.findViewById(R.id.tv_nums);
            multiImageView = (ImageView) view.findViewById(R.id.multiimg);
            image_startvideo = (ImageView) view.findViewById(R.id.image_startvideo);
            tvTxt = (TextView) view.findViewById(R.id.tv_txt);
        }
    }

    /**
     * Holds the header views: background, gift icon, avatar, name and signature.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView imbg;
        ImageView image_gift;
        ImageView imicon;
        TextView tvname;
        TextView tv_signature;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            imbg = (ImageView) itemView.findViewById(R.id.img_bg);
            image_gift = (ImageView) itemView.findViewById(R.id.image_gift);
            imicon = (ImageView) itemView.findViewById(R.id.imicon);
            tvname = (TextView) itemView.findViewById(R.id.tvname);
            tv_signature = (TextView) itemView.findViewById(R.id.tv_signature);
        }
    }

    /**
     * One extra row is added for the header, so an empty list still shows the header.
     */
    @Override
    public int getItemCount() {
        return datas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEAD;
        } else {
            return TYPE_BODY;
        }
    }
}
