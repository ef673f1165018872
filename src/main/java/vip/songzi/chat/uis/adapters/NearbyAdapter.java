/*
 * Shows nearby users from a list of entries. Each row shows the name, an optional signature, a sex
 * icon, the avatar and the distance. The distance is computed at bind time from the entry's
 * latitude and longitude strings and the device position stored under the "lat" and "lnt" keys,
 * read through ToolsUtils.getSf. Tapping a row opens the friend detail page for that user's id.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yuyh.library.utils.GlideUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import mabeijianxi.camera.util.StringUtils;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.NearbyEntivity;
import vip.songzi.chat.uis.activities.FriendDetailActivity;
import vip.songzi.chat.uis.adapters.holder.NearbyHolder;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * @function附近的适配器
 */

public class NearbyAdapter extends BaseRecycleViewAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<NearbyEntivity.ListBean> nearbyEntivities = new ArrayList<>();

    public NearbyAdapter(Context context, List<NearbyEntivity.ListBean> lists) {
        this.context = context;
        // Keeps the caller's list, so rows follow changes to it once the adapter is notified.
        this.nearbyEntivities = lists;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_nearby_item, parent, false);
        return new NearbyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final NearbyEntivity.ListBean entity = nearbyEntivities.get(position);
        NearbyHolder nearbyHolder = (NearbyHolder) holder;
        final String id = entity.getId();
        String headUrl = entity.getHeadUrl();
        String name = entity.getName();
        nearbyHolder.tvName.setText(name);
        // The signature is shown only when it is non-empty. Otherwise its view is removed from the
        // layout.
        if (entity.getSign() != null && !StringUtils.isEmpty(entity.getSign())) {
            nearbyHolder.tvSign.setText("" + entity.getSign());
            nearbyHolder.tvSign.setVisibility(View.VISIBLE);
        } else {
            nearbyHolder.tvSign.setVisibility(View.GONE);
        }

        nearbyHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FriendDetailActivity.class);
                // The id string is parsed to a long only when the row is tapped, so a non-numeric
                // id fails at that point, not at bind time.
                intent.putExtra("id", Long.parseLong(id));
                context.startActivity(intent);
            }
        });
        // All four coordinate strings are parsed with Double.valueOf, so a missing stored position
        // or entry coordinate throws during binding.
        String latitude = entity.getLatitude();
        String longitude = entity.getLongitude();
        Double doublelat = Double.valueOf(latitude);
        Double doublelon = Double.valueOf(longitude);
        String lat = ToolsUtils.getSf(context, "lat");
        String lon = ToolsUtils.getSf(context, "lnt");
        Double doudlelat2 = Double.valueOf(lat);
        Double doublelon2 = Double.valueOf(lon);
        // Longitude is passed before latitude for both points, and the code below treats the
        // result as meters.
        double dist = ToolsUtils.getDistance(doublelon, doublelat, doublelon2, doudlelat2);
        // 1000 m or more is shown in kilometers with two decimals, so 1534 m shows as 1.53.
        // Shorter distances are cast to int, dropping the fraction, so 87.9 m shows as 87.
        if (dist >= 1000) {
            DecimalFormat df = new DecimalFormat("######0.00");
            String format = df.format(dist / 1000);
            nearbyHolder.tvLoction.setText(context.getResources().getString(R.string.juli_you) + format + context.getResources().getString(R.string.gongli));
        } else {
            nearbyHolder.tvLoction.setText(context.getResources().getString(R.string.juli_you) + (int) dist + context.getResources().getString(R.string.mi));
        }

        String sex = entity.getSex();
        // The divider is hidden only on the last row and is shown again on other rows, because
        // views are recycled.
        if (position==nearbyEntivities.size()-1){
            nearbyHolder.view.setVisibility(View.GONE);
        }else{
            nearbyHolder.view.setVisibility(View.VISIBLE);
        }
        // Only the two matched strings set an image. Any other non-empty value shows the icon with
        // the image it already had.
        if (!StringUtils.isEmpty(sex)) {
            nearbyHolder.imgSex.setVisibility(View.VISIBLE);
            switch (sex) {
                case "男":
                    nearbyHolder.imgSex.setImageResource(R.drawable.manimg);
                    break;
                case "女":
                    nearbyHolder.imgSex.setImageResource(R.drawable.womenimg);
                    break;
            }
        } else {
            // A null or empty sex falls back to the womenimg icon.
            nearbyHolder.imgSex.setImageResource(R.drawable.womenimg);
            nearbyHolder.imgSex.setVisibility(View.VISIBLE);
        }
        GlideUtils.loadImageCenterCrop(context, headUrl, nearbyHolder.imgIcon);
    }

    @Override
    public int getItemCount() {
        return nearbyEntivities.size();
    }
}
