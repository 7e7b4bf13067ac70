/*
 * Security-settings menu whose two rows open the phone-binding and password-change screens, and
 * whose back icon closes it.
 */
package com.dorralin.nnnight.UI.Activity.Earn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.BindPhoneActivity;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.ChangePwdActivity;

public class SafeActivity extends Activity implements View.OnClickListener{
    private ImageView back;
    private RelativeLayout rl_bind_phone;
    private RelativeLayout rl_change_pwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe);
        initView();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.iv_back);
        rl_bind_phone = (RelativeLayout) findViewById(R.id.rl_bind_phone);
        rl_change_pwd = (RelativeLayout) findViewById(R.id.rl_change_pwd);
        back.setOnClickListener(this);
        rl_bind_phone.setOnClickListener(this);
        rl_change_pwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One Intent is built for each click, and only the case that starts a screen gives it a
        // target class. The back case finishes without using it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.rl_bind_phone:
                intent.setClass(getApplicationContext(),BindPhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_change_pwd:
                intent.setClass(getApplicationContext(),ChangePwdActivity.class);
                startActivity(intent);
                break;
        }
    }
}
