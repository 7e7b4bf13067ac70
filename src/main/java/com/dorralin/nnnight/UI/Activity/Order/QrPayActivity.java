/*
 * Lets the user pay a fixed fee of 50 for a QR-code renewal, shown with the current user's name
 * and avatar. The user picks one of three payment methods through checkboxes that act like radio
 * buttons, and the choice is kept in pay_type. onClick sends that choice to the server through
 * NP_Order_QrPayOrder and, depending on the reply state, passes the order data to ZFB_Pay or
 * WX_Pay. While the screen is visible, a background thread counts s down once a second and posts
 * each tick to mHandler, which redraws four digit cells and closes the screen when the count runs
 * out. The same handler receives the ZFB_Pay result, and submitting an order stops the countdown.
 */
package com.dorralin.nnnight.UI.Activity.Order;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Order.PayOrderInfo;
import com.dorralin.nnnight.Parse.Order.NP_Order_QrPayOrder;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.App;
import com.dorralin.nnnight.Utils.DateUtils;
import com.dorralin.nnnight.pay.WX_Pay;
import com.dorralin.nnnight.pay.ZFB.PayResult;
import com.dorralin.nnnight.pay.ZFB_Pay;

import java.util.Date;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class QrPayActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView back;

    private TextView tv_shop_ind, tv_time, tv_price;

    /**
     * Starts at Pay_Type_DEFAULT, which onClick treats as nothing chosen and refuses to pay with;
     * onResume also resets it to that value.
     */
    private int pay_type = Pay_Type_DEFAULT;

    /**
     * The value goes to the server as a decimal string, so Pay_Type_WX is sent as "4" and
     * Pay_Type_YINLIAN as "7".
     */
    private static final int Pay_Type_DEFAULT = 0x00;
    private static final int Pay_Type_ZFB = 0x01;
    private static final int Pay_Type_WX = 0x04;
    private static final int Pay_Type_YINLIAN = 0x07;

    private CheckBox cb_wx, cb_ali, cb_yl;
    private Button btn_pay;

    private RoundedImageView iv_shop;

    private TextView tv_time1, tv_time2, tv_time3, tv_time4;

    private Dialog dialog;

    private String tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("支付订单");
        back = (ImageView) findViewById(R.id.iv_back);
        iv_shop = (RoundedImageView) findViewById(R.id.iv_shop);

        tv_price = (TextView) findViewById(R.id.tv_price);

        tv_time1 = (TextView) findViewById(R.id.tv_time1);
        tv_time2 = (TextView) findViewById(R.id.tv_time2);
        tv_time3 = (TextView) findViewById(R.id.tv_time3);
        tv_time4 = (TextView) findViewById(R.id.tv_time4);

        tv_price.setText("\u00a5" + 50);
        tv_shop_ind = (TextView) findViewById(R.id.tv_shop_ind);
        // Name and avatar both come from PersonManager, so the person info must already be loaded
        // before this screen opens.
        tv_shop_ind.setText("二维码续费-" + PersonManager.getInstance().getPersonInfo().user_name);
        ImageLoader.getInstance().displayImage(PersonManager.getInstance().getPersonInfo().user_face_url, iv_shop);

        cb_wx = (CheckBox) findViewById(R.id.cb_wx);
        cb_ali = (CheckBox) findViewById(R.id.cb_ali);
        cb_yl = (CheckBox) findViewById(R.id.cb_yl);
        cb_wx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking a box first records its type, then upDateViewByState unchecks the other
                // two. Those unchecks fire their own listeners with isChecked false, but pay_type
                // no longer equals their type, so they leave it alone. For example, moving from
                // cb_ali to cb_wx ends with pay_type set to Pay_Type_WX.
                if (isChecked) {
                    pay_type = Pay_Type_WX;
                    upDateViewByState();
                } else if (pay_type == Pay_Type_WX) {
                    pay_type = Pay_Type_DEFAULT;
                }
            }
        });
        cb_ali.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pay_type = Pay_Type_ZFB;
                    upDateViewByState();
                } else if (pay_type == Pay_Type_ZFB) {
                    pay_type = Pay_Type_DEFAULT;
                }
            }
        });
        cb_yl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pay_type = Pay_Type_YINLIAN;
                    upDateViewByState();
                } else if (pay_type == Pay_Type_YINLIAN) {
                    pay_type = Pay_Type_DEFAULT;
                }
            }
        });
        btn_pay = (Button) findViewById(R.id.btn_pay);
        back.setOnClickListener(this);
        btn_pay.setOnClickListener(this);

        // Draws the starting state; for Pay_Type_DEFAULT this only clears the three boxes.
        upDateViewByState();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_pay:
                if (pay_type == Pay_Type_DEFAULT) {
                    App.getInstance().tos("请先选择支付方式");
                } else {
                    //支付
                    dialog = new Dialog(QrPayActivity.this, R.style.MyDialogStyle);
                    dialog.setContentView(R.layout.progress_dialog);
                    dialog.show();
                    // Resetting s and clearing canRun makes the countdown thread leave its loop
                    // after its current tick, so the timer stops while the order is being paid.
                    s = 1800;
                    canRun = false;
                    // Blocks a second order while this one is open. The button is re-enabled on
                    // network failure, after any reply that does not start Alipay, or when the
                    // Alipay result reaches mHandler.
                    btn_pay.setClickable(false);
                    new NP_Order_QrPayOrder("" + pay_type).doHttp(new retrofit2.Callback<PayOrderInfo>() {
                        @Override
                        public void onResponse(Call<PayOrderInfo> call, Response<PayOrderInfo> response) {

                            PayOrderInfo payinfo = response.body();

                            // The dialog is dismissed before the body is checked, so the progress
                            // dialog closes on every reply, including an empty one.
                            dialog.dismiss();
                            if (payinfo == null) {
                                App.getInstance().tos("网络异常，支付失败");
                                btn_pay.setClickable(true);
                                return;
                            }
                            payinfo.checkState();
                            // The reply state picks the route. "202" passes the order number,
                            // subject, body and total fee to ZFB_Pay, which is given mHandler for
                            // its result. "203" passes the appid, partnerid and prepayid to
                            // WX_Pay. Any other state starts no payment.
                            if (response.body().state.equals("202")) {
                                ZFB_Pay pay = new ZFB_Pay(QrPayActivity.this, mHandler);
                                pay.payV2(payinfo.data.out_trade_no, payinfo.data.subject, payinfo.data.body, payinfo.data.total_fee);
                            } else if (response.body().state.equals("203")) {

                                WX_Pay wx_pay = new WX_Pay(QrPayActivity.this);
                                wx_pay.pay(payinfo.data.appid, payinfo.data.partnerid, payinfo.data.prepayid);
                                btn_pay.setClickable(true);
                            } else {
                                btn_pay.setClickable(true);
                            }
                        }

                        @Override
                        public void onFailure(Call<PayOrderInfo> call, Throwable t) {
                            App.getInstance().tos("网络异常，支付失败");
                            dialog.dismiss();
                            btn_pay.setClickable(true);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * 根据选择的支付方式 更新界面展示
     */
    private void upDateViewByState() {
        // The chosen method's box gets the pay_1_icon background and the other two get pay_0_icon,
        // then the other two are unchecked so only one stays checked. Pay_Type_DEFAULT leaves the
        // backgrounds as they are and only unchecks all three boxes.
        switch (pay_type) {
            case Pay_Type_WX://微信
                //选中  微信  设置背景
                setbackgrounds(R.mipmap.pay_1_icon, cb_wx);
                setbackgrounds(R.mipmap.pay_0_icon, cb_ali);
                setbackgrounds(R.mipmap.pay_0_icon, cb_yl);
                cb_ali.setChecked(false);
                cb_yl.setChecked(false);
                break;

            case Pay_Type_ZFB://支付宝
                setbackgrounds(R.mipmap.pay_0_icon, cb_wx);
                setbackgrounds(R.mipmap.pay_1_icon, cb_ali);
                setbackgrounds(R.mipmap.pay_0_icon, cb_yl);
                cb_wx.setChecked(false);
                cb_yl.setChecked(false);
                break;
            case Pay_Type_YINLIAN://银联
                setbackgrounds(R.mipmap.pay_0_icon, cb_wx);
                setbackgrounds(R.mipmap.pay_0_icon, cb_ali);
                setbackgrounds(R.mipmap.pay_1_icon, cb_yl);
                cb_wx.setChecked(false);
                cb_ali.setChecked(false);
                break;

            case Pay_Type_DEFAULT://默认
                cb_wx.setChecked(false);
                cb_ali.setChecked(false);
                cb_yl.setChecked(false);
                break;
            default:

                break;
        }
    }

    /**
     * Loads the drawable with the given resource id and sets it as the whole background of the
     * view passed in.
     */
    private void setbackgrounds(int ids, View id) {
        Drawable mipmap_pay_1_icon = getResources().getDrawable(ids);
        mipmap_pay_1_icon.setBounds(0, 0, mipmap_pay_1_icon
                .getMinimumWidth(), mipmap_pay_1_icon.getMinimumHeight());
        id.setBackground(mipmap_pay_1_icon);
    }

    /**
     * The handler is created while the activity is built on the main thread, so its messages are
     * handled there, including the ticks posted by the countdown thread; that is what makes the
     * view updates allowed. Message what 1 carries the ZFB_Pay result map, and what 2 is a
     * countdown tick.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(QrPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getBaseContext(), RentPaySuccessActivity.class);
                        startActivity(intent);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(QrPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    // Re-enabled whether the payment succeeded or failed, so the user can start
                    // another order.
                    btn_pay.setClickable(true);
                    break;
                case 2:
                    int time = msg.arg1;
                    // Reads the shared field s, not msg.arg1. At zero or below the screen closes;
                    // otherwise s seconds are turned into a Date and formatted by DateUtils for
                    // the four cells.
                    if (s <= 0) {
                        finish();
                    } else {
                        String s1 = DateUtils.ConverToString_MS(new Date(s * 1000));
                        String[] split = s1.split("");
                        // Indices 0, 1, 3 and 4 fill the four digit cells and skip the colon of a
                        // five-character value such as 29:59.
                        tv_time1.setText(split[0]);
                        tv_time2.setText(split[1]);
                        tv_time3.setText(split[3]);
                        tv_time4.setText(split[4]);

                    }
                    break;
            }
        }
    };

    /**
     * canRun keeps the countdown loop going, and s holds the seconds left, starting at 1800, which
     * is thirty minutes. Both the main thread and the countdown thread write them.
     */
    private boolean canRun = true;
    private int s = 1800;

    /**
     * Each call starts a new thread that sleeps one second, decrements s, posts a what 2 message
     * and repeats while canRun is true. When s reaches zero, the thread stops itself and sets s
     * back to 1800 for the next run.
     */
    private void runTime() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (canRun) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    s--;

                    Message message = new Message();
                    message.what = 2;
                    message.arg1 = s;
                    mHandler.sendMessage(message);
                    if (s <= 0) {
                        canRun = false;
                        s = 1800;
                    }

                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing canRun makes the countdown thread leave its loop after its current sleep, so
        // the thread does not keep running once the screen is gone.
        s = 1800;
        canRun = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen becomes visible, any earlier choice is cleared and a fresh
        // countdown thread is started.
        pay_type = Pay_Type_DEFAULT;
        upDateViewByState();
        canRun = true;
        runTime();
    }

}
