/*
 * Shows the stored chat history for one friend or one group as a read-only list, with text search
 * and red packet, transfer and translation actions. On start, the intent extras set uid and
 * isGroup. The messages for that session are then loaded from the local store into datas, and one
 * of two adapters is attached, chosen by isGroup. The adapters, the search, the translation
 * callbacks and the red packet callbacks all share datas and index it by list position. Red packet
 * clicks fetch the packet's history from PGService and then open a dialog, a detail screen or an
 * expiry toast.
 */
package vip.songzi.chat.uis.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.StringUtils;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.FanYiBean;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.MsgEntity;
import vip.songzi.chat.entities.RedPacketHistoryEntivity;
import vip.songzi.chat.entities.RedPacketUserEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.sim.entitys.SimMsgFile;
import vip.songzi.chat.sim.entitys.SimMsgResourceSquare;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.Util;
import vip.songzi.chat.uis.adapters.ChatGroupRecyclerAdapter;
import vip.songzi.chat.uis.adapters.ChatRecyclerAdapter;
import vip.songzi.chat.uis.dialogs.MyAlertDialogManages;
import vip.songzi.chat.utils.ToolsUtils;

public class ChatHistoryActivity extends BaseSwipeBackActivity implements View.OnClickListener
{

	private static final String TAG = ChatHistoryActivity.class.getSimpleName();

	/**
	 * Request code passed to startActivityForResult when opening the transfer confirm screen from
	 * a history row.
	 */
	private static final int RESULT_TRANSFER_GET = 0x67;

	EditText search;
	RecyclerView pullList;
	/**
	 * Messages of the current session in list order; positions from the adapters, search and
	 * translation all index into this list, so it must stay the same list the adapter was built
	 * with.
	 */
	private List<ImMessage> datas;
	private ChatRecyclerAdapter tbAdapter;
	private ChatGroupRecyclerAdapter groupAdapter;
	/**
	 * Id of the friend or group from the intent; it is parsed with Long.parseLong, so it must be a
	 * decimal number string.
	 */
	private String uid;
	private String startMsgId;
	/**
	 * Last red packet dialog shown; openRedPacket dismisses it once the packet is opened.
	 */
	private Dialog redDialog;
	private PGService mPGservice;
	/**
	 * Overwritten on every red packet click with the id taken from that message's content.
	 */
	private String redPackageId;
	/**
	 * 保存图片的路径
	 */
	public ArrayList<String> imageList = new ArrayList<String>();
	// 保存图片以及下标
	public HashMap<Integer, Integer> imagePosition = new HashMap<Integer, Integer>();
	/**
	 * 1 selects the one-to-one adapter; any other value selects the group adapter.
	 * getRedPacketHistory treats only 2 as a group.
	 */
	private int isGroup = 1;

	@Override
	public int getContentViewId()
	{
		return R.layout.activity_chat_history;
	}

