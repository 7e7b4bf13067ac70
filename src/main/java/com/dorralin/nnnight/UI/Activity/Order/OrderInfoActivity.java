/*
 * Shows the details of one order and performs the single action the bottom button is set up for.
 * Before launch, callers must fill OrderManager's orderInfo, which supplies the title, shop logo
 * and order id, and set the static odr, state and text, which pick the button label and which
 * branch a click takes. onCreate finds the views first, then requests the full order by id; the
 * response fills the price, time and payment fields, the goods list and shop_id. Actions that open
 * another screen hand data over by overwriting OrderManager's orderInfo or NewGoodsManager's
 * current_Shop before starting it.
 */
package com.dorralin.nnnight.UI.Activity.Order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralin.nnnight.Data.Goods.Bean.Shop;
import com.dorralin.nnnight.Data.Order.Order;
import com.dorralin.nnnight.Manager.NewGoodsManager;
import com.dorralin.nnnight.Manager.OrderManager;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.NetData;
import com.dorralin.nnnight.Parse.Data.Order.OrderInfo;
import com.dorralin.nnnight.Parse.Data.Order.SubmitOrderInfo;
import com.dorralin.nnnight.Parse.Order.NP_ApplyForRefund;
import com.dorralin.nnnight.Parse.Order.NP_GetOrderInfo;
import com.dorralin.nnnight.Parse.Order.NP_cancelOrder;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Goods.PayActivity;
import com.dorralin.nnnight.UI.Activity.Goods.ShopActivity;
import com.dorralin.nnnight.UI.Adapter.Order.ChoosedGoodsAdapter;
import com.dorralin.nnnight.UI.App;
import com.dorralin.nnnight.UI.View.CircleImageView;
import com.dorralin.nnnight.Utils.SP.TextUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 订单详情页面
 * <p>
 * 取消订单 申请退款 评价 再来一单
 * 支付 订单码 追加订单 删除订单
 */
public class OrderInfoActivity extends AppCompatActivity {
    private RelativeLayout rl_shop_ind;
    private TextView shop_name;
    private CircleImageView circleImageView;

    private ListView lv_goods;
    private TextView tv_coupon_price, tv_discount, tv_pay_price, tv_total;
    private TextView tv_order_id, tv_order_time, tv_order_pay_way;
    /**
     * Order the button acts on; its status string together with state selects the action, and the
     * refund path changes its status in place.
     */
    public static Order odr;

    /**
     * Stays empty until the order details arrive, and 再来一单 and 追加订单 refuse to open the shop while
     * it is empty, so a tap before the response or after a failed request only shows a toast.
     */
    private String shop_id = "";

    /**
     * Only "bt" and "l_bt" lead to an action on click; any other value makes the button do
     * nothing.
     */
    public static String state = "";
    /**
     * Put on the bottom button once in initView and not changed when the request returns.
     */
    public static String text = "";


