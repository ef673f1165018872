package vip.songzi.chat.uis.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnezo.sdk.widget.DTImageView;
import com.valnezo.store.widget.DTStoreMessageView;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.uis.widgets.BubbleImageView;
import vip.songzi.chat.uis.widgets.GifTextView;

/**
 * Adapter for a mixed chat list, with one holder class for each message kind and side. The From
 * holders read the other user's ids (tb_other_user_icon, chat_time) and add image_select. The To
 * holders read the my-prefixed ids (tb_my_user_icon, mychat_time, mysend_fail_img) plus tv_read.
 * The holders only look views up and set no content, so each layout must supply the ids its holder
 * reads.
 */
public class ChatEvidenceRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holders are inner, not static, classes. Each one keeps a reference to the adapter and can
     * only be created through an adapter instance.
     */
    class FromUserImageViewHolder extends RecyclerView.ViewHolder{
        private ImageView headicon;
        private ImageView image_select;
        private TextView chat_time;
        private BubbleImageView image_Msg;

        public FromUserImageViewHolder(View imview) {
            super(imview);
            headicon = (ImageView) imview.findViewById(R.id.tb_other_user_icon);
            // Lookups without a cast rely on the generic findViewById inferring the field type. A
            // widget of the wrong type still throws ClassCastException at this assignment. A
            // missing id gives null with no error here; the failure only shows later, when the
            // field is used.
            image_select = imview.findViewById(R.id.image_select);
            chat_time = (TextView) imview.findViewById(R.id.chat_time);
            image_Msg = (BubbleImageView) imview.findViewById(R.id.image_message);
        }
    }

    class FromUserMsgViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private GifTextView content;
        private TextView button_fanyi;
        private GifTextView content_fy;
        private ImageView image_select;

        public FromUserMsgViewHolder(View txtview) {
            super(txtview);
            headicon = (ImageView) txtview.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) txtview.findViewById(R.id.chat_time);
            button_fanyi = (TextView) txtview.findViewById(R.id.button_fanyi);
            content = (GifTextView) txtview.findViewById(R.id.content);
            content_fy = (GifTextView) txtview.findViewById(R.id.content_fy);
            // itemView is set by the super call, so it is the same view as txtview. This lookup
            // only works because it comes after super.
            image_select = itemView.findViewById(R.id.image_select);
        }
    }

    class FromUserVoiceViewHolder extends RecyclerView.ViewHolder{
        private ImageView headicon;
        private TextView chat_time;
        private LinearLayout voice_group;
        private TextView voice_time;
        private View receiver_voice_unread;
        /**
         * voice_image is cast to FrameLayout on both sides, so both voice layouts must use that
         * type for it.
         */
        private FrameLayout voice_image;
        private View voice_anim;
        private ImageView image_select;

        public FromUserVoiceViewHolder(View voiceview) {
            super(voiceview);
            headicon = (ImageView) voiceview.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) voiceview.findViewById(R.id.chat_time);
            voice_group =  (LinearLayout) voiceview.findViewById(R.id.voice_group);
            voice_time =  (TextView) voiceview.findViewById(R.id.voice_time);
            receiver_voice_unread =  voiceview.findViewById(R.id.receiver_voice_unread);
            // The received voice layout uses voice_receiver_image and id_receiver_recorder_anim,
            // not the voice_image and id_recorder_anim that ToUserVoiceViewHolder reads. So the
            // two voice holders need different layouts.
            voice_image =  (FrameLayout) voiceview.findViewById(R.id.voice_receiver_image);
            voice_anim =  voiceview.findViewById(R.id.id_receiver_recorder_anim);
            image_select =  voiceview.findViewById(R.id.image_select);
        }
    }

    class FromUserLocationViewHolder extends RecyclerView.ViewHolder{
        private ImageView image_select;
        private ImageView headicon;
        private TextView chat_time;
        private BubbleImageView image_Msg;
        private TextView tv_addr;

        public FromUserLocationViewHolder(View locationview) {
            super(locationview);
            image_select = locationview.findViewById(R.id.image_select);
            headicon = (ImageView) locationview.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) locationview.findViewById(R.id.chat_time);
            image_Msg = (BubbleImageView) locationview.findViewById(R.id.image_message);
            tv_addr = (TextView) locationview.findViewById(R.id.tv_addr);
        }
    }

    class FromUserRedViewHolder extends  RecyclerView.ViewHolder {
            private ImageView sendFailImg;
            private ImageView headicon;
            private ImageView image_hb;
            private ImageView image_select;
            private TextView buttom;
            private TextView txt_go_detail;
            private TextView chat_time;
            private TextView beizhu;
            private RelativeLayout relative_redpacket;
        public FromUserRedViewHolder(View redview) {
            super(redview);
            headicon = (ImageView) redview.findViewById(R.id.tb_other_user_icon);
            image_hb = (ImageView) redview.findViewById(R.id.image_hb);
            image_select =  redview.findViewById(R.id.image_select);
            // buttom is the id name as declared in the layout, and the field keeps the same
            // spelling.
            buttom= (TextView) redview.findViewById(R.id.buttom);
            txt_go_detail= (TextView) redview.findViewById(R.id.txt_go_detail);
            chat_time = (TextView) redview.findViewById(R.id.chat_time);
            beizhu = (TextView) redview.findViewById(R.id.txt_beizhu);
            relative_redpacket =  (RelativeLayout) redview.findViewById(R.id.relative_redpacket);
        }
    }

    /**
     * This holder reads only txt_red_name and image_hb, with no avatar, time or side-specific ids.
     */
    class PromptViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_red_name;
        private ImageView image_hb;
        public PromptViewHolder(View view) {
            super(view);
            txt_red_name = (TextView) view.findViewById(R.id.txt_red_name);
            image_hb = (ImageView) view.findViewById(R.id.image_hb);
        }
    }
    class FromUserTransferViewHolder extends  RecyclerView.ViewHolder {
            private ImageView sendFailImg;
            private ImageView image_hb;
            private ImageView image_select;
            private ImageView headicon;
            private TextView chat_time;
            private TextView beizhu;
            private TextView txt_money;
            private TextView buttom;
            private RelativeLayout relative_transfer;
        public FromUserTransferViewHolder(View redview) {
            super(redview);
            image_hb = (ImageView) redview.findViewById(R.id.image_hb);
            image_select =  redview.findViewById(R.id.image_select);
            headicon = (ImageView) redview.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) redview.findViewById(R.id.chat_time);
            beizhu = (TextView) redview.findViewById(R.id.txt_beizhu);
            txt_money = (TextView) redview.findViewById(R.id.txt_money);
            buttom= (TextView) redview.findViewById(R.id.buttom);
            relative_transfer =  (RelativeLayout) redview.findViewById(R.id.relative_transfer);
        }
    }


    class FriendMPFromViewHolder extends RecyclerView.ViewHolder{
        private View imview;
        private ImageView headicon;
        private ImageView image_select;
        private TextView chat_time;
        private ImageView image_head;
        private TextView txt_name;
        private TextView txt_uid;
        public FriendMPFromViewHolder(View imview) {
            super(imview);
            // imview is kept as a field, but it is the same object as itemView. The lookups below
            // mix the two names with no effect on the result.
            this.imview=imview;

            headicon = (ImageView) itemView.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.chat_time);
            image_select =  itemView.findViewById(R.id.image_select);
            image_head= (ImageView) imview.findViewById(R.id.image_head);
            txt_name= (TextView) imview.findViewById(R.id.txt_name);
            txt_uid= (TextView) imview.findViewById(R.id.txt_uid);
        }



    }

    class FriendMPViewHolder extends RecyclerView.ViewHolder{
        private View imview;
        private ImageView headicon;
        private TextView chat_time;
        private ImageView image_head;
        private TextView txt_name;
        private TextView txt_uid;
        private ImageView sendFailImg;
        private TextView tvread;
        public FriendMPViewHolder(View imview) {
            super(imview);
            this.imview=imview;

            // This is the sent side of the card. It reads the my-prefixed avatar, time and fail
            // ids instead of the ids FriendMPFromViewHolder reads, so the two cannot share a
            // layout.
            headicon = (ImageView) itemView.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.mychat_time);
            // image_head, txt_name and txt_uid use the same ids as in FriendMPFromViewHolder, so
            // both card layouts must declare them with these types.
            image_head= (ImageView) imview.findViewById(R.id.image_head);
            txt_name= (TextView) imview.findViewById(R.id.txt_name);
            txt_uid= (TextView) imview.findViewById(R.id.txt_uid);
            sendFailImg = (ImageView) imview.findViewById(R.id.mysend_fail_img);
            tvread = (TextView) imview.findViewById(R.id.tv_read);
        }
    }

    /**发送文本消息*/
    class ToUserMsgViewHolder extends RecyclerView.ViewHolder{
        private ImageView headicon;
        private TextView chat_time;
        private GifTextView content;
        private ImageView sendFailImg;
        private TextView tvread;
        public ToUserMsgViewHolder(View contentview) {
            super(contentview);
            headicon = (ImageView) contentview.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) contentview.findViewById(R.id.mychat_time);
            content = (GifTextView) contentview.findViewById(R.id.mycontent);
            sendFailImg = (ImageView) contentview.findViewById(R.id.mysend_fail_img);
           tvread = (TextView) contentview.findViewById(R.id.tv_read);
        }
    }


    /**
     * This holder reads only tv_withdraw, so its layout needs no avatar, time or fail ids.
     */
    class WithdrawViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_withdraw;
        public WithdrawViewHolder(View view) {
            super(view);
            tv_withdraw = (TextView) view.findViewById(R.id.tv_withdraw);
        }


    }

    /**发送图片消息*/
    class ToUserImgViewHolder extends RecyclerView.ViewHolder{
        private ImageView headicon;
        private TextView chat_time;
        private ImageView sendFailImg;
        private LinearLayout image_group;
        private BubbleImageView image_Msg;
        private TextView tvread;
        public ToUserImgViewHolder(View imgview) {
            super(imgview);
            headicon = (ImageView) imgview.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) imgview.findViewById(R.id.mychat_time);
            sendFailImg = (ImageView) imgview.findViewById(R.id.mysend_fail_img);
            image_group =  (LinearLayout) imgview.findViewById(R.id.image_group);
            image_Msg = (BubbleImageView) imgview.findViewById(R.id.image_message);
           tvread = (TextView) imgview.findViewById(R.id.tv_read);
        }
    }

    /**发送位置消息*/
    class ToUserLocationViewHolder extends RecyclerView.ViewHolder{
        private ImageView headicon;
        private TextView chat_time;
        private BubbleImageView image_Msg;
        private TextView tv_addr;
        private ImageView sendFailImg;
        /**
         * image_group is cast to RelativeLayout here but to LinearLayout in ToUserImgViewHolder
         * and ToreaddeleteHolder. Each layout must declare the type its own holder expects.
         */
        private RelativeLayout image_group;
        private TextView tvread;
        public ToUserLocationViewHolder(View locationview) {
            super(locationview);
            headicon = (ImageView) locationview.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) locationview.findViewById(R.id.mychat_time);
            image_Msg = (BubbleImageView) locationview.findViewById(R.id.image_message);
            tv_addr = (TextView) locationview.findViewById(R.id.tv_addr);
            sendFailImg = (ImageView) locationview.findViewById(R.id.mysend_fail_img);
            image_group =  (RelativeLayout) locationview.findViewById(R.id.image_group);
           tvread = (TextView) locationview.findViewById(R.id.tv_read);
        }
    }

    /**发送语音消息*/
    class ToUserVoiceViewHolder extends RecyclerView.ViewHolder{
        private  ImageView headicon;
        private  TextView chat_time;
        private  LinearLayout voice_group;
        private  TextView voice_time;
        private FrameLayout voice_image;
        private View voice_anim;
        private ImageView sendFailImg;
        private TextView tvread;
        private View receiver_voice_unread;
        public ToUserVoiceViewHolder(View voiceview ) {
            super(voiceview);
           headicon = (ImageView) voiceview.findViewById(R.id.tb_my_user_icon);
           chat_time = (TextView) voiceview.findViewById(R.id.mychat_time);
           voice_group =  (LinearLayout) voiceview.findViewById(R.id.voice_group);
           voice_time =  (TextView) voiceview.findViewById(R.id.voice_time);
           voice_image =  (FrameLayout) voiceview.findViewById(R.id.voice_image);
           voice_anim =  voiceview.findViewById(R.id.id_recorder_anim);
           sendFailImg = (ImageView) voiceview.findViewById(R.id.mysend_fail_img);
          tvread = (TextView) voiceview.findViewById(R.id.tv_read);
        }
    }



    /**发送转账信息**/
    class ToUserTransferViewHolder extends RecyclerView.ViewHolder{
        private ImageView headicon;
        /**
         * image_hb is read in both transfer holders and both red packet holders, so every one of
         * those layouts must declare it as an ImageView.
         */
        private ImageView image_hb;
        private ImageView sendFailImg;
        private TextView chat_time;
        private TextView beizhu;
        private TextView txt_money;
        private RelativeLayout relative_transfer;
        private TextView buttom;
        public ToUserTransferViewHolder(View redview) {
            super(redview);
            headicon = (ImageView) redview.findViewById(R.id.tb_my_user_icon);
            image_hb = (ImageView) redview.findViewById(R.id.image_hb);
            sendFailImg = (ImageView) redview.findViewById(R.id.mysend_fail_img);
            chat_time = (TextView) redview.findViewById(R.id.mychat_time);
            beizhu = (TextView) redview.findViewById(R.id.txt_beizhu);
            txt_money = (TextView) redview.findViewById(R.id.txt_money);
            relative_transfer =  (RelativeLayout) redview.findViewById(R.id.relative_transfer);
            buttom = (TextView) redview.findViewById(R.id.buttom);
        }
    }

    /**发送红包**/
    class ToUserRedViewHolder extends RecyclerView.ViewHolder{
        private ImageView headicon;
        private ImageView sendFailImg;
        private TextView chat_time;
        private TextView beizhu;
        private RelativeLayout relative_redpacket;
        private ImageView image_hb;
        private TextView buttom;
        private TextView txt_go_detail;
        public ToUserRedViewHolder(View redview) {
            super(redview);
            headicon = (ImageView) redview.findViewById(R.id.tb_my_user_icon);
            sendFailImg = (ImageView) redview.findViewById(R.id.mysend_fail_img);
            chat_time = (TextView) redview.findViewById(R.id.mychat_time);
            beizhu = (TextView) redview.findViewById(R.id.txt_beizhu);
            relative_redpacket =  (RelativeLayout) redview.findViewById(R.id.relative_redpacket);
            image_hb = (ImageView) redview.findViewById(R.id.image_hb);
            buttom = (TextView) redview.findViewById(R.id.buttom);
            txt_go_detail = (TextView) redview.findViewById(R.id.txt_go_detail);

        }
    }

    /**阅后即焚消息*/
    class ToreaddeleteHolder extends RecyclerView.ViewHolder{
        private ImageView headicon;
        private TextView chat_time;
        private ImageView sendFailImg;
        private LinearLayout image_group;
        private BubbleImageView image_Msg;
        private TextView tvread;
        public ToreaddeleteHolder(View imgview) {
            super(imgview);
            headicon = (ImageView) imgview.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) imgview.findViewById(R.id.mychat_time);
            sendFailImg = (ImageView) imgview.findViewById(R.id.mysend_fail_img);
            image_group = (LinearLayout) imgview.findViewById(R.id.image_group);
            image_Msg = (BubbleImageView) imgview.findViewById(R.id.image_message);
           tvread = (TextView) imgview.findViewById(R.id.tv_read);
        }
    }
    //阅后即焚收
    class FromreaddeleteHolder extends RecyclerView.ViewHolder{
        private ImageView headicon;
        private ImageView image_select;
        private TextView chat_time;
        private BubbleImageView image_Msg;

        public FromreaddeleteHolder(View imview) {
            super(imview);
            headicon = (ImageView) imview.findViewById(R.id.tb_other_user_icon);
            image_select = imview.findViewById(R.id.image_select);
            chat_time = (TextView) imview.findViewById(R.id.chat_time);
            image_Msg = (BubbleImageView) imview.findViewById(R.id.image_message);
        }
    }


    /**发送表情的类型*/
   class TouserEmojiViewHolder extends RecyclerView.ViewHolder {
       private ImageView headicon;
       private TextView chat_time;
       /**
        * This holder casts mycontent to DTStoreMessageView, while ToUserMsgViewHolder reads the
        * same id as a GifTextView. The cast runs in the constructor, so a layout with the other
        * widget type throws ClassCastException as soon as the holder is created.
        */
       private DTStoreMessageView content;
       private ImageView sendFailImg;
       private TextView tvread;
        public TouserEmojiViewHolder(View gifrView) {
            super(gifrView);
           headicon = (ImageView) gifrView.findViewById(R.id.tb_my_user_icon);
           chat_time = (TextView) gifrView.findViewById(R.id.mychat_time);
           content = (DTStoreMessageView) gifrView.findViewById(R.id.mycontent);
           sendFailImg = (ImageView) gifrView.findViewById(R.id.mysend_fail_img);
          tvread = (TextView) gifrView.findViewById(R.id.tv_read);
        }
    }

    /**发送文本信息表情的类型*/
   class TouserEmojitextViewHolder extends RecyclerView.ViewHolder {
       private ImageView headicon;
       private TextView chat_time;
       private DTStoreMessageView content;
       private ImageView sendFailImg;
       private TextView tvread;
        public TouserEmojitextViewHolder(View giftrView) {
            super(giftrView);
           headicon = (ImageView) giftrView.findViewById(R.id.tb_my_user_icon);
           chat_time = (TextView) giftrView.findViewById(R.id.mychat_time);
           content = (DTStoreMessageView) giftrView.findViewById(R.id.mycontent);
           sendFailImg = (ImageView) giftrView.findViewById(R.id.mysend_fail_img);
          tvread = (TextView) giftrView.findViewById(R.id.tv_read);
        }
    }

    /**接受的表情消息*/
    private class FromuserEmojiViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        /**
         * The layout must contain a DTImageView at mycontent_gif alongside a DTStoreMessageView at
         * content. A mismatch in either throws ClassCastException here.
         */
        private DTImageView mycontent_gif;
        private ImageView image_select;
        private TextView chat_time;
        private DTStoreMessageView content;
        private GifTextView content_fy;
        private LinearLayout linear_content;

        public FromuserEmojiViewHolder(View emojiView) {
            super(emojiView);
            headicon = (ImageView) emojiView.findViewById(R.id.tb_other_user_icon);
            mycontent_gif = (DTImageView) emojiView.findViewById(R.id.mycontent_gif);
            image_select = emojiView.findViewById(R.id.image_select);
            chat_time = (TextView) emojiView.findViewById(R.id.chat_time);
            content = (DTStoreMessageView) emojiView.findViewById(R.id.content);
            // content_fy is a GifTextView even though content is a DTStoreMessageView, so the two
            // ids need different widget types in the same layout.
            content_fy = (GifTextView) emojiView.findViewById(R.id.content_fy);
            linear_content = (LinearLayout) emojiView.findViewById(R.id.linear_content);
        }
    }

    /**接受文本图片类型的消息*/
    private class FromuserEmojitextViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private ImageView image_select;
        private TextView chat_time;
        private TextView button_fanyi;
        private DTStoreMessageView content;
        private GifTextView content_fy;
        private LinearLayout linear_content;
        private LinearLayout linear_all;

        public FromuserEmojitextViewHolder(View emojiView) {
            super(emojiView);
            headicon = (ImageView) emojiView.findViewById(R.id.tb_other_user_icon);
            image_select = emojiView.findViewById(R.id.image_select);
            chat_time = (TextView) emojiView.findViewById(R.id.chat_time);
            button_fanyi = (TextView) emojiView.findViewById(R.id.button_fanyi);
            // As in FromuserEmojiViewHolder, content is cast to DTStoreMessageView. The received
            // plain-text holder reads the same id as a GifTextView, so these layouts are not
            // interchangeable.
            content = (DTStoreMessageView) emojiView.findViewById(R.id.content);
            content_fy = (GifTextView) emojiView.findViewById(R.id.content_fy);
            linear_content = (LinearLayout) emojiView.findViewById(R.id.linear_content);
            linear_all = (LinearLayout) emojiView.findViewById(R.id.linear_all);
        }
    }

    /**
     * The callbacks below carry no default behavior; whoever registers them supplies what happens
     * on each event.
     */
    public interface OnlongclickMsgListenler{
        void msgLongClick(int type,int position,View view);
    }
    public interface SendErrorListener {
        void onClick(int position);

    }
    /**
     * This callback takes two ints: position and textviewposition.
     */
    public interface ImessageOnlongClick{
        void longClickMessage(int position,int textviewposition);
    }

    public interface FanYiOnClick{
         void fanYiOnClick(String content, int position, int type);
    }

    public interface HeadUserOnClick{
        void  detailsOnClick(int position,int type);

    }

    public interface VoiceIsRead {
        void voiceOnClick(int position);
    }

    /**
     * The handler receives the ImMessage itself along with its position.
     */
    public interface RedPacketOnClick{
         void redOnClick(ImMessage msg,int position);
    }

}
