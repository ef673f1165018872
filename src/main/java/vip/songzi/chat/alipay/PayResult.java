/*
 * Copies the three known keys out of the raw result map in its constructor and exposes them
 * read-only. Unknown keys are ignored, and a null map leaves all three fields null.
 */
package vip.songzi.chat.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝同步返回的支付结果（PayTask.payV2 返回的 Map）：resultStatus（9000 为成功）、result、memo
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // A key missing from the map leaves its field null, and keys other than these three have
        // no effect.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    @Override
    public String toString() {
        // Joins the fields in the order resultStatus, memo, result, and prints null for any that
        // were absent.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    /**
     * @return the resultStatus
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * @return the memo
     */
    public String getMemo() {
        return memo;
    }

    /**
     * @return the result
     */
    public String getResult() {
        return result;
    }
}
