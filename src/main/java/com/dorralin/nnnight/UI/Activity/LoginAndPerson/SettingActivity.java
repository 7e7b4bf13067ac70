/*
 * Settings screen that routes taps on four rows and a back icon through one onClick switch keyed
 * by view id. The person-info, save and general rows each start a separate activity. The exit text
 * logs out through PersonManager and closes the screen, and back simply closes it.
 */
package com.dorralin.nnnight.UI.Activity.LoginAndPerson;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Earn.SafeActivity;
import com.dorralin.nnnight.UI.Activity.Other.GeneralActivity;

public class SettingActivity extends Activity implements View.OnClickListener {

    private ImageView back;
    private RelativeLayout rl_person_info;
    private RelativeLayout rl_save;
    private TextView exit;
    private RelativeLayout rl_tong_yong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.iv_back);
        rl_person_info = (RelativeLayout) findViewById(R.id.rl_person_info);
        rl_save = (RelativeLayout) findViewById(R.id.rl_save);
        exit = (TextView) findViewById(R.id.tv_exit);
        rl_tong_yong = (RelativeLayout) findViewById(R.id.rl_tong_yong);

        rl_tong_yong.setOnClickListener(this);
        back.setOnClickListener(this);
        rl_person_info.setOnClickListener(this);
        rl_save.setOnClickListener(this);
        exit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One Intent is created per click and given a target only in the three cases that start an
        // activity. Back and exit leave it unused.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_person_info:
                intent.setClass(this, PersonEditActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_save:
                intent.setClass(this, SafeActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_tong_yong:
                intent.setClass(this, GeneralActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_exit:
                // Logs out first, then finishes only this activity; any other activities on the
                // back stack stay open.
                PersonManager.getInstance().exitLogin();
                finish();
                break;
            default:
                break;
        }
    }
}
