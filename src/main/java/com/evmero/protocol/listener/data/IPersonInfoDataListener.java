/*
 * Reports only an EOprateStauts outcome of a personal-info sync, with no data payload.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.enums.EOprateStauts;

/**
 * 个人信息同步结果的监听
 */
public interface IPersonInfoDataListener extends IListener {
    void OnPersoninfoDataChange(EOprateStauts status);
}
