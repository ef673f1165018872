/*
 * Builds a two-page swipeable panel of chat action buttons and turns each button tap into an
 * integer code for one registered listener. The constructor inflates a container layout into this
 * view and inflates two page layouts. It looks up the buttons on each page and gives the pages to
 * an inner pager adapter, then adds a row of indicator dots that follow the selected page. A
 * second pass attaches click handlers, each of which forwards its own constant to the listener
 * when one is set. The page list is shared between setup and the adapter, which serves pages
 * straight from it.
 */
package vip.songzi.chat.uis.widgets;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.adapters.FragmentAdapter;

/**
 * Extends LinearLayout so it can be declared in XML; the two-argument constructor is the one
 * layout inflation calls.
 */
public class ChatBottomViews extends LinearLayout {
    /**
     * Codes passed to OnHeadIconClickListener.onClick. Each value is distinct, and none is 1.
     * Receivers switch on these constants.
     */
    public static final int FROM_AA = 9;
    public static final int FROM_CAMERA = 0;
    public static final int FROM_FILE = 7;
    public static final int FROM_GALLERY = 2;
    public static final int FROM_LOCATION = 6;
    public static final int FROM_PHRASE = 3;
    public static final int FROM_REDPACKET = 4;
    public static final int FROM_TRANSFER = 5;
    public static final int FROM_VIDEIO = 8;
    public static final int READ_CALLVIDEO = 11;
    public static final int READ_CALLVOICE = 12;
    public static final int READ_DELETE = 10;
    public static final int FROM_AUDIO_TXT = 15;
    public static final int FROM_VOICE_TXT = 16;
    public static final int FROM_COLACTION = 13;
    public static final int FROM_FRIENDMP = 14;
    public static final int FROM_VIDEO_TXT = 17;
    public static final int FROM_GROUP_DINGSHI = 18;
    public static final int FROM_CHAOSHI_HUIFU = 19;
    /**
     * Public button fields can be reached by the host screen after construction; each is assigned
     * once in findView and never reassigned in this class.
     */
    public LinearLayout ll_voice_call;
    public LinearLayout send_video;
    private LinearLayout aacolaction;
    public FragmentAdapter adapter;
    public LinearLayout audio_txt;
    /**
     * Holds the return value of inflate with this as root and attaching on, which is this view
     * itself once the container layout is added.
     */
    private View baseView;
    private LinearLayout bottomgrop;
    public LinearLayout callvideo;
    public LinearLayout callvoice;
    private LinearLayout cameraGroup;
    private LinearLayout collaction;
    private LinearLayout fileGrop;
    public LinearLayout friend_mp;
    private LinearLayout imageGroup;
    private LinearLayout locationLayout;
    public LinearLayout msg_chaoshi;
    public LinearLayout msg_dingshi;
    private Mypageradapter mypageradapter;
    /**
     * Single receiver for every button code; it stays null until setOnHeadIconClickListener is
     * called, and each click handler checks it before use.
     */
    private HeadIconSelectorView.OnHeadIconClickListener onHeadIconClickListener;
    private LinearLayout phraseGroup;
    private LinearLayout readDelete;
    private LinearLayout redpacketGroup;
    public LinearLayout transferGroup;
    private LinearLayout videoLayout;
    public ViewPager viewPager;
    /**
     * Pages in display order, with index 0 as the first page and index 1 as the second; the
     * adapter reads its count and items from this list, so both pages are added before the adapter
     * is set.
     */
    public List<View> views = new ArrayList<>();
    /**
     * Indicator dots whose list index matches the page position they stand for.
     */
    private List<View> guideViewList = new ArrayList();

    /**
     * findView must run before init: init calls methods on the button fields that findView
     * assigns, and would throw NullPointerException on any field still null.
     */
    public ChatBottomViews(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        findView(context);
        init(context);
    }

