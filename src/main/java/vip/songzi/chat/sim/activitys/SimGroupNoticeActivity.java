package vip.songzi.chat.sim.activitys;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

import vip.songzi.chat.R;
import vip.songzi.chat.service.message.entity.NoticeGroup;
import vip.songzi.chat.sim.service.GroupSynService;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.DateUtil;
import vip.songzi.chat.tools.DialogUtil;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.tools.UITools;
import vip.songzi.chat.tools.Util;
import vip.songzi.chat.tools.customs.CommonDialog;
import vip.songzi.chat.tools.resultbean.ResponseInfoBean;

/**
 * Lists stored group notices and lets the user agree to or refuse join and transfer requests.
 * Network callbacks never touch the list directly; they post to mHandler, which applies the change
 * on the main thread.
 */
public class SimGroupNoticeActivity extends BaseSwipeBackActivity {
	private static final String TAG = "infoBean";
	@BindView(R.id.sim_group_notice_list) RecyclerView simGroupNoticeList;
	private LinearLayoutManager linearLayoutManager;
	private List<NoticeGroup> notices = new ArrayList<>();

	SimGroupNoticeAdapter adapter;
	CommonDialog loadingDialog;
	private Context mContext;

	private static final int HANDLE_SHOW_MSG = 0;
	private static final int HANDLE_GROUP_JOIN_UPDATE = 1;
	private static final int HANDLE_GROUP_TRANS_UPDATE = 2;

