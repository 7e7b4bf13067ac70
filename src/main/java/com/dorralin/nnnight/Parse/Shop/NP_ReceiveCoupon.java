/*
 * Builds POST parameters for route Shop_receiveCoupon from the given coupon_id and the current
 * user's id and token, then calls sign() and init().
 */
package com.dorralin.nnnight.Parse.Shop;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.NetParser_post;

/**
 * Tips:领取优惠券
 */

public class NP_ReceiveCoupon extends NetParser_post {
    public NP_ReceiveCoupon(String coupon_id) {
        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("coupon_id", coupon_id);
        prams.put("route", "Shop_receiveCoupon");
        prams.put("version", "1");
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        sign();
        init();
    }
}
