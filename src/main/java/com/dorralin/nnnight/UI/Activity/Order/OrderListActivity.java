/*
 * Hosts five OrderFragment pages, typed 0 to 4, in a ViewPager under a row of five tab labels. The
 * fragment list and currentP are static, so they outlive an instance: initData clears and refills
 * the list on every create, and currentP reopens the pager on the last tab used. Tapping a label
 * or scrolling the pager sets currentP and recolours the labels so only the matching one is
 * highlighted.
 */
package com.dorralin.nnnight.UI.Activity.Order;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Adapter.Other.FragmentAdapter;
import com.dorralin.nnnight.UI.Fragment.Order.OrderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单列表页面
 */
public class OrderListActivity extends FragmentActivity {


    private ViewPager viewPager;
    private FragmentAdapter mFragmentAdapter;

    private TextView tv_1, tv_2, tv_3, tv_4, tv_5;

    /**
     * Shared by all instances and by upDateOrderInfo, which swaps in five new fragments.
     */
    private static List<Fragment> mFragmentList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // initData must run before initView, because the adapter is created from mFragmentList
        // there.
        initData();
        initView();
    }

    private static void initData() {
        OrderFragment order_0 = new OrderFragment();
        OrderFragment order_1 = new OrderFragment();
        OrderFragment order_2 = new OrderFragment();
        OrderFragment order_3 = new OrderFragment();
        OrderFragment order_4 = new OrderFragment();
        order_0.type = 0;
        order_1.type = 1;
        order_2.type = 2;
        order_3.type = 3;
        order_4.type = 4;
        // Clearing first keeps the list at exactly five entries however often this runs.
        mFragmentList.clear();
        mFragmentList.add(order_0);
        mFragmentList.add(order_1);
        mFragmentList.add(order_2);
        mFragmentList.add(order_3);
        mFragmentList.add(order_4);
    }

    /**
     * Rebuilds the page fragments without needing an instance; it does not touch any adapter or
     * pager.
     */
    public static void upDateOrderInfo() {
        initData();
    }

    /**
     * Index of the selected tab, 0 to 4; being static, it carries over to the next time this
     * screen opens and sets the first page shown.
     */
    public static int currentP = 0;

    private void initView() {
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_4 = (TextView) findViewById(R.id.tv_4);
        tv_5 = (TextView) findViewById(R.id.tv_5);
        tv_1.setOnClickListener(clickListener);
        tv_2.setOnClickListener(clickListener);
        tv_3.setOnClickListener(clickListener);
        tv_4.setOnClickListener(clickListener);
        tv_5.setOnClickListener(clickListener);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.vp_pager);
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        viewPager.setAdapter(mFragmentAdapter);
        viewPager.setCurrentItem(currentP);
        // A limit of 5 covers all four other pages, so every fragment is kept rather than
        // destroyed when off screen.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll frame rather than on selection: position is the page at the
                // left edge, so while swiping from page 1 to page 2 currentP stays 1 until page 2
                // fully covers the view.
                currentP = position;
                upDateView();
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each label maps to one page index; the pager animates there and the highlight is
            // applied right away without waiting for scroll callbacks.
            switch (v.getId()) {
                case R.id.tv_1:
                    currentP = 0;
                    viewPager.setCurrentItem(0, true);
                    break;
                case R.id.tv_2:
                    currentP = 1;
                    viewPager.setCurrentItem(1, true);
                    break;
                case R.id.tv_3:
                    currentP = 2;
                    viewPager.setCurrentItem(2, true);
                    break;
                case R.id.tv_4:
                    currentP = 3;
                    viewPager.setCurrentItem(3, true);
                    break;
                case R.id.tv_5:
                    currentP = 4;
                    viewPager.setCurrentItem(4, true);
                    break;
            }
            upDateView();
        }
    };


    private void upDateView() {
        // Exactly one label gets "1" for the highlight and the rest get "0"; a currentP outside 0
        // to 4 changes nothing.
        switch (currentP) {
            case 0:
                setTextImage(tv_1, "1");
                setTextImage(tv_2, "0");
                setTextImage(tv_3, "0");
                setTextImage(tv_4, "0");
                setTextImage(tv_5, "0");
                break;
            case 1:
                setTextImage(tv_1, "0");
                setTextImage(tv_2, "1");
                setTextImage(tv_3, "0");
                setTextImage(tv_4, "0");
                setTextImage(tv_5, "0");
                break;
            case 2:
                setTextImage(tv_1, "0");
                setTextImage(tv_2, "0");
                setTextImage(tv_3, "1");
                setTextImage(tv_4, "0");
                setTextImage(tv_5, "0");
                break;
            case 3:
                setTextImage(tv_1, "0");
                setTextImage(tv_2, "0");
                setTextImage(tv_3, "0");
                setTextImage(tv_4, "1");
                setTextImage(tv_5, "0");
                break;
            case 4:
                setTextImage(tv_1, "0");
                setTextImage(tv_2, "0");
                setTextImage(tv_3, "0");
                setTextImage(tv_4, "0");
                setTextImage(tv_5, "1");
                break;
        }

    }

    private void setTextImage(TextView textView, String n) {
        // "0" selects grey #666666, and any other value selects the highlight colour #fabf5f.
        int color = n.equals("0") ? Color.parseColor("#666666") : Color.parseColor("#fabf5f");
        textView.setTextColor(color);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
