/*
 * Holds the fixed identifiers and byte values of the watch's Bluetooth protocol: a service UUID,
 * two characteristic UUIDs, the header byte of each command, and ready-made request arrays built
 * from those headers. Everything is static and final, and nothing here sends or parses data.
 */
package com.evmero.protocol.command;

import java.util.UUID;

/**
 * 手表协议：服务与特征值，以及各指令（每包 20 字节，第一个字节为指令头，手表的回复用同一个头）
 */
public class Commands {
    /**
     * All three UUIDs share the Bluetooth base UUID form and differ only in their short id part.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("0000f0a0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000f0a1-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000f0a2-0000-1000-8000-00805f9b34fb");

    /** 密码核对：A1, 四位密码, 是否24小时制 */
    public static final byte HEAD_PWD = (byte) 0xA1;
    /** 功能支持：手表按页回复，第 20 个字节为页号 */
    public static final byte HEAD_FUNCTION = (byte) 0xA7;
    /** 五分钟原始数据：B1, 第几天, 从第几包开始 */
    public static final byte HEAD_ORIGIN = (byte) 0xB1;
    /** 信息提醒开关：B3, 0 读取 / 1 设置, 16 个开关 */
    public static final byte HEAD_SOCIAL = (byte) 0xB3;
    /** 个性化设置 */
    public static final byte HEAD_CUSTOM = (byte) 0xB8;
    /** 电量 */
    public static final byte HEAD_BATTERY = (byte) 0xC1;
    /** 信息内容：C3, 类型, 总包数, 第几包, 16 字节内容 */
    public static final byte HEAD_SOCIAL_CONTENT = (byte) 0xC3;
    /** 当天运动 */
    public static final byte HEAD_SPORT = (byte) 0xD1;
    /** 饮酒数据 */
    public static final byte HEAD_DRINK = (byte) 0xD5;
    /** 个人信息：E1, 性别, 身高, 体重, 年龄, 目标步数（低字节先） */
    public static final byte HEAD_PERSON = (byte) 0xE1;
    /** 心率测量：F1, 1 开始 / 0 结束 */
    public static final byte HEAD_HEART = (byte) 0xF1;
    /** 心电：97, 1 读取ID列表 / 3 读取一条 */
    public static final byte HEAD_ECG = (byte) 0x97;

    /**
     * Headers above 0x7F need the (byte) cast because they overflow Java's signed byte; 0xA7 is
     * 167 as an int and is stored as -89. Each array is the header followed, where needed, by the
     * sub-operation byte.
     */
    public static final byte[] READ_FUNCTION_SUPPORT = {HEAD_FUNCTION, 0x01};
    public static final byte[] READ_SOCIAL_MSG = {HEAD_SOCIAL, 0x00};
    public static final byte[] READ_CUSTOM_SETTING = {HEAD_CUSTOM, 0x00};
    public static final byte[] READ_BATTERY = {HEAD_BATTERY};
    public static final byte[] READ_SPORT_STEP = {HEAD_SPORT};
    public static final byte[] READ_DRINK_DATA = {HEAD_DRINK, 0x01};
    public static final byte[] READ_ECG_ID_LIST = {HEAD_ECG, 0x01};
    public static final byte[] START_DETECT_HEART = {HEAD_HEART, 0x01};
    public static final byte[] STOP_DETECT_HEART = {HEAD_HEART, 0x00};
}
