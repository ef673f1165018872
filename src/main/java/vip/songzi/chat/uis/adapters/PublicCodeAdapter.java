/*
 * Shows a list of PublicCodeBean entries in a RecyclerView, optionally preceded by a search header
 * row. When type is 0, position 0 is the header and every data row is shifted by one, so
 * getItemCount adds one and setItemHolder subtracts one; any other type shows data rows only.
 * getItemViewType returns the position itself, which lets onCreateViewHolder treat view type 0 as
 * the header. Each data row shows a logo, a name and a sort letter that appears only on the first
 * row of each run of equal letters, and opens a details screen on click.
 */
package vip.songzi.chat.uis.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuyh.library.utils.GlideUtils;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.publicCode.PublicDetailsActivity;
import vip.songzi.chat.uis.activities.SelectePublicActivity;
import vip.songzi.chat.uis.beans.PublicCodeBean;

public class PublicCodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "PublicCodeAdapter";
    private Context mContext;
    private List<PublicCodeBean> datas;
    private int type = 0;//0 带搜索头部 其他 无头部

    public PublicCodeAdapter(Context mConetxt, List<PublicCodeBean> datas) {
        this.mContext = mConetxt;
        this.datas = datas;

    }

    /**
     * The three-argument form lets callers pick a non-zero type to drop the header; the
     * two-argument form keeps the default of 0.
     */
    public PublicCodeAdapter(Context mConetxt, List<PublicCodeBean> datas,int type) {
        this.mContext = mConetxt;
        this.datas = datas;
        this.type = type;

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because the view type equals the position, viewType is 0 only for the first row; with
        // the header enabled that row gets a HeadHolder and every other row a ViewHold. Without
        // the header, position 0 must be a data row, so the else branch ignores viewType.
        if (type == 0){
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.friend_head_item, parent, false);
                return new HeadHolder(view);
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_public_code, parent, false);
            return new ViewHold(view);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_public_code, parent, false);
            return new ViewHold(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts here must agree with onCreateViewHolder: with type 0, position 0 was built as
        // a HeadHolder and every other position as a ViewHold.
        if (type==0 && position == 0) {
            setHeadHolder((HeadHolder) holder, position);
        } else {
            setItemHolder((ViewHold) holder, position);
        }
    }

    private void setHeadHolder(HeadHolder holder, final int position) {
        // The header also carries the empty-state placeholder, shown with its message when datas
        // has no entries and hidden otherwise.
        if (datas.size() <= 0) {
            holder.ll_null.setVisibility(View.VISIBLE);
            holder.tv_null_content.setText("此处，空空如也~");
        } else {
            holder.ll_null.setVisibility(View.GONE);
        }

        holder.tv_search.setHint("请输入公众号名称搜索");
        holder.new_Public.setVisibility(View.VISIBLE);
        holder.new_Public.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both header buttons open SelectePublicActivity and differ only in the "type"
                // extra, 1 here and 0 for the search bar below.
                Intent intent = new Intent(mContext, SelectePublicActivity.class);
                intent.putExtra("type",1);
                mContext.startActivity(intent);
            }
        });
        holder.ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SelectePublicActivity.class);
                intent.putExtra("type",0);
                mContext.startActivity(intent);
            }
        });
    }

    private void setItemHolder(ViewHold hold, final int position) {

        int index = position;
        if (type==0){
            // 跳过头部
            index = position-1;
        }
        // numF is final so the click listener can capture it; e.g. with the header, adapter
        // position 3 maps to datas index 2.
        final int numF = index;
        Log.i(TAG, "setItemHolder: =================getLogo==="+datas.get(numF).getLogo());
        GlideUtils.loadHeadCircularImageLogo(mContext, datas.get(numF).getLogo(), hold.image_head);
        hold.txt_name.setText(datas.get(numF).getName());
        hold.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires mContext to be an Activity.
                PublicDetailsActivity.start((Activity) mContext, datas.get(numF));
            }
        });
        String sortString = "";
        sortString = datas.get(numF).sortLetters;
        hold.text_pinyin.setText(sortString);
        // The letter label shows only where sortLetters differs from the previous entry, so the
        // grouping depends on datas being ordered by sortLetters; e.g. letters A, A, B show labels
        // at indexes 0 and 2 only. Index 0 has no previous entry and always shows its label.
        if (numF > 0) {                 //判断本身位置与上一个的位置进行首字母比较
            if (datas.get(numF - 1).sortLetters.equals(datas.get(numF).sortLetters)) {
                hold.text_pinyin.setVisibility(View.GONE);
            } else {
                hold.text_pinyin.setVisibility(View.VISIBLE);
            }
        } else {
            hold.text_pinyin.setVisibility(View.VISIBLE);
        }
    }

    class ViewHold extends RecyclerView.ViewHolder {
        ImageView image_head;
        TextView txt_name;
        TextView text_pinyin;

        public ViewHold(View itemView) {
            super(itemView);
            image_head = itemView.findViewById(R.id.image_head);
            txt_name = itemView.findViewById(R.id.txt_name);
            text_pinyin = itemView.findViewById(R.id.text_pinyin);
        }
    }

    class HeadHolder extends RecyclerView.ViewHolder {
        View headView;
        LinearLayout new_Public;
        LinearLayout ll_null, ll_search;
        TextView tv_null_content, tv_search;

        public HeadHolder(View itemView) {
            super(itemView);
            this.headView = itemView;
            new_Public = itemView.findViewById(R.id.new_Public);
            ll_null = itemView.findViewById(R.id.ll_null);
            ll_search = itemView.findViewById(R.id.ll_search);
            tv_null_content = itemView.findViewById(R.id.tv_null_content);
            tv_search = itemView.findViewById(R.id.tv_search);
        }
    }

    /**
     * E.g. three beans give four rows with the header and three without; an empty list with type 0
     * still gives one row, the header showing its placeholder.
     */
    @Override
    public int getItemCount() {
        // 只有type为0时才有头部
        return (datas != null ? datas.size() : 0) + (type == 0 ? 1 : 0);
    }

    /**
     * Returning the position gives every row its own view type, so onCreateViewHolder can spot the
     * first row by viewType 0.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
