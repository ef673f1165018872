package com.yuyh.library.constant;

/**
 * 库的常量
 */
public class Constant {

    /**
     * 头像解码的边长（像素），头像都按这个大小加载
     */
    public static final int HEAD_IMG_SIZE = 150;
}
