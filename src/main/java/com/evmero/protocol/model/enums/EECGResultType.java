/*
 * Tells whether an ECG result came from an automatic or a manual measurement.
 */
package com.evmero.protocol.model.enums;

/**
 * 心电数据来源：手表自动测量或手动测量
 */
public enum EECGResultType {
    DATA_FORM_AUTO,
    DATA_FORM_MANUAL
}
