/*
 * Shows the details of one rent order, chosen by the "orderrentoid" extra, and offers the actions
 * that its "orderrentstatus" value allows. A successful info load sets loaded, stores the other
 * party's id in PersonManager.touserId and fills the views; after that, the header opens that
 * person's profile. The right button confirms a pending order or sends a meeting reminder, and on
 * state "210" either one reopens OrderRentListActivity. The left button asks for a cancel reason
 * in a dialog, then cancels through NP_CancelRentOrder. The message button refreshes chat user
 * info and opens HomeActivity, and the activity itself answers RongIM user lookups from
 * PersonManager.userIdList.
 */
package com.dorralin.nnnight.UI.Activity.Order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralin.nnnight.Data.Rent.GetToUserInfo;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.NetData;
import com.dorralin.nnnight.Parse.Data.Rent.GetWhoRentInfo;
import com.dorralin.nnnight.Parse.Order.NP_AgreeMeetOrder;
import com.dorralin.nnnight.Parse.Order.NP_CancelRentOrder;
import com.dorralin.nnnight.Parse.Order.NP_EnsureOrder;
import com.dorralin.nnnight.Parse.Rent.NP_OrderRentInfo;
import com.dorralin.nnnight.Parse.Rong.NP_GetToUserInfo;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Rent.RentPeopleInfoActivity;
import com.dorralin.nnnight.UI.Activity.Rong.Friend;
import com.dorralin.nnnight.UI.Activity.Rong.HomeActivity;
import com.dorralin.nnnight.Utils.OrderPayDialog;
import com.dorralin.nnnight.Utils.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewOrderRentDetailsActivity extends AppCompatActivity implements RongIM.UserInfoProvider, View.OnClickListener {

    private RelativeLayout mRl_top;
    private ImageView mIv_back;
    private TextView mTv_title;
    private ImageView mIv_head;
    private TextView mTv_nick;
    private TextView mTv_content;
    private TextView mTv_time;
    private TextView mTv_duration;
    private TextView mTv_adress;
    private TextView mTv_price;
    private TextView mTv_total;
    private Button mBt_left;
    private Button mBt_right;
    private Button mBt_to_message;
    private String orderrenttype;
    private String oid;
    private String cancelReason;
    /**
     * True only after an info reply with state "200". Until then, a header tap does nothing,
     * because touserId has not been filled for this order.
     */
    private boolean loaded;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_order_rent_details);
        // Callers must pass both extras. The status string is compared with equals in initView and
        // onClick, so it has to be present.
        Bundle bundle = getIntent().getExtras();
        orderrenttype = bundle.getString("orderrentstatus");
        oid = bundle.getString("orderrentoid");
        // The info request is started before initView looks up the views, and its callback writes
        // into those view fields.
        initData();
        initView();

    }

    private void initData() {
        NP_OrderRentInfo np_orderRentInfo = new NP_OrderRentInfo(oid,"1");
        np_orderRentInfo.doHttp(new Callback<GetWhoRentInfo>() {
            @Override
            public void onResponse(Call<GetWhoRentInfo> call, Response<GetWhoRentInfo> response) {
                final GetWhoRentInfo body = response.body();
                if (body == null) {
                    ToastUtil.show(NewOrderRentDetailsActivity.this, "请求失败");
                    return;
                }
                body.checkState();
                // This load treats "200" as success, unlike the action calls, which check "210".
                // Any other state leaves the views empty and loaded false, with no message.
                if (body.state.equals("200")) {
                    loaded = true;
                    // Kept in the shared PersonManager so the header tap and initUserinfo can use
                    // the other party's id.
                    PersonManager.getInstance().touserId = body.getData().getWinner();
                    ImageLoader.getInstance().displayImage(body.getData().getHead_img(), mIv_head);
                    mTv_nick.setText(body.getData().getNick());
                    mTv_content.setText(body.getData().getTitle());
                    mTv_time.setText(body.getData().getMeeting());
                    mTv_duration.setText(body.getData().getDuration()+"小时");
                    mTv_adress.setText(body.getData().getAddress());
                    mTv_price.setText(body.getData().getPrice() + "/小时" );
                    // The total is price times duration as doubles, so "80" and "2.5" show ¥200.0.
                    // A non-numeric field makes parseDouble throw.
                    mTv_total.setText( "¥"+Double.parseDouble(body.getData().getPrice()) * Double.parseDouble(body.getData().getDuration()));
                }


            }

            @Override
            public void onFailure(Call<GetWhoRentInfo> call, Throwable t) {
                ToastUtil.show(NewOrderRentDetailsActivity.this, "网络错误");
            }
        });
    }

    private void initView() {
        // Registers this activity as RongIM's user info provider with caching on, so chat lookups
        // reach getUserInfo below.
        RongIM.setUserInfoProvider(this, true);
        mIv_back = (ImageView) findViewById(R.id.iv_back);
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mIv_head = (ImageView) findViewById(R.id.iv_head);
        mTv_nick = (TextView) findViewById(R.id.tv_nick);
        mTv_content = (TextView) findViewById(R.id.tv_content);
        mTv_time = (TextView) findViewById(R.id.tv_time);
        mTv_duration = (TextView) findViewById(R.id.tv_duration);
        mTv_adress = (TextView) findViewById(R.id.tv_adress);
        mTv_price = (TextView) findViewById(R.id.tv_price);
        mTv_total = (TextView) findViewById(R.id.tv_total);
        mRl_top = (RelativeLayout) findViewById(R.id.rl_top);
        mBt_left = (Button) findViewById(R.id.bt_left);
        mBt_right = (Button) findViewById(R.id.bt_right);
        mBt_to_message = (Button) findViewById(R.id.bt_to_message);
        //"1"待确认 "2"待见面 "3"/"9"已完成 "4"/"7"已取消


        if (orderrenttype.equals("1")) {
            // Status "1" keeps both buttons with their layout labels. A status not listed here
            // changes neither the title nor the buttons.
            mTv_title.setText("待确认");
        } else if (orderrenttype.equals("2")) {
            mTv_title.setText("待见面");
            // Waiting to meet: cancel is hidden, and the right button becomes the reminder handled
            // by the "2" branch in onClick.
            mBt_left.setVisibility(View.GONE);
            mBt_right.setText("提醒对方见面");
        } else if (orderrenttype.equals("3") || orderrenttype.equals("9")) {
            mTv_title.setText("已完成");
            mBt_left.setVisibility(View.GONE);
            // Finished and cancelled orders hide both actions, leaving only back, the header and
            // the message button.
            mBt_right.setVisibility(View.GONE);
        } else if (orderrenttype.equals("7") || orderrenttype.equals("4")) {
            mTv_title.setText("已取消");
            mBt_left.setVisibility(View.GONE);
            mBt_right.setVisibility(View.GONE);
        }

        mIv_back.setOnClickListener(this);
        mRl_top.setOnClickListener(this);
        mBt_left.setOnClickListener(this);
        mBt_right.setOnClickListener(this);
        mBt_to_message.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_top:
                if (!loaded) { break; }
                // The profile id travels through PersonManager, not through the intent, by
                // overwriting user_showid in the current person info.
                PersonManager.getInstance().getPersonInfo().user_showid = PersonManager.getInstance().touserId;
                Intent intent = new Intent();
                intent.setClass(this, RentPeopleInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_left:
                // The dialog passes the typed text to diacallback, which forwards it to canReason.
                OrderPayDialog dialog = new OrderPayDialog(this);
                dialog.setDialogCallback(diacallback);
                dialog.show();
                break;
            case R.id.bt_right:
                // Dispatches on status. For "3", "4", "7" and "9" this button is hidden, and any
                // other unlisted status does nothing here.
                if (orderrenttype.equals("1")) {
                    mTv_title.setText("待确认");
                    NP_EnsureOrder ensureOrder = new NP_EnsureOrder(oid);
                    ensureOrder.doHttp(new Callback<NetData>() {
                        @Override
                        public void onResponse(Call<NetData> call, Response<NetData> response) {
                            NetData netData = response.body();
                            if (netData == null) {
                                ToastUtil.show(NewOrderRentDetailsActivity.this, "请求失败");
                                return;
                            }
                            netData.checkState();
                            // On "210" the list is reopened with orderRent set to 2 and this
                            // screen closes. "101" and "111" get their own toasts; other states
                            // get none.
                            if (netData.state.equals("210")) {
                                ToastUtil.show(NewOrderRentDetailsActivity.this, "已同意邀约，我们会尽快通知对方与您见面~");
                                Intent intent = new Intent();
                                intent.setClass(NewOrderRentDetailsActivity.this,OrderRentListActivity.class);
                                intent.putExtra("orderRent",2);
                                startActivity(intent);
                                finish();
                            }
                            if (netData.state.equals("101")) {
                                ToastUtil.show(NewOrderRentDetailsActivity.this,"内部错误");
                            }
                            if (netData.state.equals("111")) {
                                ToastUtil.show(NewOrderRentDetailsActivity.this,"错误");
                            }

                        }

                        @Override
                        public void onFailure(Call<NetData> call, Throwable t) {
                            ToastUtil.show(NewOrderRentDetailsActivity.this, "网络错误");
                        }
                    });
                } else if (orderrenttype.equals("2")) {
                    NP_AgreeMeetOrder np_agreeMeetOrder = new NP_AgreeMeetOrder(oid);
                    np_agreeMeetOrder.doHttp(new Callback<NetData>() {
                        @Override
                        public void onResponse(Call<NetData> call, Response<NetData> response) {
                            NetData netData = response.body();
                            if (netData == null) {
                                ToastUtil.show(NewOrderRentDetailsActivity.this, "请求失败");
                                return;
                            }
                            netData.checkState();
                            // Only "210" navigates. Other states leave the screen unchanged with
                            // no message.
                            if (netData.state.equals("210")) {
                                ToastUtil.show(NewOrderRentDetailsActivity.this,"提醒成功，我们会尽快通知对方与您见面~");
                                Intent intent = new Intent();
                                intent.setClass(NewOrderRentDetailsActivity.this,OrderRentListActivity.class);
                                // Reopens the list with orderRent 3, where confirmation uses 2.
                                intent.putExtra("orderRent",3);
                                startActivity(intent);
                                finish();
                            }

                        }

                        @Override
                        public void onFailure(Call<NetData> call, Throwable t) {
                            ToastUtil.show(NewOrderRentDetailsActivity.this, "网络错误");
                        }
                    });
                }

                break;
            case R.id.bt_to_message:
                // The user info refresh is started first, and HomeActivity is opened right after
                // without waiting for its reply.
                initUserinfo();
                PersonManager.getInstance().isMainMessage = "2";
                startActivity(new Intent(this, HomeActivity.class));
                break;
            default:
                break;

        }
    }

    /**
     * 刷新用户缓存数据
     */

    private void initUserinfo() {
        // Fetches the other party's avatar and name and stores them in PersonManager. It then
        // pushes the current user and the other party into RongIM's user cache.
        NP_GetToUserInfo getToUserInfo = new NP_GetToUserInfo();
        getToUserInfo.doHttp(new Callback<GetToUserInfo>() {
            @Override
            public void onResponse(Call<GetToUserInfo> call, Response<GetToUserInfo> response) {
                GetToUserInfo infoBody = response.body();
                if (infoBody == null) {
                    return;
                }
                infoBody.checkState();
                if (infoBody.state.equals("200")) {
                    PersonManager.getInstance().touserface_url = infoBody.data.imgurl;
                    PersonManager.getInstance().tousernick = infoBody.data.name;
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(PersonManager.getInstance().getPersonInfo().user_id, PersonManager.getInstance().getPersonInfo().user_name, Uri.parse(PersonManager.getInstance().getPersonInfo().user_face_url)));
                    // The other party's entry pairs touserId, filled by the info load, with the
                    // name and image just fetched.
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(PersonManager.getInstance().touserId, PersonManager.getInstance().tousernick, Uri.parse(PersonManager.getInstance().touserface_url)));
                }

            }

            // Failures are silent, and the chat screen keeps whatever RongIM already cached.
            @Override
            public void onFailure(Call<GetToUserInfo> call, Throwable t) {

            }
        });

    }
    /**
     * Keeps the dialog input in cancelReason and then attempts the cancellation with it.
     */
    OrderPayDialog.Dialogcallback diacallback = new OrderPayDialog.Dialogcallback() {
        @Override
        public void dialogdo(String input) {
            cancelReason = input;
            canReason(cancelReason);
        }
    };

    private void canReason(String input) {
        // Only the exact empty string is rejected with a hint. Whitespace-only text is sent to the
        // server as typed.
        if ("".equals(input)) {
            ToastUtil.show(this, "填写取消原因，方便下您下次的服务");

        } else {
            NP_CancelRentOrder np_cancelRentOrder = new NP_CancelRentOrder(oid,input);
            np_cancelRentOrder.doHttp(new Callback<NetData>() {
                @Override
                public void onResponse(Call<NetData> call, Response<NetData> response) {
                    NetData netData = response.body();
                    if (netData == null) {
                        ToastUtil.show(NewOrderRentDetailsActivity.this, "请求失败");
                        return;
                    }
                    netData.checkState();
                    // Only "210" closes the screen. Other states give no feedback.
                    if (netData.state.equals("210")) {
                        ToastUtil.show(NewOrderRentDetailsActivity.this,"取消邀约成功");
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<NetData> call, Throwable t) {
                    ToastUtil.show(NewOrderRentDetailsActivity.this, "网络错误");
                }
            });
        }
    }

    @Override
    public UserInfo getUserInfo(String s) {
        // Answers RongIM lookups by a linear search of PersonManager.userIdList, matching on the
        // friend id. It returns null when no friend matches.
        for (Friend friend : PersonManager.getInstance().userIdList) {
            if (friend.getId().equals(s)) {
                return new UserInfo(friend.getId(), friend.getName(), Uri.parse(friend.getHead_img()));
            }

        }
        return null;


    }
}
