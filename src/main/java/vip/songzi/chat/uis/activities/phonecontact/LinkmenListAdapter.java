/*
 * Backs a ListView of AllUserBean rows, with an optional extra "finished" row after the data. When
 * showFinish is set, getCount adds one slot past the data. For that slot, getItemViewType reports
 * type 1, getItem returns null, and getView inflates a separate layout that it leaves unbound.
 * Data rows write nickname and mobile into a ViewHolder kept in the row's tag. Binding the last
 * row calls the IShowMore listener so the caller can load more. updateRes replaces the contents
 * and setdateRes appends to them; both set showFinish and refresh the list.
 */
package vip.songzi.chat.uis.activities.phonecontact;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;

/**
 * Keeps the list it is given, or an empty one if it is null. updateRes and setdateRes change that
 * same list object, so the caller's list changes with them.
 */
public class LinkmenListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<AllUserBean> mData;
    private IClickCallBack mBack;
    private Context mContext;

    /**
     * When true, one extra row rendered from item_show_finish follows the data rows.
     */
    private boolean showFinish;

    /**
     * Called when the last data row is bound; may be null.
     */
    private IShowMore showMore;

    public void setCallBack(IClickCallBack cb) {
        this.mBack = cb;
    }

    public LinkmenListAdapter(List<AllUserBean> data, Context context) {
        if (data == null)
            data = new ArrayList<>();
        this.mData = data;
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is a contact row and type 1 is the finish row. ListView needs this count so it
        // hands a recycled view back only to a position of the same type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The finish slot sits at index mData.size(), one past the last data index. For example,
        // with 5 items and showFinish true, position 5 is type 1.
        if (showFinish && position == mData.size()) {
            return 1;
        }
        return 0;
    }

    public List<AllUserBean> getData() {
        return mData;
    }

    @Override
    public int getCount() {
        if (showFinish) {
            return mData.size() + 1;
        }
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        if (showFinish && position == mData.size()) {
            // The finish row has no backing item.
            return null;
        }
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are added or removed before
        // a row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated for its type and its ViewHolder is stored in the tag. A recycled
        // row reuses the holder from its tag, which belongs to the same view type.
        if (convertView == null) {
            int type = getItemViewType(position);
            switch (type) {
                case 0:
                    convertView = mInflater.inflate(R.layout.item_phone_user, parent, false);
                    holder = new ViewHolder(convertView, getItemViewType(position));
                    convertView.setTag(holder);
                    break;
                case 1:
                    convertView = mInflater.inflate(R.layout.item_show_finish, parent, false);
                    holder = new ViewHolder(convertView, getItemViewType(position));
                    convertView.setTag(holder);
                    break;
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only contact rows are bound; the finish row keeps its layout as inflated.
        if (getItemViewType(position) == 0) {
            AllUserBean bean = mData.get(position);
            if (bean != null) {
                String headUrl = bean.getHeadurl();

                if (headUrl != null && !"".equals(headUrl)) {

                }
                String NickName = bean.getNickName();

                Log.e("ATG", "=====NickName=====" + NickName);

                // An empty or null name clears the text a recycled row showed before.
                if (NickName != null && !"".equals(NickName)) {
                    holder.recommend_name.setText(bean.getNickName());
                } else {
                    holder.recommend_name.setText("");
                }
                // The phone text follows the same rule as the name: empty or null clears it.
                String Mobile = bean.getMobile();
                if (Mobile != null && !"".equals(Mobile)) {
                    holder.recommend_phone.setText(bean.getMobile());
                } else {
                    holder.recommend_phone.setText("");
                }

                // reaching the last row asks for the next page
                if (position == getCount() - 1) {
                    // Only type-0 rows reach this point. With showFinish true the last index is
                    // the finish row, so the callback never fires. With 10 items and showFinish
                    // false, binding position 9 triggers it.
                    if (showMore != null) {
                        showMore.showMore();
                    }
                }

            }
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView head_image;
        TextView recommend_name;
        TextView recommend_phone;
        Button btnYaoqing;

        /**
         * Looks up child views only for type 0. A type-1 holder keeps every field null, and
         * getView never reads it.
         */
        public ViewHolder(View convertView, int viewType) {
            if (viewType == 0) {
                head_image = (ImageView) convertView.findViewById(R.id.img);
                recommend_name = (TextView) convertView.findViewById(R.id.item_name);
                recommend_phone = (TextView) convertView.findViewById(R.id.item_detail);
            }
        }
    }

    /**
     * Clears and refills the current list, sets showFinish, then refreshes. A null list is ignored
     * completely, so showFinish also stays unchanged.
     */
    public void updateRes(List<AllUserBean> list, boolean canScroll) {
        if (list != null) {
            if (mData == null) {
                mData = new ArrayList<>();
            }
            mData.clear();
            mData.addAll(list);
            this.showFinish = canScroll;
            notifyDataSetChanged();
        }
    }

    /**
     * Appends to the current contents instead of replacing them. A null list swaps in a new empty
     * list. Both paths set showFinish and refresh.
     */
    public void setdateRes(List<AllUserBean> list, boolean canScroll) {
        if (list == null) {
            mData = new ArrayList<>();
        } else {
            mData.addAll(list);
        }
        this.showFinish = canScroll;
        notifyDataSetChanged();
    }


    /**
     * Does not notify the list, so the extra row appears or disappears only on the next refresh.
     */
    public void setShowFinish(boolean showFinish) {
        this.showFinish = showFinish;
    }

    public void setShowMore(IShowMore showMore) {
        this.showMore = showMore;
    }

    public interface IShowMore {
        void showMore();
    }

    public interface IClickCallBack {
        void yaoQingClick(int position);
    }

}
