/*
 * Shows the user's coupon history in a single, non-paged list. It reuses the same layout as
 * CouponActivity, sets its own title and hides the history link, since this screen is that
 * history. It makes one coupon-list request with first argument "2" for page 1 and shows the
 * result, or shows a toast when the body is null or the call fails.
 */
package com.dorralin.nnnight.UI.Activity.Goods;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorralin.nnnight.Parse.Data.Goods.Coupon_couponListInfo;
import com.dorralin.nnnight.Parse.Goods.NP_Coupon_couponList;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Adapter.Goods.CouponAdapter;
import com.dorralin.nnnight.UI.App;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Coupon_outActivity extends Activity implements View.OnClickListener {
    private ListView lv_coupon;
    private ImageView back;
    private TextView tv_history;
    private TextView tv_title;
    private int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares activity_coupon with CouponActivity, so it has the same view ids, including the
        // history link that initView hides.
        setContentView(R.layout.activity_coupon);
        initView();
        initData();
    }

    private void initData() {
        // page is never changed in this class, so this request always asks for page 1.
        new NP_Coupon_couponList("2", page).doHttp(new Callback<Coupon_couponListInfo>() {
            @Override
            public void onResponse(Call<Coupon_couponListInfo> call, Response<Coupon_couponListInfo> response) {
                if (response.body() == null) {
                    App.getInstance().tos("暂无数据");
                    return;
                }
                response.body().checkState();
                CouponAdapter adapter = new CouponAdapter(getBaseContext(), response.body());
                lv_coupon.setAdapter(adapter);

            }

            @Override
            public void onFailure(Call<Coupon_couponListInfo> call, Throwable t) {
                App.getInstance().tos("暂无数据");
            }
        });
    }


    private void initView() {
        back = (ImageView) findViewById(R.id.iv_back);
        lv_coupon = (ListView) findViewById(R.id.lv_coupon);
        tv_history = (TextView) findViewById(R.id.tv_history);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("历史优惠券");
        // Hidden so the screen cannot open itself again from its own history link.
        tv_history.setVisibility(View.GONE);
        back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
