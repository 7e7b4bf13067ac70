/*
 * Shows rent orders in a RecyclerView whose BaseQuickAdapter loads more as the user scrolls. Every
 * resume maps the public types index to a request type string and fetches page "1". The first
 * successful fetch builds the adapter and its load-more listener through setAdapte; later fetches
 * only replace its data. The listener raises currentPager and, after a delay, calls getNewData,
 * which appends that page or lowers currentPager again on failure. Tapping a row opens a details
 * screen for that order.
 */
package com.dorralin.nnnight.UI.Fragment.Order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorralin.nnnight.Parse.Data.Rent.GetWhoRentOrderInfo;
import com.dorralin.nnnight.Parse.Rent.NP_OrderRentListInfo;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Order.NewOrderRentDetailsActivity;
import com.dorralin.nnnight.UI.Adapter.Order.OrderRentAdapter;
import com.dorralin.nnnight.Utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 被租订单
 */
public class OrderRentFragment extends Fragment {

    private View mView;
    private LinearLayoutManager mLinearManager;
    private OrderRentAdapter mOrderRentAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Size cap: once the adapter holds 100 items or more, load-more ends with a toast.
     */
    private static final int TOTAL_COUNTER = 100;
    private int currentCounter;
    private String type;
    private boolean isErr=true ;
    /**
     * Page for load-more, raised before each fetch. It starts at 1 because initData loads page
     * "1", and initData resets it to 1.
     */
    private int currentPager = 1;
    private int page =1;
    /**
     * Holds the last page that was appended; getNewData returns it.
     */
    private List<GetWhoRentOrderInfo.DataBean> new_mData = new ArrayList<>();
    /**
     * Public tab index set by the owner; initData maps it to the request type string.
     */
    public int types = 0; //订单类型

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_order_rent_layout, container, false);
        initView();

        return mView;
    }

    @Override public void onResume() {
        super.onResume();
        // Each resume reloads page 1 for the current types value.
        initData(types);
    }

    private void initData(int types) {
        // Maps the index to a request type: 0 to "9", 1 to "1", 2 to "2", 3 to "3", 4 to "7". Any
        // other value leaves type as the previous call set it.
        if(types==0){
            type = "9";
        }else  if(types==1){
            type = "1";
        }else if (types==2){
            type = "2";
        }else if(types==3){
            type = "3";
        }else if (types==4){
            type = "7";
        }

        currentPager = 1;
        // The first page is always requested as "1". Only a "200" state updates the list; other
        // states are dropped without a message.
        new NP_OrderRentListInfo(type,"1").doHttp(new Callback<GetWhoRentOrderInfo>(){
            @Override
            public void onResponse(Call<GetWhoRentOrderInfo> call, Response<GetWhoRentOrderInfo> response) {
                GetWhoRentOrderInfo getWhoRentOrderInfo = response.body();
                if (getWhoRentOrderInfo == null) {
                    ToastUtil.show(mView.getContext(), "加载失败");
                    return;
                }
                getWhoRentOrderInfo.checkState();
                if (getWhoRentOrderInfo.state.equals("200")){
                    setAdapte(type, getWhoRentOrderInfo.data);
                }
            }

            @Override
            public void onFailure(Call<GetWhoRentOrderInfo> call, Throwable t) {
                ToastUtil.show(mView.getContext(), "加载失败");
            }
        });

    }
    /**
     * 设置适配器及加载更多监听
     */
    public  void setAdapte(String types, List<GetWhoRentOrderInfo.DataBean> mData) {
        // The adapter and its load-more listener are built once; later calls only replace the
        // data. The listener therefore keeps the type string from this first call even if types
        // changes on a later resume.
        if (mOrderRentAdapter == null) {
            mOrderRentAdapter = new OrderRentAdapter(R.layout.adapter_item_rentorder, mData);
            mRecyclerView.setLayoutManager(mLinearManager);
            mOrderRentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    currentCounter = getCurrentAdapterDataSize();
                    // Example: if page 1 returned 7 items, 7 < 10 ends load-more at once. With 10
                    // to 99 items the next page is fetched, and at 100 or more it ends with a
                    // toast.
                    if (getCurrentAdapterDataSize() < 10) {
                        mOrderRentAdapter.loadMoreEnd(true);
                    } else {
                        currentCounter = getCurrentAdapterDataSize();
                        if (currentCounter >= TOTAL_COUNTER) {
                            mOrderRentAdapter.loadMoreEnd(false);
                            ToastUtil.show(mView.getContext(), "没有更多数据了");
                        } else {
                            if (isErr) {
                                currentCounter = getCurrentAdapterDataSize();
                                // The page is raised before the request; getNewData lowers it
                                // again if the request fails.
                                currentPager++;
                                // The next page is asked for 2000 ms later; getNewData appends it
                                // when it arrives.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getNewData(types);
                                    }
                                }, 2000);

                            } else {
                                isErr = true;
                                mOrderRentAdapter.loadMoreFail();
                            }
                        }
                    }
                }
            }, mRecyclerView);
            mRecyclerView.setAdapter(mOrderRentAdapter);
        } else {
            mOrderRentAdapter.setNewData(mData);
        }
    }

    private int getCurrentAdapterDataSize ()
    {
        if (null == mOrderRentAdapter)
        {
            return 0;
        }
        return mOrderRentAdapter.getData().size();
    }

    /**
     * 设置mData
     */
    private List<GetWhoRentOrderInfo.DataBean> getNewData(String type) {
        // The request is asynchronous, so the list returned below is the one from the previous
        // append, not this page. The caller in the load-more runnable does not use the return
        // value.
        new NP_OrderRentListInfo(type, currentPager+"").doHttp(new Callback<GetWhoRentOrderInfo>(){
            @Override
            public void onResponse(Call<GetWhoRentOrderInfo> call, Response<GetWhoRentOrderInfo> response) {
                GetWhoRentOrderInfo getWhoRentOrderInfo = response.body();
                if (getWhoRentOrderInfo == null) {
                    // Undoes the raise made in the listener, so the retry that loadMoreFail allows
                    // asks for the same page.
                    currentPager--;
                    mOrderRentAdapter.loadMoreFail();
                    return;
                }
                getWhoRentOrderInfo.checkState();
                if (getWhoRentOrderInfo.state.equals("200")){
                    // An empty page ends load-more with loadMoreEnd(false), so no further pages
                    // are requested.
                    if (getWhoRentOrderInfo.data.isEmpty()) {
                        mOrderRentAdapter.loadMoreEnd(false);
                        return;
                    }
                    new_mData.clear();
                    new_mData = getWhoRentOrderInfo.data;
                    // Appends after the existing rows instead of replacing them, then lets the
                    // adapter accept the next load-more.
                    mOrderRentAdapter.addData(new_mData);
                    mOrderRentAdapter.loadMoreComplete();
                } else {
                    currentPager--;
                    mOrderRentAdapter.loadMoreFail();
                }
            }

            @Override
            public void onFailure(Call<GetWhoRentOrderInfo> call, Throwable t) {
                currentPager--;
                mOrderRentAdapter.loadMoreFail();
            }
        });
        return new_mData;
    }

    private void initView() {
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.rv_order_rent);
        mLinearManager = new LinearLayoutManager(mView.getContext());

        // A tap opens NewOrderRentDetailsActivity with the row's status and oid under
        // "orderrentstatus" and "orderrentoid".
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                GetWhoRentOrderInfo.DataBean mData = (GetWhoRentOrderInfo.DataBean) adapter.getData().get(position);
                Intent intent = new Intent();
                Bundle mBundle = new Bundle();
                mBundle.putString("orderrentstatus", mData.status);
                mBundle.putString("orderrentoid", mData.oid);
                intent.putExtras(mBundle);
                intent.setClass(mView.getContext(), NewOrderRentDetailsActivity.class);
                startActivity(intent);
            }
        });
    }
}
