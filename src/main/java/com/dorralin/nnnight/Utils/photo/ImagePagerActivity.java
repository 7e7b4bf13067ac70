/*
 * Reads a URL list and a start index from its intent and pages through them with a ViewPager
 * backed by LargeImageAdapter. Callers put both extras under the two keys it declares.
 */
package com.dorralin.nnnight.Utils.photo;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Rent.BaseActivity;
import com.dorralin.nnnight.UI.Adapter.Rent.LargeImageAdapter;

import java.util.ArrayList;

/**
 * Full-screen images to swipe through, opened on the tapped one. A tap on an image closes it.
 */
public class ImagePagerActivity extends BaseActivity {
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";

    private ViewPager vp_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        // A missing EXTRA_IMAGE_URLS extra gives null, which goes to the adapter unchanged.
        ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        vp_image = (ViewPager) findViewById(R.id.vp_image);
        vp_image.setAdapter(new LargeImageAdapter(this, urls));
        // Set after the adapter, so there are pages to select; a missing index opens the first
        // image.
        vp_image.setCurrentItem(getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0));
    }
}
