/*
 * Shows a "nearby" screen with two swipeable tabs: a shop list and a people list, each a child
 * fragment. The pages live in a list built in initView and served by the inner
 * FragmentPagerAdapter, and tab labels come from the titles array at the same index. The back
 * button is hidden because this page sits at the top level of the main screen.
 */
package com.dorralin.nnnight.UI.Fragment.MainPage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Fragment.Shop.NearPeopleFragment;

import java.util.ArrayList;
import java.util.List;

public class NearFragment extends Fragment  {
    private View mView;
    private TabLayout mTabLayout;
    private List<Fragment> list;
    private MyAdapter adapter;
    private String[] titles = new String[]{"店铺","人"};
    private ViewPager mViewPager;
    private ImageView back;
    private TextView title;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_nearshop_new_layout,container,false);
        // initData has an empty body, so only initView does work here.
        initData();
        initView();
        return mView;
    }

    private void initView() {
        back = (ImageView) mView.findViewById(R.id.iv_back);
        title = (TextView) mView.findViewById(R.id.tv_title);
        title.setText("附近");
        back.setVisibility(View.GONE);
        mViewPager = (ViewPager) mView.findViewById(R.id.viewpager);
        mTabLayout = (TabLayout) mView.findViewById(R.id.tablayout);
        list = new ArrayList<>();
        list.clear();
        list.add(new com.dorralin.nnnight.UI.Fragment.Shop.NearShopFragment());
        list.add(new NearPeopleFragment());
        // The child fragment manager is used because the pages are nested inside this fragment.
        adapter = new MyAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        // Tabs are created from the adapter's getPageTitle, so titles and list must stay the same
        // length.
        mTabLayout.setupWithViewPager(mViewPager);
        // With two pages the limit is 1, which keeps both pages alive when switching tabs instead
        // of rebuilding them.
        mViewPager.setOffscreenPageLimit(list.size() - 1);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initData() {

    }

    /**
     * Serves the pages straight from the outer list and titles. Adding a page needs an entry in
     * both, at the same index.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
