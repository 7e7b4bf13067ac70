/*
 * Posts route Message_delMachine, version 3, with the caller's del_id and status and the current
 * user's id and token; every entry, token included, is put before sign() and init() are called.
 */
package com.dorralin.nnnight.Parse.Rent;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.NetParser_post;

public class NP_Delete extends NetParser_post {

    public NP_Delete(String del_id, String status) {

        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("route", "Message_delMachine");
        prams.put("version", "3");
        prams.put("status", status);
        prams.put("del_id", del_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        sign();
        init();
    }
}
