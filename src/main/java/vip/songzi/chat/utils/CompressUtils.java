/*
 * Compresses videos and images into files and reports the resulting list through
 * OnCompressListener. Both video methods run on a new thread and read each clip's width, height
 * and bitrate with MediaMetadataRetriever. Each clip is then either kept as is, when its bitrate
 * is below a fixed target, or re-encoded by VideoProcessor into the app cache directory at the
 * same size and the target bitrate. Success is reported once with one file per input, in input
 * order; any exception ends the loop and reports an error instead, so these callbacks arrive on
 * the background thread. compressImage runs on the caller's thread.
 */
package vip.songzi.chat.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;

import com.hw.videoprocessor.VideoProcessor;
import com.nanchen.compresshelper.CompressHelper;
import com.yuyh.library.utils.StringUtils;
import com.yuyh.library.utils.log.LogUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CompressUtils {

    /**
     * The video methods call exactly one of these per run.
     */
    public interface OnCompressListener {

        void onCompressSuccess(List<File> images);

        void onCompressError();
    }

    /**
     * A null or empty list fails at once on the caller's thread; otherwise all work moves to a new
     * thread.
     */
    public static void compressVideoWithUri(final Context mContext, final List<Uri> uriList, final OnCompressListener mListener) {
        if (uriList == null || uriList.isEmpty()) {
            mListener.onCompressError();
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<File> mList = new ArrayList<>();

                    for (Uri videoUri : uriList) {
                        // Each output goes in the cache directory, named by the current time in
                        // milliseconds plus .mp4.
                        String desPath = mContext.getCacheDir().getAbsoluteFile() + "/" + Calendar.getInstance().getTimeInMillis() + ".mp4";
                        long oldVideoSize = new File(FileUtil.getFileAbsolutePath(mContext, videoUri)).length();
                        Log.e("www", ":视频压缩前大小:" + bytes2kb("" + oldVideoSize));

                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        mediaMetadataRetriever.setDataSource(mContext, videoUri);
                        // Integer.parseInt throws when a key is missing, which ends the whole
                        // batch through the catch below with onCompressError.
                        int oldWidth = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                        int oldHeight = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                        int oldBitrate = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
                        // A missing or unreadable capture frame rate gives 0, and the processor
                        // is then not given a frame rate.
                        int frameRate = parseFrameRate(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE));

                        // Target is 4.5 Mbit/s; for example, a clip at 3,000,000 bit/s is added as
                        // its source file and not re-encoded.
                        int newBitrate = 4500000;

                        if (oldBitrate < newBitrate) {
                            LogUtils.e("www:视频比特率小于压缩预定比特率，不执行压缩");
                            mList.add(new File(FileUtil.getFileAbsolutePath(mContext, videoUri)));
                            continue;
                        }

                        Log.e("www", "视频旧比特率:" + oldBitrate + "\n"
                                + "视频压缩比特率:" + newBitrate + "\n"
                                + "视频宽度:" + oldWidth + "\n"
                                + "视频高度:" + oldHeight);
                        // Width and height are kept, so only the bitrate changes, along with the
                        // frame rate when one is known.
                        VideoProcessor.Processor processor = VideoProcessor.processor(mContext);
                        processor.input(FileUtil.getFileAbsolutePath(mContext, videoUri))
                                .output(desPath)
                                .outWidth(oldWidth)
                                .outHeight(oldHeight)
                                .bitrate(newBitrate);
                        if (frameRate > 0) {
                            processor.frameRate(frameRate);
                        }
                        processor.process();

                        LogUtils.e("www:视频压缩后大小:" + bytes2kb("" + new File(desPath).length()));
                        mList.add(new File(desPath));
                    }

                    // 成功回调
                    mListener.onCompressSuccess(mList);

                } catch (Exception e) {
                    e.printStackTrace();
                    // 失败回调
                    mListener.onCompressError();
                }

            }
        }).start();
    }

    /**
     * Works like compressVideoWithUri but takes Files and uses a 9 Mbit/s target; a 12,000,000
     * bit/s clip is re-encoded at 9,000,000, while an 8,000,000 bit/s clip is returned as the
     * given File.
     */
    public static void compressVideoWithFile(final Context mContext, final List<File> oldFileList, final OnCompressListener mListener) {
        if (oldFileList == null || oldFileList.isEmpty()) {
            mListener.onCompressError();
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<File> mList = new ArrayList<>();

                    for (File file : oldFileList) {
                        String desPath = mContext.getCacheDir().getAbsoluteFile() + "/" + Calendar.getInstance().getTimeInMillis() + ".mp4";
                        long olds = file.length();
                        Log.e("www", ":视频压缩前大小:" + bytes2kb("" + olds));

                        int outWidth = 0;
                        int outHeight = 0;

                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        mediaMetadataRetriever.setDataSource(mContext, Uri.fromFile(file));
                        int width = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                        int height = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                        int oldBitrate = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
                        String captureFrameRate = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE);
                        // A missing capture frame rate falls back to the string "60", and "29.97"
                        // rounds to 30; text that is not a number throws and fails the batch.
                        int newFrameRate = Math.round(Float.parseFloat(!StringUtils.isEmpty(captureFrameRate) ? captureFrameRate : "60"));

                        outWidth = width;
                        outHeight = height;
                        int newBitrate = 9000000;

                        Log.e("www", "视频旧比特率:" + oldBitrate + "\n" +
                                "视频压缩比特率:\n" +
                                "视频旧帧率:" + oldBitrate + "\n" +
                                "视频输出帧率:" + newFrameRate + "9000000" + "\n" +
                                "视频宽度:" + outWidth + "\n" +
                                "视频高度:" + outHeight);

                        if (oldBitrate < newBitrate) {
                            LogUtils.e("www:视频比特率小于压缩预定比特率，不执行压缩");
                            mList.add(file);
                            continue;
                        }

                        VideoProcessor.Processor processor = VideoProcessor.processor(mContext);
                        processor.input(file.getAbsolutePath())
                                .output(desPath)
                                .outWidth(width)
                                .outHeight(height)
                                .bitrate(newBitrate)
                                .process();

                        LogUtils.e("www:视频压缩后大小:" + bytes2kb("" + new File(desPath).length()));
                        mList.add(new File(desPath));
                    }

                    // 成功回调
                    mListener.onCompressSuccess(mList);

                } catch (Exception e) {
                    e.printStackTrace();
                    // 失败回调
                    mListener.onCompressError();
                }

            }
        }).start();
    }

    /**
     * Runs on the caller's thread using CompressHelper's default settings and ends in
     * onCompressSuccess; any exception goes to the caller instead of onCompressError, and a null
     * list throws.
     */
    public static void compressImage(Context context, List<File> imageList, OnCompressListener onCompressListener) {
        List<File> mList = new ArrayList<>();
        for (File image : imageList) {
            LogUtils.e("www图片压缩前大小：" + bytes2kb(String.valueOf(image.length())));
            // Option one: use the default config to compress.
            File newFile = CompressHelper.getDefault(context).compressToFile(image);
            mList.add(newFile);
            LogUtils.e("www图片压缩后大小：" + bytes2kb(String.valueOf(newFile.length())));
        }
        onCompressListener.onCompressSuccess(mList);
    }

    /**
     * Rounds a possibly fractional rate, so "29.97" gives 30 and "23.5" gives 24; empty or
     * non-numeric text gives 0.
     */
    private static int parseFrameRate(String value) {
        if (StringUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Math.round(Float.parseFloat(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 字节数转合适内存大小
     * <p>MB保留2位小数，KB取整</p>
     *
     * @param byteNum 字节数
     * @return 合适内存大小
     */
    public static String bytes2kb(String byteNum) {
        // Divides by 1,048,576, rounding up to two decimals, and uses MB when the result exceeds
        // 1; otherwise it rounds KB to a whole number. For example, 3,000,000 gives "2.87MB",
        // 500,000 gives 488.29 KB and then "488KB", and exactly 1,048,576 gives 1.00 MB, which is
        // not above 1, so "1024KB". Text that is not a number throws NumberFormatException.
        BigDecimal filesize = new BigDecimal(byteNum);
        BigDecimal megabyte = new BigDecimal(1024 * 1024);
        float returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP).floatValue();
        if (returnValue > 1) {
            return (returnValue + "MB");
        }
        BigDecimal kilobyte = new BigDecimal(1024);
        returnValue = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP).floatValue();
        return Math.round(returnValue) + "KB";
    }

}
