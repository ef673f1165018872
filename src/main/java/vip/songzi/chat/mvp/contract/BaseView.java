/*
 * Contract each view offers for errors and for showing or hiding loading.
 */
package vip.songzi.chat.mvp.contract;

public interface BaseView {
    void showError(String msg);  //展示错误的信息

    void showLoading(String msg); //展示加载中

    void hideLoading(); //隐藏加载中
}
