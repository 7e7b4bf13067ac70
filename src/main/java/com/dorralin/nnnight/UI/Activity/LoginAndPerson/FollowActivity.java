/*
 * Lists users fetched page by page through NP_FollowInfo in a RecyclerView with scroll-triggered
 * load-more, the same paging scheme as the sibling screen. onCreate starts the page-1 request
 * before building the views, and setAdapte creates the adapter once, then only replaces its rows.
 * Load-more raises currentPager, fetches after a delay in getNewData and rolls the page back on
 * failure. Tapping tv_love sends NP_FollowUser with "2" and, on success, reruns initData, so the
 * list returns to page 1 and currentPager is reset. Tapping a row stores its id in PersonManager's
 * person info and opens RentPeopleInfoActivity.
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
import com.dorralin.nnnight.Parse.Login.NP_FollowInfo;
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

public class FollowActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private LinearLayoutManager mLinearManager;
    /**
     * Load-more stops once the adapter holds this many rows or more.
     */
    private static final int TOTAL_COUNTER = 100;
    private FollowAndfensiAdapter mFollowAndfensiAdapter;
    private int currentCounter;
    private ImageView back;
    private TextView title;
    /**
     * When false, the next load-more reports failure instead of fetching, then resets this flag to
     * true.
     */
    private boolean isErr = true;
    /**
     * Newest page requested; initData sets it back to 1 and each load-more raises it before
     * fetching.
     */
    private int currentPager = 1;
    private int page = 1;
    private List<GetFollowAndfensiInfo.DataBean> new_mData=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow);
        initData();
        initView();
    }

    private void initData() {
        // Always requests page "1"; this method also runs again after each tv_love reply with
        // state "200" or "101".
        NP_FollowInfo netHelper=new NP_FollowInfo("1");
        netHelper.doHttp(new Callback<GetFollowAndfensiInfo>() {
            @Override
            public void onResponse(Call<GetFollowAndfensiInfo> call, Response<GetFollowAndfensiInfo> response) {
                GetFollowAndfensiInfo getFollowAndfensiInfo=response.body();
                if (getFollowAndfensiInfo == null) {
                    return;
                }
                getFollowAndfensiInfo.checkState();
                if (getFollowAndfensiInfo.state.equals("200")){
                    // Resetting here keeps paging consistent after a reload: if pages 1 to 3 were
                    // loaded and initData runs again, the list holds page 1 only and the next
                    // load-more must ask for page 2, not 4.
                    currentPager = 1;
                    setAdapte(getFollowAndfensiInfo.data);
                }
            }

            @Override
            public void onFailure(Call<GetFollowAndfensiInfo> call, Throwable t) {

            }
        });
    }

    /**
     * Needs recyclerView and mLinearManager from initView. The first call builds the adapter
     * around mData with load-more wired, and later calls, such as a reload after unfollowing, go
     * to setNewData.
     */
    public void setAdapte(final List<GetFollowAndfensiInfo.DataBean> mData) {
        if (mFollowAndfensiAdapter == null) {
            mFollowAndfensiAdapter = new FollowAndfensiAdapter(R.layout.adapter_item_follow_fensi, mData,2);
            recyclerView.setLayoutManager(mLinearManager);
            mFollowAndfensiAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    currentCounter = getCurrentAdapterDataSize();
                    // Fewer than 10 rows means the first page was the whole list, so load-more
                    // ends here; e.g. 4 rows stops, 30 rows schedules the next page.
                    if (getCurrentAdapterDataSize()<10){
                        mFollowAndfensiAdapter.loadMoreEnd(true);
                    }else {
                        currentCounter = getCurrentAdapterDataSize();
                        if (currentCounter >= TOTAL_COUNTER) {
                            mFollowAndfensiAdapter.loadMoreEnd(false);
                            ToastUtil.show(FollowActivity.this, "没有更多数据了");
                        }else {
                            if(isErr) {
                                currentCounter = getCurrentAdapterDataSize();
                                currentPager++;
                                // The next page is fetched 2000 ms later; the listener itself
                                // returns at once.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getNewData();
                                    }
                                }, 2000);
                            }else {
                                isErr = true;
                                // Fails this load without changing currentPager, so the next
                                // attempt asks for the page it would have.
                                mFollowAndfensiAdapter.loadMoreFail();
                            }
                        }
                    }
                }
            },recyclerView);
            recyclerView.setAdapter(mFollowAndfensiAdapter);
        }else {
            // Replaces every row, dropping rows appended by load-more; currentPager was reset to 1
            // just before.
            mFollowAndfensiAdapter.setNewData(mData);
        }
    }

    /**
     * Returns 0 until the adapter exists.
     */
    private int getCurrentAdapterDataSize() {
        if (mFollowAndfensiAdapter == null){
            return 0;
        }
        return (mFollowAndfensiAdapter.getData()).size();

    }
    /**
     * Requests page currentPager. A "200" response with rows points new_mData at the new page and
     * appends it to the list; an empty page ends load-more.
     */
    private List<GetFollowAndfensiInfo.DataBean> getNewData() {
        // Asks for page currentPager as a string, e.g. 2 becomes "2".
        NP_FollowInfo netHelper=new NP_FollowInfo(currentPager+"");
        netHelper.doHttp(new Callback<GetFollowAndfensiInfo>() {
            @Override
            public void onResponse(Call<GetFollowAndfensiInfo> call, Response<GetFollowAndfensiInfo> response) {
                GetFollowAndfensiInfo getFollowAndfensiInfo=response.body();
                if (getFollowAndfensiInfo == null) {
                    // Undo the increment so the next load-more asks for this page again.
                    currentPager--;
                    mFollowAndfensiAdapter.loadMoreFail();
                    return;
                }
                getFollowAndfensiInfo.checkState();
                if (getFollowAndfensiInfo.state.equals("200")){
                    if (getFollowAndfensiInfo.data.isEmpty()) {
                        // An empty "200" page ends load-more even below TOTAL_COUNTER;
                        // currentPager stays raised.
                        mFollowAndfensiAdapter.loadMoreEnd(false);
                        return;
                    }
                    new_mData.clear();
                    new_mData = getFollowAndfensiInfo.data;
                    mFollowAndfensiAdapter.addData(new_mData);
                    mFollowAndfensiAdapter.loadMoreComplete();
                }else {
                    // A non-"200" state rolls the page back like a null body or a network failure.
                    currentPager--;
                    mFollowAndfensiAdapter.loadMoreFail();
                }
            }

            @Override
            public void onFailure(Call<GetFollowAndfensiInfo> call, Throwable t) {
                currentPager--;
                mFollowAndfensiAdapter.loadMoreFail();
            }
        });
        return new_mData;
    }


    private void initView() {
        back = (ImageView) findViewById(R.id.iv_back);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("我的关注");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        mLinearManager = new LinearLayoutManager(this);
        // Row taps open the user's page; the id travels only through the PersonManager singleton's
        // person info, since the intent carries no extras.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<GetFollowAndfensiInfo.DataBean> data = adapter.getData();
                GetFollowAndfensiInfo.DataBean dataBean=data.get(position);
                PersonManager.getInstance().getPersonInfo().user_showid=dataBean.id;
                PersonManager.getInstance().getPersonInfo().ischat = 0;
                Intent intent = new Intent();
                intent.setClass(FollowActivity.this, RentPeopleInfoActivity.class);
                startActivity(intent);
            }
        });
        // Child taps inside a row; only tv_love is handled.
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<GetFollowAndfensiInfo.DataBean> data = adapter.getData();
                // The id is read at tap time, so the request targets the row tapped even if the
                // list is reloaded before the reply arrives.
                String user_showid=data.get(position).getId();
                switch (view.getId()){
                    case R.id.tv_love:
                        // Sends "2" with the row's id, where FensiActivity sends "1".
                        new NP_FollowUser("2",user_showid).doHttp(new Callback<NetData>() {
                            @Override
                            public void onResponse(Call<NetData> call, Response<NetData> response) {
                                NetData netData =response.body();
                                if (netData == null) {
                                    return;
                                }
                                netData.checkState();
                                if (netData.state.equals("200")){
                                    // Unfollowing the only row left closes the screen. finish()
                                    // does not return, so the toast and reload below still run.
                                    if (data.size()==1){
                                        finish();
                                    }

                                    ToastUtil.show(FollowActivity.this,"已取消");
                                    // Reloads page 1, which resets currentPager and replaces the
                                    // rows through setAdapte.
                                    initData();
                                }
                                // The three state checks are separate ifs, but each compares
                                // against a different value, so at most one branch runs per reply.
                                if (netData.state.equals("101")){
                                    ToastUtil.show(FollowActivity.this,"内部错误");
                                    initData();
                                    // Redraws the current rows at once; the reload started just
                                    // before replaces them when its reply arrives.
                                    mFollowAndfensiAdapter.notifyDataSetChanged();
                                }
                                // State "111" only shows a toast; the list is left as it was.
                                if (netData.state.equals("111")){
                                    ToastUtil.show(FollowActivity.this,"错误");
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
