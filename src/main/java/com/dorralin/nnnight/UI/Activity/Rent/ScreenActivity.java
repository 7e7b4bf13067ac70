/*
 * Shows a paged, two-column grid of people from the label-list service and lets the user open a
 * profile or the search screen. initData fetches page currentPager (1) and passes it to setAdapte,
 * which builds the adapter and its load-more listener once. Reaching the end of the list makes the
 * listener advance currentPager and call getNewData two seconds later. That call's response
 * appends the page, or rolls currentPager back on failure. The count checks use the adapter's data
 * size, so loading stops when it holds fewer than 10 items or reaches 100.
 */
package com.dorralin.nnnight.UI.Activity.Rent;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Rent.GetLableListInfo;
import com.dorralin.nnnight.Parse.Rent.NP_LableListInfo;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Adapter.Rent.LableListAdapter;
import com.dorralin.nnnight.Utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * description:标签筛选
 */

public class ScreenActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private LableListAdapter mLableListAdapter;
    private GridLayoutManager mGridManager;
    /**
     * Chooses the load-more branch: true advances to the next page, while false reports a failure
     * and resets the flag to true.
     */
    private boolean isErr = true;
    /**
     * Item count at which load-more stops and tells the user there is no more data.
     */
    private static final int TOTAL_COUNTER = 100;
    private int currentCounter;
    /**
     * Page most recently requested; it goes up before each load-more fetch and down when that
     * fetch fails, so a retry asks for the same page.
     */
    private int currentPager = 1;
    /**
     * The latest page returned to getNewData's response.
     */
    private List<GetLableListInfo.DataBean> new_mData = new ArrayList<>();
    private int page=1;


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen);

        // setAdapte, reached from this request's response, uses recyclerView and mGridManager,
        // which initView assigns.
        initData();
        initView();
    }

    /**
     * 标签接口
     */
    private void initData() {
        new NP_LableListInfo(currentPager + "").doHttp(new Callback<GetLableListInfo>() {
            @Override
            public void onResponse(Call<GetLableListInfo> call, Response<GetLableListInfo> response) {
                GetLableListInfo info = response.body();
                // A missing body or a non-200 state leaves the grid empty; failures are ignored.
                if (info == null) {
                    return;
                }
                info.checkState();
                if (info.state.equals("200")) {
                    setAdapte(info.data);
                }
            }
            @Override
            public void onFailure(Call<GetLableListInfo> call, Throwable t) {
            }
        });
    }

    private void initView() {
        ImageView back=(ImageView)findViewById(R.id.iv_back);
        TextView title=(TextView)findViewById(R.id.tv_title);
        ImageView mIv_search = (ImageView) findViewById(R.id.iv_search);
        Drawable drawable = getResources().getDrawable(
                R.mipmap.home_search);
        // Bounds are set to the drawable's minimum size before it goes into the ImageView.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        mIv_search.setImageDrawable(drawable);
        title.setText("筛选");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ///搜索界面
        mIv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScreenActivity.this, RentSearchActivity.class);
                startActivity(intent);

            }
        });
        ///九宫格
        recyclerView = (RecyclerView) findViewById(R.id.square_recyclerview);
        mGridManager = new GridLayoutManager(this, 2, OrientationHelper.VERTICAL, false);
        // As in the search screen, the chosen user's id is passed only through the shared
        // PersonManager record; the Intent has no extras.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                GetLableListInfo.DataBean bean = (GetLableListInfo.DataBean) adapter.getData().get(position);
                PersonManager.getInstance().getPersonInfo().user_showid = bean.u;
                Intent intent = new Intent();
                intent.setClass(ScreenActivity.this, RentPeopleInfoActivity.class);
                startActivity(intent);

            }
        });
    }

    /**
     * 九宫格
     */
    public void setAdapte(List<GetLableListInfo.DataBean> mSquareInfo) {
        if (mLableListAdapter == null) {
            mLableListAdapter = new LableListAdapter(R.layout.adapter_item_square, mSquareInfo);
            recyclerView.setLayoutManager(mGridManager);
            // Registered once, together with the RecyclerView, when the first page arrives.
            mLableListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    currentCounter = getCurrentAdapterDataSize();
                    // Fewer than 10 items means the first page was short, so loadMoreEnd(true)
                    // ends loading without showing the end view.
                    if (getCurrentAdapterDataSize() < 10) {
                        mLableListAdapter.loadMoreEnd(true);
                    } else {
                        currentCounter = getCurrentAdapterDataSize();
                        // Example: 20 items pass the 10 check and stay under 100, so page 2 is
                        // requested; at 100 items or more, loading ends with the end view shown
                        // and a toast.
                        if (currentCounter >= TOTAL_COUNTER) {
                            mLableListAdapter.loadMoreEnd(false);
                            ToastUtil.show(ScreenActivity.this, "没有更多数据了");
                        } else {
                            if (isErr) {       // 成功刷新
                                currentCounter = getCurrentAdapterDataSize();
                                currentPager=currentPager+1;
                                // After 2 s, calls getNewData, whose response appends the page and
                                // clears the loading footer.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getNewData();
                                    }
                                }, 2000);
                            } else { // 失败刷新
                                isErr = true;
                                mLableListAdapter.loadMoreFail();
                            }
                        }
                    }
                }
            }, recyclerView);
            recyclerView.setAdapter(mLableListAdapter);

        } else {
            mLableListAdapter.setNewData(mSquareInfo);
        }
    }

    private int getCurrentAdapterDataSize() {
        // Returns 0 until the first page has built the adapter.
        if (mLableListAdapter == null) {
            return 0;
        }
        return mLableListAdapter.getData().size();
    }


    /**
     * Requests page currentPager. A successful response later points new_mData at the new page
     * and appends it to the adapter, while this call returns the list new_mData refers to right now.
     */
    private List<GetLableListInfo.DataBean> getNewData() {

        new NP_LableListInfo(currentPager + "").doHttp(new Callback<GetLableListInfo>() {
            @Override
            public void onResponse(Call<GetLableListInfo> call, Response<GetLableListInfo> response) {
                GetLableListInfo info = response.body();
                if (info == null) {
                    // Each failure path undoes the increment from onLoadMoreRequested and shows
                    // the retry footer; a failed page 3 leaves currentPager at 2, so the next
                    // attempt asks for 3 again.
                    currentPager--;
                    mLableListAdapter.loadMoreFail();
                    return;
                }
                info.checkState();
                if (info.state.equals("200")) {
                    new_mData.clear();
                    new_mData = info.data;
                    // An empty page ends loading with the end view shown; currentPager keeps that
                    // empty page's number.
                    if (new_mData.isEmpty()) {
                        mLableListAdapter.loadMoreEnd(false);
                        return;
                    }
                    mLableListAdapter.addData(new_mData);
                    // loadMoreComplete lets the listener fire again the next time the list reaches
                    // its end.
                    mLableListAdapter.loadMoreComplete();
                } else {
                    currentPager--;
                    mLableListAdapter.loadMoreFail();
                }
            }

            @Override
            public void onFailure(Call<GetLableListInfo> call, Throwable t) {
                currentPager--;
                mLableListAdapter.loadMoreFail();
            }
        });

        return new_mData;
    }

}
