/*
 * Shows a paged list of needs from the server, near the device's last known position, and opens a
 * detail screen when a row is tapped. onCreate reads the position string, sends the page 1 request
 * through initData, and then builds the views. setAdapte builds the adapter from the first good
 * response and installs a load-more listener. When the list is scrolled to its end, that listener
 * raises currentPager and, after a delay, getNewData fetches that page and appends it, lowering
 * the page number again on any failure. onStart and onStop start and stop updates on the shared
 * LocationManager, and onStart refreshes the position string.
 */
package com.dorralin.nnnight.UI.Activity.Rent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorralin.nnnight.Manager.LocationManager;
import com.dorralin.nnnight.Manager.RentOrderManager;
import com.dorralin.nnnight.Parse.Data.Earn.GetNeedListInfoNew;
import com.dorralin.nnnight.Parse.Earn.NP_NeedHallInfo;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Other.NeedInfoNewActivity;
import com.dorralin.nnnight.UI.Adapter.Rent.NeedHallAdapter;
import com.dorralin.nnnight.Utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *需求大厅
 **/

public class NeedHallActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private LinearLayoutManager mLinearManager;

    /**
     * Holds "longitude,latitude" from getLatlng, or "0" when there is no usable fix, and is sent
     * with every page request.
     */
    private String lanlng = "0";
    //最多加载的条目数
    private static final int TOTAL_COUNTER = 100;
    //当前已加载的条目数
    private int currentCounter;
    /**
     * Only read in the load-more listener: while it is true, the listener asks for the next page.
     */
    private boolean isErr = true;
    /**
     * Page number sent to the server. It starts at 1, is raised before each load-more and is
     * lowered again when that load fails, so the next attempt asks for the same page.
     */
    private int currentPager = 1;
    private int page = 1;
    private NeedHallAdapter mNeedHallAdapter;
    /**
     * Holds the last page that getNewData received; each successful response replaces it.
     */
    private List<GetNeedListInfoNew.DataBean> new_mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_need_hall);

        // Read before initData so that the first request already carries the position, or "0".
        lanlng = getLatlng();
        initData();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LocationManager.getInstance().startLocation();
        // getLatlng returns the last fix LocationManager holds, so later pages use whatever
        // position it had when onStart ran.
        lanlng = getLatlng();
    }

    private void initData() {

        // The page goes as a string, e.g. currentPager 1 becomes "1".
        NP_NeedHallInfo np_needHallInfo = new NP_NeedHallInfo(currentPager + "", lanlng);

        np_needHallInfo.doHttp(new Callback<GetNeedListInfoNew>() {
            @Override
            public void onResponse(Call<GetNeedListInfoNew> call, Response<GetNeedListInfoNew> response) {

                GetNeedListInfoNew gnlin = response.body();
                // With no body, setAdapte is never called, so the adapter is not built and the
                // list stays empty.
                if (gnlin == null) {
                    return;
                }
                gnlin.checkState();
                // Only state "200" fills the list; any other state leaves the screen unchanged.
                if (gnlin.state.equals("200")) {
                    //刷新数据
                    setAdapte(gnlin.getData());

                }
            }

            @Override
            public void onFailure(Call<GetNeedListInfoNew> call, Throwable t) {

                return;
            }
        });

    }

    /**
     * The first call builds the adapter, gives recyclerView its layout manager, installs the
     * load-more listener and sets the adapter. Later calls replace every row with setNewData. It
     * uses recyclerView and mLinearManager, so initView must already have run.
     */
    public void setAdapte(final List<GetNeedListInfoNew.DataBean> new_mData) {
        if (mNeedHallAdapter == null) {
            mNeedHallAdapter = new NeedHallAdapter(R.layout.adapter_item_needhall, new_mData);

            recyclerView.setLayoutManager(mLinearManager);

            //上拉加载
            mNeedHallAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Fewer than 10 rows means the first page was short. loadMoreEnd(true) then
                    // stops paging and hides the end footer.
                    currentCounter = getCurrentAdapterDataSize();
                    if (getCurrentAdapterDataSize() < 10) {
                        mNeedHallAdapter.loadMoreEnd(true);
                        return;
                    } else {
                        currentCounter = getCurrentAdapterDataSize();
                        // Paging is capped at 100 rows; e.g. after ten pages of 10 rows, the count
                        // reaches 100 and the toast says there is no more data.
                        if (currentCounter >= TOTAL_COUNTER) {
                            //数据全部加载完毕
                            mNeedHallAdapter.loadMoreEnd(false);
                            ToastUtil.show(NeedHallActivity.this, "没有更多数据了");
                        } else {
                            if (isErr) {
                                currentCounter = getCurrentAdapterDataSize();

                                //成功获取更多数据
                                currentPager++;
                                // The page is asked for 2000 ms later; getNewData appends it when
                                // it arrives, and loadMoreComplete then lets the adapter ask for
                                // the next page.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getNewData();
                                    }
                                }, 2000);
                            } else {
                                //获取更多数据失败
                                isErr = true;
                                mNeedHallAdapter.loadMoreFail();
                            }
                        }
                    }
                }
                //setOnLoadMoreListener方法的第二个参数传入RecyclerView即可。
            }, recyclerView);
            recyclerView.setAdapter(mNeedHallAdapter);
        } else {
            mNeedHallAdapter.setNewData(new_mData);
        }
    }

    /**
     * Returns 0 until the adapter exists, so the listener's checks treat that case as an empty
     * list.
     */
    private int getCurrentAdapterDataSize() {
        if (mNeedHallAdapter == null) {
            return 0;
        }
        return mNeedHallAdapter.getData().size();
    }

    /**
     * Requests page currentPager with lanlng. A response with state "200" replaces new_mData with
     * the server's page and appends it to the list.
     */
    private List<GetNeedListInfoNew.DataBean> getNewData() {
        // Uses the page the listener has already raised, e.g. 2 after the first page is shown.
        NP_NeedHallInfo np_needHallInfo = new NP_NeedHallInfo(currentPager + "", lanlng);

        np_needHallInfo.doHttp(new Callback<GetNeedListInfoNew>() {
            @Override
            public void onResponse(Call<GetNeedListInfoNew> call, Response<GetNeedListInfoNew> response) {

                GetNeedListInfoNew gnlin = response.body();
                if (gnlin == null) {
                    // Lowering the page number keeps it in step with what is shown, and
                    // loadMoreFail lets the user retry the same page.
                    currentPager--;
                    mNeedHallAdapter.loadMoreFail();
                    return;
                }
                gnlin.checkState();
                if (gnlin.state.equals("200")) {
                    //刷新数据
                    new_mData.clear();
                    new_mData = gnlin.getData();
                    // An empty page means the server has no more; loadMoreEnd(false) ends paging
                    // and keeps the end footer visible.
                    if (new_mData.isEmpty()) {
                        mNeedHallAdapter.loadMoreEnd(false);
                        return;
                    }
                    mNeedHallAdapter.addData(new_mData);
                    // loadMoreComplete re-arms the adapter, so the next scroll to the end calls
                    // the listener again.
                    mNeedHallAdapter.loadMoreComplete();
                } else {
                    currentPager--;
                    mNeedHallAdapter.loadMoreFail();
                }
            }

            @Override
            public void onFailure(Call<GetNeedListInfoNew> call, Throwable t) {

                currentPager--;
                mNeedHallAdapter.loadMoreFail();
            }
        });

        return new_mData;
    }

    private void initView() {
        ImageView back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("应邀赚钱");

        recyclerView = (RecyclerView)findViewById(R.id.rv_need_hall);
        mLinearManager = new LinearLayoutManager(this);

        // The position indexes the adapter's own data, so the tapped row maps to the bean it
        // displays.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                GetNeedListInfoNew.DataBean dataBean = (GetNeedListInfoNew.DataBean) adapter.getData().get(position);

                // The order id goes through the shared RentOrderManager, while the distance goes
                // in the extras as a string, e.g. 350 becomes "350".
                RentOrderManager.getInstance().oid = dataBean.getOid();
                int needDistance = dataBean.getDistance();

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                //往bundle添加一个字符串，k-v
                bundle.putString("needDistance", needDistance + "");
                intent.setClass(NeedHallActivity.this, NeedInfoNewActivity.class);
                //将包装着数据的bundle添加到intent中
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @NonNull
    private String getLatlng() {
        AMapLocation location = LocationManager.getInstance().getLastLatlag();
        String lanlng = "0";
        // A latitude of exactly 0 counts as no fix. Longitude comes first, e.g. longitude 120.1
        // and latitude 30.2 give "120.1,30.2".
        if (location != null && location.getLatitude() != 0) {
            lanlng = location.getLongitude() + "," + location.getLatitude();
        }
        return lanlng;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Updates stop while the screen is hidden; onStart starts them again.
        LocationManager.getInstance().stopLocation();
    }
}
