/*
 * Converts raw Bluetooth bytes to unsigned ints, hex text and 16-bit halves, masking each byte
 * with 0xFF so that negative Java bytes read as 0-255.
 */
package com.evmero.protocol.util;

import java.util.Locale;

/**
 * 蓝牙数据的字节工具
 */
public class VpBleByteUtil {

    /**
     * 每个字节按无符号值转成 int（0-255）
     */
    public static int[] byte2HexToIntArr(byte[] data) {
        int[] result = new int[data.length];
        for (int i = 0; i < data.length; i++) {
            // E.g. byte -1 becomes 255; a null array throws NullPointerException.
            result[i] = data[i] & 0xFF;
        }
        return result;
    }

    /**
     * 每个字节转成两位大写十六进制字符串，例如 0x0F 为 "0F"
     */
    public static String[] byte2HexToStrArr(byte[] data) {
        String[] result = new String[data.length];
        for (int i = 0; i < data.length; i++) {
            result[i] = String.format(Locale.US, "%02X", data[i] & 0xFF);
        }
        return result;
    }

    /**
     * 显示用：以空格分隔的十六进制，例如 "A1 00 FF"
     */
    public static String byte2HexForShow(byte[] data) {
        if (data == null) {
            // An empty array gives an empty string.
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format(Locale.US, "%02X", data[i] & 0xFF));
        }
        return sb.toString();
    }

    /**
     * 两个字节拼成无符号整数，第一个参数为高字节
     */
    public static int twoByteToUnsignedInt(byte high, byte low) {
        // Masking both bytes stops sign extension: high 0x01 and low 0xFF give 0x01FF = 511,
        // whereas an unmasked low byte would set all the upper bits.
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }

    /**
     * 16位数的低字节
     */
    public static byte loUint16(short v) {
        return (byte) (v & 0xFF);
    }

    /**
     * 16位数的高字节
     */
    public static byte hiUint16(short v) {
        // For 0x1234, hiUint16 gives 0x12 and loUint16 gives 0x34.
        return (byte) ((v >> 8) & 0xFF);
    }
}
