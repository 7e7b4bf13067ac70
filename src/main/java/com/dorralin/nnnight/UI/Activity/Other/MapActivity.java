/*
 * Shows an AMap 2D map with the device's location and runs a nearby point-of-interest search
 * around the first location fix. It also lets the user search by keyword within the current city.
 * Results fill a list, and tapping a row marks that place on the map and stores its coordinates in
 * RentOrderManager. The success view then saves the chosen item's text as the rental address and
 * closes the screen. Search mode is switched by hideTitle and showTitle and tracked in onSearch,
 * which decides what back, success and row taps do.
 */
package com.dorralin.nnnight.UI.Activity.Other;

import android.content.Context;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dorralin.nnnight.Manager.LocationManager;
import com.dorralin.nnnight.Manager.RentOrderManager;
import com.dorralin.nnnight.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MapActivity extends AppCompatActivity implements PoiSearch.OnPoiSearchListener {
    /**
     * Set to true by every searchPoi call. Once it is set, later location changes are ignored, so
     * the automatic nearby search runs at most once and the stored coordinates stop updating.
     */
    boolean isPoiSearched = false;
    boolean isShow = false;
    /**
     * True while the search panel is shown (hideTitle) and false after showTitle. The back key,
     * back icon, success view and row taps all branch on it.
     */
    boolean onSearch = false;
    /**
     * Key/value pairs parsed from Location.toString(). Only "cityCode" is read, as the city for
     * every search, and it is null if no such pair was parsed.
     */
    Map<String, String> currentInfo = new HashMap<>();
    TextView searchIv;
    EditText searchEt;
    TextView btn;
    ArrayList<PoiItem> poiItemArrayList;
    /**
     * Index into poiItemArrayList of the tapped row, or -1 when nothing is chosen. It is reset to
     * -1 by each non-empty result set, so success does nothing until a new tap.
     */
    int selectIndex = -1;
    /**
     * The check-mark image of the selected row. It is hidden when another row is tapped or a new
     * keyword search starts.
     */
    ImageView currentSelectItem = null;
    private MapView mMapView;
    private AMap aMap;
    Typeface typeface;
    private MyLocationStyle myLocationStyle;
    /**
     * Captured from location updates only until the first search. It is the centre of the 1500 m
     * nearby search.
     */
    private double mCurrentLat;
    private double mCurrentLng;
    private PoiSearch poiSearch;
    private PoiSearch.Query query;
    private ListView poiListView;
    MyAdpter adapter;
    MyHandler myHandler;
    TextView success;
    ImageView back;
    FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        findAllView();
        setAllViewOnclickLinster();
        // The MapView receives onCreate with the saved state before initAMap takes its map.
        mMapView.onCreate(savedInstanceState);

        initAMap();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Location updates run only while the activity is started, and onStop stops them again.
        LocationManager.getInstance().startLocation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocationManager.getInstance().stopLocation();
    }

    /**
     * 初始化视图
     */
    void findAllView(){
        mMapView = (MapView) findViewById(R.id.map);
        frameLayout = (FrameLayout) findViewById(R.id.searchLayout);
        searchEt = (EditText) findViewById(R.id.search_input);
        searchIv = (TextView) findViewById(R.id.search);
        btn = (TextView) findViewById(R.id.search_go_btn);
        success = (TextView) findViewById(R.id.success);
        back = (ImageView) findViewById(R.id.iv_back);
        poiListView = (ListView) findViewById(R.id.ll);
        poiItemArrayList = new ArrayList<>();
        adapter = new MyAdpter();
        poiListView.setAdapter(adapter);
        myHandler = new MyHandler();
    }
    void setAllViewOnclickLinster(){
        // The search icon only opens the search panel. The button and the Enter key below run the
        // same keyword search.
        searchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideTitle();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = searchEt.getText().toString();
                // Blank or whitespace-only input is ignored. Otherwise the old check mark is
                // hidden and page 0 of an unbounded search in the current city runs.
                if (!s.trim().isEmpty()){
                    if (currentSelectItem != null){
                        currentSelectItem.setVisibility(View.INVISIBLE);
                    }
                    searchPoi(s,0, currentInfo.get("cityCode"), false);
                }
            }
        });
        searchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only the key-up of Enter triggers a search, so one press searches once. Enter is
                // consumed even when the text is blank, and other keys fall through.
                if (i==KeyEvent.KEYCODE_ENTER && keyEvent.getAction()==KeyEvent.ACTION_UP){
                    String s = searchEt.getText().toString();
                    if (!s.trim().isEmpty()){
                        if (currentSelectItem != null){
                            currentSelectItem.setVisibility(View.INVISIBLE);
                        }
                        searchPoi(s,0,currentInfo.get("cityCode"), false);
                    }
                    return true;
                }
                return false;
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves search mode if it is active, otherwise closes the activity.
                if (onSearch)
                    showTitle();
                else
                    finish();
            }
        });

        success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In search mode this only closes the panel. With no selection (index -1) nothing
                // happens.
                if (onSearch) {
                    showTitle();
                }else if (selectIndex >= 0){
                    PoiItem poiItem = poiItemArrayList.get(selectIndex);
                    RentOrderManager.getInstance().rentinfo.setAdress(poiItem.toString());
                    finish();
                }
            }
        });
        poiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                PoiItem poiItem = poiItemArrayList.get(index);
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.icon(BitmapDescriptorFactory.defaultMarker());
                markerOptions.title(poiItem.getAdName());
                LatLng latLng = new LatLng(poiItem.getLatLonPoint().getLatitude(),poiItem.getLatLonPoint().getLongitude());
                markerOptions.position(latLng);
                // Stores longitude first, then latitude, joined by a comma. For example, latitude
                // 39.9 and longitude 116.4 give "116.4,39.9".
                RentOrderManager.getInstance().latitude=poiItem.getLatLonPoint().getLongitude()+","+poiItem.getLatLonPoint().getLatitude();

                // Clears all earlier markers so only the tapped place is marked.
                aMap.clear();
                //改变可视区域为指定位置
                CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLng(latLng);
                aMap.animateCamera(mCameraUpdate);// 地图滑向这个点
                aMap.addMarker(markerOptions);
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));//更换中心点
                // Recentres on the place and zooms to level 20 right away.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(20));//放大
                selectIndex = index;
                // Shows the check mark in the tapped row and hides the previous one, unless the
                // same row was tapped again.
                ImageView select = (ImageView) view.findViewById(R.id.yes);
                select.setVisibility(View.VISIBLE);
                if (currentSelectItem != null && currentSelectItem != select){
                    currentSelectItem.setVisibility(View.INVISIBLE);
                }
                currentSelectItem = select;
                // Picking a result while searching returns to the map view.
                if (onSearch){
                    showTitle();
                }
            }
        });

    }
    void initAMap(){
        // The map is taken from the MapView only once.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }

        // After the map loads, location display is switched on again and the camera zooms to one
        // level below the maximum; for example, a maximum of 19 gives 18.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                aMap.setMyLocationEnabled(true);
                aMap.animateCamera(CameraUpdateFactory.zoomTo(aMap
                        .getMaxZoomLevel() - 1));
            }
        });
        // 设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(1);
        //蓝点每2000毫秒更新一次
        myLocationStyle.interval(2000);
        //蓝点颜色
        myLocationStyle.radiusFillColor(0x70F3FF);
        myLocationStyle.strokeColor(0xE3F9FD);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);

        //改变可视区域为指定位置
        aMap.moveCamera(CameraUpdateFactory.zoomTo(20));        //地图可视化区域
        // Runs only until the first search. It records the fix, parses its text into currentInfo
        // and starts the nearby search.
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {

                if (!isPoiSearched){
                    mCurrentLat = location.getLatitude();
                    mCurrentLng = location.getLongitude();
                    // Each "#"-separated segment is split on "="; segments without "=" are
                    // skipped. For "a=b=c" only split[1] is kept, giving a→b.
                    String[] l = location.toString().split("#");
                    for (String str : l){
                        String[] split = str.split("=");
                        if (split.length >= 2){
                            currentInfo.put(split[0],split[1]);
                        }
                    }
                    // Empty keyword, page 0, bounded to 1500 m around the fix just recorded.
                    searchPoi("", 0, currentInfo.get("cityCode"), true);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key mirrors the back icon. It is consumed while searching and passed
        // on otherwise.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (onSearch){
                showTitle();
            }else {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds a query with keyword s, an empty type and the given city, 50 items per page and the
     * given page. Each call makes a new PoiSearch with this activity as listener. When bound is
     * true, results are limited to 1500 m around mCurrentLat/mCurrentLng. The result arrives in
     * onPoiSearched.
     */
    void searchPoi(String s, int page, String city, boolean bound){
        // Set before searching so location updates stop starting new searches.
        isPoiSearched = true;
        query = new PoiSearch.Query(s, "",city);
        query.setPageSize(50);// 设置每页最多返回多少条poiitem
        query.setPageNum(page);//设置查询页码
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        //设置周边搜索的中心点以及半径
        if (bound)
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(mCurrentLat, mCurrentLng), 1500));
        poiSearch.searchPOIAsyn();


    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // A null or empty result leaves the current list and selection unchanged.
        if (poiResult != null){
            ArrayList<PoiItem>  pois = poiResult.getPois();
            if (pois.size() >0){
                // Clears and refills the same list object the adapter reads instead of replacing
                // it.
                poiItemArrayList.clear();
                selectIndex = -1;
                poiItemArrayList.addAll(pois);
                // Refreshes the list by sending message 1, the only message MyHandler acts on.
                myHandler.sendEmptyMessage(1);

            }

        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each lifecycle callback below forwards to the MapView after calling super.
        mMapView.onDestroy();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }
    /**
     * Returns to the map view. It hides the input and button, shows the search icon and the map,
     * clears onSearch and closes the keyboard.
     */
    void showTitle(){
        searchIv.setVisibility(View.VISIBLE);
        searchEt.setVisibility(View.GONE);
        btn.setVisibility(View.GONE);
        mMapView.setVisibility(View.VISIBLE);
        onSearch = false;
        closeKeyboard(this);
    }
    void hideTitle(){
        searchEt.setVisibility(View.VISIBLE);
        btn.setVisibility(View.VISIBLE);
        // Gives the search frame wrap-content width, match-parent height and a layout weight of 50
        // while the map is hidden.
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT,50));
        mMapView.setVisibility(View.GONE);
        onSearch = true;
        searchIv.setVisibility(View.GONE);
    }
    /**
     * 关闭键盘
     *
     * @param mcontext 上下文
     */
    public void closeKeyboard(Context mcontext) {
        InputMethodManager management = (InputMethodManager) mcontext.getSystemService(INPUT_METHOD_SERVICE);
        // Hides the soft keyboard only if the input method is active, using the window's decor
        // view token.
        if (management.isActive()) {
            management.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * Reads poiItemArrayList directly, so the list must only change before notifyDataSetChanged.
     */
    class MyAdpter extends BaseAdapter{

        @Override
        public int getCount() {
            return poiItemArrayList.size();
        }

        @Override
        public Object getItem(int i) {
            return poiItemArrayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Inflates a fresh row on every call and ignores the recycled view.
            View view1 = LayoutInflater.from(MapActivity.this).inflate(R.layout.location_item, null);
            TextView name = (TextView) view1.findViewById(R.id.name), sub = (TextView) view1.findViewById(R.id.sub);
            ImageView img = (ImageView) view1.findViewById(R.id.yes);
            name.setText(poiItemArrayList.get(position).getTitle());
            sub.setText(poiItemArrayList.get(position).getSnippet());
            // Rows are rebuilt after each refresh, so the selected row's new check mark replaces
            // the old reference in currentSelectItem.
            if (selectIndex == position){
                img.setVisibility(View.VISIBLE);
                currentSelectItem = img;
            }else {
                img.setVisibility(View.INVISIBLE);
            }
            return view1;
        }
    }
    class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1 is handled; any other message is ignored.
            switch (msg.what){
                case 1:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
