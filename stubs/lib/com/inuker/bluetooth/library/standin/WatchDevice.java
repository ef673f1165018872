package com.inuker.bluetooth.library.standin;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the device on the far end of BluetoothKit's link: the smart watch these machines
 * lack. It answers the watch protocol's commands (20-byte packets, first byte the command) with the
 * bytes the protocol code (com.evmero.protocol) parses: password check, function support, battery,
 * today's sport, person info, live heart rate, the five-minute records of a day, message reminder
 * switches and contents, drink and ECG records. Its state is set by tests (a test's own calls);
 * {@link #reset()} gives a fresh watch.
 */
public class WatchDevice {

    /** How the link hands packets back to the phone. */
    public interface Link {
        void send(byte[] packet);

        void dropped();
    }

    /** One message reminder the watch showed. */
    public static class Reminder {
        public final int type;
        public final String title;
        public final String content;

        Reminder(int type, String title, String content) {
            this.type = type;
            this.title = title;
            this.content = content;
        }

        @Override
        public String toString() {
            return type + ":" + title + ":" + content;
        }
    }

    private static WatchDevice sInstance;

    public static synchronized WatchDevice get() {
        if (sInstance == null) {
            sInstance = new WatchDevice();
        }
        return sInstance;
    }

    /** Drops any open link and puts a new watch with default state in place. */
    public static synchronized void reset() {
        if (sInstance != null) {
            sInstance.dropLink();
        }
        sInstance = new WatchDevice();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Link link;

    private String name = "SongZi Watch";
    private String mac = "D4:3B:04:17:00:01";
    private boolean advertising = true;
    private String password = "0000";
    private int deviceNumber = 117;
    private int[] version = {1, 2, 3};
    private int[] testVersion = {0, 0, 0, 1};
    private int battery = 85;
    private int steps = 0;
    private int meters = 0;
    private int kcalTenths = 0;
    private int watchDay = 3;
    private int allMsgLength = 4;
    private int contactMsgLength = 20;
    private boolean newCalcSport = true;
    private int heartRate = 72;
    private boolean measuring = false;
    /** Reminder switch per message type (ESocailMsg order): 1 open, 2 closed, 0 unsupported. */
    private final int[] social = new int[16];
    private boolean is24Hour = true;
    private boolean metric = true;
    private boolean autoHeart = true;
    private int[] person;
    /** dayOffset -> five-minute records {hour, minute, heart, steps, sport, meters, kcal, spo2, hrv} */
    private final Map<Integer, List<int[]>> records = new LinkedHashMap<>();
    /** {startMonth, startDay, startHour, startMinute, wakeMonth, wakeDay, wakeHour, wakeMinute, level, allergy} */
    private final List<int[]> drinks = new ArrayList<>();
    private final Map<Integer, byte[]> ecg = new LinkedHashMap<>();
    private final List<Reminder> reminders = new ArrayList<>();
    private final List<byte[]> commands = new ArrayList<>();
    private byte[] messageBuffer = new byte[0];

    public WatchDevice() {
        Arrays.fill(social, 1);
    }

    // ------------------------------------------------------------------ state (set by tests)

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public boolean isAdvertising() {
        return advertising;
    }

    public void setAdvertising(boolean advertising) {
        this.advertising = advertising;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVersion(int major, int minor, int patch) {
        this.version = new int[]{major, minor, patch};
    }

    public String getVersion() {
        return version[0] + "." + version[1] + "." + version[2];
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    /** Today's totals: steps, distance in metres, calories in tenths of a kcal. */
    public void setSport(int steps, int meters, int kcalTenths) {
        this.steps = steps;
        this.meters = meters;
        this.kcalTenths = kcalTenths;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public boolean isMeasuring() {
        return measuring;
    }

    public void setWatchDay(int watchDay) {
        this.watchDay = watchDay;
    }

    public void setNewCalcSport(boolean newCalcSport) {
        this.newCalcSport = newCalcSport;
    }

    /** Sets one reminder switch (type in ESocailMsg order): 1 open, 2 closed, 0 unsupported. */
    public void setSocial(int type, int status) {
        social[type] = status;
    }

    public int getSocial(int type) {
        return social[type];
    }

    public int[] getPerson() {
        return person;
    }

    /** Adds a five-minute record to the day dayOffset days back (0 is today). */
    public void addRecord(int dayOffset, int hour, int minute, int heart, int steps, int sport, int meters, int kcal, int spo2, int hrv) {
        List<int[]> day = records.get(dayOffset);
        if (day == null) {
            day = new ArrayList<>();
            records.put(dayOffset, day);
        }
        day.add(new int[]{hour, minute, heart, steps, sport, meters, kcal, spo2, hrv});
    }

    public void addDrink(int startMonth, int startDay, int startHour, int startMinute,
                         int wakeMonth, int wakeDay, int wakeHour, int wakeMinute, int level, boolean allergy) {
        drinks.add(new int[]{startMonth, startDay, startHour, startMinute, wakeMonth, wakeDay, wakeHour, wakeMinute, level, allergy ? 1 : 0});
    }

    /**
     * Stores an ECG record under id, as the TLV body the watch sends: A1 time and duration, A2
     * the wave, A3 the eight result codes, heart, respiration, HRV and QT, A4 the frequencies.
     */
    public void addEcg(int id, Calendar time, int duration, int[] result8, int heart, int resRate, int hrv, int qt,
                       int frequency, int drawFrequency, int[] wave) {
        List<Byte> b = new ArrayList<>();
        int year = time.get(Calendar.YEAR);
        addAll(b, 0xA1, 8, year & 0xFF, year >> 8, time.get(Calendar.MONTH) + 1, time.get(Calendar.DAY_OF_MONTH),
                time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), time.get(Calendar.SECOND), duration);
        addAll(b, 0xA2, wave.length & 0xFF, wave.length >> 8);
        addAll(b, wave);
        addAll(b, 0xA3, 13);
        addAll(b, result8);
        addAll(b, heart, resRate, hrv, qt & 0xFF, qt >> 8);
        addAll(b, 0xA4, 4, frequency & 0xFF, frequency >> 8, drawFrequency & 0xFF, drawFrequency >> 8);
        byte[] body = new byte[b.size()];
        for (int i = 0; i < body.length; i++) {
            body[i] = b.get(i);
        }
        ecg.put(id, body);
    }

    /**
     * A firmware package arrived (DFU): the watch takes the version from the package name
     * ("..._1.2.4.zip") and restarts, which drops the link.
     */
    public void installFirmware(String fileName, byte[] data) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)").matcher(fileName);
        if (m.find() && data != null && data.length > 0) {
            version = new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))};
        }
        dropLink();
    }

    /** The message reminders the watch has shown, oldest first. */
    public List<Reminder> getReminders() {
        return reminders;
    }

    /** Every command the watch has received, oldest first. */
    public List<byte[]> getCommands() {
        return commands;
    }

    // ------------------------------------------------------------------ link

    public boolean isLinked() {
        return link != null;
    }

    public void openLink(Link link) {
        this.link = link;
    }

    /** The watch goes out of range or is switched off: the phone is told the link dropped. */
    public void dropLink() {
        stopMeasuring();
        Link l = link;
        link = null;
        if (l != null) {
            l.dropped();
        }
    }

    private void send(int... values) {
        byte[] packet = new byte[20];
        for (int i = 0; i < values.length && i < 20; i++) {
            packet[i] = (byte) values[i];
        }
        send(packet);
    }

    private void send(byte[] packet) {
        if (link != null) {
            link.send(packet);
        }
    }

    // ------------------------------------------------------------------ protocol

    /** One command from the phone. */
    public void receive(byte[] cmd) {
        if (cmd == null || cmd.length == 0 || link == null) {
            return;
        }
        commands.add(cmd);
        int[] v = new int[Math.max(cmd.length, 20)];
        for (int i = 0; i < cmd.length; i++) {
            v[i] = cmd[i] & 0xFF;
        }
        switch (v[0]) {
            case 0xA1: // 密码核对
                String pwd = "" + v[1] + v[2] + v[3] + v[4];
                boolean ok = pwd.equals(password);
                is24Hour = v[5] == 1;
                send(0xA1, ok ? 1 : 0, deviceNumber & 0xFF, deviceNumber >> 8, version[0], version[1], version[2],
                        testVersion[0], testVersion[1], testVersion[2], testVersion[3]);
                break;
            case 0xA7: // 功能支持, three pages
                int[] p1 = new int[20];
                p1[0] = 0xA7;
                p1[1] = 1; p1[2] = 1; p1[3] = 1; p1[5] = 1; p1[6] = 1; p1[8] = 1; p1[9] = allMsgLength;
                p1[10] = 1; p1[12] = 1; p1[13] = 1; p1[15] = newCalcSport ? 1 : 0; p1[17] = 1; p1[18] = 0;
                p1[19] = 1;
                send(p1);
                int[] p2 = new int[20];
                p2[0] = 0xA7;
                p2[1] = 1; p2[2] = watchDay; p2[3] = contactMsgLength; p2[5] = 1; p2[6] = 3; p2[8] = 1; p2[9] = 1;
                p2[10] = 3; p2[12] = 1; p2[13] = 1; p2[15] = 1; p2[16] = 1;
                p2[19] = 2;
                send(p2);
                int[] p3 = new int[20];
                p3[0] = 0xA7;
                p3[19] = 3;
                send(p3);
                break;
            case 0xB3: // 信息提醒开关: 0 read, 1 write the 16 switches
                if (v[1] == 1) {
                    for (int i = 0; i < 16; i++) {
                        // an unsupported switch stays unsupported
                        if (social[i] != 0 && (v[2 + i] == 1 || v[2 + i] == 2)) {
                            social[i] = v[2 + i];
                        }
                    }
                }
                int[] s = new int[18];
                s[0] = 0xB3;
                s[1] = v[1];
                System.arraycopy(social, 0, s, 2, 16);
                send(s);
                break;
            case 0xB8: // 自定义设置: 0 read, 1 write 24h, metric, auto heart
                if (v[1] == 1) {
                    is24Hour = v[2] == 1;
                    metric = v[3] == 1;
                    autoHeart = v[4] == 1;
                }
                send(0xB8, v[1], is24Hour ? 1 : 0, metric ? 1 : 0, autoHeart ? 1 : 0);
                break;
            case 0xC1: // 电量
                send(0xC1, battery);
                break;
            case 0xC3: // 信息内容: type, total, index, 16 bytes
                receiveMessage(cmd, v);
                break;
            case 0xD1: // 当天计步
                send(0xD1, steps & 0xFF, (steps >> 8) & 0xFF, (steps >> 16) & 0xFF, meters & 0xFF, (meters >> 8) & 0xFF,
                        kcalTenths & 0xFF, (kcalTenths >> 8) & 0xFF);
                break;
            case 0xD5: // 饮酒数据
                sendDrinks();
                break;
            case 0xE1: // 个人信息
                boolean valid = v[2] > 0 && v[3] > 0 && v[4] > 0;
                if (valid) {
                    person = new int[]{v[1], v[2], v[3], v[4], v[5] | (v[6] << 8)};
                }
                send(0xE1, valid ? 1 : 0);
                break;
            case 0xF1: // 心率测量: 1 start, 0 stop
                if (v[1] == 1) {
                    startMeasuring();
                } else {
                    stopMeasuring();
                    send(0xF1, 0, 0);
                }
                break;
            case 0xB1: // 五分钟原始数据: day, position
                sendRecords(v[1], Math.max(v[2], 1));
                break;
            case 0x97: // 心电: 1 id list, 3 one record
                if (v[1] == 1) {
                    int[] ids = new int[20];
                    ids[0] = 0x97;
                    ids[1] = 1;
                    int n = 0;
                    for (Integer id : ecg.keySet()) {
                        if (n == 8) {
                            break;
                        }
                        ids[3 + n * 2] = id & 0xFF;
                        ids[4 + n * 2] = id >> 8;
                        n++;
                    }
                    ids[2] = n;
                    send(ids);
                } else if (v[1] == 3) {
                    sendEcg(v[2] | (v[3] << 8));
                }
                break;
            default:
                break;
        }
    }

    private final Runnable beat = new Runnable() {
        @Override
        public void run() {
            if (measuring) {
                send(0xF1, 1, heartRate);
                handler.postDelayed(this, 1000);
            }
        }
    };

    private void startMeasuring() {
        if (!measuring) {
            measuring = true;
            handler.postDelayed(beat, 1000);
        }
    }

    private void stopMeasuring() {
        measuring = false;
        handler.removeCallbacks(beat);
    }

    private void receiveMessage(byte[] cmd, int[] v) {
        int type = v[1];
        int total = v[2];
        int index = v[3];
        if (index == 1) {
            messageBuffer = new byte[0];
        }
        int len = Math.min(16, cmd.length - 4);
        byte[] joined = Arrays.copyOf(messageBuffer, messageBuffer.length + Math.max(len, 0));
        if (len > 0) {
            System.arraycopy(cmd, 4, joined, messageBuffer.length, len);
        }
        messageBuffer = joined;
        if (index < total) {
            return;
        }
        int end = messageBuffer.length;
        while (end > 0 && messageBuffer[end - 1] == 0) {
            end--;
        }
        int sep = 0;
        while (sep < end && messageBuffer[sep] != 0) {
            sep++;
        }
        Charset utf8 = Charset.forName("UTF-8");
        String title = new String(messageBuffer, 0, sep, utf8);
        String content = sep < end ? new String(messageBuffer, sep + 1, end - sep - 1, utf8) : "";
        messageBuffer = new byte[0];
        boolean shown = type < 16 && social[type] == 1;
        if (shown) {
            reminders.add(new Reminder(type, title, content));
        }
        send(0xC3, shown ? 1 : 2);
    }

    private void sendRecords(int dayOffset, int position) {
        List<int[]> day = new ArrayList<>();
        if (dayOffset < watchDay && records.get(dayOffset) != null) {
            day.addAll(records.get(dayOffset));
        }
        Collections.sort(day, new Comparator<int[]>() {
            @Override
            public int compare(int[] a, int[] b) {
                return (a[0] * 60 + a[1]) - (b[0] * 60 + b[1]);
            }
        });
        int total = day.size();
        if (position > total) {
            send(0xB1, dayOffset, total & 0xFF, total >> 8, 0, 0);
            return;
        }
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -dayOffset);
        for (int i = position; i <= total; i++) {
            int[] r = day.get(i - 1);
            send(0xB1, dayOffset, total & 0xFF, total >> 8, i & 0xFF, i >> 8,
                    c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), r[0], r[1],
                    r[2], r[3] & 0xFF, r[3] >> 8, r[4], r[5] & 0xFF, r[5] >> 8, r[6], r[7], r[8]);
        }
    }

    private void sendDrinks() {
        int n = drinks.size();
        for (int i = 0; i < n; i++) {
            int[] d = drinks.get(i);
            send(0xD5, i + 1, n, i + 1, d[0], d[1], d[2], d[3], 0, 0, d[4], d[5], d[6], d[7], d[8], d[9]);
        }
        // the end of the list: index 0, both counts 0xFF
        send(0xD5, 0, 0xFF, 0xFF);
    }

    private void sendEcg(int id) {
        byte[] body = ecg.get(id);
        if (body == null) {
            body = new byte[0];
        }
        send(0x97, 3, 0, id & 0xFF, id >> 8);
        for (int off = 0; off < body.length; off += 15) {
            byte[] packet = new byte[20];
            packet[0] = (byte) 0x97;
            packet[1] = 3;
            packet[2] = 1;
            packet[3] = (byte) (id & 0xFF);
            packet[4] = (byte) (id >> 8);
            System.arraycopy(body, off, packet, 5, Math.min(15, body.length - off));
            send(packet);
        }
        send(0x97, 3, 2, id & 0xFF, id >> 8);
    }

    private static void addAll(List<Byte> b, int... values) {
        for (int v : values) {
            b.add((byte) v);
        }
    }
}
