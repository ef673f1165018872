package vip.songzi.chat.uis.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.tools.DoubleUtils;
import com.yuyh.library.uis.fragments.BaseFragment;
import com.yuyh.library.utils.GlideUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.CircleNums;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.live.LiveUtils;
import vip.songzi.chat.service.message.ChatConstant.FEED_CLEAN_TYPE;
import vip.songzi.chat.service.message.MessageEvent;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.uis.activities.CircleActivity;
import vip.songzi.chat.uis.activities.CommonScanActivity;
import vip.songzi.chat.uis.activities.LiveMainActivity;
import vip.songzi.chat.uis.activities.MemorandumActivity;
import vip.songzi.chat.uis.activities.MyWebViewManageActivity;
import vip.songzi.chat.uis.activities.NearbyActivity;
import vip.songzi.chat.uis.activities.ResourceSquareActivity;
import vip.songzi.chat.uis.activities.ShakeActivity;
import vip.songzi.chat.uis.activities.SubscribeHospitalActivity;
import vip.songzi.chat.utils.ScanResultManager;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.utils.WatchUtils;
import vip.songzi.chat.watch.activity.WatchConnectActivity;
import vip.songzi.chat.watch.activity.WatchHomeActivity;

/**
 * 发现Fragment
 */

public class FindFragment extends BaseFragment {

    private static final int SDK_PERMISSION_REQUEST = 127;
    @BindView(R.id.view_top)
    View view_top;

    @BindView(R.id.scan_layout)
    LinearLayout scan;

    @BindView(R.id.nearby_layout)
    LinearLayout nearby;

    @BindView(R.id.yaoyiyao_layout)
    RelativeLayout yaoyiyao;
    @BindView(R.id.circle_layout)
    RelativeLayout circleLayout;

    @BindView(R.id.tv_title_z)
    TextView tv_title_z;

    @BindView(R.id.find_yao_num)
    TextView find_yao_num;

    @BindView(R.id.img_friend)
    ImageView imgFriend;

    @BindView(R.id.find_news)
    TextView find_news;

    @BindView(R.id.find_num)
    TextView find_num;

    @BindView(R.id.feed_news)
    TextView feedNews;
    @BindView(R.id.feed_num)
    TextView feedNum;

    Unbinder unbinder;

    @BindView(R.id.layout_look)
    LinearLayout layout_look;

    @BindView(R.id.layout_live)
    LinearLayout layout_live;

    @BindView(R.id.layout_search)
    LinearLayout layout_search;

    @BindView(R.id.layout_small_video)
    LinearLayout layout_small_video;

    @BindView(R.id.layout_small_project)
    LinearLayout layout_small_project;

