/*
 * Builds and shows the app's pop-up dialogs from inflated layouts and reports the user's taps back
 * through small listener interfaces. Most public init methods store the Activity context, and
 * usually the listener, in static fields and then call a private builder. The builder sizes the
 * layout from the screen width (and sometimes its height), wires click handlers, sets the window
 * gravity, shows the dialog and returns it. Several builders share the static dlg field, and the
 * puzzle packet flow also uses dlg2, so a handler that dismisses dlg closes whichever dialog that
 * field holds at click time. The other builders keep their dialog in a local variable. Dialogs
 * marked non-cancelable cannot be closed by back press or an outside touch, only by their own
 * buttons or by the caller through the returned Dialog.
 */
package vip.songzi.chat.uis.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.view.image.CircleImageView;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.uis.activities.GroupNoticeListActivity;
import vip.songzi.chat.uis.activities.RegisterAgreementActivity;
import vip.songzi.chat.uis.adapters.ListButtonAdapter;
import vip.songzi.chat.uis.beans.NoticeBean;
import vip.songzi.chat.utils.ToolsUtils;

public class MyAlertDialogManages {

    /**
     * Context from the latest init call. Each init overwrites it, and click handlers read it only
     * when tapped, so toasts and activity launches from an older dialog still on screen use the
     * newest context. It must be an Activity, because every builder casts it to read the screen
     * size. ShowCopy takes its context directly and leaves this field unchanged.
     */
    private static Context mContext;
    /**
     * Shared by the create-group, chat-password, red-packet, puzzle-packet and cover-picker
     * builders. Each of them replaces it, and their handlers dismiss whatever it refers to at the
     * moment of the click.
     */
    public static Dialog dlg;
    /**
     * Answer dialog of the puzzle-packet flow. Only ShowRedPacketMTans sets it, and its clean
     * handler closes it.
     */
    public static Dialog dlg2;
    /**
     * One-shot guard for the notice dialog's "more" handler. Builders reset it to false, and the
     * first tap sets it true so that repeated taps start the notice list only once.
     */
    static boolean isgo = false;
    TextView textDetails;

    /**
     * The listeners are static as well, so each init replaces the previous one. Handlers of an
     * older dialog call whichever listener was stored last.
     */
    private static OnAlertOkSelectId mOnAlertOkSelectId;
    private static OnAlertOkImage mOnAlertOkImage;
    private static OnAlertSelectId mOnAlertSelectId;
    private static OnAlertOkImagePos mOnAlertOkImagePos;

    /**
     * Private constructor, because everything is reached through the static methods.
     */
    private MyAlertDialogManages() {
    }

    // 创建群聊
    public static Dialog initShowCreatGroup(Context context, OnAlertOkSelectId alertSelectId) {
        // Stores the context and listener that ShowCreatGroup's handlers read at click time, then
        // builds and shows the dialog.
        mContext = context;
        mOnAlertOkSelectId = alertSelectId;
        return ShowCreatGroup();
    }

    /**
     * Group-name dialog centred on screen. OK reports through onOkClick: code 1 with an empty name
     * while the dialog stays open, or code 0 with the trimmed name after closing it. Cancel closes
     * without a callback.
     */
    private static Dialog ShowCreatGroup() {
        dlg = new Dialog(mContext, R.style.MMThem_DataSheet);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.dialog_creat_group, null);
        int screenW = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        // Minimum width is 5/6 of the screen width in integer pixels, e.g. 1080 * 5 / 6 = 900 on a
        // 1080 px wide screen.
        layout.setMinimumWidth(screenW * 5 / 6);

