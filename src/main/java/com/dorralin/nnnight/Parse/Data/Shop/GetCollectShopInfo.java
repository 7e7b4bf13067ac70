package com.dorralin.nnnight.Parse.Data.Shop;

/**
 * Collected shops: the same list of shops as NearShopInfo.
 */
public class GetCollectShopInfo extends NearShopInfo {
}
