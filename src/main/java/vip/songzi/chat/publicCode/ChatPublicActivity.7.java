package vip.songzi.chat.publicCode;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.luck.picture.lib.tools.ScreenUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.ActivityUtil;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.toast.ToastUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.FileMsgEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.MsgEntity;
import vip.songzi.chat.entities.VedioEntity;
import vip.songzi.chat.entities.model.LocationEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.activities.MyWebViewManageActivity;
import vip.songzi.chat.uis.activities.SelecteLocalFriendActivity;
import vip.songzi.chat.uis.adapters.PublicMenuAdapter;
import vip.songzi.chat.uis.adapters.PublicMenuChildrenAdapter;
import vip.songzi.chat.uis.beans.BGchat;
import vip.songzi.chat.uis.beans.BGsetAll;
import vip.songzi.chat.uis.beans.FriendmpBean;
import vip.songzi.chat.uis.beans.PublicChildrenMenuBean;
import vip.songzi.chat.uis.beans.PublicCodeBean;
import vip.songzi.chat.uis.beans.PublicFunctionMenuBean;
import vip.songzi.chat.uis.beans.PublicInfoBean;
import vip.songzi.chat.uis.widgets.AudioRecordButton;
import vip.songzi.chat.uis.widgets.pulltorefresh.base.PullToRefreshView;
import vip.songzi.chat.utils.ContentUtils;
import vip.songzi.chat.utils.MyDialog;
import vip.songzi.chat.utils.PlayerManager;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.view.PullToRefreshListener;
import vip.songzi.chat.view.PullToRefreshRecyclerView;

public class ChatPublicActivity extends ChatBasePublicActivity implements TextWatcher, View.OnLayoutChangeListener, PullToRefreshListener, AudioRecordButton.AudioFinishRecorderListener {
    public boolean isspeakerphone;
    private PullToRefreshRecyclerView myList;
    ImageView imageView_bg;
    LinearLayout linear_bottom_kl;
    TextView txt_kl_content;

    private RelativeLayout relative;
    private int screenHeight;
    private PlayerManager playerManager;

    private List<ImMessage> addMessage = new ArrayList<>();

    private PopupWindow mPopWindow;

    int i;

