/*
 * A NetData response whose data is a list of GetLableListInfo.DataBean entries extended with a
 * distance string. Getters are added for every field.
 */
package com.dorralin.nnnight.Parse.Data.Rent;

import com.dorralin.nnnight.Parse.Data.NetData;

import java.util.List;

public class RentSearchInfo extends NetData {

    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends GetLableListInfo.DataBean {
        /**
         * A String here, while GetScreenPeople and GetNeedListInfoNew keep distance as an int.
         */
        public String distance;

        public String getU() {
            return u;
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

        public String getDistance() {
            return distance;
        }
    }
}
