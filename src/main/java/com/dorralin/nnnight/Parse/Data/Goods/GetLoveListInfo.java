/*
 * A NetData response whose data is a list of image, title and article_url entries. Only image has
 * a getter.
 */
package com.dorralin.nnnight.Parse.Data.Goods;

import com.dorralin.nnnight.Parse.Data.NetData;

import java.util.List;

public class GetLoveListInfo extends NetData {
    public List<DataBean> data;

    public static class DataBean {
        public String image;
        public String title;
        public String article_url;

        public String getImage() {
            return image;
        }
    }
}
