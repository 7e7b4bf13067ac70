/*
 * Prepares a signed POST for the route User_withdrawl with the user's id and token plus the
 * applicant name, auth number, phone, bank name and bank number given to the constructor.
 */
package com.dorralin.nnnight.Parse.Earn;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.NetParser_post;

public class NP_Submit extends NetParser_post {

	public NP_Submit(String applyName, String authNumber, String phone, String bankName, String bankNumber) {
		prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
		prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
		prams.put("route", "User_withdrawl");
		prams.put("version", "1");
		prams.put("apply_name", applyName);
		prams.put("auth_number", authNumber);
		prams.put("phone", phone);
		prams.put("bank_name", bankName);
		prams.put("bank_number", bankNumber);
		sign();
		init();
	}
}
