package vip.songzi.chat.uis.adapters;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnezo.store.widget.DTStoreMessageView;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.uis.widgets.BubbleImageView;
import vip.songzi.chat.uis.widgets.GifTextView;

/**
 * Each message kind and direction gets its own holder, and every holder caches its child views
 * once at creation so binding never repeats findViewById. Sent-side holders look up the "my" ids
 * (tb_my_user_icon, mychat_time, mycontent, mysend_fail_img), while received-side holders use the
 * plain ids. Giving a holder the other side's layout leaves those fields null.
 */
public class ChatGroupOwnerRecyclerAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        View.OnClickListener {

    class FromUserMsgViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private ImageView iv_msg_quan;
        private TextView chat_time, name;
        private RelativeLayout rl_msg_all;
        private GifTextView content;

        /**
         * The casts are checked only at runtime. A view that has the id but a different class
         * throws ClassCastException here. An id absent from the layout makes findViewById return
         * null, the cast passes, and the field stays null until binding touches it.
         */
        public FromUserMsgViewHolder(View imview) {
            super(imview);
            headicon = (ImageView) imview.findViewById(R.id.tb_other_user_icon);
            iv_msg_quan = (ImageView) imview.findViewById(R.id.iv_msg_quan);
            chat_time = (TextView) imview.findViewById(R.id.chat_time);
            rl_msg_all = (RelativeLayout) imview.findViewById(R.id.rl_msg_all);
            content = (GifTextView) imview.findViewById(R.id.content);
            name = (TextView) imview.findViewById(R.id.name);
        }

    }

    /**
     * 系统消息ViewHolder
     *
     */
    class PromptViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_red_name;
        private ImageView image_hb;

        public PromptViewHolder(View imview) {
            super(imview);
            txt_red_name = (TextView) imview.findViewById(R.id.txt_red_name);
            image_hb = (ImageView) imview.findViewById(R.id.image_hb);
        }

    }

    /**
     * 红包消息ViewHolder
     *
     */
    class FromUserRedViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private ImageView sendFailImg;
        private ImageView iv_msg_quan;
        private RelativeLayout rl_msg_all;
        private TextView chat_time, beizhu, name, buttom;
        private RelativeLayout relative_redpacket;
        private ImageView image_hb;
        private TextView txt_go_detail, tv_time;

        public FromUserRedViewHolder(View imview) {
            super(imview);
            headicon = (ImageView) imview.findViewById(R.id.tb_other_user_icon);
            iv_msg_quan = (ImageView) imview.findViewById(R.id.iv_msg_quan);
            chat_time = (TextView) imview.findViewById(R.id.chat_time);
            rl_msg_all = (RelativeLayout) imview.findViewById(R.id.rl_msg_all);
            beizhu = (TextView) imview.findViewById(R.id.txt_beizhu);
            relative_redpacket = (RelativeLayout) imview.findViewById(R.id.relative_redpacket);
            name = (TextView) imview.findViewById(R.id.name);
            image_hb = (ImageView) imview.findViewById(R.id.image_hb);
            buttom = (TextView) imview.findViewById(R.id.buttom);
            txt_go_detail = (TextView) imview.findViewById(R.id.txt_go_detail);
            tv_time = (TextView) imview.findViewById(R.id.tv_time);
        }

    }

    /**
     * This mirrors FromUserRedViewHolder but uses the "my" ids for the avatar and time, and also
     * looks up the send-failure icon.
     */
    class ToUserRedViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private ImageView iv_msg_quan;
        private ImageView sendFailImg;
        private RelativeLayout rl_msg_all;
        private TextView chat_time, beizhu, name, buttom;
        private RelativeLayout relative_redpacket;
        private ImageView image_hb;
        private TextView txt_go_detail, tv_time;

        public ToUserRedViewHolder(View imview) {
            super(imview);
            headicon = (ImageView) imview.findViewById(R.id.tb_my_user_icon);
            iv_msg_quan = (ImageView) imview.findViewById(R.id.iv_msg_quan);
            // itemView is assigned by the super(imview) call, so lookups through itemView search
            // the same view tree as imview. This holds only because they come after super();
            // moving them above it would leave itemView unset.
            sendFailImg = (ImageView) itemView.findViewById(R.id.mysend_fail_img);
            rl_msg_all = (RelativeLayout) itemView.findViewById(R.id.rl_msg_all);
            chat_time = (TextView) imview.findViewById(R.id.mychat_time);
            beizhu = (TextView) imview.findViewById(R.id.txt_beizhu);
            relative_redpacket = (RelativeLayout) imview.findViewById(R.id.relative_redpacket);
            name = (TextView) imview.findViewById(R.id.name);
            image_hb = (ImageView) imview.findViewById(R.id.image_hb);
            buttom = (TextView) imview.findViewById(R.id.buttom);
            txt_go_detail = (TextView) imview.findViewById(R.id.txt_go_detail);
            tv_time = (TextView) imview.findViewById(R.id.tv_time);
        }

    }

    /**
     * The message and its position arrive together. They describe the same row only while the list
     * has not shifted since the click.
     */
    public interface RedPacketOnClick {
        void redOnClick(ImMessage imMessage, int position);
    }

    /**
     * 转账消息ViewHolder
     *
     */
    class FromUserTransferViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon, sendFailImg;
        private ImageView iv_msg_quan, image_hb;
        private TextView chat_time, beizhu, txt_money, name, buttom;
        private RelativeLayout relative_transfer, rl_msg_all;

        public FromUserTransferViewHolder(View imview) {
            super(imview);
            headicon = (ImageView) imview.findViewById(R.id.tb_other_user_icon);
            iv_msg_quan = (ImageView) imview.findViewById(R.id.iv_msg_quan);
            image_hb = (ImageView) imview.findViewById(R.id.image_hb);
            chat_time = (TextView) imview.findViewById(R.id.chat_time);
            rl_msg_all = (RelativeLayout) imview.findViewById(R.id.rl_msg_all);
            beizhu = (TextView) imview.findViewById(R.id.txt_beizhu);
            txt_money = (TextView) imview.findViewById(R.id.txt_money);
            relative_transfer = (RelativeLayout) imview.findViewById(R.id.relative_transfer);
            name = (TextView) imview.findViewById(R.id.name);
            buttom = (TextView) imview.findViewById(R.id.buttom);
        }

    }

    /**
     * This mirrors FromUserTransferViewHolder with the sender-side ids. txt_money and
     * relative_transfer must exist in both layouts.
     */
    class ToUserTransferViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private ImageView iv_msg_quan;
        private ImageView sendFailImg;
        private TextView chat_time, beizhu, txt_money, name, buttom;
        private RelativeLayout rl_msg_all;
        private RelativeLayout relative_transfer;
        private ImageView image_hb;

        public ToUserTransferViewHolder(View imview) {
            super(imview);
            headicon = (ImageView) imview.findViewById(R.id.tb_my_user_icon);
            iv_msg_quan = (ImageView) imview.findViewById(R.id.iv_msg_quan);
            // As in ToUserRedViewHolder, itemView and imview are the same view here, so mixing
            // them changes nothing.
            sendFailImg = (ImageView) itemView.findViewById(R.id.mysend_fail_img);
            chat_time = (TextView) imview.findViewById(R.id.mychat_time);
            rl_msg_all = (RelativeLayout) itemView.findViewById(R.id.rl_msg_all);
            beizhu = (TextView) imview.findViewById(R.id.txt_beizhu);
            txt_money = (TextView) imview.findViewById(R.id.txt_money);
            relative_transfer = (RelativeLayout) imview.findViewById(R.id.relative_transfer);
            name = (TextView) imview.findViewById(R.id.name);
            buttom = (TextView) imview.findViewById(R.id.buttom);
            image_hb = (ImageView) imview.findViewById(R.id.image_hb);
        }

    }

    /**
     * Only tv_withdraw is cached here. There are no avatar, name or time fields, so this row type
     * carries none of the shared header views.
     */
    private class WithdrawViewholders extends RecyclerView.ViewHolder {
        private TextView tvcontent;

        public WithdrawViewholders(View view) {
            super(view);
            tvcontent = (TextView) view.findViewById(R.id.tv_withdraw);
        }
    }

    /**
     * 发送emoji表情
     *
     */
    class TouserEmojiViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private ImageView iv_msg_quan;
        private TextView chat_time;
        private RelativeLayout rl_msg_all;
        private DTStoreMessageView content;
        private ImageView sendFailImg;

        public TouserEmojiViewHolder(View imview) {
            super(imview);
            headicon = (ImageView) imview.findViewById(R.id.tb_my_user_icon);
            iv_msg_quan = (ImageView) imview.findViewById(R.id.iv_msg_quan);
            chat_time = (TextView) imview.findViewById(R.id.mychat_time);
            rl_msg_all = (RelativeLayout) imview.findViewById(R.id.rl_msg_all);
            content = (DTStoreMessageView) imview.findViewById(R.id.mycontent);
            sendFailImg = (ImageView) imview.findViewById(R.id.mysend_fail_img);
        }
    }

    /**
     * content is a DTStoreMessageView while content_fy is a GifTextView. Both come from the same
     * layout, so it must contain both ids with these types.
     */
    private class FromuserEmojiViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private ImageView iv_msg_quan;
        private TextView chat_time;
        private RelativeLayout rl_msg_all;
        private DTStoreMessageView content;
        private GifTextView content_fy;
        private TextView name;
        private LinearLayout linear_content;

        public FromuserEmojiViewHolder(View imview) {
            super(imview);
            headicon = (ImageView) imview.findViewById(R.id.tb_other_user_icon);
            iv_msg_quan = (ImageView) imview.findViewById(R.id.iv_msg_quan);
            chat_time = (TextView) imview.findViewById(R.id.chat_time);
            rl_msg_all = (RelativeLayout) imview.findViewById(R.id.rl_msg_all);
            content = (DTStoreMessageView) imview.findViewById(R.id.content);
            content_fy = (GifTextView) imview.findViewById(R.id.content_fy);
            name = (TextView) imview.findViewById(R.id.name);
            linear_content = (LinearLayout) imview
                    .findViewById(R.id.linear_content);
        }

    }

    /**
     * This has the same lookups as TouserEmojiViewHolder plus tv_time. A layout without tv_time
     * still constructs, but leaves that field null.
     */
    class TouserEmojitextViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private ImageView iv_msg_quan;
        private TextView chat_time;
        private RelativeLayout rl_msg_all;
        private DTStoreMessageView content;
        private ImageView sendFailImg;
        private TextView tv_time;

        public TouserEmojitextViewHolder(View imview) {
            super(imview);
            headicon = (ImageView) imview.findViewById(R.id.tb_my_user_icon);
            iv_msg_quan = (ImageView) imview.findViewById(R.id.iv_msg_quan);
            chat_time = (TextView) imview.findViewById(R.id.mychat_time);
            rl_msg_all = (RelativeLayout) imview.findViewById(R.id.rl_msg_all);
            content = (DTStoreMessageView) imview.findViewById(R.id.mycontent);
            sendFailImg = (ImageView) imview.findViewById(R.id.mysend_fail_img);
            tv_time = (TextView) imview.findViewById(R.id.tv_time);
        }
    }

    private class FromuserEmojitextViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private RelativeLayout rl_msg_all;
        private ImageView iv_msg_quan;
        private TextView chat_time, button_fanyi, name;
        private DTStoreMessageView content;
        private GifTextView content_fy;
        private LinearLayout linear_content;
        private TextView tv_time;

        public FromuserEmojitextViewHolder(View imview) {
            super(imview);
            headicon = (ImageView) imview.findViewById(R.id.tb_other_user_icon);
            rl_msg_all = (RelativeLayout) imview.findViewById(R.id.rl_msg_all);
            iv_msg_quan = (ImageView) imview.findViewById(R.id.iv_msg_quan);
            chat_time = (TextView) imview.findViewById(R.id.chat_time);
            // Only this holder looks up button_fanyi. content_fy is shared with
            // FromuserEmojiViewHolder, so both layouts must define content_fy as a GifTextView.
            button_fanyi = (TextView) imview.findViewById(R.id.button_fanyi);
            content = (DTStoreMessageView) imview.findViewById(R.id.content);
            content_fy = (GifTextView) imview.findViewById(R.id.content_fy);
            name = (TextView) imview.findViewById(R.id.name);
            linear_content = (LinearLayout) imview.findViewById(R.id.linear_content);
            tv_time = (TextView) imview.findViewById(R.id.tv_time);
        }

    }

    /**
     * image_message is cast to BubbleImageView here, in TouserVedioViewHolder and in both
     * read-once holders. Every layout using that id must declare a BubbleImageView.
     */
    private class FromuserVedioViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private ImageView iv_msg_quan;
        private RelativeLayout rl_msg_all;
        private TextView chat_time, tv_videotime, name;
        private BubbleImageView image_Msg;
        private TextView tv_time;

        public FromuserVedioViewHolder(View imview) {
            super(imview);
            headicon = (ImageView) imview.findViewById(R.id.tb_other_user_icon);
            iv_msg_quan = (ImageView) imview.findViewById(R.id.iv_msg_quan);
            rl_msg_all = (RelativeLayout) imview.findViewById(R.id.rl_msg_all);
            chat_time = (TextView) imview.findViewById(R.id.chat_time);
            image_Msg = (BubbleImageView) imview.findViewById(R.id.image_message);
            tv_videotime = (TextView) imview.findViewById(R.id.tv_videotime);
            name = (TextView) imview.findViewById(R.id.name);
            tv_time = (TextView) imview.findViewById(R.id.tv_time);
        }

    }

    /**
     * 发送方视频
     *
     */
    private class TouserVedioViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private RelativeLayout rl_msg_all;
        private ImageView iv_msg_quan;
        private TextView chat_time, tvread, tv_time;
        private ImageView sendFailImg;
        private BubbleImageView image_Msg;
        /**
         * image_group is cast to RelativeLayout here, but ToreaddeleteHolder casts the same id to
         * LinearLayout. Each holder must be inflated with a layout whose image_group has the type
         * it expects, or construction throws ClassCastException.
         */
        private RelativeLayout image_group;
        private TextView tv_videotime;

        public TouserVedioViewHolder(View imview) {
            super(imview);
            headicon = (ImageView) imview.findViewById(R.id.tb_my_user_icon);
            rl_msg_all = (RelativeLayout) imview.findViewById(R.id.rl_msg_all);
            iv_msg_quan = (ImageView) imview.findViewById(R.id.iv_msg_quan);
            chat_time = (TextView) imview.findViewById(R.id.mychat_time);
            sendFailImg = (ImageView) imview.findViewById(R.id.mysend_fail_img);
            image_group = (RelativeLayout) imview.findViewById(R.id.image_group);
            // These itemView lookups hit the same tree as the imview ones above because
            // super(imview) has already run.
            image_Msg = (BubbleImageView) itemView.findViewById(R.id.image_message);
            tvread = (TextView) itemView.findViewById(R.id.tv_read);
            tv_videotime = (TextView) itemView.findViewById(R.id.tv_videotime);
            tv_time = (TextView) imview.findViewById(R.id.tv_time);
        }

    }

    /**
     * what and positions are passed straight to the implementer. This file gives them no meaning.
     */
    public interface OnclickDownloadListenler {
        void clickDown(int what, int positions);
    }

    class FriendMPFromViewHolder extends RecyclerView.ViewHolder {
        /**
         * The stored imview is the same object as itemView. The header lookups go through itemView
         * and the card lookups through imview, but both search one tree.
         */
        private View imview;
        private ImageView headicon;
        private ImageView iv_msg_quan;
        private TextView chat_time;
        private RelativeLayout rl_msg_all;
        private ImageView image_head;
        private TextView txt_name, txt_uid;

        public FriendMPFromViewHolder(View imview) {
            super(imview);
            this.imview = imview;
            // The header views are found through itemView and the card fields through imview. The
            // results match, since itemView was set from imview by super().
            headicon = (ImageView) itemView.findViewById(R.id.tb_other_user_icon);
            iv_msg_quan = (ImageView) itemView.findViewById(R.id.iv_msg_quan);
            chat_time = (TextView) itemView.findViewById(R.id.chat_time);
            rl_msg_all = (RelativeLayout) itemView.findViewById(R.id.rl_msg_all);
            image_head = (ImageView) imview.findViewById(R.id.image_head);
            txt_name = (TextView) imview.findViewById(R.id.txt_name);
            txt_uid = (TextView) imview.findViewById(R.id.txt_uid);
        }

    }

    class FriendMPViewHolder extends RecyclerView.ViewHolder {
        private View imview;
        private ImageView headicon;
        private ImageView iv_msg_quan;
        private TextView chat_time;
        private RelativeLayout rl_msg_all;
        private ImageView image_head;
        private TextView txt_name, txt_uid, tvread;
        private ImageView sendFailImg;

        public FriendMPViewHolder(View imview) {
            super(imview);
            this.imview = imview;
            headicon = (ImageView) itemView.findViewById(R.id.tb_my_user_icon);
            iv_msg_quan = (ImageView) itemView.findViewById(R.id.iv_msg_quan);
            chat_time = (TextView) itemView.findViewById(R.id.mychat_time);
            rl_msg_all = (RelativeLayout) itemView.findViewById(R.id.rl_msg_all);
            image_head = (ImageView) imview.findViewById(R.id.image_head);
            txt_name = (TextView) imview.findViewById(R.id.txt_name);
            txt_uid = (TextView) imview.findViewById(R.id.txt_uid);
            sendFailImg = (ImageView) imview.findViewById(R.id.mysend_fail_img);
            tvread = (TextView) imview.findViewById(R.id.tv_read);
        }
    }

    /**
     * 接收方文件
     *
     */
    private class FromuserFileViewHolder extends RecyclerView.ViewHolder {
        /**
         * This is the only received-side holder that looks up tv_read. A received file layout
         * without that id leaves tvread null.
         */
        private ImageView headicon;
        private ImageView iv_msg_quan;
        private TextView chat_time, tvFilename, tvFilesize, tvFileState, tvread, name;
        private RelativeLayout rl_msg_all, filelayout;
        private ImageView fileicon;
        private ProgressBar progressBar;
        private TextView tv_time;

        public FromuserFileViewHolder(View imview) {
            super(imview);
            headicon = (ImageView) imview.findViewById(R.id.tb_other_user_icon);
            iv_msg_quan = (ImageView) imview.findViewById(R.id.iv_msg_quan);
            chat_time = (TextView) imview.findViewById(R.id.chat_time);
            rl_msg_all = (RelativeLayout) imview.findViewById(R.id.rl_msg_all);
            fileicon = (ImageView) imview.findViewById(R.id.file_icon);
            tvFilename = (TextView) imview.findViewById(R.id.file_name);
            tvFilesize = (TextView) imview.findViewById(R.id.file_size);
            tvFileState = (TextView) imview.findViewById(R.id.file_state);
            progressBar = (ProgressBar) imview.findViewById(R.id.progressbar);
            tvread = (TextView) imview.findViewById(R.id.tv_read);
            filelayout = (RelativeLayout) imview.findViewById(R.id.relative_file);
            name = (TextView) imview.findViewById(R.id.name);
            tv_time = (TextView) imview.findViewById(R.id.tv_time);
        }

    }

    /**
     * 发送方文件
     *
     */
    private class TouserFileViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private ImageView iv_msg_quan;
        private TextView chat_time, tvFilename, tvFilesize, tvFileState, tvread;
        private RelativeLayout rl_msg_all;
        private ImageView fileicon, sendFailImg;
        private ProgressBar progressBar;
        private RelativeLayout image_group;
        private LinearLayout linear_content;
        private TextView tv_time;

        public TouserFileViewHolder(View imview) {
            super(imview);
            headicon = (ImageView) imview.findViewById(R.id.tb_my_user_icon);
            iv_msg_quan = (ImageView) imview.findViewById(R.id.iv_msg_quan);
            chat_time = (TextView) imview.findViewById(R.id.mychat_time);
            rl_msg_all = (RelativeLayout) imview.findViewById(R.id.rl_msg_all);
            fileicon = (ImageView) imview.findViewById(R.id.file_icon);
            tvFilename = (TextView) imview.findViewById(R.id.file_name);
            tvFilesize = (TextView) imview.findViewById(R.id.file_size);
            tvFileState = (TextView) imview.findViewById(R.id.file_state);
            progressBar = (ProgressBar) imview.findViewById(R.id.progressbar);
            tvread = (TextView) imview.findViewById(R.id.tv_read);
            sendFailImg = (ImageView) imview.findViewById(R.id.mysend_fail_img);
            image_group = (RelativeLayout) imview.findViewById(R.id.image_group);
            linear_content = (LinearLayout) imview.findViewById(R.id.linear_content);
            tv_time = (TextView) imview.findViewById(R.id.tv_time);
        }
    }

    /**
     * This is the received counterpart of ToreaddeleteHolder. It has no tv_read, send-failure or
     * image_group fields, so only the sending side can show those.
     */
    class FromreaddeleteHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private RelativeLayout rl_msg_all;
        private ImageView iv_msg_quan;
        private TextView chat_time, name;
        private BubbleImageView image_Msg;

        public FromreaddeleteHolder(View imview) {
            super(imview);
            headicon = (ImageView) imview.findViewById(R.id.tb_other_user_icon);
            rl_msg_all = (RelativeLayout) imview.findViewById(R.id.rl_msg_all);
            iv_msg_quan = (ImageView) imview.findViewById(R.id.iv_msg_quan);
            chat_time = (TextView) imview.findViewById(R.id.chat_time);
            image_Msg = (BubbleImageView) imview.findViewById(R.id.image_message);
            name = (TextView) imview.findViewById(R.id.name);
        }

    }

    /**
     * 发送仅一次阅读消息
     *
     */
    class ToreaddeleteHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private RelativeLayout rl_msg_all;
        private ImageView iv_msg_quan;
        private TextView chat_time, tvread, name;
        private ImageView sendFailImg;
        private LinearLayout image_group;
        private BubbleImageView image_Msg;

        public ToreaddeleteHolder(View imview) {
            super(imview);
            headicon = (ImageView) imview.findViewById(R.id.tb_my_user_icon);
            rl_msg_all = (RelativeLayout) imview.findViewById(R.id.rl_msg_all);
            iv_msg_quan = (ImageView) imview.findViewById(R.id.iv_msg_quan);
            chat_time = (TextView) imview.findViewById(R.id.mychat_time);
            sendFailImg = (ImageView) imview.findViewById(R.id.mysend_fail_img);
            // This is the LinearLayout counterpart of the RelativeLayout image_group in
            // TouserVedioViewHolder and TouserFileViewHolder. Sharing a layout between these
            // holders breaks one of the casts.
            image_group = (LinearLayout) imview.findViewById(R.id.image_group);
            image_Msg = (BubbleImageView) itemView.findViewById(R.id.image_message);
            tvread = (TextView) itemView.findViewById(R.id.tv_read);
            name = (TextView) imview.findViewById(R.id.name);
        }
    }

    public interface SelectMessageOnClick {
        void selectMessageOnClick(int position);
    }

    public interface VoiceIsRead {
        void voiceOnClick(int position);
    }

    public interface FanYiOnClick {
        void fanYiOnClick(String text, int code, int position);
    }

    public interface SendErrorListener {
        void onClick(int position);
    }

}
