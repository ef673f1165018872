/*
 * One callback serves both the read reply and the reply after a write, so its single argument
 * cannot tell them apart.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;

/**
 * 信息提醒开关的监听（读取与设置后手表回复）
 */
public interface ISocialMsgDataListener extends IListener {
    void onSocialMsgSupportDataChange(FunctionSocailMsgData socailMsgData);
}
