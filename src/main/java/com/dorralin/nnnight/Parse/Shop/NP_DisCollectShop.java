/*
 * Has the same layout as the collect request but uses route Shop_cancelCollectShop: the current
 * user's id and token plus shop_id, followed by sign() and init().
 */
package com.dorralin.nnnight.Parse.Shop;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.NetParser_post;

/**
 * Tips:取消收藏店铺
 */

public class NP_DisCollectShop extends NetParser_post {
    public NP_DisCollectShop(String shop_id) {
        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("shop_id", shop_id);
        prams.put("route", "Shop_cancelCollectShop");
        prams.put("version", "1");
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        sign();
        init();
    }
}
