package com.dorralin.nnnight.Data.Goods.GoodsList.ShopList;

/**
 * 店铺推荐
 */

public class ShopList_recommend extends ShopList {


}
