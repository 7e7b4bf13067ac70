// Stand-in for BaseRecyclerViewAdapterHelper 2.x OnItemChildClickListener: taps on children registered with addOnClickListener.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemChildClickListener extends ItemTapListener {
    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    void onItemTap(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    void onChildTap(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemChildClick(adapter, view, position);
    }
}
