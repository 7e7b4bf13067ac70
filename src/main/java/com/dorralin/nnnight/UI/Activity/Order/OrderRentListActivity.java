/*
 * Shows incoming invitations as a tabbed list of five OrderRentFragment pages, one per status
 * filter, with a TabLayout driven by a ViewPager. initView builds the fragments once, giving each
 * a types value equal to its tab index, and hands them to the pager through MyAdapter. onResume
 * can then jump to a tab asked for by the starting intent. The titles array, the fragment list and
 * the types values share one order, so index 2 is the 待见面 page, whose types is 2.
 */
package com.dorralin.nnnight.UI.Activity.Order;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Fragment.Order.OrderRentFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 谁邀约我
 */

public class OrderRentListActivity extends AppCompatActivity {

    private ImageView back;
    private TextView title;

    private List<Fragment> list;

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    /**
     * getPageTitle reads this at the same index as the fragment list, so it needs exactly one
     * entry per page, in the same order.
     */
    private String[] titles = {"全部", "待确定", "待见面", "已完成", "已取消"};
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_rent_list);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only 2 (待见面) and 3 (已完成) switch tabs. A missing extra reads as 0 and leaves the current
        // tab. The extra is removed once read, so coming back here keeps the tab the user chose.
        int orderRent = getIntent().getIntExtra("orderRent", 0);
        getIntent().removeExtra("orderRent");
        if (orderRent == 2) {
            mViewPager.setCurrentItem(2);
        } else if (orderRent == 3) {
            mViewPager.setCurrentItem(3);
        }
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.iv_back);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("谁邀约我");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTabLayout = (TabLayout) findViewById(R.id.tablayout);

        list = new ArrayList<>();
        OrderRentFragment allOrderFragment = new OrderRentFragment();

        OrderRentFragment allnoparyFragment = new OrderRentFragment();
        OrderRentFragment allnolookFragment = new OrderRentFragment();
        OrderRentFragment allhasdoneFragment = new OrderRentFragment();
        OrderRentFragment allRepealFragment = new OrderRentFragment();

        // types picks which orders each page shows. The values 0 to 4 match the order the
        // fragments are added in, which is what lets onResume select a page by that same number.
        allOrderFragment.types = 0;

        allnoparyFragment.types = 1;
        allnolookFragment.types = 2;
        allhasdoneFragment.types = 3;
        allRepealFragment.types = 4;

        list.clear();
        list.add(allOrderFragment);

        list.add(allnoparyFragment);
        list.add(allnolookFragment);
        list.add(allhasdoneFragment);
        list.add(allRepealFragment);

        adapter = new MyAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        mTabLayout.setupWithViewPager(mViewPager);//此方法就是让tablayout和ViewPager联动
        //setupWithViewPager一定要放在ViewPager.setAdapter(viewPagerTab)的下面
        mViewPager.setOffscreenPageLimit(list.size() - 1);//缓存全部页面避免重复加载
    }

    /**
     * Gives the pager the fragments already built in list instead of creating new ones for each
     * position.
     */
    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        //此方法用来显示tab上的名字
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
