/*
 * Shows one user's profile and the actions on it: chat, add or accept a friend request, delete,
 * block, share their card and edit the remark. initViews reads the entry type, user id, group id
 * and an optional message row from the intent, then looks the user up among local friends. A local
 * hit sets isMyFriend and fills the page at once; a miss fetches the user from the server and
 * fills the page when the reply arrives. updateThisView picks the button labels from the entry
 * type and friendship, and onClick branches on the same two values. Server successes update local
 * database rows and post EventBus events so other screens refresh, then usually close this page.
 */
package vip.songzi.chat.uis.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.yuyh.library.manager.AppManager;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import butterknife.BindView;
import mabeijianxi.camera.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.AddFriendEntity;
import vip.songzi.chat.entities.AddFriendResultEntivity;
import vip.songzi.chat.entities.Circlepreview;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.MessageEntivity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.service.message.MessageEvent;
import vip.songzi.chat.sim.activitys.PersonChatActivity;
import vip.songzi.chat.sim.contentbeans.PersonCardBean;
import vip.songzi.chat.sim.contentbeans.TextBean;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.uis.adapters.SendCircleAdapter;
import vip.songzi.chat.uis.beans.LabelBean;
import vip.songzi.chat.uis.dialogs.MyAlertDialogManages;
import vip.songzi.chat.uis.dialogs.PopupWindowManages;
import vip.songzi.chat.uis.panel.OpenChatPasswordPanel;
import vip.songzi.chat.utils.SocketUtils;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 功能描述 : 好友详情
 **/
