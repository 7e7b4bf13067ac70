/*
 * Lists shops in a RecyclerView whose header holds a grid of categories, and loads more shops as
 * the user scrolls. initData fetches page 1 and hands its shop list to setAdapte, which builds the
 * adapter, inflates the header and sets up load-more. Load-more raises currentPager and, after a
 * delay, getNewData fetches that page and appends it. The location service runs between onStart
 * and onStop, and its last fix becomes a "longitude,latitude" string that is handed to the
 * adapter. Taps on shops and categories store the choice in the NewGoodsManager singleton before
 * they open the next screen.
 */
package com.dorralin.nnnight.UI.Activity.Goods;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorralin.nnnight.Data.Goods.Bean.Shop;
import com.dorralin.nnnight.Manager.LocationManager;
import com.dorralin.nnnight.Manager.NewGoodsManager;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Shop.ShopListInfo;
import com.dorralin.nnnight.Parse.Shop.NP_ShopList;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Other.newListViewActivity;
import com.dorralin.nnnight.UI.Adapter.Goods.MainPage.ClassificatAdapter;
import com.dorralin.nnnight.UI.Adapter.Shop.GoodShopAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 商家列表
 */
public class GoodShopActivity extends AppCompatActivity {

    /**
     * Load-more stops once the adapter holds this many rows or more.
     */
    private static final int TOTAL_COUNTER = 100;
    private RecyclerView recyclerView;
    private LinearLayoutManager mLinearManager;
    private GoodShopAdapter goodshopAdapter;
    private int currentCounter;
    private ImageView back;
    private GridView mGv_classifications;//分类列表
    private ClassificatAdapter classificatAdapter;
    private ImageView search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_shop);
        // initData only starts the request; its callback uses recyclerView and the header grid, so
        // initView must have bound them by the time the response is handled.
        initData();
        initView();


    }

    private boolean isErr = true;
    private int currentPager = 1;
    private int page = 1;
    private List<Shop> new_mData = new ArrayList<>();
    /**
     * Stays "0" until onStart finds a usable fix. The adapter receives whatever value it holds
     * when setAdapte first builds the adapter; later changes are not passed on.
     */
    private String lanlng = "0";

    @Override
    protected void onStart() {
        super.onStart();
        //开启定位
        LocationManager.getInstance().startLocation();

        AMapLocation location = LocationManager.getInstance().getLastLatlag();
        if (location != null) {
            // A latitude of exactly 0 counts as no fix and leaves lanlng unchanged. For example, a
            // longitude of 102.7 and a latitude of 25.0 give "102.7,25.0", with longitude first.
            if (location.getLatitude() != 0) {     //当获取不为0的时候
                lanlng = location.getLongitude() + "," + location.getLatitude();
                Log.i("coycShop1", lanlng);
            }
        }



    }

    @Override
    protected void onStop() {
        // Stopping here pairs with the startLocation call in onStart, so the location service runs
        // only while the activity is visible.
        super.onStop();
        //关闭定位
        LocationManager.getInstance().stopLocation();
    }

    private void initData() {
        //商家列表
        new NP_ShopList("1").doHttp(new Callback<ShopListInfo>() {
            @Override
            public void onResponse(Call<ShopListInfo> call, Response<ShopListInfo> response) {
                final ShopListInfo getSquareInfo = response.body();
                if (getSquareInfo == null) {
                    Toast.makeText(GoodShopActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                getSquareInfo.checkState();
                // Nothing is shown for a non-null body whose state is not "200".
                if (getSquareInfo.state.equals("200")) {
                    setAdapte(getSquareInfo.data.shop_list);
                    // The listener reads from the page-1 list captured in getSquareInfo, so the
                    // position is looked up in that list and not in the adapter's data.
                    recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter adapter, final View view, int position) {
                            NewGoodsManager.getInstance().current_Shop = getSquareInfo.data.shop_list.get(position);
                            final Intent intent = new Intent(GoodShopActivity.this, ShopActivity.class);
                            startActivity(intent);
                        }

                    });

                    //分类列表
                    mGv_classifications.setNumColumns(4);
                    mGv_classifications.setHorizontalSpacing(0);
                    mGv_classifications.setVerticalSpacing(0);
                    // mGv_classifications is only assigned when setAdapte inflates the header, so
                    // setAdapte must run before this point.
                    classificatAdapter = new ClassificatAdapter(GoodShopActivity.this, getSquareInfo.data.column_list);
                    mGv_classifications.setAdapter(classificatAdapter);
                    mGv_classifications.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            NewGoodsManager.getInstance().column_id = getSquareInfo.data.column_list.get(position).id;
                            NewGoodsManager.getInstance().column_name = getSquareInfo.data.column_list.get(position).name;

                            // An empty selected city is replaced with a fixed default before the
                            // list screen opens, so the next screen always finds a city set.
                            if (PersonManager.getInstance().getPersonSelectCity().equals("")) {
                                PersonManager.getInstance().setPersonSelectCity("昆明市");
                            }
                            Intent intent = new Intent(parent.getContext(), newListViewActivity.class);
                            startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<ShopListInfo> call, Throwable t) {
                Toast.makeText(GoodShopActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });


    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_goodshop);
        mLinearManager = new LinearLayoutManager(this);
        back = (ImageView) findViewById(R.id.iv_left_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        search = (ImageView) findViewById(R.id.ib_msg);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected city goes along as the "city" extra, which may still be empty if no
                // category tap has set the default.
                final Intent intent = new Intent();
                intent.putExtra("city", PersonManager.getInstance().getPersonSelectCity());
                intent.setClass(GoodShopActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * 适配器
     *
     * @param shopList 商家列表
     */
    public void setAdapte(List<Shop> shopList) {
        // The first call builds the adapter, layout manager, header and load-more listener. Later
        // calls only swap in the new list, so the header and listener are set up once.
        if (goodshopAdapter == null) {
            goodshopAdapter = new GoodShopAdapter(R.layout.adapter_item_goodshop, shopList, lanlng);

            recyclerView.setLayoutManager(mLinearManager);

            // Inflating the header is also what assigns mGv_classifications, which initData's
            // callback uses right after this method returns.
            goodshopAdapter.addHeaderView(getHeaderView());

            goodshopAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

                @Override
                public void onLoadMoreRequested() {
                    currentCounter = getCurrentAdapterDataSize();
                    // Fewer than 10 rows means the first page was short, so there is nothing more
                    // to load. For example, with 7 rows loading ends with the footer hidden. With
                    // 25 rows it moves on to the page request below, and with 100 or more it ends
                    // with the footer shown.
                    if (getCurrentAdapterDataSize() < 10) {
                        goodshopAdapter.loadMoreEnd(true);//true 隐藏尾视图
                    } else {
                        currentCounter = getCurrentAdapterDataSize();
                        // Compared against TOTAL_COUNTER, the limit of 100 rows.
                        if (currentCounter >= TOTAL_COUNTER) {
                            //数据全部加载完毕
                            goodshopAdapter.loadMoreEnd(false);//false 显示尾视图
                        } else {
                            if (isErr) {
                                currentCounter = getCurrentAdapterDataSize();
                                //成功获取更多数据
                                currentPager++;
                                // The page number is raised before the delayed call, so getNewData
                                // requests the new page. If that fails, getNewData lowers the
                                // number again.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // After 2 s the next page is asked for; getNewData
                                        // appends it when it arrives.
                                        getNewData();
                                    }
                                }, 2000);
                            } else {
                                isErr = true;
                                goodshopAdapter.loadMoreFail();
                            }
                        }
                    }
                }
            }, recyclerView);

            recyclerView.setAdapter(goodshopAdapter);
        } else {
            // This replaces the whole list rather than appending to it.
            goodshopAdapter.setNewData(shopList);
        }
    }

    /**
     * 获取当前form适配器的数据总数
     */
    private int getCurrentAdapterDataSize() {
        // Before the first page builds the adapter, the size counts as 0.
        if (goodshopAdapter == null)
            return 0;

        return goodshopAdapter.getData().size();
    }


    /**
     * Starts a request for currentPager. A successful response replaces new_mData with that page's
     * shop list and appends it to the list.
     */
    private List<Shop> getNewData() {
        //商家列表
        new NP_ShopList(currentPager + "").doHttp(new Callback<ShopListInfo>() {

            @Override
            public void onResponse(Call<ShopListInfo> call, Response<ShopListInfo> response) {
                final ShopListInfo getSquareInfo = response.body();
                if (getSquareInfo == null) {
                    // Lowering the page number undoes the increment made before the request, so
                    // the next load-more asks for the same page again.
                    currentPager--;
                    goodshopAdapter.loadMoreFail();
                    return;
                }
                getSquareInfo.checkState();
                if (getSquareInfo.state.equals("200")) {
                    new_mData.clear();
                    new_mData = getSquareInfo.data.shop_list;
                    // An empty page means the list has ended, so loading ends and the end footer
                    // is shown.
                    if (new_mData.isEmpty()) {
                        goodshopAdapter.loadMoreEnd(false);
                    } else {
                        goodshopAdapter.addData(new_mData);
                        goodshopAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onFailure(Call<ShopListInfo> call, Throwable t) {
                // Same rollback as for a null body, so a failed page is requested again.
                currentPager--;
                goodshopAdapter.loadMoreFail();
            }
        });

        return new_mData;
    }


    //列表头部视图
    public View getHeaderView() {
        View view = getLayoutInflater().inflate(R.layout.item_good_shop_head, (ViewGroup) recyclerView.getParent(), false);
        // The header's category grid is kept in a field so that initData's callback can fill it.
        mGv_classifications = (GridView) view.findViewById(R.id.gv_goodshop_class);
        return view;
    }


}
