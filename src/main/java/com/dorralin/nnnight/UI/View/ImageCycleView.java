/*
 * Holds a ViewPager over the image URLs and a row of dot views below it, kept in step by the
 * page-change listener. A Handler reposts the cycle runnable every CYCLE_DELAY ms while auto cycle
 * is on, and every start is preceded by stopCycle so at most one tick is pending. Attaching to a
 * window starts the cycle and detaching stops it, so the timer runs only while the view is on
 * screen.
 */
package com.dorralin.nnnight.UI.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A banner of images that the user can swipe, with a dot for each image. With auto cycle it
 * moves on to the next image every few seconds while it is on screen. The listener loads each
 * image and hears the taps.
 */
public class ImageCycleView extends FrameLayout {
    /**
     * Milliseconds between automatic page turns.
     */
    private static final int CYCLE_DELAY = 3000;

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler();
    private ArrayList<String> imageUrls = new ArrayList<>();
    private ImageCycleViewListener listener;
    private boolean isAutoCycle;

    /**
     * Advances one page and wraps to the first: with 3 images, page 2 goes to (2 + 1) % 3 = 0. It
     * reposts itself even with one image or none, so it keeps ticking until stopCycle removes it.
     */
    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            if (imageUrls.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageUrls.size());
            }
            handler.postDelayed(this, CYCLE_DELAY);
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = dp(8);
        addView(indicator, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    public void setImageResources(ArrayList<String> imageUrls, boolean isAutoCycle, ImageCycleViewListener listener) {
        this.imageUrls = imageUrls;
        this.isAutoCycle = isAutoCycle;
        this.listener = listener;
        // Old dots are dropped and one is added per URL, so the dot at index i matches page i.
        indicator.removeAllViews();
        for (int i = 0; i < imageUrls.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            indicator.addView(dot, params);
        }
        viewPager.setAdapter(new ImagePagerAdapter());
        showDot(0);
        // Cancels any pending tick first, and starts now only when the view already has a window;
        // otherwise onAttachedToWindow starts it.
        stopCycle();
        if (isAutoCycle && getWindowToken() != null) {
            startCycle();
        }
    }

    private void showDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            // A fresh oval for each dot: the current page's dot is gold (#E1B971), the rest
            // translucent white.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.parseColor("#E1B971") : Color.parseColor("#CCFFFFFF"));
            indicator.getChildAt(i).setBackgroundDrawable(dot);
        }
    }

    private void startCycle() {
        handler.postDelayed(cycle, CYCLE_DELAY);
    }

    private void stopCycle() {
        handler.removeCallbacks(cycle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a second tick from being queued when setImageResources already
        // started one.
        stopCycle();
        if (isAutoCycle) {
            startCycle();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this the Handler would keep turning pages of a view that is no longer shown.
        stopCycle();
        super.onDetachedFromWindow();
    }

    private int dp(int dp) {
        // dp to pixels, rounded to nearest: 3 dp at density 1.5 is (int) (4.5 + 0.5) = 5.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // listener must be non-null here: both the image load and each tap call it without a
            // check.
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onImageClick(position, v);
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            listener.displayImage(imageUrls.get(position), imageView);
            // The ImageView itself is the page key, which is why isViewFromObject compares by
            // identity and destroyItem removes the object as a view.
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface ImageCycleViewListener {
        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(int position, View imageView);
    }
}
