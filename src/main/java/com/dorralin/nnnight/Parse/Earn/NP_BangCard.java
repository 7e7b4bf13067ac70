/*
 * Builds a signed POST for route User_bindBank with the current user's id and token plus the bank
 * name, number and holder name from the caller. sign() runs once every parameter is in prams, and
 * init() runs last.
 */
package com.dorralin.nnnight.Parse.Earn;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.NetParser_post;

/**
 *
 * 绑定银行卡
 */

public class NP_BangCard extends NetParser_post {
    public NP_BangCard(String bankName, String bankNumber, String bankUserName) {
        super();

        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        prams.put("bank_name", bankName);
        prams.put("bank_number", bankNumber);
        prams.put("bank_user_name", bankUserName);
        prams.put("route", "User_bindBank");
        prams.put("version", "1");

        sign();

        init();
    }
}