	@Override
	protected String getTitleText()
	{
		return getResources().getString(R.string.chat_history);
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		// Order matters: the intent data must be read and the list view found before
		// getMsgHistory, which uses uid, isGroup and pullList.
		this.initViewsm();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	protected void initViewsm()
	{
		mPGservice = PGService.getInstance();
		ImageView pre_v_back = (ImageView) findViewById(R.id.pre_v_back);
		pre_v_back.setOnClickListener(this);
		getPassData();
		initNeedData();
		getMsgHistory();
	}

	private void initNeedData()
	{
		search = (EditText) findViewById(R.id.search);
		pullList = (RecyclerView) findViewById(R.id.content_lv);
		// Searching starts only on Enter key-down. That event is consumed by returning true; every
		// other key event, including Enter key-up, passes through.
		search.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View view, int i, KeyEvent keyEvent)
			{

				if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN)
				{
					String content = search.getText().toString().trim();
					// trim() never returns null, so the empty check is the one that matters; blank
					// input shows a toast instead of searching.
					if (content == null || StringUtils.isEmpty(content))
					{
						ToolsUtils.showToast(ChatHistoryActivity.this, getResources().getString(R.string.search_content_null));
					} else
					{
						searchHistomsg(content);
					}
					return true;
				}

				return false;
			}
		});

	}

	/**
	 * Scans datas from index 0 and scrolls to the first message whose searchable text contains the
	 * term as a case-sensitive substring. If nothing matches, it shows a toast. Only message types
	 * 2, 34, 4 and 93 are examined.
	 */
	private void searchHistomsg(String stragFull)
	{

		for (int i = 0; i < datas.size(); i++)
		{
			ImMessage msg = datas.get(i);
			Integer msgType = msg.getMessageType();
			// The file-name and resource-name checks come first. If they do not match, the content
			// is still parsed as a MsgEntity, so its text is tested too.
			if (msgType == 2 || msgType == 34 || msgType == 4 || msgType == 93)
			{
				String content = msg.getContent();
				try
				{

					if (msgType == 4)
					{
						SimMsgFile simMsgFile = (SimMsgFile) Util.transShowObjectFromImMessage(msg);
						String fileName = simMsgFile.getContent().getFileName();
						if (fileName.contains(stragFull))
						{
							pullList.getLayoutManager().scrollToPosition(i);
							return;
						}
					}
					if (msgType == 93)
					{
						SimMsgResourceSquare simMsgResourceSquare = (SimMsgResourceSquare) Util.transShowObjectFromImMessage(msg);
						String name = simMsgResourceSquare.getContent().getName();
						if (name.contains(stragFull))
						{
							pullList.getLayoutManager().scrollToPosition(i);
							return;
						}
					}
					// For types 2 and 34 the content is JSON. If parsing or any cast above throws,
					// the catch falls back to a plain substring test on the raw content.
					MsgEntity msgEntity = new Gson().fromJson(content, MsgEntity.class);
					String msgStr = msgEntity.getMsgString();
					if (msgStr.contains(stragFull))
					{
						pullList.getLayoutManager().scrollToPosition(i);
						return;
					}

				}
				catch (Exception e)
				{
					if (content.contains(stragFull))
					{
						pullList.getLayoutManager().scrollToPosition(i);
						return;
					}
				}

			}
		}
		Toast.makeText(this, R.string.none_find_chat_history, Toast.LENGTH_SHORT).show();
	}

	private void getPassData()
	{
		Intent intent = getIntent();
		// startMsgId is read here along with uid and isGroup; isGroup defaults to 1 when the extra
		// is absent.
		uid = intent.getStringExtra("uid");
		startMsgId = intent.getStringExtra("startMsgId");
		isGroup = intent.getIntExtra("isGroup", 1);
	}

	/**
	 * Builds datas and the adapter for the chosen mode, fills the image index tables the adapter
	 * uses, and wires the click callbacks. It sets the layout manager first, because the search
	 * later calls getLayoutManager.
	 */
	private void getMsgHistory()
	{
		datas = new ArrayList<ImMessage>();
		pullList.setLayoutManager(new LinearLayoutManager(this));
		ToolsUtils.getMyUserId();
		if (isGroup == 1)
		{
			long userId = Long.parseLong(CurrentUserUtils.userId());

			long friendId = Long.parseLong(uid);
			// The session id comes from the current user id and the friend id, so the query
			// returns only this user's copy of the conversation.
			String sessionId = Util.getChatSessionId(userId, friendId, 1);
			datas = ImMessage.find(ImMessage.class, "belongUserId=? and sessionId=?", "" + userId, sessionId);
			// Read-only history: read receipts, long press, touch, download, resend and voice-read
			// callbacks are given empty bodies.
			tbAdapter = new ChatRecyclerAdapter(this, datas, new ChatRecyclerAdapter.OnreadMsgListenler()
			{
				@Override
				public void sendread(List<String> id)
				{

				}
			}, new ChatRecyclerAdapter.OnlongclickMsgListenler()
			{
				@Override
				public void msgLongClick(int msgId, int position, View view)
				{

				}
			});
			tbAdapter.setOnTouchUplistener(new ChatRecyclerAdapter.OnTouchUplistener()
			{
				@Override
				public void onTouchup(int position)
				{

				}
			});
			tbAdapter.setOnclickDownloadListenler(new ChatRecyclerAdapter.OnclickDownloadListenler()
			{
				@Override
				public void clickDown(int position, int viewType)
				{

				}
			});
			tbAdapter.setSendErrorListener(new ChatRecyclerAdapter.SendErrorListener()
			{
				@Override
				public void onClick(int id)
				{

				}
			});
			tbAdapter.setVoiceIsReadListener(new ChatRecyclerAdapter.VoiceIsRead()
			{
				@Override
				public void voiceOnClick(int position)
				{

				}
			});

			pullList.setAdapter(tbAdapter);

			// 图片的全局变量值初始化
			if (datas != null && datas.size() > 0)
			{
				int i = 0;
				int j = 0;
				for (int m = 0; m < datas.size(); m++, j++)
				{
					if (datas.get(m).getType() == 3)
					{
						// 可能是图片接受从远端下载路径，或者是本地发送图片路径
						ImMessage msgs = datas.get(m);
						String filePath = "";
						// Type 3 prefers the local file path, then the remote URL, then the
						// content itself, so each image message adds exactly one entry.
						if (msgs.getFilePath() != null && !(msgs.getFilePath().equals("")))
						{
							filePath = msgs.getFilePath();
						} else if (msgs.getFileUrl() != null)
						{
							filePath = msgs.getFileUrl();
						} else
						{
							filePath = msgs.getContent();
						}
						imageList.add(filePath);
						imagePosition.put(j, i);
						i++;
					} else if (datas.get(m).getType() == 2)
					{
						imageList.add(datas.get(m).getFileUrl());
						imagePosition.put(j, i);
						i++;
					}
				}
				tbAdapter.setImageList(imageList);
				tbAdapter.setImagePosition(imagePosition);
			}
			tbAdapter.setRedPacketListener(new ChatRecyclerAdapter.RedPacketOnClick()
			{
				@Override
				public void redOnClick(ImMessage imMessage, int clickType)
				{
					String redPackageInfo = imMessage.getContent();
					Bundle bundle = new Bundle();
					// Every click type parses the packet id first, but only cases 0 and 1 use it;
					// cases 2 and 3 parse a transfer id from the same content.
					redPackageId = ToolsUtils.getRedPacketInfo(redPackageInfo);
					switch (clickType)
					{
						// (0=打开红包界面。1=查看红包详情。2=转账确认收款。3=查看转账详情)
						case 0:
							// Fetches only when the network check passes; otherwise the click is
							// ignored.
							if(ToolsUtils.currentNetState(ChatHistoryActivity.this)){
								getRedPacketHistory(redPackageId);
							}
							break;
						case 1:
							// 查看红包
							showProgress(getResources().getString(R.string.now_open));
							mPGservice.getRedPacketHistory(redPackageId, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<RedPacketHistoryEntivity>()
							{
								@Override
								protected void onResultError(ApiException e)
								{
									hideProgress();
									showToast(getResources().getString(R.string.net_error));
								}

								@Override
								public void onNext(RedPacketHistoryEntivity redPacketHistoryEntivity)
								{
									hideProgress();
									Bundle bundle = new Bundle();
									bundle.putSerializable("redPacketId", redPacketHistoryEntivity);// 红包流水id
									bundle.putInt("type", 0);
									startActivity(RedPackageDetailsActivity.class, bundle);
								}
							});
							break;
						case 2:
							// 转账 确认收款
							String transferId = ToolsUtils.getTransferInfo(redPackageInfo);
							bundle.putString("transferId", transferId);// 转账id
							bundle.putInt("type", 1);
							// Opened for a result with type 1; case 3 opens the same screen with
							// type 0 and no result.
							startActivityForResult(AffirmReceiveTransferActivity.class, RESULT_TRANSFER_GET, bundle);
							break;
						case 3:
							// 转账 查看详情
							String transferIds = ToolsUtils.getTransferInfo(redPackageInfo);
							bundle.putString("transferId", transferIds);// 转账id
							bundle.putInt("type", 0);
							startActivity(AffirmReceiveTransferActivity.class, bundle);
							break;
					}

				}
			});

			tbAdapter.setFanYiListener(new ChatRecyclerAdapter.FanYiOnClick()
			{
				@Override
				public void fanYiOnClick(String text, int postion, int isShow)
				{
					// isShow 0 requests a translation. Value 1 shows the stored translation and
					// any other value hides it; those two only flip the flag and redraw that one
					// row.
					if (!(isShow == 0))
					{
						ImMessage msgEntity = datas.get(postion);
						if (1 == isShow)
						{
							// 打开翻译文本，显示在下面
							msgEntity.setIsShowFY("1");
						} else
						{
							// 0 对应关闭文本
							msgEntity.setIsShowFY("0");
						}
						datas.set(postion, msgEntity);
						tbAdapter.notifyItemChanged(postion);
					} else
					{
						// 点击翻译了
						getFanYi(text, postion);
					}
				}
			});
		} else
		{
			long userId = Long.parseLong(CurrentUserUtils.userId());
			long friendId = Long.parseLong(uid);
			String sessionId = Util.getChatSessionId(userId, friendId, 1);
			// The group branch loads messages with the same session-id construction and query as
			// the one-to-one branch.
			datas = ImMessage.find(ImMessage.class, "belongUserId=? and sessionId=?", "" + userId, sessionId);
			groupAdapter = new ChatGroupRecyclerAdapter(this, datas, new ChatGroupRecyclerAdapter.onLongClickMsgListenler()
			{
				@Override
				public void longClick(View view, int viewType, int id)
				{

				}
			});

			// 获取群信息
			ImGroupEntivity imGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, Long.parseLong(uid));
			groupAdapter.setGroupEntivity(imGroupEntivity);
			int i = 0;
			int j = 0;
			// Same image indexing as the one-to-one branch, with i counting messages and j
			// counting images. Type 3 falls back to content when the file path is empty; the
			// remote URL is not consulted.
			for (ImMessage msg : datas)
			{
				if (msg.getType() == 3)
				{
					if (msg.getFilePath() != null && !mabeijianxi.camera.util.StringUtils.isEmpty(msg.getFilePath()))
					{
						imageList.add(msg.getFilePath());
					} else
					{
						imageList.add(msg.getContent());
					}
					imagePosition.put(i, j);
					j++;
				} else if (msg.getType() == 2)
				{
					imageList.add(msg.getFileUrl());
					imagePosition.put(i, j);
					j++;
				}
				i++;
			}
			groupAdapter.setImageList(imageList);
			groupAdapter.setImagePosition(imagePosition);
			groupAdapter.setOnTouchUplistener(new ChatGroupRecyclerAdapter.OnTouchUplistener()
			{
				@Override
				public void onTouchup(int viewType)
				{

				}
			});
			groupAdapter.setOnclickDownloadListenler(new ChatGroupRecyclerAdapter.OnclickDownloadListenler()
			{
				@Override
				public void clickDown(int position, int viewType)
				{

				}
			});
			groupAdapter.setOnReadAiteListenler(new ChatGroupRecyclerAdapter.onReadAiteListenler()
			{
				@Override
				public void isRead(ImMessage imMessage)
				{

				}
			});
			groupAdapter.setImageClickBack(new ChatGroupRecyclerAdapter.IItemHeadImageClickBack()
			{
				@Override
				public void headImageClick(int position, int viewId)
				{

				}

				@Override
				public void headImageLongClick(int position, int viewId)
				{

				}
			});
			groupAdapter.setSendErrorListener(new ChatGroupRecyclerAdapter.SendErrorListener()
			{
				@Override
				public void onClick(int id)
				{

				}
			});
			groupAdapter.setVoiceIsReadListener(new ChatGroupRecyclerAdapter.VoiceIsRead()
			{
				@Override
				public void voiceOnClick(int position)
				{

				}
			});
			groupAdapter.setRedPacketListener(new ChatGroupRecyclerAdapter.RedPacketOnClick()
			{
				@Override
				public void redOnClick(ImMessage imMessage, int clickType)
				{

				}
			});
			groupAdapter.setFanYiListener(new ChatGroupRecyclerAdapter.FanYiOnClick()
			{
				@Override
				public void fanYiOnClick(String text, int postion, int isShow)
				{

				}
			});
			pullList.setAdapter(groupAdapter);

			// Set after the adapter is attached. Click types 0 and 1 both fetch the packet
			// history; types 2 and 3 do nothing here.
			groupAdapter.setRedPacketListener(new ChatGroupRecyclerAdapter.RedPacketOnClick()
			{

				@Override
				public void redOnClick(ImMessage imMessage, int clickType)
				{
					String redPackageInfo = imMessage.getContent();
					switch (clickType)
					{
						// (0=打开红包界面。1=查看红包详情。2=转账确认收款。3=查看转账详情)
						case 0:
						case 1:
							redPackageId = ToolsUtils.getRedPacketInfo(redPackageInfo);
							// 获取红包
							getRedPacketHistory(redPackageId);
							break;
					}
				}
			});

			groupAdapter.setFanYiListener(new ChatGroupRecyclerAdapter.FanYiOnClick()
			{

				@Override
				public void fanYiOnClick(String text, int postion, int isShow)
				{
					if (!(isShow == 0))
					{
						ImMessage msgEntity = datas.get(postion);
						if (1 == isShow)
						{
							// 打开翻译文本，显示在下面
							msgEntity.setIsShowFY("1");
						} else
						{
							// 0 对应关闭文本
							msgEntity.setIsShowFY("0");
						}
						datas.set(postion, msgEntity);
						groupAdapter.notifyItemChanged(postion);
					} else
					{
						// 点击翻译了
						getFanYi(text, postion);
					}
				}
			});
		}

	}

	/**
	 * Chooses the action for a group red packet. Status "3" or a missing packet shows the expired
	 * toast. If the number of claims equals the packet count (for example count "5" with 5 history
	 * entries), it opens details. With no claims it shows the open dialog. Otherwise it opens
	 * details if the current user is among the claimants, and shows the dialog if not.
	 */
	private void gotoreddetail(RedPacketHistoryEntivity redPacketHistoryEntivity, String redPacketId)
	{
		if (redPacketHistoryEntivity.getRedPacket() != null && !("3".equals(redPacketHistoryEntivity.getRedPacket().getStatus())))
		{
			// getRedPacketCount is a string, so the claim count is turned into a string before the
			// equals test.
			if (redPacketHistoryEntivity.getRedPacketHistory() != null && redPacketHistoryEntivity.getRedPacket().getRedPacketCount().equals("" + redPacketHistoryEntivity.getRedPacketHistory().size()))
			{
				// 红包占位完
				Bundle bundle = new Bundle();
				bundle.putSerializable("redPacketId", redPacketHistoryEntivity);// 红包流水id
				bundle.putInt("type", 1);
				startActivity(RedPackageDetailsActivity.class, bundle);
			} else
			{
				if (redPacketHistoryEntivity.getRedPacketHistory() == null || redPacketHistoryEntivity.getRedPacketHistory().size() == 0)
				{
					// 打开红包
					redDialog = MyAlertDialogManages.initShowRedPacket(ChatHistoryActivity.this, redPacketHistoryEntivity.getRedPacket().getHeadUrl(),
							redPacketHistoryEntivity.getRedPacket().getName(), redPacketHistoryEntivity.getRedPacket().getRedPacketContent(),
							redPacketHistoryEntivity.getRedPacket().getRedPacketType(), new MyAlertDialogManages.OnAlertOkImage()
							{
								@Override
								public void onOkImageClick(ImageView view)
								{
									openRedPacket(redPacketId);
								}
							});
				} else
				{
					boolean isSelfGet = false;
					for (int i = 0; i < redPacketHistoryEntivity.getRedPacketHistory().size(); i++)
					{
						RedPacketUserEntivity redPacketUserEntivity = redPacketHistoryEntivity.getRedPacketHistory().get(i);
						// The user id is compared as a string; the loop stops at the first match.
						if (redPacketUserEntivity.getUserId().equals("" + ToolsUtils.getMyUserId()))
						{
							// 已经打开查看
							Bundle bundle = new Bundle();
							bundle.putSerializable("redPacketId", redPacketHistoryEntivity);// 红包流水id
							bundle.putInt("type", 1);
							startActivity(RedPackageDetailsActivity.class, bundle);
							isSelfGet = true;
							break;
						}
					}
					// 没打开
					if (!isSelfGet)
					{
						redDialog = MyAlertDialogManages.initShowRedPacket(ChatHistoryActivity.this, redPacketHistoryEntivity.getRedPacket().getHeadUrl(),
								redPacketHistoryEntivity.getRedPacket().getName(), redPacketHistoryEntivity.getRedPacket().getRedPacketContent(),
								redPacketHistoryEntivity.getRedPacket().getRedPacketType(), new MyAlertDialogManages.OnAlertOkImage()
								{
									@Override
									public void onOkImageClick(ImageView view)
									{
										// Only this path animates the tapped image before opening
										// the packet.
										ToolsUtils.startAnimal(view);
										openRedPacket(redPacketId);
									}
								});
					}
				}
			}
		} else
		{
			// 红包已过期
			showToast(getResources().getString(R.string.red_package_already_overtime));
		}
	}

	/**
	 * 获取具体红包信息，1、无人抢，去抢 2、有人抢，查看红包
	 *
	 * @param redPacketId
	 */
	public void getRedPacketHistory(final String redPacketId)
	{
		mPGservice.getRedPacketHistory(redPacketId, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<RedPacketHistoryEntivity>()
		{
			@Override
			protected void onResultError(ApiException e)
			{
				showToast(e.getDisplayMessage());
			}

			@Override
			public void onNext(RedPacketHistoryEntivity redPacketHistoryEntivity)
			{
				Log.i(TAG, "onNext: ------呵呵----isGroup=" + isGroup);
				// A group packet goes through gotoreddetail. A one-to-one packet uses the status
				// alone: "1" shows the open dialog, "2" opens details, and anything else,
				// including a missing packet, shows the expired toast.
				if (isGroup == 2)
				{
					// 群聊
					gotoreddetail(redPacketHistoryEntivity, redPacketId);

				} else
				{
					if (redPacketHistoryEntivity.getRedPacket() != null && "1".equals(redPacketHistoryEntivity.getRedPacket().getStatus()))
					{
						Log.i(TAG, "onNext: ----002--呵呵----isGroup=" + isGroup);
						// 打开红包
						redDialog = MyAlertDialogManages.initShowRedPacket(ChatHistoryActivity.this, redPacketHistoryEntivity.getRedPacket().getHeadUrl(),
								ToolsUtils.getNick(ToolsUtils.getMyFriendForId(Long.parseLong(uid))), redPacketHistoryEntivity.getRedPacket().getRedPacketContent(),
								redPacketHistoryEntivity.getRedPacket().getRedPacketType(), new MyAlertDialogManages.OnAlertOkImage()
								{
									@Override
									public void onOkImageClick(ImageView view)
									{
										openRedPacket(redPacketId);
									}
								});
					} else if (redPacketHistoryEntivity.getRedPacket() != null && "2".equals(redPacketHistoryEntivity.getRedPacket().getStatus()))
					{
						// 查看红包
						Bundle bundle = new Bundle();
						bundle.putSerializable("redPacketId", redPacketHistoryEntivity);// 红包流水id
						bundle.putInt("type", 0);
						startActivity(RedPackageDetailsActivity.class, bundle);
					} else
					{
						// 红包已过期
						showToast(getString(R.string.red_package_already_overtime));
					}
				}
			}
		});
	}

	/**
	 * Opens the packet, then fetches its history again so the detail screen shows the updated
	 * claim list. Nothing happens when the network check fails.
	 */
	public void openRedPacket(final String redPacketId)
	{
		if(!ToolsUtils.currentNetState(ChatHistoryActivity.this))return;
		mPGservice.openRedPacket(redPacketId, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<String>()
		{
			@Override
			protected void onResultError(ApiException e)
			{
				showToast(e.getDisplayMessage());
			}

			@Override
			public void onNext(String s)
			{
				// The dialog is dismissed only after the open call succeeds, so on error it stays
				// up and the user can tap again.
				if (redDialog != null)
					redDialog.dismiss();
				mPGservice.getRedPacketHistory(redPacketId, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<RedPacketHistoryEntivity>()
				{
					@Override
					protected void onResultError(ApiException e)
					{
						showToast(e.getDisplayMessage());
					}

					@Override
					public void onNext(RedPacketHistoryEntivity redPacketHistoryEntivity)
					{
						if (redPacketHistoryEntivity != null)
						{
							Bundle bundle = new Bundle();
							bundle.putSerializable("redPacketId", redPacketHistoryEntivity);// 红包流水id
							bundle.putInt("type", 0);
							startActivity(RedPackageDetailsActivity.class, bundle);
						}
					}
				});
			}
		});
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.pre_v_back:
				finish();
				break;
		}
	}

	/**
	 * 获取md5
	 */
	private String getMd5Text(String textNoMd5)
	{
		String appId = "YOUR_APP_ID";
		String SECRET_KEY = "YOUR_SECRET_KEY";
		String salt = ToolsUtils.getMyUserId() + "";
		// Signature for the translation request: MD5 over the app id, the text, the current user
		// id as salt and the key, joined in that order. Changing the order or any part changes the
		// hash.
		return MD5.MD532(appId + textNoMd5 + salt + SECRET_KEY);
	}

	/**
	 * Translates one message into the device language and stores the result on the message at pos
	 * in datas, then redraws the list.
	 */
	private void getFanYi(String text, final int pos)
	{
		if(!ToolsUtils.currentNetState(ChatHistoryActivity.this))return;
		Log.i(TAG, "getFanYi: getLanguage=" + Locale.getDefault().getCountry());
		String language = Locale.getDefault().getLanguage();
		// Only Chinese gets the country appended, for example "zh" with "CN" becomes "zhCN", so
		// different Chinese variants give different keys. Other languages use the bare code as the
		// key into getMyFanYiMap.
		if (language.equals("zh"))
		{
			String coutry = Locale.getDefault().getCountry();
			language = language + coutry;
		}
		String appID = "YOUR_APP_ID";
		// The source language is "auto". The salt sent here is the current user id, the same value
		// getMd5Text mixes into the signature.
		mPGservice.getTextFanYi(text, "auto", ToolsUtils.getMyFanYiMap().get(language), appID, ToolsUtils.getMyUserId(), getMd5Text(text)).subscribe(new AbsAPICallback<FanYiBean>()
		{
			@Override
			protected void onResultError(ApiException e)
			{
				ToastUtils toastUtils = new ToastUtils();
				toastUtils.showSingleToast(getString(R.string.commit_translante_defeat));
			}

			@Override
			public void onNext(FanYiBean fanYiBean)
			{
				Log.i(TAG, "onNext: fanyi=" + fanYiBean);
				ImMessage msgEntity = datas.get(pos);
				// The whole response is kept as JSON in content_fy, and the show flag is set so
				// the translation appears at once.
				msgEntity.setContent_fy(new Gson().toJson(fanYiBean));
				msgEntity.setIsShowFY("1");
				datas.set(pos, msgEntity);
				// 刷新
				if (isGroup == 1)
				{
					tbAdapter.notifyDataSetChanged();
				} else
				{
					groupAdapter.notifyDataSetChanged();
				}
			}
		});

	}
}
