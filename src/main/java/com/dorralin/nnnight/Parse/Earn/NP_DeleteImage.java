/*
 * Builds a signed POST for route Message_delPersonalimage that passes the given url under
 * imageurl, with the user's id and token. It is signed before init() runs.
 */
package com.dorralin.nnnight.Parse.Earn;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.NetParser_post;

/**
 *
 * 删除个人图片
 */

public class NP_DeleteImage extends NetParser_post {
    public NP_DeleteImage(String url) {
        super();

        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        prams.put("route", "Message_delPersonalimage");
        prams.put("version", "3");
        prams.put("imageurl", url);

        sign();

        init();
    }
}
