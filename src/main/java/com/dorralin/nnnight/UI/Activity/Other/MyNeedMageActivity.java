/*
 * Lists the user's own invitations, with paged loading, opening of details and deletion. initData
 * requests page 1, and setAdapte builds the adapter once with a load-more listener that fetches
 * later pages through getNewData after a 2-second delay. currentPager tracks the page and is
 * rolled back whenever a page fetch fails. Tapping a row records its oid and judgepage 2 in
 * RentOrderManager, then opens MyNeedInfoActivity. The delete control removes the row locally,
 * then asks the server to delete it and reports the result in toasts.
 */
package com.dorralin.nnnight.UI.Activity.Other;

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
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorralin.nnnight.Data.Rent.MyRent;
import com.dorralin.nnnight.Manager.RentOrderManager;
import com.dorralin.nnnight.Parse.Data.NetData;
import com.dorralin.nnnight.Parse.Data.Rent.GetMyRentMageInfo;
import com.dorralin.nnnight.Parse.Rent.NP_DeleteNeedLove;
import com.dorralin.nnnight.Parse.Rent.NP_ShowLeaseInfo;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Adapter.Other.MyNeedAdapter;
import com.dorralin.nnnight.Utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyNeedMageActivity extends AppCompatActivity {
    private RecyclerView need_recycler;
    private LinearLayoutManager mlinearManager;
    private MyNeedAdapter mMyNeedAdapter;
    private TextView title;
    private ImageView back;
    /**
     * Row count captured at each load-more check and compared with TOTAL_COUNTER.
     */
    private int currentCounter;
    /**
     * Once the list holds this many rows, load-more stops with a toast.
     */
    private static final int TOTAL_COUNTER = 100;
    private boolean isErr = true;
    /**
     * Page of the latest requested page; page 1 is fetched by initData.
     */
    private int currentPager = 1;

    private int page = 1;
    private List<GetMyRentMageInfo.DataBean> new_mData = new ArrayList<>();
    private List<MyRent> mData = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_need_mage);
        // setAdapte, called from this request's response, uses need_recycler and mlinearManager,
        // which are set only in initView.
        initData();

        initView();
    }

    private void initData() {
        /**
         * 我的租约信息
         */
        NP_ShowLeaseInfo mLeaseInfo = new NP_ShowLeaseInfo("1", "2");
        // Fetches page 1 of the list.
        mLeaseInfo.doHttp(new Callback<GetMyRentMageInfo>() {
            @Override
            public void onResponse(Call<GetMyRentMageInfo> call, Response<GetMyRentMageInfo> response) {
                GetMyRentMageInfo leaseinfo = response.body();
                // A missing body or a failed call shows the "错误" toast; a non-200 state shows
                // nothing and leaves the list unbuilt.
                if (leaseinfo == null) {
                    ToastUtil.show(MyNeedMageActivity.this, "错误");
                    return;
                }
                leaseinfo.checkState();
                if (leaseinfo.state.equals("200")) {
                    setAdapte(leaseinfo.getData());
                }

            }

            @Override
            public void onFailure(Call<GetMyRentMageInfo> call, Throwable t) {
                ToastUtil.show(MyNeedMageActivity.this, "错误");
            }
        });
    }

    public void setAdapte(List<GetMyRentMageInfo.DataBean> Mdata) {

        // The adapter and its load-more listener are created once; later calls replace all rows
        // with setNewData.
        if (mMyNeedAdapter == null) {
            mMyNeedAdapter = new MyNeedAdapter(R.layout.adapter_item_need_my, Mdata);
            need_recycler.setLayoutManager(mlinearManager);
            mMyNeedAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Example: with 8 rows the check ends load-more with loadMoreEnd(true). With
                    // 10 to 99 rows the next page is requested. At 100 rows or more, loading stops
                    // with the "没有更多数据了" toast.
                    currentCounter = getCurrentAdapterDataSize();
                    //判断当前数据请求完毕
                    if (getCurrentAdapterDataSize() < 10) {
                        mMyNeedAdapter.loadMoreEnd(true);

                    } else {
                        currentCounter = getCurrentAdapterDataSize();
                        if (currentCounter >= TOTAL_COUNTER) {
                            //数据全部加载完毕
                            mMyNeedAdapter.loadMoreEnd(false);
                            ToastUtil.show(MyNeedMageActivity.this, "没有更多数据了");
                        } else {

                            if (isErr) {
                                currentCounter = getCurrentAdapterDataSize();
                                // The page number is advanced before the request, and getNewData
                                // undoes this on failure, so the next attempt asks for the same
                                // page. Example: 10 rows from page 1 lead to a request for page 2.
                                currentPager++;
                                //成功获取更多数据
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // getNewData runs only when the 2000 ms delay ends, and
                                        // appends the page when it arrives.
                                        getNewData();
                                    }
                                }, 2000);

                            } else {
                                //获取更多数据失败
                                isErr = true;
                                mMyNeedAdapter.loadMoreFail();
                            }
                        }
                    }

                }

            }, need_recycler);
            need_recycler.setAdapter(mMyNeedAdapter);

        } else {
            mMyNeedAdapter.setNewData(Mdata);
        }
    }

    //获取适配器数据数量
    private int getCurrentAdapterDataSize() {

        // mAdpater为null,返回0
        if (mMyNeedAdapter == null)
            return 0;
        else
            return mMyNeedAdapter.getData().size();

    }

    /**
     * Requests page currentPager. A "200" response with rows replaces new_mData with the fetched
     * page and appends it to the list; an empty page ends load-more.
     */
    private List<GetMyRentMageInfo.DataBean> getNewData() {
        // Built from currentPager, which the load-more listener has already incremented.
        NP_ShowLeaseInfo mLeaseInfo = new NP_ShowLeaseInfo("" + currentPager, "2");
        mLeaseInfo.doHttp(new Callback<GetMyRentMageInfo>() {
            @Override
            public void onResponse(Call<GetMyRentMageInfo> call, Response<GetMyRentMageInfo> response) {
                GetMyRentMageInfo leaseinfo = response.body();
                if (leaseinfo == null) {
                    // A missing body, a non-200 state and a network failure all undo the page
                    // increment and mark the load as failed.
                    currentPager--;
                    mMyNeedAdapter.loadMoreFail();
                    return;
                }
                leaseinfo.checkState();
                if (leaseinfo.state.equals("200")) {
                    // An empty page ends load-more with loadMoreEnd(false) and keeps currentPager
                    // at that empty page's number.
                    if (leaseinfo.getData().isEmpty()) {
                        mMyNeedAdapter.loadMoreEnd(false);
                        return;
                    }
                    // clear empties the previous page's list object; the field is then pointed at
                    // this response's list before its rows are appended.
                    new_mData.clear();
                    new_mData = leaseinfo.getData();
                    mMyNeedAdapter.addData(new_mData);
                    mMyNeedAdapter.loadMoreComplete();
                } else {
                    currentPager--;
                    mMyNeedAdapter.loadMoreFail();
                }

            }

            @Override
            public void onFailure(Call<GetMyRentMageInfo> call, Throwable t) {
                currentPager--;
                mMyNeedAdapter.loadMoreFail();
            }
        });
        // Returns new_mData as it stands when doHttp returns. The callback reassigns the field, so
        // the caller gets the new page only if the callback has already run.
        return new_mData;
    }

    private void initView() {
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("我的邀约");
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        need_recycler = (RecyclerView) findViewById(R.id.rv_need_list);

        mlinearManager = new LinearLayoutManager(this);
        need_recycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                GetMyRentMageInfo.DataBean mInfo = (GetMyRentMageInfo.DataBean) adapter.getData().get(position);

                // judgepage 2 makes MyNeedInfoActivity hide the nickname row and lets interested
                // users be opened as profiles. The oid is stored in RentOrderManager rather than
                // sent as an intent extra.
                RentOrderManager.getInstance().judgepage = 2;
                RentOrderManager.getInstance().oid = mInfo.getOid();
                Intent i = new Intent(MyNeedMageActivity.this, MyNeedInfoActivity.class);
                MyNeedMageActivity.this.startActivity(i);

            }
        });
        need_recycler.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Read before the remove below, so the oid belongs to the tapped row and not to
                // the row that shifts into its position.
                GetMyRentMageInfo.DataBean mInfo = (GetMyRentMageInfo.DataBean) adapter.getData().get(position);

                switch (view.getId()) {
                    case R.id.tv_delete:
                        // The row is removed locally before the server answers, and it is not
                        // restored if the request fails or returns an error state.
                        mMyNeedAdapter.remove(position);
                        //删除邀约网络请求
                        NP_DeleteNeedLove deleteNeedLove = new NP_DeleteNeedLove(mInfo.getOid(), "2");
                        deleteNeedLove.doHttp(new Callback<NetData>() {
                            @Override
                            public void onResponse(Call<NetData> call, Response<NetData> response) {
                                NetData netData = response.body();
                                if (netData == null) {
                                    return;
                                }
                                netData.checkState();
                                // State "210" is reported as success, "101" as internal error 101
                                // and "111" as a generic error; any other state, and any network
                                // failure, shows nothing.
                                if (netData.state.equals("210")) {
                                    ToastUtil.show(MyNeedMageActivity.this, "删除成功");
                                }
                                if (netData.state.equals("101")) {
                                    ToastUtil.show(MyNeedMageActivity.this, "内部错误101");
                                }
                                if (netData.state.equals("111")) {
                                    ToastUtil.show(MyNeedMageActivity.this, "错误");
                                }
                            }

                            @Override
                            public void onFailure(Call<NetData> call, Throwable t) {

                            }
                        });

                        break;
                }
            }
        });

    }

}
