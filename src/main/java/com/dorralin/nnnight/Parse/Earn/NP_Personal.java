/*
 * Builds a signed multipart POST for route Message_Personal. It copies the profile fields held in
 * PersonManager's personData into prams and attaches the given files as numbered image parts. The
 * profile must be filled in before construction, because each field is read once here.
 */
package com.dorralin.nnnight.Parse.Earn;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.NetParser_post_file;

import java.io.File;
import java.util.ArrayList;

/**
 *
 * 提交个人资料和个人图片
 */

public class NP_Personal extends NetParser_post_file {
    public NP_Personal(ArrayList<File> files) {
        super();

        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        prams.put("route", "Message_Personal");
        prams.put("version", "3");
        // Every profile field is read from personData.data, so personData and its data must be set
        // before this constructor runs.
        prams.put("sex", PersonManager.getInstance().personData.data.sex);
        prams.put("occupation", PersonManager.getInstance().personData.data.occupation);
        prams.put("age", PersonManager.getInstance().personData.data.age);
        prams.put("constellatory", PersonManager.getInstance().personData.data.constellatory);
        prams.put("height", PersonManager.getInstance().personData.data.height);
        prams.put("company", PersonManager.getInstance().personData.data.company);
        prams.put("obode", PersonManager.getInstance().personData.data.obode);
        prams.put("free", PersonManager.getInstance().personData.data.free);
        prams.put("jianjie", PersonManager.getInstance().personData.data.jianjie);

        sign();

        // The files are added to prams_file only after sign() and init() have run.
        init();

        // Each file is keyed by its list position, so three files become image[0], image[1] and
        // image[2]. An empty list adds no image parts, and the list must not be null.
        for (int i = 0; i < files.size(); i++) {
            prams_file.put("image[" + i + "]", files.get(i));
        }
    }
}
