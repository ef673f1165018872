/*
 * Turns any failure from an RxJava request into one ApiException with a code and a display text,
 * then hands it to the subclass through onResultError. Subclasses supply onNext and onResultError.
 * onError unwraps the throwable, picks a category by its type and never rethrows, and onCompleted
 * does nothing.
 */
package com.yuyh.library.nets.callbacks;

import com.google.gson.JsonParseException;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.nets.exceptions.ResultException;

import org.json.JSONException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * 接口回调：onNext 收到数据；所有错误统一转成 ApiException 交给 onResultError
 * <p>
 * - 服务器返回的错误 code（ResultException）：code 为服务器 code，displayMessage 为服务器返回的原始内容；
 * - HTTP 状态码错误：HTTP_ERROR，"网络错误"；
 * - 连接失败、超时、找不到主机等：NETWORK_ERROR，"网络连接失败，请检查网络"；
 * - 解析错误：PARSE_ERROR，"解析错误"；
 * - 其它：UNKNOWN，"未知错误"。
 */
public abstract class AbsAPICallback<T> extends Subscriber<T> {

    protected AbsAPICallback() {
    }

    @Override
    public void onError(Throwable e) {
        // 取最里层的原因（RxJava 可能把异常包起来）
        Throwable throwable = e;
        // Walks down getCause to the root, but stops early at a ResultException or HttpException
        // so their own fields are kept; for example, a RuntimeException wrapping a
        // SocketTimeoutException ends at the timeout and maps to NETWORK_ERROR.
        while (throwable.getCause() != null && !(throwable instanceof ResultException)
                && !(throwable instanceof HttpException)) {
            throwable = throwable.getCause();
        }
        ApiException ex;
        if (throwable instanceof ResultException) {
            ResultException resultException = (ResultException) throwable;
            ex = new ApiException(resultException, resultException.getErrCode());
            ex.setDisplayMessage(resultException.getMessage());
        } else if (throwable instanceof HttpException) {
            ex = new ApiException(throwable, ApiException.HTTP_ERROR);
            ex.setDisplayMessage("网络错误");
        } else if (throwable instanceof ConnectException || throwable instanceof SocketTimeoutException
                || throwable instanceof UnknownHostException) {
            ex = new ApiException(throwable, ApiException.NETWORK_ERROR);
            ex.setDisplayMessage("网络连接失败，请检查网络");
        } else if (throwable instanceof JsonParseException || throwable instanceof JSONException
                || throwable instanceof ParseException) {
            ex = new ApiException(throwable, ApiException.PARSE_ERROR);
            ex.setDisplayMessage("解析错误");
        } else if (throwable instanceof IOException) {
            // Only IOExceptions other than the three connection types above reach here; they share
            // the same code and text, and the branch order matters because those three types are
            // IOException subclasses too.
            ex = new ApiException(throwable, ApiException.NETWORK_ERROR);
            ex.setDisplayMessage("网络连接失败，请检查网络");
        } else {
            ex = new ApiException(throwable, ApiException.UNKNOWN);
            ex.setDisplayMessage("未知错误");
        }
        onResultError(ex);
    }

    /**
     * 错误回调（在 observeOn 指定的线程上）
     */
    protected abstract void onResultError(ApiException ex);

    /**
     * Empty, so subclasses that only care about data and errors need not override it.
     */
    @Override
    public void onCompleted() {
    }
}
