/*
 * A NetData response whose data extends GetNeedInfo.DataBean with head_img, nick, age and sex. It
 * adds getters over both the new and the inherited fields, so one object carries the need and its
 * publisher's details.
 */
package com.dorralin.nnnight.Parse.Data.Rent;

import com.dorralin.nnnight.Parse.Data.NetData;

import java.util.List;

public class GetNeedNewInfo extends NetData {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    /** The need of GetNeedInfo, with its publisher's head, nick, age and sex. */
    public static class DataBean extends GetNeedInfo.DataBean {
        public String head_img;
        public String nick;
        public String age;
        public String sex;

        public String getHead_img() {
            return head_img;
        }

        public String getNick() {
            return nick;
        }

        public String getAge() {
            return age;
        }

        public String getSex() {
            return sex;
        }

        /**
         * Inherited fields with getters are user_id, oid, content, description, create_time,
         * duration, address, price and interested. meeting, coordinate, free, meet_status, lable
         * and image have no getter and are read directly.
         */
        public String getUser_id() {
            return user_id;
        }

        public String getOid() {
            return oid;
        }

        public String getContent() {
            return content;
        }

        public String getDescription() {
            return description;
        }

        public String getCreate_time() {
            return create_time;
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

        /**
         * Returns the inherited list itself, so changes made through it show in this object.
         */
        public List<InterestedBean> getInterested() {
            return interested;
        }
    }
}
