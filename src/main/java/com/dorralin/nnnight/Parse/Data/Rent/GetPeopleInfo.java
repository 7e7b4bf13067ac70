/*
 * A NetData response describing one person: strings such as u, nick, head_img, background, sex,
 * age, height, price, obode, constellatory and follow, lists of title and image strings, a skill
 * list of skill and logo entries, and machine posts that reuse the board post type with its reply
 * tree.
 */
package com.dorralin.nnnight.Parse.Data.Rent;

import com.dorralin.nnnight.Parse.Data.NetData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetPeopleInfo extends NetData {

    public DataBean data;

    public static class DataBean {
        public String u;
        public String nick;
        public String head_img;
        public String background;
        public String sex;
        public String age;
        public String height;
        public String price;
        /**
         * title is a list of strings here, unlike the single title string in the other responses.
         */
        public List<String> title;
        /**
         * SerializedName maps the JSON key abstract, which is reserved in Java, onto abstractX.
         */
        @SerializedName("abstract")
        public String abstractX;
        public String obode;
        public String constellatory;
        public String follow;
        public List<String> images;
        public List<SkillBean> skill;
        public List<MachineBean> machine;

        public String getBackground() {
            return background;
        }

        public static class SkillBean {
            public String skill;
            public String logo;

            public String getSkill() {
                return skill;
            }

            public String getLogo() {
                return logo;
            }
        }

        /** A post on the user's board, as Message_getMachineList sends it. */
        public static class MachineBean extends GetMessageBoardInfo.DataBean {
        }
    }
}
