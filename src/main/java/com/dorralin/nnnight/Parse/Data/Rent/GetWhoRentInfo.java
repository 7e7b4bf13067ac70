/*
 * A NetData response whose data describes one entry: winner, user_id, head_img, nick, title,
 * meeting, duration, address and price. All are strings, and each is read through a getter.
 */
package com.dorralin.nnnight.Parse.Data.Rent;

import com.dorralin.nnnight.Parse.Data.NetData;

public class GetWhoRentInfo extends NetData {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * All nine fields are Strings, including price and duration, so any numeric reading of
         * them happens in callers.
         */
        public String winner;
        public String user_id;
        public String head_img;
        public String nick;
        public String title;
        public String meeting;
        public String duration;
        public String address;
        public String price;

        public String getWinner() {
            return winner;
        }

        public String getUser_id() {
            return user_id;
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

        public String getMeeting() {
            return meeting;
        }

        public String getDuration() {
            return duration;
        }

        public String getAddress() {
            return address;
        }

        public String getPrice() {
            return price;
        }
    }
}
