/*
 * Delivers the parsed PwdData reply to an IListener implementer.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.PwdData;

/**
 * 密码核对结果的监听
 */
public interface IPwdDataListener extends IListener {
    void onPwdDataChange(PwdData pwdData);
}
