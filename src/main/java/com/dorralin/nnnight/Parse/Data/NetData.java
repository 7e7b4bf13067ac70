/*
 * Base model for server replies: Gson fills state, message and tip, and checkState turns the state
 * code into a success flag.
 */
package com.dorralin.nnnight.Parse.Data;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.UI.App;

public class NetData {
	public String state = "";
	public String message = "";
	public String tip = "";

	// Returns whether the response state counts as success; some states also toast or force a re-login.
	public boolean checkState() {
		// Codes 200, 201, 202, 203 and 210 return true; 111, 101, 121 and any other value,
		// including the default empty string, return false.
		if (state.equals("200"))
			return true;
		else if (state.equals("201"))
			return true;
		else if (state.equals("210"))
			return true;
		else if (state.equals("111")) {
			App.getInstance().tos(message);
			return false;
		}
		else if (state.equals("101"))
			return false;
		else if (state.equals("121")) {
			App.getInstance().tos("该账户已在其他设备登录,请重新登录");
			PersonManager.getInstance().exitLogin();
			PersonManager.getInstance().checkIsLogin();
			return false;
		} else if (state.equals("203"))
			return true;
		else if (state.equals("202")) {
			return true;
		}
		return false;
	}
}
