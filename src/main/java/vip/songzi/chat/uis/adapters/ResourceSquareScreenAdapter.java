/*
 * Renders a filter screen as a list of rows: item types 1 and 2 show tag groups (any number of
 * choices, or one choice), type 3 shows a min/max pair of text fields, and type 4 shows a tappable
 * city field. Every choice the user makes is written into resultMap under the item's parent id,
 * and each bind reads the map back so that recycled rows show the stored choice. The kind of value
 * depends on the row type: a list of the chosen entries for tags, a JSON string of a section
 * entity for ranges, and a plain string for the city. Callers read choices with getResultMap, seed
 * them with setResultMap, or clear them with resetResultMap, and the last two rebind every row.
 */
package vip.songzi.chat.uis.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ResourceSquareEntity;

public class ResourceSquareScreenAdapter extends BaseMultiItemQuickAdapter<ResourceSquareEntity.ScreenEntity, BaseViewHolder> {

    /**
     * Shared selection state for all rows, keyed by parent id; a missing key means nothing chosen,
     * which binds as no tags selected, empty range fields and empty city text.
     */
    private HashMap<Integer, Object> resultMap = new HashMap<>();

    public ResourceSquareScreenAdapter(List<ResourceSquareEntity.ScreenEntity> data, Context context) {
        super(data);
        mContext = context;
        // Types 1 and 2 share one layout; only the max select count set in convert tells them
        // apart.
        addItemType(1, R.layout.adapter_resource_square_screen_multi);
        addItemType(2, R.layout.adapter_resource_square_screen_multi);
        addItemType(3, R.layout.adapter_resource_square_screen_section);
        addItemType(4, R.layout.adapter_resource_square_screen_city);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResourceSquareEntity.ScreenEntity item) {

        helper.setText(R.id.tv_title, item.getTitle());

        switch (item.getItemType()) {
            case 1://多选
            case 2:
                TagFlowLayout tagFlowLayout = helper.getView(R.id.tagFlowLayout);
                if(item.getItemType()==1){
                    // In TagFlowLayout, -1 lifts the limit on selected tags, while 1 below makes
                    // the group act like radio buttons.
                    tagFlowLayout.setMaxSelectCount(-1);
                }else{
                    tagFlowLayout.setMaxSelectCount(1);
                }

                // Entries chosen earlier for this group, or null if the user has not touched it
                // yet.
                List<Object> objectList = (List<Object>)resultMap.get(item.getParentId());

                TagAdapter<ResourceSquareEntity.BloodtypesEntity> tagAdapter = new TagAdapter<ResourceSquareEntity.BloodtypesEntity>(item.getItems()) {
                    @Override
                    public View getView(FlowLayout parent, int position, ResourceSquareEntity.BloodtypesEntity dataBean) {
                        CheckBox tv = (CheckBox) LayoutInflater.from(mContext).inflate(R.layout.item_flowlayout_screen_tv, tagFlowLayout, false);
                        tv.setText(dataBean.getValue());
                        return tv;
                    }

                };
                // Positions are found with List.contains, so a match depends on the entries'
                // equals; e.g. if the stored list holds items 0 and 2, the preset becomes {0, 2}.
                if(objectList!=null && objectList.size()>0){
                    Set<Integer> integerSet = new HashSet<>();
                    for (int i = 0; i < item.getItems().size(); i++) {
                        boolean contains = objectList.contains(item.getItems().get(i));
                        if(contains){
                            integerSet.add(i);
                        }
                    }
                    if(!integerSet.isEmpty()){
                        // The preset goes on the adapter before setAdapter, so the layout applies
                        // it when it builds the tags.
                        tagAdapter.setSelectedList(integerSet);
                    }
                }

                tagFlowLayout.setAdapter(tagAdapter);
                //添加选中时的监听
                tagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                    @Override
                    public void onSelected(Set<Integer> selectPosSet) {
                        // Each callback replaces the stored list with the entries at the selected
                        // positions, so clearing every tag stores an empty list, which the restore
                        // step above treats as no selection.
                        List<Object> objectList = new ArrayList<>();
                        for (Integer integer : selectPosSet) {
                            objectList.add(item.getItems().get(integer));
                        }
                        resultMap.put(item.getParentId(), objectList);
                    }
                });
                break;
            case 3://区间
                EditText edit_min = (EditText) helper.getView(R.id.edit_min);
                EditText edit_max = (EditText) helper.getView(R.id.edit_max);
                // The old watchers are detached before the setText calls below, and the new ones
                // are attached only after them, so restoring text here never fires a watcher and
                // writes nothing back into the map.
                Object oldMinWatcher = edit_min.getTag(R.id.edit_min);
                if (oldMinWatcher instanceof TextWatcher) {
                    edit_min.removeTextChangedListener((TextWatcher) oldMinWatcher);
                }
                Object oldMaxWatcher = edit_max.getTag(R.id.edit_max);
                if (oldMaxWatcher instanceof TextWatcher) {
                    edit_max.removeTextChangedListener((TextWatcher) oldMaxWatcher);
                }

