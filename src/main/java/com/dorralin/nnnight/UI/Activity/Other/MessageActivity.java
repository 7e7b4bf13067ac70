package com.dorralin.nnnight.UI.Activity.Other;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Login.GetMessage;
import com.dorralin.nnnight.Parse.Login.NP_GetMessage;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Rong.Friend;
import com.dorralin.nnnight.UI.Activity.Rong.HomeActivity;
import com.dorralin.nnnight.Utils.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows unread dots and the latest system and order notice. It opens chat or the notice list, and
 * supplies user info for chat.
 */
public class MessageActivity extends AppCompatActivity implements RongIM.UserInfoProvider {

    private TextView title;
    private ImageView back;
    private RelativeLayout mRl_chat;
    private RelativeLayout mRl_system;
    private TextView mTv_system_time;
    private TextView mTv_system_content;
    private ImageView mIv_round_system;
    private ImageView mIv_round_order;
    private RelativeLayout mRl_order;
    private TextView mTv_order_time;
    private TextView mTv_order_content;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // The response handler reads view fields that are only assigned in initView, so it depends
        // on the reply arriving after initView has run.
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches every time the screen comes back. On first launch this follows the request
        // already sent from onCreate.
        initData();
    }

    private void initData() {
        NP_GetMessage np_getMessage = new NP_GetMessage();
        np_getMessage.doHttp(new Callback<GetMessage>() {
            @Override
            public void onResponse(Call<GetMessage> call, Response<GetMessage> response) {
                GetMessage message = response.body();
                if (message == null) {
                    ToastUtil.show(getApplicationContext(),"暂无消息");
                    return;
                }
                // checkState runs before state is compared with "200". No views change for any
                // other state.
                message.checkState();
                if(message.state.equals("200")){
                    // "0" hides the unread dot, and any other value shows it.
                    if(message.data.system_read.equals("0")){
                        mIv_round_system.setVisibility(View.GONE);
                    }else{
                        mIv_round_system.setVisibility(View.VISIBLE);
                    }

                    if(message.data.order_read.equals("0")){
                        mIv_round_order.setVisibility(View.GONE);
                    }else{
                        mIv_round_order.setVisibility(View.VISIBLE);
                    }
                    // Only the first notice of each list is shown. An empty list leaves the
                    // previous text in place.
                    if(message.data.system_notice.size()>0){
                        mTv_system_time.setText(message.data.system_notice.get(0).create_date);
                        mTv_system_content.setText(message.data.system_notice.get(0).content);
                    }
                    if(message.data.order_notice.size()>0){
                        mTv_order_time.setText(message.data.order_notice.get(0).create_date);
                        mTv_order_content.setText(message.data.order_notice.get(0).content);
                    }
                }
            }

            @Override
            public void onFailure(Call<GetMessage> call, Throwable t) {
                ToastUtil.show(getApplicationContext(),"暂无消息");
            }
        });
    }

    private void initView() {
        //给消息提供者设置用户信息
        RongIM.setUserInfoProvider(this, true);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("消息中心");
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRl_chat = (RelativeLayout) findViewById(R.id.rl_chat);
        mRl_system = (RelativeLayout) findViewById(R.id.rl_system);
        mTv_system_time = (TextView) findViewById(R.id.tv_system_time);
        mTv_system_content = (TextView) findViewById(R.id.tv_system_content);
        mIv_round_system = (ImageView) findViewById(R.id.iv_round_system);
        mIv_round_order = (ImageView) findViewById(R.id.iv_round_order);
        mRl_order = (RelativeLayout) findViewById(R.id.rl_order);
        mTv_order_time = (TextView) findViewById(R.id.tv_order_time);
        mTv_order_content = (TextView) findViewById(R.id.tv_order_content);
        // touserId is set to the user's own id whenever this screen is built.
        PersonManager.getInstance().touserId = PersonManager.getInstance().getPersonInfo().user_id;
        mRl_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chat opens only while the chat connection flag is set.
                if (PersonManager.getInstance().isConnect) {

                    Intent intent = new Intent(MessageActivity.this, HomeActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.show(MessageActivity.this, "网络出错啦，请稍后再试");
                }

            }
        });
        mRl_system.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(MessageActivity.this,MessagelistActivity.class);
                startActivity(intent);
            }
        });
        // Both the system row and the order row open the same list screen with no extras.
        mRl_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(MessageActivity.this,MessagelistActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Returns the friend whose id equals s. Each non-matching friend checked before that pushes
     * the user's own profile into the chat cache. If no friend matches, the result is null.
     */
    @Override
    public UserInfo getUserInfo(String s) {
        // 查询好友列表绑定的id，如果有这个id就返回它的头像昵称，否则用自己的头像昵称刷新缓存
        for (Friend user : PersonManager.getInstance().userIdList){
            if (user.getId().equals(s)){
                return new UserInfo(user.getId(), user.getName(), Uri.parse(user.getHead_img()));
            }else {
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(PersonManager.getInstance().getPersonInfo().user_id, PersonManager.getInstance().getPersonInfo().user_name,  Uri.parse(PersonManager.getInstance().getPersonInfo().user_face_url)));
            }
        }
        return null;
    }
}
