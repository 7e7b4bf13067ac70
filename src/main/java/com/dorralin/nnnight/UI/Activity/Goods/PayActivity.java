/*
 * Shows the order held in OrderManager (price, shop name and logo), lets the user pick one payment
 * method, and asks the server to start payment for that order while counting down a 30-minute
 * window. Three checkboxes set pay_type and uncheck each other; the pay button sends the order id
 * and pay_type to NP_Order_payOrder, and the reply state picks the Alipay or WeChat flow. A
 * background thread lowers the shared counter s once a second and posts to mHandler, which redraws
 * the four time digits and also handles message 1, a payment result map. onResume clears the
 * choice and starts the counter; paying and onDestroy stop it through canRun.
 */
package com.dorralin.nnnight.UI.Activity.Goods;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralin.nnnight.Manager.OrderManager;
import com.dorralin.nnnight.Parse.Data.Order.PayOrderInfo;
import com.dorralin.nnnight.Parse.Order.NP_Order_payOrder;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Order.PaySuccessActivity;
import com.dorralin.nnnight.UI.App;
import com.dorralin.nnnight.Utils.DateUtils;
import com.dorralin.nnnight.pay.WX_Pay;
import com.dorralin.nnnight.pay.ZFB.PayResult;
import com.dorralin.nnnight.pay.ZFB_Pay;

