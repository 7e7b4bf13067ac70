/*
 * Promotion management screen. onCreate sends two requests before the views are bound: one fetches
 * the user's promotion status and one fetches the unsettled amount, and their callbacks restyle
 * the main button and the withdraw text. The stored status decides what the main button does when
 * tapped, and the stored amount string is passed to the withdraw screen. The renew button builds a
 * MyDialog, asks for the customer QR code expiry, and fills in the dialog's message and confirm
 * action according to the returned type. Web pages are opened by setting WebActivity's static
 * title and web_url before startActivity.
 */
package com.dorralin.nnnight.UI.Activity.LoginAndPerson;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorralin.nnnight.Parse.NetParser;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Earn.GetBankDrawInfo;
import com.dorralin.nnnight.Parse.Data.Earn.GetStatus;
import com.dorralin.nnnight.Parse.Data.Order.CustomerQrCodeExpireInfo;
import com.dorralin.nnnight.Parse.Earn.NP_GetBankDrawInfo;
import com.dorralin.nnnight.Parse.Earn.NP_Status;
import com.dorralin.nnnight.Parse.Order.NP_Order_customerQrCodeExpire;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Earn.BandDrawActivity;
import com.dorralin.nnnight.UI.Activity.Order.QrPayActivity;
import com.dorralin.nnnight.UI.Activity.Other.WebActivity;
import com.dorralin.nnnight.Utils.MyDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * usage: 推广管理界面
 */
public class ExtensionActivity extends Activity implements View.OnClickListener {

    private ImageView back;
    private Button btn;
    private Button btn_withdraw;

