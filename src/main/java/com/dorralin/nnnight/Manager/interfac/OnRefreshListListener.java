/*
 * Callback pair for refreshing a list from its head or from its bottom.
 */
package com.dorralin.nnnight.Manager.interfac;

public interface OnRefreshListListener {

    void refreshHead();

    void refreshBottom();
}
