/*
 * Posts the given file under the key image in prams_file on route Purse_changeImage, version 4,
 * with the current user's id and token; the text entries and the file are both set before sign()
 * and init().
 */
package com.dorralin.nnnight.Parse.Rent;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.NetParser_post_file;

import java.io.File;

public class NP_ChangeRentBG extends NetParser_post_file {

    public NP_ChangeRentBG(File imageFile) {
        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        prams.put("route", "Purse_changeImage");
        prams.put("version", "4");
        prams_file.put("image", imageFile);

        sign();
        init();
    }
}
