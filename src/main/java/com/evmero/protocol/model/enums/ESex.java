/*
 * Maps each sex to the int written to the watch: MAN gives 1 and WOMEN gives 0.
 */
package com.evmero.protocol.model.enums;

/**
 * 性别，value 为发给手表的值
 */
public enum ESex {
    MAN(1),
    WOMEN(0);

    private final int value;

    ESex(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
