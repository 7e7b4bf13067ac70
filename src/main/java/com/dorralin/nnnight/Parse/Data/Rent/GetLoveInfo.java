/*
 * A NetData response whose data holds two lists, access and human, and both hold
 * GetLableListInfo.DataBean entries.
 */
package com.dorralin.nnnight.Parse.Data.Rent;

import com.dorralin.nnnight.Parse.Data.NetData;

import java.util.List;

public class GetLoveInfo extends NetData {

    public DataBean data;

    public static class DataBean {
        public List<AccessBean> access;
        public List<HumanBean> human;

        public static class AccessBean extends GetLableListInfo.DataBean {
        }

        /**
         * Adds getters for head_img and nick only. The other inherited fields are public and are
         * read directly.
         */
        public static class HumanBean extends GetLableListInfo.DataBean {

            public String getHead_img() {
                return head_img;
            }

            public String getNick() {
                return nick;
            }
        }
    }
}
