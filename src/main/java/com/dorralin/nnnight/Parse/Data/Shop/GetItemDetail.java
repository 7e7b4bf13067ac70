/*
 * A NetData response whose data.item_list is one Goods object rather than a list, extended with a
 * buy_notice string.
 */
package com.dorralin.nnnight.Parse.Data.Shop;

import com.dorralin.nnnight.Data.Goods.Bean.Goods;
import com.dorralin.nnnight.Parse.Data.NetData;

public class GetItemDetail extends NetData {

    public DataBean data;

    public static class DataBean {
        public Item_listBean item_list;

        public static class Item_listBean extends Goods {
            public String buy_notice;
        }
    }
}
