/*
 * Callback interface through which a caller receives one integer height.
 */
package com.dorralin.nnnight.UI.Adapter.Goods.MainPage.interfac;

public interface OnGetHeight {
    void onGetHeight(int height);
}
