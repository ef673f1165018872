/*
 * Static helpers for the chat screens: snap-back padding for scroll views, dp/sp/px conversion,
 * status bar and window flags, Glide image-loading presets, emoji spans, duration text, a popup
 * menu with an arrow, and QR code bitmaps. The class keeps no state of its own, so each method
 * depends only on its arguments, resources and the App instance. The popup path runs
 * showPopupWindow, then calculatePopWindowPos before showing, then autoAdjustArrowPos after
 * layout. Both placement methods use the same half-screen test, so the arrow always points at the
 * side the window opened on.
 */
package vip.songzi.chat.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.zxing.WriterException;
import com.yuyh.library.constant.Constant;
import com.yuyh.library.utils.GlideCircleTransform;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.sim.plugins.CircleImageDrawable;
import vip.songzi.chat.sim.plugins.RoundImageDrawable;
import vip.songzi.chat.tools.customs.MenuAdapter;
import vip.songzi.chat.zxing.encode.EncodingHandler;

/**
 * UI 工具类
 */
public class UITools {
    private static final String TAG = "UITools";

    /**
     * Adds `padding` to the top and bottom of the scroll view's only child. Once the first layout
     * is done, it snaps back whenever scrolling settles inside that extra band, so the band shows
     * only while the user drags. Call it after the child has been added, because getChildAt(0)
     * must not be null.
     */
    public static void elasticPadding(final ScrollView scrollView,
                                      final int padding) {
        final View child = scrollView.getChildAt(0);
        final int oldpt = child.getPaddingTop();
        final int oldpb = child.getPaddingBottom();
        child.setPadding(child.getPaddingLeft(), oldpt + padding, child.getPaddingRight(), oldpb + padding);
        // Setup waits for a global layout because getBottom and getMeasuredHeight are only valid
        // after measuring.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean inTouch = false;
            // Runs when scrolling seems to have stopped. It does nothing while a finger is down,
            // so a drag is never interrupted.
            private final Runnable checkStopped = new Runnable() {
                public void run() {
                    int scrollY = scrollView.getScrollY();
                    // Distance between the viewport's bottom edge and the child's bottom edge. A
                    // value at or below `padding` means the bottom band is showing.
                    int innerChildMarginY = scrollView.getChildAt(0).getBottom() - scrollY - scrollView.getMeasuredHeight();
                    if (scrollY <= padding && !inTouch) {
                        scrollToTop();
                    } else if (innerChildMarginY <= padding && !inTouch) {
                        scrollToBottom();
                    }
                }
            };

            private void disableOverScroll() {
                scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }

            private void scrollToTop() {
                // With padding 50 and an original top padding of 0, this scrolls to y = 50, which
                // puts the end of the added top band at the viewport's top.
                scrollView.smoothScrollTo(scrollView.getScrollX(), padding - oldpt);
            }

            private void scrollToBottom() {
                // Target y = child bottom − viewport height − padding + original bottom padding.
                // For example, with bottom 2000, height 1000, padding 50 and oldpb 0, the target
                // is 950.
                scrollView.smoothScrollTo(scrollView.getScrollX(),
                        scrollView.getChildAt(0).getBottom()
                                - scrollView.getMeasuredHeight() - padding + oldpb);
            }

            @SuppressWarnings("deprecation")
            public void onGlobalLayout() {
                // Removes the listener so the touch and scroll hooks are installed only once, even
                // though layout passes repeat.
                scrollView.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
                // Turns off the platform's own over-scroll glow so it does not compete with the
                // padding effect.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                    disableOverScroll();
                }
                scrollView.setOnTouchListener(new View.OnTouchListener() {
                    // Returns false so the ScrollView still gets every touch event and scrolls
                    // normally. The listener only records whether a finger is down.
                    public boolean onTouch(View v, MotionEvent e) {
                        if (e.getAction() == MotionEvent.ACTION_DOWN || e.getAction() == MotionEvent.ACTION_POINTER_DOWN) {
                            inTouch = true;
                        } else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
                            inTouch = false;
                            // On release, the position is checked on the next loop pass so a band
                            // left showing is snapped back.
                            scrollView.post(checkStopped);
                        }
                        return false;
                    }
                });
                scrollView.getViewTreeObserver()
                        .addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                            // Debounce: each scroll change cancels the pending check and re-posts
                            // it 100 ms later. The check therefore runs only after scroll events
                            // stop, as with a fling ending. Changes during a touch are ignored
                            // because the release already posts a check.
                            public void onScrollChanged() {
                                if (!inTouch && scrollView != null && scrollView.getHandler() != null) {
                                    scrollView.getHandler().removeCallbacks(checkStopped);
                                    scrollView.postDelayed(checkStopped, 100);
                                }
                            }
                        });
                // First check, 300 ms after layout, moves the initial position past the top band.
                scrollView.postDelayed(checkStopped, 300);
            }

        });
    }

    /**
     * Horizontal form of the vertical method. It pads the child's left and right, snaps back
     * toward the left or right end, and reuses oldpt and oldpb for the original left and right
     * padding.
     */
    public static void elasticPadding(final HorizontalScrollView scrollView,
                                      final int padding) {
        final View child = scrollView.getChildAt(0);
        final int oldpt = child.getPaddingLeft();
        final int oldpb = child.getPaddingRight();

        // The added left and right padding is based on the child's existing left and right padding
        // values, as held in oldpt and oldpb.
        child.setPadding(padding + oldpt, child.getPaddingTop(), padding + oldpb, child.getPaddingBottom());

        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean inTouch = false;
            private final Runnable checkStopped = new Runnable() {
                public void run() {
                    int scrollX = scrollView.getScrollX();
                    // Space between the viewport's right edge and the child's right edge. At or
                    // below `padding`, the right band is showing.
                    int innerChildMarginX = scrollView.getChildAt(0).getRight() - scrollX - scrollView.getMeasuredWidth();

                    if (scrollX <= padding && !inTouch) {
                        scrollToLeft();
                    } else if (innerChildMarginX <= padding && !inTouch) {
                        scrollToRight();
                    }
                }
            };

            private void disableOverScroll() {
                scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }

            private void scrollToLeft() {
                // Scrolls x to padding − original left padding, for example to 50 when padding is
                // 50 and oldpt is 0.
                scrollView.smoothScrollTo(padding - oldpt, scrollView.getScrollY());
            }

            private void scrollToRight() {
                // Target x = child right − viewport width − padding + original right padding.
                scrollView.smoothScrollTo(scrollView.getChildAt(0).getRight()
                        - scrollView.getMeasuredWidth() - padding + oldpb, scrollView.getScrollY());
            }

            @SuppressWarnings("deprecation")
            public void onGlobalLayout() {
                scrollView.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                    disableOverScroll();
                }
                scrollView.setOnTouchListener(new View.OnTouchListener() {
                    // Only tracks finger state. Returning false leaves scrolling to the
                    // HorizontalScrollView.
                    public boolean onTouch(View v, MotionEvent e) {

                        if (e.getAction() == MotionEvent.ACTION_DOWN || e.getAction() == MotionEvent.ACTION_POINTER_DOWN) {
                            inTouch = true;
                        } else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
                            inTouch = false;
                            scrollView.post(checkStopped);
                        }
                        return false;

                    }
                });
                scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    public void onScrollChanged() {
                        // Same 100 ms debounce as the vertical method. A pending check is
                        // cancelled and re-posted on each scroll change while no finger is down.
                        if (!inTouch && scrollView != null && scrollView.getHandler() != null) {
                            scrollView.getHandler().removeCallbacks(checkStopped);
                            scrollView.postDelayed(checkStopped, 100);
                        }
                    }
                });
                scrollView.postDelayed(checkStopped, 300);
            }
        });
    }

    /**
     * Convert dip to pixel
     *
     * @param context The Application's context.
     * @param dp      The dip value that want to be converted to pixel.
     * @return The pixel value of dip value.
     */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest instead of truncating. At density 3.0,
        // 10.3 dp gives 30.9 + 0.5 = 31.4, which becomes 31 px.
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        // Inverse of dp2px with the same rounding. At density 2.0, 45 px gives 22.5 + 0.5, which
        // becomes 23 dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        // Uses scaledDensity, which includes the user's font-size setting, so text sizes follow
        // that preference.
        return (int) (context.getResources().getDisplayMetrics().scaledDensity * sp + 0.5f);
    }

    public static int px2sp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * 全屏模式
     */
    public static void fullScreen(final Activity activity) {
        // On API 21 and above, content is laid out under a transparent status bar. On 19–20 the
        // translucent-status flag is used instead. Below 19 nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                // LAYOUT_STABLE with LAYOUT_FULLSCREEN draws content under the status bar while
                // keeping the reported insets fixed.
                int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(option);
                // The window must draw the system bar backgrounds itself, or setStatusBarColor has
                // no effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams winParams = window.getAttributes();
                final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                winParams.flags |= bits;
                window.setAttributes(winParams);
            }
        }
    }

    /**
     * 获取状态栏高度，dp 为 true 时返回 dp 值，否则返回 px 值
     */
    public static int getStatusBarHeight(Context context, boolean dp) {
        int height;
        // Looks up the platform's status_bar_height dimension by name at run time, because the
        // value differs by device.
        int resourceId = context.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        height = context.getResources().getDimensionPixelSize(resourceId);
        if (dp) {
            // Converts to dp with the same +0.5 rounding as px2dp.
            height = (int) (height / context.getResources().getDisplayMetrics().density + 0.5f);
        }
        return height;
    }

    /**
     * 格式化时间戳
     * <p>
     * 将时间为xx秒的格式转化为 [小时:]分钟:秒 格式，例如 05:05:05
     * </p>
     *
     * @param timestamp 时间戳:单位秒.
     */
    public static String getTimestamp(Long timestamp) {
        return changeTimestamp(timestamp);
    }

    /**
     * Splits a count of seconds into h, min and s. Hours are not padded and appear only when
     * non-zero. Minutes and seconds are padded to two digits. For example, 3725 gives h = 1,
     * remainder 125, s = 5 and min = 2, so the result is "1:02:05"; 125 gives "02:05". A null
     * argument throws on unboxing, which is caught here, so the result is "".
     */
    public static String changeTimestamp(Long timestamp) {
        String result = "";
        try {
            Long h = 0L;
            Long min = 0L;
            Long s = 0L;
            h = timestamp / 3600;
            min = timestamp % 3600;
            s = min % 60;
            min = min / 60;
            if (h > 0) {
                result = String.valueOf(h);
                result += ":" + StringUtils.leftPad(String.valueOf(min), 2, "0");
            } else {
                result = StringUtils.leftPad(String.valueOf(min), 2, "0");
            }
            result += ":" + StringUtils.leftPad(String.valueOf(s), 2, "0");
        } catch (Exception e) {
            Log.e(TAG, "changeTimestamp: 时间转换出错");
        }
        return result;
    }

    public static void setStatusBarColor(Activity act, int color) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = act.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // `color` is a color resource id, not an ARGB value. A bad id throws, which is
                // caught and ignored, so the status bar keeps its color. Below API 21 the method
                // does nothing.
                window.setStatusBarColor(act.getResources().getColor(color));
            }
        } catch (Exception e) {
        }
    }


    /**
     * 设置状态栏 icon 为深色和白色
     *
     * @param activity 需要设置的 activity
     * @param dark     是否把状态栏字体及图标颜色设置为深色
     */
    public static void setNativeLightStatusBar(Activity activity, boolean dark) {
        setNativeLightStatusBar(activity, dark, true);
    }

    /**
     * 设置状态栏 icon 为深色和白色
     *
     * @param activity   需要设置的 activity
     * @param dark       是否把状态栏字体及图标颜色设置为深色
     * @param fullscreen 是否全屏显示
     */
    public static void setNativeLightStatusBar(Activity activity, boolean dark, boolean fullscreen) {
        // setSystemUiVisibility replaces the whole flag set instead of adding to it. Any flags set
        // earlier, such as by fullScreen, are dropped except those chosen here.
        View decor = activity.getWindow().getDecorView();
        if (dark) {
            // LIGHT_STATUS_BAR asks for dark status-bar icons. In the dark branch, LAYOUT_STABLE
            // is not included.
            decor.setSystemUiVisibility(fullscreen ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(fullscreen ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * 设置状态栏透明
     */
    public static void setStatusBarTransparent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // FLAG_TRANSLUCENT_STATUS is cleared first because setStatusBarColor is not applied
            // while that flag is set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //Android 5.0 以上设置沉浸式状态栏
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // API 19–20 has no setStatusBarColor, so only the translucent flag is possible there.
            // Below 19 the call does nothing.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    /**
     * Shared options for chat images: the same default image for placeholder and error,
     * center-crop then 30 px rounded corners, no fade, and Glide's automatic disk caching. The
     * crop runs before the rounding so the corners are cut on the final cropped shape. The context
     * argument is not used.
     */
    public static RequestOptions getPreloadOptions(Context context) {
        RequestOptions preloadOptions = new RequestOptions();
        preloadOptions.error(R.mipmap.chat_default_img);
        preloadOptions.placeholder(R.mipmap.chat_default_img);


        preloadOptions.skipMemoryCache(false);
        preloadOptions.transforms(new CenterCrop(), new RoundedCorners(30));
        preloadOptions.dontAnimate();


        preloadOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        return preloadOptions;
    }

    /**
     * Loads the URL as a still bitmap with getPreloadOptions, so a GIF URL shows only one frame
     * here.
     */
    public static void preloadImage(Context context, String imgUrl, ImageView view) {
        Glide.with(context)
                .asBitmap()
                .load(imgUrl)
                .apply(getPreloadOptions(context))
                .into(view);
    }

    /**
     * Like preloadImage, but decodes at the given w × h and uses a smaller 5 px corner radius for
     * thumbnails.
     */
    public static void preloadSmallImage(Context context, String imgUrl, ImageView view, int w, int h) {
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.chat_default_img)
                .placeholder(R.mipmap.chat_default_img)
                .override(w, h)
                .skipMemoryCache(false)
                .transforms(new CenterCrop(), new RoundedCorners(5))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(context)
                .asBitmap()
                .load(imgUrl)
                .apply(options)
                .into(view);
    }

    /**
     * Group-avatar version: uses the group placeholder and error image, and takes the corner
     * radius from the caller.
     */
    public static void preloadGroupImage(Context context, String imgUrl, ImageView view,
                                         int w, int h, int radius) {
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.group_group)
                .placeholder(R.mipmap.group_group)
                .override(w, h)
                .skipMemoryCache(false)
                .transforms(new CenterCrop(), new RoundedCorners(radius))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(context)
                .asBitmap()
                .load(imgUrl)
                .apply(options)
                .into(view);
    }

    public static void preloadImageGif(Context context, String imgUrl, ImageView view) {
        // override with one argument uses the same size for width and height, taken from the chat
        // message max-width dimension. The disk cache is off for animated images loaded here.
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.chat_default_img)
                .override(context.getResources().getDimensionPixelSize(R.dimen.sim_chat_msg_3_max_width))
                .skipMemoryCache(false)
                .transforms(new CenterCrop(), new RoundedCorners(30))
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context)
                .asGif()
                .load(imgUrl)
                .apply(options)
                .into(view);
    }

    /**
     * Fetches the image at full size into Glide's caches without a view, at high priority, so a
     * later load of the same URL can be served from cache.
     */
    public static void preload(Context context, String imgUrl) {
        RequestOptions requestOptions = new RequestOptions()
                .error(R.mipmap.chat_default_img)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .priority(Priority.HIGH)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(context)
                .load(imgUrl)
                .apply(requestOptions)
                .preload();
    }

    public static void preloadImageGallery(Context context, String imgUrl, ImageView view) {
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.chat_default_img)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .skipMemoryCache(false);
        // Chooses the decoder by extension, ignoring case: "PIC.GIF" plays as a GIF. A URL with a
        // query after the extension, such as "a.gif?x=1", takes the bitmap path. A null URL throws
        // here.
        if (imgUrl.toLowerCase().endsWith(".gif")) {
            options.diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(context)
                    .asGif()
                    .load(imgUrl)
                    .apply(options)
                    .into(view);
        } else {
            options.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            Glide.with(context)
                    .asBitmap()
                    .load(imgUrl)
                    .apply(options)
                    .into(view);
        }
    }

    /**
     * Avatar loader: a square Constant.HEAD_IMG_SIZE decode, center-crop, and a corner radius
     * given by the caller. Both placeholder and error use the default head image.
     */
    public static void preloadUserImage(Context context, final String imgUrl, final ImageView ivImage, int rounder) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.head_defaul)
                .skipMemoryCache(false)
                .override(Constant.HEAD_IMG_SIZE, Constant.HEAD_IMG_SIZE)
                .error(R.mipmap.head_defaul)
                .transforms(new CenterCrop(), new RoundedCorners(rounder))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(context)
                .load(imgUrl)
                .apply(options)
                .into(ivImage);
    }


    /**
     * 将Unicode编码转换成表情代码
     *
     * @param source 原文本
     * @param size 图标大小
     */
    public static SpannableString getFaceFromText(String source, float size) {
        // Goes through every char index one by one and looks up an emoji drawable for the code
        // point starting there. Each match gets an image span over that index and the next one.
        SpannableString spannableString = new SpannableString(source);
        int length = source.length();
        int start = 0;
        while (start < length) {
            try {
                int codePoint = Character.codePointAt(source, start);

                // The drawable returned here only tests whether the code point has an emoji. The
                // span builds and sizes its own mDrawable.
                Drawable emojiDrawable = UnicodeToEmoji.EmojiImageSpan.getEmojiDrawable(codePoint);
                if (emojiDrawable != null) {
                    UnicodeToEmoji.EmojiImageSpan span = new UnicodeToEmoji.EmojiImageSpan(App.getInstance().getResources(), codePoint);

                    // Sets the icon to a size × size square in pixels, truncated to int.
                    span.mDrawable.setBounds(0, 0, (int) size, (int) size);

                    // 表情按两个字符替换，末尾不足时截到文本结尾
                    int next = start + 2;
                    // Keeps the span inside the text. With length 3 and an emoji at index 2, next
                    // is 4, so the span covers 2 to 3 instead.
                    if (next >= length) {
                        spannableString.setSpan(span, start, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    } else {
                        spannableString.setSpan(span, start, next, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
                start++;
            } catch (Exception e) {
                // After any failure the loop stops, and spans already set are kept in the returned
                // text.
                LogHelper.save(e);
                break;
            }
        }
        return spannableString;
    }

    public static Drawable loadImageResRadius(Context context, int resId, float radius) {
        // Decodes the full resource bitmap on the calling thread before wrapping it in the rounded
        // drawable.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        return new RoundImageDrawable(bitmap, radius);
    }

    public static Drawable loadImageResCircle(Context context, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        return new CircleImageDrawable(bitmap);
    }

    /**
     * Loads a drawable resource into the target as a circle, sized to the avatar square, with the
     * yellow-variant default head as placeholder and error.
     */
    public static void loadImageResCircle(Context context, int resId, ImageView target) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.head_defaul_y);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.override(Constant.HEAD_IMG_SIZE, Constant.HEAD_IMG_SIZE);
        options.error(R.mipmap.head_defaul_y);
        options.transform(new GlideCircleTransform(context));
        options.skipMemoryCache(false);
        options.circleCrop();

        Glide.with(context)
                .load(resId)
                .apply(options)
                .into(target);
    }

    public static void loadChatBackground(Context context, Bitmap bitmap, ImageView target, int width, int height) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .skipMemoryCache(false)
                .override(width, height)
                .centerCrop()
                .dontAnimate()
                .error(R.color.sim_chat_content_background);


        // Encodes the bitmap to PNG bytes so it goes through the same byte-array Glide pipeline as
        // the byte[] overload. PNG is lossless, so the quality value 100 has no effect.
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bo);
        byte[] bys = bo.toByteArray();

        Glide.with(context)
                .asBitmap()
                .load(bys)
                .apply(options)
                .into(target);
    }

    /**
     * Decodes the image bytes at width × height with center-crop. On failure it shows the chat
     * background color resource.
     */
    public static void loadChatBackground(Context context, byte[] bys, ImageView target, int width, int height) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .skipMemoryCache(false)
                .override(width, height)
                .centerCrop()
                .dontAnimate()
                .error(R.color.sim_chat_content_background);


        Glide.with(context)
                .asBitmap()
                .load(bys)
                .apply(options)
                .into(target);
    }


    /**
     * 保存图片到相册，若图片为 gif 动图则直接保存
     */
    public static void saveAlbum(Context context, String bigImgUrl) {
        // GIF URLs are saved unchanged by SavePhoto so the animation survives. Other URLs are
        // first fetched at original size as a bitmap.
        if (bigImgUrl.toLowerCase().endsWith(".gif")) {
            try {
                new SavePhoto(context).saveGif(bigImgUrl);
            } catch (Exception e) {
                LogHelper.save(e);
            }
        } else {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .skipMemoryCache(false)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            Glide.with(context)
                    .asBitmap()
                    .load(bigImgUrl)
                    .apply(options)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            try {
                                android.util.Log.d(TAG, "onResourceReady: 加载完成开始保存到相册");
                                // The file name comes from the Bitmap's toString plus ".jpeg", so
                                // it differs from one loaded bitmap object to another.
                                new SavePhoto(context).saveBitmap(resource, resource.toString() + ".jpeg");
                            } catch (Exception e) {
                                LogHelper.save(e);
                            }


                        }
                    });
        }
    }


    /**
     * Like changeTimestamp, but it joins numbers with localized unit strings and does not pad
     * them. Zero returns "". For example, 3725 gives "1"+hour+"2"+minth+"5"+second, 65 gives
     * "1"+minth+"5"+second, and 5 gives "5"+second. Minutes are shown when hours are non-zero,
     * even if they are 0.
     */
    public static String changeMinTimestamp(Long timestamp) {
        if (timestamp == 0){
            return "";
        }

        String result = "";
        try {
            Long h = 0L;
            Long min = 0L;
            Long s = 0L;
            h = timestamp / 3600;
            min = timestamp % 3600;
            s = min % 60;
            min = min / 60;
            if (h > 0) {
                result = String.valueOf(h) + App.getInstance().getResources().getString(R.string.hour);
                result += String.valueOf(min) + App.getInstance().getResources().getString(R.string.minth);
            } else {
                if (min > 0) {
                    result = String.valueOf(min) + App.getInstance().getResources().getString(R.string.minth);
                }
            }
            result += String.valueOf(s) + App.getInstance().getResources().getString(R.string.second);
        } catch (Exception e) {
            Log.e(TAG, "changeTimestamp: 时间转换出错");
        }
        return result;
    }

    /**
     * @return the screen height in pixels.
     */
    public static int getScreenHeight(Context context) {
        // Comes from the resources' display metrics, which may leave out areas such as the
        // navigation bar.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * @return the screen width in pixeles.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }


    /**
     * Shows a menu of `menus` in a 5-column grid next to atView and returns the window so the
     * caller can dismiss it. Taps are sent to `listener` through MenuAdapter.
     */
    public static PopupWindow showPopupWindow(Context context, View atView, List<MenuAdapter.MenuBean> menus, boolean byRight, MenuAdapter.MenuClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.sim_popup_menu, null);

        MenuAdapter adapter = new MenuAdapter(context, R.layout.sim_popup_menu_item, menus, listener);

        RecyclerView recyclerView = view.findViewById(R.id.popup_menu_list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The window is not focusable, so the screen behind it keeps focus and key input.
        popupWindow.setFocusable(false);
        // 空白处是否收起
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so touches outside the window can dismiss it, together with
        // setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // Computed before the window is shown, from the inflated view's measured size, as screen
        // coordinates for TOP|START gravity.
        int[] pos = calculatePopWindowPos(atView, view, byRight);


        popupWindow.showAtLocation(atView, Gravity.TOP|Gravity.START, pos[0], pos[1]);
        // 布局完成后调整箭头位置
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs after layout because the arrow's width and the popup's on-screen position
                // are only known then. The listener then removes itself so the arrow is placed
                // only once.
                autoAdjustArrowPos(popupWindow, view, atView);
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        popupWindow.update();
        return popupWindow;
    }


    /**
     * Shifts both arrows so their centers line up with atView's center, then shows only the arrow
     * on the side facing atView. The arrow views must use RelativeLayout.LayoutParams, or the
     * casts throw.
     */
    public static void autoAdjustArrowPos(PopupWindow popupWindow, View contentView, View atView) {
        View arrowUp = contentView.findViewById(R.id.arrow_up);
        View arrowDown = contentView.findViewById(R.id.arrow_down);

        int contentWidth = 0;
        int contentHeight = 0;

        int screenHeight = getScreenHeight(atView.getContext());
        int screenWidth = getScreenWidth(atView.getContext());

        contentView.measure(0, 0);
        contentHeight = contentView.getMeasuredHeight();
        contentWidth = contentView.getMeasuredWidth();

        int[] contentLocation = new int[2];
        contentView.getLocationOnScreen(contentLocation);
        int contentLocationX = contentLocation[0];

        int[] atLocOnWindow = new int[2];
        atView.getLocationOnScreen(atLocOnWindow);

        // Anchor x − popup x + half the anchor width − half the arrow width. For example, anchor x
        // 300 with width 100, popup x 150 and arrow width 20 gives 300 − 150 + 50 − 10 = 190.
        int marLeft = atLocOnWindow[0] - contentLocationX + atView.getWidth() / 2 - arrowUp.getWidth() / 2;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) arrowUp.getLayoutParams();
        params.leftMargin = marLeft;
        params = (RelativeLayout.LayoutParams) arrowDown.getLayoutParams();
        params.leftMargin = marLeft;

        int contentY = atLocOnWindow[1];

        // The half-screen test matches calculatePopWindowPos: an anchor below the middle means the
        // popup opened above it, so the arrow pointing down is shown.
        boolean atTop = (contentY - screenHeight / 2) > 0;
        arrowUp.setVisibility(atTop ? View.GONE : View.VISIBLE);
        arrowDown.setVisibility(atTop ? View.VISIBLE : View.GONE);
    }


    /**
     * 根据传入的 targetView 计算 popupWindow 位置
     *
     * @param targetView popupWindow 依赖的 view
     * @param popupView  popupWindow 整个布局
     */
    public static int[] calculatePopWindowPos(View targetView, View popupView, boolean byRight) {
        final int[] windowPos = new int[2];
        final int[] anchorLoc = new int[2];
        // 获取控件位置
        targetView.getLocationOnScreen(anchorLoc);
        // 获取控件的高度
        final int targetHeight = targetView.getHeight();
        final int targetWidth = targetView.getWidth();

        int screenHeight = getScreenHeight(targetView.getContext());
        int screenWidth = getScreenWidth(targetView.getContext());

        // 获取自身布局高度
        popupView.measure(0, 0);
        // measure(0, 0) passes unspecified measure specs, so the view reports its natural size
        // before it is attached.
        int popHeight = popupView.getMeasuredHeight();
        int popWidth = popupView.getMeasuredWidth();

        if (byRight) {
            // byRight checks the room from the anchor's left edge to the screen's right edge. If
            // there is room, the popup is centered on the anchor, even if the result is negative.
            // Anchor x 300, width 100 and popup 400 give (100 − 400)/2 + 300 = 150. Otherwise it
            // is placed 10 dp from the right edge: at 1080 px wide and density 3, that is 1080 −
            // 30 − 400 = 650.
            if (screenWidth - anchorLoc[0] >= popWidth) {
                windowPos[0] = ((targetWidth - popWidth) / 2) + anchorLoc[0];
            } else {
                windowPos[0] = screenWidth - dp2px(targetView.getContext(), 10) - popWidth;
            }
        } else {
            // Without byRight, the test is whether the anchor's right edge is at least the popup
            // width from the left of the screen. If not, the popup is pinned 10 dp from the left
            // edge.
            if (anchorLoc[0] + targetWidth >= popWidth) {
                windowPos[0] = ((targetWidth - popWidth) / 2) + anchorLoc[0];
            } else {
                windowPos[0] = dp2px(targetView.getContext(), 10);
            }
        }

        int distY = anchorLoc[1] - screenHeight / 2;
        // An anchor below the middle of the screen puts the popup above it, ending at the anchor's
        // top. Otherwise it goes below the anchor, raised by the anchor's top padding.
        boolean atTop = (distY > 0);
        if (atTop) {
            windowPos[1] = anchorLoc[1] - popHeight;
        } else {
            windowPos[1] = anchorLoc[1] + targetHeight - targetView.getPaddingTop();
        }

        return windowPos;
    }


    public static void setBackground(View view, Drawable drawable) {
        // setBackground exists from API 16. Older versions fall back to the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * 生成二维码 Bitmap
     *
     * @param str        二维码包含的文字、链接
     * @param widthAndHeight 二维码图片大小
     * @return Bitmap
     */
    public static Bitmap create2Code(String str, int widthAndHeight) {
        // Returns null when encoding fails, so callers must handle a null bitmap.
        Bitmap qrcodeBitmap = null;
        try {
            qrcodeBitmap = EncodingHandler.create2Code(str, widthAndHeight);
        } catch (WriterException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return qrcodeBitmap;
    }

}
