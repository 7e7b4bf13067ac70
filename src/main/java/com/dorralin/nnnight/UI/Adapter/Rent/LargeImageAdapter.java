package com.dorralin.nnnight.UI.Adapter.Rent;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Rent.BaseActivity;

import java.io.File;
import java.util.List;

import me.relex.photodraweeview.OnViewTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

/**
 * Pages through images full screen in a ViewPager, loading each entry with Glide either from a web
 * address or from a local file path. Each page is a zoomable PhotoDraweeView, and tapping it
 * finishes the hosting activity. setData swaps the list and notifies the pager, and because
 * getItemPosition always returns POSITION_NONE, every page is rebuilt afterwards rather than kept.
 */
public class LargeImageAdapter extends PagerAdapter{

    /**
     * Must be a BaseActivity, since a tap casts it to close the screen.
     */
    private Context context;
    private List<String> imgUrls;

    public LargeImageAdapter(Context context,List<String> imgUrls) {
        this.context=context;
        this.imgUrls=imgUrls;
    }

    public List<String> getData() {
        return imgUrls;
    }

    /**
     * Replacing the list and notifying makes the pager recreate all pages from the new list.
     */
    public void setData(List<String> imgUrls) {
        this.imgUrls = imgUrls;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imgUrls.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * Inflates the page layout through the system layout inflater service, but only the inner
     * PhotoDraweeView is added to the pager and returned as the page key.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.include_large_image, null);
        PhotoDraweeView imageView = (PhotoDraweeView) view.findViewById(R.id.sdv_larget_image);

        // Entries starting with http are loaded as URLs; anything else, such as /sdcard/a.jpg, is
        // treated as a file path.
        if(imgUrls.get(position).startsWith("http")){
            Glide.with(container.getContext()).load(imgUrls.get(position)).into(imageView);
        }else{
            Glide.with(container.getContext()).load(new File(imgUrls.get(position))).into(imageView);
        }

        imageView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                ((BaseActivity) context).finish();
            }
        });
        // The two -1 values are MATCH_PARENT for width and height; a failing addView is only
        // printed, and the view is still returned.
        try {
            container.addView(imageView,-1, -1);
        }catch (Exception e){
            e.printStackTrace();
        }
        return imageView;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marking every page as gone forces the pager to rebuild pages after notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the added view itself, so identity is the match.
        return view == object;
    }

}
