/*
 * Base for per-kind watch data handlers. readData only records the client and address for later
 * commands. send logs a command as hex and writes it to the command service's write
 * characteristic. Each reply packet goes through handleData to handler, which in this base only
 * logs it as hex.
 */
package com.evmero.protocol;

import android.content.Context;

import com.evmero.protocol.command.Commands;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

/**
 * 一类手表数据的处理：readData 发送读取指令，手表回复的每一包交给 handleData / handler 解析
 */
public class BaseDataHandler {
    protected Context mContext;
    protected BluetoothClient mClient;
    protected String mMac;

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * 收到一包数据，listener 为接收结果的监听
     */
    public void handleData(byte[] value, IListener listener) {
        // This base ignores the listener and only logs the packet.
        handler(value);
    }

    public void handler(byte[] value) {
        VPLogger.i(getClass().getSimpleName() + " <- " + VpBleByteUtil.byte2HexForShow(value));
    }

    /**
     * 开始读取：记下连接，子类随后发送读取指令
     */
    public void readData(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        this.mClient = mClient;
        this.mMac = mac;
    }

    /**
     * 把一条指令写给手表
     */
    public void send(byte[] cmd, BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        VPLogger.i(getClass().getSimpleName() + " -> " + VpBleByteUtil.byte2HexForShow(cmd));
        // Uses the client and address passed in, not the stored fields, so it works even before
        // readData has run.
        mClient.write(mac, Commands.SERVICE_UUID, Commands.WRITE_UUID, cmd, bleWriteResponse);
    }
}
