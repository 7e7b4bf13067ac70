/*
 * Changes the password with two chained requests. NP_PwdCheck sends the old password, and when its
 * state is 200, the returned data.reset_code is sent with the new password through NP_ChangePwd. A
 * 210 reply to that second request logs the user out through PersonManager, asks them to log in
 * again and closes the screen. Local checks on the three fields (none empty, new equals
 * confirmation) must pass before the first request is sent. A null body or a transport failure in
 * either step shows the same failure toast.
 */
package com.dorralin.nnnight.UI.Activity.LoginAndPerson;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Login.CheckCodeInfo;
import com.dorralin.nnnight.Parse.Data.NetData;
import com.dorralin.nnnight.Parse.Login.NP_ChangePwd;
import com.dorralin.nnnight.Parse.Login.NP_PwdCheck;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.Utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePwdActivity extends Activity{
    private ImageView back;
    private EditText old_pwd;
    private EditText new_pwd;
    private EditText checknew_pwd;
    private TextView sure;

    /**
     * Values taken from the three fields on each confirm tap. new_ is read later, inside the first
     * callback, so a second tap before that reply arrives changes which password is sent.
     */
    private String old;
    private String new_;
    private String checknew;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepwd);
        initView();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.iv_back);
        old_pwd = (EditText) findViewById(R.id.ed_old_pwd);
        new_pwd = (EditText) findViewById(R.id.ed_new_pwd);
        checknew_pwd = (EditText) findViewById(R.id.ed_checknew_pwd);
        sure = (TextView) findViewById(R.id.tv_sure);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                old = old_pwd.getText().toString();
                new_ = new_pwd.getText().toString();
                checknew = checknew_pwd.getText().toString();
                // All three fields must be non-empty, and this check runs before the match check;
                // for example, a blank confirmation shows the empty-password toast, not the
                // mismatch one.
                if (!old.equals("") && !new_.equals("") && !checknew.equals("")){
                    // The comparison is exact and case sensitive; for example, "abc1" against
                    // "ABC1" shows the mismatch toast and sends nothing.
                    if (new_.equals(checknew)){
                        new NP_PwdCheck(old)
                                .doHttp(new Callback<CheckCodeInfo>() {
                                    @Override
                                    public void onResponse(Call<CheckCodeInfo> call, Response<CheckCodeInfo> response) {
                                        CheckCodeInfo changeInfo = response.body();
                                        if (changeInfo == null){
                                            ToastUtil.show(getApplicationContext(),"修改失败");
                                            return;
                                        }
                                        changeInfo.checkState();
                                        // Only state 200 continues; any other state from the check
                                        // ends here with no toast.
                                        if (changeInfo.state.equals("200")){
                                            // The second request takes the reset code from the
                                            // check reply together with the new password, so it
                                            // can only be built inside this callback.
                                            new NP_ChangePwd(changeInfo.data.reset_code,new_)
                                                    .doHttp(new Callback<NetData>() {
                                                        @Override
                                                        public void onResponse(Call<NetData> call, Response<NetData> response) {
                                                            NetData netData = response.body();
                                                            if (netData == null){
                                                                ToastUtil.show(getApplicationContext(),"修改失败");
                                                                return;
                                                            }
                                                            netData.checkState();
                                                            if (netData.state.equals("210")){
                                                                // exitLogin runs before finish, matching the toast
                                                                // that asks the user to log in again with the new
                                                                // password.
                                                                PersonManager.getInstance().exitLogin();
                                                                ToastUtil.show(getApplicationContext(),"修改成功,请重新登录");
                                                                finish();
                                                                if (!PersonManager.getInstance().checkIsLogin()){

                                                                }
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(Call<NetData> call, Throwable t) {
                                                            ToastUtil.show(getApplicationContext(),"修改失败");
                                                        }
                                                    });
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<CheckCodeInfo> call, Throwable t) {
                                        ToastUtil.show(getApplicationContext(),"修改失败");
                                    }
                                });

                    }else {
                        ToastUtil.show(ChangePwdActivity.this,"两次密码不一");
                    }
                }else {
                    ToastUtil.show(getApplicationContext(),"密码不能为空");
                }
            }
        });
    }
}
