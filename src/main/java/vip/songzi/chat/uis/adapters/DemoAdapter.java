/*
 * Binds a list of FollowBean items to cards inflated from one layout, with a live badge and cover
 * for live entries and a picture or video cover for the rest. Each bind sizes the wide cover to
 * the screen width, loads the avatar and cover through GlideUtils, and fills the title and like
 * count. Taps leave through two listener interfaces: a card tap reports live state, pull URL and
 * room id, and the share icon reports the position. A helper also turns a date-time string into a
 * seconds timestamp.
 */
package vip.songzi.chat.uis.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yuyh.library.utils.GlideUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.beans.FollowBean;

public class DemoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private static final double EARTH_RADIUS = 6378137.0;

	private static final String TAG = "DemoAdapter";
	private List<FollowBean> dataList = new ArrayList<FollowBean>();
	private Context context;
	private View view;
	private String isLive;
	private String roomId;
	private String mRtmpPullUrl;
	private OneViewHolder mHolder;
	private OnItemClickListener mOnItemClickListener;

	private int click_position;
	private OnItemForwardClickListener mOnItemForwardClickListener;
	private boolean isFullVideo;
	private Boolean idDet = false;
	private View viewHead;
	private Bitmap mBitmap;

	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	public void setOnItemForwardClickListener(OnItemForwardClickListener mOnItemForwardClickListener) {
		this.mOnItemForwardClickListener = mOnItemForwardClickListener;
	}

	/**
	 * The given list is stored as is, so later changes to it show only after a notify call; the
	 * context must be an Activity because onBindViewHolder casts it to read the screen width.
	 */
	public DemoAdapter(Context context, List<FollowBean> data) {
		this.context = context;
		this.dataList = data;
	}

	public void setViewHead(View viewHead) {
		this.viewHead = viewHead;
	}

	/**
	 * True only for position 0, and only while a header view has been set.
	 */
	public boolean isHead(int position) {
		return position == 0 && viewHead != null;
	}

	class OneViewHolder extends RecyclerView.ViewHolder {
		public ImageView act_playvideo_share;
		public ImageView iv_video_message;
		public ImageView ivimages;
		public ImageView ivImage;
		public TextView zan_num;
		public ImageView liveImage;
		public ImageView myImageView;
		public ImageView city_imageView;
		public TextView city_location;
		public TextView follow_time;
		public ImageView follow_love;
		public TextView txt_title;

		public OneViewHolder(View contactsView) {
			super(contactsView);
			myImageView = (ImageView) contactsView.findViewById(R.id.myImageView);
			ivImage = (ImageView) contactsView.findViewById(R.id.ivimages);
			act_playvideo_share = (ImageView) contactsView.findViewById(R.id.act_playvideo_share);
			iv_video_message = (ImageView) contactsView.findViewById(R.id.iv_video_message);
			ivimages = (ImageView) contactsView.findViewById(R.id.ivimages);
			zan_num = (TextView) contactsView.findViewById(R.id.zan_num);
			liveImage = (ImageView) contactsView.findViewById(R.id.live_image);
			follow_time = (TextView) contactsView.findViewById(R.id.follow_time);
			follow_love = (ImageView) contactsView.findViewById(R.id.follow_love);
			city_location = (TextView) contactsView.findViewById(R.id.city_location);
			city_imageView = (ImageView) contactsView.findViewById(R.id.city_imageView);
			txt_title = (TextView) contactsView.findViewById(R.id.txt_title);
		}
	}

	class HeadViewHolder extends RecyclerView.ViewHolder {

		public RelativeLayout rl_top_head;

		public HeadViewHolder(View contactsView) {
			super(contactsView);
			rl_top_head = (RelativeLayout) contactsView.findViewById(R.id.rl_top_head);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int arg1) {
		// Every view type gets this same layout and a OneViewHolder, which onBindViewHolder relies
		// on when it casts the holder.
		view = LayoutInflater.from(context).inflate(R.layout.livevideo_layout_pubuliu, viewGroup, false);
		return new OneViewHolder(view);
	}

	/**
	 * Sets the idDet flag and rebinds every visible row.
	 */
	public void detaTop() {
		this.idDet = true;
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		FollowBean bean = dataList.get(position);
		final OneViewHolder holder = (OneViewHolder) viewHolder;

		// The card listener is attached only if one was registered before this bind; a later
		// registration takes effect as rows are rebound.
		if (mOnItemClickListener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The bean is looked up again at tap time with the position captured at bind,
					// and its live data must be non-null because the room id and pull URL are read
					// from it.
					FollowBean bean = dataList.get(position);
					String sImage_url = bean.getImage_url();
					click_position = position;
					mHolder = holder;
					// The last tap's position, holder, live flag, room id and pull URL stay in
					// fields; the live flag and room id travel as strings, so an islive of 1
					// becomes "1".
					isLive = bean.getIslive() + "";
					roomId = bean.getLiveData().getRoomid() + "";
					mRtmpPullUrl = bean.getLiveData().getRtmpPullUrl();
					// The callback fires only when the entry has a non-empty cover URL, and it
					// always passes a null bitmap.
					if (sImage_url != null && !"".equals(sImage_url)) {
						mOnItemClickListener.onItemClick(mHolder.itemView, click_position, isLive, mRtmpPullUrl, roomId, null);
					}
				}
			});
		}

		int islive = bean.getIslive();
		// An islive of 1 marks a live entry: the live badge is shown and the message and share
		// icons are hidden.
		if (1 == islive) {
			holder.iv_video_message.setVisibility(View.GONE);
			holder.ivImage.setVisibility(View.GONE);
			holder.liveImage.setBackgroundResource(R.drawable.live);
			holder.liveImage.setVisibility(View.VISIBLE);
			holder.ivimages.setVisibility(View.VISIBLE);
			holder.act_playvideo_share.setVisibility(View.GONE);
			GlideUtils.loadImage(context, bean != null ? bean.getImage_url() : "", holder.ivimages);
		} else {
			holder.iv_video_message.setVisibility(View.VISIBLE);
			holder.act_playvideo_share.setVisibility(View.VISIBLE);
			// Non-live entries without a video URL get the picture badge; those with one get the
			// video badge and a center-cropped cover.
			if (bean.getVideoUrl() == null || TextUtils.isEmpty(bean.getVideoUrl())) {
				holder.liveImage.setBackgroundResource(R.drawable.video_list_pic);
				holder.ivimages.setVisibility(View.VISIBLE);
				holder.ivImage.setVisibility(View.GONE);
				GlideUtils.loadImage(context, bean != null ? bean.getImage_url() : "", holder.ivimages);
			} else {
				holder.liveImage.setBackgroundResource(R.drawable.video_list_v);
				holder.liveImage.setVisibility(View.VISIBLE);
				holder.ivimages.setVisibility(View.GONE);
				holder.ivImage.setVisibility(View.VISIBLE);
				// The cover is loaded into the wide ImageView of this row.
				ImageView iv = holder.ivImage;
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				GlideUtils.loadImage(context, bean != null ? bean.getImage_url() : "", iv);
			}
		}

		// The cover takes the full display width and a height of 61% of it, so a 1080-pixel screen
		// gives 1080 × 0.61 = 658.8, truncated to 658.
		int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();// 得到屏幕宽度
		ViewGroup.LayoutParams layoutParams1 = holder.ivImage.getLayoutParams();
		layoutParams1.width = width;
		layoutParams1.height = (int) (layoutParams1.width * 0.61);
		holder.ivImage.setLayoutParams(layoutParams1);

		String header = bean.getHeader();
		GlideUtils.loadCircleImage(context, header, holder.myImageView);
		holder.txt_title.setText(bean.getTitle());
		// The like count is shown as its decimal string.
		String zanNum = String.valueOf(bean.getFavs());
		holder.zan_num.setText(zanNum);
		holder.act_playvideo_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the card listener, this one is checked at tap time, so a forward listener
				// set after binding still receives taps.
				if (mOnItemForwardClickListener != null) {
					mOnItemForwardClickListener.onItemForwardClick(position);
				}
			}
		});
		holder.iv_video_message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * 获取数据集合个数
	 */
	@Override
	public int getItemCount() {
		return dataList.size();
	}

	/**
	 * item的点击事件 (专门用来设置监听器)
	 */
	public interface OnItemClickListener {
		public void onItemClick(View view, int position, String isLive, String mRtmpPullUrl, String roomId, Bitmap bitmap);
	}

	public interface OnItemForwardClickListener {
		public void onItemForwardClick(int position);
	}

	/**
	 * Parses a "yyyy-MM-dd HH:mm:ss" string in the device time zone and keeps the first ten digits
	 * of its millisecond timestamp, which is whole seconds for any 13-digit value: 1500000000123
	 * ms gives "1500000000". A null or unparseable input, or a timestamp under ten digits, is
	 * caught and yields null.
	 */
	public String data(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		String d = null;
		try {
			d = String.valueOf(sdf.parse(date).getTime()).substring(0, 10);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}

}
