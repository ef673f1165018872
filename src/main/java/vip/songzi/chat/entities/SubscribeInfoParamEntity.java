/*
 * A flat set of string fields, one per form value, that Gson writes out as a JSON object keyed by
 * the field names, underscores included. Nothing here validates or converts the values, so age,
 * height, weight, date and phone go out exactly as the setters received them. A field never set
 * stays null, and a default Gson drops null fields from its output.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SubscribeInfoParamEntity implements Serializable {
    @Expose
    private String age;

    /**
     * Plain text with no format check; whatever string is set is what gets serialized.
     */
    @Expose
    private String date;

    /**
     * "from" is a legal Java field name here and maps to the JSON key "from" unchanged.
     */
    @Expose
    private String from;

    @Expose
    private String height;

    @Expose
    private String marital_history;

    @Expose
    private String marital_last;

    @Expose
    private String name;

    @Expose
    private String note;

    @Expose
    private String phone;

    /**
     * A single string, unlike the ptype list of key/name pairs in SubscribeInfoEntity. Nothing
     * here checks the value against that list.
     */
    @Expose
    private String ptype;

    /**
     * A single string. SubscribeInfoTimeEntity lists TimeSectionEntity items with a key and a
     * name, but nothing here checks that this value matches one of them.
     */
    @Expose
    private String time_section;

    @Expose
    private String treatment;

    @Expose
    private String type;

    @Expose
    private String weight;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getMarital_history() {
        return marital_history;
    }

    public void setMarital_history(String marital_history) {
        this.marital_history = marital_history;
    }

    public String getMarital_last() {
        return marital_last;
    }

    public void setMarital_last(String marital_last) {
        this.marital_last = marital_last;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPtype() {
        return ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public String getTime_section() {
        return time_section;
    }

    public void setTime_section(String time_section) {
        this.time_section = time_section;
    }

    public String getTreatment() {
        return treatment;
    }

    public void setTreatment(String treatment) {
        this.treatment = treatment;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
