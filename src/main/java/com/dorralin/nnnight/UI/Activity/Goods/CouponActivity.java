/*
 * Shows the user's current coupon list and pages through it with a pull-to-refresh view. onCreate
 * binds the views, loads page 1, then wires the header pull to reload from page 1 and the footer
 * pull to append the next page. Both requests use the same coupon-list call with first argument
 * "1" and share the page counter, which only moves forward after a successful, non-null response.
 * The history link opens Coupon_outActivity and the back arrow closes the screen.
 */
package com.dorralin.nnnight.UI.Activity.Goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorralin.nnnight.Parse.Data.Goods.Coupon_couponListInfo;
import com.dorralin.nnnight.Parse.Goods.NP_Coupon_couponList;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Adapter.Goods.CouponAdapter;
import com.dorralin.nnnight.UI.App;
import com.dorralin.nnnight.UI.View.PullToRefreshView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CouponActivity extends Activity implements View.OnClickListener {
    private ImageView back;
    private TextView tv_title;
    private ListView lv_coupon;
    private CouponAdapter couponAdapter;
    private TextView tv_history;
    private PullToRefreshView pullToRefreshView;
    /**
     * Next page to request: 1 before any load, then one past the last page that loaded. For
     * example, after the first load it is 2, so the next footer pull asks for page 2 and then sets
     * it to 3.
     */
    private int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        initView();
        initData();
        refresh();
    }

    private void refresh() {
        // The footer pull only starts the request and then dismisses the footer indicator at once;
        // the rows appear later, when getMoreCouponData's callback runs.
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                getMoreCouponData();
                pullToRefreshView.onFooterRefreshComplete();
            }
        });

        // The header pull restarts paging from page 1 and builds a new adapter, so rows added by
        // earlier footer pulls are dropped.
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {

                initCouponData();
                pullToRefreshView.onHeaderRefreshComplete();

            }
        });
    }

    private void initData() {
        initCouponData();
    }

    private void initCouponData() {
        // The reset comes before the request so that a header refresh always starts again from the
        // first page, whatever earlier footer pulls did.
        page = 1;
        new NP_Coupon_couponList("1", page).doHttp(new Callback<Coupon_couponListInfo>() {
            @Override
            public void onResponse(Call<Coupon_couponListInfo> call, Response<Coupon_couponListInfo> response) {
                if (response.body() == null) {
                    App.getInstance().tos("暂无数据");
                    return;
                }
                response.body().checkState();
                couponAdapter = new CouponAdapter(getBaseContext(), response.body());
                lv_coupon.setAdapter(couponAdapter);
                // The counter only advances here on success, so after a failed or empty response a
                // later pull asks for the same page again.
                page++;
            }


            @Override
            public void onFailure(Call<Coupon_couponListInfo> call, Throwable t) {
                App.getInstance().tos("暂无数据");
            }
        });
    }

    private void getMoreCouponData() {
        new NP_Coupon_couponList("1", page).doHttp(new Callback<Coupon_couponListInfo>() {
            @Override
            public void onResponse(Call<Coupon_couponListInfo> call, Response<Coupon_couponListInfo> response) {
                if (response.body() == null) {
                    App.getInstance().tos("没有更多数据了");
                    return;
                }
                response.body().checkState();
                // With no adapter, no first page has loaded yet, so the extra page is dropped and
                // page stays unchanged.
                if (couponAdapter == null) {
                    return;
                }
                couponAdapter.addMoreData(response.body());
                // The same adapter is set again after addMoreData so that the ListView shows the
                // appended rows.
                lv_coupon.setAdapter(couponAdapter);
                page++;
            }


            @Override
            public void onFailure(Call<Coupon_couponListInfo> call, Throwable t) {
                App.getInstance().tos("没有更多数据了");
            }
        });
    }


    private void initView() {
        back = (ImageView) findViewById(R.id.iv_back);
        lv_coupon = (ListView) findViewById(R.id.lv_coupon);
        tv_history = (TextView) findViewById(R.id.tv_history);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.prv);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的优惠券");
        tv_history.setOnClickListener(this);
        back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Only the back arrow and the history link have this activity registered as their click
        // listener.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_history:
                startActivity(new Intent(getBaseContext(), Coupon_outActivity.class));
                break;
        }
    }
}
