/*
 * Shows one QR code chosen by the "type" extra. Type 0 (the default) encodes "a_" plus a user id,
 * and 1 encodes "b_" plus a group id. Type -1 encodes "c_" plus a GetmoneyEntivity as JSON, and
 * -11 encodes "d_" plus a PayTransferEntivity as JSON. initUI reads the extras, draws the code and
 * the center image, and then creates the permission helper that the save action needs later. The
 * top-right menu and the invite button lead either to a screenshot of ll_top, taken once camera
 * and storage permission are granted, or to a share dialog that sends a group card message to a
 * friend picker.
 */
package vip.songzi.chat.uis.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.GetmoneyEntivity;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.PayTransferEntivity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.uis.beans.GroupQRcodeBean;
import vip.songzi.chat.uis.beans.ListButtonBean;
import vip.songzi.chat.uis.dialogs.MyAlertDialogManages;
import vip.songzi.chat.utils.PersimmionsUtils;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.zxing.encode.EncodingHandler;

/**
 * 二维码
 */
public class QRcode extends BaseSwipeBackActivity {

    private static final String TAG = QRcode.class.getSimpleName();

    ImageView pre_v_back;
    ImageView mQRcode;
    ImageView right;
    ImageView centerImg;
    ImageView iv_head;
    TextView tv_name;
    LinearLayout ll_user;
    TextView textDetails;

    LinearLayout ll_group_yaoqing;
    LinearLayout ll_top;

