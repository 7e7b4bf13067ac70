/*
 * Fills the POST parameters for a refund request on one order, using the user id and token
 * PersonManager holds at construction, then calls sign() and init(). The class defines no sender
 * of its own.
 */
package com.dorralin.nnnight.Parse.Order;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.NetParser_post;

public class NP_ApplyForRefund extends NetParser_post {

    public NP_ApplyForRefund(String oid){
        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("oid", oid);
        prams.put("route", "Order_applyForRefund");
        prams.put("version", "1");
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        sign();
        init();
    }
}
