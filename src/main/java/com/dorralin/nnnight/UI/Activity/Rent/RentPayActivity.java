/*
 * Shows the rental order held by RentOrderManager and lets the user pay it by Alipay, WeChat or
 * UnionPay, under a 30-minute countdown that closes the screen when it runs out. Three check boxes
 * act as one exclusive choice stored in pay_type. The pay button sends that code to the server,
 * and the reply state picks the Alipay or WeChat flow. Alipay's result returns through mHandler as
 * message 1. A worker thread started in onResume lowers the shared seconds field s once a second
 * and posts message 2 to redraw the countdown, until canRun is cleared.
 */
package com.dorralin.nnnight.UI.Activity.Rent;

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
import com.dorralin.nnnight.Manager.RentOrderManager;
import com.dorralin.nnnight.Parse.Data.NetData;
import com.dorralin.nnnight.Parse.Data.Order.PayOrderInfo;
import com.dorralin.nnnight.Parse.Rent.NP_LlastStepInfo;
import com.dorralin.nnnight.Parse.Rent.NP_Rent_payOrder;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Order.RentPaySuccessActivity;
import com.dorralin.nnnight.UI.App;
import com.dorralin.nnnight.Utils.DateUtils;
import com.dorralin.nnnight.Utils.ToastUtil;
import com.dorralin.nnnight.pay.WX_Pay;
import com.dorralin.nnnight.pay.ZFB.PayResult;
import com.dorralin.nnnight.pay.ZFB_Pay;