    private void setChatBG() {
        if (imageView_bg == null) {
            return;
        }
        try {
            // The per-chat background is looked up by the current user and the session key "1_"
            // plus destid; when no row exists, or its path is empty, the user's global background
            // applies instead.
            List<BGchat> bgList = BGchat.find(BGchat.class, "creatid=? and sessionid=?",
                    ToolsUtils.getMyUserId(), "1_" + destid);
            if (bgList != null && bgList.size() > 0) {
                BGchat bgchat = bgList.get(0);
                if ("".equals(bgchat.getBgchat())) {
                    setChatBGAll();
                } else if ("默认".equals(bgchat.getBgchat())) {
                    try {
                        imageView_bg.setImageDrawable(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    imageView_bg.setBackgroundColor(getResources().getColor(R.color.background));
                } else {
                    GlideUtils.loadImageNull(this, bgchat.getBgchat(), imageView_bg);
                }
            } else {
                setChatBGAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to the plain background colour when the user has no global background row or its
     * path is empty.
     */
    private void setChatBGAll() {
        if (imageView_bg == null) {
            return;
        }
        try {
            List<BGsetAll> list = BGsetAll.find(BGsetAll.class, "creatid=?", ToolsUtils.getMyUserId());
            if (list != null && list.size() > 0) {
                BGsetAll bgsetAll = list.get(0);
                if ("".equals(bgsetAll.getBgpath())) {
                    imageView_bg.setBackgroundColor(getResources().getColor(R.color.background));
                } else {
                    GlideUtils.loadImageNull(this, bgsetAll.getBgpath(), imageView_bg);
                }
            } else {
                imageView_bg.setBackgroundColor(getResources().getColor(R.color.background));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void findView() {
        super.findView();
        relative = (RelativeLayout)findViewById(R.id.root_relate);
        pullList.setSlideView(new PullToRefreshView(this).getSlideView(1));
        myList = (PullToRefreshRecyclerView) findViewById(R.id.pulltorefreshrecyclerview);
        myList.setPullRefreshEnabled(true);
        myList.setLoadingMoreEnabled(false);
        myList.setPullToRefreshListener(this);
        screenHeight = ContentUtils.getScreenHeight(this);
        speakerBt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The flag and icon flip together on each tap: setting the flag switches playback
                // to the earpiece, clearing it switches back to the speaker.
                if (!isspeakerphone) {
                    isspeakerphone = true;
                    playerManager.changeToEarpieceMode();
                    speakerBt.setImageDrawable(getResources().getDrawable(R.drawable.speaker_nomarl));
                } else {
                    isspeakerphone = false;
                    playerManager.changeToSpeakerMode();
                    speakerBt.setImageDrawable(getResources().getDrawable(R.drawable.speaker_phone));
                }
            }
        });
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // playerManager is assigned here; the speaker button listener set in findView uses it, so
        // a tap that ran before this assignment would find it null.
        playerManager = PlayerManager.getManager();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.pre_v_back:
                ActivityUtil.closeSoftKeyboard(this);
                this.finish();
                break;
            case R.id.right:
                PublicDetailsActivity.start(this, new PublicCodeBean(mPublicInfoBean),1);
                break;
            case R.id.cancel:
                recoveryInterface();
                break;
            case R.id.linear_bottom_kl:
                String content = txt_kl_content.getText().toString();
                // Tapping the bar copies its text into the input field only when it is non-empty;
                // the bar is hidden either way.
                if (content != null && !"".equals(content)) {
                    mEditTextContent.setText(content);
                }
                linear_bottom_kl.setVisibility(View.GONE);
                break;
            case R.id.ll_message_collow:
                // Each selected message is passed to choiceCollection with its position in the
                // selection.
                if (addMessage != null && addMessage.size() > 0) {
                    for (int i = 0; i < addMessage.size(); i++) {
                        choiceCollection(addMessage.get(i), i);
                    }
                } else {
                    showToast(getString(R.string.please_select_message));
                }
                break;
            case R.id.ll_message_forward:
                if (addMessage != null && addMessage.size() > 0) {
                    intent = new Intent(this, SelecteLocalFriendActivity.class);
                    intent.putExtra("tag", 15);
                    intent.putExtra("tags", "15");
                    intent.putExtra("msgData", (Serializable) addMessage);
                    startActivityForResult(intent, 111);
                    // The selection list is cleared right after being handed to the intent, so the
                    // forwarding screen receives the messages put into the extra before this line
                    // and the selection is empty when control returns.
                    addMessage.clear();
                } else {
                    showToast(getString(R.string.please_select_message));
                }
                break;
            case R.id.ll_message_delete:
                if (addMessage != null && addMessage.size() > 0) {
                    for (int i = 0; i < addMessage.size(); i++) {
                        ImMessage  di = ImMessage.findById(ImMessage.class, addMessage.get(i).getId());
                        if (di != null) {
                            di.delete();
                        }
                        // Entries in tblist whose msgId matches the removed message are dropped
                        // from the in-memory list; di is dereferenced here, so a selected message
                        // with no stored row (findById returned null) throws.
                        for (int j = 0; j < tblist.size(); j++) {
                            if (tblist.get(j).getMsgId().equals(di.getMsgId())) {
                                tblist.remove(j);
                            }
                        }
                    }
                    recoveryInterface();
                } else {
                    showToast(getString(R.string.please_select_message));
                }
                break;
            case R.id.ll_message_more:
                if (addMessage != null && addMessage.size() > 0) {
                    showMore();
                } else {
                    showToast(getString(R.string.please_select_message));
                }
                break;
            case R.id.menu_public:
                // The bottom menu toggles; it is built only when the public-account info has been
                // loaded by getInfo, so before that a tap to open the menu does nothing.
                if (isShowMenu) {
                    isShowMenu = false;
                    linear_menu.setVisibility(View.GONE);
                    menu_public.setBackgroundResource(R.mipmap.chat_menu_menu);
                } else {
                    if (mPublicInfoBean != null) {
                        initBottomMenu();
                        isShowMenu = true;
                        linear_menu.setVisibility(View.VISIBLE);
                        menu_public.setBackgroundResource(R.mipmap.chat_menu_show);
                    }
                }
                break;
        }
    }

    private void showPopupWindow(View v, List<PublicChildrenMenuBean> data) {
        View popupView = LayoutInflater.from(this)
                .inflate(R.layout.public_menu_children_popuwindow, null);
        mPopWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setContentView(popupView);
        PublicMenuChildrenAdapter menu = new PublicMenuChildrenAdapter(this, data, new PublicMenuChildrenAdapter.onItemClick() {
            @Override
            public void onClick(int position, View v) {
                // A child entry is sent to the server by its own id, and the popup is dismissed
                // once the request has been started.
                funcReturn(data.get(position).getId());
                mPopWindow.dismiss();
            }
        });
        ListView lvRiskArea = (ListView) popupView.findViewById(R.id.lvRiskArea);
        lvRiskArea.setAdapter(menu);
        mPopWindow.setOutsideTouchable(true);
        // A non-null background drawable is set so that the outside-touchable setting takes effect
        // and a tap outside dismisses the popup.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup drops 30dp below the tapped menu item, converted to pixels for the current
        // screen density.
        mPopWindow.showAsDropDown(v, 0, ScreenUtils.dip2px(App.getInstance(), 30));
    }

    private PublicMenuAdapter mPublicMenuAdapter;
    RecyclerView recycler_menu;
    private PublicInfoBean mPublicInfoBean;
    LinearLayout linear_menu;
    ImageView menu_public;
    private boolean isShowMenu;

    private void initBottomMenu() {
        recycler_menu.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        Log.i("wgd", "initBottomMenu: ======================mPublicInfoBean.getFuncList().size()===============" + mPublicInfoBean.getFuncList().size());
        mPublicMenuAdapter = new PublicMenuAdapter(this, mPublicInfoBean.getFuncList(), new PublicMenuAdapter.onItemClick() {
            @Override
            public void onClick(int postion, View v) {
                // A top-level menu entry with children opens a popup of those children; an entry
                // with a null or empty child list calls the function directly by its id.
                if (mPublicInfoBean.getFuncList().get(postion).getChildren() != null &&
                        mPublicInfoBean.getFuncList().get(postion).getChildren().size()>0){
                    showPopupWindow(v, mPublicInfoBean.getFuncList().get(postion).getChildren());
                }else {
                    funcReturn(mPublicInfoBean.getFuncList().get(postion).getId());
                }
            }
        });
        recycler_menu.setAdapter(mPublicMenuAdapter);

    }

    PGService mPgService;

    private void getInfo() {
        showProgress("");
        mPgService.getInfo(ToolsUtils.getMyUserId(), "" + destid)
                .subscribe(new AbsAPICallback<PublicInfoBean>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        new ToastUtils().showSingleToast(ex.getDisplayMessage());
                        hideProgress();
                    }

                    @Override
                    public void onNext(PublicInfoBean publicInfoBean) {
                        // The loaded info is kept for the menu and for the details screen; on
                        // error it stays as it was, null if it was never loaded.
                        mPublicInfoBean = publicInfoBean;
                        hideProgress();
                    }
                });
    }

    /**
     * 功能选择返回
     */
    private void funcReturn(String id) {
        showProgress("");
        mPgService.funcReturn(ToolsUtils.getMyUserId(), id)
                .subscribe(new AbsAPICallback<FuncReturnBean>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        new ToastUtils().showSingleToast(ex.getDisplayMessage());
                        hideProgress();
                    }

                    @Override
                    public void onNext(FuncReturnBean funcReturnBean) {
                        // Only a function type of "1" leads anywhere, opening its content in the
                        // web view; any other type just hides the progress indicator.
                        if (TextUtils.equals("1",funcReturnBean.getFuncType())){
                            MyWebViewManageActivity.start(ChatPublicActivity.this,6,funcReturnBean.getContent());
                        }
                        hideProgress();
                    }
                });
    }


