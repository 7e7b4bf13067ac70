/*
 * Groups shops under one category with its id, name, logo and sort value, starting with a fresh
 * ShopList_a as its shop list.
 */
package com.dorralin.nnnight.Data.Goods.Bean;

import com.dorralin.nnnight.Data.Goods.GoodsList.ShopList.ShopList;
import com.dorralin.nnnight.Data.Goods.GoodsList.ShopList.ShopList_a;

public class Classification_shop {
    public String id;
    public String name;
    public String logo;
    public String sort;
    public ShopList shopList = new ShopList_a();

}
