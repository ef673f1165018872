/*
 * Holds option lists for blood types, education levels and categories, plus a notice list. Two
 * standalone nested types, ScreenEntity and SectionEntity, are declared here but no field
 * references them. BloodtypesEntity serves as a generic key/value pair and is reused for blood
 * types, educations and screen items. Gson fills everything from exposed fields; the only shared
 * state is the type field in ScreenEntity.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class ResourceSquareEntity implements Serializable {
    @Expose
    private List<BloodtypesEntity> bloodtypes;

    @Expose
    private List<CateListEntity> cateList;

    /**
     * educations reuses BloodtypesEntity, so each education option is also a key/value pair of
     * strings.
     */
    @Expose
    private List<BloodtypesEntity> educations;

    /**
     * noticeList elements carry a noticeId and a title; they are the MarqueeViewEntity type
     * declared below.
     */
    @Expose
    private List<ResourceSquareEntity.MarqueeViewEntity> noticeList;

    public List<BloodtypesEntity> getBloodtypes() {
        return bloodtypes;
    }

    public void setBloodtypes(List<BloodtypesEntity> bloodtypes) {
        this.bloodtypes = bloodtypes;
    }

    public List<CateListEntity> getCateList() {
        return cateList;
    }

    public void setCateList(List<CateListEntity> cateList) {
        this.cateList = cateList;
    }

    public List<BloodtypesEntity> getEducations() {
        return educations;
    }

    public void setEducations(List<BloodtypesEntity> educations) {
        this.educations = educations;
    }

    public List<ResourceSquareEntity.MarqueeViewEntity> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(List<ResourceSquareEntity.MarqueeViewEntity> noticeList) {
        this.noticeList = noticeList;
    }

    /**
     * A generic pair of key and value strings; nothing ties it to blood types beyond its name.
     */
    public static class BloodtypesEntity implements Serializable {
        @Expose
        private String key;

        @Expose
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * catId stays a string even where it looks numeric, so lookups compare it as text.
     */
    public static class CateListEntity implements Serializable {
        @Expose
        private String catId;

        @Expose
        private String catName;

        public String getCatId() {
            return catId;
        }

        public void setCatId(String catId) {
            this.catId = catId;
        }

        public String getCatName() {
            return catName;
        }

        public void setCatName(String catName) {
            this.catName = catName;
        }
    }

    public static class MarqueeViewEntity implements Serializable {
        @Expose
        private String noticeId;

        @Expose
        private String title;

        public String getNoticeId() {
            return noticeId;
        }

        public void setNoticeId(String noticeId) {
            this.noticeId = noticeId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Describes one filter row: a title, a parentId, an int type and the BloodtypesEntity options
     * shown in that row.
     */
    public static class ScreenEntity implements Serializable {
        @Expose
        private List<BloodtypesEntity> items;

        /**
         * parentId and type are primitives and read as 0 when absent, which matches none of the
         * listed row styles.
         */
        @Expose
        private int parentId;

        @Expose
        private String title;

        @Expose
        private int type;

        public List<BloodtypesEntity> getItems() {
            return items;
        }

        public void setItems(List<BloodtypesEntity> items) {
            this.items = items;
        }

        /**
         * 筛选行的样式就是它的 type（1 多选、2 单选、3 区间、4 城市），列表按它选布局
         */
        public int getItemType() {
            return type;
        }

        /**
         * setItemType and setType write the same field, so whichever runs last decides what both
         * getItemType and getType return. For example, setType(2) followed by setItemType(3)
         * leaves both returning 3.
         */
        public void setItemType(int itemType) {
            this.type = itemType;
        }

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Holds a range as minNum and maxNum strings. Nothing checks that minNum is not above maxNum
     * or that either one parses as a number.
     */
    public static class SectionEntity implements Serializable {
        @Expose
        private String maxNum;

        @Expose
        private String minNum;

        public String getMaxNum() {
            return maxNum;
        }

        public void setMaxNum(String maxNum) {
            this.maxNum = maxNum;
        }

        public String getMinNum() {
            return minNum;
        }

        public void setMinNum(String minNum) {
            this.minNum = minNum;
        }
    }
}
