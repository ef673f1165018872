/*
 * Turns a drink-record notification into DrinkData and reports it to the listener, signalling
 * completion from the packet counters. readData sends the read command that starts the exchange.
 * handleData must run before handler, because it supplies the listener that handler calls.
 */
package com.evmero.protocol.data;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BaseDataHandler;
import com.evmero.protocol.command.Commands;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IDrinkDataListener;
import com.evmero.protocol.model.datas.DrinkData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.util.DateCheckUtil;
import com.evmero.protocol.util.VpBleByteUtil;

public class DrinkDataHandler extends BaseDataHandler {
    IDrinkDataListener drinkDataListener;

    /**
     * <p>解析饮酒检测数据</p>
     */
    private DrinkData parseDrinkData(byte[] value){
        DrinkData drinkData = new DrinkData();
        TimeData startTime = new TimeData();
        TimeData wakeupTime = new TimeData();
        // Bytes 4-7 and 10-13 hold the month, day, hour and minute of the two times. The year is
        // not transmitted and comes from the system clock.
        int[] value_hex = VpBleByteUtil.byte2HexToIntArr(value);
        startTime.setYear(TimeData.getSysYear());
        startTime.setMonth(value_hex[4]);
        startTime.setDay(value_hex[5]);
        startTime.setHour(value_hex[6]);
        startTime.setMinute(value_hex[7]);

        wakeupTime.setYear(TimeData.getSysYear());
        wakeupTime.setMonth(value_hex[10]);
        wakeupTime.setDay(value_hex[11]);
        wakeupTime.setHour(value_hex[12]);
        wakeupTime.setMinute(value_hex[13]);
        // If either time is invalid, the object comes back with no fields set. So the start time
        // is assigned only when both times validate, which is what handler checks.
        if(!DateCheckUtil.isValidDateTime(startTime.getDateAndClockForDb())){
            return  drinkData;
        }
        if(!DateCheckUtil.isValidDateTime(wakeupTime.getDateAndClockForDb())){
            return  drinkData;
        }
        int drinkLev = value_hex[14];
        boolean isAllergy = value_hex[15] != 0;
        drinkData.setDrinkStartTime(startTime);
        drinkData.setDrinkWakeupTime(wakeupTime);
        drinkData.setDrinkLevel(drinkLev);
        drinkData.setDrinkAllergy(isAllergy);
        return  drinkData;
    }
    @Override
    public void handleData(byte[] value, IListener listener) {
        drinkDataListener= (IDrinkDataListener) listener;
        handler(value);
    }

    @Override
    public void handler(byte[] value) {
        super.handler(value);
        // Shorter packets are ignored, since parseDrinkData reads up to index 15.
        if (value.length < 20){
            return;
        }
        byte packet_index = value[1];   //当前包顺序
        byte will_send_packets = value[2];
        byte current_send_packets = value[3];
        DrinkData drinkData = parseDrinkData(value);
        if (drinkData.getDrinkStartTime()!=null) {
            drinkDataListener.onDrinkDataChange(packet_index, drinkData);
        }
        // Completion is signalled when the expected and sent counters are equal and both 0 or -1
        // (0xFF as a signed byte), or when the packet index is 0. A packet carrying a valid record
        // reports it before completion.
        if ((will_send_packets == current_send_packets && will_send_packets == -1)
                || (will_send_packets == current_send_packets && will_send_packets == 0)
                || (packet_index == 0)) {
            drinkDataListener.onReadDrinkComplete();
        }
    }

    @Override
    public void readData(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        super.readData(mClient,mac, bleWriteResponse);
        super.send(Commands.READ_DRINK_DATA,mClient,mac,bleWriteResponse);
    }
}
