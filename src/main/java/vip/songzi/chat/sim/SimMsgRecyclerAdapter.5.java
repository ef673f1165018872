package vip.songzi.chat.sim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSON;
import com.yuyh.library.utils.GlideUtils;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.sim.contentbeans.AudioBean;
import vip.songzi.chat.sim.entitys.SimMsgAudio;
import vip.songzi.chat.sim.entitys.SimMsgImg;
import vip.songzi.chat.sim.viewhoder.AudioViewHolder;
import vip.songzi.chat.tools.BubbleUtil;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.tools.customs.MenuAdapter;
import vip.songzi.chat.uis.activities.FriendDetailActivity;

public class SimMsgRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context mContext;
	private List<Object> mData;
	private SimMsgRecyclerListener simMsgRecyclerListener;
	private PopupWindow popupWindow;
	private Set<String> multiMsgIds = new HashSet<>();
	private int audioPlayPos = -1;
	private int role = -1;
	private boolean showNickName = false;
	private boolean showCheckBox = false;
	private boolean isHistory = false;

	private void bindAudioHolder(SimMsgAudio msgShow, AudioViewHolder holder, int position) {
		Log.e("www", "update:::  successful:" + msgShow.isSuccess() + "  progress:" + msgShow.getAudioProgress());
		final AudioBean voiceBean = msgShow.getContent();
		if (StringUtils.isNotBlank(voiceBean.getMessageBubbleName())) {// 设置消息背景
			holder.msgSkin_layout.setBackground(BubbleUtil.msgBubble(mContext, voiceBean.getMessageBubbleName(), msgShow.isMine()));
		} else {
			holder.msgSkin_layout.setBackground(BubbleUtil.msgBubble(mContext, "default", msgShow.isMine()));
		}
		// A recycled holder may still carry another row's state, so every indicator on both sides
		// is hidden first and only the right one is shown again below.
		holder.sending_r.setVisibility(View.GONE);
		holder.sendCheckbox_r_check.setVisibility(View.GONE);
		holder.readState_r_check.setVisibility(View.GONE);

		holder.icon_l_iv.setVisibility(View.GONE);
		holder.icon_r_iv.setVisibility(View.GONE);
		holder.sending_l.setVisibility(View.GONE);
		holder.sendCheckbox_l_check.setVisibility(View.GONE);
		holder.readState_l_check.setVisibility(View.GONE);
		// Own messages use the right-side icon and the "_l" send indicators; both the START and
		// END rules are set or removed so a reused holder does not keep the other alignment.
		if (msgShow.isMine()) {// 自己发的消息
			holder.sendCheckbox_l_check.setChecked(msgShow.isSendState());
			holder.readState_l_check.setChecked(msgShow.isReadState());
			RelativeLayout.LayoutParams namelp = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
			namelp.addRule(RelativeLayout.ALIGN_PARENT_END);// 靠右对齐
			namelp.removeRule(RelativeLayout.ALIGN_PARENT_START);
			holder.nick_tv.setLayoutParams(namelp);

			RelativeLayout.LayoutParams bodylp = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
			bodylp.addRule(RelativeLayout.ALIGN_PARENT_END);// 靠右对齐
			bodylp.removeRule(RelativeLayout.ALIGN_PARENT_START);
			holder.msgBody_layout.setLayoutParams(bodylp);

			holder.icon_r_iv.setVisibility(View.VISIBLE);
			GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_r_iv);
			holder.icon_r_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Bundle bundle = new Bundle();
					bundle.putLong("id", Long.valueOf(msgShow.getUserId()));
					bundle.putInt("type", 0);
					Intent intent = new Intent(mContext, FriendDetailActivity.class);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			});
			// Reached only when the send state is set: the spinner stops, the send-failure
			// checkbox stays hidden, and the read mark shows only if the message asks for it.
			if (msgShow.isSendState() && msgShow.isSendState()) {
				if (holder.sending_l.isPlaying()) holder.sending_l.pause();
				holder.sending_l.setVisibility(View.GONE);
				holder.sendCheckbox_l_check.setVisibility(View.GONE);
				holder.readState_l_check.setVisibility(msgShow.isShowRead() ? View.VISIBLE : View.GONE);
			} else if (msgShow.isSuccess() && !msgShow.isSendState()) {
				// play() runs only when the spinner is already playing, so a spinner that was
				// paused stays still even though it is made visible here.
				if (holder.sending_l.isPlaying()) holder.sending_l.play();
				holder.sending_l.setVisibility(View.VISIBLE);
				holder.sendCheckbox_l_check.setVisibility(View.GONE);
				holder.readState_l_check.setVisibility(View.GONE);
			} else {
				if (holder.sending_l.isPlaying()) holder.sending_l.pause();
				holder.sending_l.setVisibility(View.GONE);
				holder.sendCheckbox_l_check.setVisibility(View.VISIBLE);
				holder.readState_l_check.setVisibility(View.GONE);
			}
			// While the upload is not marked successful, the bar shows its progress; above 98 the
			// bar gives way to the looping download animation for the final step.
			if (!msgShow.isSuccess()) {
				Log.e("上传中", msgShow.getAudioProgress() + "");
				holder.sim_msg_3_progress_send.setVisibility(View.VISIBLE);
				holder.sim_msg_3_progress_send.setProgress(msgShow.getAudioProgress());
				// Progress 99 or 100 counts as almost done, so the bar is hidden and the animation
				// is shown until success arrives through updateAudioProgress.
				if (msgShow.getAudioProgress() > 98) {
					if (!holder.sending_l.isPlaying()) {
						holder.sending_l.setGifResource(R.mipmap.download);
						holder.sending_l.play();
					}
					holder.sending_l.setVisibility(View.VISIBLE);
					holder.sim_msg_3_progress_send.setVisibility(View.GONE);
				} else {
					holder.sending_l.pause();
					holder.sending_l.setVisibility(View.GONE);
				}
			} else {
				holder.sim_msg_3_progress_send.setVisibility(View.GONE);
				holder.sending_l.pause();
				holder.sending_l.setVisibility(View.GONE);
			}

			holder.icon_l_iv.setVisibility(View.GONE);
			holder.sending_r.setVisibility(View.GONE);
			holder.sendCheckbox_r_check.setVisibility(View.GONE);
			holder.readState_r_check.setVisibility(View.GONE);
		} else {// 别人发消息
			holder.sendCheckbox_r_check.setChecked(msgShow.isSendState());
			holder.readState_r_check.setChecked(msgShow.isReadState());
			RelativeLayout.LayoutParams namelp = (RelativeLayout.LayoutParams) holder.nick_tv.getLayoutParams();
			namelp.addRule(RelativeLayout.ALIGN_PARENT_START);// 靠左对齐
			namelp.removeRule(RelativeLayout.ALIGN_PARENT_END);
			holder.nick_tv.setLayoutParams(namelp);

			RelativeLayout.LayoutParams bodylp = (RelativeLayout.LayoutParams) holder.msgBody_layout.getLayoutParams();
			bodylp.addRule(RelativeLayout.ALIGN_PARENT_START);// 靠左对齐
			bodylp.removeRule(RelativeLayout.ALIGN_PARENT_END);
			holder.msgBody_layout.setLayoutParams(bodylp);

			holder.icon_l_iv.setVisibility(View.VISIBLE);
			holder.icon_l_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Bundle bundle = new Bundle();
					bundle.putLong("id", Long.valueOf(msgShow.getUserId()));
					bundle.putInt("type", 0);
					Intent intent = new Intent(mContext, FriendDetailActivity.class);
					intent.putExtras(bundle);
					mContext.startActivity(intent);

				}
			});
			holder.icon_l_iv.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					simMsgRecyclerListener.ATUser(position, msgShow.getUserId(), msgShow.getNick());
					return true;
				}
			});
			GlideUtils.loadHeadCircularImage(mContext, msgShow.getMsgHead(), holder.icon_l_iv);

			holder.icon_r_iv.setVisibility(View.GONE);
			holder.sim_msg_3_progress_send.setVisibility(View.GONE);
		}
		// Comparing against the current user id, not isMine(), decides whether a friend remark may
		// replace the nickname; the user's own nick is never replaced by a remark.
		if (CurrentUserUtils.userId().equals(msgShow.getUserId())) {//自己发的消息不显示备注，只显示自己的昵称
			holder.nick_tv.setText(msgShow.getNick());
		} else {
			ImFriendEntivity temp = SugarDBHelper.getInstance().findFriend(msgShow.getUserId());
			if (temp != null && !StringUtils.isEmpty(temp.getRemark()))
				holder.nick_tv.setText(temp.getRemark());
			else holder.nick_tv.setText(msgShow.getNick());
		}
		// The nickname shows only for other people's messages and only while showNickName is on,
		// whichever text was set above.
		if (showNickName && !msgShow.isMine()) holder.nick_tv.setVisibility(View.VISIBLE);
		else holder.nick_tv.setVisibility(View.GONE);
		holder.multiCheck.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
		// The checkbox state comes from multiMsgIds, so a recycled row shows checked only when its
		// own message id is in the set.
		holder.multiCheck.setChecked(multiMsgIds.contains(msgShow.getMsgId()));
		holder.msgBody_layout.setVisibility(View.VISIBLE);
		holder.msgSkin_layout.setVisibility(View.VISIBLE);
		holder.msgSkin_layout.setPadding(0, 0, 0, 0);
		holder.timestamp_tv.setText(getMsgTimestamp(msgShow.getSendTime()));
		if (msgShow.isShowTime()) {
			holder.timestamp_tv.setVisibility(View.VISIBLE);
		} else {
			holder.timestamp_tv.setVisibility(View.GONE);
		}
		//音频文件
		holder.audioTime.setText(msgShow.getAudioShowTime());
		holder.audioPlayBtn.setChecked(msgShow.isPlaying());
		LinearLayout.LayoutParams audiolp = (LinearLayout.LayoutParams) holder.audioPlaySeekBar.getLayoutParams();
		audiolp.width = msgShow.getSeekBarWidth();
		holder.audioPlaySeekBar.setEnabled(msgShow.isPlaying());
		holder.audioPlaySeekBar.setLayoutParams(audiolp);
		holder.audioPlaySeekBar.setMax(msgShow.getAudioMax());
		holder.audioPlaySeekBar.setProgress(msgShow.getAudioProgress());
		holder.audioPlayBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (simMsgRecyclerListener != null) {
					// audioPlayPos records the last row that was started, so a second tap on the
					// same row pauses it; tapping another row moves audioPlayPos and starts that
					// row from 0.
					if (audioPlayPos == position) {
						simMsgRecyclerListener.audioPause(voiceBean.getUrl(), position);
					} else {
						audioPlayPos = position;
						simMsgRecyclerListener.audioPlay(voiceBean.getUrl(), position, 0);
					}
				}
			}
		});
		holder.audioPlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			//拖动条进度改变的时候调用
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only drags by the user are sent as seeks; progress changes made by setProgress
				// during binding are not passed on.
				if (fromUser) {
					if (simMsgRecyclerListener != null) {
						simMsgRecyclerListener.audioSeek(voiceBean.getUrl(), position, progress);
					}
				}
			}

			//拖动条开始拖动的时候调用
			public void onStartTrackingTouch(SeekBar seekBar) {
				if (simMsgRecyclerListener != null) {
					simMsgRecyclerListener.audioPause(voiceBean.getUrl(), position);
				}
			}

			//拖动条停止拖动的时候调用
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (simMsgRecyclerListener != null) {
					simMsgRecyclerListener.audioPause(voiceBean.getUrl(), position);
				}
			}
		});

		holder.msgSkin_layout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Log.d("SimMsgRecycle", "onLongClick: 长按了菜单");
				List<MenuAdapter.MenuBean> menuData = initPopupMenuData(position, msgShow.getSendTime(), msgShow.isMine(),//
					role, msgShow.isSendState(), isHistory);
				showPopupMenu(v, menuData, msgShow.isMine(), new MenuAdapter.MenuClickListener() {
					@Override
					public void onClick(int id) {
						popupWindow.dismiss();
						if (id == R.id.popup_menu_trans) {
							doTrans(JSON.toJSONString(msgShow.getContent()), msgShow.getMsgType());
						} else if (id == R.id.popup_menu_collect) {
							doCollect(3, JSON.toJSONString(msgShow.getContent()), msgShow.getUserId(), msgShow.getNick(), msgShow.getMsgHead());
						} else if (id == R.id.popup_menu_withdraw) {
							if (simMsgRecyclerListener != null) {
								// The age uses the absolute difference, so a send time in the
								// future also counts against the limit; e.g. a message sent 150000
								// ms ago exceeds 120000 ms (two minutes) and cannot be withdrawn.
								long disTime = Math.abs(Long.parseLong(msgShow.getSendTime()) - System.currentTimeMillis());
								// 超过两分钟不能撤回
								if (disTime > 120000L) {
									ToastTool.showShortToast(mContext.getString(R.string.tips_popup_withdraw_error));
									return;
								}
								simMsgRecyclerListener.doWithdraw(msgShow.getMsgId(), msgShow.getMsgType(), JSON.toJSONString(msgShow.getContent()), position);
							}
						} else if (id == R.id.popup_menu_delete) {
							if (simMsgRecyclerListener != null) {
								simMsgRecyclerListener.doDelete(msgShow.getMsgId(), position);
							}
						} else if (id == R.id.popup_menu_multi_select) {
							if (simMsgRecyclerListener != null) {
								// Any earlier selection is dropped before multi-select mode
								// begins, so the new mode starts empty.
								multiMsgIds.clear();
								simMsgRecyclerListener.multiSelect();
							}
						} else if (id == R.id.popup_menu_trans_to_words) {
							if (simMsgRecyclerListener != null) {
								simMsgRecyclerListener.transToWords(msgShow.getAudioUrl());
							}
						} else {
							ToastTool.showShortToast(id + "");
						}
					}
				});
				return true;
			}
		});
	}

	/**
	 * Finds the audio row by message id, ignoring case, and updates only the first match; with a
	 * null list nothing happens.
	 */
	public void updateAudioProgress(String msgId, int progress, boolean successful, boolean completed) {
		if (mData == null) return;
		for (int i = 0; i < mData.size(); i++) {  //找到对应数据
			// Only rows of view type 16 are checked, and the instanceof test also guards the cast.
			if (getItemViewType(i) != 16) continue;
			if ((mData.get(i) instanceof SimMsgAudio)) {
				SimMsgAudio sim = (SimMsgAudio) mData.get(i);
				if (sim.getMsgId().compareToIgnoreCase(msgId) == 0) {
					Log.e("上传中", progress + " successful:" + successful + " completed:" + completed);
					// A progress of 0 or less leaves the stored progress as it was, so an update
					// that only carries status cannot reset the bar.
					if (progress > 0) sim.setAudioProgress(progress);
					sim.setSuccess(successful);
					mData.set(i, sim);
					// The item itself is passed as the payload, so the row is redrawn for this
					// change.
					notifyItemChanged(i, sim);
					break;
				}
			}
		}
	}

	/**
	 * The position must be valid in mData; if the item there is not audio, nothing changes.
	 */
	public void updateAudioItem(int position, int max, int progress, boolean playing) {
		if (mData == null) return;
		Object obj = mData.get(position);
		if (obj instanceof SimMsgAudio) {
			SimMsgAudio sim = (SimMsgAudio) obj;
			sim.setPlaying(playing);
			// A max of 0 or less keeps the previous max, so the seek bar never gets a zero range
			// from a report that has no duration.
			if (max > 0) sim.setAudioMax(max);
			sim.setAudioProgress(progress);
			Log.d("SimMsgRecycle", "updateAudioItem: " + JSON.toJSONString(sim));
			mData.set(position, sim);
			notifyItemChanged(position, sim);
		}
	}

	/**
	 * Same search as for audio, but over view type 3 image rows, and the completed flag is also
	 * stored.
	 */
	public void updateImageProgress(String msgId, int progress, boolean successful, boolean completed) {
		if (mData == null) return;
		for (int i = 0; i < mData.size(); i++) {  //找到对应数据
			if (getItemViewType(i) != 3) continue;
			if ((mData.get(i) instanceof SimMsgImg)) {
				SimMsgImg sim = (SimMsgImg) mData.get(i);
				if (sim.getMsgId().compareToIgnoreCase(msgId) == 0) {
					// Progress values of 0 or less are ignored, as with audio.
					if (progress > 0) sim.setImgProgress(progress);
					sim.setSuccessful(successful);
					sim.setCompleted(completed);
					mData.set(i, sim);
					notifyItemChanged(i, sim);
					break;
				}
			}
		}
	}
}
