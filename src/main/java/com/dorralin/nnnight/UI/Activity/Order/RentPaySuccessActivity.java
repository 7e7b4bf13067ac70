package com.dorralin.nnnight.UI.Activity.Order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorralin.nnnight.R;

/**
 * Shown after a rent order is paid (RentPayActivity, QrPayActivity); the button leads to my rent
 * orders. The rent counterpart of PaySuccessActivity, on the same layout.
 */
public class RentPaySuccessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paysuccess);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RentPaySuccessActivity.this, RentOrderListActivity.class));
                finish();
            }
        });
    }
}
