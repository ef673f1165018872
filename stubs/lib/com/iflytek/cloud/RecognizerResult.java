/*
 * Stand-in for iFlytek MSC (com.iflytek.cloud.RecognizerResult), which Maven Central does not
 * serve. One piece of a recognition result, as the JSON text the cloud sends.
 */
package com.iflytek.cloud;

public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
