/*
 * Shows the checkout screen for the shop held in NewGoodsManager: it lists the selected goods,
 * fetches the shop's coupons, preselects one and then submits the order. Both the coupon request
 * and the coupon picker (CanUseActivity) write the chosen coupon into coupon_id and refresh the
 * same price labels, so whichever finishes last decides what is shown and sent. Submitting sends
 * the shop id, the selected goods as JSON, coupon_id and oid. A reply with state "200" is stored
 * in OrderManager and PayActivity is opened. Totals are shown as currency, while coupon limits and
 * coupon prices from the server are handled in hundredths.
 */
package com.dorralin.nnnight.UI.Activity.Order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralin.nnnight.Manager.NewGoodsManager;
import com.dorralin.nnnight.Manager.OrderManager;
import com.dorralin.nnnight.Parse.Data.Order.GetCoupon;
import com.dorralin.nnnight.Parse.Data.Order.SubmitOrderInfo;
import com.dorralin.nnnight.Parse.Order.NP_Coupon;
import com.dorralin.nnnight.Parse.Order.NP_SubmitOrder;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Goods.PayActivity;
import com.dorralin.nnnight.UI.Adapter.Order.BuyGoodsAdapter;
import com.dorralin.nnnight.UI.App;
import com.dorralin.nnnight.UI.View.CircleImageView;
import com.dorralin.nnnight.Utils.ListViewUtil;
import com.dorralin.nnnight.Utils.scrollvslistview;

import org.json.JSONException;

