/*
 * Hashes a string's UTF-8 bytes with the platform MD5 digest and hex-encodes the 16 result bytes
 * into 32 characters through the lookup table.
 */
package com.yuyh.library.utils.data.safe;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class MD5 {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * 32 位小写十六进制的 MD5（按 UTF-8 取字节），如 MD532("123456") = "e10adc3949ba59abbe56e057f20f883e"；
     * null 按空串计算
     */
    public static String MD532(String str) {
        if (str == null) {
            str = "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes("UTF-8"));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // The mask is needed because bytes are signed: 0xE1 is -31, -31 >> 4 is -2, and -2
                // & 0x0f is 14, which gives 'e'.
                out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[digest[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // MD5 and UTF-8 are both required on every Java platform, so the checked exceptions
            // are rethrown unchecked rather than declared.
            throw new IllegalStateException(e);
        }
    }
}
