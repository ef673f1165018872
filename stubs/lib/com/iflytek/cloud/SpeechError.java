/*
 * Stand-in for iFlytek MSC (com.iflytek.cloud.SpeechError), which Maven Central does not serve.
 * An error code and its description.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {

    private final int errorCode;
    private final String description;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
        this.description = description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getPlainDescription(boolean includeCode) {
        return includeCode ? description + "(错误码:" + errorCode + ")" : description;
    }
}
