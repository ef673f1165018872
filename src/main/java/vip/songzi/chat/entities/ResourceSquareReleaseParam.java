/*
 * Holds the fields of one resource-square entry: a cat_id, a name, personal and physical
 * attributes, place details, a head image, a video with its poster, and photos. All twenty-seven
 * fields are Strings, each with a plain getter and setter. There is no explicit constructor, so
 * every value starts null and is stored exactly as given, with no checking or conversion here.
 */
package vip.songzi.chat.entities;

import java.io.Serializable;

public class ResourceSquareReleaseParam implements Serializable{
    /**
     * age is text, as are height, weight and eyesight. Nothing limits their range or format, so ""
     * or null passes through and callers do any numeric parsing.
     */
    private String age;
    /**
     * Most fields use snake_case names. If the object is turned into JSON by field name, as Gson
     * does by default, these names become the keys, so renaming a field changes the output.
     */
    private String best_organs;
    private String blood_type;
    private String cat_id;
    private String character;
    private String education;
    private String eye;
    private String eyesight;
    private String face_form;
    /**
     * headUrl, videoUrl and videoPoster are plain strings with no URL check, and these three use
     * camelCase unlike most other fields.
     */
    private String headUrl;
    private String height;
    private String in_city;
    /**
     * is_first and is_see are Strings rather than booleans, so their values are text and must be
     * compared with equals.
     */
    private String is_first;
    private String is_see;
    private String like;
    private String marital;
    private String menstrual_cycle;
    private String menstruation;
    private String name;
    private String nationality;
    /**
     * native_place and is_see share their names with fields in ResourceSquareSearchParamEntity,
     * while blood_type and education appear there as blood and edu.
     */
    private String native_place;
    private String professional;
    private String skin_color;
    private String videoPoster;
    private String videoUrl;
    private String weight;
    /**
     * photos is one String, not a list. This class neither splits nor joins it, so any multi-photo
     * format is set by the code that fills it.
     */
    private String photos;

    public String getAge() {
        return age;
    }

    /**
     * Every setter here, like this one, assigns without checks, so the last call wins.
     */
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

    public String getVideoPoster() {
        return videoPoster;
    }

    public void setVideoPoster(String videoPoster) {
        this.videoPoster = videoPoster;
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

    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }
}
