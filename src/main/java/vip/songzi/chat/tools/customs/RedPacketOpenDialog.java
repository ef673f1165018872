/*
 * Shows a red-packet dialog with the sender's avatar, nickname, note and an open button, sized to
 * the screen when created. Callers chain the setters, then call show(); the first show() runs
 * onCreate (layout, view binding, listeners), and each show() then calls refreshView so the
 * current values appear. Tapping open swaps the button for an animated GIF and calls the open
 * listener, which also locks the close button. The close button stays locked until
 * setCanDismiss(true) or the next refresh.
 */
package vip.songzi.chat.tools.customs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.yuyh.library.utils.GlideUtils;

import vip.songzi.chat.R;

public class RedPacketOpenDialog extends Dialog {

    TextView clean;
    ImageView userHead;
    TextView userName;
    TextView redType;
    TextView redBeizhu;
    ImageView redOpen;
    LinearLayout llRedBg;

    private boolean canDismiss = true;

    private long redPacketId;
    private String headUrl;
    private String nickName;
    private String typeString;
    private String message;

    private Context mContext;

    public RedPacketOpenDialog(Context context) {
        super(context);
        mContext = context;
    }

    public RedPacketOpenDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    protected RedPacketOpenDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    /**
     * Re-applies the stored values to the bound views, so it must run after onCreate has bound
     * them. It unlocks the close button, and falls back to the owner activity when no context was
     * given. An empty avatar URL or nickname hides that view with INVISIBLE, which keeps its
     * layout space. An empty message leaves the previous note text in place.
     */
    private void refreshView() {
        canDismiss = true;
        if (mContext == null) {
            mContext = getOwnerActivity();
        }
        if (TextUtils.isEmpty(headUrl)) {
            userHead.setVisibility(View.INVISIBLE);
        } else {
            GlideUtils.loadCircleImage(mContext, headUrl, userHead);
            userHead.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(nickName)) {
            userName.setVisibility(View.INVISIBLE);
        } else {
            userName.setText(nickName);
            userName.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(message)) {
            redBeizhu.setText(message);
        }
        redBeizhu.setVisibility(View.VISIBLE);
        redOpen.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.red_packet_open_button));
        redOpen.setVisibility(View.VISIBLE);
    }


    @Override
    public void show() {
        super.show();
        // On the first show, onCreate has already called refreshView, so the views are filled
        // twice; later shows refresh only here.
        refreshView();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sim_dialog_red_packet_open);
        setCanceledOnTouchOutside(false);
        ButterKnife.bind(this);
        // Background takes 5/6 of the screen width and 9/14 of its height
        int width = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth() * 5 / 6;
        // mContext must be an Activity here, or the cast fails. Integer math truncates: a
        // 1080x1920 display gives 1080*5/6 = 900 wide and 1920*9/14 = 17280/14 = 1234 high.
        int height = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight() * 9 / 14;
        // The cast assumes llRedBg's parent in the layout is a FrameLayout.
        FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) llRedBg.getLayoutParams();
        linearParams.width = width;
        linearParams.height = height;
        llRedBg.setLayoutParams(linearParams);
        refreshView();
        redOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The swap to the coin GIF is posted to the button's queue, so it runs after this
                // click handler returns.
                redOpen.post(new Runnable() {
                    @Override
                    public void run() {
                        redOpen.setImageDrawable(null);
                        Glide.with(mContext)
                                .asGif()
                                .load(R.drawable.red_packet_open_coin)
                                .into(redOpen);

                    }
                });
                // The close button is locked only when a listener is set; with none, tapping open
                // just plays the animation.
                if (onClickOpenListener != null) {
                    canDismiss = false;
                    onClickOpenListener.onOpenClick();
                }
            }
        });

        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on close are ignored while an open request is pending.
                if (!canDismiss) return;
                dismiss();
            }
        });

    }

    /**
     * The context set here is used for Glide, resources and the Activity cast in onCreate, so set
     * it before the first show().
     */
    public RedPacketOpenDialog setmContext(Context mContext) {
        this.mContext = mContext;
        return this;
    }

    public RedPacketOpenDialog setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
        return this;
    }

    public RedPacketOpenDialog setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public RedPacketOpenDialog setTypeString(String typeString) {
        this.typeString = typeString;
        return this;
    }

    public void setCanDismiss(boolean canDismiss) {
        this.canDismiss = canDismiss;
    }

    public RedPacketOpenDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public RedPacketOpenDialog setRedPacketId(long redPacketId) {
        this.redPacketId = redPacketId;
        return this;
    }

    public long getRedPacketId() {
        return redPacketId;
    }


    public interface OnClickOpenListener {
        void onOpenClick();
    }


    public OnClickOpenListener onClickOpenListener;

    /**
     * Despite the name, this sets the listener fired by the open button.
     */
    public RedPacketOpenDialog setOnClickBottomListener(OnClickOpenListener onClickOpenListener) {
        this.onClickOpenListener = onClickOpenListener;
        return this;
    }
}
