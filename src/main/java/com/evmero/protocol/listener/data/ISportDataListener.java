/*
 * Delivers each parsed SportData to an IListener implementer.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.SportData;

/**
 * 当天运动数据的监听
 */
public interface ISportDataListener extends IListener {
    void onSportDataChange(SportData sportData);
}
