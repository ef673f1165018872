package vip.songzi.chat.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.ActivityUtil;
import com.yuyh.library.utils.toast.ToastUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.ChatGroupOwnerRecyclerAdapter;
import vip.songzi.chat.uis.adapters.ChatGroupRecyclerAdapter;
import vip.songzi.chat.uis.beans.GroupSigninBean;
import vip.songzi.chat.utils.IMMessageToJson;
import vip.songzi.chat.utils.ToolsUtils;

public class ChatGroupActivity extends ChatGroupBaseActivity implements ChatGroupRecyclerAdapter.IItemHeadImageClickBack, TextWatcher, View.OnLayoutChangeListener {

    private PGService mPgService;
    /**
     * 群聊
     */
    private ChatGroupRecyclerAdapter tbAdapter;
    //群主消息
    private ChatGroupOwnerRecyclerAdapter chatGroupOwnerRecyclerAdapter;
    /**
     * Messages from the group creator, shown in the owner panel when isShowTop is true.
     */
    private List<ImMessage> ownerMessage = new ArrayList<>();
    //是否显示群主消息
    private boolean isShowTop = false;
    private UserEntivity userEntivity;
    private long id;
    TextView slide_SignIn;

    RelativeLayout rl_top;
    RelativeLayout rl_down;
    LinearLayout ll_all_bg;
    /**
     * Messages currently selected in multi-select mode, used for more, collect, delete and
     * forward.
     */
    private List<ImMessage> addMessage = new ArrayList<>();

