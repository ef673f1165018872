/*
 * Stand-in for EasyFloat (com.lzf.easyfloat.enums.ShowPattern), which Maven Central does not
 * serve. Where a float shows: only in the current activity, or over everything (ALL_TIME, a
 * system overlay window).
 */
package com.lzf.easyfloat.enums;

public enum ShowPattern {
    CURRENT_ACTIVITY, FOREGROUND, BACKGROUND, ALL_TIME
}
