/*
 * A NetData answer whose data keeps every field of GetShopInfo.DataBean and adds column_list,
 * whose entries are Classification_shop with nothing added.
 */
package com.dorralin.nnnight.Parse.Data.Shop;

import com.dorralin.nnnight.Data.Goods.Bean.Classification_shop;
import com.dorralin.nnnight.Parse.Data.NetData;

import java.util.List;

public class ShopListInfo extends NetData {

    public DataBean data;

    public static class DataBean extends GetShopInfo.DataBean {
        public List<ColumnListBean> column_list;

        public static class ColumnListBean extends Classification_shop {
        }
    }
}
