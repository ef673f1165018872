/*
 * Shows group notices backed by MessageEntivity rows and binds two kinds of them to
 * NewFriendHolder rows: type 52, where the local group's creator is checked against the current
 * user, and type 59, a join request whose JSON content holds the group id and the applicant's
 * answer. Each row's agree and reject buttons carry the row position as their tag and share this
 * adapter's onClick, which forwards the position to the NewFriendAdpter listener with code 2 for
 * agree and 1 for reject. refresh also clears and saves every message's unread count, then posts
 * 1004 on the default EventBus.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yuyh.library.utils.GlideUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.GroupFriendEntivity;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.MessageEntivity;
import vip.songzi.chat.uis.adapters.holder.NewFriendHolder;
import vip.songzi.chat.utils.ToolsUtils;

public class GroupTransAdpter extends RecyclerView.Adapter<NewFriendHolder> implements View.OnClickListener {
    private static final String TAG=GroupTransAdpter.class.getSimpleName();
    private List<MessageEntivity> mGroupEntivities;
    /**
     * Handed to each holder when it is built and called from onClick without a null check, so it
     * has to be set before rows are created and before any button is tapped.
     */
    private NewFriendAdpter.NewFriendListClickListener mItemClickListener;
    private Context context;

    public GroupTransAdpter(Context context, List<MessageEntivity> mGroupEntivities) {
        this.context = context;
        this.mGroupEntivities = mGroupEntivities;
    }

    public GroupTransAdpter(Context context) {
        this.context = context;
    }

    //更新  并把未读消息数置   为0
    public void refresh(List<MessageEntivity> mGroupEntivities) {
        // The list must not be null, because the loop below reads its size right after the redraw
        // request.
        this.mGroupEntivities = mGroupEntivities;
        notifyDataSetChanged();

        int size = mGroupEntivities.size();


        // Each message gets its unread count set to 0 and is saved one at a time; the 1004 event
        // is posted only after all of them are saved.
        for (int i = 0; i < size; i++) {
            MessageEntivity messageEntivity = mGroupEntivities.get(i);
            messageEntivity.setMessageNum(0L);
            messageEntivity.save();
        }
        EventBus.getDefault().post(1004);
    }

    public void setItemClickListener(NewFriendAdpter.NewFriendListClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public NewFriendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        NewFriendHolder holder;

            // viewType is ignored; every row uses item_new_friend.
            holder = new NewFriendHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_friend, parent, false), mItemClickListener);

        return holder;
    }

    @Override
    public void onBindViewHolder(NewFriendHolder holder, int position) {

        MessageEntivity messageEntivity = mGroupEntivities.get(position);

            // Only types 52 and 59 are bound; a row of any other type is not touched by this
            // method.
            if(messageEntivity.getType()==52){

                ImGroupEntivity groupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class,Long.valueOf(messageEntivity.getDestid()));
                // When the local group record names the current user as creator, the row shows as
                // already agreed with the reject button hidden; a missing record or another
                // creator leaves both buttons active.
                if(groupEntivity!=null && (groupEntivity.getCreaterId() + "").equals(ToolsUtils.getMyUserId())){
                    holder.unagree.setVisibility(View.GONE);
                    holder.agree.setText(R.string.already_agree);
                    holder.agree.setEnabled(false);
                    holder.agree.setAlpha(0.5f);
                }else {
                    holder.agree.setText(R.string.agree);
                    holder.agree.setEnabled(true);
                    holder.agree.setAlpha(1.0f);
                    holder.unagree.setVisibility(View.VISIBLE);
                }

                // Expects the content to be a JSON object. A parse failure or null result leaves
                // the group name and id empty.
                JSONObject jsonObject = null;
                try {
                    jsonObject = JSON.parseObject(messageEntivity.getContent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String groupName = jsonObject != null ? jsonObject.getString("groupName") : "";
                String groupId = jsonObject != null ? jsonObject.getString("groupId") : "";
                holder.nick.setText(context.getResources().getString(R.string.notice_group));
                // getString gives null for a missing key; a null or empty groupName falls back to
                // groupId in the text.
                if(groupName!=null&&!"".equals(groupName)){
                    holder.content.setText(context.getResources().getString(R.string.group_z)+groupName+context.getResources().getString(R.string.is_zhuan_you));
                }else{
                    holder.content.setText(context.getResources().getString(R.string.group_z)+groupId+context.getResources().getString(R.string.is_zhuan_you));
                }

                holder.content.setVisibility(View.VISIBLE);

                // A null or empty image URL skips avatar loading.
                if (messageEntivity.getImgUrl() != null && !messageEntivity.getImgUrl().equals("")) {
                    GlideUtils.loadCircleImage(context, messageEntivity.getImgUrl(), holder.head_image);
                }

                // The tags hold the row position that onClick reads back; type 59 rows set them
                // again inside their try block.
                holder.agree.setTag(position);
                holder.agree.setOnClickListener(this);
                holder.unagree.setTag(position);
                holder.unagree.setOnClickListener(this);

            }else if(messageEntivity.getType()==59){

                //是否已经同意0--没有处理，1--同意，2--拒绝
                if(messageEntivity.getIsreceive()==0){
                    holder.agree.setText(R.string.agree);
                    holder.agree.setEnabled(true);
                    holder.agree.setAlpha(1.0f);
                    holder.unagree.setVisibility(View.VISIBLE);
                }else if(messageEntivity.getIsreceive()==1){
                    holder.unagree.setVisibility(View.GONE);
                    holder.agree.setText(R.string.already_agree);
                    holder.agree.setEnabled(false);
                    holder.agree.setAlpha(0.5f);
                }else if(messageEntivity.getIsreceive()==2){
                    holder.unagree.setVisibility(View.GONE);
                    holder.agree.setText("已拒绝");
                    holder.agree.setEnabled(false);
                    holder.agree.setAlpha(0.5f);
                }
                // An isreceive value other than 0, 1 or 2 changes neither button.
                Log.i(TAG, "onBindViewHolder: ============messageEntivity.getContent()========"+messageEntivity.getContent());
                holder.nick.setText(context.getResources().getString(R.string.notice_group));
                // Cleared before parsing so a failure in the try block leaves no text from an
                // earlier bind; the buttons are wired here first for the same reason.
                holder.content.setText("");
                holder.agree.setTag(position);
                holder.agree.setOnClickListener(this);
                holder.unagree.setTag(position);
                holder.unagree.setOnClickListener(this);
                try{
                    // A null content throws on the quote check below and lands in the catch.
                    String str =messageEntivity.getContent();

                    //去掉首尾的引号
                    if((str.startsWith("\"") && str.endsWith("\"")) || (str.startsWith("'") && str.endsWith("'"))){
                        // Strips one pair of matching outer quotes, so "\"{...}\"" becomes "{...}"
                        // before parsing.
                        str = str.substring(1,str.length() - 1);
                    }
                    Log.i(TAG, "onBindViewHolder: ============messageEntivity.getContent()========"+str);
                    JSONObject jsonObject = JSON.parseObject(str);

                    String groupName=jsonObject!=null?jsonObject.getString("groupName"):"";
                    String groupId=jsonObject!=null?jsonObject.getString("groupId"):"";

                    String user_answer= jsonObject!=null?jsonObject.getString("userAnswer"):"";
                    String verify_question=jsonObject!=null?jsonObject.getString("question"):"";
                    String verify=jsonObject!=null?jsonObject.getString("answer"):"";
                    holder.nick.setText(context.getResources().getString(R.string.notice_group));
                    //先取出列表中的昵称，没有就用数字代替
                    String fromuserid = messageEntivity.getNick();
                    // Falls back to destid when no nick is stored.
                    if (fromuserid == null || TextUtils.isEmpty(fromuserid)) {
                        fromuserid = messageEntivity.getDestid() + "";
                    }

                    // Replaces the notice title set just above with the applicant's name and a
                    // "requested to join the group" suffix.
                    holder.nick.setText(fromuserid+"申请加入群组");

                    holder.content.setVisibility(View.VISIBLE);
                    holder.content.setText("验证消息："+user_answer);

                    // Looks up the current user's local member record for this group and loads the
                    // first match's head image; no match or an empty URL loads nothing.
                    List<GroupFriendEntivity> list = GroupFriendEntivity.find(GroupFriendEntivity.class, "uid = ? and belong_group_id=?",  ToolsUtils.getMyUserId(),groupId+"");
                    if(list.size()>0){
                        String url = list.get(0).getHeadUrl();
                        if (url != null && !url.equals("")) {
                            GlideUtils.loadCircleImage(context, url, holder.head_image);
                        }
                    }
                    holder.agree.setTag(position);
                    holder.agree.setOnClickListener(this);
                    holder.unagree.setTag(position);
                    holder.unagree.setOnClickListener(this);
                }catch (Exception e){
                        // Any exception stops the bind at that point; fields already set keep
                        // their values.
                        e.printStackTrace();
                }
            }

    }

    @Override
    public int getItemCount() {
        return mGroupEntivities != null ? mGroupEntivities.size() : 0;
    }

    @Override
    public void onClick(View view) {
        // The tag is the Integer position set at bind time, unboxed here.
        int position= (int) view.getTag();
        // Reject reports code 1 and agree code 2; clicks from any other view id do nothing.
        switch (view.getId()) {
            case R.id.unagree:
                mItemClickListener.onAgreeNewFriendClick(view, position, 1);
                break;
            case R.id.agree:
                mItemClickListener.onAgreeNewFriendClick(view, position, 2);
        }
    }
}
