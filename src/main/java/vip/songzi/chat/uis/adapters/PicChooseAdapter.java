/*
 * Holds the picture grid for a post: type 1 is the add tile, type 2 a photo and type 3 a video,
 * each sized as a square a quarter of the usable screen width. Items are added through appendItem,
 * which keeps the add tile last and trims the list to maxNum. removeItem restores the add tile
 * when the grid drops below that limit.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.tools.ScreenUtils;
import com.yuyh.library.utils.ScreenUtil;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.beans.PicChooseEntity;

/**
 * 动态选择图片适配器
 */
public class PicChooseAdapter extends BaseMultiItemQuickAdapter<PicChooseEntity, BaseViewHolder> {

    int maxNum = 9;
    int width;

    public PicChooseAdapter(List<PicChooseEntity> data, Context mContext) {
        super(data);
        addItemType(1, R.layout.view_upload_photo_add);
        addItemType(2, R.layout.view_upload_photo);
        addItemType(3, R.layout.view_upload_video);
        this.mContext = mContext;
        //计算照片布局边长
        width = (ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dip2px(mContext, 18 + 12 + 8 + 8 + 8)) / 4;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PicChooseEntity item) {
        int itemViewType = baseViewHolder.getItemViewType();
        switch (itemViewType) {
            case 1:
                //固定边长
                baseViewHolder.getView(R.id.rll_content).getLayoutParams().width = width;
                baseViewHolder.getView(R.id.rll_content).getLayoutParams().height = width;
                break;
            case 2:
            case 3:
                ImageView img_photo = baseViewHolder.getView(R.id.imgV_photo);
                // Makes the delete icon report its clicks through the adapter's child click
                // listener.
                baseViewHolder.addOnClickListener(R.id.imgV_delete);
                //固定边长
                baseViewHolder.getConvertView().getLayoutParams().width = width;
                baseViewHolder.getConvertView().getLayoutParams().height = width;
                // Images are center-cropped and their corners rounded by 5dp, and dontAnimate
                // turns off the transition when a row is rebound.
                RequestOptions options = new RequestOptions()
                        .skipMemoryCache(false)
                        .transforms(new CenterCrop(), new RoundedCorners(ScreenUtil.dip2px(mContext, 5)))
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

                Glide.with(mContext).load(item.getFile()).apply(options).into(img_photo);

                break;
        }
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    private void appendItem(PicChooseEntity mPhotoInfo) {
        // Non-add items are inserted just before the last element, so the data must already end
        // with the add tile.
        if (mPhotoInfo.getItemType() == 1) {
            addData(mPhotoInfo);
        } else {
            addData(getData().size() - 1, mPhotoInfo);
        }

        // Example with maxNum 9: eight photos plus the add tile make 9 items. Appending a photo
        // gives 10, so the last item, the add tile, is removed and nine photos remain.
        if (getData().size() > maxNum) {
            remove(getItemCount() - 1);
        }
    }

    /**
     * 追加item
     */
    public void appendItem(List<PicChooseEntity> mPhotoInfoList) {
        for (PicChooseEntity mPhotoInfo : mPhotoInfoList) {
            appendItem(mPhotoInfo);
        }
    }

    public void removeItem(int position) {
        this.remove(position);
        // Example: removing one of nine photos leaves eight ending with a photo, so the add tile
        // is appended again; a list emptied this way also gets one.
        if (getData().size() == 0 || getData().get(getItemCount() - 1).getItemType() != 1) {
            appendItem(new PicChooseEntity(1));
        }
    }

}
