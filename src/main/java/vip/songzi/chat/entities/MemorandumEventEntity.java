/*
 * Serializable holder that pairs a code string with a list of event entries. It reuses the nested
 * EventListEntity type from MemorandumSettingHistoryEntity, so both classes share one event shape.
 * The list is stored and returned as given.
 */
package vip.songzi.chat.entities;

import java.io.Serializable;
import java.util.List;

public class MemorandumEventEntity implements Serializable {

    private String code;
    private List<MemorandumSettingHistoryEntity.DataEntity.ListEntity.EventListEntity> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<MemorandumSettingHistoryEntity.DataEntity.ListEntity.EventListEntity> getData() {
        return data;
    }

    public void setData(List<MemorandumSettingHistoryEntity.DataEntity.ListEntity.EventListEntity> data) {
        this.data = data;
    }
}
