package vip.songzi.chat.sim.listeners;

import android.view.View;

/**
 * 大图浏览页（PhotoViewActivity）的图片长按回调
 */
public interface PhotoViewListener {
    /**
     * 长按了第 pos 张图片
     */
    void longClick(View view, int pos);
}
