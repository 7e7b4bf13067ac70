/*
 * Lists results fetched from NewGoodsManager's nearby_shop for the device's last known
 * coordinates, in a pull-to-refresh list. onCreateView builds the adapter and sends a first
 * request, then wires the views and the header and footer refresh listeners. LocationManager
 * updates run only between onStart and onStop. getLatlng turns the last fix into a
 * "longitude,latitude" string, or "0" when there is no fix. Both the first-load path and the
 * load-more path skip their request on "0". The search text opens SearchActivity, and the city
 * label shows the district of the last fix.
 */
package com.dorralin.nnnight.UI.Fragment.MainPage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.dorralin.nnnight.Data.Goods.Bean.Info;
import com.dorralin.nnnight.Manager.LocationManager;
import com.dorralin.nnnight.Manager.NewGoodsManager;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Manager.interfac.Goods.OnGetInfoList;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Goods.SearchActivity;
import com.dorralin.nnnight.UI.Adapter.Goods.NearShop.ShopListAdapter;
import com.dorralin.nnnight.UI.View.PullToRefreshView;

import java.util.ArrayList;

public class NearShopFragment extends Fragment {

    private TextView mTv_city, mTv_search;
    private ListView listView;
    private PullToRefreshView pullToRefreshView;
    private ShopListAdapter shopListAdapter;
    /**
     * Coordinate string used by the first load and by header refreshes. It starts empty and is
     * replaced in onStart with getLatlng's result, so header refreshes use the fix read at the
     * last start.
     */
    private String lanlng = "";
    private LinearLayout noshop;

    private View mView;

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initData must run before initView so the adapter exists when initView attaches it to the
        // list. refresh comes after initView because it needs pullToRefreshView.
        mView = inflater.inflate(R.layout.fragment_nearshop_layout, container, false);
        initData();
        initView();
        refresh();
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        LocationManager.getInstance().startLocation();
        // Caches the last known fix for later header refreshes; footer loads read a fresh one
        // instead.
        lanlng = getLatlng();
    }

    @Override
    public void onStop() {
        super.onStop();
        LocationManager.getInstance().stopLocation();
    }

    private void refresh() {
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Footer loads take a new coordinate each time rather than the cached lanlng, and
                // send nothing without a fix.
                String latlag = getLatlng();
                if (latlag.equals("0")) return;

                // The callbacks hand no list to the adapter and only notify it, since the adapter
                // was built over this same nearby_shop object. Load-more uses the city chosen in
                // PersonManager, while first loads use the city of the last fix.
                NewGoodsManager.getInstance().nearby_shop
                        .getMoreInfos(new OnGetInfoList() {

                            @Override
                            public void onGetInfoList(ArrayList<Info> infos) {
                                shopListAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(String msg, int code) {
                            }
                        }, latlag, PersonManager.getInstance().getPersonSelectCity());
                // Closes the footer spinner as soon as the request is sent, before its result
                // arrives.
                pullToRefreshView.onFooterRefreshComplete();
            }
        });
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener(){
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                initNearShopData();
                pullToRefreshView.onHeaderRefreshComplete();
            }
        });
    }

    private void initData() {
        shopListAdapter = new ShopListAdapter(getContext(),
                NewGoodsManager.getInstance().nearby_shop, lanlng);
        initNearShopData();
    }

    private void initNearShopData() {
        // With no fix ("0") nothing is requested, and the list and empty view stay as they are.
        if (lanlng.equals("0")) return;

        NewGoodsManager.getInstance().nearby_shop
                .getInfos(new OnGetInfoList() {

                    @Override
                    public void onGetInfoList(ArrayList<Info> infos) {
                        // A successful result hides the empty-shop view; an error shows it.
                        noshop.setVisibility(View.GONE);
                        shopListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String msg, int code) {
                        noshop.setVisibility(View.VISIBLE);
                    }
                }, lanlng,LocationManager.getInstance().getLastLatlag().getCity());
    }

    @NonNull
    private String getLatlng() {
        AMapLocation amapLocation = LocationManager.getInstance().getLastLatlag();
            // A latitude of exactly 0 counts as no fix. Example: longitude 120.15 and latitude
            // 30.28 give "120.15,30.28"; no location, or latitude 0, gives "0".
            if (amapLocation == null || amapLocation.getLatitude() == 0) {
                return "0";
            }

            return amapLocation.getLongitude() + "," + amapLocation.getLatitude();
    }

    private void initView() {
        mTv_city = (TextView) mView.findViewById(R.id.tv_city);
        mTv_search = (TextView) mView.findViewById(R.id.tv_search);
        listView = (ListView) mView.findViewById(R.id.lv_listView);
        pullToRefreshView = (PullToRefreshView) mView.findViewById(R.id.prv);
        noshop = (LinearLayout)mView.findViewById(R.id.ll_noShop);

        listView.setAdapter(shopListAdapter);

        mTv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mTv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SearchActivity.class);
                // Passes the city of the last fix to SearchActivity under the extra key "city".
                intent.putExtra("city", LocationManager.getInstance().getLastLatlag().getCity());
                startActivity(intent);
            }
        });
        initCity();
    }

    private void initCity() {
        AMapLocation amapLocation = LocationManager.getInstance().getLastLatlag();
        // Uses the same no-fix test as getLatlng; without a fix a fixed text is shown in place of
        // the district.
        if (amapLocation == null || amapLocation.getLatitude() == 0) {
            mTv_city.setText("定位失败");
            return;
        }
        mTv_city.setText(LocationManager.getInstance().getLastLatlag().getDistrict());
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
