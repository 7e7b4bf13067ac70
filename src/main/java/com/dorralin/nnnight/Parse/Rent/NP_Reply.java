/*
 * Publishes a reply under route Message_PublishReply, taking the message id, reply target and
 * token from the signed-in user's stored info.
 */
package com.dorralin.nnnight.Parse.Rent;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.NetParser_post;

public class NP_Reply extends NetParser_post {

    public NP_Reply(String status,String replyContent) {
        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("route", "Message_PublishReply");
        prams.put("version", "3");
        prams.put("status", status);
        // Example: status "2" sends machine_nick, machine_id and rid taken from user_leavename,
        // user_leaveid and user_commentid. Status "1" sends rid "0" with no machine fields. A null
        // status throws here.
        if(status.equals("2")) {//status 为 "2" 时带上被回复者及评论信息
            prams.put("machine_nick", PersonManager.getInstance().getPersonInfo().user_leavename);
            prams.put("machine_id", PersonManager.getInstance().getPersonInfo().user_leaveid);
            prams.put("rid", PersonManager.getInstance().getPersonInfo().user_commentid);
        }else{
            prams.put("rid", "0");
        }
        prams.put("mid", PersonManager.getInstance().getPersonInfo().user_ingid);
        prams.put("reply_content", replyContent);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        sign();
        init();
    }

}
