/*
 * Builds a signed multipart request for route Message_PublishMachine. The user's id, token and
 * show id and the given content go into prams, and sign() runs once these text fields are in
 * place. An optional image is then added to prams_file, and init() runs last.
 */
package com.dorralin.nnnight.Parse.Data.Rent;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.NetParser_post_file;

import java.io.File;

/**
 *
 * 设备 发布
 */

public class NP_PublishMessage extends NetParser_post_file {
    public NP_PublishMessage(File file, String content) {
        super();

        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        prams.put("route", "Message_PublishMachine");
        prams.put("version", "3");
        prams.put("machine_user_id", PersonManager.getInstance().getPersonInfo().getUser_showid());
        prams.put("content", content);

        sign();

        // A null file leaves prams_file empty, so only the text fields are sent.
        if (file != null) {
            prams_file.put("image", file);
        }

        init();
    }
}
