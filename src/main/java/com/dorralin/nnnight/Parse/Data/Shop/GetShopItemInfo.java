/*
 * Carries a shop's item answer: data holds item_list, where each entry is a GoodsClass that adds
 * its own item_info_list of Goods, and coupon_list, whose coupons give id, limit_price and
 * coupon_price as strings.
 */
package com.dorralin.nnnight.Parse.Data.Shop;

import com.dorralin.nnnight.Data.Goods.Bean.Goods;
import com.dorralin.nnnight.Data.Goods.Bean.GoodsClass;

import java.io.Serializable;
import java.util.List;

public class GetShopItemInfo {

    public DataBean data;

    public static class DataBean {
        public List<ItemListBean> item_list;
        public List<CouponListBean> coupon_list;

        /**
         * A goods class together with the goods listed under it.
         */
        public static class ItemListBean extends GoodsClass {
            public List<Goods> item_info_list;
        }

        public static class CouponListBean implements Serializable {
            public String id;
            public String limit_price;
            public String coupon_price;
        }
    }
}
