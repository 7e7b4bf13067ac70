/*
 * A NetData response describing one need. It holds strings such as oid, user_id, content,
 * description, price, duration, meeting, address, coordinate, create_time, free and meet_status,
 * the lable and image string lists, and an interested list of id and head_img entries.
 */
package com.dorralin.nnnight.Parse.Data.Rent;

import com.dorralin.nnnight.Parse.Data.NetData;

import java.util.List;

public class GetNeedInfo extends NetData {

    public DataBean data;

    public static class DataBean {
        public String oid;
        public String user_id;
        public String content;
        public String description;
        public String price;
        public String duration;
        public String meeting;
        public String address;
        public String coordinate;
        public String create_time;
        public String free;
        public String meet_status;
        public List<String> lable;
        public List<String> image;
        public List<InterestedBean> interested;

        public static class InterestedBean {
            public String id;
            public String head_img;

            public String getHead_img() {
                return head_img;
            }
        }
    }
}
