/*
 * Hosts a WebView page whose header title, top-right button and bottom menu depend on an integer
 * page type passed in the launching intent. The static start overloads write the extras,
 * getTitleText reads them into fields and picks the title, and initViews then wires the button and
 * settings and loads the page. Page links using a custom scheme open native screens instead of
 * loading. Pages can call back through a JavaScript bridge that is checked against the starting
 * URL's origin. For resource pages, a bottom menu sends the profile to a friend, shares a web
 * link, or renders the page to a PDF and shares the file.
 */
package vip.songzi.chat.uis.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.yuyh.library.nets.BaseNet;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ResourceSquareFragmentEntity;
import vip.songzi.chat.uis.dialogs.BottomPopMenuDialog;
import vip.songzi.chat.utils.PdfUtils;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 我的浏览器
 */
public class MyWebViewManageActivity extends BaseSwipeBackActivity {


    @BindView(R.id.webview_my)
    WebView webview;
    @BindView(R.id.webview_progress)
    ProgressBar webview_progress;
    @BindView(R.id.webview_progresss)
    ProgressBar webview_progresss;
    @BindView(R.id.relative_title)
    RelativeLayout relative_title;
    @BindView(R.id.ok)
    TextView ok;
    private WebSettings webSettings;
    /**
     * Also picks the button behaviour in initViews and which types let the page title replace the
     * header.
     */
    private int showType = 0;//根据不同的页面类型，加载  标题和底栏 不同的内容
    private String showUrl = "";//需要展示的 url 连接地址
    /**
     * Only the resource-detail start overload sets this extra; for every other launch
     * getStringExtra leaves it null.
     */
    private String shareUrl = "";//可以分享的url
    private String uid = "";//用户id，为了 进入 举报取证使用
    /**
     * Written on the UI thread when a page starts loading and read by showDownloadUrl on the
     * JavaScript bridge thread, hence volatile.
     */
    private volatile String pageUrl = "";//当前打开的页面，只有与 showUrl 同源的页面可以调用 showDownloadUrl

    /**
     * Only type and URL are passed; the other extras fall back to the defaults read in
     * getTitleText.
     */
    public static void start(Context context, int showType, String showUrl) {
        Intent intent = new Intent(context, MyWebViewManageActivity.class);
        intent.putExtra("showType", showType);
        intent.putExtra("showUrl", showUrl);
        context.startActivity(intent);
    }

    /**
     * The uid and isGroup extras are handed on to the complaint screen when the page follows a
     * report link.
     */
    public static void start(Context context, int showType, String showUrl, String uid, int isGroup) {
        Intent intent = new Intent(context, MyWebViewManageActivity.class);
        intent.putExtra("showType", showType);
        intent.putExtra("showUrl", showUrl);
        intent.putExtra("uid", uid);
        intent.putExtra("isGroup", isGroup);
        context.startActivity(intent);
    }

    public static void start(Context context, int showType, String showUrl, String titlename) {
        Intent intent = new Intent(context, MyWebViewManageActivity.class);
        intent.putExtra("showType", showType);
        intent.putExtra("showUrl", showUrl);
        intent.putExtra("titlename", titlename);
        context.startActivity(intent);
    }

    /**
     * Used for group sign-in and voting pages; isshow equal to 1 makes the publish button visible.
     */
    public static void start(Context context, int showType, String groupId, int isshow, String showUrl) {
        Intent intent = new Intent(context, MyWebViewManageActivity.class);
        intent.putExtra("showType", showType);
        intent.putExtra("showUrl", showUrl);
        intent.putExtra("groupId", groupId);
        intent.putExtra("isshow", isshow);
        context.startActivity(intent);
    }

