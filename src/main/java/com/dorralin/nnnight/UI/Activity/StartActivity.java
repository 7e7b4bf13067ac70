/*
 * Splash screen that runs full screen and opens GuideActivity 3000 ms after it is allowed to
 * continue. On API 23 (M) and later it first asks for external-storage write permission if that is
 * not already held, and the timer only starts once the result comes back. Every branch of the
 * result handler for request code 1000 leads to delay, either directly or through a dialog button,
 * so the screen moves on whether or not the permission is granted. initUserinfo stores the user id
 * list in PersonManager when the server returns state "200".
 */
package com.dorralin.nnnight.UI.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.WindowManager;

import com.dorralin.nnnight.Data.Rent.GetAllUserInfo;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Rong.NP_GetAllUserInfo;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.GuideActivity;
import com.dorralin.nnnight.UI.App;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 欢迎界面
 */
public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉Activity上面的状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);
        // Runtime permission requests exist only from API 23; on older versions the permission is
        // granted at install, so the splash timer starts at once.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 1000 must match the case in onRequestPermissionsResult, because
                // that handler is what starts the timer in this branch.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
            }else {
                delay();
            }
        }else {
            delay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Posts the hand-off 3000 ms later on a Handler created on the main thread. Calling finish()
     * after startActivity takes the splash off the back stack, so Back does not return to it.
     */
    private void delay() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), GuideActivity.class);
                startActivity(intent);
                finish();
            }
        }, 3000);
    }

    /**
     * A null body, a state other than "200" or a network failure leaves PersonManager.userIdList
     * as it was.
     */
    private void initUserinfo() {
        new NP_GetAllUserInfo().doHttp(new Callback<GetAllUserInfo>() {
            @Override
            public void onResponse(Call<GetAllUserInfo> call, Response<GetAllUserInfo> response) {
                GetAllUserInfo getAllUserInfo = response.body();
                if (getAllUserInfo == null) {
                    return;
                }
                getAllUserInfo.checkState();
                if (getAllUserInfo.state.equals("200")){
                    PersonManager.getInstance().userIdList = getAllUserInfo.data;
                }
            }

            @Override
            public void onFailure(Call<GetAllUserInfo> call, Throwable t) {

            }
        });
    }


    /**
     * Callback received when a permissions request has been completed.权限接口回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1000:
                // Empty result arrays, which Android delivers when the request is interrupted, go
                // to the else branch and still continue to the guide screen.
                if (permissions.length > 0 && grantResults.length > 0) {
                    if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        delay();
                    }else {
                        // After a refusal, shouldShowRequestPermissionRationale returns false when
                        // the user has chosen not to be asked again. In that case a dialog
                        // explains the effect on images, and both of its buttons dismiss it and
                        // start the timer.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            new AlertDialog.Builder(this).setMessage("获取外置SD卡权限失败，可能会导致首页图片无法显示！")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            delay();
                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            delay();
                                        }
                                    })
                                    .create()
                                    .show();

                        } else {
                            // 第一次请求权限时，用户如果拒绝，下一次请求shouldShowRequestPermissionRationale()返回true
                            // 向用户解释为什么需要这个权限
                            App.getInstance().tos("可能会导致系统图片无法显示！");
                            // The short rationale message is shown as a toast here, and the splash
                            // timer then starts just as it does when the permission is granted.
                            delay();
                        }
                    }
                }else {
                    delay();
                }
                break;
        }
    }
}