    LinearLayout linear_bottom_kl;
    TextView txt_kl_content;
    /**
     * The loops in onClick declare their own i, which hides this field.
     */
    int i = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                ActivityUtil.closeSoftKeyboard(this);
                finish();
                break;
            case R.id.right1://加密
                if (mGroupEntivity != null) {
                    // Only role 1 may toggle burn mode. isBurn "1" means it is on and can be
                    // closed, "2" allows no action, and any other value means it is off and can be
                    // opened.
                    final int groupRole = ToolsUtils.getGroupRole("" + this.destid);
                    if (TextUtils.equals("1", mGroupEntivity.getIsBurn())) {
                        //已经在燃烧模式中
                        if (1 == groupRole) {
                            closeBurn();
                        }
                    } else if (TextUtils.equals("2", mGroupEntivity.getIsBurn())) {
                        //什么都不能操作
                    } else {//没有开启燃烧模式
                        if (1 == groupRole) {
                            openBurn();
                        }
                    }
                }
                break;
            case R.id.right:
                Bundle bundle = new Bundle();
                bundle.putSerializable("groupSeri", mGroupEntivity);
                bundle.putLong("groupid", destid);
                startActivity(ChatGroupMgrActivity.class, bundle);
                break;
            case R.id.level_ok:
                // This local lookup shadows the mGroupEntivity field. Only the group creator goes
                // on to the level selection screen; anyone else simply closes this screen.
                ImGroupEntivity mGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, destid);
                // The creator id is turned into a string so it can be compared with the string
                // user id.
                if (("" + mGroupEntivity.getCreaterId()).equals(ToolsUtils.getMyUserId())) {
                    GroupLevelSelectActivity.start(this, "" + destid, 1);
                } else {
                    finish();
                }
                break;
            case R.id.level_clean:
                finish();
                break;
            case R.id.slide_SignIn:
                memberSign();
                break;
            case R.id.iv_group_yc:
                // Hiding the panel clears isShowTop, so addOwnerTop stops appending owner
                // messages.
                isShowTop = false;
                rl_top.setVisibility(View.GONE);
                rl_down.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_down:
                isShowTop = true;
                // The owner panel is filled before it becomes visible. isShowTop is set first so
                // that addOwnerTop starts collecting new messages.
                initOwnerTop();
                rl_top.setVisibility(View.VISIBLE);
                rl_down.setVisibility(View.GONE);
                break;
            case R.id.relative_audiovideo: //发起音频视频
                getAdVdInfo("" + destid, true);
                break;
            case R.id.ll_message_more:
                // Every batch action needs at least one selected message; with an empty selection
                // a prompt is shown instead.
                if (addMessage != null && addMessage.size() > 0) {
                    showMore();
                } else {
                    showToast(getString(R.string.please_select_message));
                }
                break;
            case R.id.ll_message_collow:
                if (addMessage != null && addMessage.size() > 0) {
                    // The loop index is passed along with each message.
                    for (int i = 0; i < addMessage.size(); i++) {
                        choiceCollection(addMessage.get(i), i);
                    }
                } else {
                    showToast(getString(R.string.please_select_message));
                }
                break;
            case R.id.ll_message_delete:
                // The selected ids are joined with commas, for example "a,b,c", and sent to
                // delMessage in a single call.
                String msgIds = "";
                if (addMessage != null && addMessage.size() > 0) {
                    for (int i = 0; i < addMessage.size(); i++) {
                        if (msgIds != null && !TextUtils.isEmpty(msgIds)) {
                            msgIds = msgIds + "," + addMessage.get(i).getMsgId();
                        } else {
                            msgIds = addMessage.get(i).getMsgId();
                        }
                        ImMessage im = null;
                        List<ImMessage> datalist = ImMessage.find(ImMessage.class, "msg_id=?", addMessage.get(i).getMsgId());
                        if (datalist != null && datalist.size() > 0) {
                            im = datalist.get(0);
                            im.save();
                            im.delete();
                        }
                        for (int j = 0; j < tblist.size(); j++) {
                            if (tblist.get(j).getMsgId().equals(addMessage.get(i).getMsgId())) {
                                tblist.remove(j);
                            }
                        }
                    }
                    // The adapter refresh is guarded so that a failure while redrawing does not
                    // stop the server delete and the exit from selection mode.
                    try {
                        tbAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    delMessage(msgIds);
                    // Leaves multi-select mode after the local removal and the server delete
                    // request.
                    recoveryInterface();
                } else {
                    showToast(getString(R.string.please_select_message));
                }
                break;
            case R.id.ll_message_forward:
                if (addMessage != null && addMessage.size() > 0) {
                    Intent intent = new Intent(this, SelecteLocalFriendActivity.class);
                    // The target screen receives both an int "tag" and a string "tags" with the
                    // same value 15.
                    intent.putExtra("tag", 15);
                    intent.putExtra("tags", "15");
                    intent.putExtra("msgData", (Serializable) addMessage);
                    // Request code 111 identifies the forward result. The selection is emptied
                    // once the friend picker has been launched with it.
                    startActivityForResult(intent, 111);
                    addMessage.clear();
                } else {
                    showToast(getString(R.string.please_select_message));
                }
                break;
            case R.id.cancel://收回
                recoveryInterface();
                break;
            case R.id.linear_bottom_kl:
                String content = txt_kl_content.getText().toString();
                // Only non-empty text is copied into the input box. The bar is hidden in every
                // case.
                if (content != null && !"".equals(content)) {
                    mEditTextContent.setText(content);
                }
                linear_bottom_kl.setVisibility(View.GONE);
                break;
        }
    }

    private void openBurn() {
        mPgService.openBurn(ToolsUtils.getMyUserId(), "" + destid).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException e) {
                ToastUtils mToastUtils = new ToastUtils();
                mToastUtils.showSingleToast(getString(R.string.commit_translante_defeat));
            }

            @Override
            public void onNext(ValidateEntivity loginEntivityBaseResultEntity) {
                // On success the friend record for destid is marked burn "1", the background turns
                // blue_pass, and the mode notice is sent.
                showToast("开启加密焚毁模式成功！");
                //改变状态
                ImFriendEntivity ime = ImFriendEntivity.findById(ImFriendEntivity.class, destid);
                ime.setChatBurn("1");
                ime.save();
                ll_all_bg.setBackgroundColor(getResources().getColor(R.color.blue_pass));

                //1-groupid-userid-时间戳
                ImMessage tbub = ToolsUtils.getTbub(1, 1, 0, 41, "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 2, destid, "{  \"isBurningModeOpen\" : 1}", 106, System.currentTimeMillis(), System.currentTimeMillis(), 0, "", fromid + "_" + destid, 0, userEntivity.getHeadUrl());
                tblist.add(tbub);
                IMMessageToJson.ImMessageToMessageEntivity(tbub, 1);
                // The notice is added to the local list, converted, then pushed over the socket so
                // other members see the mode change.
                socketSend(tbub, null, 0, 0);
            }
        });
    }

    private void closeBurn() {
        mPgService.closeBurn(ToolsUtils.getMyUserId(), "" + destid).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException e) {
                ToastUtils mToastUtils = new ToastUtils();
                mToastUtils.showSingleToast(getString(R.string.commit_translante_defeat));
            }

            @Override
            public void onNext(ValidateEntivity loginEntivityBaseResultEntity) {
                // On success the record is marked burn "0", the background returns to white, and
                // the close notice is sent.
                showToast("关闭加密焚毁模式成功！");
                //改变状态，改变颜色
                ImFriendEntivity ime = ImFriendEntivity.findById(ImFriendEntivity.class, destid);
                ime.setChatBurn("0");
                ime.save();
                ll_all_bg.setBackgroundColor(getResources().getColor(R.color.white));
                // Same layout as the open notice but with prefix "2-" and type 107, marking burn
                // mode being closed.
                ImMessage tbub = ToolsUtils.getTbub(1, 1, 0, 41, "2-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 2, destid, "\"{\n" +
                        "  \"isBurningModeOpen\" : \"0\"\n" +
                        "}\"", 107, System.currentTimeMillis(), System.currentTimeMillis(), 0, "", fromid + "_" + destid, 0, userEntivity.getHeadUrl());
                tblist.add(tbub);
                IMMessageToJson.ImMessageToMessageEntivity(tbub, 1);
                socketSend(tbub, null, 0, 0, false);
            }
        });
    }

    private void memberSign() {
        // The progress dialog is dismissed in both the success and the error callbacks.
        showProgress("", false);
        // Signs the current user in to group id, using the shared service instance rather than
        // mPgService.
        PGService.getInstance().memberSign(ToolsUtils.getMyUserId(), id + "").subscribe(new AbsAPICallback<ValidateEntivity>() {
            //正确返回
            @Override
            public void onNext(ValidateEntivity loginEntivityBaseResultEntity) {

                // Only the first unsigned sign-in row for this group is marked signed. The sign-in
                // button is hidden and success is shown even when no local row matches.
                List<GroupSigninBean> groupSignInBeans = GroupSigninBean.find(GroupSigninBean.class, "groupid=? and is_sign=?", id + "", 0 + "");
                Log.i("wgd_group", "run: ================001==========");

                if (groupSignInBeans != null && groupSignInBeans.size() > 0) {
                    GroupSigninBean groupSignInBean = groupSignInBeans.get(0);
                    groupSignInBean.setIsSign(1);
                    groupSignInBean.save();
                }
                slide_SignIn.setVisibility(View.GONE);
                showToast("签到成功！");
                hideProgress();
            }

            //错误返回
            @Override
            protected void onResultError(ApiException e) {
                Log.i("wgd_jp", "onResultError: ===========001=========");
                // The error body is parsed as JSON whose "data" field is itself a JSON string
                // carrying "info", the text shown to the user. Any parse failure is only logged,
                // and the progress indicator is hidden either way.
                try {
                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(com.alibaba.fastjson.JSONObject.parseObject(e.getDisplayMessage()).getString("data"));
                    String info = jsonObject.getString("info");
                    showToast(info);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                hideProgress();
            }
        });
    }

    /**
     * 添加群主消息
     *
     * @param tbub 消息
     */
    private void addOwnerTop(ImMessage tbub) {
        // Owner messages are collected only while the owner panel is showing. Messages that arrive
        // while it is hidden are not added here.
        if (isShowTop) {
            try {
                // A message counts as the owner's when either its sender or its destination equals
                // the group creator id.
                if (TextUtils.equals("" + tbub.getFromid(), "" + mGroupEntivity.getCreaterId())) {
                    ownerMessage.add(tbub);
                    // Type 3 messages also add their file URL to the panel's image list, so the
                    // owner adapter can page through images.
                    if (tbub.getMessageType() == 3) {
                        imageList2.add(tbub.getFileUrl());
                        imagePosition2.put(ownerMessage.size() - 1, imageList.size() - 1);
                    }
                    // The adapter receives the image list and positions again before refreshing,
                    // so both stay in step with ownerMessage.
                    chatGroupOwnerRecyclerAdapter.setImageList(imageList2);
                    chatGroupOwnerRecyclerAdapter.setImagePosition(imagePosition2);
                    chatGroupOwnerRecyclerAdapter.notifyDataSetChanged();
                } else if (TextUtils.equals("" + tbub.getDestid(), "" + mGroupEntivity.getCreaterId())) {
                    ownerMessage.add(tbub);

                    if (tbub.getMessageType() == 3) {
                        imageList2.add(tbub.getFileUrl());
                        imagePosition2.put(ownerMessage.size() - 1, imageList.size() - 1);
                    }
                    chatGroupOwnerRecyclerAdapter.setImageList(imageList2);
                    chatGroupOwnerRecyclerAdapter.setImagePosition(imagePosition2);
                    chatGroupOwnerRecyclerAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
