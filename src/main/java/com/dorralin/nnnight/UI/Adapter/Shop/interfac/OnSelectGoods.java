/*
 * Callback interface that receives a Goods item together with two boolean flags.
 */
package com.dorralin.nnnight.UI.Adapter.Shop.interfac;

import com.dorralin.nnnight.Data.Goods.Bean.Goods;

public interface OnSelectGoods {
     void onAddGoods(Goods good, boolean isSize, boolean isClick);
}
