/*
 * A NetData response whose data is a list of entries with oid, content, description, count, title,
 * price and address, all strings and each read through a getter.
 */
package com.dorralin.nnnight.Parse.Data.Rent;

import com.dorralin.nnnight.Parse.Data.NetData;

import java.util.List;

public class GetMyRentMageInfo extends NetData {

    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public String oid;
        public String content;
        public String description;
        /**
         * count is held as a String like every other field here, so any numeric use must parse it
         * first.
         */
        public String count;
        public String title;
        public String price;
        public String address;

        public String getOid() {
            return oid;
        }

        public String getContent() {
            return content;
        }

        public String getDescription() {
            return description;
        }

        public String getCount() {
            return count;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getAddress() {
            return address;
        }
    }
}
