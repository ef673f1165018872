/*
 * Feeds an ExpandableListView of countries grouped under header labels, both read from one Model4
 * tree. Group labels come from data.getDict().getKey(), and each group's rows come from the
 * matching entry of data.getDict().getArray(). Rows reuse recycled views whose holders sit in the
 * view tag, and each row's name and dialing-code TextViews carry an SModel tag. Taps on either
 * TextView reach this adapter's onClick, which passes the tagged country and code to the
 * registered IChildItemClick.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.model.Model1;
import vip.songzi.chat.entities.model.Model2;
import vip.songzi.chat.entities.model.Model4;

public class CountryExpandAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    /**
     * Group and child lookups index the key list and the array list with the same group position,
     * so both lists must have the same length and order.
     */
    private Model4 data;
    private IChildItemClick iChildItemClick;
    private LayoutInflater inflater;


    /**
     * A null model is replaced by an empty Model4 so the field is never null; one inflater from
     * the context serves all rows.
     */
    public CountryExpandAdapter(Model4 model, Context context) {
        if (model == null) {
            data = new Model4();
        } else data = model;
        inflater = LayoutInflater.from(context);
    }

    /**
     * May be set at any time; onClick reads it when a tap happens, and taps are dropped while it
     * is null.
     */
    public void setiChildItemClick(IChildItemClick iChildItemClick) {
        this.iChildItemClick = iChildItemClick;
    }

    @Override
    public int getGroupCount() {
        return data.getDict().getKey().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return data.getDict().getArray().get(groupPosition).getDict().size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return data.getDict().getKey().get(groupPosition);
    }

    @Override
    public Model1 getChild(int groupPosition, int childPosition) {
        return data.getDict().getArray().get(groupPosition).getDict().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids repeat across groups, since the first child of every group is 0; hasStableIds
        // returns false, so the list does not rely on them being unique.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.country_group_item, parent, false);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        } else holder = (GroupHolder) convertView.getTag();
        holder.groupLabel.setText(getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.country_child_item, parent, false);
            holder = new ChildHolder(convertView);
            convertView.setTag(holder);
        } else holder = (ChildHolder) convertView.getTag();
        // Each child's string list is read at index 1 for the country name and index 2 for the
        // dialing code, so it needs at least three entries; a code of 86 shows as +86.
        Model1 model1 = getChild(groupPosition, childPosition);
        holder.country.setText(model1.getString().get(1));
        holder.mobile.setText("+" + model1.getString().get(2));
        // Both views get the same pair, so a tap on either reports the same country; the tag is
        // rewritten on every bind, so a recycled row reports its new country.
        holder.country.setTag(new SModel(model1.getString().get(1), model1.getString().get(2)));
        holder.mobile.setTag(new SModel(model1.getString().get(1), model1.getString().get(2)));
        holder.country.setOnClickListener(this);
        holder.mobile.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (iChildItemClick != null) {
            SModel model = (SModel) v.getTag();
            iChildItemClick.itemClickDo(model.getCountry(), model.getMobileCode());
        }
    }

    public interface IChildItemClick {
        void itemClickDo(String country, String mobileCode);
    }

    /**
     * Child rows are not selectable, so picks go through the TextView listeners rather than the
     * list's child click.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    private class GroupHolder {
        TextView groupLabel;

        GroupHolder(View convertView) {
            groupLabel = (TextView) convertView.findViewById(R.id.group_abc);
        }
    }

    private class ChildHolder {
        TextView mobile, country;

        ChildHolder(View convertView) {
            mobile = (TextView) convertView.findViewById(R.id.mobile);
            country = (TextView) convertView.findViewById(R.id.country);
        }
    }

    private class SModel {
        String country;
        String mobileCode;

        public SModel(String country, String mobileCode) {
            this.country = country;
            this.mobileCode = mobileCode;
        }

        public String getCountry() {
            return country;
        }

        public String getMobileCode() {
            return mobileCode;
        }
    }
}
