/*
 * Decodes ECG result bytes into two-digit disease codes. Each input int is one segment, and each
 * of its four two-bit fields expands into a three-digit candidate. A candidate is kept, cut to its
 * first two digits, when those digits appear in supportedIds.
 */
package com.evmero.protocol.data;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>疾病结果解析器</p>
 */
class DiseaseResultParser {

    /**
     * 支持的疾病ID（只取头两位）
     */
    private int[] supportedIds = {11, 12, 13, 14, 21, 22, 23, 33, 34, 42, 52, 63, 64};

    /**
     * 判断ID是否属于当前支持的疾病ID范围(只取头两位)
     */
    private boolean isSupportedId(int id) {
        //只取头两位
        int temp = id / 10;
        boolean isSupport = false;
        // The loop scans the whole table without stopping early; it only reports whether id / 10
        // matched an entry. For example, 111 gives 11, which matches, while 100 gives 10, which
        // never does because no entry ends in 0.
        for (int i = 0; i < supportedIds.length; i++) {
            if (supportedIds[i] == temp) {
                isSupport = true;
            }
        }
        return isSupport;
    }

    /**
     * 展开单个字节，获取对应段的四个ID
     */
    private int[] expandIds(int byteValue, int segmentIndex) {
        int hundreds = (segmentIndex + 1) * 100;
        int[] result = new int[4];

        for (int i = 0; i < 4; i++) {
            int bits = extractBits(byteValue, i);
            // The tens digit is the field position plus one, but only for a nonzero field. A zero
            // field leaves just the hundreds value, which is never supported. Example: byte 0x40
            // in segment 0 has 1 at position 0, giving 100 + 10 + 1 = 111.
            int tornDigHigh = bits == 0 ? 0 : i + 1;
            result[i] = hundreds + tornDigHigh * 10 + bits;
        }
        return result;
    }

    /**
     * 提取字节中的两位二进制值
     */
    private int extractBits(int byteValue, int position) {
        int mask;
        switch (position) {
            case 0:
                mask = 0xFFFFFFC0;
                break;
            case 1:
                mask = 0b00110000;
                break;
            case 2:
                mask = 0b00001100;
                break;
            case 3:
                mask = 0b00000011;
                break;
            default:
                mask = 0;
        }
        // The masks take the two-bit fields from high to low, and the shift of 6, 4, 2 or 0 brings
        // each down to 0..3. For values in 0..255, the wide mask at position 0 keeps only bits
        // 7-6.
        return (byteValue & mask) >> (6 - position * 2);
    }



    /**
     * <p>解析疾病结果</p>
     *
     * @param data 疾病原始数据
     */
    public int[] decodeDiseaseIds(int[] data) {
        if (data == null || data.length == 0) {
            return new int[0];
        }

        List<Integer> validIds = new ArrayList<>();

        for (int syndromeSegment = 0; syndromeSegment < data.length; syndromeSegment++) {
            int[] expandList = expandIds(data[syndromeSegment], syndromeSegment);
            for (int i = 0; i < expandList.length; i++) {
                boolean hasDesease = isSupportedId(expandList[i]);
                if (hasDesease) {
                    // Dividing by 10 drops the field value, so only the segment and position are
                    // reported: 111 becomes 11.
                    validIds.add(expandList[i] / 10);
                }
            }
        }
        if (validIds.isEmpty()) return new int[0];
        int[] res = new int[validIds.size()];
        for (int i = 0; i < validIds.size(); i++) {
            res[i] = validIds.get(i);
        }

        return res;
    }

}
