/*
 * Shows a feed of circle posts in a pull-to-refresh list, either for the signed-in user or for
 * another user whose id arrives as the "frienid" intent extra. A refresh listener fires once on
 * start. It picks the mode, sets up the adapter header, loads items through inidata and, for other
 * users, fetches their background image. Header clicks open the profile, the gift list, a post
 * composer or, on the user's own feed, a background picker. Changing the background goes from
 * gallery pick to crop to an upload thread that posts its result on EventBus. String EventBus
 * events reload the feed, set the background or remove deleted items.
 */
package vip.songzi.chat.uis.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.EventObjectStr;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mabeijianxi.camera.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImageEntity;
import vip.songzi.chat.entities.MyCircleItem;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.MycircleAdapter;
import vip.songzi.chat.utils.HttpAssist;
import vip.songzi.chat.utils.ImageCropViewActivity;
import vip.songzi.chat.utils.MyDialog;
import vip.songzi.chat.utils.ToolsUtils;

public class MycircleActivty extends BaseSwipeBackActivity {
    ImageView preVBack;
    TextView preTvTitle;
    SuperRecyclerView recyclerView;
    LinearLayout nocircle;
    ImageView right;
    TextView time;
    private PGService pgservice;
    private MycircleAdapter adapter;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * Id of the user whose feed is shown, from the intent; null or equal to the signed-in id
     * selects the own-feed mode in the refresh listener.
     */
    private String frienid;
    /**
     * Request code for the gallery pick; the crop step that follows uses the literal 3333 instead.
     */
    public static final int CHOSE_IMG = 0x0065;
    private PopupMenu popupMenu;
    private Menu menu;
    /**
     * Path of the last picked image, kept across the pick and crop results so the crop result and
     * the upload thread can read it; a cancelled pick leaves the previous value in place.
     */
    private String chosepath;
    /**
     * Set only in the refresh listener's own-feed branch and never cleared; it gates the
     * background menu and the placeholder row that inidata prepends.
     */
    private boolean isMycircle = false;//标记是否是我自己的动态
    TextView ok;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.my_album);
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_circle;
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        time.setVisibility(View.GONE);
        adapter = new MycircleAdapter(this);
        recyclerView.setAdapter(adapter);
        ok.setText(getResources().getString(R.string.message));
        ok.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Name, head, and signature are captured as effectively-final locals so the refresh
        // listener below can reuse them on every refresh.
        frienid = getIntent().getStringExtra("frienid");
        String username = getIntent().getStringExtra("name");
        String headurl = getIntent().getStringExtra("head");
        String signature = getIntent().getStringExtra("signature");
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // String equality against the signed-in id; a null id falls to the own-feed
                // branch.
                if (frienid != null && !frienid.equals(ToolsUtils.getMyUserId())) {//说明查看别人的朋友圈
                    // Long.parseLong throws NumberFormatException if the extra is not numeric,
                    // which would end the refresh.
                    if (ToolsUtils.getMyFriendForId(Long.parseLong(frienid)) != null) {
                        preTvTitle.setText(username + getResources().getString(R.string.de_album));
                        adapter.setFriendname(username, headurl, frienid, signature);
                        inidata(frienid);
                    } else {
                        preTvTitle.setText(username + getResources().getString(R.string.de_album));
                        adapter.setFriendname(username, headurl, frienid, signature);
                        inidata(frienid);
                    }
                    // Only other users' backgrounds are fetched from the server; the own feed
                    // takes the cached user's image below.
                    getfeedback(frienid);
                    // The message button is hidden and disabled when viewing someone else's feed,
                    // so onViewClicked's ok case only runs on the own feed.
                    ok.setVisibility(View.GONE);
                    ok.setEnabled(false);
                } else {
                    isMycircle = true;
                    adapter.setFriendname("", "", ToolsUtils.getMyUserId(), "");
                    // 显示礼物盒子icon
                    try {
                        adapter.setShowGift(true);
                        // Row 0 is the adapter header, so only that row is redrawn to show the
                        // gift icon; any exception is printed and the load continues.
                        adapter.notifyItemChanged(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Own feed is loaded with the signed-in id as both the viewed user and the
                    // viewer.
                    inidata(ToolsUtils.getMyUserId());
                    UserEntivity user = ToolsUtils.getUser();
                    if (user != null) {
                        Log.i("info", "img==" + user.getFeedBackImage());
                        // The cached image is applied only when non-empty, so an empty value keeps
                        // whatever background the adapter already has.
                        if (user.getFeedBackImage() != null && !StringUtils.isEmpty(user.getFeedBackImage())) {
                            adapter.setBackgroudUrl(user.getFeedBackImage());
                        }
                    }
                }
            }

        };
        recyclerView.setRefreshListener(refreshListener);
        // Posting to the refresh view's queue shows the spinner after layout; the listener is then
        // called directly because setting the refreshing state in code does not invoke it.
        recyclerView.getSwipeToRefresh().post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setRefreshing(true);
                refreshListener.onRefresh();
            }
        });
        pgservice = PGService.getInstance();
        // The int passed by the adapter selects the action: 0 background, 1 avatar, 2 gifts, 3 new
        // post.
        adapter.setOnbackgroudClickListenler(new MycircleAdapter.OnbackgroudClickListenler() {
            @Override
            public void backgroudclick(View view, int backgroud) {
                switch (backgroud) {
                    case 0:
                        //更换背景
                        if (isMycircle)
                            initMenu(view);
                        break;
                    case 1://头像的点击事件
                        MycircleActivty.this.startActivity(new Intent(MycircleActivty.this, FriendDetailActivity.class)
                                .putExtra("type", 0)
                                .putExtra("id", frienid != null && !com.yuyh.library.utils.StringUtils.isEmpty(frienid) ? Long.parseLong(frienid) : Long.parseLong(ToolsUtils.getMyUserId())));
                        break;
                    case 2://礼物
                        startActivity(GiftListActivity.class);
                        break;
                    case 3://添加动态
                        // The choice is matched by its localized label: text opens the composer in
                        // mode 1, image opens it with no mode, and video opens it in mode 2.
                        MyDialog.ShowDialog(MycircleActivty.this, "", new String[]{getResources().getString(R.string.circle_txt), getResources().getString(R.string.circle_image), getResources().getString(R.string.circle_vedio)}, new MyDialog.DialogItemClickListener() {
                            @Override
                            public void confirm(String text) {
                                if (getResources().getString(R.string.circle_txt).equals(text)) {
                                    SendCircleActivity.start(MycircleActivty.this, 1);
                                } else if (getResources().getString(R.string.circle_image).equals(text)) {
                                    MycircleActivty.this.startActivity(new Intent(MycircleActivty.this, SendCircleActivity.class));
                                } else if (getResources().getString(R.string.circle_vedio).equals(text)) {
                                    SendCircleActivity.start(MycircleActivty.this, 2);
                                }
                            }
                        }).show();
                        break;
                }

            }
        });

    }

    /**
     * EventBus delivers every String event to both this method and getDeletiss; this one reloads
     * the own feed only when the text equals the fixed publish-success message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getsendmsg(String msg) {
        if (msg.equals("发布成功"))
            inidata(ToolsUtils.getMyUserId());
    }


    /**
     * Events of type 9024 that carry non-empty info hand that info to the video download helper;
     * all other events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseEvent(EventObjectStr event) {
        if (event != null &&
                9024 == event.getType()) {
            if (event.getInfo() != null && !TextUtils.isEmpty(event.getInfo())) {
                ToolsUtils.downLoadVideo(event.getInfo());
            }

        }
    }

    /**
     * 获取朋友圈背景图
     *
     * @param userId
     */
    private void getfeedback(String userId) {
        // Results reach the adapter on either path. onNext sets a non-null string. An ApiException
        // with code 1 is treated as carrying the URL in its display message. One leading and one
        // trailing double quote are stripped, so a message of "abc" in quotes becomes abc. Other
        // codes are shown as a toast.
        pgservice.getfriendcircleback(userId)
                .subscribe(new AbsAPICallback<String>() {

                    @Override
                    protected void onResultError(ApiException ex) {
                        if (1 == ex.getCode()) {
                            String displayMessage = ex.getDisplayMessage();
                            if (displayMessage.startsWith("\"")) {
                                displayMessage = displayMessage.substring(1);
                            }
                            if (displayMessage.endsWith("\"")) {
                                displayMessage = displayMessage.substring(0, displayMessage.length() - 1);
                            }
                            if (!TextUtils.isEmpty(displayMessage)) {
                                adapter.setBackgroudUrl(displayMessage);
                            }
                        } else {
                            showToast(ex.getDisplayMessage());
                        }
                    }

                    @Override
                    public void onNext(String msg) {
                        if (msg != null) adapter.setBackgroudUrl(msg);
                    }
                });
    }


    /**
     * Builds a fresh popup on each call from popup_menu_collects, relabels its first item as the
     * background update, and opens a single-image gallery with a camera option when the item with
     * id delete is chosen.
     */
    public void initMenu(View view) {
        popupMenu = new PopupMenu(this, view);
        menu = popupMenu.getMenu();
        // 将布局文件加载到Menu中
        getMenuInflater().inflate(R.menu.popup_menu_collects, menu);
        menu.getItem(0).setTitle(getResources().getString(R.string.update_album_fm));
        //显示弹出窗口
        popupMenu.show();
        // The listener is attached after show(), which still catches clicks because they only
        // happen later.
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem mitem) {
                int i = mitem.getItemId();
                if (i == R.id.delete) {//选择图片
                    // maxSelectNum(1) limits the result to one image, so onActivityResult reads
                    // only index 0 even in MULTIPLE mode.
                    PictureSelector.create(MycircleActivty.this)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(1)
                            .imageSpanCount(4)
                            .selectionMode(PictureConfig.MULTIPLE)
                            .isCamera(true)
                            .forResult(CHOSE_IMG);
                }
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("info", requestCode + "====" + resultCode);
        switch (requestCode) {
            case CHOSE_IMG:
                // A cancelled pick leaves chosepath unchanged.
                if (resultCode == RESULT_OK) {
                    // Picked image path flows into cropping; an empty selection does nothing.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.size() > 0) {
                        chosepath = selectList.get(0).getPath();
                        Log.i("info", "返回的路径s==" + chosepath);
                        File file = new File(chosepath);
                        if (file.exists()) {
                            Uri uri = Uri.fromFile(file);
                            // Crops the chosen image at 800 by 400 and returns with request code
                            // 3333, handled below.
                            ImageCropViewActivity.start(this, chosepath, 800, 400, 3333);
                        } else {
                            ToolsUtils.showToast(this, getResources().getString(R.string.file_no));
                        }
                    }

                }
                break;
            case 3333:
                if (chosepath != null){
                    // The local file is shown at once, before the upload finishes.
                    adapter.setBackgroudUrl(chosepath);
                    // The upload runs off the main thread. Its JSON reply is parsed with Gson, and
                    // the first info entry is posted on EventBus. A null reply, malformed JSON or
                    // an empty list lands in the empty catch, so the background then changes only
                    // on screen.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String s1 = HttpAssist.uploadFile(new File(chosepath), "", false);
                            Log.i("info", "s1==" + s1);
                            Gson gson = new Gson();
                            try {
                                ImageEntity imageEntity = gson.fromJson(s1, ImageEntity.class);
                                EventBus.getDefault().post(imageEntity.getData().getInfo().get(0));//通知设置背景
                            } catch (Exception e) {
                            }
                        }
                    }).start();
                }
                break;
            default:
                break;
        }

        // The base class still sees every result after the cases above are handled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取好友的动态
     */
    private void initfriendData(String userId) {
        pgservice.getfriendcircle("1", userId)
                .subscribe(new AbsAPICallback<MyCircleItem>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        recyclerView.removeMoreListener();
                        recyclerView.hideProgress();
                        recyclerView.hideMoreProgress();

                    }

                    @Override
                    public void onNext(MyCircleItem myCircleItem) {
                        if (myCircleItem != null) {
                            if (myCircleItem.getList().size() == 0){
                                nocircle.setVisibility(View.VISIBLE);
                            }else {
                                nocircle.setVisibility(View.GONE);
                                adapter.setDatas(myCircleItem.getList());
                                adapter.notifyDataSetChanged();
                            }
                        }
                        recyclerView.removeMoreListener();
                        recyclerView.hideProgress();
                        recyclerView.hideMoreProgress();
                    }
                });
    }

    /**
     * Loads page "1" of userId's feed as seen by the signed-in user, and every outcome ends with
     * the progress indicators hidden. On the own feed, a placeholder row with LId "-1" and the
     * current time is put first. With 3 posts the adapter then gets 4 rows, placeholder at index
     * 0; another user's feed with 0 posts gets an empty list.
     */
    private void inidata(String userId) {//要查看的用户id
        pgservice.getmycircle("1", userId, ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<MyCircleItem>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        // On error the adapter is still reset, so stale posts are replaced by the
                        // placeholder or by nothing.
                        nocircle.setVisibility(View.VISIBLE);
                        MyCircleItem.ListBean listBean = new MyCircleItem.ListBean();
                        listBean.setLId("-1");
                        listBean.setCreateTime("" + System.currentTimeMillis());
                        List<MyCircleItem.ListBean> list = new ArrayList<>();
                        if (isMycircle)
                            list.add(listBean);
                        adapter.setDatas(list);
                        adapter.notifyDataSetChanged();
                        recyclerView.removeMoreListener();
                        recyclerView.hideProgress();
                        recyclerView.hideMoreProgress();
                    }

                    @Override
                    public void onNext(MyCircleItem myCircleItem) {
                        if (myCircleItem != null) {
                            if (myCircleItem.getList().size() == 0){
                                nocircle.setVisibility(View.VISIBLE);
                                recyclerView.removeMoreListener();
                                recyclerView.hideProgress();
                                recyclerView.hideMoreProgress();
                                MyCircleItem.ListBean listBean = new MyCircleItem.ListBean();
                                listBean.setLId("-1");
                                listBean.setCreateTime("" + System.currentTimeMillis());
                                List<MyCircleItem.ListBean> list = new ArrayList<>();
                                if (isMycircle)
                                    list.add(listBean);
                                adapter.setDatas(list);
                                adapter.notifyDataSetChanged();
                            }else {
                                nocircle.setVisibility(View.GONE);
                                MyCircleItem.ListBean listBean = new MyCircleItem.ListBean();
                                listBean.setLId("-1");
                                listBean.setCreateTime("" + System.currentTimeMillis());
                                List<MyCircleItem.ListBean> list = new ArrayList<>();
                                if (isMycircle)
                                    list.add(listBean);
                                // Server posts follow the placeholder so it stays at index 0.
                                list.addAll(myCircleItem.getList());
                                adapter.setDatas(list);
                                adapter.notifyDataSetChanged();
                            }
                        }else {
                            // A null response is handled like an empty list.
                            nocircle.setVisibility(View.VISIBLE);
                            MyCircleItem.ListBean listBean = new MyCircleItem.ListBean();
                            listBean.setLId("-1");
                            listBean.setCreateTime("" + System.currentTimeMillis());
                            List<MyCircleItem.ListBean> list = new ArrayList<>();
                            if (isMycircle)
                                list.add(listBean);
                            adapter.setDatas(list);
                            adapter.notifyDataSetChanged();
                        }
                        Log.i("info", "执行到这里");
                        recyclerView.removeMoreListener();
                        recyclerView.hideProgress();
                        recyclerView.hideMoreProgress();
                    }
                });
    }

    /**
     * String events containing "http" are taken as a new background URL to save on the server. Any
     * other string is taken as a feed id whose matching rows are removed from the adapter list and
     * the local store.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDeletiss(final String s) {
        if (s.contains("http")) {//说明是换背景
            // On success the URL is written into the cached user and saved, so the next own-feed
            // refresh reads it at the background check. Server errors are ignored.
            PGService.getInstance().setcircleback(s, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<ValidateEntivity>() {
                @Override
                public void onNext(ValidateEntivity validateEntivity) {
                    if (validateEntivity != null) {
                        UserEntivity userEntivity = ToolsUtils.getUser();
                        if (userEntivity != null) {
                            userEntivity.setFeedBackImage(s);
                            userEntivity.save();
                        }
                    }
                }

                @Override
                protected void onResultError(ApiException e) {

                }
            });
        } else {
            List<MyCircleItem.ListBean> datas = adapter.getDatas();
            // Removing inside the index loop skips the element that shifts into slot i.
            for (int i = 0; i < datas.size(); i++) {
                // Each matched row's local record is deleted by its LId before the row is removed
                // from the adapter's list.
                if (s.equals(datas.get(i).getFeedId())) {
                    deleteItem(datas.get(i).getLId());
                    datas.remove(i);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 删除本地的对应的数据
     *
     * @param lid
     */
    private void deleteItem(String lid) {
        // Looks up stored rows whose l_id column equals lid; only the first match is deleted.
        List<MyCircleItem.ListBean> localData = MyCircleItem.ListBean.find(MyCircleItem.ListBean.class, "l_id=?", lid);
        Log.i("wgd1228", "deleteItem: =============localData.size()===============" + localData.size());
        if (localData != null && localData.size() > 0)
            localData.get(0).delete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back closes the screen; ok opens CircleDetailActivity with key "mycircle" and closes this
     * one. Clicks on right reach here too but match no case.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.ok:
                Bundle bundle = new Bundle();
                bundle.putString("key", "mycircle");
                startActivity(CircleDetailActivity.class, bundle);
                finish();
                break;
        }
    }
}
