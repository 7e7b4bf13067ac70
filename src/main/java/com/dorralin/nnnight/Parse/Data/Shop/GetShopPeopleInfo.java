/*
 * A NetData answer whose data is a list of people, each with user_id, head_img, nick, title and
 * price as strings.
 */
package com.dorralin.nnnight.Parse.Data.Shop;

import com.dorralin.nnnight.Parse.Data.NetData;

import java.util.List;

public class GetShopPeopleInfo extends NetData {

    public List<DataBean> data;

    public static class DataBean {
        public String user_id;
        public String head_img;
        public String nick;
        public String title;
        public String price;
    }
}
