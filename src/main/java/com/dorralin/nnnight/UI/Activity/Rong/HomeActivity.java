/*
 * Message center screen with a system-message row at the top and a ViewPager holding one RongIM
 * conversation list. onCreate starts the unread-notice request, binds the views, may jump straight
 * into a private chat, and on API 23+ asks for the camera permission. The notice reply sets the
 * row's icon, text and time. The permission answer is handled in onRequestPermissionsResult under
 * the same request code, 3000.
 */
package com.dorralin.nnnight.UI.Activity.Rong;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Login.GetMessageNew;
import com.dorralin.nnnight.Parse.Login.NP_GetMessageNew;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Other.MessagelistActivity;
import com.dorralin.nnnight.UI.App;
import com.dorralin.nnnight.Utils.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends FragmentActivity{
    private ViewPager vpContent ;
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private FragmentPagerAdapter adapter;
    private Fragment mConversationFragment = null;
    private ImageView back;
    private TextView title;

    private Fragment mConversationList;
    private ImageView mIv_message_system;
    private TextView mTv_message_nor;
    private RelativeLayout mRl_message_system;
    private TextView mTv_message_time;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // initData runs before initView, yet its callback writes to views that initView finds. The
        // reply must therefore be handled after initView has run.
        initData();
        initView();

        // Opened from a chat button (isMainMessage "2"), it opens a private chat with touserId at
        // once, unless that is the current user's own id. touserId must not be null here.
        if(RongIM.getInstance() != null && PersonManager.getInstance().isMainMessage.equals("2") && !PersonManager.getInstance().touserId.equals(PersonManager.getInstance().getPersonInfo().user_id)){
            RongIM.getInstance().startPrivateChat(this,PersonManager.getInstance().touserId,PersonManager.getInstance().tousernick);
        }

        if (Build.VERSION.SDK_INT >= 23) {
            String[] mPermissionList = new String[] {
                    Manifest.permission.CAMERA,
            };
            // 3000 must match the code onRequestPermissionsResult checks; results for any other
            // code are ignored there.
            int mRequestCode = 3000;

            // The request is made only when the camera permission is not already granted, so a
            // later visit after granting shows no prompt.
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(mPermissionList, mRequestCode);
            }
        }


    }

    private void initView() {

        title = (TextView) findViewById(R.id.tv_title);
        title.setText("消息");
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mIv_message_system = (ImageView) findViewById(R.id.iv_message_system);
        mTv_message_nor = (TextView) findViewById(R.id.tv_message_nor);
        mTv_message_time = (TextView) findViewById(R.id.tv_message_time);
        mRl_message_system = (RelativeLayout) findViewById(R.id.rl_message_system);
        mRl_message_system.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(HomeActivity.this, MessagelistActivity.class);
                startActivity(intent);
            }
        });




        vpContent = (ViewPager) findViewById(R.id.vp_content);

        mConversationList = initConversationList();//加载会话列表
        mFragments.add(mConversationList);

        // The adapter reads mFragments directly, so the pager has exactly one page: the
        // conversation list added above.
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        vpContent.setAdapter(adapter);
    }

    private void initData() {
        new NP_GetMessageNew().doHttp(new Callback<GetMessageNew>() {
            @Override
            public void onResponse(Call<GetMessageNew> call, Response<GetMessageNew> response) {
                GetMessageNew gmn = response.body();
                if (gmn == null) {
                    return;
                }
                gmn.checkState();
                if(gmn.state.equals("200")){

                    // is_read "0" shows the no-new-messages state and hides the time. Any other
                    // value shows the new-message state with the create_date of the first notice,
                    // which needs the notice list to be non-empty.
                    if(gmn.getData().getIs_read().equals("0")){
                        mIv_message_system.setImageResource(R.mipmap.xitong_nor);
                        mTv_message_nor.setText("暂无新的系统消息");
                        mTv_message_time.setVisibility(View.GONE);
                    }else{
                        mIv_message_system.setImageResource(R.mipmap.xitong_pro);
                        mTv_message_nor.setText("您有新的系统消息");
                        mTv_message_time.setText(gmn.getData().getNotice().get(0).getCreate_date());
                    }

                }
            }

            @Override
            public void onFailure(Call<GetMessageNew> call, Throwable t) {
                ToastUtil.show(getApplicationContext(),"暂无消息");
            }
        });
    }


    public Fragment initConversationList(){
        if (mConversationFragment == null){
            ConversationListFragment listFragment = new ConversationListFragment();
            Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversationlist")
                    .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话是否聚合显示
                    .appendQueryParameter(Conversation.ConversationType.GROUP.getName(),"true")//群组
                    .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")//讨论组
                    .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")//系统
                    .build();
            listFragment.setUri(uri);
            return listFragment;
        }else{
            return mConversationFragment;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 3000){
            return;
        }
        // Acts only when the first result is not a granted CAMERA permission. Empty arrays, as
        // after an interrupted request, skip everything.
        if (permissions.length > 0 && grantResults.length > 0 && (!permissions[0].equals(Manifest.permission.CAMERA) || grantResults[0] != PackageManager.PERMISSION_GRANTED)){
            // When the system will no longer show the prompt, for example after the user chose not
            // to be asked again, a dialog points to the settings page; both of its buttons only
            // dismiss it. Otherwise, a plain denial just shows a short warning.
            if(!ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.CAMERA)){
                new AlertDialog.Builder(this).setMessage("您拒绝了系统授权摄像头权限，可能导致无法使用拍照功能。您可以通过以下操作开启权限以恢复功能：设置/应用/月色娱乐/权限/相机")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create().show();
            }else{
                App.getInstance().tos("可能会导致相机无法使用！");
            }
        }
    }


}
