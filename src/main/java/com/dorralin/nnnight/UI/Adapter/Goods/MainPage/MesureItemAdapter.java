package com.dorralin.nnnight.UI.Adapter.Goods.MainPage;

import android.widget.BaseAdapter;

import com.dorralin.nnnight.UI.Adapter.Goods.MainPage.interfac.OnGetHeight;

/**
 * An adapter that reports the measured height of one of its rows through OnGetHeight, so that
 * the host can size a list or grid that does not scroll by itself.
 */
public abstract class MesureItemAdapter extends BaseAdapter {
    protected OnGetHeight onGetHeight;

    public abstract void setOnGetHeight(OnGetHeight onGetHeight);
}
