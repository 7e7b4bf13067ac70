/*
 * A NetData response whose data is a list of entries with oid, u, head_img, nick, sex, content and
 * price as strings and distance as an int. Each field has a getter except u, which callers read
 * directly.
 */
package com.dorralin.nnnight.Parse.Data.Earn;

import com.dorralin.nnnight.Parse.Data.NetData;

import java.util.List;

public class GetNeedListInfoNew extends NetData {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public String oid;
        public String u;
        public String head_img;
        public String nick;
        public String sex;
        public String content;
        public String price;
        /**
         * This is an int, unlike the string fields, so it reads 0 whenever it was never assigned.
         */
        public int distance;

        public String getOid() {
            return oid;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getNick() {
            return nick;
        }

        public String getSex() {
            return sex;
        }

        public String getContent() {
            return content;
        }

        public String getPrice() {
            return price;
        }

        public int getDistance() {
            return distance;
        }
    }
}
