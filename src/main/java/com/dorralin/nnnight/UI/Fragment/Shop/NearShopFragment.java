/*
 * Shows nearby shops in a vertical list that pages in more as the user scrolls. The coordinate is
 * read once when the fragment object is built, and initData sends it with a fixed city string for
 * page 1. The first "200" response makes setAdapte create the adapter, footer and load-more
 * listener. Scrolling to the end raises currentPager and, 2 seconds later, getNewData fetches that
 * page with a freshly read coordinate and appends it, lowering currentPager on any failure.
 * Tapping a row stores the shop in NewGoodsManager and opens ShopActivity, and onStop turns
 * location updates off.
 */
package com.dorralin.nnnight.UI.Fragment.Shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorralin.nnnight.Data.Goods.Bean.Shop;
import com.dorralin.nnnight.Manager.LocationManager;
import com.dorralin.nnnight.Manager.NewGoodsManager;
import com.dorralin.nnnight.Parse.Data.Shop.NearShopInfo;
import com.dorralin.nnnight.Parse.Shop.NP_NearbyShop;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Goods.ShopActivity;
import com.dorralin.nnnight.UI.Adapter.Shop.NearShopAdapter;
import com.dorralin.nnnight.Utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NearShopFragment extends Fragment {
    //声明
    private LinearLayoutManager mLinearManager;
    private RecyclerView recyclerView;
    private NearShopAdapter mNearShopAdapter;

    private static final int TOTAL_COUNTER = 100;
    private boolean isErr = true;

    private int currentCounter;
    private int currentPager = 1;//当前加载到第几页
    private int page = 1;
    private List<Shop> new_mData = new ArrayList<>();
    /**
     * Evaluated when the fragment is constructed, from LocationManager's last stored fix; nothing
     * in this class updates it afterwards, and no location updates are started here.
     */
    private String lanlng = getLatlng();

    private View mView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_item_nearshop, container, false);
        //数据获取
        initData();
        //声明
        initView();
        return mView;
    }

    private void initData() {
        // The city is a fixed string; only the coordinate and page vary between requests.
        new NP_NearbyShop("昆明市", lanlng, currentPager).doHttp(new Callback<NearShopInfo>() {
            @Override
            public void onResponse(Call<NearShopInfo> call, Response<NearShopInfo> response) {
                NearShopInfo data = response.body();
                // Skips the response if the body is null or the fragment is no longer attached.
                if (data == null || getActivity() == null) {
                    return;
                }
                data.checkState();
                if (data.state.equals("200")) {
                    // The page-1 coordinate is handed to the adapter together with the list.
                    setAdapte(data.data,lanlng);
                }
            }

            @Override
            public void onFailure(Call<NearShopInfo> call, Throwable t) {

            }
        });
    }

    @NonNull
    private String getLatlng() {
        // Stays "0" without a fix or when latitude is exactly 0; otherwise longitude and latitude
        // joined by a comma.
        String latlng = "0";//默认值
        AMapLocation amapLocation = LocationManager.getInstance().getLastLatlag();
        if (amapLocation != null && amapLocation.getLatitude() != 0) {
            latlng = amapLocation.getLongitude() + "," + amapLocation.getLatitude();
        }
        return latlng;
    }

    public void setAdapte(List<Shop> list,String latlng) {
        if (mNearShopAdapter == null) {
            // The adapter keeps the coordinate given here; later setNewData calls do not change
            // it.
            mNearShopAdapter = new NearShopAdapter(R.layout.adapter_item_goodshop, list,latlng);
            recyclerView.setLayoutManager(mLinearManager);
            //加载更多其他需要设置的 始终放在setAdapter之前
            mNearShopAdapter.addFooterView(getFooterView());
            mNearShopAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    currentCounter = getCurrentAdapterDataSize();
                    // Under 10 shops means page 1 was short, so paging stops and the load-more
                    // view is hidden; at 100 or more it stops with a toast; otherwise currentPager
                    // goes up by one, e.g. from 1 to 2, before the delayed request.
                    if (getCurrentAdapterDataSize() < 10) {
                        mNearShopAdapter.loadMoreEnd(true);
                    } else {
                        currentCounter = getCurrentAdapterDataSize();
                        if (currentCounter >= TOTAL_COUNTER) {
                            //数据全部加载完毕
                            mNearShopAdapter.loadMoreEnd(false);
                            ToastUtil.show(mView.getContext(), "没有更多数据了");
                        } else {
                            if (isErr) {
                                currentCounter = getCurrentAdapterDataSize();
                                currentPager += 1;
                                // Asks for the next page 2000 ms later; getNewData appends it
                                // and ends the loading state when it arrives.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getNewData();
                                    }
                                }, 2000);
                            } else {
                                // Resets the flag so the next scroll to the end can request again.
                                isErr = true;
                                mNearShopAdapter.loadMoreFail();
                            }
                        }
                    }
                }
            }, recyclerView);
            recyclerView.setAdapter(mNearShopAdapter);
        } else {
            mNearShopAdapter.setNewData(list);
        }

    }

    private int getCurrentAdapterDataSize() {
        if (mNearShopAdapter == null) {
            return 0;
        }
        return mNearShopAdapter.getData().size();
    }


    private List<Shop> getNewData() {
        //去后台拿新数据
        String latlng = getLatlng();//获取坐标
        new NP_NearbyShop("昆明市", latlng, currentPager).doHttp(new Callback<NearShopInfo>() {
            @Override
            public void onResponse(Call<NearShopInfo> call, Response<NearShopInfo> response) {
                NearShopInfo data = response.body();
                if (data == null) {
                    // A null body goes through onFailure so the rollback and loadMoreFail stay in
                    // one place; t is null on this path.
                    onFailure(call, null);
                    return;
                }
                data.checkState();
                if (data.state.equals("200")) {
                    // Checked before new_mData is touched, so an empty page keeps the previous
                    // page in new_mData and shows the end footer.
                    if (data.data.isEmpty()) {
                        mNearShopAdapter.loadMoreEnd(false);
                        return;
                    }
                    new_mData.clear();
                    new_mData = data.data;
                    mNearShopAdapter.addData(new_mData);
                    // Lets the adapter ask for more on the next scroll to the end.
                    mNearShopAdapter.loadMoreComplete();
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<NearShopInfo> call, Throwable t) {
                // Undo the page increment so a retry asks for the same page.
                currentPager -= 1;
                mNearShopAdapter.loadMoreFail();
            }
        });
        // Returns new_mData as it stands when the request is sent; the page arrives later through
        // the callback.
        return new_mData;
    }

    private void initView() {
        //声明控件
        recyclerView = (RecyclerView) mView.findViewById(R.id.rv_near_list);
        //声明样式
        mLinearManager = new LinearLayoutManager(mView.getContext());
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Shop shop = (Shop) adapter.getData().get(position);
                // The chosen shop reaches ShopActivity through the NewGoodsManager singleton, not
                // through intent extras.
                NewGoodsManager.getInstance().current_Shop = shop;
                Intent intent =new Intent();
                intent.setClass(mView.getContext(), ShopActivity.class);
                startActivity(intent);
            }
        });
    }


    public View getFooterView() {
        // Needs recyclerView from initView and an attached activity.
        return getActivity().getLayoutInflater().inflate(R.layout.item_near_shop_footer, (ViewGroup) recyclerView.getParent(), false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the shared LocationManager's updates whenever this fragment stops.
        LocationManager.getInstance().stopLocation();
    }

}
