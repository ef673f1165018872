package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import com.google.gson.Gson;
import com.yuyh.library.utils.DimenUtils;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.StringUtils;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.AAentivity;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.PathEntivity;
import vip.songzi.chat.entities.VedioEntity;
import vip.songzi.chat.uis.activities.AAActivity;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * A RecyclerView adapter that binds group-chat message rows from userList. It is also the click
 * listener for avatar taps, which read the tag stored on each avatar.
 */
public class ChatGroupOwnerRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Animation an;
    private IItemHeadImageClickBack imageClickBack;
    private ImGroupEntivity mImGroupEntivity;
    private SelectMessageOnClick mSelectMessageOnClick;
    private OnTouchUplistener onTouchUplistener;
    private OnclickDownloadListenler onclickDownloadListenler;
    SendErrorListener sendErrorListener;
    private List<ImMessage> userList = new ArrayList<>();
    private boolean isShowMore = false;
    private Context context;
    public onLongClickMsgListenler onlongclicklistenler;

    static class ToAaViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.imageHb) ImageView imageHb;
        @Bind(R.id.chat_time) TextView chat_time;
        @Bind(R.id.rl_msg_all) RelativeLayout rl_msg_all;
        @Bind(R.id.iv_msg_quan) ImageView iv_msg_quan;
        @Bind(R.id.mysendFailImg) ImageView mysendFailImg;
        @Bind(R.id.headicon) ImageView headicon;

        @Bind(R.id.name) TextView name;
        @Bind(R.id.beizhu) TextView beizhu;
        @Bind(R.id.txt_money) TextView txt_money;
        @Bind(R.id.buttom) TextView buttom;
        @Bind(R.id.relative_transfer) RelativeLayout relative_transfer;

        ToAaViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    
    static class FromAaViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.rl_msg_all) RelativeLayout rl_msg_all;
        @Bind(R.id.chat_time) TextView chat_time;
        @Bind(R.id.imageHb) ImageView imageHb;
        @Bind(R.id.iv_msg_quan) ImageView iv_msg_quan;
        @Bind(R.id.headicon) ImageView headicon;

        @Bind(R.id.name) TextView name;
        @Bind(R.id.beizhu) TextView beizhu;
        @Bind(R.id.txt_money) TextView txt_money;
        @Bind(R.id.buttom) TextView buttom;
        @Bind(R.id.relative_transfer) RelativeLayout relative_transfer;

        public FromAaViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private void touserreaddeleteLayout(final ToreaddeleteHolder holder, ImMessage tbub, final int position) {
        if (isShowMore) {
            // Null, empty or "2" means the message is not selected. Any other value shows the
            // selected icon.
            if(tbub.getSelectMessage() == null || tbub.getSelectMessage().equals("") || tbub.getSelectMessage().equals("2")){
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_no);
            }
            else {
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_yes);
            }
            holder.iv_msg_quan.setVisibility(View.VISIBLE);
        }
        else  {
            holder.iv_msg_quan.setVisibility(View.GONE);
        }
        // Listeners are set again on every bind because rows are recycled. Each one captures this
        // bind's position.
        holder.iv_msg_quan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mSelectMessageOnClick != null){

                    mSelectMessageOnClick.selectMessageOnClick(position);

                }
            }
        });
        holder.rl_msg_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mSelectMessageOnClick != null){

                    mSelectMessageOnClick.selectMessageOnClick(position);

                }
            }
        });

        //读取头像
        GlideUtils.loadHeadCircularImage(context,ToolsUtils.getUser().getHeadUrl(), holder.headicon);

        holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));

        //判断消息的发送状态
        switch (tbub.getSendState()) {
            case 1: // 已发送
                // clearAnimation stops a spinner left over from a recycled row that was last bound
                // in state 0.
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;

            case 2: // 发送失败
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(
                        R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                //为重发按钮注册事件监听器
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
            case 0: // 发送中
                //开始旋转动画
                an = AnimationUtils
                        .loadAnimation(context,
                                R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        //判断是否加上日期的栏
				if (position != 0) {
					// A date divider appears only when getTime returns non-null for this message
					// and the one before it, so userList must stay in display order; on recycled
					// rows the divider is hidden again whenever getTime returns null.
					String time = getTime("" + tbub.getSendTime(),"" + userList.get(position-1).getSendTime());
					if (time != null) {
						holder.chat_time.setVisibility(View.VISIBLE);
						holder.chat_time.setText(time);
					} else {
						// 隐藏时间栏
						holder.chat_time.setVisibility(View.GONE);
					}

				} else {
					// The first row has no previous message, so its divider is always shown, with
					// null as the comparison time.
					String time = getTime(""+ tbub.getSendTime(), null);
					holder.chat_time.setVisibility(View.VISIBLE);
					holder.chat_time.setText(time);
				}
        // image_group is made visible on every bind, so a recycled row that had hidden it shows it
        // again.
        holder.image_group.setVisibility(View.VISIBLE);

				//为长按状态添加监听事件
				holder.image_Msg.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Returning true for every action consumes the whole gesture, so no other
						// click or long-click listener on image_Msg runs for this row.
						try{
								switch (event.getAction()) {
										// The long-click callback fires right on ACTION_DOWN, with
										// no hold delay, and passes 35 as the row kind.
										case MotionEvent.ACTION_DOWN:
												Log.i("info", "按下");
												// 执行长按操作
												if (onlongclicklistenler != null) {
														onlongclicklistenler.longClick(holder.image_Msg, position, 35);
												}
												break;
										case MotionEvent.ACTION_UP:
												Log.i("info", "抬起");

												if (onTouchUplistener != null) {
														onTouchUplistener.onTouchup(position);
												}
												break;
										case MotionEvent.ACTION_MOVE:
												Log.i("info", "按下");
												break;
										// CANCEL reports the end of the press just as UP does, so
										// the caller is also told when the gesture is taken away
										// mid-press.
										case MotionEvent.ACTION_CANCEL:
												Log.i("info2", "333按下");
												if (onTouchUplistener != null) {
														onTouchUplistener.onTouchup(position);
												}
												return true;
								}
						}catch(Exception e){
								e.printStackTrace();
						}
						return true;

					}

				
				});
    }

		/**
		 * Binds a received AA message: selection mark, sender avatar, time divider and note, and
		 * opens AAActivity on tap.
		 */
		private void fromuseraaLayout(FromAaViewHolder holder, final ImMessage tbub, final int position) {
				if (isShowMore) {
						if(tbub.getSelectMessage() == null || tbub.getSelectMessage().equals("") || tbub.getSelectMessage().equals("2")){
								holder.iv_msg_quan.setImageResource(R.drawable.select_message_no);
						}
						else {
								holder.iv_msg_quan.setImageResource(R.drawable.select_message_yes);
						}
						holder.iv_msg_quan.setVisibility(View.VISIBLE);
				} else {
						holder.iv_msg_quan.setVisibility(View.GONE);
				}

				holder.iv_msg_quan.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								if(mSelectMessageOnClick != null){

										mSelectMessageOnClick.selectMessageOnClick(position);

								}
						}
				});

				holder.rl_msg_all.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								if(mSelectMessageOnClick != null){

										mSelectMessageOnClick.selectMessageOnClick(position);

								}
						}
				});
				GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);

				// Stores the sender id on the avatar under R.id.imageId, so the single
				// adapter-wide click listener set next can get the id for each row.
				holder.headicon.setTag(R.id.imageId, tbub.getDestid());
				holder.headicon.setOnClickListener(this);
				holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
								if (imageClickBack != null) {
										// The second argument is 0 for both received-message
										// layouts that set this long click.
										imageClickBack.headImageLongClick(position, 0);
								}
								return true;
						}
				});

				//判断是否加上日期的栏
				if (position != 0) {
						String time = getTime(""+ tbub.getSendTime(),""
								+ userList.get(position - 1).getSendTime());
						if (time != null) {
								holder.chat_time.setVisibility(View.VISIBLE);
								holder.chat_time.setText(time);
						} else {
								// 隐藏时间栏
								holder.chat_time.setVisibility(View.GONE);
						}

				} else {
						String time = getTime(tbub.getSendTime()+"" , null);
						holder.chat_time.setVisibility(View.VISIBLE);
						holder.chat_time.setText(time);
				}

				tbub.isPayed();
				String content = tbub.getContent();
				Gson gson = new Gson();
				try{
						// content is parsed as AAentivity JSON. A null or empty msg falls back to
						// the aa_brife string. Any parse exception is swallowed and leaves the
						// note text as it was.
						AAentivity AAentivity = gson.fromJson(content,AAentivity.class);
						String brif=AAentivity.getMsg();
						if(brif!=null&& !StringUtils.isEmpty(brif)){
								holder.beizhu.setText(brif);
						}else{
								holder.beizhu.setText(context.getResources().getString(R.string.aa_brife));
						}

				}catch (Exception e){
				}

				holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								Intent intent=new Intent(context, AAActivity.class);
								// Passing the message as an extra requires ImMessage to be
								// Serializable or Parcelable.
								intent.putExtra("data",tbub);
								// Tag 2 marks the received side. touseraaLayout opens the same
								// screen with tag 1.
								intent.putExtra("tag",2);
								context.startActivity(intent);
						}
				});
		}

		/**
		 * Binds a sent AA message. It has no avatar click or long click, unlike the received
		 * layout.
		 */
		private void touseraaLayout(ToAaViewHolder holder, final ImMessage tbub, final int position) {
				if (isShowMore) {
						if(tbub.getSelectMessage() == null || tbub.getSelectMessage().equals("") || tbub.getSelectMessage().equals("2")){
								holder.iv_msg_quan.setImageResource(R.drawable.select_message_no);
						}
						else {
								holder.iv_msg_quan.setImageResource(R.drawable.select_message_yes);
						}
						holder.iv_msg_quan.setVisibility(View.VISIBLE);
				} else {
						holder.iv_msg_quan.setVisibility(View.GONE);
				}

				holder.iv_msg_quan.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								if(mSelectMessageOnClick != null){

										mSelectMessageOnClick.selectMessageOnClick(position);

								}
						}
				});

				holder.rl_msg_all.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								if(mSelectMessageOnClick != null){

										mSelectMessageOnClick.selectMessageOnClick(position);

								}
						}
				});
				GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);

				//判断是否加上日期的栏
				if (position != 0) {
						String time = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
						if (time != null) {
								holder.chat_time.setVisibility(View.VISIBLE);
								holder.chat_time.setText(time);
						} else {
								// 隐藏时间栏
								holder.chat_time.setVisibility(View.GONE);
						}

				} else {
						String time = getTime("" + tbub.getSendTime(), null);
						holder.chat_time.setVisibility(View.VISIBLE);
						holder.chat_time.setText(time);
				}

				String content = tbub.getContent();
				Gson gson = new Gson();
				try{
						AAentivity AAentivity = gson.fromJson(content,AAentivity.class);
						String brif=AAentivity.getMsg();
						if(brif!=null&& !StringUtils.isEmpty(brif)){
								holder.beizhu.setText(brif);
						}else{
								holder.beizhu.setText(context.getResources().getString(R.string.aa_brife));
						}

				}catch (Exception e){
				}

				holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								Intent intent=new Intent(context, AAActivity.class);
								intent.putExtra("data",tbub);
								intent.putExtra("tag",1);
								context.startActivity(intent);
						}
				});

		}

		/**
		 * Binds a received video message. The thumbnail always comes from the remote URL in the
		 * parsed VedioEntity.
		 */
		private void fromuserVedioLayout(final FromuserVedioViewHolder holder, final ImMessage tbub, final int position) {
				if (isShowMore) {
						if(tbub.getSelectMessage() == null || tbub.getSelectMessage().equals("") || tbub.getSelectMessage().equals("2")){
								holder.iv_msg_quan.setImageResource(R.drawable.select_message_no);
						}
						else {
								holder.iv_msg_quan.setImageResource(R.drawable.select_message_yes);
						}
						holder.iv_msg_quan.setVisibility(View.VISIBLE);
				} else {
						holder.iv_msg_quan.setVisibility(View.GONE);
				}

				holder.iv_msg_quan.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								if(mSelectMessageOnClick != null){

										mSelectMessageOnClick.selectMessageOnClick(position);

								}
						}
				});

				holder.rl_msg_all.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								if(mSelectMessageOnClick != null){

										mSelectMessageOnClick.selectMessageOnClick(position);

								}
						}
				});
				GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);

				holder.headicon.setTag(R.id.imageId, tbub.getDestid());
				holder.headicon.setOnClickListener(this);
				holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
								if (imageClickBack != null) {
										imageClickBack.headImageLongClick(position, 0);
								}
								return true;
						}
				});

				// The sender name is shown only when a group entity is set and its isshowname flag
				// is on.
				if (mImGroupEntivity != null && mImGroupEntivity.isshowname()) {
						holder.name.setText(tbub.getFromname());
						holder.name.setVisibility(View.VISIBLE);
				} else {
						holder.name.setVisibility(View.GONE);
				}

				//判断是否加上日期的栏
				if (position != 0) {
						String time = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
						if (time != null) {
								holder.chat_time.setVisibility(View.VISIBLE);
								holder.chat_time.setText(time);
						} else {
								// 隐藏时间栏
								holder.chat_time.setVisibility(View.GONE);
						}

				} else {
						String time = getTime("" + tbub.getSendTime(), null);
						holder.chat_time.setVisibility(View.VISIBLE);
						holder.chat_time.setText(time);
				}

				// tv_time carries the message's hour-minute time, separate from the date divider
				// above.
				holder.tv_time.setText(getTimeHM(""+tbub.getSendTime()));
				String content = tbub.getContent();
				Gson gson = new Gson();
				VedioEntity vedioEntivity=gson.fromJson(content, VedioEntity.class);
				int data=vedioEntivity.getVedioSize();
				SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
				// format(Object) takes the int as milliseconds since the epoch, so 65000 shows as
				// "01:05". Only minutes and seconds are printed, so a length of one hour or more
				// wraps back to "00:..".
				String times = formatter.format(data);

				holder.tv_videotime.setText(times);

				int width= DimenUtils.getScreenWidth();
				width=width/3;

				// The application context ties this Glide load to the app lifetime rather than to
				// the hosting activity.
				GlideUtils.loadImage(context.getApplicationContext(), vedioEntivity.getGetVedioBitmapUrl() , holder.image_Msg);

				holder.image_Msg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								// Any voice playback is stopped before the click is passed on.
								stopPlayVoice();
								// 执行单击操作
								if (onclickDownloadListenler != null) {
										// 28 is the same row-kind code used for the long press
										// below, so both callbacks identify received video the
										// same way.
										onclickDownloadListenler.clickDown(position, 28);
								}
						}
				});
				holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
								// 执行长按操作
								if (onlongclicklistenler != null) {
										onlongclicklistenler.longClick(holder.image_Msg, position, 28);
								}
								return true;
						}
				});


		}

		/**
		 * Binds a sent video message. It prefers a local thumbnail to the remote one and shows
		 * send state.
		 */
		private void touserVedioLayout(final TouserVedioViewHolder holder, final ImMessage tbub, final int position) {
				if (isShowMore) {
						if(tbub.getSelectMessage() == null || tbub.getSelectMessage().equals("") || tbub.getSelectMessage().equals("2")){
								holder.iv_msg_quan.setImageResource(R.drawable.select_message_no);
						}
						else {
								holder.iv_msg_quan.setImageResource(R.drawable.select_message_yes);
						}
						holder.iv_msg_quan.setVisibility(View.VISIBLE);
				} else {
						holder.iv_msg_quan.setVisibility(View.GONE);
				}

				holder.iv_msg_quan.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								if(mSelectMessageOnClick != null){

										mSelectMessageOnClick.selectMessageOnClick(position);

								}
						}
				});

				holder.rl_msg_all.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								if(mSelectMessageOnClick != null){

										mSelectMessageOnClick.selectMessageOnClick(position);

								}
						}
				});
				GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);

				//判断消息的发送状态
				switch (tbub.getSendState()) {
						// States 0, 1 and 2 are handled. Any other value leaves the indicator as
						// the recycled row last set it.
						case 1: // 已发送
								holder.sendFailImg.clearAnimation();
								holder.sendFailImg.setVisibility(View.GONE);
								break;

						case 2: // 发送失败
								holder.sendFailImg.clearAnimation();
								holder.sendFailImg.setBackgroundResource(
										R.mipmap.msg_state_fail_resend_pressed);
								holder.sendFailImg.setVisibility(View.VISIBLE);
								//为重发按钮注册事件监听器
								holder.sendFailImg.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
												if (sendErrorListener != null) {
														// The retry callback receives this bind's position,
														// not a message id.
														sendErrorListener.onClick(position);
												}
										}
								});
								break;
						case 0: // 发送中
								//开始旋转动画
								an = AnimationUtils
										.loadAnimation(context,
												R.anim.update_loading_progressbar_anim);
								LinearInterpolator lin = new LinearInterpolator();
								an.setInterpolator(lin);
								an.setRepeatCount(Animation.INFINITE);
								holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
								holder.sendFailImg.startAnimation(an);
								an.startNow();
								holder.sendFailImg.setVisibility(View.VISIBLE);
								break;
						default:
								break;
				}
				//判断是否加上日期的栏
				if (position != 0) {
						String time = getTime("" + tbub.getSendTime(),"" + userList.get(position-1).getSendTime());
						if (time != null) {
								holder.chat_time.setVisibility(View.VISIBLE);
								holder.chat_time.setText(time);
						} else {
								// 隐藏时间栏
								holder.chat_time.setVisibility(View.GONE);
						}

				} else {
						String time = getTime("" + tbub.getSendTime(), null);
						holder.chat_time.setVisibility(View.VISIBLE);
						holder.chat_time.setText(time);
				}

				String content = tbub.getContent();
				Gson gson = new Gson();
				VedioEntity vedioEntivity = gson.fromJson(content, VedioEntity.class);
				int data = vedioEntivity.getVedioSize();
				SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
				String times = formatter.format(data);
				holder.tv_videotime.setText(times);
				holder.tv_time.setText(getTimeHM(""+tbub.getSendTime()));
				String imagePath= "";

				// 优先使用本地缩略图，否则使用远程地址
				if(tbub.getFilePath()!=null && !tbub.getFilePath().equals("")){
						Gson gsonimage = new Gson();
						PathEntivity pathEntivity = gsonimage.fromJson(tbub.getFilePath(), PathEntivity.class);
						try {
								File file=new File(pathEntivity.getImgPath());
								if (file.exists()) {
										imagePath = pathEntivity.getImgPath();
								} else {
										imagePath = vedioEntivity.getGetVedioBitmapUrl();
								}
						} catch (Exception e) {
								imagePath = vedioEntivity.getGetVedioBitmapUrl();
						}
				}else{
						imagePath = vedioEntivity.getGetVedioBitmapUrl();
				}

				int width= DimenUtils.getScreenWidth();
				width=width/3;

				GlideUtils.loadImage(context.getApplicationContext(), imagePath , holder.image_Msg);


				holder.image_Msg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								stopPlayVoice();
								// 执行单击操作
								onclickDownloadListenler.clickDown(position, 27);
						}
				});
				holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
								// 执行长按操作
								if (onlongclicklistenler != null) {
										// 27 marks sent video, matching the code passed by the
										// click listener above.
										onlongclicklistenler.longClick(holder.image_Msg, position, 27);
								}
								return true;
						}
				});


		}

}
