/*
 * Confirms a finished payment. The back arrow only closes the screen, while the order button opens
 * OrderListActivity and then closes this screen.
 */
package com.dorralin.nnnight.UI.Activity.Order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dorralin.nnnight.R;

public class PaySuccessActivity extends Activity {

    private ImageView back;
    private Button btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paysuccess);

        initView();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.iv_back);
        btn = (Button) findViewById(R.id.btn_order);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转订单列表
                Intent intent = new Intent(getBaseContext(), OrderListActivity.class);
                startActivity(intent);
                // Because this screen finishes right after starting the list, pressing back from
                // the order list does not come back to this confirmation.
                finish();
            }
        });
    }
}