    private TextView tv_more_cancle;

    private void showMore() {
        final Dialog actionSheetDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_more_layout, null);
        tv_more_cancle = (TextView) inflate.findViewById(R.id.tv_more_cancle);
        ll_add_email = (LinearLayout) inflate.findViewById(R.id.ll_add_email);
        ll_add_photo = (LinearLayout) inflate.findViewById(R.id.ll_add_photo);
        actionSheetDialog.setContentView(inflate);
        Window dialogWindow = actionSheetDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The sheet sits at the bottom with a 20 pixel offset from the edge.
        lp.y = 20;
        // The sheet takes nine tenths of the screen width; the division comes first, so 1080 / 10
        // * 9 gives 972 and widths not divisible by ten round down, for example 1079 / 10 * 9 =
        // 963.
        lp.width = MyDialog.getScreenWidth(this) / 10 * 9;
        dialogWindow.setAttributes(lp);
        actionSheetDialog.show();
        tv_more_cancle.setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View v) {
                if (actionSheetDialog != null) actionSheetDialog.dismiss();
            }
        });
        ll_add_email.setOnClickListener(new View.OnClickListener() {//邮件
            @Override
            public void onClick(View v) {
                if (actionSheetDialog != null) actionSheetDialog.dismiss();
                sendEmail();
            }
        });
        ll_add_photo.setOnClickListener(new View.OnClickListener() {//图片
            @Override
            public void onClick(View v) {
                if (actionSheetDialog != null) actionSheetDialog.dismiss();
                saveToAlbum();
            }
        });

    }

    private LinearLayout ll_add_email;
    private LinearLayout ll_add_photo;

    private void sendEmail() {
        try {
            StringBuffer sb = new StringBuffer();
            Intent email = new Intent(android.content.Intent.ACTION_SEND);
            //用途 发邮件
            email.setType("text/html");
            List<Uri> uris = new ArrayList<Uri>();
            //邮件的内容
            for (int i = 0; i < addMessage.size(); i++) {
                if (addMessage.get(i).getMessageType() == 3) {// 图片
                    sb.append(addMessage.get(i).getContent());
                } else if (addMessage.get(i).getMessageType() == 30) {
                    VedioEntity mVedioEntivity = new Gson().fromJson(addMessage.get(i).getContent(), VedioEntity.class);
                    sb.append("<br>"+getString(R.string.video_path)+mVedioEntivity.getVedioUrl()+"<br>");
                } else {
                    setEmail(addMessage.get(i), sb);
                }
            }
            Log.i("fanhui", "Html.fromHtml(sb.toString()):" + sb.toString());
            // The built HTML is converted to styled text for the mail body, so tags such as <br>
            // become line breaks in the mail client.
            email.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(sb.toString()));// 邮件的内容
            email.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.chat_history));
            // The chooser intent built here is discarded; startActivity below launches the plain
            // send intent.
            Intent.createChooser(email, "Choose Email Client");
            startActivity(email);
            // Selection mode is left once the mail app has been launched; a failure anywhere in
            // the loop skips this and only logs the error.
            recoveryInterface();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one message as HTML: a line with the sender name and send time, then a short text
     * for its type, then a line break. A message whose content fails to parse is logged, and
     * whatever was appended before the failure stays in the buffer.
     */
    public void setEmail(ImMessage message, StringBuffer sb) {
        try {
            sb.append("<br><span style='font-size:15px;color:#000000'>" + message.getFromname() + "</span>");
            sb.append(" <span style='font-size:15px;color:#000000'>" + ToolsUtils.getTime(message.getSendTime() + "", null) + "</span>" + "<br>");
            if (message.getMessageType() == 4) {
                FileMsgEntivity fileMsg = new Gson().fromJson(message.getContent(), FileMsgEntivity.class);
                sb.append("[" + fileMsg.getFileName() + "]");
            } else if (message.getMessageType() == 29) {
                LocationEntivity locMsg = new Gson().fromJson(message.getContent(), LocationEntivity.class);
                sb.append("[" + locMsg.getAddr() + "]");
            } else if (message.getMessageType() == 17 || message.getMessageType() == 18 || message.getMessageType() == 40) {
                sb.append("[" + getString(R.string.application_message) + "]");
            } else if (message.getMessageType() == 16) {
                sb.append(getString(R.string.msg_tip_audio));
            } else if (message.getMessageType() == 28) {// 个人信息
                FriendmpBean myCard = new Gson().fromJson(message.getContent(), FriendmpBean.class);
                sb.append("[" + getString(R.string.message_mingpai) + myCard.getNickName() + "]");
            } else if (message.getMessageType() == 31) {
                sb.append("[" + getString(R.string.application_message) + "]");
            } else {
                // Any type not handled above is parsed as a plain text message.
                MsgEntity msg = new Gson().fromJson(message.getContent(), MsgEntity.class);
                sb.append(msg.getMsgString());
            }
            sb.append("<br>");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void saveToAlbum() {
        boolean isAll = true;
        // Every selected message must be an image (type 3) or a video (type 30); a single other
        // type blocks the whole save and shows a hint instead of saving a partial set.
        for (int i = 0; i < addMessage.size(); i++) {
            if (addMessage.get(i).getMessageType() == 3 || addMessage.get(i).getMessageType() == 30) {

            } else {
                isAll = false;
            }
        }
        if (!isAll) {
            showToast(getString(R.string.save_photo_album));
        } else {

            if (addMessage != null && addMessage.size() > 0) {
                for (int i = 0; i < addMessage.size(); i++) {
                    if (addMessage.get(i).getMessageType() == 3) {
                        GlideUtils.loadImageAndSave(this, addMessage.get(i).getContent(), new GlideUtils.Listener() {
                            @Override
                            public void OnSuccess(String strPath) {
                                // Broadcasting a media-scanner request for the saved file makes it
                                // appear in the gallery right away instead of after the next full
                                // scan.
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                intent.setData(Uri.fromFile(new File(strPath)));
                                sendBroadcast(intent);
                            }

                            @Override
                            public void OnError() {
                            }
                        });
                    } else if (addMessage.get(i).getMessageType() == 30) {
                        keepVideo(addMessage.get(i).getContent());
                    }
                }
            }
            // The success toast is shown as soon as the downloads are started, not when they
            // finish; image saves complete later in the callback and an image that fails reports
            // nothing.
            showToast(getResources().getString(R.string.save_success));
            recoveryInterface();
        }
    }



}
