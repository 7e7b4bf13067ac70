package com.dorralin.nnnight.pay.ZFB;

import java.util.Map;

/**
 * The result of an Alipay payment, read from the result map: resultStatus ("9000" is paid) and
 * result.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