public class FriendDetailActivity extends BaseSwipeBackActivity {
    /**
     * Log tag; only getUserById2 and acceptRequestOnestep use it, the other logs use literal tags.
     */
    String TAG = FriendDetailActivity.class.getSimpleName();
    private SendCircleAdapter adapter;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.img_sex)
    ImageView img_sex;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.city)
    TextView city;
    @BindView(R.id.code_im)
    TextView code_im;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.sign)
    TextView sign;
    @BindView(R.id.remark)
    TextView remark;
    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.img3)
    ImageView img3;
    /**
     * Id of the profile's user, from the "id" extra, defaulting to 0. 0 skips the local friend
     * lookup in initViews and onResume. Every server call and database query here passes it as a
     * decimal string.
     */
    private Long uid;
    /**
     * Group id from the "groupid" extra. It is read only for entry type 6, to look up the current
     * user's role in that group.
     */
    private String groupid;
    /**
     * Record shown on the page: the local friend row when one exists, otherwise the server reply
     * once getUserById2 returns. Until then it is null for non-friends, which is why several click
     * branches test it before use.
     */
    private ImFriendEntivity imFriendEntivityK;
    @BindView(R.id.pre_v_back)
    ImageView pre_v_back;
    PGService mPgService;
    /**
     * True only after a local friend row was found for uid. It is never reset to false once set,
     * and setUser, updateThisView and onClick all branch on it.
     */
    private boolean isMyFriend = false;
    private int receiveTip = 1;
    /**
     * Entry type from the "type" extra, defaulting to 0. It chooses the button set in
     * updateThisView, the branch taken by the main button, and where getUserById navigates after a
     * friend is added.
     */
    private int type = 0;
    @BindView(R.id.relative_label)
    RelativeLayout relative_label;
    @BindView(R.id.label)
    TextView label;

    @BindView(R.id.sure)
    Button sure;
    @BindView(R.id.delete)
    Button delete;
    @BindView(R.id.album)
    LinearLayout album;
    @BindView(R.id.image_star_state)
    ImageView image_star_state;
    /**
     * Optional message row passed by the caller. For entry type 2 with a non-friend, its add state
     * of 0 turns the main button into "agree", which calls acceptRequest instead of sending a new
     * request.
     */
    private MessageEntivity messageEntivity;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.detail_data);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_friend_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPgService = PGService.getInstance();
        type = getIntent().getIntExtra("type", 0);
        uid = getIntent().getLongExtra("id", 0);
        groupid = getIntent().getStringExtra("groupid");
        messageEntivity = (MessageEntivity) getIntent().getSerializableExtra("MessageEntivity");
        Log.i("0513", "==uid=001===" + uid);
        // An id of 0 means the extra was missing. The lookup is skipped, the record stays null,
        // and the server is queried with "0".
        if (0 != uid) {
            imFriendEntivityK = ToolsUtils.getMyFriendForId(uid);
        }
        if (null != imFriendEntivityK) {
            Log.i("0513", "==uid=002===" + uid);
            // Forces the row's id to the profile id. startChat, the card builder and the chat
            // password key "1-<id>" all read getId, so they must see uid.
            imFriendEntivityK.setId(uid);
            isMyFriend = true;
            setHeadView();
            setViewText();
        } else {
            Log.i("0513", "==uid=003===" + uid);
            Log.i("0513", "==uid=003===" + type);
            isMyFriend = false;
            String destid = uid + "";
            // Reached only when isMyFriend is false, so getUserById2 shows no progress dialog and
            // setUser takes its non-friend branch.
            getUserById2(destid);
        }
        // Runs before the server reply arrives, so the buttons reflect only the local lookup. A
        // later setUser does not change them.
        updateThisView();
        // Compares string forms because uid is a Long and the user id getter's type may differ. On
        // one's own profile both action buttons hide whatever the entry type.
        if ((uid+"").equals(ToolsUtils.getUser().getId()+"")){
            sure.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
        }
        getcirclePics();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the local row on every return to the page, so edits made elsewhere, such as a
        // new remark, show up. It can only switch a non-friend to friend here, never the other
        // way.
        if (0 != uid) {
            imFriendEntivityK = ToolsUtils.getMyFriendForId(uid);
        }
        if (null != imFriendEntivityK) {
            imFriendEntivityK.setId(uid);
            isMyFriend = true;
            setHeadView();
            setViewText();
        }
        // Labels are reloaded on every resume, which also covers the first start because onResume
        // follows initViews.
        userFriendMark();


    }

    private void userFriendMark() {
        showProgress("");
        String userId = uid + "";
        PGService.getInstance().userFriendMark(userId, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<List<LabelBean>>() {
            @Override
            public void onNext(List<LabelBean> labelBeans) {
                // Joins the label names with commas in server order, e.g. names A, B, C give
                // "A,B,C". A null or empty list leaves the label text unchanged, but the progress
                // dialog is still hidden.
                if (labelBeans != null && labelBeans.size() > 0) {
                    String sRelult = "";
                    for (int i = 0; i < labelBeans.size(); i++) {
                        if (i == 0) {
                            sRelult = labelBeans.get(i).getMarkName();
                        } else {
                            sRelult = sRelult + "," + labelBeans.get(i).getMarkName();
                        }
                    }
                    label.setText(sRelult);
                }
                hideProgress();
            }

            @Override
            protected void onResultError(ApiException e) {
                // A failed request only hides the progress dialog, so the label keeps its layout
                // or earlier text.
                hideProgress();

            }
        });
    }


    private void getcirclePics() {
        mPgService.getpreview(ToolsUtils.getMyUserId(), uid + "").subscribe(new AbsAPICallback<Circlepreview>() {
            @Override
            public void onNext(Circlepreview circlepreview) {
                // The album field is a comma-separated list of image URLs. Only the first three
                // are shown, in img1, img2 and img3. For "a,b" img1 and img2 load and img3 keeps
                // its layout image; a fourth entry makes onNext return.
                if (circlepreview != null && !StringUtils.isEmpty(circlepreview.getAlbum())) {
                    String[] strings = circlepreview.getAlbum().split(",");
                    for (int i = 0; i < strings.length; i++) {
                        Log.i("info", " ");
                        if (i == 0) {
                            GlideUtils.loadImage(FriendDetailActivity.this, strings[0], img1);
                        } else if (i == 1) {
                            GlideUtils.loadImage(FriendDetailActivity.this, strings[1], img2);
                        } else if (i == 2) {
                            GlideUtils.loadImage(FriendDetailActivity.this, strings[2], img3);
                        } else {
                            return;
                        }
                    }

                }
            }

            // Failure is ignored, so the three preview images keep whatever the layout shows.
            @Override
            protected void onResultError(ApiException e) {
            }
        });
    }


    //按入口类型设置按钮
    private void updateThisView() {
        // Only visibility and labels are set here; onClick decides what each button does from the
        // same type and isMyFriend. Any type not listed leaves the buttons as the layout defines
        // them.
        switch (type) {
            case 0:
            // Types 0, 4 and 5 share this block. Friends get "send message", the more menu and
            // delete; others get "add friend".
            case 4:
            case 5:
                if (isMyFriend) {
                    sure.setText(getString(R.string.send_message));
                    sure.setVisibility(View.VISIBLE);
                    right.setVisibility(View.VISIBLE);
                    right.setBackgroundResource(R.mipmap.more_max);
                    delete.setVisibility(View.VISIBLE);
                } else {
                    sure.setText(getString(R.string.add_friend));
                    sure.setVisibility(View.VISIBLE);
                    // Only type 5 reuses the delete button as "say hello" for non-friends. onClick
                    // checks the same condition to open ShakeSayHelloActivity instead of deleting.
                    if (type == 5) {
                        delete.setText(getString(R.string.say_hello));
                        delete.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 1:
                // Types 1 and 3 always show the friend buttons, whether or not a local friend row
                // was found.
                sure.setText(getString(R.string.send_message));
                sure.setVisibility(View.VISIBLE);
                right.setVisibility(View.VISIBLE);
                right.setBackgroundResource(R.mipmap.more_max);
                delete.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (isMyFriend) {
                    sure.setText(getString(R.string.send_message));
                    sure.setVisibility(View.VISIBLE);
                    right.setVisibility(View.VISIBLE);
                    right.setBackgroundResource(R.mipmap.more_max);
                    delete.setVisibility(View.VISIBLE);
                } else {
                    // Without a message row a non-friend from type 2 gets no label change, so the
                    // main button keeps its layout state.
                    if (messageEntivity != null) {
                        // An add state of 0 shows "agree", which onClick routes to
                        // onAgreeNewFriendClick; any other state shows "add friend" and routes to
                        // requestFriend.
                        if (messageEntivity.getAddState() == 0) {
                            sure.setText(getString(R.string.agree_));
                            sure.setVisibility(View.VISIBLE);
                        } else {
                            sure.setText(getString(R.string.add_friend));
                            sure.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case 3:
                sure.setText(getString(R.string.send_message));
                sure.setVisibility(View.VISIBLE);
                right.setVisibility(View.VISIBLE);
                right.setBackgroundResource(R.mipmap.more_max);
                delete.setVisibility(View.VISIBLE);
                break;
            case 6:
                // Type 6 shows nothing for non-friends. For friends, "send message" appears only
                // when the current user's role in groupid is 1 or 2, while the more menu and
                // delete always appear.
                if (isMyFriend) {
                    int i = ToolsUtils.getGroupRole(groupid);//取自己的角色
                    if (1 == i || 2 == i) {
                        sure.setText(getString(R.string.send_message));
                        sure.setVisibility(View.VISIBLE);
                    }
                    right.setVisibility(View.VISIBLE);
                    right.setBackgroundResource(R.mipmap.more_max);
                    delete.setVisibility(View.VISIBLE);
                }
                break;

            case 7:
                if (isMyFriend) {
                    sure.setText(getString(R.string.send_message));
                    sure.setVisibility(View.VISIBLE);
                    right.setVisibility(View.VISIBLE);
                    right.setBackgroundResource(R.mipmap.more_max);
                    delete.setVisibility(View.VISIBLE);
                } else {
                    sure.setText(getString(R.string.add_friend));
                    sure.setVisibility(View.VISIBLE);
                }
                break;
            // Unknown types change nothing here, but their main button click still falls into the
            // generic chat branch of onClick.
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinish(String event) {
        // EventBus delivers this on the main thread. The string "1105" closes the page with a
        // notice, and any other string event is ignored.
        if (event.equals("1105")) {
            Toast.makeText(FriendDetailActivity.this, R.string.yout_friendship_already_finish, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recEventMsg(MessageEvent eventMsg) {
        // delFriend posts this same event type after a delete, so this page also closes itself
        // then. The notice is skipped when this page is the current activity, and delFriend shows
        // its own message in that case.
        if (eventMsg.getEventType() == 20010) {

            if (!(AppManager.getAppManager().currentActivity() instanceof FriendDetailActivity)) {
                ToastTool.showShortToast(getString(R.string.yout_friendship_already_finish));
            }
            finish();
            return;
        }
    }

    /**
     * 加载单条好友信息
     */
    private void getUserById2(String destid) {
        Log.i(TAG, "getUserById2: ====================destid=" + destid);
        // Both calls in this class pass through here while isMyFriend is false, so no progress
        // dialog is opened and none is left open when the error branch runs.
        if (isMyFriend) {
            showProgress("");
        }
        String myUserId = ToolsUtils.getMyUserId();
        // The error branch logs and shows a message; the page stays, so the buttons that need only
        // the id still work.
        mPgService.getUserById(myUserId, destid).subscribe(new AbsAPICallback<ImFriendEntivity>() {
            @Override
            public void onNext(ImFriendEntivity entivity) {
                hideProgress();
                // setUser updates the page; for a friend it also writes any changes back to the
                // local rows.
                setUser(entivity);
            }

            @Override
            protected void onResultError(ApiException ex) {
                Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                showToast(getString(R.string.tips_no_user_error));
            }
        });
    }

    /**
     * 详情页数据的更新
     *
     * @param entivity 网络获取的数据
     */
    private void setUser(ImFriendEntivity entivity) {
        // Loads the current user's conversation rows with this person, newest first; only the
        // first row, the most recent, is updated below.
        List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class,
                "fromid=? and destid=?", new String[]{ToolsUtils.getMyUserId()+"", uid + ""}, null, "time desc", null);
        boolean isRefalsh = false;
        // For a friend the server copy is compared field by field with the local row. Each
        // differing field is saved to the row and to the newest conversation row, then only the
        // affected view is redrawn.
        if (isMyFriend) {
            if (!entivity.getHeadUrl().equals(imFriendEntivityK.getHeadUrl())) {//头像有变化
                isRefalsh = true;
                imFriendEntivityK.setHeadUrl(entivity.getHeadUrl());
                imFriendEntivityK.setId(uid);
                imFriendEntivityK.save();
                if (messageEntivities.size()>0){
                    MessageEntivity messageEntivity=messageEntivities.get(0);
                    messageEntivity.setImgUrl(entivity.getHeadUrl());
                    messageEntivity.save();
                }
                setHeadView();
            }
            if (!entivity.getName().equals(imFriendEntivityK.getName())) {//昵称有变化
                isRefalsh = true;
                imFriendEntivityK.setName(entivity.getName());
                imFriendEntivityK.setId(uid);
                imFriendEntivityK.save();
                if (messageEntivities.size()>0){
                    MessageEntivity messageEntivity=messageEntivities.get(0);
                    messageEntivity.setNick(entivity.getName());
                    messageEntivity.save();
                }
                setViewText();
            }
            // The two events are posted once, even when both the head image and the name changed,
            // so listeners refresh a single time.
            if (isRefalsh) {
                EventBus.getDefault().post("1001");
                EventBus.getDefault().post(1003);
            }
        } else {
            // For a non-friend the server reply becomes the page's record as is, and it is not
            // saved locally.
            imFriendEntivityK = entivity;
            imFriendEntivityK.setId(uid);
            setHeadView();
            setViewText();
        }
    }

    private void setHeadView() {
        // Loads the avatar into the round image view with the application context, so the load is
        // not tied to this activity's lifetime.
        String url = imFriendEntivityK.getHeadUrl();
        GlideUtils.loadHeadCircularImage(getApplicationContext(), url, img);
    }

    private void setViewText() {
        String uname = imFriendEntivityK.getName();
        // The sex field is compared with the localized "male" string. Any other value, including
        // null or empty, shows the female icon and text.
        if (getResources().getString(R.string.male).equals(imFriendEntivityK.getSex())) {
            img_sex.setImageResource(R.drawable.manimg);
            sex.setText(getResources().getString(R.string.male));
        } else {
            img_sex.setImageResource(R.drawable.womenimg);
            sex.setText(getResources().getString(R.string.female));
        }

        city.setText(imFriendEntivityK.getProvince() + " " + imFriendEntivityK.getCity());
        // The signature is only written when non-empty, so an empty one keeps the layout's
        // placeholder text.
        if (imFriendEntivityK.getSign() != null && !StringUtils.isEmpty(imFriendEntivityK.getSign())) {
            sign.setText(imFriendEntivityK.getSign() + "");
        }
        String noName = imFriendEntivityK.getRemark();
        // With no remark the nickname is the title and the second line hides. With a remark, the
        // remark is the title and the nickname moves below it after the "niname" prefix.
        if (null == noName || noName.equals("")) {
            name.setText(uname);
            remark.setVisibility(View.GONE);
        } else {
            name.setText(noName);
            remark.setText(getResources().getString(R.string.niname) + uname);
            remark.setVisibility(View.VISIBLE);
        }
        // Only the exact string "1" shows the star marker; null or any other value hides it.
        if (TextUtils.equals("1",imFriendEntivityK.getIsStar())){
            image_star_state.setVisibility(View.VISIBLE);
        }else {
            image_star_state.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.album:
                Log.i("wgdinfo", "onClick: --------点击0003----------");
                // Friends with a loaded record open their circle page, with the record's name,
                // avatar and signature passed as extras.
                if (isMyFriend && imFriendEntivityK != null) {
                    Log.i("wgdinfo", "onClick: --------点击0001----------uid=" + uid);
                    Intent intent=new Intent(this,MycircleActivty.class);
                    intent.putExtra("frienid",uid+"");
                    intent.putExtra("name",imFriendEntivityK.getName());
                    intent.putExtra("head",imFriendEntivityK.getHeadUrl());
                    intent.putExtra("signature",imFriendEntivityK.getSign());
                    startActivity(intent);
                } else {
                    String destid = uid + "";
                    // A non-friend may still open their own circle page, built from the server
                    // record. Everyone else only gets a notice.
                    if (destid.equals(ToolsUtils.getUser().getId() + "")) {
                        Log.i("wgdinfo", "onClick: --------点击0002----------");
                        Bundle bundle = new Bundle();
                        bundle.putString("frienid", uid + "");
                        bundle.putString("name",imFriendEntivityK.getName());
                        bundle.putString("head",imFriendEntivityK.getHeadUrl());
                        bundle.putString("signature",imFriendEntivityK.getSign());
                        startActivity(MycircleActivty.class, bundle);
                    } else {
                        ToolsUtils.showToast(this, getResources().getString(R.string.no_friend_not_look));
                    }
                }
                break;
            case R.id.delete:
                // The same condition as in updateThisView: for type 5 non-friends this button
                // reads "say hello". In every other case it deletes the friend after a
                // confirmation.
                if (type == 5 && !isMyFriend) {
                    //打招呼
                    ShakeSayHelloActivity.start(FriendDetailActivity.this, "" + uid);
                } else {
                    showWaitDialog("提示", "确认删除好友？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //删除好友
                            delFriend("" + uid);
                        }
                    }, true);
                }
                break;
            case R.id.img:
                if (null != imFriendEntivityK) {
                    // The viewer expects a list, so the single avatar URL is wrapped in one, with
                    // index 0 as the image to show first.
                    ArrayList<String> imageurls = new ArrayList<>();
                    imageurls.add(imFriendEntivityK.getHeadUrl());
                    Intent intent = new Intent(getApplicationContext(), ImageViewActivity.class);
                    intent.putStringArrayListExtra("images", imageurls);
                    intent.putExtra("clickedIndex", 0);//当前展示的图片的下标
                    startActivity(intent);
                }
                break;
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.relative_label:
                // Label editing shares AlterRemarkActivity with the remark menu entry. The extra
                // "label" is what tells that screen to edit labels rather than the remark.
                if (!isMyFriend) {
                    showToast("非好友不可以设置！");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("destid", "" + uid);
                    bundle.putString("remark", "" + name.getText().toString());
                    bundle.putString("label", "label");
                    startActivity(AlterRemarkActivity.class, bundle);
                }
                break;
            case R.id.right://更多
                // The popup reports the tapped item's index, so the switch below depends on this
                // exact order. Inserting or reordering an item shifts every case.
                List<String> functionList = new ArrayList<>();
                functionList.add(getResources().getString(R.string.add_black_list));
                functionList.add(getResources().getString(R.string.alter_remark));
                functionList.add(getResources().getString(R.string.set_circle_qx));
                functionList.add(getResources().getString(R.string.complaint));
                functionList.add(getResources().getString(R.string.send_this_mp));
                PopupWindowManages.initListSelect(getApplicationContext(), v, functionList, new PopupWindowManages.OnPopSelectIdStr() {
                    @Override
                    public void onOkClick(int position, String str) {
                        switch (position) {
                            case 0://拉入黑名单
                                // Blocks uid on behalf of the current user; setBlock's success
                                // handler closes this page.
                                setBlock(uid + "", ToolsUtils.getMyUserId());
                                break;
                            case 1://设置备注
                                // The break inside the else ends the case just like the one after
                                // it, so non-friends only get the notice.
                                if (!isMyFriend) {
                                    showToast("非好友不可以设置！");
                                } else {

                                    Bundle bundle = new Bundle();
                                    bundle.putString("destid", uid + "");
                                    bundle.putString("remark", name.getText().toString() + "");
                                    startActivity(AlterRemarkActivity.class, bundle);
                                    break;
                                }
                                break;
                            case 2://设置朋友圈权限
                                SetCircleComplaintActivity.start(FriendDetailActivity.this, uid + "");
                                break;
                            case 3://投诉
                                String url = "http://203.0.113.10:8087/wap/Report/reportFriend";
                                // Opens the report page with uid; the request code 0X03 is what
                                // MyWebViewManageActivity receives.
                                MyWebViewManageActivity.start(FriendDetailActivity.this, 0X03, url, uid + "", 1);
                                break;
                            case 4://发送名片
                                // A non-friend whose fetch failed has no record, so the card
                                // cannot be built and a notice is shown instead.
                                if (imFriendEntivityK == null) {
                                    showToast(getString(R.string.tips_no_user_error));
                                    break;
                                }
                                PersonCardBean personCardBean = new PersonCardBean();
                                // The card takes its contact id from the record, which initViews,
                                // onResume and setUser set to uid.
                                personCardBean.setContactId(imFriendEntivityK.getId().toString());
                                personCardBean.setHeadUrl(imFriendEntivityK.getHeadUrl());
                                personCardBean.setNickName(imFriendEntivityK.getNickName());
                                SelecteLocalFriendActivity.start(FriendDetailActivity.this, personCardBean);
                                break;
                            default:
                                break;
                        }
                    }
                });
                break;
            case R.id.sure:
                // All chat paths below share one rule: if a chat password is stored under
                // "1-<id>", a dialog asks for it. Index 0 compares the entered text with the
                // stored one before opening the chat, and any other index opens
                // ChatOpenPasswordPhoneActivity with the same key.
                if (type == 2) {
                    if (isMyFriend) {//我的好友直接-》加密与否
                        Log.i("061501", "onClick: ===================001==============");
                        if (OpenChatPasswordPanel.isOpenPassword("1-" + imFriendEntivityK.getId())) {//加密聊天
                            Log.i("061501", "onClick: ===================002==============");
                            MyAlertDialogManages.initOpenChatPassword(FriendDetailActivity.this, new MyAlertDialogManages.OnAlertOkSelectId() {
                                @Override
                                public void onOkClick(int position, String objects, Object... objects2) {
                                    if (position == 0) {
                                        ToolsUtils.showProgress(FriendDetailActivity.this, "");
                                        // TextUtils.equals treats two nulls as equal and a single
                                        // null as a mismatch. A mismatch hides the progress dialog
                                        // and keeps the page open.
                                        if (TextUtils.equals(objects, OpenChatPasswordPanel.getOpenPassword("1-" + imFriendEntivityK.getId()))) {
                                            startChat();
                                            finish();
                                        } else {
                                            showToast("密码错误！");
                                            ToolsUtils.hideProgress();
                                        }
                                    } else {
                                        ChatOpenPasswordPhoneActivity.start(FriendDetailActivity.this, "1-" + imFriendEntivityK.getId());
                                    }
                                }
                            });
                        } else {
                            Log.i("061501", "onClick: ===================003==============");
                            ToolsUtils.showProgress(FriendDetailActivity.this, "");
                            startChat();
                            finish();
                        }
                    } else {
                        // For type 2 non-friends the message row's add state picks the action,
                        // matching the "agree" or "add friend" label that updateThisView chose.
                        if (null != messageEntivity) {
                            if (messageEntivity.getAddState() == 0) {
                                onAgreeNewFriendClick();
                            } else {
                                requestFriend();
                            }
                        }
                    }
                } else if (type == 0 || type == 5 || type == 7) {
                    if (isMyFriend) {//我的好友直接-》加密与否
                        Log.i("061501", "onClick: ===================004==============");
                        if (OpenChatPasswordPanel.isOpenPassword("1-" + imFriendEntivityK.getId())) {//加密聊天
                            Log.i("061501", "onClick: ===================005==============");
                            MyAlertDialogManages.initOpenChatPassword(FriendDetailActivity.this, new MyAlertDialogManages.OnAlertOkSelectId() {
                                @Override
                                public void onOkClick(int position, String objects, Object... objects2) {
                                    if (position == 0) {
                                        ToolsUtils.showProgress(FriendDetailActivity.this, "");
                                        if (TextUtils.equals(objects, OpenChatPasswordPanel.getOpenPassword("1-" + imFriendEntivityK.getId()))) {
                                            // Only this branch closes the previous chat screen,
                                            // and only when a chat password was entered.
                                            if (App.chatActivity != null) {
                                                App.chatActivity.finish();
                                            }
                                            startChat();
                                            finish();
                                        } else {
                                            showToast("密码错误！");
                                            ToolsUtils.hideProgress();
                                        }
                                    } else {
                                        ChatOpenPasswordPhoneActivity.start(FriendDetailActivity.this, "1-" + imFriendEntivityK.getId());
                                    }
                                }
                            });
                        } else {
                            startChat();
                            finish();
                        }
                    } else {
                        // Non-friends from these entries send a friend request and wait for the
                        // other side to accept.
                        requestFriend();
                    }

                } else if (type == 4) {
                    if (isMyFriend) {//我的好友直接-》加密与否
                        Log.i("061501", "onClick: ===================007==============");
                        if (OpenChatPasswordPanel.isOpenPassword("1-" + imFriendEntivityK.getId())) {//加密聊天
                            Log.i("061501", "onClick: ===================008==============");
                            MyAlertDialogManages.initOpenChatPassword(FriendDetailActivity.this, new MyAlertDialogManages.OnAlertOkSelectId() {
                                @Override
                                public void onOkClick(int position, String objects, Object... objects2) {
                                    if (position == 0) {
                                        ToolsUtils.showProgress(FriendDetailActivity.this, "");
                                        if (TextUtils.equals(objects, OpenChatPasswordPanel.getOpenPassword("1-" + imFriendEntivityK.getId()))) {
                                            startChat();
                                            finish();
                                        } else {
                                            showToast("密码错误！");
                                            ToolsUtils.hideProgress();
                                        }
                                    } else {
                                        ChatOpenPasswordPhoneActivity.start(FriendDetailActivity.this, "1-" + imFriendEntivityK.getId());
                                    }
                                }
                            });
                        } else {
                            Log.i("061501", "onClick: ===================009==============");
                            ToolsUtils.showProgress(FriendDetailActivity.this, "");
                            startChat();
                            finish();
                        }
                    } else {
                        // Type 4 non-friends go through acceptRequestOnestep, which adds the
                        // friend directly and then saves them locally through getUserById.
                        acceptRequestOnestep();
                    }
                } else {
                    // Types 1, 3, 6 and unknown types land here and always try to open the chat.
                    // Without a loaded record they only show a notice.
                    if (imFriendEntivityK == null) {
                        showToast(getString(R.string.tips_no_user_error));
                        break;
                    }
                    Log.i("061501", "onClick: ===================0010==============");
                    if (OpenChatPasswordPanel.isOpenPassword("1-" + imFriendEntivityK.getId())) {//加密聊天
                        Log.i("061501", "onClick: ===================0011==============");
                        MyAlertDialogManages.initOpenChatPassword(FriendDetailActivity.this, new MyAlertDialogManages.OnAlertOkSelectId() {
                            @Override
                            public void onOkClick(int position, String objects, Object... objects2) {
                                if (position == 0) {
                                    ToolsUtils.showProgress(FriendDetailActivity.this, "");
                                    if (TextUtils.equals(objects, OpenChatPasswordPanel.getOpenPassword("1-" + imFriendEntivityK.getId()))) {
                                        startChat();
                                        finish();
                                    } else {
                                        showToast("密码错误！");
                                        ToolsUtils.hideProgress();
                                    }
                                } else {
                                    ChatOpenPasswordPhoneActivity.start(FriendDetailActivity.this, "1-" + imFriendEntivityK.getId());
                                }
                            }
                        });
                    } else {
                        startChat();
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 新朋友点击
     */
    private void onAgreeNewFriendClick() {
        showProgress(getString(R.string.commiting));
        final UserEntivity userEntivity = ToolsUtils.getUser();
        String destId = uid + "";
        // Accepts the request from uid with "1" and the current user's id; the two nulls are
        // passed as is to acceptRequest.
        mPgService.acceptRequest(destId, "1", null, null, "" + userEntivity.getId())
                .subscribe(new AbsAPICallback<ImFriendEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        new ToastUtils().showSingleToast(getResources().getString(R.string.add_defeat));
                        hideProgress();
                    }

                    @Override
                    public void onNext(ImFriendEntivity imFriendEntivity) {
                        // Finds the conversation row that holds the friend request (from_type
                        // "3"). It clears its unread count and marks it accepted, so the list
                        // stops offering "agree".
                        List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class,
                                "fromid=? and destid=? and from_type=?", "" + userEntivity.getId(), imFriendEntivity.getId() + "", "3");
                        if (messageEntivities.size() > 0) {
                            MessageEntivity messageEntivitie = messageEntivities.get(0);
                            messageEntivitie.setMessageNum(0L);
                            messageEntivitie.setAddState(1);
                            messageEntivitie.save();
                        }
                        EventBus.getDefault().post(1003);
                        // This local variable shadows the field. It checks the new friend's id,
                        // and only users not yet saved locally are fetched and stored through
                        // getUserById, which then closes the page.
                        boolean isMyFriend = ToolsUtils.isMyFriendForId(imFriendEntivity.getId());
                        if (!isMyFriend) {//非自己好友，需要获取详细信息，添加
                            getUserById("" + imFriendEntivity.getId());
                        }
                    }
                });
    }

    /**
     * 添加好友
     */
    private void requestFriend() {
        // Passes "1" as the first argument to the request call. On success the caller is told
        // through event 1003 and the page slides closed.
        showProgress(null);
        mPgService.requestFriend("1", uid + "", ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<AddFriendEntity>() {

                    @Override
                    public void onNext(AddFriendEntity addFriendEntity) {
                        hideProgress();
                        EventBus.getDefault().post(1003);
                        showToast(getResources().getString(R.string.friend_apply_already_commit));
                        scrollToFinishActivity();
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        try {
                            // The error's display message is parsed as JSON. A code of "2" fetches
                            // and saves the user as a friend through getUserById, and other codes
                            // only log. Text that is not JSON, or a reply that parses to null,
                            // ends in the catch and shows the "not submitted" notice.
                            AddFriendResultEntivity mMessage = new Gson().fromJson(ex.getDisplayMessage(), AddFriendResultEntivity.class);
                            if ("2".equals(mMessage.getCode())) {
                                getUserById(uid + "");
                            }
                        } catch (Exception e) {
                            showToast(getResources().getString(R.string.friend_apply_already_commitno));
                        }
                        Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                    }
                });
    }

    /**
     * 添加好友
     */
    private void acceptRequestOnestep() {
        showProgress(null);

        Log.i(TAG, "添加好友requestFriend: destId = " + uid + "--myId = " + ToolsUtils.getMyUserId());
        // Sends the current user id, uid and "1". Success goes straight to getUserById, which
        // saves the friend and closes the page.
        mPgService.acceptRequestOnestep(ToolsUtils.getMyUserId(), uid + "", "1")
                .subscribe(new AbsAPICallback<ValidateEntivity>() {

                    @Override
                    public void onNext(ValidateEntivity validateEntivity) {
                        hideProgress();
                        getUserById(uid + "");

                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        try {
                            // Same parsing as in requestFriend. Only a code equal to the literal
                            // shown displays the server's info text; other codes only log, and a
                            // parse failure shows the generic notice.
                            AddFriendResultEntivity mMessage = new Gson().fromJson(ex.getDisplayMessage(), AddFriendResultEntivity.class);
                            if ("-1\"".equals(mMessage.getCode())) {
                                showToast(mMessage.getData().getInfo());
                            }
                        } catch (Exception e) {
                            showToast(getResources().getString(R.string.friend_apply_already_commitno));
                        }
                        Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                    }
                });
    }

    /**
     * 加载单条好友信息
     */
    private synchronized void getUserById(String destid) {
        // Reached only after a successful add or accept. It stores the fetched user as a local
        // friend, creates a conversation seeded with a greeting, and leaves the page.
        String myUserId = ToolsUtils.getMyUserId();
        mPgService.getUserById(myUserId, destid).subscribe(new AbsAPICallback<ImFriendEntivity>() {
            @Override
            public void onNext(ImFriendEntivity imFriendEntivity) {
                // Before saving, the record is tagged with the current user as owner and an
                // unblocked flag, so the friend lookups used elsewhere can find it.
                imFriendEntivity.setCurrentid(ToolsUtils.getUser().getId());
                imFriendEntivity.setIsBlack("0");
                imFriendEntivity.save();
                imFriendEntivity.setId(imFriendEntivity.getId());
                imFriendEntivity.save();


                TextBean textBean = new TextBean();
                textBean.setMsgString(getString(R.string.tips_new_friend_hello));

                // Creates the local conversation for the new friend. Its first message is the
                // greeting text serialized as JSON; the numeric arguments are passed through to
                // createSession unchanged.
                SugarDBHelper.getInstance().createSession(destid, CurrentUserUtils.userId(), 1,
                        imFriendEntivity.getHeadUrl(), JSON.toJSONString(textBean), 34);

                EventBus.getDefault().post("1001");

                showToast(getResources().getString(R.string.add_success));
                // Type 2 returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which removes
                // activities stacked above an existing MainActivity; other types just slide this
                // page closed.
                if (type == 2) {
                    Intent intent = new Intent(FriendDetailActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    scrollToFinishActivity();
                }
            }

            @Override
            protected void onResultError(ApiException ex) {
                // No local row is written when the fetch fails, and the page stays open.
                hideProgress();
                showToast(getString(R.string.tips_no_user_error));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setBlock(String destid, String soursId) {
        // Blocks destid on behalf of soursId, in that argument order. The local cleanup and the
        // events run only after the server confirms.
        mPgService.setBlock(destid, soursId).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                showToast(getResources().getString(R.string.add_black_list_success));
                //查询现有消息
                List<MessageEntivity> conversionEntivitys = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?", soursId, destid, "_");
                if (conversionEntivitys.size() > 0) {
                    conversionEntivitys.get(0).delete();
                }

                // findById may return null if the user is not a local friend; the flag is then
                // not stored.
                ImFriendEntivity imFriendEntivity = ImFriendEntivity.findById(ImFriendEntivity.class, uid);
                if (imFriendEntivity != null) {
                    imFriendEntivity.setIsBlack("1");
                    imFriendEntivity.save();
                }

                // Three string events and one MessageEvent of type 20024 carrying destid are
                // posted so other screens drop or refresh this user; the order matches their order
                // here.
                EventBus.getDefault().post("1101");
                EventBus.getDefault().post(1003);
                EventBus.getDefault().post("1122");
                EventBus.getDefault().post(new MessageEvent<>(destid, 20024));
                scrollToFinishActivity();
            }

            @Override
            protected void onResultError(ApiException ex) {
                Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
            }
        });
    }

    /**
     * 删除好友
     */
    public void delFriend(final String uIdt) {
        // Deletes on the server first. Local rows, chat history and the events below change only
        // on success, while a failure shows the server's message and keeps the page.
        mPgService.delFriend(uIdt, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                ToastUtils toastUtils = new ToastUtils();
                toastUtils.showSingleToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                Log.i("0513", "onImessageThread: =============uIdt=============" + uIdt);
                // uIdt must be a decimal id, as onClick builds it from uid; anything else makes
                // parseLong throw inside onNext.
                ImFriendEntivity imFriendEntivity = ImFriendEntivity.findById(ImFriendEntivity.class, Long.parseLong(uIdt));
                if (imFriendEntivity != null) {
                    imFriendEntivity.delete();
                }
                // A second pass deletes a row found by owner and id. It uses the uid field rather
                // than uIdt, which is the same value when called from onClick.
                List<ImFriendEntivity> imFriendEntivityList = ImFriendEntivity.find(ImFriendEntivity.class, "currentid = ? and id=?", ToolsUtils.getMyUserId() + "", uid + "");
                if (null != imFriendEntivityList && imFriendEntivityList.size() > 0) {
                    ImFriendEntivity imFriendEntivity2 = imFriendEntivityList.get(0);
                    imFriendEntivity2.delete();
                }
                // Builds a MessageEntivity with fromType 1002 and the friend as destination,
                // posted as an event below; it is never saved here.
                MessageEntivity MessageEntivity = new MessageEntivity();
                MessageEntivity.setFromType(1002);
                MessageEntivity.setDestid(Long.parseLong(uIdt));
                try {
                    long myid = Long.parseLong(ToolsUtils.getMyUserId());
                    MessageEntivity.setFromid(myid);
                    // Chat messages are keyed "<myId>_<friendId>", e.g. "12_34". If the own id is
                    // not numeric, both fromid and this delete are skipped, but the event is still
                    // posted.
                    ImMessage.deleteAll(ImMessage.class, "uniqueness=?", myid + "_" + uIdt);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(MessageEntivity);

                ToastUtils toastUtils = new ToastUtils();
                toastUtils.showSingleToast(validateEntivity.getInfo());
                EventBus.getDefault().post("1001");
                EventBus.getDefault().post("1101");
                // This event type also reaches recEventMsg in this class, which finishes the page;
                // scrollToFinishActivity below closes it as well.
                EventBus.getDefault().post(new MessageEvent<>(uIdt, 20010));
                scrollToFinishActivity();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeData(ImFriendEntivity imFriendEntivities) {
        // Called on the main thread when an ImFriendEntivity is posted, e.g. after a remark edit.
        // The posted remark becomes the title and the nickname line is shown even when the remark
        // is empty.
        name.setVisibility(View.VISIBLE);
        name.setText(imFriendEntivities.getRemark());
        remark.setText(getResources().getString(R.string.niname) + imFriendEntivities.getName());
        remark.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("wgdinfo", "onActivityResult: -------这里？---003--requestCode=" + requestCode + "===resultCode=" + resultCode);
        switch (requestCode) {
            // When the started screen returns 1008, the same code is passed on to this page's
            // caller and the page closes.
            case 1008:
                Log.i("wgdinfo", "onActivityResult: -------这里？-----");
                if (resultCode == 1008) {
                    setResult(1008);
                    scrollToFinishActivity();
                }
                break;
            case 1010://名片分享
                Log.i("wgdinfo", "onActivityResult: -------这里？---001--");
                // Result 10 means a friend was chosen for the card; the intent must carry
                // "friendid" as a decimal id, since parseLong below reads it.
                if (resultCode == 10) {
                    Log.i("wgd0130", "onActivityResult: -------这里？---002--"+imFriendEntivityK.getUserId());
                    Log.i("wgd0130", "onActivityResult: -------这里？---002-uid-"+uid );
                    String id1 = ToolsUtils.getMyUserId();
                    String headUrl = ToolsUtils.getUser().getHeadUrl();
                    String friendid = data.getStringExtra("friendid");
                    // An empty or null own id falls back to 0 so parseLong does not throw; the
                    // message is then sent with sender 0.
                    long myid = Long.parseLong(id1 != null && !"".equals(id1) ? id1 : "0");
                    // LinkedHashMap keeps the insertion order, so the JSON card's keys come out as
                    // contactId, headUrl, nickName, IM. String.valueOf turns a null field into the
                    // text "null" instead of throwing.
                    Map<String, Object> card = new LinkedHashMap<>();
                    card.put("contactId", uid + "");
                    card.put("headUrl", String.valueOf(imFriendEntivityK.getHeadUrl()));
                    card.put("nickName", String.valueOf(imFriendEntivityK.getNickName()));
                    card.put("IM", String.valueOf(imFriendEntivityK.getIMNo()));
                    // The message is keyed "<myId>_<friendId>" as elsewhere, with a random UUID as
                    // its id and the current time for both timestamps. The other numeric arguments
                    // pass straight to getTbub.
                    ImMessage im = ToolsUtils.getTbub(1, 1, 0,
                            37, UUID.randomUUID().toString(), myid, 1,
                            Long.parseLong(friendid),
                            JSON.toJSONString(card), 28,
                            System.currentTimeMillis(), System.currentTimeMillis(), 0, "",
                            id1 + "_" + friendid, 0, headUrl);
                    new SocketUtils().sendMessage(FriendDetailActivity.this, im, true);
                    finish();
                }
                break;
        }
    }

    /**
     * Opens the person chat with the record's id as "chatId". Every caller has a loaded record
     * here, since the friend branches set it from the local row and the generic branch checks for
     * null.
     */
    private void startChat() {
        Intent intent=new Intent(FriendDetailActivity.this, PersonChatActivity.class);
        intent.putExtra("chatId",imFriendEntivityK.getId().toString());
        startActivity(intent);
    }

}
