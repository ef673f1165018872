/*
 * Stand-in for iFlytek MSC (com.iflytek.cloud.InitListener), which Maven Central does not serve.
 * Told the recogniser's start-up code (0: ready).
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
