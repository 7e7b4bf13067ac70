/*
 * Shows one rental order's details and lets the user act on it according to the status string
 * passed in the launching Intent. onResume reads the status and order id extras, shows or hides
 * the action buttons and labels for that status, then requests the order from the server. The
 * confirm, meeting and cancel controls each send one request keyed by the stored oid and, on state
 * "210", show a toast and leave the screen; cancelling first collects a reason through
 * OrderPayDialog, whose callback feeds canReason. The contact link starts a profile request for
 * the other user and opens HomeActivity; when the profile arrives it is stored in PersonManager
 * and pushed into the RongIM cache. This activity also answers RongIM's user-info lookups from
 * PersonManager's friend list.
 */
package com.dorralin.nnnight.UI.Activity.Order;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorralin.nnnight.Data.Rent.GetToUserInfo;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.NetData;
import com.dorralin.nnnight.Parse.Data.Rent.GetWhoRentInfo;
import com.dorralin.nnnight.Parse.Order.NP_CancelRentOrder;
import com.dorralin.nnnight.Parse.Order.NP_EnsureOrder;
import com.dorralin.nnnight.Parse.Order.NP_MeetingOrder;
import com.dorralin.nnnight.Parse.Rent.NP_OrderRentInfo;
import com.dorralin.nnnight.Parse.Rong.NP_GetToUserInfo;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Rong.Friend;
import com.dorralin.nnnight.UI.Activity.Rong.HomeActivity;
import com.dorralin.nnnight.Utils.OrderPayDialog;
import com.dorralin.nnnight.Utils.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderRentDetailsActivity extends AppCompatActivity implements  RongIM.UserInfoProvider,View.OnClickListener{

    private TextView  mTv_time, mTv_duration,
            mTv_ispay, mTv_touch, mTv_report, mTv_adress, oto, mTv_price,
            content;
    private RelativeLayout mRl_title, mRl_2;
    private ImageView back, mIv_map, mIv_top;
    private TextView title;
    /**
     * Status from the "orderrentstatus" extra; onResume uses it to pick the layout.
     */
    private String orderrenttype;

    private Button mBt_cancel, mBt_submit, mBt_affirm;
    private LinearLayout mLl_affirm_cancel;
    /**
     * Order id from the "orderrentoid" extra; every order request on this screen is keyed by it.
     */
    private String oid;
    private String lon;
    private String lat;
    private String cancelReason;

    /**
     * Receives the text typed into the cancel dialog, stores it, and hands it to canReason, which
     * rejects an empty reason before anything is sent.
     */
    OrderPayDialog.Dialogcallback diacallback = new OrderPayDialog.Dialogcallback() {
        @Override
        public void dialogdo(String data) {
            cancelReason = data;
            canReason(cancelReason);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oder_rent_info);
        // Only views are bound here; the extras are read and the order requested in onResume, so
        // the data reloads each time the screen returns to the foreground.
        initView();
    }

    /**
     * Sends the oid with a fixed "1" argument; a null body is ignored, otherwise only checkState
     * runs on it, and a failure does nothing.
     */
    private void initData(String oid) {
        new NP_OrderRentInfo(oid, "1").doHttp(new Callback<GetWhoRentInfo>() {

            @Override
            public void onResponse(Call<GetWhoRentInfo> call, Response<GetWhoRentInfo> response) {
                GetWhoRentInfo data = response.body();
                if (data == null) return;
                data.checkState();
            }

            @Override
            public void onFailure(Call<GetWhoRentInfo> call, Throwable t) {

            }
        });
    }


    private void initView() {
        // Registers this activity as RongIM's user-info provider; the true flag lets RongIM cache
        // what getUserInfo returns.
        RongIM.setUserInfoProvider(this, true);
        mRl_title = (RelativeLayout) findViewById(R.id.rl_titles);
        mRl_title.setBackgroundResource(R.mipmap.home_top_bg);
        back = (ImageView) findViewById(R.id.iv_back);
        title = ((TextView) findViewById(R.id.tv_title));
        title.setTextColor(Color.parseColor("#ffffff"));
        back.setImageResource(R.mipmap.back_arrow_white);
        findViewById(R.id.v_line).setVisibility(View.GONE);

        mLl_affirm_cancel = (LinearLayout) findViewById(R.id.ll_affirm_cancel);
        mBt_submit = (Button) findViewById(R.id.bt_submit);
        mBt_affirm = (Button) findViewById(R.id.bt_affirm);
        content = (TextView) findViewById(R.id.tv_orderrentinfo_content);
        mBt_cancel = (Button) findViewById(R.id.bt_cancel);
        mTv_ispay = (TextView) findViewById(R.id.tv_ispay);
        mTv_touch = (TextView) findViewById(R.id.tv_touch);
        mTv_report = (TextView) findViewById(R.id.tv_report);
        mIv_map = (ImageView) findViewById(R.id.iv_map);
        mTv_adress = (TextView) findViewById(R.id.tv_adress);
        mIv_top = (ImageView) findViewById(R.id.iv_top);
        oto = (TextView) findViewById(R.id.tv_orderrentinfo_oto);
        mRl_2 = (RelativeLayout) findViewById(R.id.rl_2);
        mTv_time = (TextView) findViewById(R.id.tv_orderrentinfo_time);
        mTv_duration = (TextView) findViewById(R.id.tv_orderrentinfo_duration);
        mTv_price = (TextView) findViewById(R.id.tv_orderrentinfo_price);


        // Only these five views get click handling; the map, report and pay views are not wired.
        back.setOnClickListener(this);
        mBt_affirm.setOnClickListener(this);
        mBt_cancel.setOnClickListener(this);
        mBt_submit.setOnClickListener(this);
        mTv_touch.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The launching Intent must carry both "orderrentstatus" and "orderrentoid".
        Bundle extras = getIntent().getExtras();
        orderrenttype = extras.getString("orderrentstatus");
        oid = extras.getString("orderrentoid");
        // "1" (awaiting confirmation) shows the affirm/cancel pair; "2" (awaiting meeting) shows
        // only the submit button, relabelled; "3" or "9" (finished) and "7" (cancelled) hide every
        // action. Any other value leaves the layout defaults and title untouched.
        if (orderrenttype.equals("1")) {
            title.setText("待确认订单");
            mBt_submit.setVisibility(View.GONE);
            mTv_ispay.setVisibility(View.GONE);
            mTv_report.setVisibility(View.GONE);
            mLl_affirm_cancel.setVisibility(View.VISIBLE);
        } else if (orderrenttype.equals("2")) {
            title.setText("待见面订单");
            mTv_ispay.setVisibility(View.GONE);
            mTv_report.setVisibility(View.GONE);
            mBt_submit.setVisibility(View.VISIBLE);
            mBt_submit.setText("确认已见面");
            mLl_affirm_cancel.setVisibility(View.GONE);
        } else if (orderrenttype.equals("3") | orderrenttype.equals("9")) {
            title.setText("已完成订单");
            mTv_ispay.setVisibility(View.GONE);
            mTv_report.setVisibility(View.GONE);
            mLl_affirm_cancel.setVisibility(View.GONE);
            mBt_submit.setVisibility(View.GONE);
        }else if (orderrenttype.equals("7")){
            title.setText("已取消订单");
            mTv_ispay.setVisibility(View.GONE);
            mTv_report.setVisibility(View.GONE);
            mBt_submit.setVisibility(View.GONE);
            mLl_affirm_cancel.setVisibility(View.GONE);
        }

        initData(oid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_cancel:
                // Cancel does not send anything yet: the dialog returns the typed reason through
                // diacallback.
                OrderPayDialog dialog = new OrderPayDialog(OrderRentDetailsActivity.this);
                dialog.setDialogCallback(diacallback);
                dialog.show();
                break;
            case R.id.bt_affirm:
                // On "210" the order list opens and this screen closes; "101" and "111" show error
                // toasts; any other state only goes through checkState.
                NP_EnsureOrder mNP_EnsureOrder = new NP_EnsureOrder(oid);
                mNP_EnsureOrder.doHttp(new Callback<NetData>() {
                    @Override
                    public void onResponse(Call<NetData> call, Response<NetData> response) {
                        NetData data=response.body();
                        if (data == null) return;
                        data.checkState();
                        if (data.state.equals("210")) {
                            ToastUtil.show(OrderRentDetailsActivity.this, "确认订单成功");
                            Intent intent = new Intent();
                            intent.setClass(OrderRentDetailsActivity.this, OrderListActivity.class);
                            // Passed to OrderListActivity as the int extra "order".
                            int type = 2;
                            intent.putExtra("order", type);
                            startActivity(intent);
                            finish();
                        }
                        if (data.state.equals("101")) {
                            ToastUtil.show(OrderRentDetailsActivity.this, "内部错误");
                        }
                        if (data.state.equals("111")) {
                            ToastUtil.show(OrderRentDetailsActivity.this, "错误");
                        }
                    }

                    @Override
                    public void onFailure(Call<NetData> call, Throwable t) {
                        ToastUtil.show(OrderRentDetailsActivity.this, "网络错误");
                    }
                });
                break;
            case R.id.bt_submit:
                // Only state "210" is handled; it opens OrderRentListActivity, a different list
                // from the affirm path, with "order" set to 3.
                NP_MeetingOrder mNp_meetingAorder = new NP_MeetingOrder(oid);
                mNp_meetingAorder.doHttp(new Callback<NetData>() {

                    @Override
                    public void onResponse(Call<NetData> call, Response<NetData> response) {
                        NetData mMeetingOrder = response.body();
                        if (mMeetingOrder == null) return;
                        mMeetingOrder.checkState();
                        if (mMeetingOrder.state.equals("210")) {
                            ToastUtil.show(OrderRentDetailsActivity.this, "确认见面操作成功");
                            Intent intent=new Intent();
                            intent.setClass(OrderRentDetailsActivity.this,OrderRentListActivity.class);
                            int type=3;
                            intent.putExtra("order",type);
                            startActivity(intent);
                            finish();
                        }
                    }
                    @Override
                    public void onFailure(Call<NetData> call, Throwable t) {
                        ToastUtil.show(OrderRentDetailsActivity.this, "网络错误");
                    }
                });
                break;
            case R.id.tv_touch:
                // The profile request is asynchronous, so HomeActivity starts right away, before
                // the RongIM cache is refreshed.
                initUserinfo();
                PersonManager.getInstance().isMainMessage = "2";
                startActivity(new Intent(this, HomeActivity.class));
                break;

        }
    }

    private void initUserinfo() {
        // On state "200" the other user's avatar URL and nickname go into PersonManager, then the
        // RongIM cache is refreshed for both the current user and PersonManager.touserId, which
        // this method does not set.
        new NP_GetToUserInfo().doHttp(new Callback<GetToUserInfo>() {

            @Override
            public void onResponse(Call<GetToUserInfo> call, Response<GetToUserInfo> response) {
                GetToUserInfo data = response.body();
                if (data == null) return;
                data.checkState();
                if (data.state.equals("200")) {
                    PersonManager.getInstance().touserface_url = data.data.imgurl;
                    PersonManager.getInstance().tousernick = data.data.name;
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(PersonManager.getInstance().getPersonInfo().user_id, PersonManager.getInstance().getPersonInfo().user_name,
                            Uri.parse(PersonManager.getInstance().getPersonInfo().user_face_url)));
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(PersonManager.getInstance().touserId, PersonManager.getInstance().tousernick,
                            Uri.parse(PersonManager.getInstance().touserface_url)));

                }
            }

            @Override
            public void onFailure(Call<GetToUserInfo> call, Throwable t) {

            }
        });
    }

    /**
     * An empty reason only shows a toast and sends nothing. Otherwise the oid and reason are
     * posted; on "210" the screen just closes, without opening a list as the other actions do.
     */
    private void canReason(String cancelReason) {
        if ("".equals(cancelReason)) {
            ToastUtil.show(OrderRentDetailsActivity.this, "填写取消原因，方便下您下次的服务");
        } else {
            new NP_CancelRentOrder(oid, cancelReason).doHttp(new Callback<NetData>() {

                @Override
                public void onResponse(Call<NetData> call, Response<NetData> response) {
                    NetData mNontinueOrderData = response.body();
                    if (mNontinueOrderData == null) return;
                    mNontinueOrderData.checkState();
                    if (mNontinueOrderData.state.equals("210")) {
                        ToastUtil.show(OrderRentDetailsActivity.this, "取消订单成功");
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<NetData> call, Throwable t) {
                    ToastUtil.show(OrderRentDetailsActivity.this, "网络错误");
                }
            });
        }
    }

    @Override
    public UserInfo getUserInfo(String userId) {
        for (Friend friend : PersonManager.getInstance().userIdList) {
            if (friend.getId().equals(userId)) {
                return new UserInfo(friend.getId(), friend.getName(), Uri.parse(friend.getHead_img()));
            }
        }
        return null;
    }
}