    /**
     * Clearing the list only drops the stored references; dots already added to the layout stay in
     * it.
     */
    private void addGuideView(LinearLayout linearLayout, Context context) {
        this.guideViewList.clear();
        // one page indicator dot per bottom page
        for (int i = 0; i < 2; i++) {
            Log.i("info", "111==" + i);
            View view = new View(context);
            view.setBackgroundResource(R.drawable.selector_guide_bg);
            // Only the first dot starts selected, matching the pager's initial page 0.
            view.setSelected(i == 0);
            // Dot size comes from dimension resources converted to pixels, while the margins below
            // are raw pixels, giving 20 px between neighbouring dots.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.gudieview_width), getResources().getDimensionPixelSize(R.dimen.gudieview_heigh));
            layoutParams.setMargins(10, 0, 10, 0);
            linearLayout.addView(view, layoutParams);
            this.guideViewList.add(view);
        }
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < ChatBottomViews.this.guideViewList.size(); i++) {
                    ChatBottomViews.this.guideViewList.get(i).setSelected(i == position);
                }
            }
        });
    }

    private void findView(Context context) {
        // The container layout is attached directly to this view, so the pager and dot row become
        // its children.
        this.baseView = LayoutInflater.from(context).inflate(R.layout.layout_tongbaobottoms, this);
        this.viewPager = (ViewPager) this.baseView.findViewById(R.id.viewpager);
        this.bottomgrop = (LinearLayout) this.baseView.findViewById(R.id.linear_group);
        // Pages are inflated with attachToRoot false, so they get layout params from this parent
        // but stay detached; the ViewPager attaches them later through the adapter.
        View firstPage = LayoutInflater.from(context).inflate(R.layout.layout_tongbaobottom, this, false);
        View secondPage = LayoutInflater.from(context).inflate(R.layout.layout_tongbaobottom2, this, false);
        this.views.add(firstPage);
        this.views.add(secondPage);
        // Each button is looked up on the page whose layout holds it; findViewById on the other
        // page would return null, and init would then throw on it.
        this.imageGroup = (LinearLayout) firstPage.findViewById(R.id.image_bottom_group);
        this.cameraGroup = (LinearLayout) firstPage.findViewById(R.id.camera_group);
        this.phraseGroup = (LinearLayout) firstPage.findViewById(R.id.phrase_group);
        this.redpacketGroup = (LinearLayout) firstPage.findViewById(R.id.red_packet);
        // The transfer, file, call, audio_txt, msg_dingshi and msg_chaoshi buttons live on the
        // second page; all the others come from the first.
        this.transferGroup = (LinearLayout) secondPage.findViewById(R.id.transfer_accounts);
        this.locationLayout = (LinearLayout) firstPage.findViewById(R.id.location_layout);
        this.videoLayout = (LinearLayout) firstPage.findViewById(R.id.video_layout);
        this.fileGrop = (LinearLayout) secondPage.findViewById(R.id.send_file);
        this.aacolaction = (LinearLayout) firstPage.findViewById(R.id.aa_collection);
        this.readDelete = (LinearLayout) firstPage.findViewById(R.id.read_delete);
        this.callvideo = (LinearLayout) secondPage.findViewById(R.id.grou_callvideo);
        this.send_video = (LinearLayout) firstPage.findViewById(R.id.send_video);
        this.ll_voice_call = (LinearLayout) firstPage.findViewById(R.id.ll_voice_call);
        this.callvoice = (LinearLayout) secondPage.findViewById(R.id.call_voice);
        this.collaction = (LinearLayout) firstPage.findViewById(R.id.callaction_group);
        this.friend_mp = (LinearLayout) firstPage.findViewById(R.id.friend_mp);
        this.audio_txt = (LinearLayout) secondPage.findViewById(R.id.audio_txt);
        this.msg_dingshi = (LinearLayout) secondPage.findViewById(R.id.msg_dingshi);
        this.msg_chaoshi = (LinearLayout) secondPage.findViewById(R.id.msg_chaoshi);
        // The adapter is set only after both pages are in views, so its first getCount returns 2.
        this.mypageradapter = new Mypageradapter();
        this.viewPager.setAdapter(this.mypageradapter);
        // Called last because it registers a page-change listener on viewPager, which must already
        // be assigned.
        addGuideView(this.bottomgrop, context);
    }

    /**
     * Each handler sends one fixed code, and a tap made while no listener is set does nothing. The
     * context argument is not read here.
     */
    private void init(Context context) {
        this.aacolaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ChatBottomViews.this.onHeadIconClickListener != null) {
                    ChatBottomViews.this.onHeadIconClickListener.onClick(FROM_AA);
                }
            }
        });
        this.cameraGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ChatBottomViews.this.onHeadIconClickListener != null) {
                    ChatBottomViews.this.onHeadIconClickListener.onClick(FROM_CAMERA);
                }
            }
        });
        this.imageGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ChatBottomViews.this.onHeadIconClickListener != null) {
                    ChatBottomViews.this.onHeadIconClickListener.onClick(FROM_GALLERY);
                }
            }
        });
        this.phraseGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ChatBottomViews.this.onHeadIconClickListener != null) {
                    ChatBottomViews.this.onHeadIconClickListener.onClick(FROM_PHRASE);
                }
            }
        });
        this.redpacketGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ChatBottomViews.this.onHeadIconClickListener != null) {
                    ChatBottomViews.this.onHeadIconClickListener.onClick(FROM_REDPACKET);
                }
            }
        });
        this.transferGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ChatBottomViews.this.onHeadIconClickListener != null) {
                    ChatBottomViews.this.onHeadIconClickListener.onClick(FROM_TRANSFER);
                }
            }
        });
        this.locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ChatBottomViews.this.onHeadIconClickListener != null) {
                    ChatBottomViews.this.onHeadIconClickListener.onClick(FROM_LOCATION);
                }
            }
        });
        // send_video reports FROM_VIDEO_TXT, while videoLayout below reports FROM_VIDEIO;
        // receivers tell the two buttons apart only by these codes.
        this.send_video.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ChatBottomViews.this.onHeadIconClickListener != null) {
                    ChatBottomViews.this.onHeadIconClickListener.onClick(FROM_VIDEO_TXT);
                }
            }
        });
        // ll_voice_call reports FROM_VOICE_TXT, which is distinct from the READ_CALLVOICE code
        // sent by callvoice.
        this.ll_voice_call.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ChatBottomViews.this.onHeadIconClickListener != null) {
                    ChatBottomViews.this.onHeadIconClickListener.onClick(FROM_VOICE_TXT);
                }
            }
        });
        this.fileGrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ChatBottomViews.this.onHeadIconClickListener != null) {
                    ChatBottomViews.this.onHeadIconClickListener.onClick(FROM_FILE);
                }
            }
        });
        this.videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ChatBottomViews.this.onHeadIconClickListener != null) {
                    ChatBottomViews.this.onHeadIconClickListener.onClick(FROM_VIDEIO);
                }
            }
        });
        // The READ_ codes come from readDelete, callvideo and callvoice and share the same code
        // space as the FROM_ codes.
        this.readDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ChatBottomViews.this.onHeadIconClickListener != null) {
                    ChatBottomViews.this.onHeadIconClickListener.onClick(READ_DELETE);
                }
            }
        });
        this.callvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ChatBottomViews.this.onHeadIconClickListener != null) {
                    ChatBottomViews.this.onHeadIconClickListener.onClick(READ_CALLVIDEO);
                }
            }
        });
        this.callvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ChatBottomViews.this.onHeadIconClickListener != null) {
                    ChatBottomViews.this.onHeadIconClickListener.onClick(READ_CALLVOICE);
                }
            }
        });
        this.collaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ChatBottomViews.this.onHeadIconClickListener != null) {
                    ChatBottomViews.this.onHeadIconClickListener.onClick(FROM_COLACTION);
                }
            }
        });
        this.friend_mp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ChatBottomViews.this.onHeadIconClickListener != null) {
                    ChatBottomViews.this.onHeadIconClickListener.onClick(FROM_FRIENDMP);
                }
            }
        });
        this.audio_txt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ChatBottomViews.this.onHeadIconClickListener != null) {
                    ChatBottomViews.this.onHeadIconClickListener.onClick(FROM_AUDIO_TXT);
                }
            }
        });
        this.msg_dingshi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ChatBottomViews.this.onHeadIconClickListener != null) {
                    ChatBottomViews.this.onHeadIconClickListener.onClick(FROM_GROUP_DINGSHI);
                }
            }
        });
        this.msg_chaoshi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ChatBottomViews.this.onHeadIconClickListener != null) {
                    ChatBottomViews.this.onHeadIconClickListener.onClick(FROM_CHAOSHI_HUIFU);
                }
            }
        });
    }

    /**
     * Replaces any previous listener, and passing null turns every button tap into a no-op. It can
     * be called at any time after construction, because the handlers read the field on each click.
     */
    public void setOnHeadIconClickListener(HeadIconSelectorView.OnHeadIconClickListener onHeadIconClickListener) {
        this.onHeadIconClickListener = onHeadIconClickListener;
    }

    /**
     * Serves the fixed page views from the outer list, so the key object for each page is the View
     * itself.
     */
    class Mypageradapter extends PagerAdapter {
        Mypageradapter() {
        }

        /**
         * Read live from the list, so the count reflects whatever views holds when the pager asks.
         */
        public int getCount() {
            return ChatBottomViews.this.views.size();
        }

        /**
         * Identity comparison works because instantiateItem returns the page view itself as its
         * key.
         */
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Removes the page at this position from the pager but keeps it in views, so
         * instantiateItem can add the same instance back later.
         */
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(ChatBottomViews.this.views.get(position));
        }

        /**
         * Adds the stored page to the pager and returns that same view as the key.
         * ViewGroup.addView throws if the view already has a parent, and destroyItem prevents this
         * by detaching pages before they are added again.
         */
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(ChatBottomViews.this.views.get(position));
            return ChatBottomViews.this.views.get(position);
        }
    }
}
