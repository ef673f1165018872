/*
 * Holds one parsed reply whose payload is a list of profile records. Gson binds the outer object
 * to this class, "data" to DataEntity and each element of "data.list" to ListEntity. JSON keys are
 * matched to field names exactly, so the underscored keys must stay spelled as the fields are.
 * Every level implements Serializable, so a whole reply or a single record can go through Java
 * serialization as one object graph. @Expose only matters to a Gson built with
 * excludeFieldsWithoutExposeAnnotation(); a plain Gson binds every field either way.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class ResourceSquareFragmentEntity implements Serializable {
    /**
     * Status code kept as text. Gson's string binding also accepts a JSON number, so a sent 1
     * arrives as "1" and must be compared with equals(), not as an int.
     */
    @Expose
    private String code;

    /**
     * Null when the reply has no "data" key, so check it before calling getList().
     */
    @Expose
    private DataEntity data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Wrapper for the "data" object; its only content is the record list.
     */
    public static class DataEntity implements Serializable {
        @Expose
        private List<ListEntity> list;

        /**
         * Returns the same list instance Gson built, not a copy, so a caller that adds or removes
         * items changes this entity. It is null when "list" is absent and empty when it is [], and
         * callers must handle both cases.
         */
        public List<ListEntity> getList() {
            return list;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        /**
         * One record with every scalar held as a String, even where the value reads as a number.
         * age, height and weight must be parsed before any arithmetic, and a JSON 25 arrives as
         * "25".
         */
        public static class ListEntity implements Serializable {
            @Expose
            private String age;

            @Expose
            private String best_organs;

            @Expose
            private String blood_type;

            @Expose
            private String cat_id;

            @Expose
            private String cat_name;

            @Expose
            private String character;

            @Expose
            private String education;

            /**
             * Bound from its own key, independently of education; nothing in this class derives
             * one from the other or keeps them in step.
             */
            @Expose
            private String eduText;

            @Expose
            private String eye;

            @Expose
            private String eyesight;

            @Expose
            private String face_form;

            /**
             * Camel-case keys such as headUrl, nickName and videoUrl sit beside underscore keys
             * such as native_place. No renaming annotation is used, so each field name must equal
             * its JSON key or Gson leaves the field null.
             */
            @Expose
            private String headUrl;

            @Expose
            private String height;

            /**
             * Kept as a string, separate from cat_id, so look records up by this value and compare
             * it with equals(), never ==.
             */
            @Expose
            private String id;

            @Expose
            private String in_city;

            /**
             * is_first, is_see and is_top stay strings as sent, with no boolean conversion here.
             * Test them by comparing text; a missing key leaves null, not a false value.
             */
            @Expose
            private String is_first;

            @Expose
            private String is_see;

            @Expose
            private String is_top;

            @Expose
            private String like;

            @Expose
            private String marital;

            @Expose
            private String menstrual_cycle;

            @Expose
            private String menstruation;

            @Expose
            private String name;

            @Expose
            private String nationality;

            @Expose
            private String native_place;

            @Expose
            private String nickName;

            /**
             * Each element is one string from the JSON array, in array order. The field is null if
             * the key is absent, and getPhotos returns this same list, so editing it edits the
             * record.
             */
            @Expose
            private List<String> photos;

            @Expose
            private String professional;

            @Expose
            private String skin_color;

            @Expose
            private String videoUrl;

            @Expose
            private String weight;

            /**
             * Returns the raw text. A caller that needs a number must parse it and deal with null
             * or non-numeric content itself.
             */
            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public String getBest_organs() {
                return best_organs;
            }

            public void setBest_organs(String best_organs) {
                this.best_organs = best_organs;
            }

            public String getBlood_type() {
                return blood_type;
            }

            public void setBlood_type(String blood_type) {
                this.blood_type = blood_type;
            }

            public String getCat_id() {
                return cat_id;
            }

            public void setCat_id(String cat_id) {
                this.cat_id = cat_id;
            }

            public String getCat_name() {
                return cat_name;
            }

            public void setCat_name(String cat_name) {
                this.cat_name = cat_name;
            }

            public String getCharacter() {
                return character;
            }

            public void setCharacter(String character) {
                this.character = character;
            }

            public String getEducation() {
                return education;
            }

            public void setEducation(String education) {
                this.education = education;
            }

            public String getEduText() {
                return eduText;
            }

            public void setEduText(String eduText) {
                this.eduText = eduText;
            }

            public String getEye() {
                return eye;
            }

            public void setEye(String eye) {
                this.eye = eye;
            }

            public String getEyesight() {
                return eyesight;
            }

            public void setEyesight(String eyesight) {
                this.eyesight = eyesight;
            }

            public String getFace_form() {
                return face_form;
            }

            public void setFace_form(String face_form) {
                this.face_form = face_form;
            }

            public String getHeadUrl() {
                return headUrl;
            }

            public void setHeadUrl(String headUrl) {
                this.headUrl = headUrl;
            }

            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getIn_city() {
                return in_city;
            }

            public void setIn_city(String in_city) {
                this.in_city = in_city;
            }

            public String getIs_first() {
                return is_first;
            }

            public void setIs_first(String is_first) {
                this.is_first = is_first;
            }

            public String getIs_see() {
                return is_see;
            }

            public void setIs_see(String is_see) {
                this.is_see = is_see;
            }

            public String getIs_top() {
                return is_top;
            }

            public void setIs_top(String is_top) {
                this.is_top = is_top;
            }

            public String getLike() {
                return like;
            }

            public void setLike(String like) {
                this.like = like;
            }

            public String getMarital() {
                return marital;
            }

            public void setMarital(String marital) {
                this.marital = marital;
            }

            public String getMenstrual_cycle() {
                return menstrual_cycle;
            }

            public void setMenstrual_cycle(String menstrual_cycle) {
                this.menstrual_cycle = menstrual_cycle;
            }

            public String getMenstruation() {
                return menstruation;
            }

            public void setMenstruation(String menstruation) {
                this.menstruation = menstruation;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getNationality() {
                return nationality;
            }

            public void setNationality(String nationality) {
                this.nationality = nationality;
            }

            public String getNative_place() {
                return native_place;
            }

            public void setNative_place(String native_place) {
                this.native_place = native_place;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public List<String> getPhotos() {
                return photos;
            }

            public void setPhotos(List<String> photos) {
                this.photos = photos;
            }

            public String getProfessional() {
                return professional;
            }

            public void setProfessional(String professional) {
                this.professional = professional;
            }

            public String getSkin_color() {
                return skin_color;
            }

            public void setSkin_color(String skin_color) {
                this.skin_color = skin_color;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public void setVideoUrl(String videoUrl) {
                this.videoUrl = videoUrl;
            }

            public String getWeight() {
                return weight;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }
        }
    }
}
