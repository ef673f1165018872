/*
 * A two-page, swipeable panel of chat action cells. findView inflates the outer layout and both
 * page layouts, looks up each cell, attaches a PagerAdapter to the ViewPager and adds one dot per
 * visible page. init then gives each cell a click listener that passes a fixed int code to the
 * OnHeadIconClickListener set by the host. isShowTwo is read by both the adapter and the dot
 * builder, so the page count and the dot count match. findView must run before init, because init
 * uses the cells that findView looks up.
 */
package vip.songzi.chat.uis.widgets;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.adapters.FragmentAdapter;

public class ChatBottomViewsGroup extends LinearLayout{

	/**
	 * Cells kept private; most live on the first page, transferGroup is on the second, and
	 * bottomgrop is the row that holds the page dots.
	 */
	private LinearLayout imageGroup,cameraGroup,phraseGroup,redpacketGroup,transferGroup,locationLayout,videoLayout,bottomgrop,fileGrop,readDelete,aacolaction;
	public LinearLayout callvideo,group_zhen;
	public LinearLayout send_video;
	public LinearLayout send_audiovideo;
	public LinearLayout ll_voice_call;
	public LinearLayout callvoice;
	private LinearLayout collaction;
	/**
	 * The codes here and at the end of the class are the values the cells pass to
	 * onHeadIconClickListener.onClick; no two are equal, so the host can switch on them.
	 */
	public static final int FROM_AA = 9;//请求码
	public static final int READ_DELETE = 10;//阅后即焚
	public static final int READ_CALLVIDEO = 11;//视频通话
	public static final int READ_CALLVOICE = 12;//语音通话
	public static final int FROM_COLACTION = 13;//收藏
	public LinearLayout friend_mp,msg_dingshi,msg_caiquan,audio_txt;
	public static final int FROM_FRIENDMP = 14;//名片
	public static final int FROM_AUDIO_TXT = 15;//音频转文字

	private View baseView;
	/**
	 * Page views in swipe order: index 0 is the first page and index 1 the second. The adapter and
	 * the dot list both index by this position.
	 */
	public List<View> views=new ArrayList<View>();
	public FragmentAdapter adapter;
	public ViewPager viewPager;
	private Mypageradapter mypageradapter;
	/**
	 * One dot per shown page, at the same index as its page, so onPageSelected can mark dot i for
	 * page i.
	 */
	private List<View> guideViewList = new ArrayList<View>();
	/**
	 * May be null; each click handler checks it, so taps made before setOnHeadIconClickListener
	 * are dropped.
	 */
	private HeadIconSelectorView.OnHeadIconClickListener onHeadIconClickListener;

	/**
	 * When false, the pager shows only the first page and only one dot is made, so the cells found
	 * on the second page can't be reached.
	 */
	private boolean isShowTwo = true;

