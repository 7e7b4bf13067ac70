/*
 * Lists the user's lease entries in a RecyclerView and pages through them with NP_ShowLeaseInfo,
 * passing the page number currentPager and "1". initData asks for the first page, and setAdapte
 * builds the adapter and its load-more listener the first time data arrives. Each load-more raises
 * currentPager and, after a two-second delay, getNewData asks for that page and appends it; any
 * failure lowers currentPager again. setAdapte uses rent_recycler and mlinearManager, which
 * initView sets. Deleting removes the row at once, then tells the server through NP_DeleteNeedLove
 * and toasts the result.
 */
package com.dorralin.nnnight.UI.Activity.Other;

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
import com.dorralin.nnnight.Data.Rent.MyRent;
import com.dorralin.nnnight.Parse.Data.NetData;
import com.dorralin.nnnight.Parse.Data.Rent.GetMyRentMageInfo;
import com.dorralin.nnnight.Parse.Rent.NP_DeleteNeedLove;
import com.dorralin.nnnight.Parse.Rent.NP_ShowLeaseInfo;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Adapter.Other.MyRentAdapter;
import com.dorralin.nnnight.Utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MyRentMageActivity extends AppCompatActivity {
    /**
     * Load-more stops once the adapter holds this many rows.
     */
    private static final int TOTAL_COUNTER = 100;
    private MyRentAdapter mMyRentAdapter;
    private RecyclerView rent_recycler;
    private LinearLayoutManager mlinearManager;
    private TextView title;
    private ImageView back;
    /**
     * Load-more fetches only while this is true; the other branch sets it back to true and marks
     * the load as failed.
     */
    private boolean isErr = true;
    private int currentCounter;
    /**
     * The page number sent to the server. It is raised before each load-more request and lowered
     * again on failure, so a retry asks for the same page.
     */
    private int currentPager = 1;
    private int page = 1;
    private List<GetMyRentMageInfo.DataBean> new_mData = new ArrayList<>();
    private List<MyRent> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_rent_mage);
        initData();
        initView();
    }

    private void initData() {
        new NP_ShowLeaseInfo(currentPager + "", "1").doHttp(new retrofit2.Callback<GetMyRentMageInfo>() {
            @Override
            public void onResponse(Call<GetMyRentMageInfo> call, Response<GetMyRentMageInfo> response) {
                GetMyRentMageInfo data = response.body();
                if (data == null) {
                    return;
                }
                data.checkState();
                // Only state "200" fills the list; any other state, or a null body, leaves it
                // empty.
                if (data.state.equals("200")) {
                    setAdapte(data.getData());
                }
            }

            @Override
            public void onFailure(Call<GetMyRentMageInfo> call, Throwable t) {

            }
        });

    }

    /**
     * The first call creates the adapter with the page's rows, sets the layout manager and
     * load-more listener, and then attaches the adapter. Later calls only replace the rows with
     * setNewData.
     */
    public void setAdapte(List<GetMyRentMageInfo.DataBean> mData) {
        if (mMyRentAdapter == null) {
            mMyRentAdapter = new MyRentAdapter(R.layout.adapter_item_rent_my, mData);

            rent_recycler.setLayoutManager(mlinearManager);

            mMyRentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {

                    currentCounter = getCurrentAdapterDataSize();

                    // For example, a first page of 15 rows ends paging here with
                    // loadMoreEnd(true). At 20 rows page 2 is fetched, and at 100 rows paging ends
                    // with loadMoreEnd(false) and a toast.
                    if (getCurrentAdapterDataSize() < 20) {//第一次加载还不足一页
                        mMyRentAdapter.loadMoreEnd(true);
                    } else {
                        currentCounter = getCurrentAdapterDataSize();
                        if (currentCounter >= TOTAL_COUNTER) {
                            //数据全部加载完毕
                            mMyRentAdapter.loadMoreEnd(false);
                            ToastUtil.show(MyRentMageActivity.this, "没有更多数据了");

                        } else {
                            if (isErr) {
                                //成功获取更多数据
                                currentCounter = getCurrentAdapterDataSize();
                                // Raised before the delayed request so that getNewData reads the
                                // next page number.
                                currentPager++;
                                // The page is asked for 2000ms later; its rows are appended, and
                                // load-more is marked complete, when it arrives.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getNewData();
                                    }
                                }, 2000);
                            } else {
                                //获取更多数据失败
                                isErr = true;
                                mMyRentAdapter.loadMoreFail();
                            }
                        }
                    }
                }
            }, rent_recycler);
            rent_recycler.setAdapter(mMyRentAdapter);
        } else {
            mMyRentAdapter.setNewData(mData);
        }
    }

    /**
     * Gives 0 before the first response has created the adapter.
     */
    private int getCurrentAdapterDataSize() {
        if (mMyRentAdapter == null) {
            return 0;
        }
        return mMyRentAdapter.getData().size();
    }

    /**
     * The request is asynchronous, so rows reach the adapter later, inside the callback. A null
     * body, a state other than "200" or a network failure each lower currentPager and call
     * loadMoreFail.
     */
    private List<GetMyRentMageInfo.DataBean> getNewData() {
        new NP_ShowLeaseInfo(currentPager + "", "1").doHttp(new retrofit2.Callback<GetMyRentMageInfo>() {
            @Override
            public void onResponse(Call<GetMyRentMageInfo> call, Response<GetMyRentMageInfo> response) {
                GetMyRentMageInfo data = response.body();
                if (data == null) {
                    currentPager--;
                    mMyRentAdapter.loadMoreFail();
                    return;
                }
                data.checkState();
                if (data.state.equals("200")) {
                    new_mData.clear();
                    new_mData = data.getData();
                    mMyRentAdapter.addData(new_mData);
                    // An empty page means the server has no more rows, so paging ends instead of
                    // completing.
                    if (new_mData.isEmpty()) {
                        mMyRentAdapter.loadMoreEnd(false);
                    } else {
                        mMyRentAdapter.loadMoreComplete();
                    }
                } else {
                    currentPager--;
                    mMyRentAdapter.loadMoreFail();
                }
            }

            @Override
            public void onFailure(Call<GetMyRentMageInfo> call, Throwable t) {
                currentPager--;
                mMyRentAdapter.loadMoreFail();
            }
        });
        return new_mData;
    }

    private void initView() {
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("可邀约技能");
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rent_recycler = (RecyclerView) findViewById(R.id.rv_rent_list);
        mlinearManager = new LinearLayoutManager(this);
        rent_recycler.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is read before remove(position), because after removal that position
                // points at the next row.
                GetMyRentMageInfo.DataBean data = (GetMyRentMageInfo.DataBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_delete:
                        // The row disappears before the server answers and is not put back if the
                        // request fails.
                        mMyRentAdapter.remove(position);
                        new NP_DeleteNeedLove(data.getOid(), "1").doHttp(new retrofit2.Callback<NetData>() {
                            @Override
                            public void onResponse(Call<NetData> call, Response<NetData> response) {
                                NetData data = response.body();
                                if (data == null) {
                                    ToastUtil.show(MyRentMageActivity.this, "错误");
                                    return;
                                }
                                data.checkState();
                                // checkState runs first. "210" means deleted and "101" or "111"
                                // give error toasts; any other state shows nothing.
                                if (data.state.equals("210")) {
                                    ToastUtil.show(MyRentMageActivity.this, "删除成功");
                                }if (data.state.equals("101")){
                                    ToastUtil.show(MyRentMageActivity.this, "内部错误101");
                                }
                                if (data.state.equals("111")){
                                    ToastUtil.show(MyRentMageActivity.this, "错误");
                                }
                            }

                            @Override
                            public void onFailure(Call<NetData> call, Throwable t) {
                                // Only network or parse failures reach here; server error states
                                // are handled in onResponse.
                                ToastUtil.show(MyRentMageActivity.this, "删除失败");
                            }
                        });
                        break;
                }
            }
        });
    }
}
