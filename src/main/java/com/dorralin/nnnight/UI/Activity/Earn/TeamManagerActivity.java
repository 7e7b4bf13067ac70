/*
 * Team screen with two swipeable tabs. Each tab is a TeamEarnFragment of type 1 or 2, and there is
 * also a share shortcut to the QR screen. The fragment list must be filled by initData before
 * initView hands it to the adapter, which is why onCreate calls them in that order. currentP holds
 * the selected tab and is updated both by tab clicks and by page scrolling. upDateView reads it to
 * restyle the two tab labels.
 */
package com.dorralin.nnnight.UI.Activity.Earn;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorralin.nnnight.Parse.TF;
import com.dorralin.nnnight.Parse.testPostTF;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Other.MyQRActivity;
import com.dorralin.nnnight.UI.Adapter.Other.FragmentAdapter;
import com.dorralin.nnnight.UI.Fragment.Earn.TeamEarnFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeamManagerActivity extends AppCompatActivity{

    /**
     * Fragment order matches the pager index: position 0 is type 1, and position 1 is type 2.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private FragmentAdapter mFragmentAdapter;
    private ImageView back;
    private TextView tv_1, tv_2,tv_title,tv_share;
    /**
     * Static, and holds the framework FragmentManager rather than the support one that the pager
     * adapter uses.
     */
    public static FragmentManager fragmentManager;
    private ViewPager viewPager;
    /**
     * Tab index, either 0 or 1, that drives the label styling in upDateView.
     */
    private int currentP = 0;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_11:
                    currentP = 0;
                    viewPager.setCurrentItem(0, true);
                    break;
                case R.id.tv_22:
                    currentP = 1;
                    viewPager.setCurrentItem(1, true);
                    break;
                case R.id.tv_share:
                    Intent intent = new Intent(getBaseContext(),MyQRActivity.class);
                    startActivity(intent);
                    break;
            }
            // Runs after every click, including back and share, so the labels are restyled even
            // when the tab has not changed.
            upDateView();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_manager);
        initData();
        initView();
    }

    private void initView() {
        tv_1 = (TextView) findViewById(R.id.tv_11);
        tv_2 = (TextView) findViewById(R.id.tv_22);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_share = (TextView) findViewById(R.id.tv_share);
        viewPager = (ViewPager) findViewById(R.id.vp_pager);
        back = (ImageView) findViewById(R.id.iv_back);
        tv_1.setText("老总（二级）");
        tv_2.setText("商人（三级）");
        tv_title.setText("团队管理");
        tv_share.setVisibility(View.VISIBLE);
        tv_share.setOnClickListener(clickListener);
        tv_1.setOnClickListener(clickListener);
        tv_2.setOnClickListener(clickListener);
        back.setOnClickListener(clickListener);


        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        viewPager.setAdapter(mFragmentAdapter);
        viewPager.setCurrentItem(0);
        // The tab index is tracked from scroll callbacks rather than onPageSelected. Because of
        // this, the highlight moves while a swipe is still in progress, following the page whose
        // left edge is on screen.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a swipe from tab 0 to tab 1, position stays 0 until tab 1 fully covers
                // the pager.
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

    public void initData() {
        TeamEarnFragment fragment1 = new TeamEarnFragment();
        fragment1.setType(1);
        TeamEarnFragment fragment2 = new TeamEarnFragment();
        fragment2.setType(2);
        mFragmentList.add(fragment1);
        mFragmentList.add(fragment2);
        fragmentManager = getFragmentManager();
        // The call is sent, but the response is discarded in both callbacks.
        new testPostTF().doHttp(new Callback<TF>() {
            @Override
            public void onResponse(Call<TF> call, Response<TF> response) {
            }

            @Override
            public void onFailure(Call<TF> call, Throwable t) {
            }
        });
    }

    private void upDateView() {
        // Values of currentP other than 0 or 1 leave both labels unchanged.
        switch (currentP) {
            case 0:
                setTextImage(tv_1, "1");
                setTextImage(tv_2, "0");
                break;
            case 1:
                setTextImage(tv_1, "0");
                setTextImage(tv_2, "1");
                break;
        }
    }

    /**
     * Any type other than "0" gets the selected style: dark #333333 at 16. "0" gets the muted
     * #666666 at 14. Both sizes are in sp, because setTextSize(float) uses scaled pixels.
     */
    private void setTextImage(TextView tv, String type) {
        getBaseContext().getResources();
        String c = "#333333";
        int size = 16;
        if (type.equals("0")) {
            c = "#666666";
            size = 14;
        }
        tv.setTextSize(size);
        tv.setTextColor(Color.parseColor(c));
    }
}
