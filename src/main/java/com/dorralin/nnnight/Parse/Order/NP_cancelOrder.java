/*
 * Fills the POST parameters that cancel one order, with type fixed to "1" and the user id and
 * token from PersonManager, then calls sign() and init().
 */
package com.dorralin.nnnight.Parse.Order;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.NetParser_post;

public class NP_cancelOrder extends NetParser_post {
    public NP_cancelOrder(String oid) {
        prams.put("id",PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("oid",oid);
        prams.put("route","Order_cancelOrder");
        prams.put("version","1");
        prams.put("type","1");
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        sign();
        init();
    }
}
