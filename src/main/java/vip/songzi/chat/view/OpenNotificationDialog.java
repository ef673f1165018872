/*
 * Non-cancelable dialog at 80% of screen width that shows an image and links for opening
 * notification settings. Its click handler dismisses on the close icon and forwards the other two
 * buttons to the listener. Fields and click wiring come from the generated binding run in
 * onCreateView.
 */
package vip.songzi.chat.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.base.BaseDialog;
import com.yuyh.library.utils.ScreenUtil;

import vip.songzi.chat.R;

public class OpenNotificationDialog extends BaseDialog<ActionSheetDialog> {
    RelativeLayout rll_photo;
    TextView tv_moreSetting;
    OpenNotificationListener mListener;
    private final String settingHint = "更多机型设置>";

    public interface OpenNotificationListener {
        //打开或者返回权限设置页面
        void openSettingView();

        //前往更多机型设置
        void goMoreSetting();
    }

    public OpenNotificationDialog(Context context, OpenNotificationListener listener) {
        super(context);
        widthScale(0.8f);
        mListener = listener;
        // Touching outside or pressing back does nothing, so the close icon is the dialog's own
        // way to dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public View onCreateView() {
        View view = getLayoutInflater().inflate(R.layout.dialog_open_notification, null);
        ButterKnife.bind(this, view);
        SpannableString spannableString = new SpannableString(settingHint);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // The range 0 to 7 underlines the whole hint, which is seven characters long.
        spannableString.setSpan(underlineSpan, 0, 7, 0);
        tv_moreSetting.setText(spannableString);
        //根据图片比例适配高度
        rll_photo.getLayoutParams().height = (int) (ScreenUtil.getScreenWidth(mContext) * 0.8 * 0.436f);
        return view;
    }




    @Override
    public void setUiBeforShow() {

    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgV_close:
                dismiss();
                break;
            case R.id.tv_open:
                // The open and more-settings buttons do not dismiss the dialog, and mListener must
                // be non-null when they are tapped.
                mListener.openSettingView();
                break;
            case R.id.tv_moreSetting:
                mListener.goMoreSetting();
                break;
        }
    }
}
