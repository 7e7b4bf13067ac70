/*
 * Shows an earnings summary and a paged list of earning records, fetched with NP_RentEarnInfo for
 * the current static status. initData asks for page 1 before initView runs, so the views must be
 * bound by the time its callback runs. That callback fills the totals and passes the first page to
 * setAdapte, which creates the adapter and its load-more listener only once. Later pages come from
 * getNewData. currentPager tracks the last page requested and is stepped back whenever a page
 * fails, so a retry asks for the same page.
 */
package com.dorralin.nnnight.UI.Activity.Earn;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorralin.nnnight.Parse.Data.Earn.GetRentEarnInfo;
import com.dorralin.nnnight.Parse.Earn.NP_RentEarnInfo;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Adapter.Earn.EarnAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EarnActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Public and static, so code outside the activity can set it before the activity starts, and
     * the value carries across instances. It is sent with every page request. "1" sets the title
     * and "3" changes the count caption.
     */
    public static String status = "1";
    /**
     * Once the adapter holds this many items (100), load-more stops asking for pages.
     */
    private static final int TOTAL_COUNTER = 100;
    private int currentCounter;
    private TextView mTv_total_earn;
    private TextView mTv_earn_price;
    private TextView mTv_team_num;
    private TextView mTv_num;
    private ImageView mIv_back;
    private RecyclerView mRv_earn;
    private EarnAdapter mEarnAdapter;
    private TextView mTv_title;
    /**
     * Starts true. While it is true, the load-more listener fetches the next page; otherwise it
     * reports a failure and sets the flag back to true.
     */
    private boolean isErr = true;
    /**
     * Last page number requested; page 1 comes from initData, so load-more starts from 2.
     */
    private int currentPager = 1;
    private LinearLayoutManager mlinearManager;
    /**
     * Holds the most recent page appended by getNewData; each successful page replaces the
     * reference.
     */
    private List<GetRentEarnInfo.DataBean.InfoBean> new_mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earn);
        initData();
        initView();
    }

    private void initData() {
        new NP_RentEarnInfo("1", status).doHttp(new Callback<GetRentEarnInfo>() {
            @Override
            public void onResponse(Call<GetRentEarnInfo> call, Response<GetRentEarnInfo> response) {
                GetRentEarnInfo getRentEarnInfo = response.body();
                if (getRentEarnInfo == null) {
                    return;
                }
                getRentEarnInfo.checkState();
                if (getRentEarnInfo.state.equals("200")) {
                    setAdapte(getRentEarnInfo.data.info);
                    mTv_team_num.setText(getRentEarnInfo.data.total_num);
                    // A missing or empty cash value shows "0". Otherwise the value is divided by
                    // 100 for display, so "12345" is shown as 123.45.
                    if (getRentEarnInfo.data.total_fenxiao_cash != null && !getRentEarnInfo.data.total_fenxiao_cash.equals("")) {
                        mTv_total_earn.setText(StringTodouble(getRentEarnInfo.data.total_fenxiao_cash) + "");
                    } else {
                        mTv_total_earn.setText("0");
                    }
                    if (getRentEarnInfo.data.real_fenxiao_cash != null && !getRentEarnInfo.data.real_fenxiao_cash.equals("")) {
                        mTv_earn_price.setText(StringTodouble(getRentEarnInfo.data.real_fenxiao_cash) + "");
                    } else {
                        mTv_earn_price.setText("0");
                    }
                }

            }

            @Override
            public void onFailure(Call<GetRentEarnInfo> call, Throwable t) {

            }
        });
    }

    /**
     * Parses the cash string as a double and divides it by 100, for example "250" gives 2.5 and
     * "1" gives 0.01. Text that is not a number makes Double.parseDouble throw
     * NumberFormatException.
     */
    private double StringTodouble(String total_fenxiao_cash) {
        return Double.parseDouble(total_fenxiao_cash)/100;
    }

    private void initView() {
        mIv_back = (ImageView) findViewById(R.id.iv_back);
        mTv_title = (TextView) findViewById(R.id.tv_title);
        // Only status "1" changes the title; any other value keeps the title from the layout.
        if (status.equals("1")) {
            mTv_title.setText("技能收益");
        }
        mTv_earn_price = (TextView) findViewById(R.id.tv_earn_price);
        mTv_total_earn = (TextView) findViewById(R.id.tv_total_earn);
        mTv_team_num = (TextView) findViewById(R.id.tv_team_num);
        mTv_num = (TextView) findViewById(R.id.tv_num);
        if (status.equals("3")) {
            mTv_num.setText("收益单数");
        } else {
            mTv_num.setText("团队人数");
        }
        mRv_earn = (RecyclerView) findViewById(R.id.rv_earn);
        // The layout manager is created here but attached in setAdapte, once the first page has
        // arrived.
        mlinearManager = new LinearLayoutManager(this);

        mIv_back.setOnClickListener(this);
    }

    public void setAdapte(List<GetRentEarnInfo.DataBean.InfoBean> mData) {
        // The first call creates the adapter, attaches the layout manager and the load-more
        // listener, and sets the adapter on the list. Later calls keep that adapter and listener
        // and replace the whole data set with setNewData.
        if (mEarnAdapter == null) {
            mEarnAdapter = new EarnAdapter(R.layout.adapter_item_earn, mData);
            mRv_earn.setLayoutManager(mlinearManager);
            mRv_earn.setHasFixedSize(true);
            mEarnAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    currentCounter = getCurrentAdapterDataSize();
                    // Load-more rules: fewer than 10 items ends loading. Reaching TOTAL_COUNTER
                    // (100) items also ends it. Otherwise the next page is asked for after 2000 ms
                    // and appended when it arrives.
                    if (getCurrentAdapterDataSize() < 10) {
                        mEarnAdapter.loadMoreEnd(true);
                    } else {
                        currentCounter = getCurrentAdapterDataSize();
                        // Example: with 20 items loaded, 20 is below 100, so currentPager goes
                        // from 1 to 2 and page 2 is requested after the delay. With exactly 100
                        // items, loadMoreEnd(false) is called and no further page is requested.
                        if (currentCounter >= TOTAL_COUNTER) {
                            mEarnAdapter.loadMoreEnd(false);
                        } else {
                            if (isErr) {
                                currentCounter = getCurrentAdapterDataSize();
                                // The counter moves forward before the request is scheduled;
                                // getNewData undoes this on failure so that the next attempt
                                // repeats the same page.
                                currentPager++;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getNewData();
                                    }
                                }, 2000);
                            } else {
                                isErr = true;
                                mEarnAdapter.loadMoreFail();
                            }
                        }
                    }
                }
            }, mRv_earn);
            mRv_earn.setAdapter(mEarnAdapter);
        } else {
            mEarnAdapter.setNewData(mData);
        }
    }

    private int getCurrentAdapterDataSize() {
        if (mEarnAdapter == null) {
            return 0;
        }
        return mEarnAdapter.getData().size();
    }

    private List<GetRentEarnInfo.DataBean.InfoBean> getNewData() {
        // The page number is sent as a string. On state "200" new_mData is replaced by that page,
        // which is appended to the list.
        new NP_RentEarnInfo("" + currentPager, status).doHttp(new Callback<GetRentEarnInfo>() {
            @Override
            public void onResponse(Call<GetRentEarnInfo> call, Response<GetRentEarnInfo> response) {
                GetRentEarnInfo mGetRentEarnInfo = response.body();
                if (mGetRentEarnInfo == null) {
                    // Each failure path steps the page back and calls loadMoreFail, so the adapter
                    // can retry the same page.
                    currentPager--;
                    mEarnAdapter.loadMoreFail();
                    return;
                }
                mGetRentEarnInfo.checkState();
                if (mGetRentEarnInfo.state.equals("200")) {
                    // A missing or empty page means there are no more records. Loading ends, and
                    // currentPager stays on that empty page number.
                    if (mGetRentEarnInfo.data.info == null || mGetRentEarnInfo.data.info.isEmpty()) {
                        mEarnAdapter.loadMoreEnd(false);
                        return;
                    }
                    // addData appends the new page after the items already shown. loadMoreComplete
                    // then lets the listener fire again when the user reaches the end of the list.
                    new_mData.clear();
                    new_mData = mGetRentEarnInfo.data.info;
                    mEarnAdapter.addData(new_mData);
                    mEarnAdapter.loadMoreComplete();
                } else {
                    currentPager--;
                    mEarnAdapter.loadMoreFail();
                }

            }

            @Override
            public void onFailure(Call<GetRentEarnInfo> call, Throwable t) {
                currentPager--;
                mEarnAdapter.loadMoreFail();
            }
        });
        return new_mData;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
