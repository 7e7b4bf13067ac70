/*
 * Main "earn" tab. It shows the user's earnings amounts and verification status, and each tap on a
 * row opens the matching earnings, withdrawal, bank-card, identity, QR, promotion or team screen.
 * onCreateView binds the views, picks between the content and the login prompt, and then fetches
 * the earnings summary. The response is kept in getEarnSumInfo and copied into PersonManager's
 * isCheckName and isBindBankCard flags, which onClick later reads to decide about withdrawal and
 * identity screens. onResume resets those flags and labels to unbound before it fetches again.
 * Some target screens are configured through static fields that are set right before
 * startActivity.
 */
package com.dorralin.nnnight.UI.Fragment.MainPage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Earn.GetEarnSumInfo;
import com.dorralin.nnnight.Parse.Earn.NP_GetEarnSumInfo;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Earn.BankCardActivity;
import com.dorralin.nnnight.UI.Activity.Earn.EarnActivity;
import com.dorralin.nnnight.UI.Activity.Earn.EarnManagerActivity;
import com.dorralin.nnnight.UI.Activity.Earn.GetMoneyActivity;
import com.dorralin.nnnight.UI.Activity.Earn.TeamManagerActivity;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.ExtensionActivity;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.IdentityActivity;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.LoginActivity;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.SubAndShowActivity;
import com.dorralin.nnnight.UI.Activity.Other.MyQRActivity;
import com.dorralin.nnnight.Utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 主页面-赚
 */

