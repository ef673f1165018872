/*
 * Draws square photo thumbnails for one resource square entry and overlays a "+N" mask on the
 * fourth cell when the entry has more photos than are shown. The caller sets the full photo count
 * with setTotalImageNumber and supplies at most four URLs.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yuyh.library.utils.ScreenUtil;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.tools.UITools;

/**
 * 资源信息广场适配器
 */
public class ResourceSquareImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private int totalImageNumber = 0;

    int width = 0;

    public ResourceSquareImageAdapter(List<String> mData, Context mContext) {
        super(R.layout.adapter_resource_square_image, mData);
        this.mContext = mContext;
        // Cell side in pixels is the screen width less 208dp, split in four; e.g. a 1080px screen
        // at density 3 gives (1080 - 624) / 4 = 114.
        width = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(mContext, 208)) / 4;
    }

    @Override
    protected void convert(final BaseViewHolder holder, String item) {

        RelativeLayout contentView = holder.getView(R.id.contentView);
        ImageView imgV_img = holder.getView(R.id.imgV_photo);
        View view_mask = holder.getView(R.id.view_mask);
        TextView tv_num = holder.getView(R.id.tv_num);


        UITools.preloadUserImage(mContext,item,imgV_img,ScreenUtil.dip2px(mContext,5));

        // 更改图片尺寸
        contentView.getLayoutParams().width = width;
        // Width and height get the same value, so every cell is square.
        contentView.getLayoutParams().height = width;

        // 如果位于最后的图片上就显示遮罩层
        if (holder.getLayoutPosition() == 3&&totalImageNumber>4) {
            // Reached only for the cell at layout position 3 when more than four photos exist;
            // e.g. a total of 7 shows "+3".
            view_mask.setVisibility(View.VISIBLE);
            tv_num.setVisibility(View.VISIBLE);
            tv_num.setText(String.format("+%d",totalImageNumber-4));
        }else {
            // Every other cell hides the mask explicitly, since a recycled view may still show it
            // from an earlier bind.
            view_mask.setVisibility(View.GONE);
            tv_num.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws all cells so the mask reflects the new total.
     */
    public void setTotalImageNumber(int totalImageNumber) {
        this.totalImageNumber = totalImageNumber;
        notifyDataSetChanged();
    }
}
