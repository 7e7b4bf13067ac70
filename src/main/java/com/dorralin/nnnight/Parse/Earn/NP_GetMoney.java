/*
 * Builds a signed POST for route Purse_applySettle that sends the requested amount under
 * apply_settle, together with the user's id and token.
 */
package com.dorralin.nnnight.Parse.Earn;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.NetParser_post;

/**
 *
 * 申请提现
 */

public class NP_GetMoney extends NetParser_post {
    public NP_GetMoney(String money) {
        super();

        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        prams.put("route", "Purse_applySettle");
        prams.put("version", "4");
        prams.put("apply_settle", money);

        sign();

        init();
    }
}
