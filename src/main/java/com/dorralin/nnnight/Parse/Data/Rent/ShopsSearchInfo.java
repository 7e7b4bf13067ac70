/*
 * A NetData response whose data is a list of Goods records. It adds getters for id, title, image,
 * adv and price, which read the inherited Goods fields directly.
 */
package com.dorralin.nnnight.Parse.Data.Rent;

import com.dorralin.nnnight.Data.Goods.Bean.Goods;
import com.dorralin.nnnight.Parse.Data.NetData;

import java.util.List;

public class ShopsSearchInfo extends NetData {

    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends Goods {

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getAdv() {
            return adv;
        }

        public String getPrice() {
            return price;
        }
    }
}
