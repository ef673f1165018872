/*
 * Stand-in for EasyFloat (com.lzf.easyfloat.enums.SidePattern), which Maven Central does not
 * serve. Which screen edge a dragged float sticks to when let go (RESULT_HORIZONTAL: the nearer of
 * left and right).
 */
package com.lzf.easyfloat.enums;

public enum SidePattern {
    DEFAULT, RESULT_LEFT, RESULT_RIGHT, RESULT_TOP, RESULT_BOTTOM, RESULT_HORIZONTAL, RESULT_VERTICAL, RESULT_SIDE
}
