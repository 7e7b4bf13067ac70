/*
 * Builds a signed POST for route User_getCityInfo. It sends the amount under withdraw_sum, fixed
 * type 1 and status 2, and the user's id and token.
 */
package com.dorralin.nnnight.Parse.Earn;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.NetParser_post;

/**
 *
 * 获取提现信息
 */

public class NP_GetCityInfo extends NetParser_post {
    public NP_GetCityInfo(String money) {
        super();

        prams.put("type", "1");
        prams.put("status", "2");
        // The amount is passed through exactly as given, with no parsing or check.
        prams.put("withdraw_sum", money);
        prams.put("route", "User_getCityInfo");
        prams.put("version", "1");
        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);

        sign();

        init();
    }
}