    /**
     * Holds the "qrString" extra, or the signed-in user's id when that is empty. It is the payload
     * suffix for types 0 and 1, and the group id fallback when sharing.
     */
    String userId;
    /**
     * Any value outside these four leaves the bitmap null, so the code image is cleared while the
     * texts keep their layout defaults.
     */
    private int QRtype;//-1：收款码 1：群二维码 0：加好友二维码 -11：付款码
    /**
     * Starts as the "img" extra and is replaced by a payment entity's head url when one is
     * present.
     */
    private String centerImgStr;
    private GetmoneyEntivity getmoneyEntivity;
    private PayTransferEntivity payTransferEntivity;
    private GroupQRcodeBean groupQRcodeBean;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.qr_code);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_qrcode;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initUI();
    }

    /**
     * Writes to right, iv_head, tv_name and the other view fields straight away, so those fields
     * must already be bound. The signed-in user's head and name are shown for every type.
     */
    private void initUI() {
        ImFriendEntivity imFriendEntivity = ToolsUtils.getUser();
        right.setBackgroundResource(R.mipmap.icon_more_all);
        Intent intent = getIntent();
        userId = intent.getStringExtra("qrString");
        QRtype = intent.getIntExtra("type", 0);
        centerImgStr = intent.getStringExtra("img");
        getmoneyEntivity = (GetmoneyEntivity) intent.getSerializableExtra("getmoney");
        payTransferEntivity = (PayTransferEntivity) intent.getSerializableExtra("paymoney");
        groupQRcodeBean = (GroupQRcodeBean) intent.getSerializableExtra("groupQRcodeBean");
        // An empty or missing "qrString" makes the code show the signed-in user. "".equals(null)
        // is false, so a null value still reaches the second test.
        if ("".equals(userId) || userId == null) {
            userId = "" + imFriendEntivity.getId();
        }
        //加载头像
        GlideUtils.loadCircleImage(this, imFriendEntivity.getHeadUrl(), iv_head);
        tv_name.setText(imFriendEntivity.getName());
        //将长字符串转换成二维码
        Bitmap mBitmap = null;
        if (QRtype == 0) {
            textDetails.setText(R.string.richscan_up_qr_code_add_me_be_friend);
            mBitmap = create2Code("a_" + userId);
            ll_user.setVisibility(View.VISIBLE);
        } else if (QRtype == 1) {
            textDetails.setText(R.string.richscan_up_qr_code_add_our_group);
            mBitmap = create2Code("b_" + userId);
            ll_group_yaoqing.setVisibility(View.VISIBLE);
            right.setVisibility(View.VISIBLE);
        } else if (QRtype == -1) {
            textDetails.setText(getResources().getString(R.string.no_friend_qrcode_pay));//"收款";
            // Gson serializes the whole entity, and a null entity gives "null", so the payload
            // would become "c_null".
            Gson gson = new Gson();
            String gsonStr = gson.toJson(getmoneyEntivity);
            mBitmap = create2Code("c_" + gsonStr);
        } else if (QRtype == -11) {
            textDetails.setText(getResources().getString(R.string.no_friend_qrcode_getm));//"付款";
            Gson gson = new Gson();
            String gsonStr = gson.toJson(payTransferEntivity);
            mBitmap = create2Code("d_" + gsonStr);
        }
        // These checks do not depend on QRtype, and either one overrides the "img" extra. When
        // both entities are present the pay head url wins because it is assigned last.
        if (getmoneyEntivity != null) {//收款
            centerImgStr = getmoneyEntivity.getReceiptHeadUrl();
        }
        if (payTransferEntivity != null) {//付款
            centerImgStr = payTransferEntivity.getPaymentHeadUrl();
        }
        mQRcode.setImageBitmap(mBitmap);
        // A null or empty url falls back to the bundled logo.
        if (centerImgStr == null || "".equals(centerImgStr)) {
            GlideUtils.loadLocalImage(this, R.mipmap.logo, centerImg);
        } else {
            GlideUtils.loadImage(this, centerImgStr, centerImg);
        }
        // The save action in onClick uses persimmionsUtils directly, so it relies on this call
        // having run first.
        initPersimmions();
    }

    /**
     * 初始化权限
     */
    private PersimmionsUtils persimmionsUtils;

    private void initPersimmions() {
        // The success callback receives the request code that was given to getPersimmions. Only
        // code 1, used by the save action, takes the screenshot of ll_top, and any exception from
        // it is printed and swallowed.
        persimmionsUtils = new PersimmionsUtils(this, new PersimmionsUtils.PersimmionsListener() {
            @Override
            public void OnPersimmionsSuccess(int requestCode) {
                Log.i("wgd0113", "OnClick: ============persimmionsUtils==========02======type=" + requestCode);
                if (requestCode == 1) {
                    try {
                        ToolsUtils.screenShort(ll_top, QRcode.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void OnPersimmionsFail(int requestCode, int codereason, String permissions) {
                // A refusal shows the same toast whatever the request code is.
                showToast(getResources().getString(R.string.no_pawr_nouse));
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 128 is handed on to persimmionsUtils; results with any other code go
        // to the superclass.
        switch (requestCode) {
            case 128:
                if (null != persimmionsUtils) {
                    persimmionsUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Receives clicks from the binding for the back button, the top-right menu, the invite button
     * and the group link view. An id without a case does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.right:
                // The entries are, in order, save image, share and cancel. The dialog reports the
                // tapped index as postion, so this order decides which case runs.
                List<ListButtonBean> buttonBeanList = new ArrayList<>();
                ListButtonBean buttonBean = new ListButtonBean();
                buttonBean.setName("保存图片");
                buttonBeanList.add(buttonBean);
                buttonBean = new ListButtonBean();
                buttonBean.setName("分享");
                buttonBeanList.add(buttonBean);
                buttonBean = new ListButtonBean();
                buttonBean.setName("取消");
                buttonBeanList.add(buttonBean);
                MyAlertDialogManages.initListButtonDialog(this, new MyAlertDialogManages.OnListButtonListener() {
                    @Override
                    public void OnClick(int postion, Object... objects) {
                        // objects[1] is treated as the dialog to close. It is dismissed before any
                        // action, and index 2 (cancel) does nothing more.
                        Dialog mMyDialog = (Dialog) objects[1];
                        if (mMyDialog != null) {
                            mMyDialog.dismiss();
                        }
                        switch (postion) {
                            case 0:
                                Log.i("wgd0113", "OnClick: ============persimmionsUtils==========01=======");
                                // Request code 1 ties this request to the screenshot branch in
                                // OnPersimmionsSuccess.
                                persimmionsUtils.getPersimmions(1, new String[]
                                        {Manifest.permission.CAMERA,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE});
                                break;
                            case 1:
                                showShared();
                                break;
                        }

                    }
                }, buttonBeanList);
                break;
            case R.id.tv_butn_yaoqing:
                showShared();
                break;
        }
    }

    /**
     * Opens the share-target dialog, whose objects[0] carries the chosen index. Indexes 0 and 2
     * only show a toast, while index 1 builds a one-message list and opens the friend picker with
     * it.
     */
    private void showShared() {
        MyAlertDialogManages.initGroupQRcodeYQ(this, new MyAlertDialogManages.OnAlertAllObeject() {
            @Override
            public void onClick(Object... objects) {
                int pos = (int) objects[0];
                switch (pos) {
                    case 0:
                        showToast("查看帮助");
                        break;
                    case 1:
                        List<Object> tbUserButtonBeans = new ArrayList<>();
                        UserEntivity user = ToolsUtils.getUser();
                        // The message id is "qr-", then the user id, then the current time in
                        // milliseconds. Without groupQRcodeBean the group id is taken from the
                        // "qrString" id instead. A non-numeric id throws NumberFormatException.
                        tbUserButtonBeans.add(ToolsUtils.getTbub(0, 1, 0,
                                45, "qr-" + ToolsUtils.getMyUserId() + "-" +
                                        System.currentTimeMillis(),
                                Long.parseLong(ToolsUtils.getMyUserId()),
                                2, Long.parseLong(groupQRcodeBean == null ? userId : groupQRcodeBean.getGroupId()),
                                groupQRcodeBean == null ? "" : new Gson().toJson(groupQRcodeBean),
                                89, System.currentTimeMillis(), System.currentTimeMillis(), 0,
                                null, "", 0f, user.getHeadUrl()));
                        // tag 15 is sent both as an int and as a string. The list is an ArrayList,
                        // so the Serializable cast holds.
                        Intent intent = new Intent(QRcode.this, SelecteLocalFriendActivity.class);
                        intent.putExtra("tag", 15);
                        intent.putExtra("tags", "15");
                        intent.putExtra("msgData", (Serializable) tbUserButtonBeans);
                        startActivity(intent);
                        break;
                    case 2:
                        showToast("分享到微信");
                        break;
                }
            }
        });
    }

    /**
     * Returns null when encoding fails. Callers pass the result straight to setImageBitmap, which
     * then shows no image.
     */
    private Bitmap create2Code(String mStr) {
        Bitmap mBitmap = null;
        try {
            mBitmap = EncodingHandler.create2Code(mStr, dpTOpx(260));
        } catch (WriterException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return mBitmap;
    }

    /**
     * Rounds to the nearest pixel. At density 3.0, 260dp gives 260*3+0.5 = 780.5, which is cast to
     * 780; at density 1.5 it gives 390.
     */
    public int dpTOpx(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

}
