/*
 * Runs one download per package guid. startDownload claims the guid in a locked set and hands the
 * work to StoreHttp.execute. download fetches each remote picture into the app's files directory
 * and points the emoji at the local file, then saves the package, refreshes lookups, releases the
 * guid and posts DONE. Every event is posted to MainThread.handler, so listeners run there in the
 * order the work produced them.
 */
package com.ixdetec.bqmmsdk.download;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.data.EmojiDataCenter;
import com.ixdetec.bqmmsdk.download.event.DownloadEvent;
import com.ixdetec.bqmmsdk.download.event.DownloadListener;
import com.ixdetec.bqmmsdk.packages.AppContextHolder;
import com.ixdetec.bqmmsdk.packages.EmojiCache;
import com.valnezo.core.util.MainThread;
import com.valnezo.store.net.StoreHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads a package's pictures to the device, saves the package in the EmojiCache and announces
 * it (local broadcast "notification_package", action "packagechange_action_add") so the keyboard
 * shows it as downloaded. Listeners hear the progress.
 */
public class DownloadManager {

    public static final String ACTION_PACKAGE = "notification_package";

    private static final DownloadManager instance = new DownloadManager();

    /**
     * Copy-on-write lets a listener add or remove listeners while post is iterating, without a
     * ConcurrentModificationException.
     */
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Guids being downloaded; a plain HashSet, so every access holds this object's lock.
     */
    private final Set<String> running = new HashSet<>();

    public static DownloadManager getInstance() {
        return instance;
    }

    public void addListener(DownloadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    public synchronized boolean isDownloading(String guid) {
        return running.contains(guid);
    }

    /**
     * Starts downloading the package's emojis (set on the package beforehand). A package already
     * downloading is not started twice.
     */
    public void startDownload(final EmojiPackage emojiPackage) {
        synchronized (this) {
            // add returns false when the guid is already present, so a second start while one is
            // running does nothing.
            if (!running.add(emojiPackage.getGuid())) {
                return;
            }
        }
        StoreHttp.execute(new Runnable() {
            @Override
            public void run() {
                download(emojiPackage);
            }
        });
    }

    private void download(EmojiPackage emojiPackage) {
        // A package with no emoji list completes at once: nothing is fetched, it is saved with an
        // empty list and DONE reports 0 of 0.
        List<Emoji> emojis = emojiPackage.getEmojis() == null ? new ArrayList<Emoji>() : emojiPackage.getEmojis();
        Context context = AppContextHolder.getInstance().getContext();
        // Without an application context dir stays null: no picture is fetched and the emojis keep
        // their urls, but the package is still saved and marked downloaded.
        File dir = context == null ? null : new File(context.getFilesDir(), "bqmm/" + emojiPackage.getGuid());
        int total = emojis.size();
        try {
            List<Emoji> saved = new ArrayList<>(total);
            for (int i = 0; i < total; i++) {
                Emoji emoji = emojis.get(i);
                // Only values with a scheme such as http are fetched; a value that is already a
                // local path is kept as it is.
                if (dir != null && emoji.getMainImage() != null && emoji.getMainImage().contains("://")) {
                    byte[] bytes = StoreHttp.download(emoji.getMainImage());
                    // mkdirs returns false for a directory that already exists, so isDirectory is
                    // checked first; the directory is made only when the first remote picture
                    // arrives.
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        throw new IOException("cannot create " + dir);
                    }
                    File file = new File(dir, emoji.getGuid() + ".img");
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        out.write(bytes);
                    } finally {
                        out.close();
                    }
                    emoji.setMainImage(file.getAbsolutePath());
                }
                saved.add(emoji);
                // Progress counts emojis handled, including ones not fetched: with 3 emojis the
                // events read 1/3, 2/3, 3/3.
                post(new DownloadEvent(emojiPackage, DownloadEvent.Status.DOWNLOADING, i + 1, total));
            }
            emojiPackage.setEmojis(saved);
            // State is set before savePackage so the cached copy is stored as downloaded and on
            // the keyboard.
            emojiPackage.setTab_type("2");
            emojiPackage.setDownstate("1");
            EmojiCache.getInstance().savePackage(emojiPackage);
            // Marks the code map stale so the new package's codes are found on the next lookup.
            EmojiDataCenter.getInstance().refresh();
            // The guid is released before DONE is posted, so a listener that checks isDownloading
            // while handling DONE already sees false.
            finish(emojiPackage);
            post(new DownloadEvent(emojiPackage, DownloadEvent.Status.DONE, total, total));
            announce(context, emojiPackage);
        } catch (IOException e) {
            finish(emojiPackage);
            post(new DownloadEvent(emojiPackage, DownloadEvent.Status.FAIL, 0, total));
        }
    }

    private synchronized void finish(EmojiPackage emojiPackage) {
        running.remove(emojiPackage.getGuid());
    }

    private void post(final DownloadEvent event) {
        MainThread.handler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners) {
                    listener.onEvent(event);
                }
            }
        });
    }

    private void announce(final Context context, final EmojiPackage emojiPackage) {
        if (context == null) {
            return;
        }
        MainThread.handler.post(new Runnable() {
            @Override
            public void run() {
                // the package leaves its place as a preload and comes back first, downloaded
                Intent removed = new Intent(ACTION_PACKAGE);
                removed.putExtra("notification_package", "1");
                removed.putExtra("packagechange_action", "packagechange_action_remove");
                removed.putExtra("packagechange_content", emojiPackage.getGuid());
                LocalBroadcastManager.getInstance(context).sendBroadcast(removed);
                Intent intent = new Intent(ACTION_PACKAGE);
                intent.putExtra("notification_package", "1");
                intent.putExtra("packagechange_action", "packagechange_action_add");
                intent.putExtra("packagechange_package", emojiPackage);
                intent.putExtra("packagechange_content", emojiPackage.getGuid());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
    }
}
