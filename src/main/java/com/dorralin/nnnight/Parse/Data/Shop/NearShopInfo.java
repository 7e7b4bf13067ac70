/*
 * A NetData answer whose data is a plain list of Shop.
 */
package com.dorralin.nnnight.Parse.Data.Shop;

import com.dorralin.nnnight.Data.Goods.Bean.Shop;
import com.dorralin.nnnight.Parse.Data.NetData;

import java.util.List;

public class NearShopInfo extends NetData {

    public List<Shop> data;
}
