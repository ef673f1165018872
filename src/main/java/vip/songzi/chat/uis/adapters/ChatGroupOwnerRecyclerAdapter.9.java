package vip.songzi.chat.uis.adapters;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import com.google.gson.Gson;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.StringUtils;
import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.RedPacketEntivity;
import vip.songzi.chat.entities.TransferEntivity;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 聊天详情适配和
 * 群主
 */
public class ChatGroupOwnerRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private static final String TAG = ChatGroupOwnerRecyclerAdapter.class.getSimpleName();

    private  RedPacketOnClick mRedPacketOnClick;

    private ImGroupEntivity mImGroupEntivity;

    private Context context;

    private SelectMessageOnClick mSelectMessageOnClick;

    private IItemHeadImageClickBack imageClickBack;

    /**
     * Bind positions index this list directly, and each row compares its time with the entry at
     * position - 1, so the order must match what is displayed.
     */
    private List<ImMessage> userList = new ArrayList<>();

    /**
     * When true, every row shows its select circle and a tap anywhere on the row reports its
     * position for selection.
     */
    private boolean isShowMore = false;

    /**
     * Outgoing red packet: the avatar and nickname come from the logged-in user, not from the
     * message.
     */
    private void toRedPacketUserLayout(ToUserRedViewHolder holder, ImMessage tbub, int position) {
        if(isShowMore){
            // A message counts as selected only when its select flag is non-null, non-empty and
            // not "2".
            if(tbub.getSelectMessage()!=null && !tbub.getSelectMessage().equals("") && !tbub.getSelectMessage().equals("2")){
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_yes);
            }else{
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_no);
            }
            holder.iv_msg_quan.setVisibility(View.VISIBLE);
        }else{
            holder.iv_msg_quan.setVisibility(View.GONE);
        }
        // These listeners capture the position at bind time, so after inserting or removing items
        // the rows must be rebound or the wrong index is reported.
        holder.iv_msg_quan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mSelectMessageOnClick != null){
                    mSelectMessageOnClick.selectMessageOnClick(position);
                }
            }
        });
        holder.rl_msg_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mSelectMessageOnClick != null){
                    mSelectMessageOnClick.selectMessageOnClick(position);
                }
            }
        });

        // Outgoing rows always show the current user's avatar, whatever the message carries.
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);

        if (tbub != null) {
            RedPacketEntivity entivity= ToolsUtils.getRedPacket(tbub.getContent());
            // Red-packet type "3" uses the alternate icon, hides the detail link and uses the
            // title_red_packet_kl button text; every other type, or content that does not parse,
            // uses the regular look.
            if (entivity!= null && "3".equals(entivity.getRedPacketType())) {
                holder.image_hb.setBackgroundResource(R.mipmap.small_hbimg_s);
                holder.txt_go_detail.setVisibility(View.GONE);
                holder.buttom.setText(context.getResources().getString(R.string.title_red_packet_kl));
            }else{
                holder.image_hb.setBackgroundResource(R.mipmap.small_hbimg);
                holder.txt_go_detail.setVisibility(View.VISIBLE);
                holder.buttom.setText(context.getResources().getString(R.string.mobile_yx_red_package));
            }
        }
        if (mImGroupEntivity != null && mImGroupEntivity.isshowname()) {
            holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
            holder.name.setVisibility(View.VISIBLE);
        }

        // A recycled holder may still hold a running animation on the failure icon, so it is
        // stopped before being hidden.
        holder.sendFailImg.clearAnimation();
        holder.sendFailImg.setVisibility(View.GONE);
        // The first row always shows its time header. Later rows show one only when getTime
        // returns non-null for this send time against the previous message's.
        if (position != 0) {
            // Send times are turned into strings by concatenation, so a null time becomes the text
            // "null".
            String showTime = getTime("" +  tbub.getSendTime(), "" +userList.get(position - 1).getSendTime());
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        holder.tv_time.setText(getTimeHM("" + tbub.getSendTime()));
        holder.relative_redpacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRedPacketOnClick != null && tbub != null) {
                    // Code 1 marks an outgoing red packet. The other codes passed to redOnClick
                    // are 0 for incoming red packets, 3 for outgoing transfers and 2 for incoming
                    // transfers.
                    mRedPacketOnClick.redOnClick(tbub, 1);
                } else {
                    Log.i(TAG, "onClick: -----null-----mRedPacketOnClick-------");
                }
            }
        });
        // Content is parsed again with Gson for the note. Only an exactly empty note falls back to
        // the default red-packet text; any other value is shown as is.
        RedPacketEntivity redPacketEntivity=new Gson().fromJson(tbub.getContent(), RedPacketEntivity.class);
        holder.beizhu.setText("".equals(redPacketEntivity.getMsg()) ? context.getString(R.string.ordinary_red_packet_messagemr) : redPacketEntivity.getMsg());
    }

    /**
     * Incoming red packet: the avatar and name come from the message, and the head icon is
     * clickable.
     */
    private void fromRedPacketUserLayout(FromUserRedViewHolder holder, ImMessage tbub, int position) {
        if(isShowMore){
            if(tbub.getSelectMessage()!=null && !tbub.getSelectMessage().equals("") && !tbub.getSelectMessage().equals("2")){
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_yes);
            }else{
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_no);
            }
            holder.iv_msg_quan.setVisibility(View.VISIBLE);
        }else{
            holder.iv_msg_quan.setVisibility(View.GONE);
        }
        holder.iv_msg_quan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mSelectMessageOnClick != null){
                    mSelectMessageOnClick.selectMessageOnClick(position);
                }
            }
        });
        holder.rl_msg_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mSelectMessageOnClick != null){
                    mSelectMessageOnClick.selectMessageOnClick(position);
                }
            }
        });

        // Incoming rows use the sender's avatar carried on the message.
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);

        if (tbub != null) {
            RedPacketEntivity entivity= ToolsUtils.getRedPacket(tbub.getContent());
            if (entivity!= null && "3".equals(entivity.getRedPacketType())) {
                holder.image_hb.setBackgroundResource(R.mipmap.small_hbimg_s);
                holder.txt_go_detail.setVisibility(View.GONE);
                holder.buttom.setText(context.getResources().getString(R.string.title_red_packet_kl));
            }else{
                holder.image_hb.setBackgroundResource(R.mipmap.small_hbimg);
                holder.txt_go_detail.setVisibility(View.VISIBLE);
                holder.buttom.setText(context.getResources().getString(R.string.mobile_yx_red_package));
            }
        }

        // Unlike the outgoing layouts, the name is hidden again when names are off, so a recycled
        // holder does not keep a stale name.
        if (mImGroupEntivity != null && mImGroupEntivity.isshowname()) {
            holder.name.setText(tbub.getFromname());
            holder.name.setVisibility(View.VISIBLE);
        } else {
            holder.name.setVisibility(View.GONE);
        }

        if (position != 0) {
            String showTime = getTime("" + tbub.getSendTime(), ""+userList.get(position - 1).getSendTime());
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }

        holder.tv_time.setText(getTimeHM("" + tbub.getSendTime()));
        holder.relative_redpacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRedPacketOnClick != null && tbub != null) {
                    mRedPacketOnClick.redOnClick(tbub, 0);
                } else {
                    Log.i(TAG, "onClick: -----null-----mRedPacketOnClick-------");
                }
            }
        });
        RedPacketEntivity redPacketEntivity=new Gson().fromJson(tbub.getContent(), RedPacketEntivity.class);
        holder.beizhu.setText("".equals(redPacketEntivity.getMsg()) ? context.getString(R.string.ordinary_red_packet_messagemr) : redPacketEntivity.getMsg());
        // The sender id is read back from this tag by the shared click handler.
        holder.headicon.setTag(R.id.imageId, tbub.getDestid());
        holder.headicon.setOnClickListener(this);
        // Returning true consumes the long press, so the short click does not also fire. Both
        // incoming layouts report 0 as the second argument.
        holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (imageClickBack != null) {
                    imageClickBack.headImageLongClick(position, 0);
                }
                return true;
            }
        });
    }

    /**
     * Outgoing transfer in its pending state: the note or a look_detail fallback, plus the amount
     * formatted through getdoubTwoMoney.
     */
    private void toTransferUserLayout(ToUserTransferViewHolder holder, ImMessage tbub, int position) {
        if(isShowMore){
            if(tbub.getSelectMessage()!=null && !tbub.getSelectMessage().equals("") && !tbub.getSelectMessage().equals("2")){
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_yes);
            }else{
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_no);
            }
            holder.iv_msg_quan.setVisibility(View.VISIBLE);
        }else{
            holder.iv_msg_quan.setVisibility(View.GONE);
        }
        holder.iv_msg_quan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mSelectMessageOnClick != null){
                    mSelectMessageOnClick.selectMessageOnClick(position);
                }
            }
        });
        holder.rl_msg_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mSelectMessageOnClick != null){
                    mSelectMessageOnClick.selectMessageOnClick(position);
                }
            }
        });

        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);

        if (mImGroupEntivity != null && mImGroupEntivity.isshowname()) {
            holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
            holder.name.setVisibility(View.VISIBLE);
        }
        holder.sendFailImg.clearAnimation();
        holder.sendFailImg.setVisibility(View.GONE);
        if (position != 0) {
            String showTime = getTime("" +  tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime("" +  tbub.getSendTime() , null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        // The button text is set before parsing, so it is applied even when the transfer content
        // does not parse.
        holder.buttom.setText(context.getResources().getString(R.string.sam_trans));
        TransferEntivity entivity= ToolsUtils.getTransfer(tbub.getContent());
        if (entivity!= null) {
            String msg;
            // Fully qualified because the imported com.yuyh StringUtils has the same simple name.
            if (!mabeijianxi.camera.util.StringUtils.isEmpty(entivity.getMsg())) {
                msg = entivity.getMsg();
            } else {
                msg = context.getResources().getString(R.string.look_detail);
            }
            holder.beizhu.setText(msg);
            // Amount and note are only updated when the content parses; otherwise the holder keeps
            // whatever it showed before.
            holder.txt_money.setText(getdoubTwoMoney(entivity.getAmount()));
        }
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRedPacketOnClick != null && tbub != null) {
                    mRedPacketOnClick.redOnClick(tbub, 3);
                } else {
                    Log.i(TAG, "onClick: -----null-----mRedPacketOnClick-------");
                }
            }
        });
    }

    /**
     * Alternate outgoing-transfer binding for the received state. It reuses
     * ToUserTransferViewHolder, shows a fixed yet_receive_money note and the shouqian icon, and
     * leaves the button text unset.
     */
    private void toTransferUserLayout2(ToUserTransferViewHolder holder, ImMessage tbub, int position) {
        if(isShowMore){
            if(tbub.getSelectMessage()!=null && !tbub.getSelectMessage().equals("") && !tbub.getSelectMessage().equals("2")){
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_yes);
            }else{
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_no);
            }
            holder.iv_msg_quan.setVisibility(View.VISIBLE);
        }else{
            holder.iv_msg_quan.setVisibility(View.GONE);
        }
        holder.iv_msg_quan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mSelectMessageOnClick != null){
                    mSelectMessageOnClick.selectMessageOnClick(position);
                }
            }
        });
        holder.rl_msg_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mSelectMessageOnClick != null){
                    mSelectMessageOnClick.selectMessageOnClick(position);
                }
            }
        });

        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);

        if (mImGroupEntivity != null && mImGroupEntivity.isshowname()) {
            holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
            holder.name.setVisibility(View.VISIBLE);
        }
        holder.sendFailImg.clearAnimation();
        holder.sendFailImg.setVisibility(View.GONE);
        if (position != 0) {
            String showTime = getTime("" +  tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        TransferEntivity entivity= ToolsUtils.getTransfer(tbub.getContent());
        if (entivity!= null) {
            holder.beizhu.setText(R.string.yet_receive_money);
            // The amount is shown exactly as stored, without getdoubTwoMoney.
            holder.txt_money.setText(entivity.getAmount());
        }
        // The icon is set on every bind so that a recycled holder does not keep another row's
        // image.
        holder.image_hb.setBackgroundResource(R.mipmap.shouqian);
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRedPacketOnClick != null && tbub != null) {
                    // Uses the same code 3 as the pending outgoing transfer, so the receiver
                    // cannot tell the two states apart from the code alone.
                    mRedPacketOnClick.redOnClick(tbub, 3);
                } else {
                    Log.i(TAG, "onClick: -----null-----mRedPacketOnClick-------");
                }
            }
        });
    }

    /**
     * Incoming transfer: the sender's avatar and name, the note or look_detail, and the formatted
     * amount. Taps report code 2.
     */
    private void fromTransferUserLayout(FromUserTransferViewHolder holder, ImMessage tbub, int position) {
        if(isShowMore){
            if(tbub.getSelectMessage()!=null && !tbub.getSelectMessage().equals("") && !tbub.getSelectMessage().equals("2")){
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_yes);
            }else{
                holder.iv_msg_quan.setImageResource(R.drawable.select_message_no);
            }
            holder.iv_msg_quan.setVisibility(View.VISIBLE);
        }else{
            holder.iv_msg_quan.setVisibility(View.GONE);
        }
        holder.iv_msg_quan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mSelectMessageOnClick != null){
                    mSelectMessageOnClick.selectMessageOnClick(position);
                }
            }
        });
        holder.rl_msg_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mSelectMessageOnClick != null){
                    mSelectMessageOnClick.selectMessageOnClick(position);
                }
            }
        });

        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);

        if (mImGroupEntivity != null && mImGroupEntivity.isshowname()) {
            holder.name.setText(tbub.getFromname());
            holder.name.setVisibility(View.VISIBLE);
        } else {
            holder.name.setVisibility(View.GONE);
        }

        if (position != 0) {
            String showTime = getTime("" +  tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime("" +  tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        holder.buttom.setText(context.getResources().getString(R.string.sam_trans));
        TransferEntivity entivity= ToolsUtils.getTransfer(tbub.getContent());
        if (entivity!= null) {
            if (mabeijianxi.camera.util.StringUtils.isEmpty(entivity.getMsg())) {
                holder.beizhu.setText(context.getResources().getString(R.string.look_detail));
            } else {
                holder.beizhu.setText(entivity.getMsg());
            }
            holder.txt_money.setText(getdoubTwoMoney(entivity.getAmount()));
        }
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRedPacketOnClick != null && tbub != null) {
                    mRedPacketOnClick.redOnClick(tbub, 2);
                } else {
                    Log.i(TAG, "onClick: -----null-----mRedPacketOnClick-------");
                }
            }
        });
        // As with incoming red packets, the sender id tag drives the shared head-icon click.
        holder.headicon.setTag(R.id.imageId, tbub.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (imageClickBack != null) {
                    imageClickBack.headImageLongClick(position, 0);
                }
                return true;
            }
        });
    }
}
