/*
 * Shows one rent order's details, fetched by order id, and lets the user act on it according to a
 * status code passed in the launching Intent. onCreate runs initData, which reads the Intent
 * extras and starts the detail request, and then initView, which binds views and sets the title
 * and button labels for the status. onClick dispatches by view id and, for the two bottom buttons,
 * by status again. Each server action (remind, confirm meeting, finish, cancel, report) sends an
 * NP_ request and branches on NetData.state, where "210" is treated as success. Cross-screen state
 * is kept in the PersonManager and RentOrderManager singletons.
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
import com.dorralin.nnnight.Manager.RentOrderManager;
import com.dorralin.nnnight.Parse.Data.NetData;
import com.dorralin.nnnight.Parse.Data.Rent.GetWhoRentInfo;
import com.dorralin.nnnight.Parse.Order.NP_CancelRentOrder;
import com.dorralin.nnnight.Parse.Rent.NP_ConfirmMeeting;
import com.dorralin.nnnight.Parse.Rent.NP_FinishOrder;
import com.dorralin.nnnight.Parse.Rent.NP_OrderRentInfo;
import com.dorralin.nnnight.Parse.Rent.NP_Remand;
import com.dorralin.nnnight.Parse.Rent.NP_ReportOrder;
import com.dorralin.nnnight.Parse.Rong.NP_GetToUserInfo;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Rent.OneselfRentActivity;
import com.dorralin.nnnight.UI.Activity.Rent.RentPayActivity;
import com.dorralin.nnnight.UI.Activity.Rent.RentPeopleInfoActivity;
import com.dorralin.nnnight.UI.Activity.Rong.Friend;
import com.dorralin.nnnight.UI.Activity.Rong.HomeActivity;
import com.dorralin.nnnight.Utils.NoFastClickUtils;
import com.dorralin.nnnight.Utils.OrderPayDialog;
import com.dorralin.nnnight.Utils.OrderReportDialog;
import com.dorralin.nnnight.Utils.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 新订单详情页
 */

