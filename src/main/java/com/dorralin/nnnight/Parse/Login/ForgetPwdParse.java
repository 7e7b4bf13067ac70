/*
 * Builds a signed POST for the route User_reSavePwd with a phone, a code, a new password and a
 * round value, and no user id or token.
 */
package com.dorralin.nnnight.Parse.Login;

import com.dorralin.nnnight.Parse.NetParser_post;
import com.dorralin.nnnight.Utils.Utils;

public class ForgetPwdParse extends NetParser_post {

	public ForgetPwdParse(String phone, String code, String pwd) {
		prams.put("phone", phone);
		prams.put("code", code);
		prams.put("pwd", pwd);
		prams.put("round", Utils.getRound());
		prams.put("route", "User_reSavePwd");
		prams.put("version", "1");
		sign();
		init();
	}
}
