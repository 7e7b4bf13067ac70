/*
 * Builds a signed POST for route Homepage_publishOrder that passes the given amount under
 * withdraw_sum, with the user's id and token, then runs init().
 */
package com.dorralin.nnnight.Parse.Earn;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.NetParser_post;

/**
 *
 * 提现服务请求
 */

public class NP_GetRentMoney extends NetParser_post {
    public NP_GetRentMoney(String money) {
        super();

        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        prams.put("route", "Homepage_publishOrder");
        prams.put("version", "3");
        prams.put("withdraw_sum", money);

        sign();

        init();
    }
}
