/*
 * Publishes a post with title, price and service time for the signed-in user under route
 * Message_Publishmy, version 3, putting every field into prams before sign() and init() run.
 */
package com.dorralin.nnnight.Parse.Rent;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.NetParser_post;

public class NP_Publishmy extends NetParser_post {
     public NP_Publishmy(String title,String price,String serviceTime) {
        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("route", "Message_Publishmy");
        prams.put("version", "3");
        prams.put("title", title);
        prams.put("service_time", serviceTime);
        prams.put("price", price);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        sign();
        init();
    }
}