import java.math.BigDecimal;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubmitOrderActivity extends Activity implements View.OnClickListener {

	private ImageView mIv_back;
	private RelativeLayout mRl_coupon;
	private TextView mTv_coupon_price;
	private TextView mTv_pay_price;
	private Button mBtn_submit_order;
	private CircleImageView circleImageView;
	private TextView shop_name;
	private RelativeLayout rl_shop_ind;
	private scrollvslistview lv_goods;
	private TextView tv_coupon_price;
	private TextView tv_total;
	private TextView tv_discount;
	private TextView tv_pay_price;
	/**
	 * Id of the coupon to send with the order; it starts empty and is set either by the automatic
	 * pick or by the picker's result.
	 */
	private String coupon_id = "";
	private BuyGoodsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submitorder);
		
		// Views must be bound before initData runs, because its coupon callback writes to them.
		bindViews();
		initData();
	}

	private void bindViews() {
		mIv_back = (ImageView) findViewById(R.id.iv_back);
		mRl_coupon = (RelativeLayout) findViewById(R.id.rl_coupon);
		mTv_coupon_price = (TextView) findViewById(R.id.tv_coupon_price);
		mTv_pay_price = (TextView) findViewById(R.id.tv_pay_price);
		mBtn_submit_order = (Button) findViewById(R.id.btn_submit_order);
		circleImageView = (CircleImageView) findViewById(R.id.iv_circel_shop);
		shop_name = (TextView) findViewById(R.id.tv_shop_name);
		rl_shop_ind = (RelativeLayout) findViewById(R.id.rl_shop_ind);
		lv_goods = (scrollvslistview) findViewById(R.id.lv_goods);
		tv_coupon_price = (TextView) findViewById(R.id.tv_coupon_price1);
		tv_total = (TextView) findViewById(R.id.tv_total);
		tv_discount = (TextView) findViewById(R.id.tv_discount);
		tv_pay_price = (TextView) findViewById(R.id.tv_pay_price1);

		mIv_back.setOnClickListener(this);
		mRl_coupon.setOnClickListener(this);
		rl_shop_ind.setOnClickListener(this);
		mBtn_submit_order.setOnClickListener(this);
	}

	private void initData() {
		adapter = new BuyGoodsAdapter(getApplicationContext());
		lv_goods.setAdapter(adapter);
		// The height is measured from the adapter's rows, so it can only be computed after the
		// adapter is attached.
		new ListViewUtil().setListViewHeightBasedOnChildren(lv_goods);
		ImageLoader.getInstance().displayImage(
				NewGoodsManager.getInstance().current_Shop.logo,
				circleImageView);
		shop_name.setText(NewGoodsManager.getInstance().current_Shop.name);
		float money = NewGoodsManager.getInstance().current_Shop
				.getSelectMoney();
		// The coupon query takes the selected amount times 100, the same hundredths unit that the
		// coupon limits use.
		NP_Coupon np = new NP_Coupon(
				NewGoodsManager.getInstance().current_Shop.id, 100 * money);
		np.doHttp(new Callback<GetCoupon>() {

			@Override
			public void onResponse(Call<GetCoupon> call, Response<GetCoupon> response) {
				GetCoupon body = response.body();
				// A missing body is treated like a network failure, so the labels still show the
				// plain total with no coupon.
				if (body == null) {
					onFailure(call, null);
					return;
				}
				body.checkState();
				// On any other state no label is updated.
				if(body.state.equals("200")){
						// Kept in a static field of CanUseActivity so the picker can list the same
						// coupons.
						CanUseActivity.getCoupon = body;
						int length = body.data.coupon_list.size();
						// Compared in hundredths like the limits, so 25.9 selected becomes 2590
						// and a limit of "2599" is not reached.
						int money = Math.round(NewGoodsManager.getInstance().current_Shop
								.getSelectMoney() * 100);
						int index = -1;
						int minus = Integer.MAX_VALUE;
						// Pick the usable coupon whose limit lies closest below the selected amount
						for (int i = 0; i < length; i++) {
							// Example: with 3000 selected and limits of 2000, 2500 and 3500, the
							// 3500 coupon is skipped and 2500 wins with a gap of 500. When two
							// gaps are equal, the strict comparison keeps the earlier coupon.
							int limit = Integer
									.parseInt(body.data.coupon_list.get(i).coupon_limit);
							if (money >= limit) {
								int tempminus = money - limit;
								if (minus > tempminus) {
									index = i;
									minus = tempminus;
								}
							}
						}
						if (index != -1) {
							// The coupon price also arrives in hundredths, so "300" becomes 3.0
							// and is shown as -¥3.0.
							float price = (float) (Integer.parseInt(body.data.coupon_list
									.get(index).coupon_price)) / 100;
							mTv_coupon_price.setText("-¥" + price);
							tv_coupon_price.setText("-¥" + price);
							tv_discount.setText("优惠：¥" + price);
							tv_pay_price.setText("¥"
									+ payPrice(NewGoodsManager.getInstance().current_Shop
											.getSelectMoney(), price));
							tv_total.setText("总计：¥"
									+ NewGoodsManager.getInstance().current_Shop
											.getSelectMoney());
							mTv_pay_price.setText("¥"
									+ payPrice(NewGoodsManager.getInstance().current_Shop
											.getSelectMoney(), price));
							coupon_id = body.data.coupon_list.get(index).coupon_id;
						} else {
							mTv_coupon_price.setText("暂无优惠券");
							tv_coupon_price.setText("暂无");
							tv_discount.setText("优惠：0");
							tv_total.setText("总计：¥"
									+ NewGoodsManager.getInstance().current_Shop
											.getSelectMoney());
							mTv_pay_price.setText("¥"
									+ NewGoodsManager.getInstance().current_Shop
											.getSelectMoney());
							tv_pay_price.setText("¥"
									+ NewGoodsManager.getInstance().current_Shop
											.getSelectMoney());
						}
				}

			}

			@Override
			public void onFailure(Call<GetCoupon> call, Throwable t) {
				tv_total.setText("总计：¥"
						+ NewGoodsManager.getInstance().current_Shop
								.getSelectMoney());
				mTv_pay_price.setText("¥"
						+ NewGoodsManager.getInstance().current_Shop
								.getSelectMoney());
				tv_pay_price.setText("¥"
						+ NewGoodsManager.getInstance().current_Shop
								.getSelectMoney());
				mTv_coupon_price.setText("暂无优惠券");
				tv_coupon_price.setText("暂无");
				tv_discount.setText("优惠：0");
				
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		// Declared final so the submit callback can reuse it to open PayActivity.
		final Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rl_coupon:
			intent.setClass(getApplicationContext(), CanUseActivity.class);
			// The picker answers through onActivityResult, which reacts only to result code 1001.
			startActivityForResult(intent, 1000);
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_submit_order:
			// Building the request can throw JSONException; it is only printed, and no request is
			// sent.
			try {
				NP_SubmitOrder np = new NP_SubmitOrder(
						NewGoodsManager.getInstance().current_Shop.id,
						NewGoodsManager.getInstance().current_Shop
								.getSelectJson(), coupon_id,
						NewGoodsManager.getInstance().current_Shop.oid);
				np.doHttp(new Callback<SubmitOrderInfo>() {

					@Override
					public void onResponse(Call<SubmitOrderInfo> call,
							Response<SubmitOrderInfo> response) {
						if (response.body() == null) {
							App.getInstance().tos("网络异常");
							return;
						}
						response.body().checkState();
						// On any other state nothing happens and the user stays on this screen.
						if(response.body().state.equals("200")){
								OrderManager.getInstance().orderInfo = response
										.body();
								intent.setClass(getApplicationContext(),
										PayActivity.class);
								startActivity(intent);
						}
						
						
					}

					@Override
					public void onFailure(Call<SubmitOrderInfo> call, Throwable t) {
						App.getInstance().tos("网络异常");
						
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Subtracts using BigDecimal values built from Float.toString, so the short decimal strings
	 * are used rather than the binary float values. This keeps float rounding digits out of the
	 * displayed difference.
	 */
	private static String payPrice(float total, float price) {
		return new BigDecimal(Float.toString(total)).subtract(
				new BigDecimal(Float.toString(price))).toPlainString();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, not request code 1000; the intent supplies a string id
		// and an int price that defaults to 0.
		if (resultCode == 1001) {
			final String id = data.getStringExtra("id");
			final int price = data.getIntExtra("price", 0);
			// Replacing coupon_id here means the next submit sends the coupon chosen in the
			// picker.
			coupon_id = id;
			mTv_coupon_price.setText("-¥" + price);
			tv_coupon_price.setText("-¥" + price);
			tv_discount.setText("优惠：¥" + price);
			tv_pay_price.setText("¥"
					+ payPrice(NewGoodsManager.getInstance().current_Shop
							.getSelectMoney(), price));
			tv_total.setText("总计：¥"
					+ NewGoodsManager.getInstance().current_Shop
							.getSelectMoney());
			mTv_pay_price.setText("¥"
					+ payPrice(NewGoodsManager.getInstance().current_Shop
							.getSelectMoney(), price));

		}
	}
}
