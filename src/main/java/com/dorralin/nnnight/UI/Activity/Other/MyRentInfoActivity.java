/*
 * Shows the rent-info layout only; initView is empty, so the screen has no behaviour beyond what
 * the layout itself gives.
 */
package com.dorralin.nnnight.UI.Activity.Other;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dorralin.nnnight.R;

public class MyRentInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_rent_info);
        initView();
    }

    private void initView() {
    }
}
