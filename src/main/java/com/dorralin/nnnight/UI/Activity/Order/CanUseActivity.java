/*
 * Lists the coupons held in the static getCoupon field and hands the one the user taps back to the
 * caller. Whoever opens this screen must fill getCoupon first. When it is null, the list stays
 * empty and only the back button works. A tap is accepted only when the current shop's selected
 * amount, in hundredths, reaches the coupon's limit. In that case result code 1001 carries the
 * coupon id and price, and the screen closes.
 */
package com.dorralin.nnnight.UI.Activity.Order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorralin.nnnight.Manager.NewGoodsManager;
import com.dorralin.nnnight.Parse.Data.Order.GetCoupon;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.SubAndShowActivity;
import com.dorralin.nnnight.UI.Activity.Other.ListViewActivity;
import com.dorralin.nnnight.UI.Adapter.Order.CanUserAdapter;
import com.dorralin.nnnight.UI.View.PullToRefreshView;
import com.dorralin.nnnight.Utils.ToastUtil;

/**
 * 使用优惠券
 */

public class CanUseActivity extends Activity {


    /**
     * Static, so it is filled from outside before launch and read once by initView. A null value
     * leaves the list without an adapter or click handling.
     */
    public static GetCoupon getCoupon;
    private ImageView back;
    private TextView title;
    private PullToRefreshView pullToRefreshView;
    private TextView history;
    private CanUserAdapter adapter;
    private ListView lv_coupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        initView();
    }

    //刷新代码
    private void refresh() {
        // Both pull directions call the listener held statically by ListViewActivity. The refresh
        // indicator is ended as soon as that call returns, without waiting for any data.
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                ListViewActivity.onRefreshListListener.refreshBottom();
                pullToRefreshView.onFooterRefreshComplete();

            }
        });
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                ListViewActivity.onRefreshListListener.refreshHead();
                pullToRefreshView.onHeaderRefreshComplete();
            }
        });
    }

    private void initView() {

        back = (ImageView) findViewById(R.id.iv_back);
        title = (TextView) findViewById(R.id.tv_title);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.prv);
        history = (TextView) findViewById(R.id.tv_history);
        lv_coupon = (ListView) findViewById(R.id.lv_coupon);
        history.setVisibility(View.GONE);

        title.setText("可用优惠券");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The title and back button are set up before this check, so the screen can still be
        // closed when no coupon data was supplied.
        if (getCoupon == null) {
            return;
        }

        adapter = new CanUserAdapter(getBaseContext(), getCoupon);
        lv_coupon.setAdapter(adapter);

        lv_coupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Both sides are compared in hundredths, as SubmitOrderActivity picks the coupon:
                // 99.99 selected is 9999 and reaches a limit of "9999".
                if (Math.round(NewGoodsManager.getInstance().current_Shop.getSelectMoney() * 100) <Integer.parseInt(getCoupon.data.coupon_list.get(position).coupon_limit)) //计算
                {
                    ToastUtil.show(getBaseContext(), "您的订单未达到满减金额");
                }
                else {
                    // The result intent carries "id" and "price". The price is coupon_price
                    // divided by 100 in integer arithmetic, so "1550" gives 15.
                    Intent intent = new Intent(getBaseContext(), SubAndShowActivity.class);
                    intent.putExtra("id", getCoupon.data.coupon_list.get(position).coupon_id);
                    intent.putExtra("price", Integer.parseInt(getCoupon.data.coupon_list.get(position).coupon_price)/100);
                    setResult(1001, intent);
                    finish();
                }
            }
        });

    }


}
