/*
 * Builds a signed multipart POST for route User_editUserImage. The text fields go into prams and
 * the file goes into prams_file under image, then sign() and init() run in that order.
 */
package com.dorralin.nnnight.Parse.Earn;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.NetParser_post_file;

import java.io.File;

/**
 *
 * 修改用户头像
 */

public class NP_EditHead extends NetParser_post_file {
    public NP_EditHead(File file) {
        super();

        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        prams.put("route", "User_editUserImage");
        prams.put("version", "1");
        prams_file.put("image", file);

        sign();

        init();
    }
}
