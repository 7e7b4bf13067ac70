/*
 * Hosts three rent fragments in a ViewPager linked to a LivingTabsLayout, with buttons for search
 * and back. The fragments are built once in initData and handed out by position through
 * SectionsPagerAdapter, which also supplies the tab titles and icons. The static currentP picks
 * the page shown first.
 */
package com.dorralin.nnnight.UI.Activity.Rent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.saiff35.livingtabs.LivingTabsLayout;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Fragment.Rent.LoveFragment;
import com.dorralin.nnnight.UI.Fragment.Rent.ScreenFragment;
import com.dorralin.nnnight.UI.Fragment.Rent.SquareFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 找猎友页面
 */
public class RentPeopleActivity extends AppCompatActivity {
    private ImageView back;
    private TextView title;
    private ImageView search;
    /**
     * Public and static so other code can set the starting tab before this screen opens; it is
     * read in initView.
     */
    public static int currentP;
    private List<Fragment> mFragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_people);
        // initData must run first, because the adapter and the offscreen limit in initView read
        // mFragmentList.
        initData();
        initView();
    }

    private void initData() {
        // Sets ischat to 0 on the shared person info each time this screen is created.
        PersonManager.getInstance().getPersonInfo().ischat = 0;
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new SquareFragment());
        mFragmentList.add(new LoveFragment());
        mFragmentList.add(new ScreenFragment());

    }

    private void initView() {
        search = findViewById(R.id.iv_msg);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RentPeopleActivity.this, RentSearchActivity.class);
                startActivity(intent);
            }
        });
        title = findViewById(R.id.tv_name);
        title.setText("猎友");
        back = findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        ViewPager mViewPager = findViewById(R.id.viewpager);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.setCurrentItem(currentP);

        LivingTabsLayout livingTabsLayout = findViewById(R.id.tabs);
        livingTabsLayout.setupWithViewPager(mViewPager);

        // With three pages the limit is 2, so all fragments stay alive instead of being rebuilt
        // while swiping.
        mViewPager.setOffscreenPageLimit(mFragmentList.size() - 1); //预加载

    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter implements LivingTabsLayout.DrawableResIconAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the same prebuilt instances, in mFragmentList order: Square, Love, Screen.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem 随着滑动放入对应的fra

            return mFragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Generate title based on item position
            Locale l = Locale.getDefault();
            // Tab 0 uses title1 and tab 1 uses title0, so the string names do not follow the tab
            // order; a position outside 0 to 2 gives null.
            switch (position) {
                case 0:
                    return getString(R.string.title1).toUpperCase(l);
                case 1:
                    return getString(R.string.title0).toUpperCase(l);
                case 2:
                    return getString(R.string.title2).toUpperCase(l);

            }
            return null;
        }

        /**
         * Fixed at 3 to match the three fragments added in initData; a larger count would make
         * getItem index past the list.
         */
        @Override
        public int getCount() {
            // Show 3 total pages.
            return 3;
        }

        /**
         * Returns -1 for any position outside 0 to 2.
         */
        @Override
        public int getIcon(int position) {
            switch (position) {
                case 0:
                    return R.mipmap.title_1_0;
                case 1:
                    return R.mipmap.title_2_0;
                case 2:
                    return R.mipmap.title_3_0;
            }
            return -1;
        }
    }
}
