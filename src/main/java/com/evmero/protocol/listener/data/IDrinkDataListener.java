/*
 * Each record comes with the package index it was read from, so an implementer can tell which
 * package produced it.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.DrinkData;

/**
 * 饮酒数据的监听：每条记录回调一次，读取结束时回调 onReadDrinkComplete
 */
public interface IDrinkDataListener extends IListener {
    void onDrinkDataChange(int packageIndex, DrinkData drinkData);

    void onReadDrinkComplete();
}
