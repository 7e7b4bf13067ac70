/*
 * An answer whose data holds keyword_list, and each of its entries carries only a name.
 */
package com.dorralin.nnnight.Parse.Data.Shop;

import java.util.List;

public class HotKeyWordInfo {

    public DataBean data;

    public static class DataBean {
        public List<Keyword_listBean> keyword_list;

        public static class Keyword_listBean {
            public String name;
        }
    }
}
