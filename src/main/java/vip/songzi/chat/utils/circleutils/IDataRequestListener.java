/*
 * Callback that receives the result of a data request as an untyped Object.
 */
package vip.songzi.chat.utils.circleutils;

/**
 * 数据请求的回调
 */
public interface IDataRequestListener {

    void loadSuccess(Object object);
}
