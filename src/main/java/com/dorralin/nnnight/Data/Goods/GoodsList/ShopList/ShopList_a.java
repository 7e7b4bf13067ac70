/*
 * Concrete ShopList with nothing added; it uses the inherited sort-and-city paging.
 */
package com.dorralin.nnnight.Data.Goods.GoodsList.ShopList;

public class ShopList_a extends ShopList {

}
