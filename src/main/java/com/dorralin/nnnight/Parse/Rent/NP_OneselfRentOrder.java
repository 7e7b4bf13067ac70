/*
 * Posts a new lease on route Purse_ordinaryLease, version 4, mixing caller values with shared
 * RentOrderManager state for address, meeting time and coordinate, and attaches the given image
 * files after sign() and init() have run.
 */
package com.dorralin.nnnight.Parse.Rent;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Manager.RentOrderManager;
import com.dorralin.nnnight.Parse.NetParser_post_file;

import java.io.File;
import java.util.ArrayList;

public class NP_OneselfRentOrder extends NetParser_post_file {

    public NP_OneselfRentOrder(ArrayList<File> files, String content, String duration,
                               String description, String price, String location,
                               String haveCoordinate, String lable, boolean isOTO) {
        prams.put("id", PersonManager.getInstance().getPersonInfo().user_id);
        prams.put("token", PersonManager.getInstance().getPersonInfo().user_token);
        prams.put("route", "Purse_ordinaryLease");
        prams.put("version", "4");

        prams.put("content", content);
        prams.put("duration", duration);
        prams.put("description", description);
        prams.put("price", price);
        // The caller's location and rentinfo.adress are joined with one space, so "A" and "B" give
        // "A B".
        prams.put("address", location + " " + RentOrderManager.getInstance().rentinfo.adress);
        prams.put("meeting", RentOrderManager.getInstance().rentinfo.strat_time);
        prams.put("lable", lable);
        // isOTO is the 线下邀约 choice; "1" is 线上邀约.
        prams.put("meet_status", isOTO ? "2" : "1");
        // When rentinfo.latitude is "" or "0", the caller's haveCoordinate is sent; otherwise
        // RentOrderManager's own latitude field is sent. A null rentinfo.latitude throws
        // NullPointerException here.
        if (RentOrderManager.getInstance().rentinfo.latitude.equals("") ||
                RentOrderManager.getInstance().rentinfo.latitude.equals("0")) {

            prams.put("coordinate", haveCoordinate);
        } else {

            prams.put("coordinate", RentOrderManager.getInstance().latitude);
        }

        sign();
        init();

        // Keys follow list order, so two files give image[0] and image[1]; an empty list attaches
        // none.
        for (int i = 0; i < files.size(); i++) {
            prams_file.put("image[" + i + "]", files.get(i));
        }
    }
}
