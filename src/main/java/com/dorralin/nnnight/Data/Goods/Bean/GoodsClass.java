/*
 * One named goods category of a shop; Shop fills its goodsList and copies type onto each item.
 */
package com.dorralin.nnnight.Data.Goods.Bean;

import com.dorralin.nnnight.Data.Goods.GoodsList.GoodsList.GoodsList;

import java.io.Serializable;

public class GoodsClass implements Serializable {

    public String name;
    public String id;
    public GoodsList goodsList = new GoodsList();
    public String type = ""; //1 带房 2陪玩
}