        final EditText edit_creat_name = layout.findViewById(R.id.edit_creat_name);
        TextView ok = layout.findViewById(R.id.ok);
        TextView cancle = layout.findViewById(R.id.cancle);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = edit_creat_name.getText().toString().trim();
                // An empty name after trimming goes to the listener as code 1 and the dialog is
                // not dismissed, so the caller decides how to react.
                if (name == null || "".equals(name)) {
                    if (mOnAlertOkSelectId != null) {
                        mOnAlertOkSelectId.onOkClick(1, name);
                    }
                } else {
                    // Names longer than 10 characters only raise a toast, e.g. an 11-letter name
                    // keeps the dialog open. Ten characters or fewer close it and report code 0.
                    if (name.length() > 10) {
                        Toast.makeText(mContext, "名称长度不能大于10", Toast.LENGTH_SHORT).show();
                    } else {
                        // Dismissal comes before the callback, so the listener runs with the
                        // dialog already closed.
                        dlg.dismiss();
                        if (mOnAlertOkSelectId != null) {
                            mOnAlertOkSelectId.onOkClick(0, name);
                        }
                    }
                }
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes whatever dlg holds now, without notifying the listener.
                dlg.dismiss();
            }
        });

        // 根据layout设置Dialog参数及属性
        android.view.WindowManager.LayoutParams lp = dlg.getWindow()
                .getAttributes();
        // Zero offsets with CENTER gravity put the window in the middle of the screen.
        // onWindowAttributesChanged applies the edited attributes before the content is set and
        // the dialog shown.
        lp.x = 0;
        lp.y = 0;
        lp.gravity = Gravity.CENTER;
        dlg.onWindowAttributesChanged(lp);
        dlg.setContentView(layout);
        dlg.show();

        return dlg;
    }

    // 开启聊天密码
    public static Dialog initOpenChatPassword(Context context, OnAlertOkSelectId alertSelectId) {
        // Same static setup as initShowCreatGroup. Its listener replaces any stored by an earlier
        // init.
        mContext = context;
        mOnAlertOkSelectId = alertSelectId;
        return OpenChatPassword();
    }

    /**
     * Reuses the create-group layout with a new title and hint and shows the image button that is
     * otherwise hidden. OK reports code 0 with the trimmed password and passes the EditText as the
     * single extra arg. The image button reports code 1 with an empty string, and cancel closes
     * silently.
     */
    private static Dialog OpenChatPassword() {
        dlg = new Dialog(mContext, R.style.MMThem_DataSheet);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.dialog_creat_group, null);
        int screenW = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        layout.setMinimumWidth(screenW * 5 / 6);

        final EditText edit_creat_name = layout.findViewById(R.id.edit_creat_name);
        ImageView iv_guize = layout.findViewById(R.id.iv_guize);
        iv_guize.setVisibility(View.VISIBLE);
        TextView tv_name = layout.findViewById(R.id.tv_name);
        tv_name.setText("提示");
        edit_creat_name.setHint("请输入聊天密码");
        TextView ok = layout.findViewById(R.id.ok);
        TextView cancle = layout.findViewById(R.id.cancle);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = edit_creat_name.getText().toString().trim();
                // Empty input only shows a toast, so no callback fires until something is typed.
                if (name == null || "".equals(name)) {
                    Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    if (mOnAlertOkSelectId != null) {
                        // Here the callback runs before dismissal, the reverse of the create-group
                        // dialog, so the listener sees the dialog still showing.
                        mOnAlertOkSelectId.onOkClick(0, name, edit_creat_name);
                    }
                    dlg.dismiss();
                }
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        iv_guize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first, then reporting code 1 with an empty string, lets the caller open
                // something else in place of this dialog.
                dlg.dismiss();
                if (mOnAlertOkSelectId != null) {
                    mOnAlertOkSelectId.onOkClick(1, "");
                }
            }
        });

        // 根据layout设置Dialog参数及属性
        android.view.WindowManager.LayoutParams lp = dlg.getWindow()
                .getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.gravity = Gravity.CENTER;
        dlg.onWindowAttributesChanged(lp);
        dlg.setContentView(layout);
        dlg.show();

        return dlg;
    }

    // 红包弹框
    public static Dialog initShowRedPacket(Context context, String userHead, String userName, String beizhu, String type, OnAlertOkImage alertOk) {
        // Stores the context and the image listener that the open handler reads later.
        mContext = context;
        mOnAlertOkImage = alertOk;
        return ShowRedPacket(userHead, userName, beizhu, type);
    }

    /**
     * Red packet dialog centred on screen, at least 5/6 of the screen width and 9/14 of its
     * height. On a 1080x1920 screen that is 900 by 1234 px, since 1920 * 9 / 14 = 1234.28
     * truncates in integer division.
     */
    private static Dialog ShowRedPacket(String userHead, String userName, String beizhu, String type) {
        dlg = new Dialog(mContext, R.style.MMThem_DataSheet);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.dialog_red_packet_kai, null);

        int screenW = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        int screenH = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
        int width = screenW * 5 / 6;
        int height = screenH * 9 / 14;
        layout.setMinimumWidth(width);
        layout.setMinimumHeight(height);

        TextView clean = layout.findViewById(R.id.clean);

        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes whatever dlg holds at click time.
                dlg.dismiss();
            }
        });
        ImageView userHeadiv = layout.findViewById(R.id.user_head);
        // Loads the avatar into the round image view from the given value.
        GlideUtils.loadCircleImage(mContext, userHead, userHeadiv);

        TextView userNameTV = layout.findViewById(R.id.user_name);
        userNameTV.setText(userName);

        TextView redType = layout.findViewById(R.id.red_type);
        // Types "1" and "2" both show the same string. A null or any other type keeps the text
        // from the layout.
        if (type != null) {
            if ("1".equals(type)) {
                redType.setText(R.string.send_a_red_package);
            } else if ("2".equals(type)) {
                redType.setText(R.string.send_a_red_package);
            }
        }

        TextView red_beizhu = layout.findViewById(R.id.red_beizhu);
        red_beizhu.setText(beizhu);

        final ImageView red_open = layout.findViewById(R.id.red_open);
        red_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the tapped ImageView to the listener and leaves the dialog open, so
                // closing it is up to the listener or the clean button. There is no null check, so
                // this init needs a non-null listener.
                mOnAlertOkImage.onOkImageClick(red_open);
            }
        });

        // 根据layout设置Dialog参数及属性
        android.view.WindowManager.LayoutParams lp = dlg.getWindow()
                .getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.gravity = Gravity.CENTER;
        dlg.onWindowAttributesChanged(lp);
        dlg.setContentView(layout);
        dlg.show();

        return dlg;
    }

    // 公告弹框
    public static Dialog initShowNoticed(Context context, ImMessage message, OnAlertOkImage alertOk) {
        // Stores context and listener, then builds the notice dialog. That dialog lives in a local
        // variable, so it does not replace dlg.
        mContext = context;
        mOnAlertOkImage = alertOk;
        return ShowNoticed( message);
    }

    /**
     * Non-cancelable notice dialog. Only "more", which opens the group notice list, or the cancel
     * button, which flags the message as payed, closes it.
     */
    private static Dialog ShowNoticed(final ImMessage imMessage) {
        isgo = false;
        // Gson returns null for empty content, in which case the text fields keep their layout
        // defaults. The "more" click then takes the group id from the message (fromid is the group).
        final NoticeBean noticeBean = new Gson().fromJson(imMessage.getContent(), NoticeBean.class);

        final Dialog mdlg = new Dialog(mContext, R.style.MMThem_DataSheet);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.dialog_notice, null);

        // Minimum size of 5/6 of the screen width by 9/14 of its height, the same proportions as
        // the red packet dialog.
        int screenW = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        int screenH = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
        int width = screenW * 5 / 6;
        int height = screenH * 9 / 14;
        layout.setMinimumWidth(width);
        layout.setMinimumHeight(height);

        LinearLayout linear_more = layout.findViewById(R.id.linear_more);
        TextView txt_title = layout.findViewById(R.id.txt_title);
        TextView txt_time = layout.findViewById(R.id.txt_time);
        TextView txt_content = layout.findViewById(R.id.txt_content);
        Button button_cancle = layout.findViewById(R.id.button_cancle);

        linear_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isgo) {
                    isgo = true;
                    // Because + binds tighter than ?:, the empty-string concatenation applies only
                    // to the fromid branch. A parsed bean supplies its group id directly.
                    GroupNoticeListActivity.startActivity((Activity) mContext, noticeBean != null ? noticeBean.getGroupId() : "" + imMessage.getFromid());
                    // Dismissed after the activity start is requested, so the guard above is what
                    // prevents a second launch from a fast double tap.
                    mdlg.dismiss();
                }
            }
        });

        button_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Looks up the stored row by the message id passed as a string and flags it
                    // payed. Any failure here is printed and ignored, so the dialog still closes.
                    List<ImMessage> byId = ImMessage.findById(ImMessage.class, imMessage.getId() + "");
                    if (byId != null && byId.size() > 0) {
                        ImMessage imMessage1 = byId.get(0);
                        imMessage1.setPayed(true);
                        imMessage1.save();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Flags and saves the caller's in-memory message too, so it matches even when the
                // lookup above found nothing.
                imMessage.setPayed(true);
                imMessage.save();
                mdlg.dismiss();
            }
        });

        // Without a parsed bean the title, time and content views keep their layout text.
        if (noticeBean != null) {
            txt_title.setText(noticeBean.getTitle());
            txt_time.setText(noticeBean.getCreateTime());
            txt_content.setText(noticeBean.getContent());
        }

        // 根据layout设置Dialog参数及属性
        android.view.WindowManager.LayoutParams lp = mdlg.getWindow()
                .getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.gravity = Gravity.CENTER;
        mdlg.onWindowAttributesChanged(lp);
        mdlg.setContentView(layout);
        // Disabling both outside touch and back press leaves the two buttons as the only way out.
        mdlg.setCanceledOnTouchOutside(false);
        mdlg.setCancelable(false);
        mdlg.show();

        return mdlg;
    }

    // 实名认证隐私协议弹框
    public static Dialog initShowShiMing(Context context, OnAlertAllObeject alertAllObeject) {
        // Only the context is stored. The listener goes straight to the builder as a final
        // parameter, so later init calls replacing the static listeners do not affect it.
        mContext = context;
        return ShowShiMing(alertAllObeject);
    }

    /**
     * Non-cancelable consent dialog. Its paragraph contains a clickable agreement link, agreeing
     * closes it and calls the listener with no args, and declining just closes it without any
     * callback.
     */
    private static Dialog ShowShiMing(final OnAlertAllObeject onAlertAllObeject) {
        isgo = false;

        final Dialog mdlg = new Dialog(mContext, R.style.MMThem_DataSheet);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.dialog_shiming, null);

        int screenW = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        int width = screenW * 5 / 6;
        layout.setMinimumWidth(width);

        LinearLayout linear_more = layout.findViewById(R.id.linear_more);
        TextView tv_clean = layout.findViewById(R.id.tv_clean);
        TextView tv_yes = layout.findViewById(R.id.tv_yes);
        TextView tv_content_2 = layout.findViewById(R.id.tv_content_2);

        // The paragraph is three spans appended in order. Only the middle one is clickable, and it
        // opens RegisterAgreementActivity from mContext.
        SpannableString spYueDu = new SpannableString("            你可以阅读");
        SpannableString spYinSi = new SpannableString("《隐私协议》");
        spYinSi.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, RegisterAgreementActivity.class);
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Paints the link blue on top of the default link styling applied by super.
                ds.setColor(Color.BLUE);
            }
        }, 0, spYinSi.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString spRead = new SpannableString("了解详细信息。如你同意，请点击同意并开始接受我们的服务。");

        tv_content_2.append(spYueDu);
        tv_content_2.append(spYinSi);
        tv_content_2.append(spRead);
        tv_content_2.setMovementMethod(LinkMovementMethod.getInstance());// 这一步必须要做,否则不会触发点击事件

        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the callback so the listener runs after the dialog is gone.
                mdlg.dismiss();
                if (onAlertAllObeject != null) {
                    onAlertAllObeject.onClick();
                }
            }
        });
        tv_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining is never reported to the caller.
                mdlg.dismiss();
            }
        });

        // 根据layout设置Dialog参数及属性
        android.view.WindowManager.LayoutParams lp = mdlg.getWindow()
                .getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.gravity = Gravity.CENTER;
        mdlg.onWindowAttributesChanged(lp);
        mdlg.setContentView(layout);
        mdlg.setCanceledOnTouchOutside(false);
        mdlg.setCancelable(false);
        mdlg.show();

        return mdlg;
    }

    // 图片转发保存
    public static Dialog initShowImageFun(Context context, OnAlertOkSelectId alertSelectId) {
        // Stores context and listener for the image action dialog.
        mContext = context;
        mOnAlertOkSelectId = alertSelectId;
        return ShowImageFun();
    }

    /**
     * Non-cancelable three-choice dialog. Each button closes it first, then reports an onOkClick
     * code with an empty string: 1 for txt_zhuan, 2 for save and 0 for clean.
     */
    private static Dialog ShowImageFun() {
        isgo = false;

        final Dialog mdlg = new Dialog(mContext, R.style.MMThem_DataSheet);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.dialog_manager_image_fun, null);

        // Same 5/6-width and 9/14-height minimum as the other centred dialogs.
        int screenW = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        int screenH = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
        int width = screenW * 5 / 6;
        int height = screenH * 9 / 14;
        layout.setMinimumWidth(width);
        layout.setMinimumHeight(height);

        TextView txt_zhuan = layout.findViewById(R.id.txt_zhuan);
        TextView txt_save = layout.findViewById(R.id.txt_save);
        TextView txt_clean = layout.findViewById(R.id.txt_clean);

        txt_zhuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdlg.dismiss();
                if (mOnAlertOkSelectId != null) {
                    mOnAlertOkSelectId.onOkClick(1, "");
                }
            }
        });
        txt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdlg.dismiss();
                if (mOnAlertOkSelectId != null) {
                    mOnAlertOkSelectId.onOkClick(2, "");
                }
            }
        });
        txt_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdlg.dismiss();
                if (mOnAlertOkSelectId != null) {
                    mOnAlertOkSelectId.onOkClick(0, "");
                }
            }
        });

        // 根据layout设置Dialog参数及属性
        android.view.WindowManager.LayoutParams lp = mdlg.getWindow()
                .getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.gravity = Gravity.CENTER;
        mdlg.onWindowAttributesChanged(lp);
        mdlg.setContentView(layout);
        mdlg.setCanceledOnTouchOutside(false);
        mdlg.setCancelable(false);
        mdlg.show();

        return mdlg;
    }

    // 发送语音弹窗
    public static Dialog initShowSendVoice(Context context, String time, OnAlertOkSelectId alertSelectId) {
        // Stores context and listener for the voice confirmation sheet.
        mContext = context;
        mOnAlertOkSelectId = alertSelectId;
        return ShowSendVoice(time);
    }

    /**
     * Non-cancelable bottom sheet spanning the full width and at least 6/14 of the height, e.g.
     * 1920 * 6 / 14 = 822 px on a 1920 px tall screen. Send reports code 1 and delete reports code
     * 0, each after closing.
     */
    private static Dialog ShowSendVoice(String time) {
        isgo = false;
        final Dialog mdlg = new Dialog(mContext, R.style.MMThem_DataSheet);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.dialog_show_send_voice, null);

        int screenW = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        int screenH = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
        int width = screenW;
        int height = screenH * 6 / 14;
        layout.setMinimumWidth(width);
        layout.setMinimumHeight(height);

        ImageView iv_voice_send = layout.findViewById(R.id.iv_voice_send);
        TextView tv_time = layout.findViewById(R.id.tv_time);
        RelativeLayout rl_delete = layout.findViewById(R.id.rl_delete);

        // Shows the given time followed by two apostrophes, e.g. "5" is shown as 5''.
        tv_time.setText(time + "''");
        iv_voice_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdlg.dismiss();
                if (mOnAlertOkSelectId != null) {
                    mOnAlertOkSelectId.onOkClick(1, "");
                }
            }
        });
        rl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdlg.dismiss();
                if (mOnAlertOkSelectId != null) {
                    mOnAlertOkSelectId.onOkClick(0, "");
                }
            }
        });


        // 根据layout设置Dialog参数及属性
        android.view.WindowManager.LayoutParams lp = mdlg.getWindow()
                .getAttributes();
        lp.x = 0;
        lp.y = 0;
        // BOTTOM gravity docks the sheet at the lower edge instead of the centre used by most
        // other dialogs.
        lp.gravity = Gravity.BOTTOM;
        mdlg.onWindowAttributesChanged(lp);
        mdlg.setContentView(layout);
        mdlg.setCanceledOnTouchOutside(false);
        mdlg.setCancelable(false);
        mdlg.show();

        return mdlg;
    }

    /**
     * Generic callback whose arguments each dialog chooses. ShowShiMing calls it with none, and
     * GroupQRcodeYQ passes an int code and an empty string.
     */
    public interface OnAlertAllObeject {
        void onClick(Object... args);
    }

    // 群二维码邀请弹窗
    public static Dialog initGroupQRcodeYQ(Context context, OnAlertAllObeject alertAllObeject) {
        // Like initShowShiMing, only the context goes to the static field and the listener is
        // passed straight through.
        mContext = context;
        return GroupQRcodeYQ(alertAllObeject);
    }

    /**
     * Non-cancelable full-width bottom sheet. The help text reports code 0 and keeps the sheet
     * open, the two share rows close it and report 1 and 2, and clean closes it without reporting.
     */
    private static Dialog GroupQRcodeYQ(final OnAlertAllObeject onAlertAllObeject) {
        isgo = false;

        final Dialog mdlg = new Dialog(mContext, R.style.MMThem_DataSheet);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.dialog_group_qrcode_yqoqing, null);

        int screenW = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        layout.setMinimumWidth(screenW);

        TextView tv_look_help = layout.findViewById(R.id.tv_look_help);
        LinearLayout ll_to_samim = layout.findViewById(R.id.ll_to_samim);
        LinearLayout ll_to_wx = layout.findViewById(R.id.ll_to_wx);
        TextView tv_clean = layout.findViewById(R.id.tv_clean);

        tv_look_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAlertAllObeject != null) {
                    // Unlike the other rows this one does not dismiss, so the sheet is still
                    // showing when the listener runs.
                    onAlertAllObeject.onClick(0, "");
                }
            }
        });
        ll_to_samim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdlg.dismiss();
                if (onAlertAllObeject != null) {
                    onAlertAllObeject.onClick(1, "");
                }
            }
        });
        ll_to_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdlg.dismiss();
                if (onAlertAllObeject != null) {
                    onAlertAllObeject.onClick(2, "");
                }
            }
        });
        tv_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdlg.dismiss();
            }
        });


        // 根据layout设置Dialog参数及属性
        android.view.WindowManager.LayoutParams lp = mdlg.getWindow()
                .getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.gravity = Gravity.BOTTOM;
        mdlg.onWindowAttributesChanged(lp);
        mdlg.setContentView(layout);
        mdlg.setCanceledOnTouchOutside(false);
        mdlg.setCancelable(false);
        mdlg.show();

        return mdlg;
    }


    /**
     * Row callback given to ListButtonAdapter. position is the tapped row, and args are whatever
     * the adapter passes.
     */
    public interface OnListButtonListener {
        void OnClick(int position, Object... args);
    }

    /**
     * 展示列表按钮弹框
     *
     * @param context              context
     * @param onListButtonListener OnListButtonListener
     * @param args                 item
     * @return Dialog
     */
    public static Dialog initListButtonDialog(Context context, OnListButtonListener onListButtonListener,
                                              Object... args) {
        // Variant without a cancel button. It forwards false so the clean view gets no handler.
        mContext = context;
        return ListButtonDialog(onListButtonListener, false, args);
    }

    /**
     * 展示列表按钮弹框
     *
     * @param context              context
     * @param isShowCancel         是否显示取消按钮
     * @param onListButtonListener OnListButtonListener
     * @param args                 item
     * @return Dialog
     */
    public static Dialog initListButtonDialog(Context context, boolean isShowCancel, OnListButtonListener onListButtonListener
            , Object... args) {
        mContext = context;
        return ListButtonDialog(onListButtonListener, isShowCancel, args);
    }

    /**
     * Non-cancelable bottom sheet listing the items of args[0] as buttons. An empty args array
     * throws ArrayIndexOutOfBoundsException, and a first element that is not a List throws
     * ClassCastException.
     */
    private static Dialog ListButtonDialog(final OnListButtonListener onListButtonListener, boolean isShowCancel
            , Object... args) {
        isgo = false;

        final Dialog mdlg = new Dialog(mContext, R.style.MMThem_DataSheet);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.dialog_list_button, null);

        int screenW = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        layout.setMinimumWidth(screenW * 5 / 6);

        List strings = (List) args[0];
        RecyclerView recyclerView = layout.findViewById(R.id.recycler_view);
        TextView tv_clean = layout.findViewById(R.id.tv_clean);

        ListButtonAdapter listButtonAdapter = new ListButtonAdapter(mContext, strings);
        // The adapter receives this dialog together with the listener, because the dialog is local
        // and nothing else outside this method holds it.
        listButtonAdapter.setOnListButtonListener(onListButtonListener, mdlg);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(listButtonAdapter);

        // Without the flag the clean view keeps its layout visibility and has no handler. With
        // back press and outside touch disabled, nothing in this method closes the sheet then.
        if (isShowCancel) {
            tv_clean.setVisibility(View.VISIBLE);
            tv_clean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mdlg.dismiss();
                }
            });
        }

        // 根据layout设置Dialog参数及属性
        android.view.WindowManager.LayoutParams lp = mdlg.getWindow()
                .getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.gravity = Gravity.BOTTOM;
        mdlg.onWindowAttributesChanged(lp);
        mdlg.setContentView(layout);
        mdlg.setCanceledOnTouchOutside(false);
        mdlg.setCancelable(false);
        mdlg.show();

        return mdlg;
    }

    /**
     * Built straight from the given context, leaving mContext and the static listeners untouched.
     * It explicitly allows closing by back press or an outside touch, and the copy tap closes it
     * and reports code 1.
     */
    public static Dialog ShowCopy(Context context, final OnAlertOkSelectId alertSelectId) {
        isgo = false;

        final Dialog mdlg = new Dialog(context, R.style.MMThem_DataSheet);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.dialog_manager_copy, null);

        int screenW = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();

        layout.setMinimumWidth(screenW * 5 / 6);
        TextView txt_save = layout.findViewById(R.id.copy);
        txt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdlg.dismiss();
                if (alertSelectId != null) {
                    alertSelectId.onOkClick(1, "");
                }
            }
        });

        // 根据layout设置Dialog参数及属性
        android.view.WindowManager.LayoutParams lp = mdlg.getWindow()
                .getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.gravity = Gravity.CENTER;
        mdlg.onWindowAttributesChanged(lp);
        mdlg.setContentView(layout);
        mdlg.setCanceledOnTouchOutside(true);
        mdlg.setCancelable(true);
        mdlg.show();

        return mdlg;
    }


    // 谜题红包弹框
    public static Dialog initShowRedPacketMT(Context context, String userHead, String userName, String beizhu, String miti, OnAlertOkSelectId alertOk) {
        // The listener goes to mOnAlertOkSelectId, which the answer stage reads when its confirm
        // button is tapped.
        mContext = context;
        mOnAlertOkSelectId = alertOk;
        return ShowRedPacketMT(userHead, userName, beizhu, miti);
    }

    /**
     * First stage of the puzzle packet, held in dlg. Tapping the open image closes it and opens
     * the answer stage with the same avatar and name, passing beizhu as that stage's third
     * argument.
     */
    private static Dialog ShowRedPacketMT(final String userHead, final String userName, final String beizhu, String miti) {
        dlg = new Dialog(mContext, R.style.MMThem_DataSheet);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout layout = (RelativeLayout) inflater.inflate(
                R.layout.dialog_red_packet_kai_ol, null);

        LinearLayout ll_red_bg = layout.findViewById(R.id.ll_red_bg);
        final int screenW = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();

        // The background is 3/4 of the screen width, with its height in 776:621 proportion. On a
        // 1080 px wide screen: 810 wide and 810 * 776 / 621 = 1012 high. Multiplying before
        // dividing keeps integer precision.
        int h = 776;
        int w = 621;
        int width = screenW * 9 / 12;
        int height = width * h / w;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                width, height);
        // -1 is RelativeLayout.TRUE, so the background is centred in the parent.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        ll_red_bg.setLayoutParams(layoutParams);

        TextView clean = layout.findViewById(R.id.clean);

        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes whatever dlg holds when tapped.
                dlg.dismiss();
            }
        });
        CircleImageView userHeadiv = layout.findViewById(R.id.user_head);
        GlideUtils.loadCircleImage(mContext, userHead, userHeadiv);

        TextView userNameTV = layout.findViewById(R.id.user_name);
        userNameTV.setText(userName);

        TextView redType = layout.findViewById(R.id.red_type);
        TextView tv_pin = layout.findViewById(R.id.tv_pin);
        // Marks the packet with the "谜" badge, which is hidden in the layout by default.
        tv_pin.setText("谜");
        tv_pin.setVisibility(View.VISIBLE);

        TextView redbeizhu = layout.findViewById(R.id.red_beizhu);
        redbeizhu.setText(beizhu);

        final ImageView red_open = layout.findViewById(R.id.red_open);
        red_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dlg is dismissed before the answer dialog is built, so only one stage shows at a
                // time.
                dlg.dismiss();
                ShowRedPacketMTans(userHead, userName, beizhu);
            }
        });

        // 根据layout设置Dialog参数及属性
        android.view.WindowManager.LayoutParams lp = dlg.getWindow()
                .getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.gravity = Gravity.CENTER;
        dlg.onWindowAttributesChanged(lp);
        dlg.setContentView(layout);
        dlg.show();

        return dlg;
    }

    // 谜题答案弹框
    private static Dialog ShowRedPacketMTans(final String userHead, final String userName, String miti) {
        // Answer stage, stored in dlg2 so it does not replace the puzzle dialog still referenced
        // by dlg.
        dlg2 = new Dialog(mContext, R.style.MMThem_DataSheet);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout layout = (RelativeLayout) inflater.inflate(
                R.layout.dialog_red_packet_kai_mt_ans, null);

        LinearLayout ll_red_bg = layout.findViewById(R.id.ll_red_bg);
        final int screenW = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();

        // Width is 5/6 of the screen, with height in 1164:933 proportion. For 1080 px: 900 wide
        // and 900 * 1164 / 933 = 1122 high.
        int h = 1164;
        int w = 933;
        int width = screenW * 5 / 6;
        int height = width * h / w;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                width, height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        ll_red_bg.setLayoutParams(layoutParams);

        TextView clean = layout.findViewById(R.id.clean);

        TextView tv_pin = layout.findViewById(R.id.tv_pin);
        tv_pin.setVisibility(View.VISIBLE);

        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg2.dismiss();
            }
        });
        CircleImageView userHeadiv = layout.findViewById(R.id.user_head);
        GlideUtils.loadCircleImage(mContext, userHead, userHeadiv);

        TextView userNameTV = layout.findViewById(R.id.user_name);
        userNameTV.setText(userName);

        final EditText edit_midi = layout.findViewById(R.id.edit_midi);

        TextView redbeizhu = layout.findViewById(R.id.red_beizhu);
        // Shows the third argument, which the puzzle stage fills with its beizhu value.
        redbeizhu.setText(miti);

        final TextView tv_midi_cw = layout.findViewById(R.id.tv_midi_cw);


        final TextView red_open = layout.findViewById(R.id.red_ok);
        red_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text is not trimmed despite the variable name, so input made only of spaces
                // counts as an answer. Only truly empty input shows the toast.
                String trim = edit_midi.getText().toString();
                if (trim == null || TextUtils.isEmpty(trim)) {
                    ToolsUtils.showToast(mContext, "请输入猜谜答案！");
                } else {
                    // This dismisses dlg, not the answer dialog. dlg2 stays open and goes to the
                    // listener as an extra arg along with tv_midi_cw, code 0 and the answer text.
                    dlg.dismiss();
                    if (mOnAlertOkSelectId != null) {
                        mOnAlertOkSelectId.onOkClick(0, trim, dlg2, tv_midi_cw);
                    }
                }
            }
        });

        // 根据layout设置Dialog参数及属性
        android.view.WindowManager.LayoutParams lp = dlg2.getWindow()
                .getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.gravity = Gravity.CENTER;
        dlg2.onWindowAttributesChanged(lp);
        dlg2.setContentView(layout);
        dlg2.show();

        return dlg2;
    }

    // 选择红包封皮
    public static Dialog initShowRedPacketFP(Context context, OnAlertOkImagePos alertOk) {
        // Stores context and the position listener used by the cover picker.
        mContext = context;
        mOnAlertOkImagePos = alertOk;
        return ShowRedPacketFP();
    }

    /**
     * Cover picker held in dlg, at least the full screen size. Each of nine covers reports its
     * ImageView and position 1 to 9 without closing, and clean closes dlg if it is set.
     */
    private static Dialog ShowRedPacketFP() {
        dlg = new Dialog(mContext, R.style.MMThem_DataSheet);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.dialog_red_packet_kai_fp, null);

        int screenW = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        int screenH = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
        int width = screenW;
        int height = screenH;
        layout.setMinimumWidth(width);
        layout.setMinimumHeight(height);

        TextView clean = layout.findViewById(R.id.clean);

        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dlg != null) {
                    dlg.dismiss();
                }
            }
        });

        final ImageView redpackte_fp_1 = layout.findViewById(R.id.redpackte_fp_1);
        redpackte_fp_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No null check on the listener, so every cover tap needs a non-null one from
                // initShowRedPacketFP.
                mOnAlertOkImagePos.onOkImageClickForPos(redpackte_fp_1, 1);
            }
        });
        final ImageView redpackte_fp_2 = layout.findViewById(R.id.redpackte_fp_2);
        redpackte_fp_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnAlertOkImagePos.onOkImageClickForPos(redpackte_fp_2, 2);
            }
        });
        final ImageView redpackte_fp_3 = layout.findViewById(R.id.redpackte_fp_3);
        redpackte_fp_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnAlertOkImagePos.onOkImageClickForPos(redpackte_fp_3, 3);
            }
        });
        final ImageView redpackte_fp_4 = layout.findViewById(R.id.redpackte_fp_4);
        redpackte_fp_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnAlertOkImagePos.onOkImageClickForPos(redpackte_fp_4, 4);
            }
        });
        final ImageView redpackte_fp_5 = layout.findViewById(R.id.redpackte_fp_5);
        redpackte_fp_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnAlertOkImagePos.onOkImageClickForPos(redpackte_fp_5, 5);
            }
        });
        final ImageView redpackte_fp_6 = layout.findViewById(R.id.redpackte_fp_6);
        redpackte_fp_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnAlertOkImagePos.onOkImageClickForPos(redpackte_fp_6, 6);
            }
        });
        final ImageView redpackte_fp_7 = layout.findViewById(R.id.redpackte_fp_7);
        redpackte_fp_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnAlertOkImagePos.onOkImageClickForPos(redpackte_fp_7, 7);
            }
        });
        final ImageView redpackte_fp_8 = layout.findViewById(R.id.redpackte_fp_8);
        redpackte_fp_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnAlertOkImagePos.onOkImageClickForPos(redpackte_fp_8, 8);
            }
        });
        final ImageView redpackte_fp_9 = layout.findViewById(R.id.redpackte_fp_9);
        redpackte_fp_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnAlertOkImagePos.onOkImageClickForPos(redpackte_fp_9, 9);
            }
        });

        // 根据layout设置Dialog参数及属性
        android.view.WindowManager.LayoutParams lp = dlg.getWindow()
                .getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.gravity = Gravity.CENTER;
        dlg.onWindowAttributesChanged(lp);
        dlg.setContentView(layout);
        dlg.show();

        return dlg;
    }

    /**
     * position is the result code chosen by each dialog. messageType carries the entered text
     * (name, password or answer) or an empty string. args holds extra objects such as the
     * EditText, dlg2 or tv_midi_cw.
     */
    public interface OnAlertOkSelectId {
        void onOkClick(int position, String messageType, Object... args);
    }

    /**
     * Receives the tapped image, as used by the red packet open button.
     */
    public interface OnAlertOkImage {
        void onOkImageClick(ImageView v);
    }

    /**
     * pos is 1 to 9 in the cover picker, matching the cover that was tapped.
     */
    public interface OnAlertOkImagePos {
        void onOkImageClickForPos(ImageView v, int pos);
    }

    public interface OnAlertSelectId {
        void onClick(int position);
    }

}
