package vip.songzi.chat.publicCode;

import android.animation.AnimatorSet;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import com.google.gson.Gson;
import com.yuyh.library.utils.ThreadManager;

import io.socket.client.Ack;
import io.socket.client.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import mabeijianxi.camera.util.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.ReadedEntity;
import vip.songzi.chat.entities.RedPacketEntivity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.model.WithdrawEntity;
import vip.songzi.chat.uis.adapters.ChatRecyclerAdapter;
import vip.songzi.chat.uis.widgets.AudioRecordButton;
import vip.songzi.chat.uis.widgets.pulltorefresh.WrapContentLinearLayoutManager;
import vip.songzi.chat.utils.IMMessageToJson;
import vip.songzi.chat.utils.ImMessageReceiveUtil;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.view.PullToRefreshListener;
import vip.songzi.chat.view.PullToRefreshRecyclerView;

public class ChatPublicActivity extends ChatBasePublicActivity implements TextWatcher, View.OnLayoutChangeListener,
		PullToRefreshListener, AudioRecordButton.AudioFinishRecorderListener {

	int i;

	private List<ImMessage> mRedMessages = new ArrayList<>();
	private ImMessage mredPacketImMessage;

	private String sendmsgId;
	private AnimatorSet set;
	private PullToRefreshRecyclerView myList;
	boolean sendStateNo;
	private static Socket mSocket;
	private UserEntivity userEntivity;
	private static int visibPosition;// 第一个可见的条目位置
	private static int firstTag=-1;
	private static View v;
	private static WrapContentLinearLayoutManager wcLinearLayoutManger;

	private static int tbsizes;
	private ChatRecyclerAdapter tbAdapter;

	private int screenHeight;

	private SendMessageHandler sendMessageHandler;

	/**
	 * Loads one page of history for this conversation and puts it in front of tblist, so older
	 * pages always sit above the messages already shown.
	 */
	private void loadIMmessage() {
		isDown = true;
		if (pagelist != null) {
			pagelist.clear();
		}
		String[] arrayOfString = new String[1];
		arrayOfString[0] = fromid + "_____" + destid;
		// The limit clause is "offset,count". For example, page 2 with number 20 gives "40,20",
		// rows 40 to 59 in ascending send time.
		pagelist = ImMessage.find(ImMessage.class, "uniqueness=? ", arrayOfString, null, "send_time asc",
				page * number + "," + number);
		// position keeps the page size so the caller can tell how many rows were added at the top.
		position = pagelist.size();
		Log.i("info", "size==加载数据==" + position + "");
		if (pagelist.size() != 0) {
			// Older rows first, then the current list. Rebuilding tblist this way keeps the whole
			// list in send-time order.
			pagelist.addAll(tblist);
			tblist.size();
			tblist.clear();
			tblist.addAll(pagelist);
			tbsizes = tblist.size();
			if (imageList != null) {
				imageList.clear();
			}
			if (imagePosition != null) {
				imagePosition.clear();
			}
			// num is the index in the list and approNum the index in imageList. imagePosition maps
			// one to the other so the image viewer can open at the tapped picture.
			int num = 0;
			int approNum = 0;
			for (ImMessage message : pagelist) {
				// 聊天消息体
				if (message.getType() == 3) {
					if (message.getFilePath() != null && !StringUtils.isEmpty(message.getFilePath())) {
						imageList.add(message.getFilePath());
					} else {
						imageList.add(message.getContent());
					}
					imagePosition.put(num, approNum);
					approNum++;
				} else if (message.getType() == 2) {
					imageList.add(message.getFileUrl());
					imagePosition.put(num, approNum);
					approNum++;
				}
				num++;
			}
			tbAdapter.setImageList(imageList);
			tbAdapter.setImagePosition(imagePosition);
			// Records the first visible row and its view before the adapter refresh, so the scroll
			// position can be kept when older rows are added above.
			if (ChatPublicActivity.wcLinearLayoutManger != null) {
				ChatPublicActivity.visibPosition = ChatPublicActivity.wcLinearLayoutManger.findFirstVisibleItemPosition();
				ChatPublicActivity.v = myList.getChildAt(ChatPublicActivity.visibPosition);
			}
			Log.i("wgd0404", "loadIMmessage: ==================fromid============" + fromid);
			Log.i("wgd0404", "loadIMmessage: ==================destid============" + destid);
			// Read receipts stored for this conversation are applied to both the database row and
			// the in-memory copy. Each matched receipt is then deleted so it is applied only once.
			List<ReadedEntity> readList = ReadedEntity.find(ReadedEntity.class, "uniqueness = ?",
					fromid + "_____" + destid);
			if (readList.size() > 0) {
				for (int i = 0; i < readList.size(); i++) {
					for (int j = 0; j < tblist.size(); j++) {
						if (readList.get(i).getMsgid().equals(tblist.get(j).getMsgId())) {
							List<ImMessage> mReadMessages = ImMessage.find(ImMessage.class, "msg_id =?",
									tblist.get(j).getMsgId());
							if (mReadMessages.size() > 0) {
								mReadMessages.get(0).setRead(true);
								mReadMessages.get(0).setSendState(1);
								mReadMessages.get(0).save();
							}
							tblist.get(j).setRead(true);
							tblist.get(j).setSendState(1);
							readList.get(i).delete();
						}
					}
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							Log.i("wgd0201", "run: ================tblist.size()=========="+tblist.size());
							tbAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
			}

			Log.i("wgd0201", "size==加载数据==");
			updateReadShow(false);
			if (tblist != null && tblist.size() > 0) {
				for (int i = tblist.size() - 1; i > 0; i--) {
					if (isReceiveMsg(tblist.get(i))) {
						saveFriendInfo(tblist.get(i));
					}
				}
			}
			// 273 is a SendMessageHandler code; the handler decides what it does.
			sendMessageHandler.sendEmptyMessage(273);
			// 控制刷新
			if (page == 0) {
				pullList.refreshComplete();
				pullList.setPullGone();
				myList.setPullRefreshEnabled(false);
			} else {
				pullList.setPull();
				myList.setPullRefreshEnabled(true);
				page--;
			}
		} else {
			if (page == 0) {
				pullList.refreshComplete();
				pullList.setPullGone();
				myList.setPullRefreshEnabled(false);
			}
		}

		hideProgress();
	}

	/**
	 * 是否是收到的 消息
	 */
	private boolean isReceiveMsg(ImMessage message) {
		if (message != null && (message.getType() == 0
				|| message.getType() == 2 || message.getType() == 4
				|| message.getType() == 6 || message.getType() == 10
				|| message.getType() == 11 || message.getType() == 16
				|| message.getType() == 18 || message.getType() == 20
				|| message.getType() == 22
				|| message.getType() == 23
				|| message.getType() == 26
				|| message.getType() == 28
				|| message.getType() == 29
				|| message.getType() == 34
				|| message.getType() == 36)) {
			return true;
		}
		return false;
	}

	/**
	 * 刷新阅读状态 UI显示一次刷新
	 */
	private void updateReadShow(final boolean isRefreshing) {
		ToolsUtils.isUpdateRead = destid;
		try {
			ThreadManager.getIO().execute(new Runnable() {
				@Override
				public void run() {
					if (tblist != null && tblist.size() > 0) {
						try {
							boolean tempIsRead = false;
							int listSize = tblist.size() - 1;
							int updateStart = -1;
							int updateLast = -1;
							int num = 0;
							// Walks from the newest message to the oldest. Once a read message is
							// found, every older unread message is marked read and sent, in memory
							// and in the database.
							for (int i = listSize; i >= 0; i--) {
								if (tblist.get(i).isRead()) {
									if (updateStart == -1) {
										updateStart = i;
									}
								}
								if (tempIsRead) {
									if (!tblist.get(i).isRead()) {

										ImMessage message = tblist.get(i);
										message.setRead(true);
										message.setSendState(1);
										tblist.set(i, message);
										List<ImMessage> list = ImMessage.find(ImMessage.class, "msg_id=?",
												tblist.get(i).getMsgId());
										if (list != null && list.size() > 0) {
											message = list.get(0);
											message.setRead(true);
											message.setSendState(1);
											message.save();
										}
										updateLast = i;
									}
								} else {
									tempIsRead = tblist.get(i).isRead();
								}
							}
							if (-1 != updateLast) {
								try {
									// The changed range runs from updateLast, the oldest row
									// updated, to the end of the list. Example: size 30,
									// updateLast 12 gives 18 rows from index 12.
									if (updateStart <= updateLast) {
										num = tblist.size() - updateLast;
									}
									final int stt = updateLast;
									final int msum = num;
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// The UI is notified only when the caller asked for a
											// refresh; loadIMmessage passes false and refreshes
											// the adapter itself.
											if (tbAdapter != null && isRefreshing)
												tbAdapter.notifyItemRangeChanged(stt, msum);
										}
									});
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					ToolsUtils.isUpdateRead = 0;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Shows the send button only while there is text; otherwise the extra-panel icon is shown.
		if (s.length() > 0) {
			mess_iv.setVisibility(View.GONE);
			sendBtn.setVisibility(View.VISIBLE);
		} else {
			mess_iv.setVisibility(View.VISIBLE);
			sendBtn.setVisibility(View.GONE);
		}

	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
			int oldBottom) {
		// 现在认为只要控件将Activity向上推的高度超过了1/4屏幕高，就认为软键盘弹起

		if ((screenHeight / 4 < (screenHeight - bottom) || bqmmKeyboard.getVisibility() == View.VISIBLE
				|| tbbv.getVisibility() == View.VISIBLE) && tblist.size() > 0 && firstTag!=-1) {
			myList.smoothScrollToPosition(tblist.size());
		}

	}

	@Override
	public void onRefresh() {
		pulltoLoadmore();
	}

	@Override
	public void onFinished(float seconds, String filePath) {
		sendVoice(seconds, filePath);
	}

	@Override
	public void onStart() {
		// Any voice clip still playing is stopped before the activity becomes visible again.
		tbAdapter.stopPlayVoice();
		super.onStart();
	}

	@Override
	protected void sendMessage() {
		String content = mEditTextContent.getText().toString();
		if (content == null || content.equals(""))
			return;
		else {
			mEditTextContent.setText("");
			// 展示消息到listview
			setSocket();
			sendMessageHandler.sendEmptyMessage(256);
			ImMessage tbub = ToolsUtils.getTbub(1, 1, 0, 1,
					UUID.randomUUID().toString(), Long.parseLong(fromid), 5, destid, content.toString(),
					2, System.currentTimeMillis(), System.currentTimeMillis(), 0, null,
					fromid + "_____" + destid, 0, userEntivity.getHeadUrl());
			// The message is added to the list and the handler is notified before the socket send,
			// so it shows at once with its sending state.
			tblist.add(tbub);
			sendMessageHandler.sendEmptyMessage(4368);
			socketSend(tbub, null, 0, 0);
			// 打開口令紅包
			openklRed(content);
			return;
		}
	}

	private void openklRed(String content) {
		// 打開口令紅包
		if (mredPacketImMessage != null) {
			try {
				RedPacketEntivity entiviy = ToolsUtils.getRedPacket(mredPacketImMessage.getContent());
				if (entiviy != null && content.equals(entiviy.getCommand())) {
					openRedPacket(entiviy.getRedPacketId() + "");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// 打开当前聊天室中的口令红包
			if (mRedMessages != null && mRedMessages.size() > 0) {
				try {
					RedPacketEntivity entiviy;
					for (ImMessage redmsg : mRedMessages) {
						if (redmsg != null) {
							entiviy = ToolsUtils.getRedPacket(redmsg.getContent());
							if (entiviy != null && content.equals(entiviy.getCommand())) {
								openRedPacket(entiviy.getRedPacketId() + "");
								return;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void withdrawMsg(long deleId) {
		setSocket();
		WithdrawEntity entiviy = new WithdrawEntity();
		// The withdraw notice carries sendmsgId as the message id and is sent as type 32.
		entiviy.setMsgid(sendmsgId);
		String msgCont = new Gson().toJson(entiviy);
		ImMessage tbub = ToolsUtils.getTbub(1, 1, 0, 17,
				UUID.randomUUID().toString(), Long.parseLong(fromid), 5, destid, msgCont, 32,
				System.currentTimeMillis(), System.currentTimeMillis(), 0, null, fromid + "_____" + destid, 0,
				userEntivity.getHeadUrl());
		ImMessage removeMessage = ImMessage.findById(ImMessage.class, deleId);
		// The local row is deleted first. Only the first list entry with the same msgId is
		// removed, then the notice is appended in its place at the end.
		removeMessage.delete();
		for (int i = 0; i < tblist.size(); i++) {
			ImMessage recMessage = tblist.get(i);
			if (removeMessage.getMsgId().equals(recMessage.getMsgId())) {
				tblist.remove(i);
				break;
			}
		}
		tblist.add(tbub);
		sendMessageHandler.sendEmptyMessage(4368);
		socketSend(tbub, null, 0, 0);
	}

	private void sendSocketNoSave(ImMessage tbub) {
		if (tbub != null) {
			ThreadManager.getIO().execute(new Runnable() {
				@Override
				public void run() {
					sendStateNo = false;
					int index = 0;
					// The emit happens only on the first pass; on the second pass the loop returns
					// at once. The three-second sleep follows the emit.
					while (sendStateNo == false && index < 2) {
						if (index == 1) {
							return;
						}
						index++;
						mSocket = App.socket;
						if (mSocket != null && mSocket.connected()) {
							mSocket.emit("chat", IMMessageToJson.changeJSONObject(tbub), new Ack() {
								@Override
								public void call(Object... args) {
									String result = args[0].toString();
									try {
										JSONObject jo = new JSONObject(result);
										// Code 1 means the reply carries offline messages under
										// data.messages as a JSON string.
										if (1 == (jo.getInt("code"))) {
											JSONArray data = new JSONArray(jo.getJSONObject("data").getString("messages"));
											ImMessage tbub = null;
											if (data.length() > 0) {
												// More than 50 offline messages shows a blocking
												// progress dialog while they are saved.
												if (data.length() > 50) {
													// 需要拉取的离线消息数量大于50
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															// 显示数据加载进度
															showProgress("正在加载离线消息......", false);
														}
													});
												}
												for (int i = 0; i < data.length(); i++) {
													tbub = IMMessageToJson.jsonToImMessage(data.getString(i));
													// From and dest are swapped before saving so the
													// stored row is seen from this side of the chat.
													long mFromId = tbub.getFromid();
													tbub.setFromid(tbub.getDestid());
													tbub.setDestid(mFromId);
													tbub = ImMessageReceiveUtil.changeMessageType(tbub);
													tbub.save();
													// Each saved message is acknowledged to the server
													// with a type 1003 message that carries its msgId.
													sendSocketNoSave1003(tbub.getMsgId());
												}
												try {
													Thread.sleep(1000);
												} catch (InterruptedException e1) {
													e1.printStackTrace();
												}
												// After a one-second pause the list is cleared and
												// reloaded from the last page, so the saved offline
												// rows show up.
												tblist.clear();
												page = (int) getPages(number);
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														loadRecords();
													}
												});
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
										Log.i("wgd0610", "call: =============0001===========");
									}
									// Set whether or not parsing succeeded, so the loop treats any
									// reply as an answer.
									sendStateNo = true;
								}
							});
						}
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}

	private void sendSocketNoSave1003(String msgId) {
		// The id is built from destid, fromid and the current time, and the content is the msgId
		// being acknowledged. A failed emit is not retried.
		ImMessage tbub = ToolsUtils.getTbub(1, 1, 0, 1,
				"1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(),
				Long.parseLong(fromid), 1, destid, msgId, 1003, System.currentTimeMillis(),
				System.currentTimeMillis(), 0, "", fromid + "_" + destid, 0, "");
		mSocket = App.socket;
		if (mSocket != null && mSocket.connected()) {
			mSocket.emit("chat", IMMessageToJson.changeJSONObject(tbub), new Ack() {
				@Override
				public void call(Object... args) {
					String result = args[0].toString();
				}
			});
		}
	}

	/**
	 * This overload always passes true as the last argument.
	 */
	public void socketSend(ImMessage imMessage, String toName, double amount, double deductPoints) {
		socketSend(imMessage, toName, amount, deductPoints, true);
	}
}
