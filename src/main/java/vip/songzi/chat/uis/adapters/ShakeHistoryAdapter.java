/*
 * Lists shake history entries in a RecyclerView, each row showing an avatar, a nickname and
 * content chosen by the type given to the constructor. With type 2, the row shows a formatted
 * distance and the user's sign, and the greeting button is hidden. Any other type shows the
 * entry's message and the greeting button instead. Three separate listeners receive, by position,
 * a row click, a row long press and a greeting-button tap. resher replaces the list reference and
 * redraws.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yuyh.library.utils.GlideUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ShakeHistoryEntity;

public class ShakeHistoryAdapter extends BaseRecycleViewAdapter {

	private Context context;
	private List<ShakeHistoryEntity.ListBean> data = new ArrayList<>();
	private LayoutInflater inflater;
	/**
	 * Only the value 2 selects the distance layout; any other value takes the message layout.
	 */
	private int type = 1;
	private OnclickListener mViewOnclickListener;
	private OnSendclickListener mViewOnSendclickListener;
	private OnclickLongListener mViewOnclickLongListener;
	public ShakeHistoryAdapter(Context context, List<ShakeHistoryEntity.ListBean> data,int type) {

		this.context = context;
		this.data = data;
		this.type = type;
		inflater = LayoutInflater.from(context);
	}

	public void setOnclickListener(OnclickListener listener){
		mViewOnclickListener =listener;
	}

	public void setSendOnclickListener(OnSendclickListener listener){
		mViewOnSendclickListener =listener;
	}
	public void setOnclickLongListener(OnclickLongListener listener){
		mViewOnclickLongListener =listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_shake_history, parent,
				false);
		return new MyViewHolder(view);
	}


	public void resher(List<ShakeHistoryEntity.ListBean> data) {
		this.data = data;
	 notifyDataSetChanged();
	}



	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

		MyViewHolder holder1 = (MyViewHolder) holder;
		GlideUtils.loadImageHead(context, data.get(position ).getHeadUrl(), holder1.iv_shake_head);
		holder1.tv_shake_title.setText(data.get(position ).getNickName());
		// Values of 1000 or more are divided by 1000 and printed with exactly two decimals
		// followed by the gongli string, so 1500 gives 1.50. Smaller values are cut to an integer
		// followed by the mi string, so 812.7 gives 812.
		if (type==2){
			try {
				double v = Double.parseDouble(data.get(position).getDistance());
				if (v>=1000){
					DecimalFormat df = new DecimalFormat("######0.00");
					String s = df.format(v / 1000.0);
					holder1.tv_shake_context.setText(s + context.getResources().getString(R.string.gongli));
				}else {
					holder1.tv_shake_context.setText((int) v + context.getResources().getString(R.string.mi));
				}
			}catch (Exception e){
				e.printStackTrace();
				holder1.tv_shake_context.setText(0 + context.getResources().getString(R.string.mi));
			}


			// The sign label is visible only for a non-null, non-empty sign. Its text is set after
			// this branch, whether or not it is visible.
			if (data.get(position ).getSign()==null || data.get(position ).getSign().equals("")){
				holder1.tv_shake_mark.setVisibility(View.GONE);
			}else {
				holder1.tv_shake_mark.setVisibility(View.VISIBLE);
			}
			holder1.tv_hello_look.setVisibility(View.GONE);
		}else {
			holder1.tv_shake_context.setText(data.get(position ).getMsg());
			holder1.tv_shake_mark.setVisibility(View.GONE);
			holder1.tv_hello_look.setVisibility(View.VISIBLE);
		}


		// This runs for both layouts, so the hidden label in the message layout still receives the
		// sign text.
		holder1.tv_shake_mark.setText(data.get(position ).getSign());

		holder1.rl_shake_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mViewOnclickListener!=null){
					mViewOnclickListener.OnClick(position);
				}
			}
		});
		// Returning false leaves the long press unconsumed, so when the finger lifts the row's
		// click listener fires as well.
		holder1.rl_shake_all.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				if (mViewOnclickLongListener!=null){
					mViewOnclickLongListener.OnLongClick(position);
				}
				return false;
			}

		});
		holder1.tv_hello_look.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mViewOnSendclickListener!=null){
					mViewOnSendclickListener.OnClick(position);
				}
			}
		});

	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	static class MyViewHolder extends RecyclerView.ViewHolder {
		ImageView iv_shake_head;
		TextView tv_shake_title;
		TextView tv_shake_context;
		TextView tv_shake_mark;
		TextView tv_hello_look;
		RelativeLayout rl_shake_all;


		MyViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}

	}


	/**
	 * Receives row clicks. OnSendclickListener has the same method shape but is called only from
	 * the greeting button.
	 */
	public interface OnclickListener {
		public void OnClick(int position);
	}

	public interface OnSendclickListener {
		public void OnClick(int position);
	}

	public interface OnclickLongListener {
		public void OnLongClick(int position);
	}
}
