/*
 * Shows nearby people in a two-column grid that pages in more entries as the user scrolls.
 * onCreateView reads the last location fix into lanlng, sends the first page request and builds
 * the RecyclerView. The first "200" response makes setAdapte create the adapter, spacing, footer
 * and load-more listener. Each later scroll to the end raises currentPager and, 2 seconds later,
 * getNewData fetches that page and appends it, lowering currentPager again if the request fails.
 * Tapping a cell stores the chosen user id in PersonManager and opens RentPeopleInfoActivity,
 * while onStart and onStop switch location updates on and off.
 */
package com.dorralin.nnnight.UI.Fragment.Shop;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorralin.nnnight.Manager.LocationManager;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Shop.GetShopPeopleInfo;
import com.dorralin.nnnight.Parse.Shop.NP_NearbyPeople;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Rent.RentPeopleInfoActivity;
import com.dorralin.nnnight.UI.Adapter.Rent.NearPeopleAdapter;
import com.dorralin.nnnight.Utils.DensityUtils;
import com.dorralin.nnnight.Utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NearPeopleFragment extends Fragment {
    //声明
    private GridLayoutManager mGridManager;
    private RecyclerView recyclerView;
    private NearPeopleAdapter mNearPeopleAdapter;

    /**
     * Cap on items: once the adapter holds this many, load-more stops for good, whatever the
     * server still has.
     */
    private static final int TOTAL_COUNTER = 100;
    /**
     * Chooses, in the load-more listener, between requesting the next page (true) and reporting a
     * load failure (false); the failure branch sets it back to true.
     */
    private boolean isErr = true;

    private int currentCounter;
    /**
     * Starts at 1 for initData, is raised before each next-page request and lowered again when
     * that request fails, so a retry asks for the same page.
     */
    private int currentPager = 1;//当前加载到第几页
    /**
     * Page counter used only by getLastNewData, kept apart from currentPager.
     */
    private int page = 1;
    /**
     * Holds the most recent page received; each success swaps in the response's own list.
     */
    private List<GetShopPeopleInfo.DataBean> new_mData = new ArrayList<>();
    /**
     * Set from the last known fix before the first request and again in onStart; read by the page requests.
     */
    private String lanlng = "";

    private View mView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_item_square, container, false);
        // Read before initData because the first request sends lanlng.
        lanlng = getLatlng();
        //数据获取
        initData();
        //声明
        initView();
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Location updates run only while the fragment is started; the value read right after is
        // the last stored fix, which may predate this start.
        LocationManager.getInstance().startLocation();
        lanlng = getLatlng();//获取坐标
    }

    @Override
    public void onStop() {
        super.onStop();
        LocationManager.getInstance().stopLocation();
    }

    private void initData() {
        // initData runs before initView, so setAdapte relies on this response arriving after
        // recyclerView and mGridManager exist.
        new NP_NearbyPeople(lanlng, currentPager).doHttp(new Callback<GetShopPeopleInfo>() {
            @Override
            public void onResponse(Call<GetShopPeopleInfo> call, Response<GetShopPeopleInfo> response) {
                GetShopPeopleInfo data = response.body();
                // A null body, or a fragment no longer attached to an activity, ends here before
                // any view work.
                if (data == null || getActivity() == null) {
                    return;
                }
                data.checkState();
                // Other states leave the grid empty, as does a failed request.
                if (data.state.equals("200")) {
                    setAdapte(data.data);
                }
            }

            @Override
            public void onFailure(Call<GetShopPeopleInfo> call, Throwable t) {

            }
        });
    }

    @NonNull
    private String getLatlng() {
        // Stays "0" when there is no fix or its latitude is exactly 0; otherwise longitude comes
        // first, e.g. longitude 102.7 and latitude 25.0 give "102.7,25.0".
        String latlng = "0";//默认值
        AMapLocation amapLocation = LocationManager.getInstance().getLastLatlag();
        if (amapLocation != null && amapLocation.getLatitude() != 0) {
            latlng = amapLocation.getLongitude() + "," + amapLocation.getLatitude();
        }
        return latlng;
    }

    public void setAdapte(List<GetShopPeopleInfo.DataBean> list) {
        // The first call builds and wires the adapter; any later call only replaces its list.
        if (mNearPeopleAdapter == null) {
            mNearPeopleAdapter = new NearPeopleAdapter(R.layout.adapter_item_square, list);
            recyclerView.setLayoutManager(mGridManager);
            // 8 dp converted to pixels for this screen sets both the gaps between cells and the
            // outer margins.
            recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(mView.getContext(), 8)));//设置间距
            //加载更多其他需要设置的 始终放在setAdapter之前
            mNearPeopleAdapter.addFooterView(getFooterView());
            mNearPeopleAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    currentCounter = getCurrentAdapterDataSize();
                    // Fewer than 10 items means page 1 was short, so paging ends and the load-more
                    // view is hidden. Example: 20 items with isErr true raise currentPager from 1
                    // to 2 and request page 2.
                    if (getCurrentAdapterDataSize() < 10) {
                        mNearPeopleAdapter.loadMoreEnd(true);
                    } else {
                        currentCounter = getCurrentAdapterDataSize();
                        if (currentCounter >= TOTAL_COUNTER) {
                            //数据全部加载完毕
                            mNearPeopleAdapter.loadMoreEnd(false);
                            ToastUtil.show(mView.getContext(), "没有更多数据了");
                        } else {
                            if (isErr) {
                                currentCounter = getCurrentAdapterDataSize();
                                currentPager += 1;
                                // The Handler is created on the thread calling the listener, so
                                // the next page is asked for there 2000 ms later; getNewData
                                // appends it when it arrives.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getNewData();
                                    }
                                }, 2000);
                            } else {
                                // Resets the flag so the next scroll to the end tries a request
                                // again.
                                isErr = true;
                                mNearPeopleAdapter.loadMoreFail();
                            }
                        }
                    }
                }
            }, recyclerView);
            recyclerView.setAdapter(mNearPeopleAdapter);
        } else {
            mNearPeopleAdapter.setNewData(list);
        }
    }

    /**
     * Counts only the adapter's data list, so the footer is not included; 0 before the adapter
     * exists.
     */
    private int getCurrentAdapterDataSize() {
        if (mNearPeopleAdapter == null) {
            return 0;
        }
        return mNearPeopleAdapter.getData().size();
    }


    /**
     * Requests page currentPager at lanlng. A "200" response replaces new_mData with the received
     * list and appends it to the grid.
     */
    private List<GetShopPeopleInfo.DataBean> getNewData() {
        //去后台拿新数据
        new NP_NearbyPeople(lanlng, currentPager).doHttp(new Callback<GetShopPeopleInfo>() {
            @Override
            public void onResponse(Call<GetShopPeopleInfo> call, Response<GetShopPeopleInfo> response) {
                GetShopPeopleInfo data = response.body();
                if (data == null) {
                    // A null body counts as a failure: undo the page increment so the next scroll
                    // asks for the same page again.
                    currentPager -= 1;
                    mNearPeopleAdapter.loadMoreFail();
                    return;
                }
                data.checkState();
                if (data.state.equals("200")) {
                    new_mData.clear();
                    new_mData = data.data;
                    // An empty page means the server has no more; loadMoreEnd(false) keeps the end
                    // footer showing.
                    if (new_mData.isEmpty()) {
                        mNearPeopleAdapter.loadMoreEnd(false);
                        return;
                    }
                    mNearPeopleAdapter.addData(new_mData);
                    // Lets the adapter call onLoadMoreRequested again on the next scroll to the
                    // end.
                    mNearPeopleAdapter.loadMoreComplete();
                } else {
                    currentPager -= 1;
                    mNearPeopleAdapter.loadMoreFail();
                }
            }

            @Override
            public void onFailure(Call<GetShopPeopleInfo> call, Throwable t) {
                currentPager -= 1;
                mNearPeopleAdapter.loadMoreFail();
            }
        });
        // The request is asynchronous, so this returns whatever new_mData held when the request
        // was sent, not the page being fetched.
        return new_mData;
    }


    /**
     * Requests the page after page with a freshly read coordinate and stores a "200" result in
     * new_mData only, leaving the adapter untouched; failures are dropped.
     */
    private List<GetShopPeopleInfo.DataBean> getLastNewData() {
        page++;
        //去后台拿新数据
        String latlng = getLatlng();//获取坐标
        new NP_NearbyPeople(latlng, page).doHttp(new Callback<GetShopPeopleInfo>() {
            @Override
            public void onResponse(Call<GetShopPeopleInfo> call, Response<GetShopPeopleInfo> response) {
                GetShopPeopleInfo data = response.body();
                if (data == null) {
                    return;
                }
                data.checkState();
                if (data.state.equals("200")) {
                    new_mData.clear();
                    new_mData = data.data;
                }
            }

            @Override
            public void onFailure(Call<GetShopPeopleInfo> call, Throwable t) {

            }
        });
        return new_mData;
    }

    private void initView() {
        //声明控件
        recyclerView = (RecyclerView) mView.findViewById(R.id.square_rv_list);
        //声明样式
        mGridManager = new GridLayoutManager(mView.getContext(), 2, GridLayoutManager.VERTICAL, false);
        // Looks the entry up by position in the adapter passed in, so it follows whatever list
        // setAdapte or addData last set.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                GetShopPeopleInfo.DataBean dataBean = (GetShopPeopleInfo.DataBean) adapter.getData().get(position);
                // The selection reaches the next screen through the PersonManager singleton; the
                // intent carries no extras.
                PersonManager.getInstance().getPersonInfo().user_showid= dataBean.user_id;
                Intent intent = new Intent();
                intent.setClass(mView.getContext(), RentPeopleInfoActivity.class);
                startActivity(intent);
            }
        });
    }


    public View getFooterView() {
        // Inflated against the RecyclerView's parent only for layout params, not attached; needs
        // an attached activity and initView already run.
        return getActivity().getLayoutInflater().inflate(R.layout.item_near_shop_footer, (ViewGroup) recyclerView.getParent(), false);
    }

    /**
     * Splits the gap across two columns: even adapter positions get a full left and half right
     * margin, odd ones half left and full right, so the inner halves add up to one full gap equal
     * to the outer margins. Example: mSpace 24 px gives 24 left and 12 right, then 12 left and 24
     * right, with 24 above each cell.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        int mSpace = 0;

        public SpaceItemDecoration(int space) {
            this.mSpace = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                outRect.left = mSpace;
                outRect.right = mSpace / 2;
            } else {
                outRect.right = mSpace;
                outRect.left = mSpace / 2;
            }
            outRect.top = mSpace;
        }
    }
}
