/*
 * Builds a signed POST for route User_editUser that sends the new nickname under the key nick,
 * together with the current user's id and token; sign() comes before init().
 */
package com.dorralin.nnnight.Parse.Earn;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.NetParser_post;

/**
 *
 * 修改用户名称
 */

public class NP_ChangeName extends NetParser_post {
    public NP_ChangeName(String nickname) {
        super();

        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        prams.put("route", "User_editUser");
        prams.put("nick", nickname);
        prams.put("version", "1");

        sign();

        init();
    }
}