import java.util.Date;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RentPayActivity extends Activity implements View.OnClickListener {

    private ImageView back;
    private TextView title;
    private ImageView iv_shop;//店铺图片
    private TextView tv_shop_ind;//店铺简介
    private TextView tv_price;//支付金额
    private TextView tv_time;
    private TextView tv_time1,tv_time2,tv_time3,tv_time4;//支付时间
    private CheckBox cb_wx,cb_ali,cb_yl;//微信，支付宝，银联
    private Button btn_pay;//确定支付
    private String tag;
    private String oid; //租赁订单id

    private Dialog dialog;

    /**
     * Codes sent to the server as the pay type string; 0 means nothing is chosen, and onClick
     * refuses to pay with it.
     */
    private static final int Pay_Type_DEFAULT = 0;
    private static final int Pay_Type_ZFB = 1;//支付宝
    private static final int Pay_Type_WX = 4;//微信
    private static final int Pay_Type_YINLIAN = 7;//银联

    /**
     * Reset to the default in onResume, and whenever the box holding the current choice is
     * unchecked.
     */
    private int pay_type = Pay_Type_DEFAULT;
    /**
     * 支付的handler回调
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            // The handler is built on the main thread, so views may be updated here; what 1
            // carries the Alipay result map posted through the handler given to ZFB_Pay, and what
            // 2 is the tick from runTime.
            switch (msg.what) {
                case 1:  //支付宝支付的结果回调
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(RentPayActivity.this,"支付成功",Toast.LENGTH_SHORT).show();
                        // Reports the chosen pay type and the order id to the server; the reply
                        // only shows a toast (210 success, 101 internal error, 111 error), and a
                        // failed call is ignored.
                        new NP_LlastStepInfo(""+pay_type, RentOrderManager.getInstance().rentinfo.ord_oid).doHttp(new retrofit2.Callback<NetData>() {
                            @Override
                            public void onResponse(Call<NetData> call, Response<NetData> response) {
                                NetData netData = response.body();
                                netData.checkState();
                                if (netData.state.equals("210")){
                                    ToastUtil.show(RentPayActivity.this,"成功");
                                }
                                if (netData.state.equals("101")){
                                    ToastUtil.show(RentPayActivity.this,"内部错误");
                                }
                                if (netData.state.equals("111")){
                                    ToastUtil.show(RentPayActivity.this,"错误");
                                }
                            }

                            @Override
                            public void onFailure(Call<NetData> call, Throwable t) {

                            }
                        });
                        // Opens the success screen at once, without waiting for the reply above.
                        startActivity(new Intent(getBaseContext(),RentPaySuccessActivity.class));
                    } else {
                        Toast.makeText(RentPayActivity.this,"支付失败",Toast.LENGTH_SHORT).show();
                    }
                    // Re-enables the button that onClick disabled, whether the Alipay result was a
                    // success or a failure.
                    btn_pay.setClickable(true);
                    break;
                case 2:
                    int second = msg.arg1;
                    // Reads the shared field s, not the message's arg1; at zero or below the 30
                    // minutes are used up and the screen closes.
                    if (s<=0) {
                        finish();
                        break;
                    }
                    // s counts seconds, so it is scaled to milliseconds for Date; for example s =
                    // 1800 gives 1,800,000 ms, which is thirty minutes.
                    String time = DateUtils.ConverToString_MS(new Date(s * 1000));
                    // Splits the text into one-character pieces; pieces 0, 1, 3 and 4 fill the
                    // four digit views, so the character at index 2 is never shown.
                    String[] tiemStrings = time.split("");
                    tv_time1.setText(tiemStrings[0]);
                    tv_time2.setText(tiemStrings[1]);
                    tv_time3.setText(tiemStrings[3]);
                    tv_time4.setText(tiemStrings[4]);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        initView();
    }
    /**
     * Fills price, address and shop image from RentOrderManager's rentinfo, so that order must be
     * set before this screen opens.
     */
    @SuppressLint("SetTextI18n")
    private void initView() {
        back = findViewById(R.id.iv_back);
        title = findViewById(R.id.tv_title);
        iv_shop = findViewById(R.id.iv_shop);
        tv_price = findViewById(R.id.tv_price);
        tv_time1 = findViewById(R.id.tv_time1);
        tv_time2 = findViewById(R.id.tv_time2);
        tv_time3 = findViewById(R.id.tv_time3);
        tv_time4 = findViewById(R.id.tv_time4);

        title.setText("支付订单");
        tv_price.setText("¥"+ RentOrderManager.getInstance().rentinfo.ord_price);
        tv_shop_ind = findViewById(R.id.tv_shop_ind);
        tv_shop_ind.setText(RentOrderManager.getInstance().rentinfo.see_adress);

        ImageLoader.getInstance().displayImage(RentOrderManager.getInstance().rentinfo.heading,iv_shop);
        cb_wx = findViewById(R.id.cb_wx);
        cb_ali = findViewById(R.id.cb_ali);
        cb_yl = findViewById(R.id.cb_yl);
        // Each box stores its code when checked and clears the others through upDateViewByState;
        // clearing them fires their listeners with false, and the equality guard stops those
        // listeners from wiping the new choice. Example: with Alipay checked, checking WeChat sets
        // pay_type to 4, then Alipay's listener sees 4 != 1 and leaves it alone.
        cb_wx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    pay_type = Pay_Type_WX;
                    upDateViewByState();
                }else if (pay_type == Pay_Type_WX) {
                    pay_type = Pay_Type_DEFAULT;
                }
            }
        });
        cb_ali.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    pay_type = Pay_Type_ZFB;
                    upDateViewByState();
                }else if (pay_type == Pay_Type_ZFB) {
                    pay_type = Pay_Type_DEFAULT;
                }
            }
        });
        cb_yl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    pay_type = Pay_Type_YINLIAN;
                    upDateViewByState();
                }else if (pay_type == Pay_Type_YINLIAN) {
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
        switch (id){

            case R.id.iv_back:
                finish();
                break;
            
            case R.id.btn_pay:

                // A method must be chosen before any request is sent.
                if (pay_type == Pay_Type_DEFAULT){
                    App.getInstance().tos("请先选择支付方式");
                }else {

                    dialog = new Dialog(this, R.style.MyDialogStyle);
                    dialog.setContentView(R.layout.progress_dialog);
                    dialog.show();

                    // Makes the countdown thread leave its loop at its next check, and resets the
                    // seconds to 1800 while payment runs.
                    s = 1800;
                    canRun = false;

                    // Blocks repeat taps until the request ends; each branch below restores it
                    // except Alipay's, where mHandler restores it after the payment result
                    // arrives.
                    btn_pay.setClickable(false);
                    new NP_Rent_payOrder(""+pay_type).doHttp(new Callback<PayOrderInfo>() {
                        @Override
                        public void onResponse(Call<PayOrderInfo> call, Response<PayOrderInfo> response) {
                            PayOrderInfo payOrderInfo = response.body();
                            dialog.dismiss();
                            if (payOrderInfo == null){
                                App.getInstance().tos("网络异常，支付失败");
                                btn_pay.setClickable(true);
                                return;
                            }

                            // The server's reply state chooses the payment channel, and any state
                            // other than 202 or 203 counts as a failed payment.
                            payOrderInfo.checkState();
                            if (response.body().state.equals("202")){ //支付宝支付
                                new ZFB_Pay(RentPayActivity.this,mHandler).payV2(payOrderInfo.data.out_trade_no,payOrderInfo.data.subject,payOrderInfo.data.body,payOrderInfo.data.total_fee);
                            } else if (response.body().state.equals("203")){ //微信支付
                                new WX_Pay(RentPayActivity.this).pay(payOrderInfo.data.appid,payOrderInfo.data.partnerid,payOrderInfo.data.prepayid);
                                btn_pay.setClickable(true);
                            } else {
                                App.getInstance().tos("支付失败");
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
        }
    }

    /**
     * Unchecks the boxes that don't match pay_type; for the default it unchecks all three, which
     * is how onResume clears the form.
     */
    private void upDateViewByState(){
        switch (pay_type){
            case Pay_Type_WX:
                cb_ali.setChecked(false);
                cb_yl.setChecked(false);
                break;
            case Pay_Type_ZFB:
                cb_wx.setChecked(false);
                cb_yl.setChecked(false);
                break;
            case Pay_Type_YINLIAN:
                cb_wx.setChecked(false);
                cb_ali.setChecked(false);
                break;
            case Pay_Type_DEFAULT:
                cb_wx.setChecked(false);
                cb_ali.setChecked(false);
                cb_yl.setChecked(false);
                break;
        }
    }

    /**
     * Loop flag for the countdown thread; onResume sets it, while onClick, onDestroy and the
     * thread itself clear it.
     */
    private boolean canRun = true;
    private int s = 1800; //总共30分钟 ，跳转
    /**
     * Starts a background thread that ticks once a second: it lowers s, posts message 2 with the
     * new value to mHandler, and at zero clears canRun and restores s to 1800. Each call starts a
     * separate thread.
     */
    private void runTime(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (canRun){
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    s--;
                    Message msg = new Message();
                    msg.what = 2;
                    msg.arg1 = s;
                    mHandler.sendMessage(msg);
                    if (s <= 0){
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
        // Ends the countdown thread's loop so it stops posting ticks once the screen is gone.
        s = 1800;
        canRun = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen clears the chosen method and starts a fresh countdown thread,
        // so after coming back from a payment app the user must pick a method again.
        pay_type = Pay_Type_DEFAULT;
        upDateViewByState();
        canRun = true;
        runTime();
    }
}
