/*
 * Sends a forward geocoding query for a fixed place name and city once the screen is created. AMap
 * calls back into onGeocodeSearched, which logs the first match and appends its formatted address
 * and latitude/longitude to the text view. Reverse geocoding is never requested, so
 * onRegeocodeSearched has nothing to handle.
 */
package com.dorralin.nnnight.UI.Activity.Goods;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.pc.util.Logger;
import com.dorralin.nnnight.R;

public class NavigationActivity extends AppCompatActivity implements
        GeocodeSearch.OnGeocodeSearchListener {

    private TextView text;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);

        text = (TextView)findViewById(R.id.adress_text);
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

//地址转坐标：
        GeocodeQuery query = new GeocodeQuery("齐鲁软件园", "济南");

        // The query runs in the background, and its result arrives through this activity's
        // listener methods.
        geocoderSearch.getFromLocationNameAsyn(query);
    }

    GeocodeSearch geocoderSearch;


    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // 1000: 查询成功
        if (rCode == 1000) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                // Only the first match is used, and only when the result code is 1000 and the list
                // is not empty.
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                String ss = "经纬度值:" + address.getLatLonPoint() + "\n位置描述:"
                       + address.getFormatAddress();
                Log.d(Logger.tag,ss);
                text.append(address.getFormatAddress() + "的经纬度坐标为：" + "\n");
                text.append(address.getLatLonPoint() + "\n");
            }
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int i) {

    }

}
