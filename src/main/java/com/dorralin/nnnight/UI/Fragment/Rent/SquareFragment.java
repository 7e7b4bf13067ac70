/*
 * Shows a two-column grid of entries fetched page by page over the network and lets the user open
 * a person's page from any entry. onCreateView sends the request for page 1 and then calls
 * initView, which sets up the RecyclerView and its grid manager. The response goes to setAdapte,
 * which builds the adapter and its load-more listener on first use. Each load-more request raises
 * currentPager and, after a delay, getNewData fetches that page and appends it; every failure path
 * lowers currentPager again. Tapping an item stores its u value in the PersonManager singleton and
 * opens RentPeopleInfoActivity.
 */
package com.dorralin.nnnight.UI.Fragment.Rent;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Earn.GetSquareInfo;
import com.dorralin.nnnight.Parse.Earn.NP_SquareInfo;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Rent.RentPeopleInfoActivity;
import com.dorralin.nnnight.UI.Adapter.Rent.SquareAdapter;
import com.dorralin.nnnight.Utils.DensityUtils;
import com.dorralin.nnnight.Utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SquareFragment extends Fragment {
    private View mView;
    private RecyclerView recyclerView;
    private GridLayoutManager mGridManager;
    private SquareAdapter mSquareAdapter;
    /**
     * Cleared to the adapter's item count on each load-more request and compared with
     * TOTAL_COUNTER, which caps paging at 100 items.
     */
    private int currentCounter;
    private static final int TOTAL_COUNTER = 100;
    private boolean isErr = true;
    /**
     * Number of the last page requested; it starts at 1 for the first request.
     */
    private int currentPager = 1;
    private int page = 1;
    private List<GetSquareInfo.DataBean> new_mData = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_item_square, container, false);
        initData();
        initView();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initData() {
        // setAdapte uses recyclerView and mGridManager, which initView assigns, so this response
        // must be handled only after initView has run. A null body, a state other than "200" or a
        // network failure leaves the list empty with no message.
        new NP_SquareInfo(currentPager + "").doHttp(new Callback<GetSquareInfo>() {
            @Override
            public void onResponse(Call<GetSquareInfo> call, Response<GetSquareInfo> response) {
                GetSquareInfo info = response.body();
                if (info == null) {
                    return;
                }
                // state is read only after checkState has run on the parsed body.
                info.checkState();
                if (info.state.equals("200")) {
                    setAdapte(info.data);
                }
            }

            @Override
            public void onFailure(Call<GetSquareInfo> call, Throwable t) {

            }
        });

    }

    /**
     * The first call builds the adapter, attaches the item spacing and the load-more listener, and
     * only then sets the adapter. Later calls swap in the list with setNewData, so the decoration
     * is never added twice.
     */
    public void setAdapte(final List<GetSquareInfo.DataBean> data) {
        if (mSquareAdapter == null) {
            mSquareAdapter = new SquareAdapter(R.layout.adapter_item_square, data);
            recyclerView.setLayoutManager(mGridManager);
            recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(mView.getContext(), 8)));
            mSquareAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    currentCounter = getCurrentAdapterDataSize();
                    // Fewer than 10 items means the first page was already short, so loading ends
                    // with true. The 100-item cap below passes false and also shows a toast.
                    if (getCurrentAdapterDataSize() < 10) {
                        mSquareAdapter.loadMoreEnd(true);
                        return;
                    }
                    currentCounter = getCurrentAdapterDataSize();
                    if (currentCounter >= TOTAL_COUNTER) {
                        mSquareAdapter.loadMoreEnd(false);
                        ToastUtil.show(mView.getContext(), "没有更多数据了");
                    } else {
                        if (isErr) {
                            currentCounter = getCurrentAdapterDataSize();
                            // The page number is raised before the delayed fetch. If page 3 fails,
                            // getNewData lowers it back to 2, and the next load-more asks for page
                            // 3 again.
                            currentPager++;
                            // The Handler is created on the thread running this callback, and the
                            // page is asked for 2000 ms later; getNewData appends it when it
                            // arrives.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getNewData();
                                }
                            }, 2000);
                        } else {
                            // isErr is reset here so that the next load-more request goes back to
                            // fetching.
                            isErr = true;
                            mSquareAdapter.loadMoreFail();
                        }
                    }
                }
            }, recyclerView);
            recyclerView.setAdapter(mSquareAdapter);
        } else {
            mSquareAdapter.setNewData(data);
        }
    }

    /**
     * Returns 0 while no adapter exists yet, for example before the first page has arrived.
     */
    private int getCurrentAdapterDataSize() {
        if (mSquareAdapter == null) {
            return 0;
        }
        return mSquareAdapter.getData().size();
    }

    private List<GetSquareInfo.DataBean> getNewData() {
        new NP_SquareInfo(currentPager + "").doHttp(new Callback<GetSquareInfo>() {
            @Override
            public void onResponse(Call<GetSquareInfo> call, Response<GetSquareInfo> response) {
                GetSquareInfo info = response.body();
                if (info == null) {
                    currentPager--;
                    mSquareAdapter.loadMoreFail();
                    return;
                }
                info.checkState();
                if (info.state.equals("200")) {
                    // An empty page ends loading but keeps currentPager raised, so paging stops at
                    // that page.
                    if (info.data.isEmpty()) {
                        mSquareAdapter.loadMoreEnd(false);
                        return;
                    }
                    // The field is pointed at the response's list, which is then appended to the
                    // adapter's data.
                    new_mData.clear();
                    new_mData = info.data;
                    mSquareAdapter.addData(new_mData);
                    mSquareAdapter.loadMoreComplete();
                } else {
                    currentPager--;
                    mSquareAdapter.loadMoreFail();
                }
            }

            @Override
            public void onFailure(Call<GetSquareInfo> call, Throwable t) {
                currentPager--;
                mSquareAdapter.loadMoreFail();
            }
        });
        return new_mData;

    }

    private void initView() {
        recyclerView = (RecyclerView) mView.findViewById(R.id.square_rv_list);
        mGridManager = new GridLayoutManager(mView.getContext(), 2, GridLayoutManager.VERTICAL, false);
        // The listener is attached to the RecyclerView, so position indexes the adapter's current
        // data, including pages appended later.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                GetSquareInfo.DataBean bean = (GetSquareInfo.DataBean) adapter.getData().get(position);
                // The Intent carries no extras; the chosen item's u value travels through the
                // shared person info instead.
                PersonManager.getInstance().getPersonInfo().user_showid = bean.u;

                Intent intent = new Intent();
                intent.setClass(mView.getContext(), RentPeopleInfoActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Gives each grid cell an outer margin of mSpace and an inner margin of half that, so every
     * gap comes to the same width.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        int mSpace;

        public SpaceItemDecoration(int i) {
            super();
            mSpace = i;
        }

        // 获取Item偏移量

        @Override

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            super.getItemOffsets(outRect, view, parent, state);

            //竖向

            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                // Even adapter positions form the left column. With 8 px, the left cell gets 8
                // outside and 4 inside, and the right cell 4 inside and 8 outside, so the gap
                // between columns is 4 + 4 = 8.
                outRect.left = mSpace;
                outRect.right = mSpace / 2;
            } else {
                outRect.right = mSpace;
                outRect.left = mSpace / 2;
            }
            // Only a top offset is set, so each row is spaced from the one above but the last row
            // gets no bottom space.
            outRect.top = mSpace;
        }
    }
}