    /**
     * Returns without starting anything for a null entity. The page URL adds a from parameter that
     * the share URL leaves out, so shared links differ from the one shown in the app.
     */
    public static void start(Context context, ResourceSquareFragmentEntity.DataEntity.ListEntity listEntity) {
        if (listEntity == null) return;
        Intent intent = new Intent(context, MyWebViewManageActivity.class);
        intent.putExtra("resourceData",listEntity);
        intent.putExtra("showType", 1001);
        intent.putExtra("showUrl", "http://203.0.113.10:8080/wmsMobile//resource/detail?resId="+listEntity.getId()+"&from=songzi");
        intent.putExtra("shareUrl",  "http://203.0.113.10:8080/wmsMobile//resource/detail?resId="+listEntity.getId());
        context.startActivity(intent);
    }

    /**
     * Runs on the main thread for integer events, closing the page when the posted value is 9007.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onBaseEvent(Integer type) {
        if (type == 9007) {
            finish();
        }
    }

    /**
     * Reads every launch extra into fields before choosing the title; initViews reads showType and
     * these fields, which stay at their defaults unless this runs first. Missing int extras become
     * 0, except isGroup, which becomes 1.
     */
    @Override
    protected String getTitleText() {
        showType = getIntent().getIntExtra("showType", 0);
        showUrl = getIntent().getStringExtra("showUrl");
        shareUrl = getIntent().getStringExtra("shareUrl");
        isGroup = getIntent().getIntExtra("isGroup",1);
        uid = getIntent().getStringExtra("uid");
        groupId = getIntent().getStringExtra("groupId");
        title_name=getIntent().getStringExtra("titlename");
        isshow=getIntent().getIntExtra("isshow",0);
        resourceData= (ResourceSquareFragmentEntity.DataEntity.ListEntity) getIntent().getSerializableExtra("resourceData");
        switch (showType) {
            case 0:
                return getResources().getString(R.string.look_look);
            case 1:
                return getResources().getString(R.string.help_feedback);//求助与反馈
            case 2:
                return getResources().getString(R.string.small_project);//小程序
            case 3:
                return getResources().getString(R.string.complaint);//投诉
            case 4:
                return getResources().getString(R.string.sou_sou);//搜搜
            case 5:
                return "签到";
            case 6:
                return "投票";
            case 7:
                return "投票发布";
            case 8:
                return "投票详情";
            case 9:
                return title_name;
            case 10:
                return "统计";
            case 11:
                return "BUG反馈";
            // Builds the forward menu here so it already exists when the button set up in
            // initViews shows it.
            case 1001:
                if (resourceData==null)finish();
                bottomPopMenuDialog= new BottomPopMenuDialog(MyWebViewManageActivity.this, new String[]{
                        "发送给朋友","分享到第三方应用","生成pdf后分享"
                },new BottomPopMenuDialog.OnItemClickListener() {
                    @Override
                    public void onClick(String content, int position) {
                        switch (position){
                            case 0:
                                SelecteLocalFriendActivity.start(MyWebViewManageActivity.this,resourceData);
                                bottomPopMenuDialog.dismiss();
                                break;
                            case 1:
                                bottomPopMenuDialog.dismiss();
                                // For example, is_see "1", blood type A, education 本科 and height
                                // 170 give "可见面 | A型血 | 本科 | 170cm".
                                String description=("1".equals(resourceData.getIs_see()) ? "可见面" : "不可见面")
                                        +(" | "+resourceData.getBlood_type() + "型血")
                                        +(" | "+resourceData.getEduText())
                                        +(" | "+resourceData.getHeight() + "cm");
                                // Shares a link to shareUrl rather than the showUrl page, with the
                                // name as the title and the head image as the thumbnail.
                                UMWeb  web = new UMWeb(shareUrl);
                                web.setTitle(resourceData.getName());//标题
                                web.setDescription(description);//描述
                                web.setThumb(new UMImage(MyWebViewManageActivity.this, resourceData.getHeadUrl()));
                                // The share panel offers only the two WEIXIN targets; every
                                // callback is empty, so success, failure and cancel all leave the
                                // page unchanged.
                                new ShareAction(MyWebViewManageActivity.this)
                                        .setDisplayList(SHARE_MEDIA.WEIXIN,
                                                SHARE_MEDIA.WEIXIN_CIRCLE)
                                        .withMedia(web)
                                        .setCallback(new UMShareListener() {
                                            @Override
                                            public void onStart(SHARE_MEDIA share_media) {

                                            }

                                            @Override
                                            public void onResult(SHARE_MEDIA share_media) {

                                            }

                                            @Override
                                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                                            }

                                            @Override
                                            public void onCancel(SHARE_MEDIA share_media) {

                                            }
                                        })
                                        .open();
                                break;
                            case 2://生成pdf分享
                                bottomPopMenuDialog.dismiss();
                                generatePdfShare();
                                break;
                        }
                    }
                });
                return resourceData.getName()+"的资料";
        }
        return "";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Each type gets its own top-right button; types not listed here keep the button in its
        // layout state.
        if (showType == 100) {
            ok.setVisibility(View.VISIBLE);
            ok.setText(getString(R.string.close_this));
            Log.i("0425", "onClick: ===============01==========");
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i("0425", "onClick: ===============finish==========");
                    finish();
                }
            });
        } else if (showType == 5) {
            // The publish button only becomes visible when isshow is 1, but its click handler is
            // attached either way.
            if (isshow==1){
                ok.setVisibility(View.VISIBLE);
            }
            ok.setText("发布");
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InitiateSignInActivity.start(MyWebViewManageActivity.this,groupId);
                    finish();
                }
            });
        } else if (showType == 6) {
            if (isshow==1) {
                ok.setVisibility(View.VISIBLE);
            }
            ok.setText("发布");
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Publishing from the vote list opens a new instance as type 7 on the
                    // vote-creation page for this user and group, then closes the list.
                    MyWebViewManageActivity.start(MyWebViewManageActivity.this, 7,"" + groupId,isshow, "http://203.0.113.11/voteCreate.html?userId=" + ToolsUtils.getMyUserId()+"&groupId="+groupId);
                    finish();
                }
            });
        } else if (showType==7) {
            if (isshow==1) {
                ok.setVisibility(View.VISIBLE);
            }
            ok.setText("发布");
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int currentapiVersion=Build.VERSION.SDK_INT;
                    // Asks the loaded page to submit its vote form by calling its groupVoteAdd
                    // function.
                    webview.loadUrl("javascript:groupVoteAdd()");
                }
            });
        }else if (showType == 11) {
            ok.setVisibility(View.VISIBLE);
            ok.setText(getString(R.string.close_this));
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i("0425", "onClick: ===============finish==========");
                    finish();
                }
            });
        }else if (showType == 1001) {
            ok.setVisibility(View.VISIBLE);
            ok.setText("转发");
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomPopMenuDialog.show();
                }
            });
        }


        webview.setInitialScale(100);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setUseWideViewPort(true);

        // JavaScript must stay enabled for both the groupVoteAdd call and the bridge below to
        // work.
        webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDisplayZoomControls(false);
        // Pages that declare no charset are decoded as GBK.
        webSettings.setDefaultTextEncodingName("GBK");
        // The activity is exposed to page scripts under two names, jianpuIM and url, so
        // showDownloadUrl can be reached through either one.
        webview.addJavascriptInterface(MyWebViewManageActivity.this, "jianpuIM");
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and above, an HTTPS page may load some HTTP content, which older versions
            // need no setting for.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webview.addJavascriptInterface(this, "url");
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Records the page being loaded so that showDownloadUrl can check where a bridge
                // call came from.
                pageUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Images were already allowed in initViews; this clears the block again once each
                // page has finished.
                webview.getSettings().setBlockNetworkImage(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("samim:report")) {
                    ComplaintEvidenceActivity.start(MyWebViewManageActivity.this, uid,isGroup);
                    return true;
                }
                if (url.contains("samim:/chat/feedback_form")) {
                    // Takes everything after the 17-character marker "feedback_form?id=", so a
                    // link ending in "feedback_form?id=42" gives id "42".
                    String id = url.substring(url.indexOf("feedback_form?id=") + 17);
                    Log.i("wgdinfo", "shouldOverrideUrlLoading: ==============id=" + id);
                    FeedBackActivity.start(MyWebViewManageActivity.this, id);
                    return true;
                }
                return false;
            }
        });

        webview.setWebChromeClient(new WebChromeClient() {
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Log.d("ANDROID_LAB", "TITLE=" + title);
                // Only types 100, 99 and 5 let the page's own title replace the header; the other
                // types keep the title chosen in getTitleText.
                if (100 == showType || 99 == showType || 5 == showType) {
                    tvTitle.setText(title);
                }
            }

            // Progress is reported from 0 to 100; any value below 100 shows and fills the bar, and
            // 100 hides it.
            public void onProgressChanged(WebView view, int i) {
                // hide the progress bar once loading is complete
                if (i < 100) {
                    if (webview_progress != null) {
                        webview_progress.setProgress(i);

                        webview_progress.setVisibility(View.VISIBLE);

                    }
                } else {
                    if (webview_progress != null) {
                        webview_progress.setVisibility(View.GONE);
                    }
                }
            }
        });
        Log.i("-----", "initView:  WebView 加载的url == " + showUrl);

        // Loads the redirected URL, and showDownloadUrl compares against the same redirected form.
        webview.loadUrl(BaseNet.redirect(showUrl));
    }


    /**
     * The back key walks back through the WebView history first and only leaves the activity when
     * there is no earlier page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Defaults to 1 when the launch did not pass isGroup.
     */
    private int isGroup = 1;
    public String groupId = "";
    public String title_name = "";
    private int isshow = 0;
    /**
     * Set only for type 1001; the share menu and generatePdfShare read its fields.
     */
    ResourceSquareFragmentEntity.DataEntity.ListEntity resourceData;
    /**
     * Called from page script on a bridge thread. It opens the given string as a browsable VIEW
     * intent only when the current page has the same scheme and authority as the starting URL. For
     * example, a page on the same host and port but using http where the start used https is
     * ignored.
     */
    @JavascriptInterface
    public void showDownloadUrl(final String json) {
        Log.i("fanhui", "editRelationship: ============json==========" + json);
        try {
            Uri page = Uri.parse(pageUrl), home = Uri.parse(BaseNet.redirect(showUrl));
            // TextUtils.equals treats two nulls as equal, so two URLs that both lack a scheme or
            // authority pass this part of the check.
            if (!TextUtils.equals(page.getScheme(), home.getScheme()) || !TextUtils.equals(page.getAuthority(), home.getAuthority())) {
                return;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            Uri content_url = Uri.parse(json);
            intent.setData(content_url);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    BottomPopMenuDialog bottomPopMenuDialog;
    /**
     * 生成pdf 并且分享生成的pdf
     */
    public void generatePdfShare(){
        // The watermark joins name, blood type, height and education with commas; for example,
        // "Li", "A", "170" and "本科" give "Li,A型,170,本科".
        String watermark= String.format("%s,%s,%s,%s",resourceData.getName(),resourceData.getBlood_type()+"型",resourceData.getHeight(),resourceData.getEduText());
        // The progress shown here is hidden in both callbacks, so it closes whether the PDF
        // succeeds or fails.
        showProgress("正在生成pdf");
        // Renders the current WebView content; the listener is what receives the path of the file
        // that was written.
        PdfUtils.getInstance(watermark, this, new PdfUtils.PdfListener() {
            @Override
            public void generatePdfSuccess(String filePath) {
                hideProgress();
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // The authority must match a FileProvider declared for the app, and the file must
                // lie under one of its paths, or getUriForFile throws.
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(MyWebViewManageActivity.this, "vip.songzi.chat.fileProvider",new File(filePath)));
                shareIntent.setType("application/pdf");
                // Wrapping the intent in a chooser makes the user pick a target app each time.
                startActivity(Intent.createChooser(shareIntent, "分享至"));
            }

            @Override
            public void generatePdfError() {
                hideProgress();
            }
        }).generatePdf(webview);
    }
    @Override
    public int getContentViewId() {
        return R.layout.activity_my_webview;
    }
}