public class NewRentOrderDetailsActivity extends AppCompatActivity implements RongIM.UserInfoProvider, View.OnClickListener {
    /**
     * Status code taken from the Intent; every status branch calls equals on it, so the launching
     * Intent must supply it or initView throws.
     */
    private String rentorderstatus;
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
    private RelativeLayout mRl_top;
    /**
     * Order id from the Intent; it is passed to every order request made from this screen.
     */
    private String oid;
    /**
     * Stays null until the detail request returns a non-null body, and stays null for good if it
     * fails; the rl_top click and the pay branch check for null before using it.
     */
    private GetWhoRentInfo getWhoRentInfo;
    private Button mBt_to_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_rent_order_details);

        // initData comes first, so the detail response callback writes into views that initView
        // assigns; it relies on the response arriving after onCreate has bound them.
        initData();
        initView();
    }


    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // getExtras() is used without a null check, so starting this screen with no extras throws
        // here.
        rentorderstatus = bundle.getString("rentorderstatus");
        oid = bundle.getString("rentorderoid");
        // Asynchronous request for this order; the second argument is passed as given and the
        // response fills both the views and getWhoRentInfo.
        new NP_OrderRentInfo(oid,"2").doHttp(new Callback<GetWhoRentInfo>() {
            @Override
            public void onResponse(Call<GetWhoRentInfo> call, Response<GetWhoRentInfo> response) {
                getWhoRentInfo = response.body();
                if(getWhoRentInfo == null){
                    ToastUtil.show(NewRentOrderDetailsActivity.this,"网络错误");
                    return;
                }
                // The counterpart user id is kept in PersonManager.touserId, where the profile
                // click, the report request and the chat user cache read it later.
                getWhoRentInfo.checkState();
                PersonManager.getInstance().touserId=getWhoRentInfo.getData().getUser_id();
                //设置头像
                ImageLoader mImageLoader = ImageLoader.getInstance();
                mImageLoader.displayImage(getWhoRentInfo.getData().getHead_img(), mIv_head);
                //设置nick
                mTv_nick.setText(getWhoRentInfo.getData().getNick());
                //设置title
                mTv_content.setText(getWhoRentInfo.getData().getTitle());
                //见面时间
                mTv_time.setText(getWhoRentInfo.getData().getMeeting());
                //时长（小时）
                mTv_duration.setText(getWhoRentInfo.getData().getDuration()+"小时");
                //见面地址
                mTv_adress.setText(getWhoRentInfo.getData().getAddress());
                //价格
                mTv_price.setText(getWhoRentInfo.getData().getPrice() + "/小时");
                //总价
                mTv_total.setText("¥"+Double.parseDouble(getWhoRentInfo.getData().getPrice()) * Double.parseDouble(getWhoRentInfo.getData().getDuration()));
            }

            @Override
            public void onFailure(Call<GetWhoRentInfo> call, Throwable t) {
                // Only a toast is shown; getWhoRentInfo keeps its previous value, so the dependent
                // clicks stay inert.
                ToastUtil.show(NewRentOrderDetailsActivity.this,"网络错误");
            }
        });
    }

    private void initView() {
        //返回键
        mIv_back = (ImageView) findViewById(R.id.iv_back);
        //标题
        mTv_title = (TextView) findViewById(R.id.tv_title);
        //头像 imageview
        mIv_head = (ImageView) findViewById(R.id.iv_head);
        //昵称
        mTv_nick = (TextView) findViewById(R.id.tv_nick);
        //内容
        mTv_content = (TextView) findViewById(R.id.tv_content);
        //见面时间
        mTv_time = (TextView) findViewById(R.id.tv_time);
        //时长
        mTv_duration = (TextView) findViewById(R.id.tv_duration);
        //见面地址
        mTv_adress=(TextView) findViewById(R.id.tv_adress);
        //价格
        mTv_price = (TextView) findViewById(R.id.tv_price);
        //总价
        mTv_total = (TextView) findViewById(R.id.tv_total);
        mRl_top = (RelativeLayout) findViewById(R.id.rl_top);
        mBt_left = (Button) findViewById(R.id.bt_left);
        mBt_right = (Button) findViewById(R.id.bt_right);
        mBt_to_message = (Button) findViewById(R.id.bt_to_message);
        //根据状态来修改页面
        //0  待付款 2 待见面 3 完成订单
        if(rentorderstatus.equals("1")){
            mTv_title.setText("待确认");
            mBt_left.setText("取消邀约");
            mBt_right.setText("提醒卖家确认");
        }else if(rentorderstatus.equals("2")){
            mTv_title.setText("待见面");
            mBt_left.setText("已到达，提醒卖家");
            mBt_right.setText("确认见面");
        }else if(rentorderstatus.equals("3")){
            mTv_title.setText("完成订单");
            mBt_left.setText("举报");
            mBt_right.setText("完成订单");
        }else if(rentorderstatus.equals("9")){
            mTv_title.setText("已完成订单");
            mBt_left.setVisibility(View.GONE);
            mBt_right.setText("再来一单");
        }else if(rentorderstatus.equals("0")){
            mTv_title.setText("待支付订单");
            mBt_left.setText("取消订单");
            mBt_right.setText("支付");
        }else if (rentorderstatus.equals("7")||rentorderstatus.equals("4")||rentorderstatus.equals("5")||rentorderstatus.equals("6")){
            mTv_title.setText("已取消订单");
            mBt_left.setVisibility(View.GONE);
            mBt_right.setVisibility(View.GONE);
        }
        // Listeners are attached whatever the status; hidden buttons simply receive no clicks.
        mIv_back.setOnClickListener(this);
        mRl_top.setOnClickListener(this);
        mBt_left.setOnClickListener(this);
        mBt_right.setOnClickListener(this);
        mBt_to_message.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One Intent is built per click and reused by the branches that start another screen.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_back:
                NewRentOrderDetailsActivity.this.finish();
                break;
            case R.id.rl_top:
                if(getWhoRentInfo == null){
                    break;
                }
                // Copies the counterpart id into the shown-user field before opening the profile
                // screen.
                PersonManager.getInstance().getPersonInfo().user_showid = PersonManager.getInstance().touserId;
                intent.setClass(this, RentPeopleInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_to_message:{
                // initUserinfo only starts an asynchronous request, so HomeActivity is opened
                // before the chat user cache refresh has finished.
                initUserinfo();
                PersonManager.getInstance().isMainMessage = "2";
                startActivity(new Intent(NewRentOrderDetailsActivity.this, HomeActivity.class));
                break;
            }
            case R.id.bt_right:
                // Right button: "1" sends remandUser("5"), "2" confirms the meeting, "3" finishes
                // the order, "9" opens OneselfRentActivity and "0" goes to payment; other statuses
                // do nothing.
                if(rentorderstatus.equals("1")){
                    remandUser("5");
                }else if(rentorderstatus.equals("2")){
                    SubMetting();
                }else if(rentorderstatus.equals("3")){
                    finishOrder();
                }else if(rentorderstatus.equals("9")){
                    intent.setClass(NewRentOrderDetailsActivity.this, OneselfRentActivity.class);
                    startActivity(intent);
                    break;
                }else if(rentorderstatus.equals("0")){
                    intent = new Intent();
                    // Needs the detail response to have arrived, because getWhoRentInfo stays null
                    // until then. ord_price gets the total shown in mTv_total.
                    if(getWhoRentInfo == null){
                        break;
                    }
                    RentOrderManager.getInstance().rentinfo.ord_price = Float.parseFloat(getWhoRentInfo.getData().getPrice()) * Float.parseFloat(getWhoRentInfo.getData().getDuration());
                    // The singleton's rentinfo is overwritten with this order's price, address, id
                    // and head image before the payment screen starts; ord_price uses float, e.g.
                    // "150" and "2.5" give 375.0.
                    RentOrderManager.getInstance().rentinfo.see_adress = getWhoRentInfo.getData().getAddress();
                    RentOrderManager.getInstance().rentinfo.ord_oid = oid;
                    RentOrderManager.getInstance().rentinfo.heading = getWhoRentInfo.getData().getHead_img();
                    intent.setClass(NewRentOrderDetailsActivity.this, RentPayActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.bt_left:
                // Left button: "1" and "0" open the cancel dialog, whose callback reaches
                // canReason; "3" opens the report dialog, which reaches reporReason; "2" sends
                // remandUser("6").
                if(rentorderstatus.equals("1")||rentorderstatus.equals("0")){

                    OrderPayDialog orderPayDialog = new OrderPayDialog(this);
                    orderPayDialog.setDialogCallback(diacallback);
                    orderPayDialog.show();
                }else if(rentorderstatus.equals("3")){
                    OrderReportDialog orderReportDialog = new OrderReportDialog(NewRentOrderDetailsActivity.this);
                    orderReportDialog.setDialogCallback(dialogcallback);
                    orderReportDialog.show();
                }else if(rentorderstatus.equals("2")){
                    remandUser("6");
                }
                break;
        }
    }

    /**
     * Marks the order finished; on "210" it shows a toast, opens RentOrderListActivity with
     * rentOrder 3 and closes this screen. A null body, any other state or a failure leaves the
     * screen as it is with no message.
     */
    private void finishOrder() {
        new NP_FinishOrder(oid).doHttp(new Callback<NetData>() {
            @Override
            public void onResponse(Call<NetData> call, Response<NetData> response) {
                NetData netData = response.body();
                if(netData == null){
                    return;
                }
                netData.checkState();
                if(netData.state.equals("210")){
                    ToastUtil.show(NewRentOrderDetailsActivity.this,"24小时内将会打款给对方~");
                    Intent intent = new Intent();
                    intent.setClass(NewRentOrderDetailsActivity.this, RentOrderListActivity.class);
                    intent.putExtra("rentOrder",3);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<NetData> call, Throwable t) {

            }
        });
    }

    /**
     * Confirms the meeting; on "210" it shows a toast, opens RentOrderListActivity with rentOrder
     * 2 and closes this screen. Other states and failures are silent.
     */
    private void SubMetting() {
        new NP_ConfirmMeeting(oid).doHttp(new Callback<NetData>() {
            @Override
            public void onResponse(Call<NetData> call, Response<NetData> response) {
                NetData netData = response.body();
                if(netData == null){
                    return;
                }
                netData.checkState();
                if(netData.state.equals("210")){

                    ToastUtil.show(NewRentOrderDetailsActivity.this,"请到最终确认订单，否则7天后将自动打款给对方~");

                    Intent intent = new Intent();
                    intent.setClass(NewRentOrderDetailsActivity.this, RentOrderListActivity.class);
                    intent.putExtra("rentOrder",2);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<NetData> call, Throwable t) {

            }
        });
    }

    /**
     * Sends a reminder for this order with the caller's code, "5" from the right button in status
     * "1" or "6" from the left button in status "2". Only "210", "101" and "111" produce a toast;
     * any other state and network failures show nothing.
     */
    private void remandUser(String status) {
        new NP_Remand(oid,status).doHttp(new Callback<NetData>() {
            @Override
            public void onResponse(Call<NetData> call, Response<NetData> response) {
                NetData netData = response.body();
                if(netData == null){
                    return;
                }
                netData.checkState();
                if(netData.state.equals("210")){
                    ToastUtil.show(NewRentOrderDetailsActivity.this,"提醒成功");
                    // After a successful reminder mBt_right is clickable again, even when the
                    // reminder came from the left button; the fast-click check only adds a toast.
                    NewRentOrderDetailsActivity.this.mBt_right.setClickable(true);
                    // isFastClick is only consulted for an extra toast here; it does not stop the
                    // request, which has already completed.
                    if(NoFastClickUtils.isFastClick()){
                        ToastUtil.show(NewRentOrderDetailsActivity.this,"点击太快，休息一会");
                    }
                }
                if(netData.state.equals("101")){
                    ToastUtil.show(NewRentOrderDetailsActivity.this,"出现错误，请联系客服：4000000000");
                }
                if(netData.state.equals("111")){
                    ToastUtil.show(NewRentOrderDetailsActivity.this,"出现错误，请联系客服：4000000000");
                }
            }

            @Override
            public void onFailure(Call<NetData> call, Throwable t) {

            }
        });
    }

    /**
     * An empty reason only shows a prompt and sends nothing; a null reason is not equal to "" and
     * is sent. On "210" the screen closes, while "101" and "111" show the same error toast.
     */
    private void canReason(String reason) {
        if("".equals(reason)){
            ToastUtil.show(NewRentOrderDetailsActivity.this,"填写取消原因，方便下您下次的服务");
        }else{
            new NP_CancelRentOrder(oid,reason).doHttp(new retrofit2.Callback<NetData>() {
                @Override
                public void onResponse(Call<NetData> call, Response<NetData> response) {
                    NetData netData = response.body();
                    if(netData == null){
                        return;
                    }
                    netData.checkState();
                    if(netData.state.equals("210")){
                        ToastUtil.show(NewRentOrderDetailsActivity.this,"取消订单成功");
                        NewRentOrderDetailsActivity.this.finish();
                    }
                    if(netData.state.equals("101")){
                        ToastUtil.show(NewRentOrderDetailsActivity.this,"出现错误，请联系客服：4000000000");
                    }
                    if(netData.state.equals("111")){
                        ToastUtil.show(NewRentOrderDetailsActivity.this,"出现错误，请联系客服：4000000000");
                    }
                }

                @Override
                public void onFailure(Call<NetData> call, Throwable t) {

                }
            });
        }

    }

    /**
     * Reports the order with the reason and PersonManager.touserId; if the detail response never
     * arrived, whatever touserId held before is sent. An empty reason only shows a prompt.
     */
    private void reporReason(String reason){
        if("".equals(reason)){
            ToastUtil.show(NewRentOrderDetailsActivity.this,"说明原因，举报效果更佳哟！");
        }else{
            new NP_ReportOrder(oid,reason,PersonManager.getInstance().touserId).doHttp(new retrofit2.Callback<NetData>() {
                @Override
                public void onResponse(Call<NetData> call, Response<NetData> response) {
                    NetData netData = response.body();
                    if(netData == null){
                        return;
                    }
                    netData.checkState();
                    if(netData.state.equals("210")){
                        ToastUtil.show(NewRentOrderDetailsActivity.this,"举报成功");
                        // The second, longer toast appears only when isFastClick returns true
                        // right after a successful report.
                        if(NoFastClickUtils.isFastClick()){
                            ToastUtil.show(NewRentOrderDetailsActivity.this,"已收到您的举报，谢谢您的反馈，我们会尽快处理。");
                        }
                    }
                    if(netData.state.equals("101")){
                        ToastUtil.show(NewRentOrderDetailsActivity.this,"内部错误");
                    }
                    if(netData.state.equals("111")){
                        ToastUtil.show(NewRentOrderDetailsActivity.this,"错误");
                    }
                }

                @Override
                public void onFailure(Call<NetData> call, Throwable t) {

                }
            });
        }

    }

    /**
     * Created with the activity instance; the cancel dialog hands its entered text to canReason
     * through this callback.
     */
    OrderPayDialog.Dialogcallback diacallback = new OrderPayDialog.Dialogcallback() {
        @Override
        public void dialogdo(String reason) {
            canReason(reason);
        }
    };
    /**
     * The report dialog hands its entered text to reporReason through this callback.
     */
    OrderReportDialog.Dialogcallback dialogcallback = new OrderReportDialog.Dialogcallback() {
        @Override
        public void dialogdo(String reason) {
            reporReason(reason);
        }
    };
    /**
     * Fetches the counterpart's name and image; unlike the order requests it expects state "200".
     * On success it stores them in PersonManager and refreshes the RongIM user cache for both the
     * current user and the counterpart.
     */
    private void initUserinfo() {
        new NP_GetToUserInfo().doHttp(new Callback<GetToUserInfo>() {
            @Override
            public void onResponse(Call<GetToUserInfo> call, Response<GetToUserInfo> response) {
                GetToUserInfo getToUserInfo = response.body();
                if(getToUserInfo == null){
                    return;
                }
                getToUserInfo.checkState();
                if (getToUserInfo.state.equals("200")) {
                    PersonManager.getInstance().touserface_url = getToUserInfo.data.imgurl;
                    PersonManager.getInstance().tousernick = getToUserInfo.data.name;
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(PersonManager.getInstance().getPersonInfo().user_id, PersonManager.getInstance().getPersonInfo().user_name, Uri.parse(PersonManager.getInstance().getPersonInfo().user_face_url)));
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(PersonManager.getInstance().touserId,PersonManager.getInstance().tousernick, Uri.parse(PersonManager.getInstance().touserface_url)));
                }
            }

            @Override
            public void onFailure(Call<GetToUserInfo> call, Throwable t) {

            }
        });
    }


    /**
     * Linear search of PersonManager.userIdList by id; the first matching friend becomes a
     * UserInfo, and no match returns null.
     */
    @Override
    public UserInfo getUserInfo(String s) {
        for (Friend friend :
                PersonManager.getInstance().userIdList) {
            if (friend.getId().equals(s)) {
                return new UserInfo(friend.getId(), friend.getName(), Uri.parse(friend.getHead_img()));
            }
        }
        return null;
    }
}