	/**
	 * Used when inflated from XML. It always asks for both pages, then wires the clicks.
	 */
	public ChatBottomViewsGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		findView(context, true);
		init(context);
	}
	
	/**
	 * Sets isShowTwo first so that the adapter's getCount and addGuideView both see the new value.
	 */
	public void findView(Context context, boolean isShowTwo){
		this.isShowTwo = isShowTwo;
		// Given a root and no attach flag, inflate attaches the layout to this group and returns
		// this group, so lookups on baseView search this widget's children.
		baseView = LayoutInflater.from(context).inflate(R.layout.layout_tongbaobottoms, this);
		viewPager = (ViewPager) baseView.findViewById(R.id.viewpager);
		bottomgrop=(LinearLayout) baseView.findViewById(R.id.linear_group);
		// Clears the dot row before addGuideView fills it, so only the dots built there are shown.
		bottomgrop.removeAllViews();

		//第一屏
		View item1 = LayoutInflater.from(context).inflate(R.layout.layout_tongbaobottomgroup, this,false);
		//第二屏
		View item2= LayoutInflater.from(context).inflate(R.layout.layout_tongbaobottom2group, this,false);

		// The page layouts are inflated with attachToRoot false, so they are not added here; the
		// adapter adds them to the ViewPager when it instantiates each page. Their order in the
		// list sets the page order.
		views.add(item1);
		views.add(item2);

		send_audiovideo=(LinearLayout) item1.findViewById(R.id.send_audiovideo);
		imageGroup = (LinearLayout) item1.findViewById(R.id.image_bottom_group);
		cameraGroup = (LinearLayout) item1.findViewById(R.id.camera_group);
		phraseGroup = (LinearLayout) item1.findViewById(R.id.phrase_group);
		redpacketGroup=(LinearLayout) item1.findViewById(R.id.red_packet);
		transferGroup = (LinearLayout) item2.findViewById(R.id.transfer_accounts);
		locationLayout=(LinearLayout) item1.findViewById(R.id.location_layout);
		videoLayout=(LinearLayout) item1.findViewById(R.id.video_layout);
		fileGrop=(LinearLayout) item1.findViewById(R.id.send_file);
		aacolaction=(LinearLayout) item1.findViewById(R.id.aa_collection);
		readDelete=(LinearLayout) item1.findViewById(R.id.read_delete);
		callvideo=(LinearLayout) item2.findViewById(R.id.grou_callvideo);
		send_video=(LinearLayout) item2.findViewById(R.id.send_video);
		ll_voice_call=(LinearLayout) item2.findViewById(R.id.ll_voice_call);
		callvoice=(LinearLayout) item2.findViewById(R.id.call_voice);
		collaction=(LinearLayout) item1.findViewById(R.id.callaction_group);
		friend_mp= (LinearLayout) item1.findViewById(R.id.friend_mp);
		audio_txt = (LinearLayout) item2.findViewById(R.id.audio_txt);

		group_zhen = (LinearLayout) item2.findViewById(R.id.group_zhen);
		msg_dingshi = (LinearLayout) item2.findViewById(R.id.msg_dingshi);
		msg_caiquan = (LinearLayout) item2.findViewById(R.id.msg_caiquan);

		// The adapter serves views by position; with isShowTwo false it reports one page, item1.
		mypageradapter=new Mypageradapter();
		viewPager.setAdapter(mypageradapter);
		
		//引导布局
		addGuideView(bottomgrop, context);
		
	}
	
	/**
	 * Builds views.size() dots (2 here) when isShowTwo is true, else 1. The first dot starts
	 * selected to match the pager's starting page, and the page-change listener then moves the
	 * selection as pages change.
	 */
	private void addGuideView(LinearLayout bottomgroup,Context context) {
		guideViewList.clear();
		int size = 1;
		if(isShowTwo){
			size = views.size();
		}
		Log.i("wgd0628", "=========isShowTwo=====" + isShowTwo);
		for (int i = 0; i < size; i++) {
			Log.i("info", "111==" + i);
			View view = new View(context);
			view.setBackgroundResource(R.drawable.selector_guide_bg);
			view.setSelected(i == 0);
			LayoutParams params = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.gudieview_width),
					getResources().getDimensionPixelSize(R.dimen.gudieview_heigh));
			// The margins are raw pixels, unlike the size, which comes from dimension resources.
			params.setMargins(10, 0, 10, 0);
			bottomgroup.addView(view, params);
			guideViewList.add(view);
		}
		
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			// Example: swiping to index 1 unselects dot 0 and selects dot 1; the selector drawable
			// shows the two states.
			public void onPageSelected(int index) {
				for (int i = 0; i < guideViewList.size(); i++) {
					guideViewList.get(i).setSelected(i==index);
				}
				
			}
			
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
				
			}
			
			public void onPageScrollStateChanged(int arg0) {
				
				
			}
		});
		
	}

	/**
	 * Each cell maps to one code and reaches the listener through the same null check; the clicked
	 * View itself is not passed on. This needs the cells found by findView.
	 */
	private void init(final Context context){
		aacolaction.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if (onHeadIconClickListener != null) {
					onHeadIconClickListener.onClick(FROM_AA);
				}
			}
		});
		send_audiovideo.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if (onHeadIconClickListener != null) {
					onHeadIconClickListener.onClick(FROM_VIDEO_AUDIO);
				}
			}
		});
		cameraGroup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (onHeadIconClickListener != null) {
					onHeadIconClickListener.onClick(FROM_CAMERA);
				}
			}
		});
		imageGroup.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (onHeadIconClickListener != null) {
					onHeadIconClickListener.onClick(FROM_GALLERY);
				}
			}
		});
		phraseGroup.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (onHeadIconClickListener != null) {
					onHeadIconClickListener.onClick(FROM_PHRASE);
				}
			}
		});
		redpacketGroup.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if (onHeadIconClickListener != null) {
					onHeadIconClickListener.onClick(FROM_REDPACKET);
				}
			}
		});
		transferGroup.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if (onHeadIconClickListener != null) {
					onHeadIconClickListener.onClick(FROM_TRANSFER);
				}
			}
		});
		locationLayout.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if (onHeadIconClickListener != null) {
					onHeadIconClickListener.onClick(FROM_LOCATION);
				}
			}
		});
		send_video.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if(onHeadIconClickListener != null){
					onHeadIconClickListener.onClick(FROM_VIDEO_TXT);
				}
			}
		});
		ll_voice_call.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if(onHeadIconClickListener != null){
					onHeadIconClickListener.onClick(FROM_VOICE_TXT);
				}
			}
		});
		fileGrop.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if(onHeadIconClickListener != null){
					onHeadIconClickListener.onClick(FROM_FILE);
				}
			}
		});

		videoLayout.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if(onHeadIconClickListener != null){
					onHeadIconClickListener.onClick(FROM_VIDEIO);
				}
			}
		});
		readDelete.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if(onHeadIconClickListener != null){
					onHeadIconClickListener.onClick(READ_DELETE);
				}
			}
		});
		callvideo.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if(onHeadIconClickListener != null){
					onHeadIconClickListener.onClick(READ_CALLVIDEO);
				}
			}
		});
		callvoice.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
			
				if(onHeadIconClickListener != null){
					onHeadIconClickListener.onClick(READ_CALLVOICE);
				}
			}
		});
		collaction.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if(onHeadIconClickListener != null){
					onHeadIconClickListener.onClick(FROM_COLACTION);
				}
			}
		});
		friend_mp.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if(onHeadIconClickListener != null){
					onHeadIconClickListener.onClick(FROM_FRIENDMP);
				}
			}
		});
		audio_txt.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if(onHeadIconClickListener != null){
					onHeadIconClickListener.onClick(FROM_AUDIO_TXT);
				}
			}
		});
		group_zhen.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if(onHeadIconClickListener != null){
					onHeadIconClickListener.onClick(FROM_GROUP_ZHEN);
				}
			}
		});
		msg_dingshi.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if(onHeadIconClickListener != null){
					onHeadIconClickListener.onClick(FROM_GROUP_DINGSHI);
				}
			}
		});
		msg_caiquan.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if(onHeadIconClickListener != null){
					onHeadIconClickListener.onClick(FROM_GROUP_CAIQUAN);
				}
			}
		});
	}

	/**
	 * Replaces any earlier listener; passing null makes every cell tap do nothing.
	 */
	public void setOnHeadIconClickListener(HeadIconSelectorView.OnHeadIconClickListener onHeadIconClickListener) {
		this.onHeadIconClickListener = onHeadIconClickListener;
	}

	/**
	 * Serves the prebuilt views instead of creating pages. Each page's key object is the view
	 * itself, which is why isViewFromObject compares identity.
	 */
	class Mypageradapter extends PagerAdapter{

		@Override
		public int getCount() {
			// Must agree with the dot count built in addGuideView.
			if(isShowTwo){
				return views.size();
			}else {
				return 1;
			}
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager)container).removeView(views.get(position));
		}
		//创建条目
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager)container).addView(views.get(position));
			// Adds the view and returns it as the page key. destroyItem removes the same view by
			// position, so it can be added again later.
			return views.get(position);
		}
	}

	/**
	 * Codes for the remaining cells; the values 9 to 15 are defined at the top.
	 */
	public static final int FROM_CAMERA = 0;
	public static final int FROM_GALLERY = 2;
	public static final int FROM_PHRASE = 3;
	public static final int FROM_REDPACKET = 4;
	public static final int FROM_TRANSFER = 5;
	public static final int FROM_LOCATION = 6;
	public static final int FROM_FILE = 7;
	public static final int FROM_VIDEIO = 8;
	public static final int FROM_VIDEO_TXT = 17;
	public static final int FROM_VOICE_TXT = 16;
	public static final int FROM_VIDEO_AUDIO = 18;
	public static final int FROM_GROUP_ZHEN = 19;
	public static final int FROM_GROUP_DINGSHI = 20;
	public static final int FROM_GROUP_CAIQUAN = 21;
}
