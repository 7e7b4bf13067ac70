// Stand-in for BaseRecyclerViewAdapterHelper 2.x OnItemClickListener: item taps on a RecyclerView (added with addOnItemTouchListener).
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemClickListener extends ItemTapListener {
    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    void onItemTap(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemClick(adapter, view, position);
    }

    @Override
    void onChildTap(BaseQuickAdapter adapter, View view, int position) {
    }
}
