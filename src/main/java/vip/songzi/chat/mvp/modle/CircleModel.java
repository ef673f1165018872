/*
 * All four operations lead into requestServer, which makes no network call and reports success
 * with a null result. A null listener turns every call into a no-op.
 */
package vip.songzi.chat.mvp.modle;

import vip.songzi.chat.utils.circleutils.IDataRequestListener;

/**
 * 朋友圈的数据操作（点赞、取消点赞、评论、删除评论）。
 * 向服务器的请求由界面发出，成功后才经 presenter 走到这里；这里只把结果交回给 listener（当前线程，立即回调）。
 */
public class CircleModel {

    public CircleModel() {
    }

    public void addFavort(final IDataRequestListener listener) {
        requestServer(listener);
    }

    public void deleteFavort(final IDataRequestListener listener) {
        requestServer(listener);
    }

    public void addComment(final IDataRequestListener listener) {
        requestServer(listener);
    }

    public void deleteComment(String commentId, final IDataRequestListener listener) {
        requestServer(listener);
    }

    private void requestServer(final IDataRequestListener listener) {
        if (listener != null) {
            // The result is always null, so loadSuccess handlers must not read it.
            listener.loadSuccess(null);
        }
    }
}