public class EarnFragment extends Fragment implements View.OnClickListener {
    private TextView tv_earn_price;
    private RelativeLayout rl_earn;
    private RelativeLayout rl_rent;
    private RelativeLayout rl_my_card;
    private RelativeLayout rl_active;
    private RelativeLayout rl_total;
    private RelativeLayout rl_status;
    private RelativeLayout rl_team_num;
    private RelativeLayout rl_my_qr;
    private Button btn_earn_price;
    private View mView;
    private TextView tv_num;
    private RelativeLayout mRl_publishorder;
    private RelativeLayout mRl_generalize;
    private ScrollView scrollView;
    private RelativeLayout rl_notLogin;
    private Button btn_login;
    /**
     * The latest summary body. It stays null until a response with a body arrives. onClick checks
     * it before starting a withdrawal or opening the earnings manager, and it supplies the raw
     * total passed as "earnPrice".
     */
    private GetEarnSumInfo getEarnSumInfo;
    private TextView tv_total_price;
    private TextView mTv_publishorder;
    private TextView mTv_fenxiao;
    private TextView mTv_shop_fenxiao;
    private TextView mTv_promote;
    private RelativeLayout mRl_shop_fenxiao;
    private RelativeLayout mRl_promote;
    private TextView tv_realname_state;
    private TextView tv_card_state;
    private RelativeLayout rl_band_name;
    private ImageView mIv_submit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_earn, container, false);
        initView(view);
        initData();
        // initView receives the view as a parameter, so mView can be assigned after it.
        mView = view;
        return view;
    }

    private void initData() {
        new NP_GetEarnSumInfo().doHttp(new Callback<GetEarnSumInfo>() {
            @Override
            public void onResponse(Call<GetEarnSumInfo> call, Response<GetEarnSumInfo> response) {
                // The body is stored even if its state turns out not to be "200". Because
                // getEarnSumInfo is then non-null, the withdrawal checks in onClick would still
                // pass on the flags alone.
                getEarnSumInfo = response.body();
                if (getEarnSumInfo == null) {
                    return;
                }
                // Only a "200" state updates the screen. Any other state leaves the labels and
                // flags as onResume set them.
                if (getEarnSumInfo.state.equals("200")) {
                    // The server sends amounts as strings in hundredths. For example, "12345" is
                    // shown as 123.45, and "100" is shown as 1.0 because a double is concatenated
                    // directly.
                    tv_earn_price.setText(StringTodouble(getEarnSumInfo.data.total) + "");
                    // Only "1" counts as verified. The label and the shared person flag are set
                    // together so that onClick sees the same state the user sees.
                    if (getEarnSumInfo.data.is_real_name.equals("1")) {
                        tv_realname_state.setText("已认证");
                        PersonManager.getInstance().getPersonInfo().isCheckName = true;
                    } else {
                        tv_realname_state.setText("未绑定");
                        PersonManager.getInstance().getPersonInfo().isCheckName = false;
                    }
                    if (getEarnSumInfo.data.is_bank.equals("1")) {
                        tv_card_state.setText("已绑定");
                        PersonManager.getInstance().getPersonInfo().isBindBankCard = true;
                    } else {
                        tv_card_state.setText("未绑定");
                        PersonManager.getInstance().getPersonInfo().isBindBankCard = false;

                    }
                    // An amount of "0" or an empty amount leaves the text view showing the
                    // layout's default text. Any other amount is scaled and shown with a yen sign.
                    if (!getEarnSumInfo.data.publishOrder.equals("0") && !"".equals(getEarnSumInfo.data.publishOrder)) {
                        mTv_publishorder.setText("¥" + StringTodouble(getEarnSumInfo.data.publishOrder));
                    }
                    if (!getEarnSumInfo.data.fenxiao.equals("0") && !"".equals(getEarnSumInfo.data.fenxiao)) {
                        mTv_fenxiao.setText("¥" + StringTodouble(getEarnSumInfo.data.fenxiao));
                    }
                    if (!getEarnSumInfo.data.shop_fenxiao.equals("0") && !"".equals(getEarnSumInfo.data.shop_fenxiao)) {
                        mTv_shop_fenxiao.setText("¥" + StringTodouble(getEarnSumInfo.data.shop_fenxiao));
                    }
                    if (!getEarnSumInfo.data.promote.equals("0") && !"".equals(getEarnSumInfo.data.promote)) {
                        mTv_promote.setText("¥" + StringTodouble(getEarnSumInfo.data.promote));
                    }
                }
            }

            // A failed request changes nothing, so the labels keep the unbound state that onResume
            // set.
            @Override
            public void onFailure(Call<GetEarnSumInfo> call, Throwable t) {

            }
        });
    }

    private void initView(View view) {
        tv_earn_price = (TextView) view.findViewById(R.id.tv_earn_price);
        rl_band_name = (RelativeLayout) view.findViewById(R.id.rl_band_name);
        tv_realname_state = (TextView) view.findViewById(R.id.tv_realname_state);
        rl_my_card = (RelativeLayout) view.findViewById(R.id.rl_my_card);
        tv_card_state = (TextView) view.findViewById(R.id.tv_card_state);
        rl_my_qr = (RelativeLayout) view.findViewById(R.id.rl_my_qr);
        mRl_publishorder = (RelativeLayout) view.findViewById(R.id.rl_publishorder);
        mRl_generalize = (RelativeLayout) view.findViewById(R.id.rl_generalize);
        mRl_shop_fenxiao = (RelativeLayout) view.findViewById(R.id.rl_shop_fenxiao);
        mRl_promote = (RelativeLayout) view.findViewById(R.id.rl_promote);
        scrollView = (ScrollView) view.findViewById(R.id.sv_scrollView);
        rl_notLogin = (RelativeLayout) view.findViewById(R.id.rl_notLogin);
        btn_login = (Button) view.findViewById(R.id.btn_login);
        mTv_publishorder = (TextView) view.findViewById(R.id.tv_publishorder);
        mTv_fenxiao = (TextView) view.findViewById(R.id.tv_fenxiao);
        mTv_shop_fenxiao = (TextView) view.findViewById(R.id.tv_shop_fenxiao);
        mTv_promote = (TextView) view.findViewById(R.id.tv_promote);
        mIv_submit = (ImageView) view.findViewById(R.id.iv_submit);
        rl_total = (RelativeLayout) view.findViewById(R.id.rl_total);
        rl_team_num = (RelativeLayout) view.findViewById(R.id.rl_team_num);
        rl_total.setOnClickListener(this);
        rl_team_num.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        rl_band_name.setOnClickListener(this);
        rl_my_qr.setOnClickListener(this);
        rl_my_card.setOnClickListener(this);
        mRl_publishorder.setOnClickListener(this);
        mRl_generalize.setOnClickListener(this);
        mRl_shop_fenxiao.setOnClickListener(this);
        mRl_promote.setOnClickListener(this);
        mIv_submit.setOnClickListener(this);
        checkLoginState();
    }

    private void checkLoginState() {
        // Either the scrolling content or the login prompt is shown, depending on whether person
        // info is present. Exactly one of the two is visible.
        if (PersonManager.getInstance().isHavePersonInfo) {
            scrollView.setVisibility(View.VISIBLE);
            rl_notLogin.setVisibility(View.GONE);
        } else {
            scrollView.setVisibility(View.GONE);
            rl_notLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Shared by the cases below that only call setClass. The other cases build their own
        // intents.
        Intent intent = new Intent();
        // Every tap goes through this check before the switch, the login button included. When it
        // returns false, nothing is opened.
        if (!PersonManager.getInstance().checkIsLogin()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_login:
                startActivity(new Intent(getContext(), LoginActivity.class));
                break;
            case R.id.iv_submit:
                // Withdrawal requires both the real-name and bank-card flags to be true and a
                // summary to be loaded. These flags come from the last "200" response after
                // onResume reset them.
                if (!PersonManager.getInstance().getPersonInfo().isBindBankCard ||
                        !PersonManager.getInstance().getPersonInfo().isCheckName ||
                        getEarnSumInfo == null || getEarnSumInfo.data == null) {
                    ToastUtil.show(getContext(), "请先绑定银行卡和请实名认证");
                } else {
                    // GetMoneyActivity reads its mode from a static field rather than an extra, so
                    // the field is set before the activity starts. "earnPrice" carries the raw
                    // total string, not the scaled value, so "12345" is passed as is.
                    GetMoneyActivity.Withdraw = "1";
                    Bundle bundle = new Bundle();
                    bundle.putString("earnPrice", getEarnSumInfo.data.total);
                    Intent intent1 = new Intent(getContext(), GetMoneyActivity.class);
                    intent1.putExtras(bundle);
                    startActivity(intent1);
                }
                break;
            case R.id.rl_my_qr:
                startActivity(new Intent(getContext(), MyQRActivity.class));
                break;
            case R.id.rl_my_card:
                if (PersonManager.getInstance().isHavePersonInfo) {
                    startActivity(new Intent(getContext(), BankCardActivity.class));
                } else {
                    return;
                }
                break;
            case R.id.rl_publishorder:
                // EarnActivity takes its category from a static status field. Each row writes its
                // own code immediately before starting the activity, and the last tap wins.
                EarnActivity.status = "3";
                intent.setClass(getContext(), EarnActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_generalize:
                EarnActivity.status = "1";
                intent.setClass(getContext(), EarnActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_shop_fenxiao:
                EarnActivity.status = "2";
                intent.setClass(getContext(), EarnActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_total:
                // 收益管理 offers the same withdrawal, so it carries what GetMoneyActivity reads.
                if (getEarnSumInfo == null || getEarnSumInfo.data == null) {
                    return;
                }
                GetMoneyActivity.Withdraw = "1";
                // The raw total is passed here, the same string used for the withdrawal screen.
                intent.putExtra("earnPrice", getEarnSumInfo.data.total);
                intent.setClass(getContext(), EarnManagerActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_team_num:
                intent.setClass(getContext(), TeamManagerActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_promote:
                intent.setClass(getContext(), ExtensionActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_band_name:
                // Until a "200" response marks the user verified, this flag is false because
                // onResume reset it. Tapping before the data arrives therefore always opens
                // IdentityActivity.
                if (!PersonManager.getInstance().getPersonInfo().isCheckName) {
                    startActivity(new Intent(getContext(), IdentityActivity.class));
                } else {
                    startActivity(new Intent(getContext(), SubAndShowActivity.class));
                }
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both flags and labels are set to unverified and unbound here. The initData response then
        // replaces them with the server's values.
        PersonManager.getInstance().getPersonInfo().isCheckName = false;
        tv_realname_state.setText("未绑定");
        PersonManager.getInstance().getPersonInfo().isBindBankCard = false;
        tv_card_state.setText("未绑定");
        // When another screen has raised this flag, the login visibility is re-evaluated and the
        // summary is fetched, and then the flag is cleared. The unconditional initData below still
        // runs, so on that path two requests are sent.
        if (PersonManager.getInstance().isEarnUiNeadResume) {
            checkLoginState();
            initData();
            PersonManager.getInstance().isEarnUiNeadResume = false;
        }
        initData();
    }

    /**
     * Parses the string as a double and divides it by 100. For example, "250" becomes 2.5.
     * Double.parseDouble throws NumberFormatException on text that is not a number.
     */
    private double StringTodouble(String str) {
        return Double.parseDouble(str) / 100;
    }

}