                // A range is stored as a JSON string; null or empty means no bound has been
                // entered.
                String sectionEntity = (String) resultMap.get(item.getParentId());

                if(!TextUtils.isEmpty(sectionEntity)){
                    ResourceSquareEntity.SectionEntity sectionEntity1 = JSON.parseObject(sectionEntity, ResourceSquareEntity.SectionEntity.class);
                    if (sectionEntity1!=null) {
                        edit_min.setText(sectionEntity1.getMinNum());
                        edit_max.setText(sectionEntity1.getMaxNum());
                        edit_max.clearFocus();
                        edit_min.clearFocus();
                    }
                }else{
                    // Both fields are blanked so that a recycled row does not keep the numbers of
                    // another range.
                    edit_min.setText("");
                    edit_max.setText("");
                    edit_max.clearFocus();
                    edit_min.clearFocus();
                }

                // Each bind removes the watchers it added before, so a recycled EditText writes only
                // to the parent id of the item it shows now.
                TextWatcher minWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Each change re-reads the stored JSON, replaces only the min and writes
                        // it back, so the max from the other field survives; e.g. an entity
                        // holding max 30 plus typing 18 becomes one holding min 18 and max 30.
                        String sectionEntity = (String) resultMap.get(item.getParentId());
                        ResourceSquareEntity.SectionEntity sectionEntity1 ;
                        if(!TextUtils.isEmpty(sectionEntity)){
                            sectionEntity1 = JSON.parseObject(sectionEntity, ResourceSquareEntity.SectionEntity.class);
                        }else{
                            sectionEntity1 = new ResourceSquareEntity.SectionEntity();
                        }
                        // The trimmed text is stored as a string and is not parsed, so non-numeric
                        // input is kept as typed.
                        sectionEntity1.setMinNum(edit_min.getText().toString().trim());
                        resultMap.put(item.getParentId(),JSON.toJSONString(sectionEntity1));
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                edit_min.addTextChangedListener(minWatcher);
                // Stored as a tag under the field's own id so that the next bind of this view can
                // find it and detach it.
                edit_min.setTag(R.id.edit_min, minWatcher);

                TextWatcher maxWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Same read-modify-write as the min watcher, but this one touches only the
                        // max.
                        String sectionEntity = (String) resultMap.get(item.getParentId());
                        ResourceSquareEntity.SectionEntity sectionEntity1 ;
                        if(!TextUtils.isEmpty(sectionEntity)){
                            sectionEntity1 = JSON.parseObject(sectionEntity, ResourceSquareEntity.SectionEntity.class);
                        }else{
                            sectionEntity1 = new ResourceSquareEntity.SectionEntity();
                        }
                        sectionEntity1.setMaxNum(edit_max.getText().toString().trim());
                        resultMap.put(item.getParentId(), JSON.toJSONString(sectionEntity1));
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                edit_max.addTextChangedListener(maxWatcher);
                edit_max.setTag(R.id.edit_max, maxWatcher);

                break;
            case 4://地区
                TextView tvCity = helper.getView(R.id.tv_city);

                // The hint is built from the title, e.g. a title of 城市 gives 选择城市.
                tvCity.setHint(String.format("选择%s", item.getTitle()));

                // Shows the stored city string; a missing key gives null, which leaves the field
                // empty so the hint shows.
                tvCity.setText((String)resultMap.get(item.getParentId()));

                // The tap is reported through the adapter's child-click listener; the caller puts
                // the chosen city into the map returned by getResultMap and rebinds the row.
                helper.addOnClickListener(R.id.tv_city);

                break;
        }
    }

    private double formatDouble(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        } else {
            try {
                return Double.parseDouble(str);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
    }

    /**
     * Returns the live map, not a copy, so the caller's writes reach the adapter; after
     * setResultMap or resetResultMap, a map obtained earlier no longer reflects the adapter.
     */
    public HashMap<Integer, Object> getResultMap() {
        return resultMap;
    }

    public void setResultMap(HashMap<Integer, Object> resultMap) {
        // Entries are copied into a fresh map, so later changes to the passed map do not reach the
        // adapter; the lists held as values are still shared.
        this.resultMap = new HashMap<>();
        this.resultMap.putAll(resultMap);
        // A full rebind makes every row redraw from the new map.
        notifyDataSetChanged();
    }

    public void resetResultMap(){
        // Swapping in an empty map and rebinding blanks the range fields and the city text, and
        // drops every tag preset.
        this.resultMap = new HashMap<>();
        notifyDataSetChanged();
    }
}
