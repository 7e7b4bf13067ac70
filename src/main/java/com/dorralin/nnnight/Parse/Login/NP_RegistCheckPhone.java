/*
 * Fills the POST parameters for a phone check on the given route, adds a random round value, then
 * calls sign() and init().
 */
package com.dorralin.nnnight.Parse.Login;

import com.dorralin.nnnight.Parse.NetParser_post;

public class NP_RegistCheckPhone extends NetParser_post {
    int i;
    String round;

    public NP_RegistCheckPhone(String phone,String route){
        // Math.random() is in [0,1), so this yields 10000 to 99999; 0.5 gives 5.5*10000 = 55000.
        i = (int) ((Math.random()*9+1)*10000);
        round = String.valueOf(i);
        prams.put("phone",phone);
        prams.put("round",round);
        prams.put("route",route);
        prams.put("version","1");
        sign();
        init();
    }

}
