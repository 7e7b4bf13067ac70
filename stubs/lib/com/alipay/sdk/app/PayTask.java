// Stand-in for Alipay's PayTask (billing service): every payment answers unpaid (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String STATUS = "6001";
    private static final String MEMO = "支付宝替身(stand-in)：此处无支付服务，订单未支付";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS);
        result.put("result", "");
        result.put("memo", MEMO);
        return result;
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={" + STATUS + "};memo={" + MEMO + "};result={}";
    }
}
