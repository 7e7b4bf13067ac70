/*
 * Builds a URL-encoded order string from four fields, runs Alipay's PayTask on a new thread, and
 * sends the result to the handler given at construction. The message arrives on the handler's own
 * looper thread, so the caller updates its UI there.
 */
package com.dorralin.nnnight.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 支付宝支付: hands the order the server prepared to Alipay on a worker thread and posts
 * message 1, with Alipay's result map in obj, to the caller's handler.
 */
public class ZFB_Pay {
    private final Activity activity;
    private final Handler handler;

    public ZFB_Pay(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void payV2(String out_trade_no, String subject, String body, String total_fee) {
        // Encoding each field keeps a & or = in a value from splitting the string; for example, a
        // subject "a&b" is sent as "a%26b".
        final String orderInfo = "out_trade_no=" + encode(out_trade_no) + "&subject=" + encode(subject)
                + "&body=" + encode(body) + "&total_fee=" + encode(total_fee);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until Alipay returns, which is why it runs on a worker thread
                // rather than the main thread.
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }

    private static String encode(String value) {
        try {
            // A null field is sent as empty text.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
