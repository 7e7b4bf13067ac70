/*
 * Holds a main-page response: an int notice_flag, the lists banner_list, love_list, human_list and
 * shop_list, and an order_doing object. Unlike most responses here, it does not extend NetData.
 */
package com.dorralin.nnnight.Parse.Data.Goods;

import com.dorralin.nnnight.Data.Goods.Bean.Shop;

import java.util.List;

public class NewMainPageGoodsInfo {
    public DataBean data;

    public static class DataBean {
        public int notice_flag;
        public List<BannerListBean> banner_list;
        public List<LoveListBean> love_list;
        public List<HumanListBean> human_list;
        public List<ShopListBean> shop_list;
        public OrderDoingBean order_doing;

        public static class BannerListBean {
            public String pic_url;
        }

        /**
         * Reuses GetLoveListInfo.DataBean, so each entry has image, title and article_url.
         */
        public static class LoveListBean extends GetLoveListInfo.DataBean {
        }

        public static class HumanListBean {
            public String pic_url;

            public String getPic_url() {
                return pic_url;
            }
        }

        /**
         * Adds nothing to Shop, so each entry carries exactly Shop's fields.
         */
        public static class ShopListBean extends Shop {
        }

        public static class OrderDoingBean {
        }
    }
}
