/*
 * Fills the POST parameters that rate one order, taking score and item_json as the caller's
 * strings and the user id and token from PersonManager. It then calls sign() and init(); the class
 * defines no sender of its own.
 */
package com.dorralin.nnnight.Parse.Order;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.NetParser_post;

public class NP_SetOrderScore extends NetParser_post {

    public NP_SetOrderScore(String oid,String score,String item_json){
        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("oid", oid);
        prams.put("route", "Order_setOrderScore");
        prams.put("version", "1");
        prams.put("score", score);
        prams.put("item_json", item_json);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        sign();
        init();
    }
}
