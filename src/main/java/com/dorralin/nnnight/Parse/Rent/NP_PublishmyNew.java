/*
 * Builds the request that publishes a new rent order with title, price, address and coordinate for
 * the signed-in user, under route Purse_myPublish, version 4.
 */
package com.dorralin.nnnight.Parse.Rent;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.NetParser_post;

/**
 * 发布租单
 */
public class NP_PublishmyNew extends NetParser_post {
     public NP_PublishmyNew(String title,String price ,String address, String coordinate) {
         prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
         prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
         prams.put("route", "Purse_myPublish");
         prams.put("version", "4");
         prams.put("title", title);
         prams.put("address", address);
         prams.put("price", price);
         prams.put("coordinate", coordinate);
         // sign() runs once, here, on whatever prams holds at that moment, so any new field must
         // be put above it.
         sign();
         init();
    }
}
