/*
 * Shows a vertical list of shops from a single column-list request, titled with NewGoodsManager's
 * column name. A location text read in onStart as "longitude,latitude" (or "0") is handed to the
 * adapter when it is first built. Tapping a shop stores it in NewGoodsManager.current_Shop and
 * opens ShopActivity. An empty body or a network failure shows a toast. Location updates run only
 * between onStart and onStop.
 */
package com.dorralin.nnnight.UI.Activity.Other;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorralin.nnnight.Data.Goods.Bean.ColumnList;
import com.dorralin.nnnight.Data.Goods.Bean.Shop;
import com.dorralin.nnnight.Data.Rent.GoodShop;
import com.dorralin.nnnight.Manager.LocationManager;
import com.dorralin.nnnight.Manager.NewGoodsManager;
import com.dorralin.nnnight.Parse.Shop.NP_GetColumnListShop;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Goods.ShopActivity;
import com.dorralin.nnnight.UI.Adapter.Shop.GoodShopAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class newListViewActivity extends AppCompatActivity {

    private GoodShopAdapter goodshopAdapter;
    private LinearLayoutManager mLinearManager;
    private RecyclerView recyclerView;
    private TextView title;
    private List<GoodShop> mData= new ArrayList<>();
    private ImageView back;
    /**
     * Stays "0" until onStart finds a fix; the adapter gets whatever value this holds when the
     * first list arrives.
     */
    private String lanlng = "0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_list_view);

        // setAdapte, reached from this request's answer, uses recyclerView and mLinearManager,
        // which initView sets up.
        initData();

        initView();

    }

    @Override
    protected void onStart() {
        super.onStart();
        LocationManager.getInstance().startLocation();
        // Reads the last kept fix right after updates start; a null fix or a latitude of exactly 0
        // leaves the previous value in place.
        AMapLocation location = LocationManager.getInstance().getLastLatlag();
        if (location!=null) {
            if (location.getLatitude() != 0) {
                lanlng = location.getLongitude() + "," + location.getLatitude();
                Log.i("coycShop1", lanlng);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocationManager.getInstance().stopLocation();
    }

    private void initData() {
        // Asks for the list once; there is no paging or refresh here.
        new NP_GetColumnListShop (1).doHttp(new Callback<ColumnList>() {
            @Override
            public void onResponse(Call<ColumnList> call, Response<ColumnList> response) {
                final ColumnList getColumnList = response.body();
                if (getColumnList == null) {
                    Toast.makeText(newListViewActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                getColumnList.checkState();
                // Only state "200" fills the list; any other state shows nothing and no toast.
                if (getColumnList.state.equals("200")){
                    setAdapte(getColumnList.data.shop_list);
                    // The click listener is added only after a successful list, and it reads shops
                    // from this response's list rather than from the adapter.
                    recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // The chosen shop is handed to ShopActivity through NewGoodsManager's
                            // shared field, not through the intent.
                            NewGoodsManager.getInstance().current_Shop = getColumnList.data.shop_list.get(position);
                            Intent intent = new Intent (newListViewActivity.this,ShopActivity.class);
                            startActivity(intent);
                        }
                    });
                }
            }
            @Override
            public void onFailure(Call<ColumnList> call, Throwable t) {
                Toast.makeText(newListViewActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The first call builds the adapter with the current lanlng; later calls only replace the
     * shops, so a later location never reaches the adapter.
     */
    public void setAdapte(List<Shop> shop_list){
        if (goodshopAdapter==null){
            goodshopAdapter = new GoodShopAdapter(R.layout.adapter_item_goodshop, shop_list,lanlng);
            recyclerView.setLayoutManager(mLinearManager);
            recyclerView.setAdapter(goodshopAdapter);

        }else{
            goodshopAdapter.setNewData(shop_list);
        }
    }

    private int getCurrentAdapterDataSize(){
        if (goodshopAdapter ==null){
            return 0;
        }else{
            // Gives 0 until the first successful list has created the adapter.
            return goodshopAdapter.getData().size();
        }
    }

    private void initView() {
        title = (TextView) findViewById(R.id.tv_title);
        title.setText(NewGoodsManager.getInstance().column_name);
        recyclerView = (RecyclerView) findViewById(R.id.rv_goodshop);
        // Created here but attached to the list only in setAdapte.
        mLinearManager = new LinearLayoutManager(this);
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
