package com.dorralin.nnnight.Data.Goods.GoodsList.ShopList;

/**
 * 搜索列表
 */

public class ShopList_search extends ShopList {



}