    private TextView tv_bt_bt, tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info);
        // initView must run first, because initData's callback writes into the views that initView
        // looks up.
        initView();
        initData();

    }

    private void initData() {
        // Reads the order id from the shared OrderManager state, so that state must be filled
        // before this screen opens.
        SubmitOrderInfo.DataBean.ListBean order = OrderManager.getInstance().orderInfo.data.list;
        new NP_GetOrderInfo(order.oid).doHttp(new retrofit2.Callback<OrderInfo>() {

            @Override
            public void onResponse(Call<OrderInfo> call, Response<OrderInfo> response) {
                OrderInfo orderInfo = response.body();
                // A missing body, which Retrofit gives for a non-2xx response, only shows a toast
                // and leaves every detail field blank.
                if (orderInfo == null) {
                    App.getInstance().tos("暂未数据");
                    return;
                }
                orderInfo.checkState();
                shop_id = orderInfo.data.shop_id;
                tv_order_id.setText("订单编号： " + orderInfo.data.oid);
                tv_order_time.setText("订单时间： " + orderInfo.data.create_date);
                // Prices arrive as strings counted in hundredths; an unparsable value counts as 0
                // for the total only, while the coupon and paid labels still format the raw
                // strings through getMoneyString.
                int realPrice, couponPrice;
                try {
                    realPrice = Integer.parseInt(orderInfo.data.real_price);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    realPrice = 0;
                }
                try {
                    couponPrice = Integer.parseInt(orderInfo.data.coupon_price);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    couponPrice = 0;
                }
                tv_coupon_price.setText(TextUtils.getMoneyString(orderInfo.data.coupon_price));
                // Total is the paid amount plus the discount, turned into a float: real_price
                // "1500" and coupon_price "300" give 1800 / 100f, shown as 总计:¥18.0.
                tv_total.setText("总计:¥" + (couponPrice + realPrice) / 100f);
                tv_discount.setText("优惠：" + TextUtils.getMoneyString(orderInfo.data.coupon_price));
                tv_pay_price.setText("" + TextUtils.getMoneyString(orderInfo.data.real_price));
                // Only pay types "0", "1", "4" and "7" are labelled; any other value leaves the
                // field with its layout text.
                if (orderInfo.data.pay_type.equals("0")) {
                    tv_order_pay_way.setText("支付状态: " + "未付款");
                } else if (orderInfo.data.pay_type.equals("1")) {
                    tv_order_pay_way.setText("支付方式: " + "支付宝支付");
                } else if (orderInfo.data.pay_type.equals("4")) {
                    tv_order_pay_way.setText("支付方式: " + "微信支付");
                } else if (orderInfo.data.pay_type.equals("7")) {
                    tv_order_pay_way.setText("支付方式: " + "银联支付");
                }
                // The goods list comes from this response's ext_list, not from the stored summary
                // order.
                ChoosedGoodsAdapter adapter = new ChoosedGoodsAdapter(getBaseContext(), orderInfo.data.ext_list);
                lv_goods.setAdapter(adapter);


            }

            @Override
            public void onFailure(Call<OrderInfo> call, Throwable t) {
                App.getInstance().tos("暂未数据");
            }
        });

    }


    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        // Built from the stored summary, so the title is shown before the request returns.
        tv_title.setText(OrderManager.getInstance().orderInfo.data.list.shop_name + "的订单");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_bt_bt = (TextView) findViewById(R.id.bt_bt);
        tv_bt_bt.setText(text);
        tv_bt_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // state picks between the two button roles and odr.status picks the action within
                // each; a status with no branch does nothing on click.
                switch (state) {
                    case "bt":
                        if (odr.status.equals("0")) {
                            //取消订单
                            new NP_cancelOrder(odr.oid).doHttp(new retrofit2.Callback<NetData>() {
                                @Override
                                public void onResponse(Call<NetData> call, Response<NetData> response) {
                                    // Reports success and closes for any response, without reading
                                    // the body.
                                    App.getInstance().tos("取消成功");
                                    finish();
                                }

                                @Override
                                public void onFailure(Call<NetData> call, Throwable t) {
                                    App.getInstance().tos("取消失败");
                                }
                            });
                        } else if (odr.status.equals("1")) {
                            // A refund request is only sent when the account has a bank card
                            // bound; otherwise a toast asks the user to bind one first.
                            if (!PersonManager.getInstance().is_BandCard()) {
                                App.getInstance().tos("请先为当前账号绑定银行卡，我们才能将将款项退还给您");
                            } else {
                                //申请退款
                                new NP_ApplyForRefund(odr.oid).doHttp(new retrofit2.Callback<NetData>() {
                                    @Override
                                    public void onResponse(Call<NetData> call, Response<NetData> response) {
                                        NetData netData = response.body();
                                        if (netData == null) {
                                            App.getInstance().tos("申请失败");
                                            return;
                                        }
                                        netData.checkState();
                                        // Sets the shared odr to status "4" in memory, so other
                                        // code holding the same Order object sees the change
                                        // without reloading.
                                        odr.status = "4";
                                        App.getInstance().tos("申请成功");
                                        finish();
                                    }

                                    @Override
                                    public void onFailure(Call<NetData> call, Throwable t) {
                                        App.getInstance().tos("申请失败");
                                    }
                                });
                            }

                        } else if (odr.status.equals("9") || odr.status.equals("10")) {
                            //评价
                            toOrderInfo(odr);
                            // toOrderInfo has just replaced OrderManager's orderInfo with this
                            // order, so the shared state describes it when the next screen starts.
                            startActivity(new Intent(getBaseContext(), CommentActivity.class));
                            finish();
                        } else if (odr.status.equals("11")) {
                            // Closes this page even when 再来一单 only showed the missing shop_id
                            // toast.
                            再来一单(odr);
                            finish();
                        }
                        break;
                    case "l_bt":
                        if (odr.status.equals("0")) {
                            //支付
                            toOrderInfo(odr);
                            startActivity(new Intent(getBaseContext(), PayActivity.class));
                            finish();
                        } else if (odr.status.equals("1")) {
                            //订单码
                            Toast.makeText(getBaseContext(), "订单码：" + odr.oid, Toast.LENGTH_LONG).show();
                        } else if (odr.status.equals("9") || odr.status.equals("10")) {
                            //追加订单
                            追加订单(odr);
                            finish();
                        } else if (odr.status.equals("11")) {
                            //删除订单
                            new NP_cancelOrder(odr.oid).doHttp(new retrofit2.Callback<NetData>() {
                                // Deletion sends the same cancel request with the same order id as
                                // the status "0" path.
                                @Override
                                public void onResponse(Call<NetData> call, Response<NetData> response) {
                                    App.getInstance().tos("删除成功");
                                    finish();
                                }

                                @Override
                                public void onFailure(Call<NetData> call, Throwable t) {
                                    App.getInstance().tos("删除失败");
                                }
                            });
                        }
                        break;
                }

            }
        });
        circleImageView = (CircleImageView) findViewById(R.id.iv_circel_shop);
        shop_name = (TextView) findViewById(R.id.tv_shop_name);
        rl_shop_ind = (RelativeLayout) findViewById(R.id.rl_shop_ind);
        lv_goods = (ListView) findViewById(R.id.lv_goods);
        tv_coupon_price = (TextView) findViewById(R.id.tv_coupon_price1);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_discount = (TextView) findViewById(R.id.tv_discount);
        tv_pay_price = (TextView) findViewById(R.id.tv_pay_price1);
        tv_order_id = (TextView) findViewById(R.id.tv_order_id);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_order_pay_way = (TextView) findViewById(R.id.tv_order_pay_way);

        shop_name.setText(OrderManager.getInstance().orderInfo.data.list.shop_name);
        ImageLoader.getInstance().displayImage(OrderManager.getInstance().orderInfo.data.list.shop_logo, circleImageView);


    }

    /**
     * Builds a fresh SubmitOrderInfo holding only the id, logo, name and paid amount of the given
     * order and stores it as OrderManager's orderInfo, replacing the summary this screen was
     * opened with.
     */
    private void toOrderInfo(Order order) {
        SubmitOrderInfo submitOrderInfo = new SubmitOrderInfo();
        submitOrderInfo.data = new SubmitOrderInfo.DataBean();
        submitOrderInfo.data.list = new SubmitOrderInfo.DataBean.ListBean();
        submitOrderInfo.data.list.oid = order.oid;
        submitOrderInfo.data.list.shop_logo = order.logo;
        // Parsed without a fallback, so a non-numeric real_price throws NumberFormatException here
        // rather than counting as 0 as in initData.
        submitOrderInfo.data.list.real_price = Integer.parseInt(order.real_price);
        submitOrderInfo.data.list.shop_name = order.name;
        OrderManager.getInstance().orderInfo = submitOrderInfo;
    }


    /**
     * Starts ShopActivity for the same shop by replacing NewGoodsManager's current_Shop with one
     * built from shop_id and the order's logo and name.
     */
    private void 再来一单(final Order order) {
        if (shop_id.equals("")) App.getInstance().tos("网络数据获取失败，请退出本页重试");
        else {
            NewGoodsManager.getInstance().current_Shop = new Shop();
            NewGoodsManager.getInstance().current_Shop.id = shop_id;
            NewGoodsManager.getInstance().current_Shop.logo = order.logo;
            NewGoodsManager.getInstance().current_Shop.name = order.name;
            startActivity(new Intent(getBaseContext(), ShopActivity.class));
        }
    }


    /**
     * Same steps as 再来一单, except that the order id is also stored on current_Shop.
     */
    private void 追加订单(final Order order) {
        if (shop_id.equals("")) App.getInstance().tos("网络数据获取失败，请退出本页重试");
        else {
            NewGoodsManager.getInstance().current_Shop = new Shop();
            NewGoodsManager.getInstance().current_Shop.id = shop_id;
            NewGoodsManager.getInstance().current_Shop.logo = order.logo;
            NewGoodsManager.getInstance().current_Shop.name = order.name;
            NewGoodsManager.getInstance().current_Shop.oid = order.oid;
            startActivity(new Intent(getBaseContext(), ShopActivity.class));

        }
    }

}