    @Override
    public int getContentViewId() {
        return R.layout.layout_findfragment;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        refreshCircleNum();
        tv_title_z.setText("发现");
        tv_title_z.setTextColor(getResources().getColor(R.color.black));
        tv_title_z.setVisibility(View.VISIBLE);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //self
        List<CircleNums> numsList = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type!=?", ToolsUtils.getMyUserId(), "0", "36");
        List<CircleNums> selfList = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type=?", ToolsUtils.getMyUserId(), "0", "36");
        if (numsList == null || numsList.size() == 0) {
            if (selfList.size() > 0) {
                String fromUserImgUrl = selfList.get(selfList.size() - 1).getFromuserimgurl();
                GlideUtils.loadImageCenterCrop(getActivity(), fromUserImgUrl, imgFriend);
                imgFriend.setVisibility(View.VISIBLE);
                find_num.setVisibility(View.GONE);
                find_news.setVisibility(View.VISIBLE);
            } else {
                find_num.setVisibility(View.GONE);
                find_news.setVisibility(View.GONE);
                imgFriend.setVisibility(View.GONE);
            }
        } else {
            find_num.setText(numsList.size() + "");
            find_num.setVisibility(View.VISIBLE);
            List<CircleNums> friendList = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type=?", ToolsUtils.getMyUserId(), "0", "49");
            if (friendList != null && friendList.size() > 0) {
                String fromUserImgUrl = friendList.get(friendList.size() - 1).getFromuserimgurl();
                GlideUtils.loadImageCenterCrop(getActivity(), fromUserImgUrl, imgFriend);
                imgFriend.setVisibility(View.VISIBLE);
            }
        }

        //look Search 配置
        String look = ToolsUtils.saveLook(getActivity(), ToolsUtils.getMyUserId(), "1", 2);
        if ("1".equals(look)) {
            layout_look.setVisibility(View.VISIBLE);
            view_top.setVisibility(View.VISIBLE);
        }
        String search = ToolsUtils.saveSearch(getActivity(), ToolsUtils.getMyUserId(), "1", 2);
        if ("1".equals(search)) {
            layout_search.setVisibility(View.VISIBLE);
            view_top.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(ImMessage imMessage) {
        if (imMessage != null && imMessage.getMessageType() == 67) {
            getSay();
        }
    }


    private void getSay() {
        try {
            List<ImMessage> imMessages = ImMessage.find(ImMessage.class, "fromid=? and message_type=?", ToolsUtils.getMyUserId(), "67");
            if (imMessages != null && imMessages.size() > 0) {
                find_yao_num.setVisibility(View.VISIBLE);
                find_yao_num.setText(imMessages.size() + "");
            } else {
                find_yao_num.setText("");
                find_yao_num.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resherSize(String message) {
        if (!(message == null) && !message.equals("") && message.equals("1118")) {
            getSay();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAiteEvent(Integer messageEvent) {
        if (messageEvent == 9004) {
            int v = 0;
            String look = ToolsUtils.saveLook(getActivity(), ToolsUtils.getMyUserId(), "1", 2);
            if ("1".equals(look)) {
                layout_look.setVisibility(View.VISIBLE);
                view_top.setVisibility(View.VISIBLE);
            } else {
                v++;
                layout_look.setVisibility(View.GONE);
            }
            String search = ToolsUtils.saveSearch(getActivity(), ToolsUtils.getMyUserId(), "1", 2);
            if ("1".equals(search)) {
                layout_search.setVisibility(View.VISIBLE);
                view_top.setVisibility(View.VISIBLE);
            } else {
                v++;
                layout_search.setVisibility(View.GONE);
            }

            if (2 == v) {
                view_top.setVisibility(View.GONE);
            }
        }
    }


    public void setCircleNum(int num, int flag) {
        //刷新直接调用 ,
        if (flag == 1) {
            if (find_num.getVisibility() == View.VISIBLE) {
                return;
            }
        }
        //接收消息
        if (flag == 2) {
            find_news.setVisibility(View.GONE);
            imgFriend.setVisibility(View.GONE);
            if (num > 0) {
                find_num.setVisibility(View.VISIBLE);
                find_num.setText(num + "");
            } else {
                find_num.setVisibility(View.GONE);
            }
            return;
        }
        if (flag != 1) {
            return;
        }
        if (num != 0) {
            List<CircleNums> selfList = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type=?", ToolsUtils.getMyUserId(), "0", "36");
            if (selfList.size() > 0) {
                String fromUserImgUrl = selfList.get(selfList.size() - 1).getFromuserimgurl();
                GlideUtils.loadImageCenterCrop(getActivity(), fromUserImgUrl, imgFriend);
                imgFriend.setVisibility(View.VISIBLE);
                find_news.setVisibility(View.VISIBLE);
            } else {
                imgFriend.setVisibility(View.GONE);
                find_news.setVisibility(View.GONE);
            }
        } else {
            imgFriend.setVisibility(View.GONE);
            find_news.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.scan_layout, R.id.nearby_layout, R.id.yaoyiyao_layout, R.id.layout_look, R.id.layout_search,
            R.id.layout_live, R.id.ll_circle, R.id.layout_small_video, R.id.ll_shop, R.id.ll_yygh, R.id.ll_bwl, R.id.ll_zygc, R.id.ll_small_project, R.id.ll_sb})
    @Override
    public void onClick(View v) {
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.layout_look:
                String url = "https://news.sogou.com";//有搜和无搜模式
                MyWebViewManageActivity.start(getActivity(), 0, url);
                break;
            case R.id.layout_search:
                String searchUrl = "https://www.baidu.com";//有搜和无搜模式
                MyWebViewManageActivity.start(getActivity(), 4, searchUrl);
                break;
            case R.id.ll_small_project:
                String smallProject = "http://203.0.113.10:8087/wap/program";
                MyWebViewManageActivity.start(getActivity(), 2, smallProject);
                break;
            case R.id.ll_shop:
                String shop = "http://shop.example/";//商城
                MyWebViewManageActivity.start(getActivity(), 9, shop, "商城");
                break;
            case R.id.layout_small_video:
                new LiveUtils().getToken(ToolsUtils.getUser(), new LiveUtils.LiveListener() {
                    @Override
                    public void OnShowProgress() {
                        showProgress("");
                    }

                    @Override
                    public void OnhideProgress(int code, String openid) {
                        hideProgress();
                        if (0 == code) {
                            showToast("授权失败！");
                            hideProgress();
                        } else if (1 == code) {
                            showToast("查询openId失败！");
                            hideProgress();
                        } else {
                            toSAMIMLiveAPPLogin(openid);
                        }
                    }
                });
                break;
            case R.id.layout_live:
                LiveMainActivity.start(getActivity());
                break;
            case R.id.scan_layout:
                getPersimmions();
                break;
            case R.id.nearby_layout:
                startActivity(NearbyActivity.class);
                break;
            case R.id.yaoyiyao_layout:
                startActivity(ShakeActivity.class);
                break;
            case R.id.ll_bwl:
                goToMemorandum();
                break;
            case R.id.ll_circle:
                feedNum.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        feedNews.setVisibility(View.GONE);
                        EventBus.getDefault().post(new MessageEvent<>(FEED_CLEAN_TYPE.Point, 10018));
                    }
                }, 1000);

                startActivity(CircleActivity.class);
                break;
            case R.id.ll_yygh:
                goToSubscribe();
                break;
            case R.id.ll_zygc:
                goToResourceSquare();
                break;
            case R.id.ll_sb:
                if (WatchUtils.getInstance().isConnected()) {
                    WatchHomeActivity.startActivity(getActivity());
                } else {
                    startActivity(WatchConnectActivity.class);
                }
                break;
        }
    }

    //我的预约
    private void goToSubscribe() {
        showProgress("");
        ApiService.getInstance().checkResourceLimit(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("请求服务器失败");
                        hideProgress();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                hideProgress();
                if (response != null && response.isSuccessful()) {
                    String data = response.body().string();
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jsonObject = JSON.parseObject(data);
                        Integer code = jsonObject.getInteger("code");
                        String dataJson = jsonObject.getString("data");
                        if (code == 1 && !TextUtils.isEmpty(dataJson)) {
                            JSONObject dataJsonObj = JSON.parseObject(jsonObject.getString("data"));
                            if (dataJsonObj != null) {
                                if (dataJsonObj.getInteger("canBook") == 1) {
                                    SubscribeHospitalActivity.startActivity(getActivity());
                                } else {
                                    showToast("您没有进入权限，无法查看！");
                                }
                                return;
                            }

                        }
                    }
                }
                showToast("请求服务器失败");
            }
        });
    }

