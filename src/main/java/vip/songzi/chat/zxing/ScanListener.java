package vip.songzi.chat.zxing;

import android.os.Bundle;

import com.google.zxing.Result;

/**
 * 扫码结果回调（在主线程回调）
 */
public interface ScanListener {
    /**
     * 识别成功
     *
     * @param result 识别出的内容（result.getText()）
     * @param bundle 附带信息：图片路径（"path"）或预览帧的宽高（"width"、"height"）
     */
    void scanResult(Result result, Bundle bundle);

    /**
     * 识别失败（图片里没有二维码、图片读不出等）
     */
    void scanError(Exception e);
}
