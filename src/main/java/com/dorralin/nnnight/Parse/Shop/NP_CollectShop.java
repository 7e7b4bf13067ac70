/*
 * Builds the POST parameters for route Shop_collectShop from the current user's id and token and
 * the given shop_id, then calls sign() and init().
 */
package com.dorralin.nnnight.Parse.Shop;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.NetParser_post;

/**
 * Tips:收藏店铺
 */

public class NP_CollectShop extends NetParser_post {
    public NP_CollectShop(String shop_id) {
        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("shop_id", shop_id);
        prams.put("route", "Shop_collectShop");
        prams.put("version", "1");
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        sign();
        init();
    }
}
