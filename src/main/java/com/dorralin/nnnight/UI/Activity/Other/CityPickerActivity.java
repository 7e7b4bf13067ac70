package com.dorralin.nnnight.UI.Activity.Other;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.dorralin.nnnight.Manager.LocationManager;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks the city the shop lists are for: the located city, if there is a fix, then the cities
 * that have shops. The pick becomes PersonManager's selected city, which the home page shows on
 * resume and the shop requests send as "city".
 */
public class CityPickerActivity extends Activity {

    private ImageView back;
    private ListView lv_city;
    private List<String> cities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_picker);
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        AMapLocation location = LocationManager.getInstance().getLastLatlag();
        if (location != null && location.getLatitude() != 0 && location.getCity() != null
                && !location.getCity().equals("")) {
            cities.add(location.getCity());
        }
        for (String city : Arrays.asList(getResources().getStringArray(R.array.city_list))) {
            if (!cities.contains(city)) {
                cities.add(city);
            }
        }

        lv_city = (ListView) findViewById(R.id.lv_city);
        lv_city.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, cities));
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PersonManager.getInstance().setPersonSelectCity(cities.get(position));
                finish();
            }
        });
    }
}
