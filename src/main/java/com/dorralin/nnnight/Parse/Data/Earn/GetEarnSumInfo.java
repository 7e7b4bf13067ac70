/*
 * Response model for summed earnings, filled by Gson from JSON keys that match the field names;
 * every amount and flag is kept as a String, so callers must parse them before doing arithmetic.
 */
package com.dorralin.nnnight.Parse.Data.Earn;

import com.dorralin.nnnight.Parse.Data.NetData;

public class GetEarnSumInfo extends NetData {


    /**
     * Stays null if the body lacks a data object, so callers check it after checkState succeeds.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Same keys as GetEarnInfo but typed String, so a JSON number or a JSON string both arrive
         * here as text.
         */
        public String is_bank;
        public String is_real_name;

        /**
         * Each amount is the text the server sent; an absent key leaves the field null rather than
         * zero.
         */
        public String total;
        public String publishOrder;
        public String promote;
        public String fenxiao;
        public String shop_fenxiao;

        public String getPublishOrder() {
            return publishOrder;
        }

        public void setPublishOrder(String publishOrder) {
            this.publishOrder = publishOrder;
        }

        public String getPromote() {
            return promote;
        }

        public void setPromote(String promote) {
            this.promote = promote;
        }

        public String getFenxiao() {
            return fenxiao;
        }

        public void setFenxiao(String fenxiao) {
            this.fenxiao = fenxiao;
        }

        public String getShop_fenxiao() {
            return shop_fenxiao;
        }

        public void setShop_fenxiao(String shop_fenxiao) {
            this.shop_fenxiao = shop_fenxiao;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getIs_bank() {
            return is_bank;
        }

        public void setIs_bank(String is_bank) {
            this.is_bank = is_bank;
        }

        public String getIs_real_name() {
            return is_real_name;
        }

        public void setIs_real_name(String is_real_name) {
            this.is_real_name = is_real_name;
        }
    }
}
