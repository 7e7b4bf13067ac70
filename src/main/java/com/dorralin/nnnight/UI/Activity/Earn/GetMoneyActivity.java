/*
 * Withdrawal form for either the user's earnings or rent, selected by the static Withdraw flag. On
 * start it loads the bound bank card and fills in the card details and the available amount. While
 * the user types, a warning appears when the entry is over that amount. On submit, the entry is
 * checked again and sent through one of two requests. A state of "210" in the reply means success,
 * and the screen then closes.
 */
package com.dorralin.nnnight.UI.Activity.Earn;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorralin.nnnight.Parse.Data.Earn.GetBankInfo;
import com.dorralin.nnnight.Parse.Data.NetData;
import com.dorralin.nnnight.Parse.Earn.NP_CardInfo;
import com.dorralin.nnnight.Parse.Earn.NP_GetMoney;
import com.dorralin.nnnight.Parse.Earn.NP_GetRentMoney;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.App;
import com.dorralin.nnnight.Utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetMoneyActivity extends AppCompatActivity {

    /**
     * Mode flag read by both initData and the submit button. "1" selects the earnings path; any
     * other value selects the rent path.
     */
    public static String Withdraw;
    /**
     * Rent amount used in rent mode as both the displayed figure and the limit. It is parsed as
     * is, with no division by 100.
     */
    public static String rentprice;
    private ImageView mIv_back;
    private TextView mTv_count;
    private TextView mTv_name;
    private TextView mTv_bank;
    private EditText mEt_money;
    private TextView mTv_can_money;
    private TextView mTv_tip;
    private Button mBt_get_money;
    /**
     * Upper bound that the text watcher and the submit button compare the input against. It stays
     * 0.0 until the bank-info reply arrives, so any positive entry exceeds it before then.
     */
    private double can_get_money = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_money);
        bindViews();
        initData();
    }

    private void initData() {
        new NP_CardInfo().doHttp(new Callback<GetBankInfo>() {
            @Override
            public void onResponse(Call<GetBankInfo> call, Response<GetBankInfo> response) {
                GetBankInfo getBankInfo = response.body();
                if (getBankInfo == null) {
                    ToastUtil.show(getApplicationContext(), "您可能还未绑定银行卡或者身份证");
                    return;
                }
                getBankInfo.checkState();
                // Card fields and the limit are filled in only for state "200". For any other
                // state the screen keeps its empty values and the 0.0 limit.
                if (getBankInfo.state.equals("200")) {
                    mTv_count.setText(getBankInfo.getData().getBank_number());
                    mTv_name.setText(getBankInfo.getData().getBank_name());
                    mTv_bank.setText(getBankInfo.getData().getBank_user_name());
                    String earnprice = getIntent().getExtras().getString("earnPrice");
                    // earnPrice arrives in hundredths. For example, "2550" becomes 25.5.
                    can_get_money = Double.parseDouble(earnprice) / 100;
                    // In rent mode the label shows rentprice, and the input is limited by that
                    // same amount.
                    if(Withdraw.equals("1")){
                        mTv_can_money.setText("可提现金额：" + can_get_money);
                    }else {
                        can_get_money = Double.parseDouble(rentprice);
                        mTv_can_money.setText("可提现金额：" + rentprice);
                    }
                }
            }

            @Override
            public void onFailure(Call<GetBankInfo> call, Throwable t) {
                ToastUtil.show(getApplicationContext(), "您可能还未绑定银行卡或者身份证");
            }
        });
    }

    private void bindViews() {
        mIv_back = (ImageView) findViewById(R.id.iv_back);
        mIv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTv_count = (TextView) findViewById(R.id.tv_count);
        mTv_name = (TextView) findViewById(R.id.tv_name);
        mTv_bank = (TextView) findViewById(R.id.tv_bank);
        mEt_money = (EditText) findViewById(R.id.et_money);
        mTv_can_money = (TextView) findViewById(R.id.tv_can_money);
        mTv_tip = (TextView) findViewById(R.id.tv_tip);
        mEt_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field, or text that will not parse, such as ".", hides the warning
                // instead of showing it.
                if (mEt_money.getText().toString().equals("")) {
                    mTv_tip.setVisibility(View.GONE);
                } else {
                    try {
                        // The check is strict, so an entry exactly equal to the limit counts as
                        // allowed. For example, with a limit of 25.5, "25.5" hides the tip and
                        // "25.6" shows it.
                        if (Float.parseFloat(mEt_money.getText().toString()) > can_get_money) {
                            mTv_tip.setVisibility(View.VISIBLE);
                        } else {
                            mTv_tip.setVisibility(View.GONE);
                        }
                    } catch (NumberFormatException e) {
                        mTv_tip.setVisibility(View.GONE);
                    }
                }
            }
        });
        mBt_get_money = (Button) findViewById(R.id.bt_get_money);
        mBt_get_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A lone "." is rejected here before Double.parseDouble would see it.
                if (mEt_money.getText().toString().equals("") || mEt_money.getText().toString().equals(".")) {
                    App.getInstance().tos("请输入提款金额");
                } else {
                    if (Double.parseDouble(mEt_money.getText().toString()) > can_get_money) {
                        ToastUtil.show(getApplicationContext(), "您输入的金额超出提现范围");
                    } else {
                        if(Withdraw.equals("1")){
                            // The earnings path sends the amount in hundredths as a rounded double
                            // string. For example, "12.34" times 100 gives 1233.9999999999998,
                            // Math.round makes it 1234, and the value sent is "1234.0".
                            new NP_GetMoney("" + (double) Math.round(Double.parseDouble(mEt_money.getText().toString().trim()) * 100)).doHttp(new Callback<NetData>() {
                                @Override
                                public void onResponse(Call<NetData> call, Response<NetData> response) {
                                    NetData data = response.body();
                                    if (data == null) {
                                        ToastUtil.show(getApplicationContext(), "提现请求失败，请检查网络后重试");
                                        return;
                                    }
                                    data.checkState();
                                    // Only "210" counts as success and closes the screen. Other
                                    // states stay on the form with no message of their own here.
                                    if (data.state.equals("210")) {
                                        ToastUtil.show(getApplicationContext(), "提现成功~");
                                        finish();
                                    }
                                }

                                @Override
                                public void onFailure(Call<NetData> call, Throwable t) {
                                    ToastUtil.show(getApplicationContext(), "提现请求失败，请检查网络后重试");
                                }
                            });
                        }else{
                            // The rent path sends the typed text unchanged, with no scaling or
                            // trimming, matching the unscaled rentprice limit.
                            new NP_GetRentMoney(mEt_money.getText().toString()).doHttp(new Callback<NetData>() {
                                @Override
                                public void onResponse(Call<NetData> call, Response<NetData> response) {
                                    NetData data = response.body();
                                    if (data == null) {
                                        ToastUtil.show(getApplicationContext(), "提现请求失败，请检查网络后重试");
                                        return;
                                    }
                                    data.checkState();
                                    if (data.state.equals("210")) {
                                        ToastUtil.show(getApplicationContext(), "提现成功");
                                        finish();
                                    }
                                }

                                @Override
                                public void onFailure(Call<NetData> call, Throwable t) {
                                    ToastUtil.show(getApplicationContext(), "提现请求失败，请检查网络后重试");
                                }
                            });
                        }
                    }
                }
            }
        });
    }
}
