package com.dorralin.nnnight.pay;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Starts a WeChat payment: hands the server's prepay order to the WeChat app. Its result does not
 * come back to the caller; without the WeChat app nothing is paid.
 */
public class WX_Pay {
    private Activity activity;

    public WX_Pay(Activity activity) {
        this.activity = activity;
    }

    public void pay(String appid, String partnerid, String prepayid) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appid);
        api.registerApp(appid);
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.packageValue = "Sign=WXPay";
        api.sendReq(req);
    }
}
