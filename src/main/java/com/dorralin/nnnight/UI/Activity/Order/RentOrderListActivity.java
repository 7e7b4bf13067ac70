/*
 * The list of my rent orders. Five RentOrderFragments sit in a ViewPager under a TabLayout, and
 * the page index is also each fragment's type. Every page stays alive offscreen. On resume, a
 * one-time "rentOrder" extra of 2 or 3 jumps to that page.
 */
package com.dorralin.nnnight.UI.Activity.Order;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Adapter.Other.FragmentAdapter;
import com.dorralin.nnnight.UI.Fragment.Order.RentOrderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的邀约订单: the rent orders I placed, the counterpart of OrderRentListActivity (谁邀约我).
 * Tab i hosts a RentOrderFragment with type i (all / 1 / 2 / 3 / unpaid 0).
 */
public class RentOrderListActivity extends AppCompatActivity {

    private List<Fragment> list;
    private ViewPager mViewPager;
    /**
     * Each title's index is the type given to its fragment, so 全部 is 0 and 未支付 is 4.
     */
    private String[] titles = {"全部", "待确定", "待见面", "已完成", "未支付"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_rent_list);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // NewRentOrderDetailsActivity comes back with "rentOrder" 2 (待见面) or 3 (已完成).
        int rentOrder = getIntent().getIntExtra("rentOrder", 0);
        // Removing the extra makes the jump happen once, so later resumes keep the page the user
        // is on.
        getIntent().removeExtra("rentOrder");
        // Any other value, including the default 0, leaves the page as it is.
        if (rentOrder == 2) {
            mViewPager.setCurrentItem(2);
        } else if (rentOrder == 3) {
            mViewPager.setCurrentItem(3);
        }
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("我的邀约订单");
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        TabLayout mTabLayout = (TabLayout) findViewById(R.id.tablayout);

        list = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            RentOrderFragment fragment = new RentOrderFragment();
            // Set before the adapter sees the fragment; page i gets type i.
            fragment.type = i;
            list.add(fragment);
        }

        mViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), list) {
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Opens on 全部 unless onResume then jumps.
        mViewPager.setCurrentItem(0);
        mTabLayout.setupWithViewPager(mViewPager);
        // A limit of 4 with five pages keeps every page alive, so switching tabs does not rebuild
        // them.
        mViewPager.setOffscreenPageLimit(list.size() - 1);
    }
}
