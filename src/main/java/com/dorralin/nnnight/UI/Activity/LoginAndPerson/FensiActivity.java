/*
 * Lists users fetched page by page through NP_FensiInfo in a RecyclerView whose adapter loads more
 * rows as the user scrolls. onCreate starts the page-1 request and then builds the views. A "200"
 * reply goes to setAdapte, which creates the adapter and its load-more listener once. Each later
 * load-more raises currentPager and calls getNewData after a delay, and any failure lowers
 * currentPager again so a retry asks for the same page. Tapping a row opens RentPeopleInfoActivity
 * through PersonManager's shared person info, and tapping tv_love sends an NP_FollowUser request
 * for that row.
 */
package com.dorralin.nnnight.UI.Activity.LoginAndPerson;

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
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Login.GetFollowAndfensiInfo;
import com.dorralin.nnnight.Parse.Data.NetData;
import com.dorralin.nnnight.Parse.Login.NP_FensiInfo;
import com.dorralin.nnnight.Parse.Rent.NP_FollowUser;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Rent.RentPeopleInfoActivity;
import com.dorralin.nnnight.UI.Adapter.Other.FollowAndfensiAdapter;
import com.dorralin.nnnight.Utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FensiActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private LinearLayoutManager mLinearManager;
    /**
     * Row cap for load-more: once the adapter holds this many rows or more, no further page is
     * requested.
     */
    private static final int TOTAL_COUNTER = 100;
    private FollowAndfensiAdapter mFollowAndfensiAdapter;
    private int currentCounter;
    private ImageView back;
    private TextView title;
    /**
     * Read by the load-more listener: when false, the next request reports a load failure and
     * resets this flag to true instead of fetching.
     */
    private boolean isErr = true;
    /**
     * Number of the newest page requested. It starts at 1 because initData loads page 1, is raised
     * before each fetch and lowered when that fetch fails.
     */
    private int currentPager = 1;
    private int page = 1;
    /**
     * Points at the rows of the most recently appended page; getNewData repoints it on each
     * non-empty "200" reply.
     */
    private List<GetFollowAndfensiInfo.DataBean> new_mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fensi);
        initData();
        initView();
    }

    private void initData() {
        // The first page is always requested as "1", whatever currentPager holds.
        NP_FensiInfo netHelper = new NP_FensiInfo("1");
        netHelper.doHttp(new Callback<GetFollowAndfensiInfo>() {
            @Override
            public void onResponse(Call<GetFollowAndfensiInfo> call, Response<GetFollowAndfensiInfo> response) {
                GetFollowAndfensiInfo getFollowAndfensiInfo = response.body();
                if (getFollowAndfensiInfo == null) {
                    return;
                }
                getFollowAndfensiInfo.checkState();
                // Only a "200" state fills the list; other states, a null body and onFailure leave
                // the screen without an adapter.
                if (getFollowAndfensiInfo.state.equals("200")) {
                    setAdapte(getFollowAndfensiInfo.data);
                }
            }

            @Override
            public void onFailure(Call<GetFollowAndfensiInfo> call, Throwable t) {

            }
        });
    }

    /**
     * Needs initView to have set recyclerView and mLinearManager. The first call builds the
     * adapter around mData and wires load-more, and later calls only swap in mData through
     * setNewData.
     */
    public void setAdapte(final List<GetFollowAndfensiInfo.DataBean> mData) {
        if (mFollowAndfensiAdapter == null) {
            mFollowAndfensiAdapter = new FollowAndfensiAdapter(R.layout.adapter_item_follow_fensi, mData, 1);
            recyclerView.setLayoutManager(mLinearManager);
            mFollowAndfensiAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    currentCounter = getCurrentAdapterDataSize();
                    // A first page under 10 rows is taken as the whole list. Examples: 7 rows ends
                    // load-more here, 40 rows schedules page 2, and 100 rows ends it in the branch
                    // below with a toast.
                    if (getCurrentAdapterDataSize() < 10) {
                        mFollowAndfensiAdapter.loadMoreEnd(true);
                    } else {
                        currentCounter = getCurrentAdapterDataSize();
                        // Reached only with at least 10 rows, so the cap check covers a list that
                        // grew through earlier load-more pages.
                        if (currentCounter >= TOTAL_COUNTER) {
                            mFollowAndfensiAdapter.loadMoreEnd(false);
                            ToastUtil.show(FensiActivity.this, "没有更多数据了");
                        } else {
                            if (isErr) {
                                currentCounter = getCurrentAdapterDataSize();
                                currentPager++;
                                // The next page is asked for 2000 ms later; getNewData appends
                                // it when it arrives, and loadMoreComplete lets the next scroll to
                                // the bottom trigger another load.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getNewData();
                                    }
                                }, 2000);
                            } else {
                                isErr = true;
                                // Reports failure without raising currentPager, so the next
                                // load-more asks for the same page it would have.
                                mFollowAndfensiAdapter.loadMoreFail();
                            }
                        }
                    }
                }
            }, recyclerView);
            recyclerView.setAdapter(mFollowAndfensiAdapter);
        } else {
            mFollowAndfensiAdapter.setNewData(mData);
        }
    }

    /**
     * Returns 0 before the first successful reply creates the adapter, so the size checks never
     * touch a null adapter.
     */
    private int getCurrentAdapterDataSize() {
        if (mFollowAndfensiAdapter == null) {
            return 0;
        }
        return (mFollowAndfensiAdapter.getData()).size();

    }

    /**
     * Starts a request for page currentPager. A "200" response with rows points new_mData at that
     * page's rows and appends them to the list; an empty page ends load-more.
     */
    private List<GetFollowAndfensiInfo.DataBean> getNewData() {
        // The page number goes out as a decimal string, e.g. currentPager 3 becomes "3".
        NP_FensiInfo netHelper = new NP_FensiInfo(currentPager + "");
        netHelper.doHttp(new Callback<GetFollowAndfensiInfo>() {
            @Override
            public void onResponse(Call<GetFollowAndfensiInfo> call, Response<GetFollowAndfensiInfo> response) {
                GetFollowAndfensiInfo getFollowAndfensiInfo = response.body();
                if (getFollowAndfensiInfo == null) {
                    // A missing body undoes the increment made before the fetch, so the next
                    // load-more asks for this same page again.
                    currentPager--;
                    mFollowAndfensiAdapter.loadMoreFail();
                    return;
                }
                getFollowAndfensiInfo.checkState();
                if (getFollowAndfensiInfo.state.equals("200")) {
                    // An empty page ends load-more even when the adapter holds fewer than
                    // TOTAL_COUNTER rows.
                    if (getFollowAndfensiInfo.data.isEmpty()) {
                        mFollowAndfensiAdapter.loadMoreEnd(false);
                        return;
                    }
                    new_mData.clear();
                    new_mData = getFollowAndfensiInfo.data;
                    mFollowAndfensiAdapter.addData(new_mData);
                    mFollowAndfensiAdapter.loadMoreComplete();
                } else {
                    currentPager--;
                    mFollowAndfensiAdapter.loadMoreFail();
                }
            }

            @Override
            public void onFailure(Call<GetFollowAndfensiInfo> call, Throwable t) {
                // Same rollback as a null body: a network failure leaves currentPager on the last
                // page that loaded.
                currentPager--;
                mFollowAndfensiAdapter.loadMoreFail();
            }
        });
        return new_mData;
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.iv_back);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("粉丝");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        mLinearManager = new LinearLayoutManager(this);
        // Row taps are caught by a touch listener on the RecyclerView, not by the adapter.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<GetFollowAndfensiInfo.DataBean> data = adapter.getData();
                GetFollowAndfensiInfo.DataBean dataBean = data.get(position);
                // The intent carries no extras; the chosen user's id reaches the next screen only
                // through the PersonManager singleton's person info, set just before the start.
                PersonManager.getInstance().getPersonInfo().user_showid = dataBean.id;
                PersonManager.getInstance().getPersonInfo().ischat = 0;
                Intent intent = new Intent();
                intent.setClass(FensiActivity.this, RentPeopleInfoActivity.class);
                startActivity(intent);
            }
        });
        // Handles taps on child views inside a row; only tv_love is acted on.
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<GetFollowAndfensiInfo.DataBean> data = adapter.getData();
                String user_showid = data.get(position).getId();
                switch (view.getId()) {
                    // The label becomes "已关注" before the request is sent, so it changes even if
                    // the request later fails.
                    case R.id.tv_love:
                        ((TextView)view).setText("已关注");
                        // Sends "1" with the row's id; FollowActivity sends "2" with the same
                        // request type.
                        new NP_FollowUser("1",user_showid).doHttp(new Callback<NetData>() {
                            @Override
                            public void onResponse(Call<NetData> call, Response<NetData> response) {
                                NetData netData=response.body();
                                if (netData == null) {
                                    return;
                                }
                                netData.checkState();
                                // Only a "200" reply shows a toast; any other state, a null body
                                // or a network failure passes silently.
                                if (netData.state.equals("200")){
                                    ToastUtil.show(FensiActivity.this,"已关注");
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
