package com.inuker.bluetooth.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.inuker.bluetooth.library.standin.WatchDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for BluetoothKit's BluetoothClient (com.inuker.bluetooth.library). There is no radio
 * here: the only device in range is the stand-in watch ({@link WatchDevice}). A scan finds it,
 * connect opens a link to it, write hands it the command bytes and every packet it answers comes
 * back through the notify callbacks. Like the library, every callback runs on the main thread.
 */
public class BluetoothClient {

    private static Handler sMain;

    /** Phone Bluetooth switch, shared by every client (one adapter per phone). */
    private static boolean sBluetoothOpened = true;
    private static final List<BluetoothStateListener> sStateListeners = new CopyOnWriteArrayList<>();

    private final Map<String, List<BleConnectStatusListener>> statusListeners = new HashMap<>();
    private final Map<String, List<BleNotifyResponse>> notifyResponses = new HashMap<>();
    private final List<String> connected = new ArrayList<>();
    private boolean searching = false;
    private Runnable searchEnd;

    public BluetoothClient(Context context) {
    }

    // ------------------------------------------------------------------ phone Bluetooth

    public boolean isBluetoothOpened() {
        return sBluetoothOpened;
    }

    public void registerBluetoothStateListener(BluetoothStateListener listener) {
        if (listener != null && !sStateListeners.contains(listener)) {
            sStateListeners.add(listener);
        }
    }

    public void unregisterBluetoothStateListener(BluetoothStateListener listener) {
        sStateListeners.remove(listener);
    }

    /**
     * Switches the phone's Bluetooth (a test's own call): switching it off drops the link to the
     * watch and tells the state listeners.
     */
    public static void setBluetoothOpened(final boolean opened) {
        sBluetoothOpened = opened;
        if (!opened) {
            WatchDevice.get().dropLink();
        }
        for (final BluetoothStateListener l : sStateListeners) {
            post(new Runnable() {
                @Override
                public void run() {
                    l.onBluetoothStateChanged(opened);
                }
            });
        }
    }

    // ------------------------------------------------------------------ scan

    /**
     * Scans for durationMillis: the stand-in watch is reported once if it advertises.
     */
    public void search(int durationMillis, final SearchResponse response) {
        stopSearch();
        searching = true;
        post(new Runnable() {
            @Override
            public void run() {
                response.onSearchStarted();
            }
        });
        if (!sBluetoothOpened) {
            searching = false;
            post(new Runnable() {
                @Override
                public void run() {
                    response.onSearchCanceled();
                }
            });
            return;
        }
        final WatchDevice device = WatchDevice.get();
        if (device.isAdvertising()) {
            final SearchResult result = new SearchResult(device.getName(), device.getMac(), -58);
            post(new Runnable() {
                @Override
                public void run() {
                    if (searching) {
                        response.onDeviceFounded(result);
                    }
                }
            });
        }
        searchEnd = new Runnable() {
            @Override
            public void run() {
                if (searching) {
                    searching = false;
                    searchEnd = null;
                    response.onSearchStopped();
                }
            }
        };
        main().postDelayed(searchEnd, durationMillis);
    }

    public void stopSearch() {
        searching = false;
        if (searchEnd != null) {
            main().removeCallbacks(searchEnd);
            searchEnd = null;
        }
    }

    // ------------------------------------------------------------------ link

    public void connect(final String mac, final BleConnectResponse response) {
        final WatchDevice device = WatchDevice.get();
        final boolean ok = sBluetoothOpened && device.getMac().equalsIgnoreCase(mac) && device.isAdvertising();
        if (ok && !connected.contains(mac)) {
            connected.add(mac);
            device.openLink(new WatchDevice.Link() {
                @Override
                public void send(byte[] packet) {
                    deliver(mac, packet);
                }

                @Override
                public void dropped() {
                    lost(mac);
                }
            });
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    statusChanged(mac, Constants.STATUS_CONNECTED);
                }
                response.onResponse(ok ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED);
            }
        });
    }

    public void disconnect(String mac) {
        if (connected.contains(mac)) {
            WatchDevice.get().dropLink();
        }
    }

    public int getConnectStatus(String mac) {
        return connected.contains(mac) ? Constants.STATUS_CONNECTED : Constants.STATUS_DISCONNECTED;
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> list = statusListeners.get(mac);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            statusListeners.put(mac, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> list = statusListeners.get(mac);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void notify(String mac, UUID service, UUID character, final BleNotifyResponse response) {
        final boolean ok = connected.contains(mac);
        if (ok) {
            List<BleNotifyResponse> list = notifyResponses.get(mac);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                notifyResponses.put(mac, list);
            }
            list.add(response);
        }
        post(new Runnable() {
            @Override
            public void run() {
                response.onResponse(ok ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED);
            }
        });
    }

    /**
     * Writes one command to the device. The write answers first; the device's reply packets
     * follow through notify.
     */
    public void write(String mac, UUID service, UUID character, final byte[] value, final BleWriteResponse response) {
        final boolean ok = connected.contains(mac) && value != null;
        post(new Runnable() {
            @Override
            public void run() {
                if (response != null) {
                    response.onResponse(ok ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED);
                }
            }
        });
        if (ok) {
            final byte[] copy = value.clone();
            post(new Runnable() {
                @Override
                public void run() {
                    WatchDevice.get().receive(copy);
                }
            });
        }
    }

    // ------------------------------------------------------------------ internals

    private void deliver(String mac, final byte[] packet) {
        final List<BleNotifyResponse> list = notifyResponses.get(mac);
        if (list == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (BleNotifyResponse r : list) {
                    r.onNotify(null, null, packet);
                }
            }
        });
    }

    private void lost(final String mac) {
        connected.remove(mac);
        notifyResponses.remove(mac);
        post(new Runnable() {
            @Override
            public void run() {
                statusChanged(mac, Constants.STATUS_DISCONNECTED);
            }
        });
    }

    private void statusChanged(String mac, int status) {
        List<BleConnectStatusListener> list = statusListeners.get(mac);
        if (list == null) {
            return;
        }
        for (BleConnectStatusListener l : list) {
            l.onConnectStatusChanged(mac, status);
        }
    }

    private static void post(Runnable r) {
        main().post(r);
    }

    static synchronized Handler main() {
        if (sMain == null || sMain.getLooper() != Looper.getMainLooper()) {
            sMain = new Handler(Looper.getMainLooper());
        }
        return sMain;
    }
}
