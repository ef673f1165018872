/*
 * Shows a swipeable full-screen gallery of chat image messages, with an action menu for the image
 * on screen. start packs the message list, start index and chat identity into an Intent, and
 * onCreate reads them back. onCreate also wires the pager and keeps the "n / total" counter in
 * step with page selection. The more button opens an action sheet; onOtherButtonClick handles the
 * chosen entry for the position saved in cur, which can forward, save, edit or open chat history.
 * An edited image comes back through onActivityResult, where it is posted as a new-message event
 * and queued for upload before the activity closes.
 */
package vip.songzi.chat.sim.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yuyh.library.utils.FileUtil;
import com.yuyh.library.utils.ThreadManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.minetsh.imaging.IMGEditActivity;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

import uk.co.senab.photoview.PhotoView;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.service.message.MessageEvent;
import vip.songzi.chat.service.message.MsgNewEventBean;
import vip.songzi.chat.sim.entitys.SimMsgImg;
import vip.songzi.chat.sim.listeners.PhotoViewListener;
import vip.songzi.chat.sim.plugins.ActionSheet;
import vip.songzi.chat.sim.plugins.HackyViewPager;
import vip.songzi.chat.sim.service.ChatAsynIntentService;
import vip.songzi.chat.tools.ChatMsgFactory;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.LogHelper;
import vip.songzi.chat.tools.SavePhoto;
import vip.songzi.chat.tools.UITools;
import vip.songzi.chat.tools.Util;
import vip.songzi.chat.tools.eventbeans.TransEventBean;
import vip.songzi.chat.uis.activities.HistoryMediaRecordsActivity;
import vip.songzi.chat.uis.activities.SelecteLocalFriendActivity;

public class PhotoViewActivity extends AppCompatActivity implements PhotoViewListener, ActionSheet.ActionSheetListener {
    private static final String TAG = "PhotoViewActivity";

    /**
     * Intent extra keys: the message list goes under PHOTO_VIEW_SOURCES and the starting page
     * index under PHOTO_VIEW_SOURCES_POSITION.
     */
    public static final String PHOTO_VIEW_SOURCES = "photo.view.sources";
    public static final String PHOTO_VIEW_SOURCES_POSITION = "photo.view.sources.position";
    /**
     * Set to the current instance in onCreate; each page's long-click handler calls longClick on
     * it with the page position, and longClick here has an empty body.
     */
    private static PhotoViewListener viewListener;

    HackyViewPager simViewPager;
    TextView simViewPagePoint;
    ImageView simViewBack;
    ImageView sim_view_more;
    /**
     * Static list shared with PhotoViewPagerAdapter, whose getCount and instantiateItem read it;
     * onCreate replaces it with the list from the Intent.
     */
    private static List<ImMessage> imageUrls = new ArrayList<>();

    /**
     * Set by the adapter to the page the pager currently shows; the non-GIF save path reads it.
     */
    private static View curView = null;
    /**
     * Position the open action sheet acts on: showBottomDialog stores it, onOtherButtonClick reads
     * it, and onCreate resets it to -1.
     */
    private static int cur = -1;
    private static Context mContext;

    private String chatId;
    private int chatType;
    private String qrcode = "";

    /**
     * The list is put as a Serializable extra, and onCreate casts it back to List<ImMessage>;
     * chatId and chatType are passed on to the history screen and the session id.
     */
    public static void start(Activity mContext, ArrayList<ImMessage> urls, int position, String chatId, int chatType) {
        Intent intent = new Intent(mContext, PhotoViewActivity.class);
        intent.putExtra(PHOTO_VIEW_SOURCES_POSITION, position);
        intent.putExtra(PHOTO_VIEW_SOURCES, urls);
        intent.putExtra("chatId", chatId);
        intent.putExtra("chatType", chatType);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sim_photo_view);
        ButterKnife.bind(this);
        // The static fields outlive earlier instances, so each creation points them at this
        // instance and clears the saved page and position.
        mContext = PhotoViewActivity.this;
        viewListener = PhotoViewActivity.this;
        curView = null;
        cur = -1;
        UITools.setStatusBarTransparent(this);
        // Top offset for the overlay controls: status bar height plus 20dp, so they sit below the
        // transparent status bar. For example, with a 72px status bar at density 3, 20dp is 60px
        // and fix is 132px.
        int fix = UITools.getStatusBarHeight(PhotoViewActivity.this, false) + UITools.dp2px(mContext, 20);
        RelativeLayout.LayoutParams it = (RelativeLayout.LayoutParams) simViewPagePoint.getLayoutParams();
        it.setMargins(0, fix, 0, 0);
        simViewPagePoint.setLayoutParams(it);
        simViewPager.setAdapter(new PhotoViewPagerAdapter());

        Intent intent = getIntent();
        // The adapter was attached above with the previous static list; from here on, getCount
        // sees the passed list.
        imageUrls = (List<ImMessage>) intent.getSerializableExtra(PHOTO_VIEW_SOURCES);
        int index = intent.getIntExtra(PHOTO_VIEW_SOURCES_POSITION, 0);
        chatId = getIntent().getStringExtra("chatId");
        // chatType falls back to 1 when the extra is absent, and index falls back to 0.
        chatType = getIntent().getIntExtra("chatType", 1);
        simViewPager.setCurrentItem(index);
        // Tells the pager that getCount may have changed now that imageUrls has been replaced.
        simViewPager.getAdapter().notifyDataSetChanged();
        // For example, index 0 with 5 images shows "1 / 5".
        simViewPagePoint.setText(getCursorString(index));

        simViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "onPageSelected: " + position);
                simViewPagePoint.setText(getCursorString(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        RelativeLayout.LayoutParams sbp = (RelativeLayout.LayoutParams) simViewBack.getLayoutParams();
        sbp.setMargins(UITools.dp2px(mContext, 10), fix, 0, 0);
        simViewBack.setLayoutParams(sbp);
        simViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sim_view_more.getLayoutParams();
        layoutParams.setMargins(0, fix, UITools.dp2px(PhotoViewActivity.this, 20), 0);
        sim_view_more.setLayoutParams(layoutParams);
        sim_view_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the page visible when the button is tapped, so every menu entry acts on
                // that image.
                showBottomDialog(simViewPager.getCurrentItem());
            }
        });

    }

    /**
     * Stores pos in cur before the sheet appears. The order of the four titles sets the indexes 0
     * to 3 that onOtherButtonClick branches on. setTheme comes first so the sheet is built with
     * that style.
     */
    private void showBottomDialog(int pos) {
        String url = imageUrls.get(pos).getContent();
        cur = pos;
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.Builder bt = ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(R.string.cancel);
        bt.setOtherButtonTitles("转发给好友",getString(R.string.action_sheet_save_album),"编辑","历史聊天图片及视频");
        bt.setCancelableOnTouchOutside(true).setListener(PhotoViewActivity.this).show();
    }

    /**
     * Formats the one-based page number over the list size, shown in simViewPagePoint.
     */
    private String getCursorString(int index) {
        return (index + 1) + " / " + imageUrls.size();
    }

    @Override
    public void longClick(View view, int pos) {
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Wraps the image content in a TransEventBean with message type 3, opens the friend picker
        // with it and the message's extra, and then closes this screen.
        if(index == 0){
            TransEventBean bean = new TransEventBean();
            bean.setMsgType(3);
            bean.setContent(imageUrls.get(cur).getContent());
            SelecteLocalFriendActivity.start(PhotoViewActivity.this, Arrays.asList(bean
            ),imageUrls.get(cur).getExtra());
            finish();

        }
        // Saving runs on the IO thread pool. A URL ending in ".gif" in any letter case is saved
        // from the URL; any other image is rendered from curView.
        if (index == 1) {
            Log.d(TAG, "onOtherButtonClick: 保存到相册");
            try {
                final String url = imageUrls.get(cur).getContent();
                SavePhoto savePhoto = new SavePhoto(PhotoViewActivity.this);

                ThreadManager.getIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (url.toLowerCase().endsWith(".gif")) {
                                savePhoto.saveGif(url);
                            } else {
                                // curView is the page the adapter last marked as primary, which
                                // normally matches the page cur came from.
                                savePhoto.SaveBitmapFromView(curView);
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                Log.d(TAG, "onOtherButtonClick: 保存失败");
                e.printStackTrace();
            }

        }

        // Opens the image editor with an output file in the cache dir named by the current time in
        // milliseconds. Request code 1001 is matched in onActivityResult.
        if(index == 2){
            IMGEditActivity.startActivityForResult(this,imageUrls.get(cur).getContent(),
                    FileUtil.getCacheDir(this)+ System.currentTimeMillis() + ".png",1001);
        }

        if(index == 3){
            HistoryMediaRecordsActivity.startActivity(PhotoViewActivity.this,chatId,chatType);
        }

    }

    /**
     * Any result other than RESULT_OK is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1001:
                // For request 1001, a non-empty result path becomes a local image message. It is
                // posted as a sticky MessageEvent of type 10017 for this chat's session, so a chat
                // screen that handles 10017, such as PublicChatActivity, appends it. The file is
                // then handed to ChatAsynIntentService for upload and sending, using the message's
                // id and send time.
                final String newPath = data.getStringExtra("EXTRA_IMAGE_RESULT_PATH");
                if(!StringUtils.isEmpty(newPath)){
                    try {
                        SimMsgImg mg = ChatMsgFactory.buildLocalMedia(newPath);
                        MsgNewEventBean be = new MsgNewEventBean();
                        be.setMsgType(3);
                        be.setNewMsgObj(mg);
                        String sessionId = Util.getChatSessionId(Long.parseLong(CurrentUserUtils.userId()), Long.parseLong(chatId), chatType);
                        be.setSessionId(sessionId);
                        EventBus.getDefault().postSticky(new MessageEvent<>(be, 10017));
                        ChatAsynIntentService.startImageUploadAndSend(PhotoViewActivity.this, chatId, chatType, mg.getMsgId(), Long.parseLong(mg.getSendTime()), newPath);
                    } catch (Exception e) {
                        // Failures such as NumberFormatException from parsing the user id, chatId
                        // or send time are logged, and the activity still finishes.
                        LogHelper.save(e);
                    }
                }
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    /**
     * Pages over the static imageUrls; each page view is its own key object.
     */
    class PhotoViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            PhotoView photoView = new PhotoView(container.getContext());

            String url = imageUrls.get(position).getContent();
            UITools.preloadImageGallery(container.getContext(), url, photoView);
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    viewListener.longClick(v, position);
                    return false;
                }
            });

            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added, which is the object it returned.
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            curView = (View) object;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