    //备忘录
    private void goToMemorandum() {
        showProgress("");
        ApiService.getInstance().checkResourceLimit(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("请求服务器失败");
                        hideProgress();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                hideProgress();
                if (response != null && response.isSuccessful()) {
                    String data = response.body().string();
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jsonObject = JSON.parseObject(data);
                        Integer code = jsonObject.getInteger("code");
                        String dataJson = jsonObject.getString("data");
                        if (code == 1 && !TextUtils.isEmpty(dataJson)) {
                            JSONObject dataJsonObj = JSON.parseObject(jsonObject.getString("data"));
                            if (dataJsonObj != null) {
                                if (dataJsonObj.getInteger("canMemorandum") == 1) {
                                    MemorandumActivity.startActivity(getActivity());
                                } else {
                                    showToast("您没有进入权限，无法查看！");
                                }
                                return;
                            }
                        }
                    }
                }
                showToast("请求服务器失败");
            }
        });
    }

    //资源广场
    private void goToResourceSquare() {
        showProgress("");
        ApiService.getInstance().checkResourceLimit(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("请求服务器失败");
                        hideProgress();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                hideProgress();
                if (response != null && response.isSuccessful()) {
                    String data = response.body().string();
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jsonObject = JSON.parseObject(data);
                        Integer code = jsonObject.getInteger("code");
                        String dataJson = jsonObject.getString("data");
                        if (code == 1 && !TextUtils.isEmpty(dataJson)) {
                            JSONObject dataJsonObj = JSON.parseObject(jsonObject.getString("data"));
                            if (dataJsonObj != null) {
                                if (dataJsonObj.getInteger("canViewRes") == 1) {
                                    ResourceSquareActivity.startActivity(getActivity());
                                } else {
                                    showToast("您没有进入权限，无法查看！");
                                }
                                return;
                            }
                        }
                    }
                }
                showToast("请求服务器失败");
            }
        });
    }

    private void toSAMIMLiveAPPLogin(String openId) {
        boolean installed = LiveUtils.isApplicationAvilible(getActivity(), getResources().getString(R.string.samim_live_applicationid));
        if (!installed) {
            Log.i("wgd_1229", "onNext: ======03======");
            Uri uri = Uri.parse("https://live.example");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            return;
        } else {
            Log.i("wgd_1229", "onNext: ======04======");
            Intent intent = new Intent();
            intent.putExtra("result_data", openId);
            intent.setClassName(getResources().getString(R.string.samim_live_applicationid), getResources().getString(R.string.samim_live_loginActivity));
            startActivity(intent);
        }
    }

    protected void getPersimmions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent;
            ArrayList<String> permissions = new ArrayList<String>();
            int index = 0;
            if (addPermission(permissions, Manifest.permission.CAMERA)) {
                index++;
            }
            if (index == 1) {
                intent = new Intent(getActivity(), CommonScanActivity.class);
                intent.putExtra("ScanMode", 512);
                startActivityForResult(intent, 333);
            }

            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        } else {
            Intent intent = new Intent(getActivity(), CommonScanActivity.class);
            intent.putExtra("ScanMode", 512);
            startActivityForResult(intent, 333);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == SDK_PERMISSION_REQUEST) {
            Map<String, Integer> perms = new HashMap<String, Integer>();
            for (int i = 0; i < permissions.length; i++) {
                perms.put(permissions[i], grantResults[i]);
            }
            Intent intent = null;
            try {
                int index = 0;

                boolean camera = getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                if (camera) {
                    index++;
                }
                if (index >= 1) {
                    intent = new Intent(getActivity(), CommonScanActivity.class);
                    intent.putExtra("ScanMode", 512);
                    startActivityForResult(intent, 333);
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.disable_record_sao_unusable), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                permissionsList.add(permission);
                return false;
            } else {
                permissionsList.add(permission);
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 333 && resultCode == 256) {
            String result = intent.getStringExtra("destid");
            ScanResultManager.ScanResultLogic(getActivity(), result);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void redEventMsg(MessageEvent event) {
        if (event.getEventType() == 10007) {
            refreshCircleNum();
        } else if (event.getEventType() == 10018) {
            if (event.getMessage() instanceof FEED_CLEAN_TYPE) {
                FEED_CLEAN_TYPE feedType = (FEED_CLEAN_TYPE) event.getMessage();
                if (feedType == FEED_CLEAN_TYPE.Point) {
                    feedNews.setVisibility(View.GONE);
                } else if (feedType == FEED_CLEAN_TYPE.Number) {
                    feedNum.setText("");
                    feedNum.setVisibility(View.GONE);
                } else {
                    feedNum.setText("");
                    feedNum.setVisibility(View.GONE);
                    feedNews.setVisibility(View.GONE);
                }
            }
        }
    }


    private void refreshCircleNum() {
        List<CircleNums> numsList = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type!=?", ToolsUtils.getMyUserId(), "0", "36");
        List<CircleNums> selfList = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type=?", ToolsUtils.getMyUserId(), "0", "36");
        int size = numsList.size();
        if (numsList.size() > 0) {
            feedNum.setText((size >= 100 ? "99+" : "" + size));
            feedNum.setVisibility(View.VISIBLE);
            feedNews.setVisibility(View.GONE);
        } else if (selfList.size() > 0) {
            //else if only self anyway
            feedNews.setVisibility(View.VISIBLE);
            find_num.setVisibility(View.GONE);
        }
    }
}
