/*
 * A NetData response whose data is a list of entries with id, nick, head_img, abstract text and
 * each_other.
 */
package com.dorralin.nnnight.Parse.Data.Login;

import com.dorralin.nnnight.Parse.Data.NetData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetFollowAndfensiInfo extends NetData {
    public List<DataBean> data;

    public static class DataBean {
        public String id;
        public String nick;
        public String head_img;
        /**
         * Gson's SerializedName maps the JSON key abstract, which is a Java reserved word, onto
         * abstractX.
         */
        @SerializedName("abstract")
        public String abstractX;
        public String each_other;

        public String getId() {
            return id;
        }
    }
}
