/*
 * Message kinds for watch notifications; position is the protocol type number, so reordering
 * changes the number sent.
 */
package com.evmero.protocol.model.enums;

/**
 * 信息提醒的消息类型，顺序即协议中的类型号
 */
public enum ESocailMsg {
    PHONE,
    SMS,
    WECHAT,
    QQ,
    SINA,
    FACEBOOK,
    TWITTER,
    FLICKR,
    LINKIN,
    WHATS,
    LINE,
    INSTAGRAM,
    SNAPCHAT,
    SKYPE,
    GMAIL,
    OTHER
}
