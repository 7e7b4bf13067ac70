/*
 * Builds a signed upload through NetParser_post_file_UpFace for route User_realNameAuth. It sends
 * the user's id and token as text and the given file under front_image, then runs sign() and
 * init().
 */
package com.dorralin.nnnight.Parse.Earn;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Login.NetParser_post_file_UpFace;

import java.io.File;

/**
 *
 * 进行实名身份验证
 */

public class NP_Identity extends NetParser_post_file_UpFace {
    public NP_Identity(File file) {
        super();

        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        prams.put("route", "User_realNameAuth");
        prams.put("version", "1");
        prams_file.put("front_image", file);

        sign();

        init();
    }
}