	/**
	 * Posts an update for the row at position; state 1 means agreed and any other value means
	 * refused, which is how handleMessage decides between doAgree and doRefuse.
	 */
	private void sendUI(int type, int position, int state) {
		Message msg = new Message();
		msg.what = type;
		msg.arg1 = position;
		msg.arg2 = state;
		mHandler.sendMessage(msg);
	}
	/**
	 * Posts a message with only a type; arg1 and arg2 stay 0, so any row update posted this way
	 * would be read as a refusal of row 0.
	 */
	private void sendUI(int type) {
		Message msg = new Message();
		msg.what = type;
		mHandler.sendMessage(msg);
	}
	/**
	 * Toasts are shown through the handler because this is called from OkHttp callback threads,
	 * where showing a toast directly is not allowed.
	 */
	private void showMessage(String msgTxt) {
		Message msg = new Message();
		msg.what = HANDLE_SHOW_MSG;
		msg.obj = msgTxt;
		mHandler.sendMessage(msg);
	}
	/**
	 * Join (1) and transfer (2) updates take the same path; only the request that produced them
	 * differs.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == HANDLE_SHOW_MSG) {
				ToastTool.showShortToast(msg.obj instanceof String ? (String)msg.obj : "error");
			}
			else if (msg.what == HANDLE_GROUP_JOIN_UPDATE || msg.what == HANDLE_GROUP_TRANS_UPDATE) {
				int position = msg.arg1;
				boolean isAgree = msg.arg2 == 1 ? true : false;
				if (isAgree) {
					doAgree(position);
				} else {
					doRefuse(position);
				}
			}
		}
	};

	@Override
	protected String getTitleText() {
		return getString(R.string.group_notifiction);
	}

	@Override
	public int getContentViewId() {
		return R.layout.activity_sim_group_notice;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		this.mContext = this;
		ButterKnife.bind(this);
		adapter = new SimGroupNoticeAdapter();
		// Stable ids here are just the row position, so an id changes whenever a row above is
		// removed.
		adapter.setHasStableIds(true);
		linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		simGroupNoticeList.setLayoutManager(linearLayoutManager);
		simGroupNoticeList.setAdapter(adapter);
		((SimpleItemAnimator) simGroupNoticeList.getItemAnimator()).setSupportsChangeAnimations(false);
		loadingDialog = DialogUtil.progressLoading(mContext, "", "");

		initData();
	}

	private void initData() {
		// This swaps the list reference instead of filling the existing list. Any code that keeps
		// the old list will not see the new data.
		notices = SugarDBHelper.getInstance().getAllNotice();
		adapter.notifyDataSetChanged();
	}

	/**
	 * The position passed in is read when the row is long-pressed, so it follows earlier
	 * removals.
	 */
	public void showPopupMenu(View view, final int position) {
		PopupMenu pop = new PopupMenu(mContext, view);
		Menu settingMenu = pop.getMenu();
		settingMenu.add(Menu.NONE, R.id.sim_notice_del, Menu.NONE, R.string.label_sim_notice_del);
		// Menu.FIRST as the order places "clean" after "delete", which has order NONE (0).
		settingMenu.add(Menu.NONE, R.id.sim_notice_clean, Menu.FIRST, R.string.label_sim_notice_clean);

		pop.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if (notices == null) {
					return false;
				}
				if (item.getItemId() == R.id.sim_notice_del) {
					removeOne(position);
				} else if (item.getItemId() == R.id.sim_notice_clean) {
					removeAll();
				}
				return true;
			}
		});
		pop.show();
	}
	/**
	 * The database row goes first, and the in-memory list is changed only when the delete
	 * succeeds, so the list and storage stay in step.
	 */
	private void removeOne(int position) {
		NoticeGroup noticeGroup = notices.get(position);
		if (noticeGroup != null) {
			boolean del = SugarDBHelper.getInstance().removeGroupNotice(noticeGroup.getMsgId(), 0);
			if (del) {
				notices.remove(position);
				// Notifying the adapter while RecyclerView is computing layout throws, so in that
				// case the notify is posted to run afterwards.
				if (simGroupNoticeList.isComputingLayout()) {
					simGroupNoticeList.post(new Runnable() {
						@Override
						public void run() {
							adapter.notifyItemRemoved(position);
						}
					});
				} else {
					adapter.notifyItemRemoved(position);
				}
			} else {
				showMessage(getString(R.string.tips_sim_notice_del_fail));
			}
		}
	}
	/**
	 * Clearing is keyed on the first notice's id and time; an empty list throws
	 * IndexOutOfBoundsException at get(0).
	 */
	private void removeAll() {
		NoticeGroup noticeGroup = notices.get(0);
		if (noticeGroup != null) {
			boolean clean = SugarDBHelper.getInstance().removeGroupNotice(noticeGroup.getMsgId(), noticeGroup.getNoticeTime());
			if (clean) {
				notices.clear();
				if (simGroupNoticeList.isComputingLayout()) {
					simGroupNoticeList.post(new Runnable() {
						@Override
						public void run() {
							adapter.notifyDataSetChanged();
						}
					});
				} else {
					adapter.notifyDataSetChanged();
				}
			} else {
				showMessage(getString(R.string.tips_sim_notice_clean_fail));
			}
		}
	}


	/**
	 * Only msgType 59 (join request) and 52 (transfer) send a request. For any other type the
	 * loading dialog is shown and never dismissed.
	 */
	public void doRequest(final int position, final NoticeGroup notice, final boolean isAgree) {
		loadingDialog.show();
		if (notice.getMsgType() == 59) {
			// The arguments "1" and "1"/"0" follow the server's updateGroupMember contract; the
			// fourth one carries the agree or refuse choice.
			ApiService.getInstance().updateGroupMember(notice.getGroupId(), notice.getFromId(), "1", isAgree ? "1" : "0", "", new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					loadingDialog.dismiss();
					showMessage(getString(R.string.caozuo_fail));
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					// The dialog is dismissed from the OkHttp thread, before the response is
					// checked, so every path that returns closes it.
					loadingDialog.dismiss();
					if (response.isSuccessful()) {
						String body = Objects.requireNonNull(response.body()).string();
						ResponseInfoBean infoBean = Util.parseRequest(body);
						Log.d(TAG, "onResponse: " + JSON.toJSONString(infoBean));
						if (infoBean != null) {
							// Only code 1 updates the row, but the server's info message is shown
							// either way.
							if (infoBean.getCode() == 1) {
								sendUI(HANDLE_GROUP_JOIN_UPDATE, position, isAgree ? 1 : 0);
							}
							// This assumes getData() is non-null whenever a bean was parsed.
							showMessage(infoBean.getData().getInfo());
							return;
						}
					}
					showMessage(getString(R.string.caozuo_fail));
				}
			});
		} else if (notice.getMsgType() == 52) {
			ApiService.getInstance().transGroupConfirm(notice.getGroupId(), isAgree, new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					loadingDialog.dismiss();
					showMessage(getString(R.string.caozuo_fail));
				}
				@Override
				public void onResponse(Call call, Response response) throws IOException {
					loadingDialog.dismiss();
					if (response.isSuccessful()) {
						String body = Objects.requireNonNull(response.body()).string();
						ResponseInfoBean infoBean = Util.parseRequest(body);
						if (infoBean != null) {
							if (infoBean.getCode() == 1) {
								sendUI(HANDLE_GROUP_TRANS_UPDATE, position, isAgree ? 1 : 0);
								// After accepting a transfer, a group info sync starts so the
								// local group data reflects the new owner.
								if (isAgree) {
									//同步群信息
									GroupSynService.startActionSynGroupInfo(mContext, notice.getGroupId());
								}
							}
							showMessage(infoBean.getData().getInfo());
							return;
						}
					}
					showMessage(getString(R.string.caozuo_fail));
				}
			});
		}
	}

	/**
	 * Marks every notice with the same sender and msgType as agreed, not just the tapped row, so
	 * duplicate requests from one sender are all resolved together. The storage update uses the
	 * first notice's time.
	 */
	public void doAgree(int position) {
		if (notices == null) {
			return;
		}
		NoticeGroup notice = notices.get(position);
		NoticeGroup first = notices.get(0);
		if (notice == null || first == null) {
			return;
		}
		// The database update runs before the loop, and the in-memory rows are changed whatever
		// the update returns.
		SugarDBHelper.getInstance().updateGroupNotice(notice.getFromId(), notice.getMsgType(), first.getNoticeTime(), true);
		for (int i = 0; i < notices.size(); i++) {
			NoticeGroup noticeGroup = notices.get(i);
			if (StringUtils.equals(noticeGroup.getFromId(), notice.getFromId())
					&& noticeGroup.getMsgType() == notice.getMsgType()) {
				noticeGroup.setHandleState(true);
				noticeGroup.setHandle(true);
				notices.set(i, noticeGroup);
				if (simGroupNoticeList.isComputingLayout()) {
					// A copy is needed because the Runnable must capture an effectively final
					// value.
					int finalI = i;
					simGroupNoticeList.post(new Runnable() {
						@Override
						public void run() {
							adapter.notifyItemChanged(finalI);
						}
					});
				} else {
					adapter.notifyItemChanged(i);
				}
			}
		}
	}

	/**
	 * Mirror of doAgree: matching rows become handled with handle=false, which shows them as
	 * refused.
	 */
	public void doRefuse(int position) {
		if (notices == null) {
			return;
		}
		NoticeGroup notice = notices.get(position);
		NoticeGroup first = notices.get(0);
		if (notice == null || first == null) {
			return;
		}
		SugarDBHelper.getInstance().updateGroupNotice(notice.getFromId(), notice.getMsgType(), first.getNoticeTime(), false);
		for (int i = 0; i < notices.size(); i++) {
			NoticeGroup noticeGroup = notices.get(i);
			if (StringUtils.equals(noticeGroup.getFromId(), notice.getFromId())
					&& noticeGroup.getMsgType() == notice.getMsgType()) {
				noticeGroup.setHandleState(true);
				noticeGroup.setHandle(false);
				notices.set(i, noticeGroup);
				if (simGroupNoticeList.isComputingLayout()) {
					int finalI = i;
					simGroupNoticeList.post(new Runnable() {
						@Override
						public void run() {
							adapter.notifyItemChanged(finalI);
						}
					});
				} else {
					adapter.notifyItemChanged(i);
				}
			}
		}
	}

	private class SimGroupNoticeAdapter extends RecyclerView.Adapter<SimGroupNoticeHolder> {
		public class ContentBean {
			private String title;
			private String content;

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getContent() {
				return content;
			}

			public void setContent(String content) {
				this.content = content;
			}
		}
		@NonNull
		@Override
		public SimGroupNoticeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.sim_notice_group_list_item, parent, false);
			return new SimGroupNoticeHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull final SimGroupNoticeHolder holder, int position) {
			// The content is stored as JSON, and the shown title and text come from msgType
			// through getShowContent.
			final NoticeGroup item = notices.get(position);
			ContentBean content = getShowContent(item);
			holder.simGroupNoticeItemContent.setText(content.getContent());
			holder.simGroupNoticeTimestamp.setText(DateUtil.getShowTime(item.getNoticeTime()));
			holder.simGroupNoticeItemHead.setImageDrawable(UITools.loadImageResRadius(mContext, R.mipmap.sim_session_group, 5f));
			if (item.getMsgType() == 59) {
				holder.getSimGroupNoticeItemName.setText(String.format(mContext.getString(R.string.label_group_notice_name_59), item.getGroupName()));
				holder.getSimGroupNoticeItemName.setVisibility(View.VISIBLE);
			} else {
				holder.getSimGroupNoticeItemName.setVisibility(View.GONE);
			}
			holder.simGroupNoticeItemTitle.setText(content.getTitle());
			//是否显示处理按钮
			if (item.isShowHandle()) {//需要处理
				// isShowHandle means the notice needs an action; isHandleState means it has been
				// answered; isHandle tells agreed from refused.
				if (item.isHandleState()) {//已处理
					holder.simGroupNoticeItemHandle.setVisibility(View.GONE);
					holder.simGroupNoticeShow.setText(mContext.getString(item.isHandle() ? R.string.label_group_notice_agreed : R.string.label_group_notice_refused));
					holder.simGroupNoticeShow.setVisibility(View.VISIBLE);
				} else {//未处理
					holder.simGroupNoticeItemHandle.setVisibility(View.VISIBLE);
					holder.simGroupNoticeShow.setVisibility(View.GONE);
				}
			} else {
				holder.simGroupNoticeItemHandle.setVisibility(View.GONE);
				holder.simGroupNoticeShow.setVisibility(View.GONE);
			}
			// The click listeners read the current position when clicked. A -1 (holder not yet
			// attached) skips wiring, so the row keeps the listeners from an earlier bind.
			final int pos = holder.getAdapterPosition();
			if (pos >= 0) {
				holder.simGroupNoticeAgree.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int p = holder.getAdapterPosition();
						if (p >= 0) {
							doRequest(p, item, true);
						}
					}
				});
				holder.simGroupNoticeRefuse.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int p = holder.getAdapterPosition();
						if (p >= 0) {
							doRequest(p, item, false);
						}
					}
				});
				holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						int p = holder.getAdapterPosition();
						if (p >= 0) {
							showPopupMenu(v, p);
						}
						// Returning false lets the long-press also reach other handlers after the
						// menu opens.
						return false;
					}
				});
			}
		}


		/**
		 * Builds the title and text from msgType. A stored groupName wins over the JSON one and is
		 * wrapped in quotes; with neither, the name is empty. A parse or format error leaves both
		 * fields null.
		 */
		private ContentBean getShowContent(NoticeGroup item) {
			int type = item.getMsgType();
			String content = item.getContent();
			String name2 = item.getGroupName();
			String title = "";
			ContentBean contentBean = new ContentBean();
			try {
				HashMap<String, Object> map = JSON.parseObject(content, HashMap.class);
				String name = StringUtils.isNotBlank(name2) ? ("\"" + name2 + "\"") : (map.get("groupName") != null ? ("\"" + map.get("groupName").toString() + "\"") : "");
				String adminName = StringUtils.isBlank(item.getFromName()) ? "" : item.getFromName();
				if (type == 10) {//群通知 10; - 群解散
					title = mContext.getString(R.string.label_group_notice_title_10);
					content = String.format(mContext.getString(R.string.label_group_notice_type_10), name);
				} else if (type == 51) {//群通知 # ::3 - 转让群
					title = mContext.getString(R.string.label_group_notice_title_51);
					content = String.format(mContext.getString(R.string.label_group_notice_type_51), name);
				} else if (type == 52) {//群通知 # ::3 - 同意接盘
					title = mContext.getString(R.string.label_group_notice_title_trans);
					content = String.format(mContext.getString(R.string.label_group_notice_type_52), name);
				} else if (type == 53) {//群通知 - ::3 转让接盘
					title = mContext.getString(R.string.label_group_notice_title_trans);
					String destId = map.get("destId") != null ? map.get("destId").toString() : "";
					// Type 53 reads differently for the user who is receiving the group.
					if (StringUtils.equals(CurrentUserUtils.userId(), destId)) {
						content = String.format(mContext.getString(R.string.label_group_notice_type_53_mine), name);
					} else {
						content = String.format(mContext.getString(R.string.label_group_notice_type_53), name, adminName);
					}
				} else if (type == 54) {//群通知 #::3 接盘失败
					title = mContext.getString(R.string.label_group_notice_title_trans);
					content = String.format(mContext.getString(R.string.label_group_notice_type_54), adminName, name);
				} else if (type == 55) {//群通知 - 群解散
					title = mContext.getString(R.string.label_group_notice_title_55);
					content = String.format(mContext.getString(R.string.label_group_notice_type_55), name);
				} else if (type == 57) {//群通知 - 申请入群
					title = mContext.getString(R.string.label_group_notice_title_57);
					content = String.format(mContext.getString(R.string.label_group_notice_type_57), name);
				} else if (type == 58) {//申请提交完成群通知
					title = mContext.getString(R.string.label_group_notice_title_58);
					content = String.format(mContext.getString(R.string.label_group_notice_type_58), name);
				} else if (type == 59) {//群通知 - 同意入群申请
					title = String.format(mContext.getString(R.string.label_group_notice_title_59), adminName);
					content = String.format(mContext.getString(R.string.label_group_notice_type_59), item.getUserAnswer());
				} else if (type == 60) {//群通知 - 入群审批通过
					title = mContext.getString(R.string.label_group_notice_title_60);
					content = String.format(mContext.getString(R.string.label_group_notice_type_60), name);
				} else if (type == 61) {//群通知 - 入群审批拒绝
					title = mContext.getString(R.string.label_group_notice_title_61);
					content = String.format(mContext.getString(R.string.label_group_notice_type_61), name);
				} else if (type == 62) {//群通知 - 禁言
					adminName = map.get("adminName") != null ? map.get("adminName").toString() : "";
					// silenceTime is the end time of the mute; 0 or missing means no end is shown
					// and the content stays empty.
					long muteTo = map.get("silenceTime") != null ? Long.parseLong(map.get("silenceTime").toString()) : 0;
					title = String.format(mContext.getString(R.string.label_group_notice_title_62), adminName);
					if (muteTo > 0) {
						content = String.format(mContext.getString(R.string.label_group_notice_type_62), DateUtil.getShowTime(muteTo));
					} else {
						content = "";
					}
				} else if (type == 63) {//群通知 - 解出禁言
					adminName = map.get("adminName") != null ? map.get("adminName").toString() : "";
					title = mContext.getString(R.string.label_group_notice_title_63);
					content = String.format(mContext.getString(R.string.label_group_notice_type_63), adminName);
				} else if (type == 64) {//群通知 - 解散过期群
					title = mContext.getString(R.string.label_group_notice_title_64);
					content = String.format(mContext.getString(R.string.label_group_notice_type_64), name);
				} else if (type == 74) {//群通知 - 全员禁言
					adminName = map.get("adminName") != null ? map.get("adminName").toString() : "";
					title = mContext.getString(R.string.label_group_notice_title_74);
					content = String.format(mContext.getString(R.string.label_group_notice_type_74), adminName);
				} else if (type == 75) {//群通知 - 全员解禁
					adminName = map.get("adminName") != null ? map.get("adminName").toString() : "";
					title = mContext.getString(R.string.label_group_notice_title_75);
					content = String.format(mContext.getString(R.string.label_group_notice_type_75), adminName);
				} else {
					title = "";
					content = "";
				}

				contentBean.setTitle(title);
				contentBean.setContent(content);
			} catch (Exception e) {
			}
			return contentBean;
		}

		@Override
		public int getItemCount() {
			return notices != null ? notices.size() : 0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	public class SimGroupNoticeHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.sim_group_notice_item_head) ImageView simGroupNoticeItemHead;
		@BindView(R.id.sim_group_notice_item_title) TextView simGroupNoticeItemTitle;
		/**
		 * The field name starts with "get" but it holds the group name view used only for type 59.
		 */
		@BindView(R.id.sim_group_notice_item_name) TextView getSimGroupNoticeItemName;
		@BindView(R.id.sim_group_notice_item_content) TextView simGroupNoticeItemContent;
		@BindView(R.id.sim_group_notice_agree) TextView simGroupNoticeAgree;
		@BindView(R.id.sim_group_notice_refuse) TextView simGroupNoticeRefuse;
		@BindView(R.id.sim_group_notice_item_handle) LinearLayout simGroupNoticeItemHandle;
		@BindView(R.id.sim_group_notice_show) TextView simGroupNoticeShow;
		@BindView(R.id.sim_group_notice_timestamp) TextView simGroupNoticeTimestamp;

		public SimGroupNoticeHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
