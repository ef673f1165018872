/*
 * Shows ContactBean entries in item_phone_user rows of a RecyclerView. Each bind fills in the name
 * (nickname, else markName), the phone, and a circular avatar loaded through GlideUtils. It also
 * hides the invite button when isExists equals "1". Taps on the whole row and on the invite button
 * both go to a single OnClickListener, told apart by a type argument of 0 or 1.
 */
package vip.songzi.chat.uis.activities.phonecontact;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuyh.library.utils.GlideUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.beans.ContactBean;

public class PhoneLinkAdapter extends RecyclerView.Adapter<PhoneLinkAdapter.NoticeViewHolder> {

    private Context context;
    private List<ContactBean> mList;
    private OnClickListener onClickListener;
    private LayoutInflater inflater;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public PhoneLinkAdapter(Context context, List<ContactBean> mList) {
        this.context = context;
        // A null list becomes an empty one so getItemCount and onBindViewHolder can always read
        // it.
        this.mList = mList == null ? new ArrayList<>() : mList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public NoticeViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        // Every position uses the same layout; the view type argument is not used.
        View view = inflater.inflate(R.layout.item_phone_user, viewGroup, false);
        NoticeViewHolder holder = new NoticeViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final NoticeViewHolder holder, final int i) {
        // Positions beyond the list leave the holder untouched.
        if (i < mList.size()) {
            final ContactBean contactBean = mList.get(i);
            if (contactBean != null) {
                String nickName = contactBean.getNickName();
                // A null or empty nickname falls back to markName, which is shown as it is even
                // when it is also null.
                if ((nickName == null) || ("".equals(nickName))) {
                    nickName = contactBean.getMarkName();
                }
                holder.recommend_name.setText(nickName);
                holder.recommend_phone.setText(contactBean.getPhone());
                GlideUtils.loadCircleImage(context, contactBean.getHeader(), holder.head_image);
                // The comparison is against the literal "1", so a null isExists leaves the button
                // visible.
                if ("1".equals(contactBean.getIsExists())) {
                    holder.yaoqing.setVisibility(View.GONE);
                } else {
                    holder.yaoqing.setVisibility(View.VISIBLE);
                }
            }
            // Listeners are set again on every bind so a click reports the contact now bound to
            // this holder. They are attached even when contactBean is null, and then pass null.
            // setOnClickListener must have been called before any tap.
            holder.mview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Type 0 means the row itself was tapped.
                    onClickListener.OnClick(contactBean, 0);
                }
            });
            holder.yaoqing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Type 1 means the invite button was tapped.
                    onClickListener.OnClick(contactBean, 1);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Formats epoch milliseconds as a two-digit month, a dash and a two-digit day, in the default
     * locale and time zone.
     */
    private String getTime(long time) {
        SimpleDateFormat sm = new SimpleDateFormat("MM-dd");
        return sm.format(new Date(time));
    }

    class NoticeViewHolder extends RecyclerView.ViewHolder {
        private View mview;
        ImageView head_image;
        TextView recommend_name;
        TextView recommend_phone;
        Button yaoqing;

        public NoticeViewHolder(View view) {
            super(view);
            mview = view;
            head_image = (ImageView) view.findViewById(R.id.img);
            recommend_name = (TextView) view.findViewById(R.id.item_name);
            recommend_phone = (TextView) view.findViewById(R.id.item_detail);
            yaoqing = (Button) view.findViewById(R.id.yaoqing);
        }
    }

    /**
     * Receives the tapped contact, plus 0 for a row tap or 1 for an invite-button tap.
     */
    public interface OnClickListener {
        void OnClick(ContactBean contactBean, int type);
    }
}
