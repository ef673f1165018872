/*
 * Shows roaming users in the nearby-people row layout, one bean per row. Each row has a name, an
 * optional signature, a sex icon, an avatar and a distance from the viewer's coordinates given to
 * the constructor. onBindViewHolder fills each row, calls distance for the location text and wires
 * a row tap to the optional OnClickListener. The list is kept by reference, so the caller edits it
 * and then notifies.
 */
package vip.songzi.chat.uis.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yuyh.library.utils.GlideUtils;

import java.text.DecimalFormat;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.adapters.holder.NearbyHolder;
import vip.songzi.chat.uis.beans.GlobalRoamingUserBean;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 全球漫游：漫游到的城市附近的人（行和附近的人相同），距离按自己的位置算
 */
public class GlobalRomingUserAdapter extends RecyclerView.Adapter<NearbyHolder> {

    public interface OnClickListener {
        void OnClick(GlobalRoamingUserBean globalRoamingUserBean, int position);
    }

    private Activity context;
    private List<GlobalRoamingUserBean> list;
    /**
     * Fixed at construction with no setter, so every distance is measured from this one point.
     */
    private double mylongitude;
    private double mylatitude;
    private OnClickListener onClickListener;

    public GlobalRomingUserAdapter(Activity context, List<GlobalRoamingUserBean> list, double mylongitude, double mylatitude) {
        this.context = context;
        this.list = list;
        this.mylongitude = mylongitude;
        this.mylatitude = mylatitude;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public NearbyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_nearby_item, parent, false);
        return new NearbyHolder(view);
    }

    @Override
    public void onBindViewHolder(NearbyHolder holder, final int position) {
        final GlobalRoamingUserBean bean = list.get(position);
        holder.tvName.setText(bean.getName());
        // Each branch sets visibility both ways because holders are recycled and may still show an
        // earlier row's state.
        if (!TextUtils.isEmpty(bean.getSign())) {
            holder.tvSign.setText(bean.getSign());
            holder.tvSign.setVisibility(View.VISIBLE);
        } else {
            holder.tvSign.setVisibility(View.GONE);
        }
        holder.tvLoction.setText(distance(bean));
        if ("男".equals(bean.getSex())) {
            holder.imgSex.setImageResource(R.drawable.manimg);
            holder.imgSex.setVisibility(View.VISIBLE);
        } else if ("女".equals(bean.getSex())) {
            holder.imgSex.setImageResource(R.drawable.womenimg);
            holder.imgSex.setVisibility(View.VISIBLE);
        } else {
            holder.imgSex.setVisibility(View.GONE);
        }
        // The divider is hidden only under the last row.
        holder.view.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
        GlideUtils.loadImageCenterCrop(context, bean.getHeadUrl(), holder.imgIcon);
        // A new listener replaces the old one on every bind and captures this row's bean and
        // position. The outer listener is read at tap time, so it can be set after rows are bound.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.OnClick(bean, position);
                }
            }
        });
    }

    /**
     * 距离你 x.xx 公里 / x 米；对方没有位置时不显示
     */
    private String distance(GlobalRoamingUserBean bean) {
        try {
            // A null or non-numeric coordinate throws here, and the catch returns an empty string,
            // which leaves the label blank.
            double lat = Double.parseDouble(bean.getLatitude());
            double lon = Double.parseDouble(bean.getLongitude());
            // Longitude comes before latitude for both points, the same order the constructor
            // takes them in.
            double dist = ToolsUtils.getDistance(lon, lat, mylongitude, mylatitude);
            // From 1000 up, the value is divided by 1000 and shown with two decimals, so 1534.6
            // gives "1.53" plus R.string.gongli. Below 1000 it is truncated, so 850.9 gives "850"
            // plus R.string.mi.
            if (dist >= 1000) {
                return context.getResources().getString(R.string.juli_you) + new DecimalFormat("######0.00").format(dist / 1000)
                        + context.getResources().getString(R.string.gongli);
            }
            return context.getResources().getString(R.string.juli_you) + (int) dist + context.getResources().getString(R.string.mi);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }
}
