/*
 * Passes a shop's image URLs straight to NoScrollGridAdapter and adds no behaviour of its own.
 */
package com.dorralin.nnnight.UI.Adapter.Shop;

import android.content.Context;

import com.dorralin.nnnight.Utils.photo.NoScrollGridAdapter;

import java.util.ArrayList;

/**
 * A shop's pictures: a NoScrollGridAdapter.
 */
public class ShopImgAdapter extends NoScrollGridAdapter {

    public ShopImgAdapter(Context context, ArrayList<String> imageUrls) {
        super(context, imageUrls);
    }
}
