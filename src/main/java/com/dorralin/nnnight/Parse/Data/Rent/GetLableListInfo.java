/*
 * A NetData response listing entries of u, head_img, nick, title and price. GetLoveInfo and
 * RentSearchInfo reuse this entry type.
 */
package com.dorralin.nnnight.Parse.Data.Rent;

import com.dorralin.nnnight.Parse.Data.NetData;

import java.util.List;

public class GetLableListInfo extends NetData {

    public List<DataBean> data;

    public static class DataBean {
        public String u;
        public String head_img;
        public String nick;
        public String title;
        public String price;
    }
}
