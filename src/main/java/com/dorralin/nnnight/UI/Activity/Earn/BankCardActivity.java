/*
 * Shows either a form to bind a bank card or the card that is already bound, choosing by the
 * isBindBankCard flag in PersonManager's person info. When the flag is set, initData fetches the
 * card details with NP_GetBankCardInfo and fills the info panel. Otherwise checkInfo submits the
 * three form fields through NP_BangCard. A successful bind sets the shared flag to true before
 * finishing, so the next launch of this screen takes the bound path. The bottom button reads the
 * flag when clicked: it closes the screen once bound and submits the form otherwise.
 */
package com.dorralin.nnnight.UI.Activity.Earn;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.library.BandCardEditText;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Earn.GetBankCardInfo;
import com.dorralin.nnnight.Parse.Data.NetData;
import com.dorralin.nnnight.Parse.Earn.NP_BangCard;
import com.dorralin.nnnight.Parse.Earn.NP_GetBankCardInfo;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.Utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BankCardActivity extends Activity implements View.OnClickListener {


    private ImageView back;
    private EditText ed_people, ed_kaihuhang;
    private BandCardEditText ed_cardnum;
    private Button btn_band;
    /**
     * Snapshots of the three form inputs, taken by checkInfo each time the user submits.
     */
    private String people, cardnum, kaihuhang;
    private TextView bank_name;
    private TextView name;
    private TextView card_num;
    private LinearLayout bank_card;
    private RelativeLayout card_info;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcard);
        initView();
        // The flag decides which of the two panels is visible. Only the bound branch calls
        // initData, which checks the same flag again before requesting.
        if (!PersonManager.getInstance().getPersonInfo().isBindBankCard) {
            title.setText("绑定银行卡");
            card_info.setVisibility(View.GONE);
            bank_card.setVisibility(View.VISIBLE);
        } else {
            card_info.setVisibility(View.VISIBLE);
            bank_card.setVisibility(View.GONE);
            title.setText("我的银行卡");
            initData();
        }
    }

    private void initData() {
        if (PersonManager.getInstance().getPersonInfo().isBindBankCard) {
            new NP_GetBankCardInfo().doHttp(new Callback<GetBankCardInfo>() {
                @Override
                public void onResponse(Call<GetBankCardInfo> call, Response<GetBankCardInfo> response) {
                    GetBankCardInfo body = response.body();
                    // A null body or a failed call leaves the info panel's text views unfilled,
                    // and no message is shown.
                    if (body == null) {
                        return;
                    }
                    body.checkState();
                    // On state "200" the holder name, card number and bank name are shown. The
                    // button is relabelled because, in the bound state, onClick makes it just
                    // finish the activity.
                    if (body.state.equals("200")) {
                        name.setText(body.data.bank_user_name);
                        card_num.setText(body.data.bank_number);
                        bank_name.setText(body.data.bank_name);
                        btn_band.setText("返回");
                    }

                }

                @Override
                public void onFailure(Call<GetBankCardInfo> call, Throwable t) {

                }
            });
        }
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.iv_back);
        ed_people = (EditText) findViewById(R.id.ed_people);
        ed_cardnum = (BandCardEditText) findViewById(R.id.ed_card_num);
        ed_kaihuhang = (EditText) findViewById(R.id.ed_kaihuhang);
        btn_band = (Button) findViewById(R.id.btn_band);
        bank_name = (TextView) findViewById(R.id.tv_bank_name);
        name = (TextView) findViewById(R.id.tv_name);
        card_num = (TextView) findViewById(R.id.tv_card_num);
        bank_card = (LinearLayout) findViewById(R.id.ll_bang_card);
        card_info = (RelativeLayout) findViewById(R.id.rl_bank_info);
        title = (TextView) findViewById(R.id.tv_title);
        back.setOnClickListener(this);
        btn_band.setOnClickListener(this);
        // Both listener methods are empty, so the card-number field's own result does not affect
        // submission; checkInfo tests only that the text is non-empty.
        ed_cardnum.setBankCardListener(new BandCardEditText.BankCardListener() {
            @Override
            public void success(String bankCardString) {
            }

            @Override
            public void failure() {
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_band:
                // The flag is read at click time, so a bind that succeeds while the screen is open
                // changes what the button does.
                if (PersonManager.getInstance().getPersonInfo().isBindBankCard) {
                    finish();
                } else {
                    checkInfo();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void checkInfo() {
        people = ed_people.getText().toString();
        cardnum = ed_cardnum.getText().toString();
        kaihuhang = ed_kaihuhang.getText().toString();
        // All three fields must be non-empty. Nothing is trimmed, so text made only of spaces
        // passes this check and is sent as is.
        if (!people.equals("") && !cardnum.equals("") && !kaihuhang.equals("")) {

            new NP_BangCard(people, cardnum, kaihuhang).doHttp(new Callback<NetData>() {
                @Override
                public void onResponse(Call<NetData> call, Response<NetData> response) {
                    NetData netData = response.body();
                    if (netData == null) {
                        return;
                    }
                    netData.checkState();
                    // Only state "210" counts as a successful bind. Setting the shared flag here
                    // keeps PersonManager in step without a refetch. Any other state, a null body
                    // or a network failure leaves the form open with no message.
                    if (netData.state.equals("210")) {
                        PersonManager.getInstance().getPersonInfo().isBindBankCard = true;
                        ToastUtil.show(getApplicationContext(), "绑定成功");
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<NetData> call, Throwable t) {

                }
            });
        } else {
            ToastUtil.show(getApplicationContext(), "输入不能为空");
        }

    }
}
