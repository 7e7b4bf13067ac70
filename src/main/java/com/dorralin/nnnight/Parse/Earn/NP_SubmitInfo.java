/*
 * Prepares a signed file-upload request for the route User_saveRealName. It sends the identity
 * fields already stored on the current person's info together with one image file.
 */
package com.dorralin.nnnight.Parse.Earn;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.NetParser_post_file;

import java.io.File;

/**
 * 提交用户的信息
 */
public class NP_SubmitInfo extends NetParser_post_file {

	public NP_SubmitInfo(File file) {
		prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
		prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
		prams.put("route", "User_saveRealName");
		prams.put("version", "1");
		// Reads identityInfo.data.face, so identity data must be loaded into the person's info
		// before this constructor runs.
		prams.put("name", PersonManager.getInstance().getPersonInfo().identityInfo.data.face.name);
		prams.put("address", PersonManager.getInstance().getPersonInfo().identityInfo.data.face.address);
		prams.put("num", PersonManager.getInstance().getPersonInfo().identityInfo.data.face.num);
		prams.put("sex", PersonManager.getInstance().getPersonInfo().identityInfo.data.face.sex);
		prams.put("birth", PersonManager.getInstance().getPersonInfo().identityInfo.data.face.birth);
		prams.put("nationality", PersonManager.getInstance().getPersonInfo().identityInfo.data.face.nationality);
		// The file goes into prams_file rather than prams, under the key front_image.
		prams_file.put("front_image", file);
		sign();
		init();
	}
}
