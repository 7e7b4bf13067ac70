/*
 * Shows the team-earnings list as pages in a ListView that supports pull-to-refresh. onCreateView
 * binds the views, loads page one, and then installs the refresh listeners. Pulling down the
 * header reloads from page 1 and replaces the adapter. Pulling up the footer requests the current
 * page and appends it to the adapter. The shared page counter moves forward only after a response
 * whose state is "200", and type is sent as a string with every request.
 */
package com.dorralin.nnnight.UI.Fragment.Earn;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorralin.nnnight.Parse.Data.Earn.GetTeamCashInfo;
import com.dorralin.nnnight.Parse.Earn.NP_GetTeamCash;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Adapter.Earn.TeamEranAdapter;
import com.dorralin.nnnight.UI.App;
import com.dorralin.nnnight.UI.View.PullToRefreshView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 团队收益界面
 */

public class TeamEarnFragment extends Fragment {
    private ListView listView;
    private PullToRefreshView pullToRefreshView;
    private LinearLayout noOrder;
    private View mView;
    private TeamEranAdapter adapter;
    /**
     * Sent as a string with every request. initData runs inside onCreateView, so setType has to be
     * called before the view is created to affect the first load.
     */
    private int type = 1;
    /**
     * The next page to request. For example, a successful first load leaves it at 2, so the first
     * footer pull asks for page 2 and a success there moves it to 3.
     */
    private int page = 1;

    public void setType(int type) {
        this.type = type;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_layout, container, false);
        // initView reads the views through mView, so mView must be assigned before initView runs.
        mView = view;
        initView();
        initData();
        refresh();
        return view;
    }

    //刷新控制
    private void refresh() {
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // The request is asynchronous. The footer spinner is dismissed as soon as the
                // request starts, and the list grows later, when the response arrives.
                getMoreData();
                pullToRefreshView.onFooterRefreshComplete();
            }
        });
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // A header pull restarts from page 1 and builds a fresh adapter, so pages that
                // were appended earlier are dropped.
                initTeamCachData();
                pullToRefreshView.onHeaderRefreshComplete();
            }
        });
    }

    //初始化
    private void initData() {
        initTeamCachData();
    }

    private void initTeamCachData() {
        // Reset before the request is sent, so a reload always fetches the first page.
        page = 1;
        new NP_GetTeamCash(type + "", page).doHttp(new Callback<GetTeamCashInfo>() {
            @Override
            public void onResponse(Call<GetTeamCashInfo> call, Response<GetTeamCashInfo> response) {
                if (response.body() == null) {
                    App.getInstance().tos("暂无数据");
                    return;
                }
                response.body().checkState();
                if (response.body().state.equals("200")) {
                    // A new adapter replaces any existing one instead of adding data to it. That
                    // replacement is what turns a header pull into a full refresh.
                    adapter = new TeamEranAdapter(getContext(), response.body());
                    listView.setAdapter(adapter);
                    page++;
                }
            }

            @Override
            public void onFailure(Call<GetTeamCashInfo> call, Throwable t) {
                App.getInstance().tos("暂无数据");
            }
        });
    }

    private void getMoreData() {
        new NP_GetTeamCash(type + "", page).doHttp(new Callback<GetTeamCashInfo>() {
            @Override
            public void onResponse(Call<GetTeamCashInfo> call, Response<GetTeamCashInfo> response) {
                if (response.body() == null) {
                    App.getInstance().tos("没有更多数据了");
                    return;
                }
                response.body().checkState();
                if (response.body().state.equals("200")) {
                    // Builds the adapter here when no earlier initTeamCachData succeeded. A
                    // failure toasts and leaves page unchanged, so the same page is asked for
                    // again.
                    if (adapter == null) {
                        adapter = new TeamEranAdapter(getContext(), response.body());
                        listView.setAdapter(adapter);
                    } else {
                        adapter.addMoreData(response.body());
                    }
                    page++;
                }
            }

            @Override
            public void onFailure(Call<GetTeamCashInfo> call, Throwable t) {
                App.getInstance().tos("没有更多数据了");
            }
        });
    }

    //初始化控件
    private void initView() {
        listView = (ListView) mView.findViewById(R.id.lv_listView);
        pullToRefreshView = (PullToRefreshView) mView.findViewById(R.id.prv);
        noOrder = (LinearLayout) mView.findViewById(R.id.ll_noOrder);
        // The empty-state layout is hidden as soon as the views are bound.
        noOrder.setVisibility(View.INVISIBLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

}
