/*
 * Builds a signed POST for the route Message_confirmSkill that sends the given skill id with the
 * current user's id and token.
 */
package com.dorralin.nnnight.Parse.Login;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.NetParser_post;

/**
 * 确认技能
 */
public class NP_ConfirmSkill extends NetParser_post {

	public NP_ConfirmSkill(String skillId) {
		prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
		prams.put("route", "Message_confirmSkill");
		prams.put("version", "4");
		prams.put("skill_id", skillId);
		prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
		sign();
		init();
	}
}
