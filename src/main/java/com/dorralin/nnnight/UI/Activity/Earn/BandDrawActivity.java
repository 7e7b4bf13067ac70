/*
 * Lets the user withdraw part of an available balance that arrives as the "unsettlement" Intent
 * extra. onCreate binds the views first and then runs initData, which stores that balance and
 * shows it as the input hint. The click handler reads the stored balance as the upper limit, so it
 * depends on initData having run. An accepted amount is sent with NP_GetCityInfo: state "210"
 * closes the screen, and any other reply or a network failure shows a failure toast.
 */
package com.dorralin.nnnight.UI.Activity.Earn;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorralin.nnnight.Parse.Data.NetData;
import com.dorralin.nnnight.Parse.Earn.NP_GetCityInfo;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.Utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BandDrawActivity extends AppCompatActivity {

    private EditText et_withdraw;
    private Button btn_withdraw;
    private ImageView iv_back;
    /**
     * Balance string from the launching Intent, parsed as a float both for the hint and for the
     * withdrawal limit; the exact string "0" is treated as no balance.
     */
    private String unsettlement;
    private TextView tv_withdraw_hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_band_draw);
        initView();
        initData();
    }

    private void initView() {
        et_withdraw = (EditText) findViewById(R.id.et_withdraw);
        btn_withdraw = (Button) findViewById(R.id.btn_withdraw);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_withdraw_hint = (TextView) findViewById(R.id.tv_withdraw_hint);
        btn_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String trim = et_withdraw.getText().toString();
                // Checks run in order: non-empty, at least 50, then within the balance. Only then is
                // the request sent. The text goes through Integer.parseInt, so it must be a whole
                // number.
                if (!trim.equals("")) {
                    if ((Integer.parseInt(trim))>=50){
                        // The floats let a whole-number entry be checked against a fractional
                        // balance: for example 60 against "55.5" gives 60.0 > 55.5, so the
                        // out-of-range hint is shown and nothing is sent. A balance string of
                        // exactly "0" is rejected the same way.
                        if (Float.parseFloat(trim)>Float.parseFloat(unsettlement)||unsettlement.equals("0")){
                            tv_withdraw_hint.setText("金额超过可提现范围");
                        }else {
                            new NP_GetCityInfo(trim).doHttp(new Callback<NetData>() {
                                @Override
                                public void onResponse(Call<NetData> call, Response<NetData> response) {
                                    // A null body means no parsed payload, and it is reported as a
                                    // failed withdrawal like any non-"210" state.
                                    NetData body = response.body();
                                    if (body == null) {
                                        ToastUtil.show(BandDrawActivity.this,"提现失败");
                                        return;
                                    }
                                    body.checkState();
                                    // Only state "210" counts as success; the hint is cleared and
                                    // the activity finished so the user goes back to the caller.
                                    if (body.state.equals("210")){
                                        ToastUtil.show(BandDrawActivity.this,"提现成功");
                                        tv_withdraw_hint.setText("");
                                        finish();
                                    }else {
                                        ToastUtil.show(BandDrawActivity.this,"提现失败");
                                    }
                                }

                                @Override
                                public void onFailure(Call<NetData> call, Throwable t) {
                                    ToastUtil.show(BandDrawActivity.this,"提现失败");
                                }
                            });
                        }
                    }else {
                        ToastUtil.show(BandDrawActivity.this, "取现最低金额为50元");
                    }
                } else {
                    ToastUtil.show(BandDrawActivity.this, "请输入提款金额");
                }
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // Precondition: the launching Intent carries an "unsettlement" string extra, because both
        // the hint and the click handler parse it.
        Bundle extras = getIntent().getExtras();
        unsettlement = extras.getString("unsettlement");
        // A balance of "0" shows a fixed "0.0" in the hint. Any other value is shown through
        // Float.parseFloat, so "120" appears as 120.0. Both branches size the whole hint at 18dp,
        // since the span's second argument marks the size as density-independent.
        if ("0".equals(unsettlement)) {
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(18, true);
            String text = "可提现金额" + "0.0" + "元";
            SpannableString ss = new SpannableString(text);
            ss.setSpan(ass, 0, ss.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            et_withdraw.setHint(ss);
        } else {
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(18, true);
            String text = "可提现金额" + (Float.parseFloat(unsettlement)) + "元";
            SpannableString ss = new SpannableString(text);
            ss.setSpan(ass, 0, ss.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            et_withdraw.setHint(ss);
        }
    }
}
