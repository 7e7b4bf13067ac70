/*
 * A NetData response whose data holds profile strings (sex, occupation, age, constellatory,
 * height, company, obode, free, jianjie), a list of image strings, and a skill list of fid, skill
 * and logo entries.
 */
package com.dorralin.nnnight.Parse.Data.Login;

import com.dorralin.nnnight.Parse.Data.NetData;

import java.util.List;

public class PersonData extends NetData {
    public DataBean data;

    public static class DataBean {
        public String sex;
        public String occupation;
        public String age;
        public String constellatory;
        public String height;
        public String company;
        public String obode;
        public String free;
        public String jianjie;
        public List<String> images;
        public List<SkillBean> skill;

        public static class SkillBean {
            public String fid;
            public String skill;
            public String logo;
        }
    }
}
