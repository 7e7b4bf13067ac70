/*
 * A NetData response whose data is a list of content and category entries. Only category has a
 * getter.
 */
package com.dorralin.nnnight.Parse.Data.Login;

import com.dorralin.nnnight.Parse.Data.NetData;

import java.util.List;

public class GetMessageList extends NetData {
    public List<DataBean> data;

    public static class DataBean {
        public String content;
        public String category;

        public String getCategory() {
            return category;
        }
    }
}
