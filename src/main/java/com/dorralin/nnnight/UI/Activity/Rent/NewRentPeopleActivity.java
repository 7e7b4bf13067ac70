/*
 * Hosts two tabs, 广场 and 人气, each a fragment in a ViewPager linked to a TabLayout, plus a search
 * button and a back button. On start, it begins location updates and, when the last fix has a
 * non-zero latitude, writes "longitude,latitude" into the shared LocationManager.lanlng; onStop
 * stops the updates. Before the views are built, initData sets ischat on the shared person info to
 * 0.
 */
package com.dorralin.nnnight.UI.Activity.Rent;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.dorralin.nnnight.Manager.LocationManager;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Fragment.Rent.LoveFragment;
import com.dorralin.nnnight.UI.Fragment.Rent.SquareFragment;

import java.util.ArrayList;
import java.util.List;

public class NewRentPeopleActivity extends AppCompatActivity {

    private TabLayout mTl_rent_people;
    private ViewPager viewPager;
    private ImageView search;
    private ImageView back;
    /**
     * The order must match titles: index 0 is SquareFragment under "广场", and index 1 is
     * LoveFragment under "人气".
     */
    private List<Fragment> list;
    private MyAdapter adapter;

    /**
     * getPageTitle indexes this array by page position, so it needs at least as many entries as
     * list.
     */
    private String[] titles = {"广场","人气"};
    private String lanlng = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_people_new);
        initData();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LocationManager.getInstance().startLocation();
        AMapLocation location = LocationManager.getInstance().getLastLatlag();
        // With no fix, or a latitude of 0, the earlier lanlng value is kept.
        if (location != null && location.getLatitude() != 0) {
            LocationManager.getInstance().lanlng = location.getLongitude() + "," + location.getLatitude();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocationManager.getInstance().stopLocation();
    }

    private void initData() {
        PersonManager.getInstance().getPersonInfo().ischat = 0;
    }

    private void initView() {

        search = (ImageView) findViewById(R.id.iv_msg);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewRentPeopleActivity.this, RentSearchActivity.class);
                startActivity(intent);
            }
        });

        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTl_rent_people=(TabLayout)findViewById(R.id.tl_rent_people);
        viewPager = (ViewPager)findViewById(R.id.viewpager);

        list = new ArrayList<>();
        list.clear();
        list.add(new SquareFragment());
        list.add(new LoveFragment());

        adapter = new MyAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // setupWithViewPager takes its tab labels from the adapter's getPageTitle, so the adapter
        // must be set before this call.
        mTl_rent_people.setupWithViewPager(viewPager);

        // With two pages the limit is 1, so both fragments stay alive and switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(list.size()-1);

    }

    /**
     * Returns the fragments built once in initView instead of creating new ones per request.
     * getCount follows list's size.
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
