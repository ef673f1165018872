/*
 * Checks MD5.MD532 against fixed digests: lower-case hexadecimal of the UTF-8 bytes, with null
 * giving the same digest as the empty string.
 */
package com.yuyh.library.utils.data.safe;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * MD532：32 位小写十六进制，按 UTF-8 取字节
 */
public class MD5Test {

    @Test
    public void md532IsLowerCaseHexOfUtf8() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5.MD532("123456"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.MD532(""));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.MD532(null));
        // 中文按 UTF-8
        assertEquals("f0a3bb2bf4d03cd8deeccc5c35002fde", MD5.MD532("松子"));
    }
}