    private TextView tv_withdraw;
    private Button renew;
    /**
     * Promotion status string. It is null until the status request answers, takes the server's
     * value from a 200 reply, and is set to "0" for state 100, a null body or a failure. A 200
     * value other than "1" or "2" is kept as it is and falls into the apply branch of onClick.
     */
    private String status;
    /**
     * Raw unsettled amount from the bank-draw reply. It stays null after a null body, a failure or
     * a non-200 state, and is passed unchanged to BandDrawActivity.
     */
    private String unsettlement;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extension);
        // initData runs before initView, yet its callbacks use btn, tv_withdraw and btn_withdraw;
        // this relies on the replies arriving after onCreate has assigned those views.
        initData();
        initView();

    }

    private void initData() {
        //获取用户推广状态
        new NP_Status().doHttp(new Callback<GetStatus>() {
            @Override
            public void onResponse(Call<GetStatus> call, Response<GetStatus> response) {
                GetStatus getStatus = response.body();
                if (getStatus == null) {
                    // A null body is handled exactly like a transport failure: onFailure is called
                    // with a null Throwable, which resets status to "0" and shows the apply text.
                    onFailure(call, null);
                    return;
                }
                getStatus.checkState();
                if (getStatus.state.equals("200")) {
                    status = getStatus.data.status;

                    // Status 1 greys the button, shows the in-progress text and makes it
                    // unclickable. Status 2 keeps it clickable and relabels it to show the QR
                    // code.
                    if (status.equals("1")) {
                        btn.setText("申请中");
                        btn.setBackgroundColor(Color.GRAY);
                        btn.setClickable(false);
                    } else if (status.equals("2")) {
                        btn.setText("查看我的推广码");
                        btn.setBackgroundResource(R.drawable.tv_shape_3333);
                    }
                } else if (getStatus.state.equals("100")) {
                    // State 100 is treated the same as a failure: status becomes "0", so the next
                    // tap opens the application page.
                    status = "0";
                    btn.setBackgroundResource(R.drawable.tv_shape_3333);
                    btn.setText("申请我的专属邀请码");
                }

            }

            @Override
            public void onFailure(Call<GetStatus> call, Throwable t) {
                status = "0";
                btn.setBackgroundResource(R.drawable.tv_shape_3333);
                btn.setText("申请我的专属邀请码");
            }
        });

        new NP_GetBankDrawInfo().doHttp(new Callback<GetBankDrawInfo>() {
            @Override
            public void onResponse(Call<GetBankDrawInfo> call, Response<GetBankDrawInfo> response) {
                GetBankDrawInfo getBankDrawInfo = response.body();
                // A null body shows 0.0 but, unlike an amount of "0", leaves the withdraw button
                // visible. A non-200 state leaves both the text and the button as they were.
                if (getBankDrawInfo == null) {
                    tv_withdraw.setText("0.0");
                    return;
                }
                if (getBankDrawInfo.getState().equals("200")) {
                    unsettlement = getBankDrawInfo.getData().getUnsettlement();
                    // The comparison is literal, so only "0" hides the button; "0.00" goes to the
                    // else branch, shows 0.0 and keeps the button visible.
                    if (unsettlement.equals("0")) {
                        tv_withdraw.setText("0.0");
                        btn_withdraw.setVisibility(View.GONE);
                    } else {
                        // Passing the amount through Float normalises the display; for example,
                        // "5" becomes "5.0" and "12.50" becomes "12.5".
                        tv_withdraw.setText(Float.parseFloat(unsettlement) + "");
                    }
                }
            }

            @Override
            public void onFailure(Call<GetBankDrawInfo> call, Throwable t) {
                tv_withdraw.setText("0.0");

            }
        });
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.iv_back);
        btn = (Button) findViewById(R.id.btn_);
        renew = (Button) findViewById(R.id.btn_renew);
        back.setOnClickListener(this);
        btn.setOnClickListener(this);
        renew.setOnClickListener(this);
        tv_withdraw = (TextView) findViewById(R.id.tv_withdraw);
        btn_withdraw = (Button) findViewById(R.id.btn_withdraw);
        btn_withdraw.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_:
                // A null status means the status request has not answered yet, so taps are ignored
                // then as well as while status is 1.
                if (status == null || status.equals("1")) {
                    // 申请中，不做处理
                } else if (status.equals("2")) {
                    intent.setClass(this, MyQRTActivity.class);
                    startActivity(intent);
                } else {
                    // Any status other than null, 1 or 2 (for example "0") opens the application
                    // page with the current user_id as the id query parameter.
                    String user_id = PersonManager.getInstance().getPersonInfo().user_id;
                    intent.setClass(this, WebActivity.class);
                    // The title and URL are passed through WebActivity's static fields, so they
                    // are set before startActivity. This activity then finishes, so it is no
                    // longer on the back stack when the web page is closed.
                    WebActivity.title = "申请推广资格";
                    WebActivity.web_url = NetParser.host() + "nny_php/Admin/User/extension?id=" + user_id;
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.btn_renew:
                // The dialog and its views are created before the request is sent. The close
                // button is wired straight away, but the dialog only appears once a reply has been
                // parsed.
                final MyDialog myDialog = new MyDialog(ExtensionActivity.this, R.style.MyDialogStyle);
                View view = myDialog.getCustomView();
                final TextView message = (TextView) view.findViewById(R.id.tv_dialog1);
                final Button confirm = (Button) view.findViewById(R.id.bt_dialog);
                new NP_Order_customerQrCodeExpire()
                        .doHttp(new Callback<CustomerQrCodeExpireInfo>() {
                            @Override
                            public void onResponse(Call<CustomerQrCodeExpireInfo> call, Response<CustomerQrCodeExpireInfo> response) {
                                // A null body throws at checkState and is caught below, so no
                                // dialog appears in that case; any other exception in this block
                                // is printed and handled the same way.
                                try {
                                    CustomerQrCodeExpireInfo customerQrCodeExpireInfo = response.body();
                                    customerQrCodeExpireInfo.checkState();
                                    if (response.body().state.equals("200")) {
                                        String type = customerQrCodeExpireInfo.data.type;
                                        // Type 2 shows the expiry time from data.overtime and sets
                                        // confirm to dismiss the dialog and open QrPayActivity for
                                        // renewal.
                                        if (customerQrCodeExpireInfo.data.type.equals("2")) {//可以唤起二维码界面
                                            String overtime = customerQrCodeExpireInfo.data.overtime;
                                            message.setText("您的二维码可使用至" + overtime + "\n是否续费?");
                                            myDialog.show();
                                            confirm.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    myDialog.dismiss();
                                                    Intent intent = new Intent();
                                                    intent.setClass(ExtensionActivity.this, QrPayActivity.class);
                                                    startActivity(intent);

                                                }
                                            });

                                        } else if (customerQrCodeExpireInfo.data.type.equals("1")) {
                                            // Type 1 only informs the user; confirm is relabelled
                                            // and simply closes the dialog.
                                            message.setText("您的二维码正在申请中");
                                            confirm.setText("确定");
                                            confirm.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    myDialog.dismiss();
                                                }
                                            });
                                        } else {
                                            // Any other type offers the application page, built
                                            // the same way as the apply branch of the main button,
                                            // except that this activity is not finished.
                                            message.setText("请确认您的专属二维码\n是否申请成功");
                                            confirm.setText("申请推广资格");
                                            confirm.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    myDialog.dismiss();
                                                    Intent intent = new Intent();
                                                    intent.setClass(ExtensionActivity.this, WebActivity.class);
                                                    WebActivity.title = "申请推广资格";
                                                    WebActivity.web_url = NetParser.host() + "nny_php/Admin/User/extension?id=" + PersonManager.getInstance().getPersonInfo().user_id;
                                                    startActivity(intent);
                                                }
                                            });
                                        }
                                    }
                                    // This line is reached for every parsed reply, so the dialog
                                    // also opens when the state is not 200, with the message and
                                    // confirm button MyDialog starts with.
                                    myDialog.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }


                            // A transport failure leaves the dialog hidden and shows no message.
                            @Override
                            public void onFailure(Call<CustomerQrCodeExpireInfo> call, Throwable t) {

                            }
                        });
                Button dialog_close = (Button) view.findViewById(R.id.dialog_close);
                dialog_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                    }
                });
                break;
            case R.id.btn_withdraw:
                intent.setClass(ExtensionActivity.this, BandDrawActivity.class);
                Bundle bundle = new Bundle();
                // unsettlement may still be null if the amount request has not succeeded; the
                // extra is put under the key "unsettlement" either way.
                bundle.putString("unsettlement", unsettlement);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

        }
    }
}
