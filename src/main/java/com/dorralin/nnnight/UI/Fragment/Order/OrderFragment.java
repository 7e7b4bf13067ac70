/*
 * Shows a paged list of orders from NP_GetOrderList for the order type in type. Every resume and
 * every header pull reload page 1 through initOrderData, which builds a new adapter over a fresh
 * list. Footer pulls go through getMoreData, which appends the next page to that same list. page
 * is shared by both paths: it holds the next page to ask for. A null body, a failed call or state
 * "100" on a full load swap the list for the empty-order view.
 */
package com.dorralin.nnnight.UI.Fragment.Order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorralin.nnnight.Data.Order.Order;
import com.dorralin.nnnight.Parse.Data.Order.GetOrderListInfo;
import com.dorralin.nnnight.Parse.Order.NP_GetOrderList;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Adapter.Order.OrderAdapter;
import com.dorralin.nnnight.UI.App;
import com.dorralin.nnnight.UI.View.PullToRefreshView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderFragment extends Fragment {
    private View mView;
    private ListView listView;
    private LinearLayout noOrder;
    private PullToRefreshView pullToRefreshView;
    private OrderAdapter adapter;

    /**
     * Public so the owner can pick the order type; it is sent with every list request.
     */
    public int type = 0;
    /**
     * Next page to request. initOrderData sets it to 1 and each successful load adds one. Example:
     * after the first load it is 2, so the next footer pull fetches page 2 and then leaves it at
     * 3.
     */
    private int page = 1;

    private ArrayList<Order> orders = new ArrayList<>();

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_order_layout, container, false);
        initView();
        refresh();
        return mView;
    }

    private void refresh() {
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                getMoreData();
                // Both spinners are closed right after the request is sent, not when it returns.
                pullToRefreshView.onFooterRefreshComplete();
            }
        });
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener(){
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                initOrderData();
                pullToRefreshView.onHeaderRefreshComplete();
            }
        });
    }

    private void initData() {
        initOrderData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1 and replaces what was shown.
        initData();
    }

    private void initOrderData() {
        page = 1;
        new NP_GetOrderList(type, page).doHttp(new Callback<GetOrderListInfo>() {
            @Override
            public void onResponse(Call<GetOrderListInfo> call, Response<GetOrderListInfo> response) {
                GetOrderListInfo getOrderListInfo = response.body();
                if (getOrderListInfo == null) {
                    // A missing body, like a failed call or state "100", hides the list and shows
                    // the empty-order view.
                    pullToRefreshView.setVisibility(View.GONE);
                    noOrder.setVisibility(View.VISIBLE);
                    return;
                }
                response.body().checkState();
                // A fresh list and a fresh adapter are made on each full load. getMoreData appends
                // to this orders list, which is the list the current adapter holds.
                orders = new ArrayList<Order>();
                if (getOrderListInfo.state.equals("200")) {
                    noOrder.setVisibility(View.GONE);
                    pullToRefreshView.setVisibility(View.VISIBLE);
                    for (int i = 0; i < response.body().data.order_list.size(); i++) {
                        orders.add(response.body().data.order_list.get(i));
                    }
                    adapter = new OrderAdapter(getContext(), orders);
                    adapter.notifyDataSetChanged();
                    listView.setAdapter(adapter);
                    page++;
                } else if (getOrderListInfo.state.equals("100")) {
                    pullToRefreshView.setVisibility(View.GONE);
                    noOrder.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<GetOrderListInfo> call, Throwable t) {
                pullToRefreshView.setVisibility(View.GONE);
                noOrder.setVisibility(View.VISIBLE);
            }
        });
    }

    private void getMoreData() {
        new NP_GetOrderList(type, page).doHttp(new Callback<GetOrderListInfo>() {
            @Override
            public void onResponse(Call<GetOrderListInfo> call, Response<GetOrderListInfo> response) {
                GetOrderListInfo getOrderListInfo = response.body();
                if (getOrderListInfo == null) {
                    App.getInstance().tos("没有更多数据了");
                    return;
                }
                response.body().checkState();
                // Pages are added only after a full load has created the adapter. Otherwise, or on
                // a state other than "200", a toast is shown and page stays the same, so the next
                // pull asks for the same page again.
                if (!"200".equals(getOrderListInfo.state) || adapter == null) {
                    App.getInstance().tos("没有更多数据了");
                    return;
                }
                for (int i = 0; i < response.body().data.order_list.size(); i++) {
                    orders.add(response.body().data.order_list.get(i));
                }
                adapter.notifyDataSetChanged();
                page++;
            }

            @Override
            public void onFailure(Call<GetOrderListInfo> call, Throwable t) {
                // A failed call also leaves page unchanged, so it is retried on the next pull.
                App.getInstance().tos("没有更多数据了");
            }
        });
    }

    private void initView() {
        noOrder = (LinearLayout) mView.findViewById(R.id.ll_noOrder);
        listView = (ListView) mView.findViewById(R.id.lv_listView);
        pullToRefreshView = (PullToRefreshView) mView.findViewById(R.id.prv);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }
}
