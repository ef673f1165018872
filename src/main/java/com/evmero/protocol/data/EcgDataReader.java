/*
 * Reads a list of stored ECG records one at a time. startReading saves the connection, the id list
 * and the disease flag, then requests the first id. handler collects the reply packets and joins
 * them on the end packet. It parses the TLV payload into an EcgDetectResult, then requests the
 * next id or, after the last one, hands all results to readDataFinish. currentEcgIndex, dataChunks
 * and ecgResults are shared by these calls, so a new startReading resets the index and clears
 * earlier results.
 */
package com.evmero.protocol.data;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BaseDataHandler;
import com.evmero.protocol.listener.data.IECGReadDataListener;
import com.evmero.protocol.model.datas.EcgDetectResult;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EECGResultType;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class EcgDataReader extends BaseDataHandler {

    private static final String TAG = EcgDataReader.class.getSimpleName();
    BluetoothClient bluetoothClient;
    String deviceMac;
    BleWriteResponse writeResponse;
    /**
     * When startReading sets this flag, parseEcgResult also decodes the result bytes into disease
     * codes.
     */
    boolean diseaseAnalysisEnabled = false;

    IECGReadDataListener ecgReadListener;

    int[] ecgIdList;
    int totalEcgCount = 0;
    int currentEcgIndex = 0;
    List<byte[]> dataChunks = new ArrayList<>();
    /**
     * Grows by one for each record that parses without an exception; this same list is passed to
     * readDataFinish.
     */
    List<EcgDetectResult> ecgResults = new ArrayList<>();



    /**
     * 解析时间信息
     */
    private TimeData parseTime(byte[] data) {
        // Bytes 0-1 form the year and bytes 2-6 hold month through second, so the section needs at
        // least 7 bytes. The 0xA1 case requires 8 because byte 7 is the duration.
        int[] sourceData = VpBleByteUtil.byte2HexToIntArr(data);
        TimeData timeInfo = new TimeData();
        timeInfo.setYear(VpBleByteUtil.twoByteToUnsignedInt(data[1], data[0]));
        timeInfo.setMonth(sourceData[2]);
        timeInfo.setDay(sourceData[3]);
        timeInfo.setHour(sourceData[4]);
        timeInfo.setMinute(sourceData[5]);
        timeInfo.setSecond(sourceData[6]);
        return timeInfo;
    }

    private void parseFrequency(byte[] body, EcgDetectResult ecgRdt) {
        String[] strings = VpBleByteUtil.byte2HexToStrArr(body);
        // Putting the hex text of byte 1 before byte 0 reads a little-endian 16-bit value. Bytes
        // 2-3 give the draw frequency the same way, so body needs 4 bytes.
        int freq = Integer.valueOf(strings[1] + strings[0], 16);
        int drFreq = Integer.valueOf(strings[3] + strings[2], 16);
        ecgRdt.setFrequency(freq);
        ecgRdt.setDrawfrequency(drFreq);
    }

    private byte[] readSegment(ByteBuffer buffer, String tag, byte[] data) {
        VPLogger.i("--------" + tag + "----------");
        if (!buffer.hasRemaining()) {
            return null;
        }
        int dataLen = buffer.get();
        // Only 0xA2 has a two-byte length, and its first length byte is the low one.
        if (tag.equals("0xA2")) {
            if (!buffer.hasRemaining()) {
                return null;
            }
            int secondLen = buffer.get();
            dataLen = VpBleByteUtil.twoByteToUnsignedInt((byte) secondLen, (byte) dataLen);
        }
        int start = buffer.position();
        // A truncated section returns null, which makes parseEcgData stop and return what it has
        // parsed so far.
        if (dataLen < 0 || dataLen > buffer.remaining() || start + dataLen > data.length) {
            return null;
        }
        // Moving past the value leaves the buffer at the next tag. Example: after tag 0xA1, a
        // length of 0x08 and eight value bytes, the copy holds those eight bytes and the position
        // advances by nine.
        buffer.position(start + dataLen);
        return copyRange(data, dataLen, start);
    }

    private byte[] copyRange(byte[] source, int length, int offset) {
        byte[] range = new byte[length];
        System.arraycopy(source, offset, range, 0, length);
        return range;
    }

    /**
     * 发送读取指定ID心电数据的指令
     */
    private void requestEcgById(int ecgId) {
        // Sends type 3 with the record id. It uses the client, address and write response saved by
        // startReading, so it must not run before that.
        byte[] cmdEcgData = buildCommand((byte) 3, ecgId);
        VPLogger.i("readEcgDataById: cmdECGData：" + VpBleByteUtil.byte2HexForShow(cmdEcgData));
        super.send(cmdEcgData, bluetoothClient, deviceMac, writeResponse);
    }

    /**
     * 解析心电结果数据
     */
    private void parseEcgResult(byte[] resultData, EcgDetectResult ecgDetectResult) {
        int[] byte2HexToIntArr = VpBleByteUtil.byte2HexToIntArr(resultData);

        // Bytes 0-7 are kept as result8; they are also the DiseaseResultParser input, one segment
        // per byte.
        int[] results = Arrays.copyOfRange(byte2HexToIntArr, 0, 8);
        ecgDetectResult.setResult8(results);
        //疾病码解析
        if (diseaseAnalysisEnabled) {
            DiseaseResultParser diseaseResultParser = new DiseaseResultParser();
            int[] disease = diseaseResultParser.decodeDiseaseIds(results);
            ecgDetectResult.setDiseaseResult(disease);
        }
        // Bytes 8-10 are average heart rate, respiration rate and HRV. Bytes 11-12 give QT
        // little-endian, so the section needs the 13 bytes that the 0xA3 case checks for.
        int aveHeart = byte2HexToIntArr[8];
        int aveResRate = byte2HexToIntArr[9];
        int aveHrv = byte2HexToIntArr[10];
        ecgDetectResult.setAveHeart(aveHeart);
        ecgDetectResult.setAveResRate(aveResRate);
        ecgDetectResult.setAveHrv(aveHrv);
        String[] stringData = VpBleByteUtil.byte2HexToStrArr(resultData);

        String qtStrHex = stringData[12] + stringData[11];
        int aveQT = Integer.valueOf(qtStrHex, 16);
        ecgDetectResult.setAveQT(aveQT);
    }

    /**
     * 拼接数据包
     */
    private byte[] concatChunks(List<byte[]> chunks) {
        if (chunks.isEmpty()) {
            return new byte[0];
        }

        int len = chunks.size();
        // Each packet contributes at most 15 payload bytes (its bytes 5-19), placed at i*15. The
        // output length is always chunks*15, so shorter packets leave zero bytes. Example: three
        // 20-byte packets give 45 bytes, with the second packet's bytes 5-19 at positions 15-29.
        int num = 15;
        int totalSize = len * num;
        byte[] result = new byte[totalSize];

        for (int i = 0; i < chunks.size(); i++) {
            byte[] chunk = chunks.get(i);
            // 从第6个有效数据开始拼接
            for (int j = 5; j < chunk.length && j - 5 < num; j++) {
                result[i * 15 + j - 5] = chunk[j];
            }
        }
        return result;
    }

    public EcgDetectResult parseEcgData(byte[] data) {
        EcgDetectResult ecgDetectResult = new EcgDetectResult();
        ecgDetectResult.setType(EECGResultType.DATA_FORM_AUTO);
        // 循环解析数据
        int dataLen = data.length;
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.position() < dataLen) {
            // Each iteration consumes one tag byte. Bytes outside 0xA1-0xA4, such as the zero
            // padding from concatChunks, fall to default and are skipped one at a time.
            switch (buffer.get()) {
                // TLV 数据段1
                case (byte) 0xA1: { // 段标签
                    byte[] tlvsection = readSegment(buffer, "0xA1", data);
                    if (tlvsection == null) {
                        return ecgDetectResult;
                    }
                    // A section that is too short is skipped, not fatal: readSegment has already
                    // moved past it, so parsing continues with the next tag.
                    if (tlvsection.length < 8) {
                        break;
                    }
                    TimeData timeInfo = parseTime(tlvsection);
                    ecgDetectResult.setTimeBean(timeInfo);
                    byte time = tlvsection[7];
                    int realDuration = time;
                    ecgDetectResult.setDuration(realDuration);
                    VPLogger.i("自动:0xA1->" + VpBleByteUtil.byte2HexForShow(tlvsection));
                    break;
                }
                // TLV 数据段2
                case (byte) 0xA2: { // 段标签
                    byte[] tlvsection = readSegment(buffer, "0xA2", data);
                    if (tlvsection == null) {
                        return ecgDetectResult;
                    }
                    int[] originSign = VpBleByteUtil.byte2HexToIntArr(tlvsection);
                    ecgDetectResult.setOriginSign(originSign);
                    break;
                }
                // TLV 数据段3
                case (byte) 0xA3: { // 段标签
                    byte[] tlvsection = readSegment(buffer, "0xA3", data);
                    if (tlvsection == null) {
                        return ecgDetectResult;
                    }
                    if (tlvsection.length < 13) {
                        break;
                    }
                    VPLogger.i("自动:0xA3->" + VpBleByteUtil.byte2HexForShow(tlvsection));
                    parseEcgResult(tlvsection, ecgDetectResult);
                    break;
                }
                // TLV 数据段4
                case (byte) 0xA4: { // 段标签
                    byte[] tlvsection = readSegment(buffer, "0xA4", data);
                    if (tlvsection == null) {
                        return ecgDetectResult;
                    }
                    if (tlvsection.length < 4) {
                        break;
                    }
                    VPLogger.i("自动:0xA4->" + VpBleByteUtil.byte2HexForShow(tlvsection));
                    int[] byte2HexToIntArr = VpBleByteUtil.byte2HexToIntArr(tlvsection);
                    int freq = byte2HexToIntArr[0];
                    ecgDetectResult.setFrequency(freq);
                    parseFrequency(tlvsection, ecgDetectResult);
                    break;
                }
                default:
            }
        }
        return ecgDetectResult;
    }




    public void startReading(BluetoothClient mClient, String deviceMac, BleWriteResponse writeResponse, int[] ecgIdList, boolean diseaseAnalysisEnabled, IECGReadDataListener ecgDataListener) {
        this.ecgReadListener = ecgDataListener;
        this.bluetoothClient = mClient;
        this.deviceMac = deviceMac;
        this.writeResponse = writeResponse;
        this.ecgIdList = ecgIdList;
        this.diseaseAnalysisEnabled = diseaseAnalysisEnabled;
        VPLogger.i("自动:ID列表->" + Arrays.toString(ecgIdList));
        // 没有数据，直接回调结束
        if (ecgIdList == null || ecgIdList.length == 0) {
            // A null or empty list finishes at once with an empty list and sends no command,
            // though the fields above are still overwritten.
            ecgDataListener.readDataFinish(Collections.emptyList());
            return;
        }
        // Resetting the index and clearing earlier results lets the same instance start a new
        // sequence. The remaining requests are driven by handler.
        this.totalEcgCount = ecgIdList.length;
        this.currentEcgIndex = 0;
        if (ecgResults != null && !ecgResults.isEmpty()) {
            ecgResults.clear();
        }
        // 请求第一条数据
        requestEcgById(ecgIdList[0]);
    }

    // 构建指令
    protected byte[] buildCommand(byte type, int ecgId) {
        // Builds a fixed 20-byte frame: header 0x97, the type, then the id's low byte and high
        // byte. The short cast keeps only the id's low 16 bits, and bytes 4-19 stay zero.
        byte[] command = new byte[20];
        command[0] = (byte) 0x97;
        command[1] = type;
        command[2] = VpBleByteUtil.loUint16((short) ecgId);//低字节先发
        command[3] = VpBleByteUtil.hiUint16((short) ecgId);
        return command;
    }


    @Override
    public void handler(byte[] value) {
        VPLogger.i("自动:单条->value=" + VpBleByteUtil.byte2HexForShow(value));
        // Byte 2 is the packet state: 0x00 starts a record, 0x01 carries payload and 0x02 ends it.
        // Other values are ignored.
        byte state = value[2];

        switch (state) {
            case 0x00:  //开始
                dataChunks.clear();
                break;
            case 0x01: //分包
                dataChunks.add(value);
                break;
            case 0x02: //结束
                byte[] byteData = concatChunks(dataChunks);
                VPLogger.i("自动:内容-> byteData=" + VpBleByteUtil.byte2HexForShow(byteData));
                // A parse exception is only printed, so the sequence still advances. That record
                // is then absent from ecgResults, which can end up shorter than the id list.
                try {
                    EcgDetectResult eachDeviceEcgData = parseEcgData(byteData);
                    ecgResults.add(eachDeviceEcgData);
                    VPLogger.i("自动:ecg结果->" + "current_id=" + currentEcgIndex + ",EcgDetectResult=" + eachDeviceEcgData);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                currentEcgIndex++;
                if (currentEcgIndex < totalEcgCount) {
                    requestEcgById(ecgIdList[currentEcgIndex]);
                } else {
                    ecgReadListener.readDataFinish(ecgResults);
                    VPLogger.i("自动:读取->结束");
                }
                break;
        }
    }

}
