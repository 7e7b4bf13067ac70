/*
 * Holds a skill list of title and price strings in data. It does not extend NetData.
 */
package com.dorralin.nnnight.Parse.Data.Rent;

import java.util.List;

public class GetSkillInfo {

    public DataBean data;

    public static class DataBean {
        public List<SkillBean> skill;

        public static class SkillBean {
            public String title;
            public String price;
        }
    }
}
