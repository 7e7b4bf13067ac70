/*
 * A NetData response whose data is a list of entries with id, head_img, nick, title and price
 * strings and an int distance. Each field is read through a getter.
 */
package com.dorralin.nnnight.Parse.Data.Rent;

import com.dorralin.nnnight.Parse.Data.NetData;

import java.util.List;

public class GetScreenPeople extends NetData {

    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public String id;
        public String head_img;
        public String nick;
        public String title;
        public String price;
        /**
         * Unlike the String distance in RentSearchInfo, this one is an int and reads 0 when unset.
         */
        public int distance;

        public String getId() {
            return id;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getNick() {
            return nick;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public int getDistance() {
            return distance;
        }
    }
}
