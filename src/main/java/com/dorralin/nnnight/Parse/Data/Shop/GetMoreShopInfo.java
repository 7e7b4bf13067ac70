package com.dorralin.nnnight.Parse.Data.Shop;

/**
 * More shops of one type: the same shop_list page as GetShopInfo.
 */
public class GetMoreShopInfo extends GetShopInfo {
}
