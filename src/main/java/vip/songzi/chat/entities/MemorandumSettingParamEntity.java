/*
 * Gathers the values of one memorandum setting: a destination id, the last date, cycle length and
 * day count, two warning switches, events, a config id and three names. Dates, lengths and events
 * are all strings, carried as given with no parsing or checks. Only the two warning values are
 * ints. The underscore field names are kept as they are, so a serializer that goes by field names
 * uses them as they are written.
 */
package vip.songzi.chat.entities;

import java.io.Serializable;

public class MemorandumSettingParamEntity implements Serializable {

    private String destId;
    private String last_menstrual_time;
    private String menstrual_cycle;
    private String menstrual_days;
    /**
     * Both warning values are primitive ints that start at 0, so an unset switch is written as 0
     * rather than left out.
     */
    private int menstrual_warn = 0;
    private int ovulation_warn = 0;
    /**
     * events is a single string, unlike the list that MemorandumEventEntity carries as data.
     */
    private String events;

    /**
     * configId and the three name fields stay null until their setters run.
     */
    private String configId;

    private String userNickName;
    private String maleName;
    private String femaleName;


    public String getDestId() {
        return destId;
    }

    public void setDestId(String destId) {
        this.destId = destId;
    }

    public String getLast_menstrual_time() {
        return last_menstrual_time;
    }

    public void setLast_menstrual_time(String last_menstrual_time) {
        this.last_menstrual_time = last_menstrual_time;
    }

    public String getMenstrual_cycle() {
        return menstrual_cycle;
    }

    public void setMenstrual_cycle(String menstrual_cycle) {
        this.menstrual_cycle = menstrual_cycle;
    }

    public String getMenstrual_days() {
        return menstrual_days;
    }

    public void setMenstrual_days(String menstrual_days) {
        this.menstrual_days = menstrual_days;
    }

    public int getMenstrual_warn() {
        return menstrual_warn;
    }

    public void setMenstrual_warn(int menstrual_warn) {
        this.menstrual_warn = menstrual_warn;
    }

    public int getOvulation_warn() {
        return ovulation_warn;
    }

    public void setOvulation_warn(int ovulation_warn) {
        this.ovulation_warn = ovulation_warn;
    }

    public String getEvents() {
        return events;
    }

    public void setEvents(String events) {
        this.events = events;
    }

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getMaleName() {
        return maleName;
    }

    public void setMaleName(String maleName) {
        this.maleName = maleName;
    }

    public String getFemaleName() {
        return femaleName;
    }

    public void setFemaleName(String femaleName) {
        this.femaleName = femaleName;
    }
}
