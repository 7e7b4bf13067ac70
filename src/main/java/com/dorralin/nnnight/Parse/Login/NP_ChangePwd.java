/*
 * Builds a signed POST for the route User_pwdReset with the current user's id and token, a reset
 * code and the new password. Person info is read without a check, so it must exist before
 * construction.
 */
package com.dorralin.nnnight.Parse.Login;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.NetParser_post;

public class NP_ChangePwd extends NetParser_post {

	public NP_ChangePwd(String resetCode, String newPwd) {
		prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
		prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
		prams.put("reset_code", resetCode);
		prams.put("route", "User_pwdReset");
		prams.put("version", "1");
		prams.put("new_pwd", newPwd);
		sign();
		init();
	}
}
