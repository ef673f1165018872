/*
 * Reports whether a watch function is supported and, for switchable ones, whether it is on or off.
 */
package com.evmero.protocol.model.enums;

/**
 * 功能状态：不支持、支持，以及支持的开关（开、关）
 */
public enum EFunctionStatus {
    UNSUPPORT,
    SUPPORT,
    SUPPORT_OPEN,
    SUPPORT_CLOSE,
    UNKONW
}