import java.util.Date;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayActivity extends Activity implements View.OnClickListener {

    /**
     * These codes go to the server as decimal text through pay_type + "", so WeChat is sent as
     * "4". DEFAULT means nothing is chosen, and the pay button refuses to send it.
     */
    private static final int Pay_Type_DEFAULT = 0;
    private static final int Pay_Type_ZFB = 1;
    private static final int Pay_Type_WX = 4;
    private static final int Pay_Type_YINLIAN = 7;


    private ImageView back;
    private Button btn_pay;
    private ImageView iv_shop;
    private String tag;
    private TextView tv_shop_ind;
    private TextView tv_price;
    /**
     * Written by the checkbox listeners and reset to DEFAULT in every onResume, so a choice never
     * survives leaving and returning to the screen.
     */
    private int pay_type = Pay_Type_DEFAULT;
    private TextView tv_time;
    private TextView tv_time1;
    private TextView tv_time2;
    private TextView tv_time3;
    private TextView tv_time4;
    private CheckBox cb_wx;
    private CheckBox cb_ali;
    private CheckBox cb_yl;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        initView();

    }

    private void initView() {
        back = findViewById(R.id.iv_back);
        iv_shop = findViewById(R.id.iv_shop);
        tv_price = findViewById(R.id.tv_price);
        tv_time1 = findViewById(R.id.tv_time1);
        tv_time2 = findViewById(R.id.tv_time2);
        tv_time3 = findViewById(R.id.tv_time3);
        tv_time4 = findViewById(R.id.tv_time4);
        // real_price is in cents and dividing by 100f makes a float, so 1999 shows as "¥19.99" and
        // 100 shows as "¥1.0".
        tv_price.setText("¥" + OrderManager.getInstance().orderInfo.data.list.real_price / 100f);
        tv_shop_ind = findViewById(R.id.tv_shop_ind);
        tv_shop_ind.setText(OrderManager.getInstance().orderInfo.data.list.shop_name);
        ImageLoader.getInstance().displayImage(OrderManager.getInstance().orderInfo.data.list.shop_logo, iv_shop);
        cb_wx = findViewById(R.id.cb_wx);
        cb_ali = findViewById(R.id.cb_ali);
        cb_yl = findViewById(R.id.cb_yl);

        // Checking a box sets its type and then unchecks the other two. Unchecking only clears
        // pay_type when this box held it, because upDateViewByState's own setChecked(false) calls
        // fire these listeners: choosing WeChat unchecks Alipay, whose listener sees pay_type 4,
        // not 1, and leaves it alone.
        cb_wx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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
        btn_pay = findViewById(R.id.btn_pay);
        back.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_pay:
                // With no method chosen, only a prompt is shown and no request is made.
                if (pay_type == Pay_Type_DEFAULT) {
                    App.getInstance().tos("请先选择支付方式");
                } else {
                    dialog = new Dialog(this, R.style.MyDialogStyle);
                    dialog.setContentView(R.layout.progress_dialog);
                    dialog.show();
                    // Resets the window to 1800 seconds and ends the counter thread after its
                    // current pass; a new counter starts only in onResume, when the activity
                    // returns to the foreground.
                    s = 30 * 60;
                    canRun = false;
                    // Blocks repeated taps. The button is enabled again on network failure, on an
                    // error reply, on the WeChat path, or when the Alipay result arrives.
                    btn_pay.setClickable(false);
                    // The reply carries a state code, and its data fields feed whichever payment
                    // flow that code selects.
                    new NP_Order_payOrder(OrderManager.getInstance().orderInfo.data.list.oid, pay_type + "")
                            .doHttp(new Callback<PayOrderInfo>() {
                                @Override
                                public void onResponse(Call<PayOrderInfo> call, Response<PayOrderInfo> response) {
                                    PayOrderInfo payOrderInfo = response.body();
                                    dialog.dismiss();
                                    // Retrofit gives a null body for an unsuccessful HTTP reply,
                                    // so the button is freed and nothing else happens.
                                    if (payOrderInfo == null) {
                                        btn_pay.setClickable(true);
                                        return;
                                    }
                                    payOrderInfo.checkState();
                                    // "202" hands mHandler to ZFB_Pay and leaves the button
                                    // disabled until message 1 arrives; "203" calls WX_Pay and
                                    // frees the button at once; any other state just frees it.
                                    if (response.body().state.equals("202")) {
                                        ZFB_Pay pay = new ZFB_Pay(PayActivity.this, mHandler);
                                        pay.payV2(payOrderInfo.data.out_trade_no, payOrderInfo.data.subject, payOrderInfo.data.body, payOrderInfo.data.total_fee);
                                    } else if (response.body().state.equals("203")) {
                                        WX_Pay pay = new WX_Pay(PayActivity.this);
                                        pay.pay(payOrderInfo.data.appid, payOrderInfo.data.partnerid, payOrderInfo.data.prepayid);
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
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Keeps at most one box checked by unchecking every box except the selected one; DEFAULT
     * unchecks all three, which is how onResume clears the screen.
     */
    private void upDateViewByState() {
        switch (pay_type) {
            case Pay_Type_DEFAULT:
                cb_wx.setChecked(false);
                cb_ali.setChecked(false);
                cb_yl.setChecked(false);
                break;
            case Pay_Type_WX:
                cb_yl.setChecked(false);
                cb_ali.setChecked(false);
                break;
            case Pay_Type_ZFB:
                cb_yl.setChecked(false);
                cb_wx.setChecked(false);
                break;
            case Pay_Type_YINLIAN:
                cb_wx.setChecked(false);
                cb_ali.setChecked(false);
                break;

        }
    }

    /**
     * canRun is the counter thread's loop flag; s is the seconds left, starting at 30 * 60 = 1800.
     * Both are read and written by the main thread and the counter thread.
     */
    private boolean canRun = true;
    private int s = 30 * 60;

    // Counts the remaining payment time down once per second
    private void runTime() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass sleeps about a second, decrements s and posts it as message 2 with
                // arg1 = s. When s reaches zero the loop stops and s goes back to 1800.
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
                        s = 30 * 60;
                    }
                }
            }
        }).start();
    }


    /**
     * The no-argument Handler binds to the looper of the thread that builds it, here the main
     * thread during construction, so posts from the counter thread update views safely on the UI
     * thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj must be a Map<String, String> of result fields; the cast is
                    // unchecked.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT)
                                .show();
                        // Success opens PaySuccessActivity on top; this screen stays in the back
                        // stack.
                        startActivity(new Intent(getBaseContext(), PaySuccessActivity.class));
                    } else {
                        Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT)
                                .show();
                    }
                    // Frees the pay button after both success and failure, ending the block set
                    // when the request started.
                    btn_pay.setClickable(true);
                    break;
                case 2:
                    int ss = msg.arg1;
                    // Reads the shared field s, not the arg1 copy, and closes the screen once it
                    // is zero or less.
                    if (s <= 0) {
                        finish();
                        return;
                    }
                    // s * 1000 turns seconds into milliseconds since the epoch, so 1799 becomes
                    // 1,799,000 ms, which is 29 minutes 59 seconds.
                    String timeString = DateUtils.ConverToString_MS(new Date(s * 1000));
                    // Slots 0, 1, 3 and 4 feed the four digit views and slot 2 is skipped, so the
                    // formatted text must hold two two-digit groups with one separator between
                    // them.
                    String[] st = timeString.split("");
                    tv_time1.setText(st[0]);
                    tv_time2.setText(st[1]);
                    tv_time3.setText(st[3]);
                    tv_time4.setText(st[4]);
                    break;

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        s = 30 * 60;
        canRun = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        pay_type=Pay_Type_DEFAULT;
        upDateViewByState();
        canRun = true;
        runTime();
    }

}
