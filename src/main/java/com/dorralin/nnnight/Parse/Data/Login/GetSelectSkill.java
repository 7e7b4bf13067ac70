/*
 * A NetData response whose data is a list of skill entries, each with id, fid, skill and logo
 * strings read through getters.
 */
package com.dorralin.nnnight.Parse.Data.Login;

import com.dorralin.nnnight.Parse.Data.NetData;

import java.util.List;

public class GetSelectSkill extends NetData {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public String id;
        public String fid;
        public String skill;
        public String logo;

        /**
         * Declaring the three-argument constructor removes Java's implicit default constructor, so
         * this one keeps no-argument construction available.
         */
        public DataBean() {
        }

        /**
         * Builds an entry by hand and leaves fid null.
         */
        public DataBean(String id, String skill, String logo) {
            this.id = id;
            this.skill = skill;
            this.logo = logo;
        }

        public String getId() {
            return id;
        }

        public String getFid() {
            return fid;
        }

        public String getSkill() {
            return skill;
        }

        public String getLogo() {
            return logo;
        }
    }
}
