/*
 * Drives one screen through five modes held in the static state field: phone-and-password login
 * (0), registration code entry (1) and password setup (2), and forgotten-password code entry (3)
 * and reset (4). Tab taps and server replies switch modes by rewriting the hints, input types,
 * button labels and visibility of the same two EditTexts, so in modes 2 and 4 ed_phone holds the
 * new password and ed_pwd its confirmation. Each mode's handler checks the input and calls
 * LoginManager or a parse class, and on success stores registerPhone and re_code for the next
 * step. TimeCount throttles code requests, and setIDAndToken ends a successful login or
 * registration.
 */
package com.dorralin.nnnight.UI.Activity.LoginAndPerson;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dorralin.nnnight.Manager.LoginManager;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Manager.interfac.NotifyListener;
import com.dorralin.nnnight.Manager.interfac.NotifyListener_Success;
import com.dorralin.nnnight.Parse.Data.Login.CheckCodeInfo;
import com.dorralin.nnnight.Parse.Data.Login.RegistSuccess;
import com.dorralin.nnnight.Parse.Data.NetData;
import com.dorralin.nnnight.Parse.Login.ForgetPwdParse;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.App;
import com.dorralin.nnnight.Utils.DensityUtils;
import com.dorralin.nnnight.Utils.MyDialog;
import com.dorralin.nnnight.Utils.ToastUtil;
import com.dorralin.nnnight.Utils.Utils;

import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//登录界面
public class LoginActivity extends Activity implements View.OnClickListener {
    private ImageView back;
    private RelativeLayout rl_main;
    private TextView tv_register;
    private TextView tv_login;
    private TextView tv_forget;
    private EditText ed_phone;
    private EditText ed_pwd;
    private Button btn_getCode;
    private Button btn_login;
    /**
     * Current mode, 0 to 4 as set by dologinView, the tab handlers, checkCode and the state 3
     * reply; being static it is shared by every instance, but onCreate resets it to 0 through
     * dologinView.
     */
    private static int state;
    /**
     * Phone number captured once its code is verified, because ed_phone is cleared and reused for
     * the password right after.
     */
    private String registerPhone;
    /**
     * Code returned by the server's verification reply (registCode or reSetCode), sent back with
     * the new password in mode 2 or 4.
     */
    private String re_code;
    /**
     * Countdown that locks btn_getCode after a code is sent; created in initView and cancelled in
     * onDestroy.
     */
    private TimeCount time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // initView must run first, because dologinView writes to the views and the timer that it
        // looks up.
        initView();
        dologinView();
    }

    private void initView() {
        // 60 seconds in total with a tick every second, so one code request locks the button for
        // one minute.
        time = new TimeCount(60000, 1000);
        rl_main = findViewById(R.id.rl_login_main);
        tv_register = findViewById(R.id.tv_register);
        tv_login = findViewById(R.id.tv_login);
        tv_forget = findViewById(R.id.tv_forgetPwd);
        ed_phone = findViewById(R.id.ed_phone);
        ed_pwd = findViewById(R.id.ed_pwd);
        btn_getCode = findViewById(R.id.btn_getCode);
        btn_login = findViewById(R.id.btn_login);
        back = findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btn_getCode.setOnClickListener(this);
        rl_main.setOnClickListener(this);
        // When the password field gains focus, the login button gets the btn_shape_check
        // background; no shown code switches it back.
        ed_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    btn_login.setBackgroundResource(R.drawable.btn_shape_check);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent ti = new Intent();
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_register:
                tv_register.setTextColor(getResources().getColor(R.color.c_333333));
                tv_login.setTextColor(getResources().getColor(R.color.c_666666));
                btn_getCode.setVisibility(View.VISIBLE);
                // Phone input type gives a numeric keypad, which suits both the number and the
                // verification code typed into ed_pwd.
                ed_phone.setInputType(InputType.TYPE_CLASS_PHONE);
                ed_pwd.setInputType(InputType.TYPE_CLASS_PHONE);

                ed_phone.setHint("输入手机号");
                ed_pwd.setHint("输入验证码");
                btn_login.setText("下一步");
                tv_forget.setVisibility(View.GONE);

                ed_phone.setText("");
                ed_pwd.setText("");
                // Removes the password icon that checkCode may have put on ed_phone in mode 2.
                ed_phone.setCompoundDrawables(null, null, null, null);
                state = 1;
                // cancel() alone does not call onFinish, so onFinish is called by hand to restore
                // the button's label, colour and clickability at once.
                time.cancel();
                time.onFinish();
                break;
            case R.id.tv_login:
                dologinView();
                break;
            case R.id.tv_forgetPwd:

                tv_register.setTextColor(getResources().getColor(R.color.c_333333));
                tv_login.setTextColor(getResources().getColor(R.color.c_666666));
                ed_phone.setInputType(InputType.TYPE_CLASS_PHONE);
                ed_pwd.setInputType(InputType.TYPE_CLASS_PHONE);
                btn_getCode.setVisibility(View.VISIBLE);
                tv_forget.setVisibility(View.GONE);
                ed_phone.setHint("输入历史手机号");
                ed_pwd.setHint("输入验证码");
                btn_login.setText("下一步");
                ed_phone.setText("");
                ed_pwd.setText("");
                state = 3;
                time.cancel();
                time.onFinish();
                break;
            // Only modes 1 and 3 send a code; in any other mode a tap does nothing past the
            // empty-phone check.
            case R.id.btn_getCode:
                if (ed_phone.getText().toString().equals("")) {
                    ToastUtil.show(getApplicationContext(), "手机号不能为空");
                    break;
                }
                if (state == 1) {
                    getCode("User_registCheckPhone");
                } else if (state == 3) {
                    getCode("User_forgetPwd");
                }

                break;

            case R.id.btn_login:

                if (state == 0) {//登录状态
                    if (!ed_phone.getText().toString().equals("") && !ed_pwd.getText().toString().equals("")) {
                        //登录之类的
                        if (Utils.isChinaPhoneLegal(ed_phone.getText().toString()) && ed_pwd.getText().toString().length() > 5) {
                            LoginManager.getInstance().loginIn(ed_phone.getText().toString(), ed_pwd.getText().toString(), new NotifyListener() {
                                @Override
                                public void onNotify(boolean isSuccess, int code, String msg) {
                                }

                                @Override
                                public void onNotify(boolean isSuccess, int code, String msg, Object info) {
                                    if (isSuccess) {
                                        // Stores the id and token, then fetches the user info; the
                                        // activity closes from setIDAndToken's callback.
                                        setIDAndToken((RegistSuccess) info);
                                        PersonManager.getInstance().getPersonInfo().setUser_phone(ed_phone.getText().toString().trim());
                                        // When person info is present and has a phone, that phone
                                        // is registered as the JPush alias so pushes can be sent
                                        // to this user.
                                        if (PersonManager.getInstance().isHavePersonInfo()){
                                            String myphone = PersonManager.getInstance().getPersonInfo().getUser_phone();
                                            if (myphone!=null)
                                            JPushInterface.setAlias(LoginActivity.this, myphone, new TagAliasCallback() {
                                                @Override
                                                public void gotResult(int i, String s, Set<String> set) {
                                                    String logs;
                                                    // Only codes 0 and 6002 are written to the log; for
                                                    // other codes the message is built but not logged.
                                                    switch (i) {
                                                        case 0:
                                                            logs = "Set tag and alias success";
                                                            Log.i("RoundedImageView", logs);
                                                            break;
                                                        case 6002:
                                                            logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                                                             Log.i("RoundedImageView", logs);
                                                            break;
                                                        default:
                                                            logs = "Failed with errorCode = " + i;
                                                    }

                                                }
                                            });
                                        }
                                    } else {
                                        ToastUtil.show(getBaseContext(), "服务器异常");
                                    }
                                }
                            });
                        } else {

                            ToastUtil.show(this, "请输入正确的手机号和大于6位的密码");

                        }
                    } else {

                        ToastUtil.show(LoginActivity.this, "手机号和密码不能为空");

                    }
                } else if (state == 1) {//注册状态输验证码
                    // An empty code field is ignored without any message.
                    if (!ed_pwd.getText().toString().equals("")) {
                        LoginManager.getInstance().checkCode(ed_phone.getText().toString(), ed_pwd.getText().toString(), "User_checkCode", new NotifyListener() {
                            @Override
                            public void onNotify(boolean isSuccess, int code, String msg) {

                            }

                            @Override
                            public void onNotify(boolean isSuccess, int code, String msg, Object info) {
                                if (isSuccess) {
                                    // Must be read before checkCode clears ed_phone, or the
                                    // verified number would be lost.
                                    registerPhone = ed_phone.getText().toString();
                                    //对于验证码的Ui操作
                                    checkCode();
                                    // The cast assumes the reply object for "User_checkCode" is a
                                    // CheckCodeInfo carrying registCode.
                                    re_code = ((CheckCodeInfo) info).data.registCode;
                                } else {
                                    ToastUtil.show(getBaseContext(), "验证码获取失败");
                                }
                            }
                        });
                    }
                } else if (state == 2) {//注册
                    // In mode 2 ed_phone holds the new password and ed_pwd its confirmation, so
                    // code here is the password, not a verification code.
                    String code = ed_phone.getText().toString();
                    String registPwd = ed_pwd.getText().toString();
                    // Same rule as login: fewer than 6 characters, or empty, is refused before the
                    // two entries are compared.
                    if (code.equals("") || code.length() <= 5) {
                        ToastUtil.show(LoginActivity.this, "密码不能为空或小于6位");
                    } else {
                        if (code.equals(registPwd)) {
                            LoginManager.getInstance().checkPwd(registerPhone, code, re_code, "User_regist", new NotifyListener() {
                                @Override
                                public void onNotify(boolean isSuccess, int code, String msg) {
                                }

                                @Override
                                public void onNotify(boolean isSuccess, int code, String msg, final Object info) {
                                    if (isSuccess) {
                                        // The success dialog offers direct login; only the "直接登录"
                                        // button stores the id and token and closes the screen,
                                        // while the close button just dismisses it and leaves the
                                        // screen in mode 2.
                                        final MyDialog myDialog = new MyDialog(LoginActivity.this, R.style.MyDialogStyle);
                                        View view = myDialog.getCustomView();
                                        final Button button = view.findViewById(R.id.bt_dialog);
                                        button.setText("直接登录");
                                        button.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                myDialog.dismiss();
                                                setIDAndToken((RegistSuccess) info);
                                            }
                                        });
                                        final Button close = view.findViewById(R.id.dialog_close);
                                        close.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                myDialog.dismiss();
                                            }
                                        });
                                        TextView tv = view.findViewById(R.id.tv_dialog1);
                                        tv.setText("您已注册成功");
                                        myDialog.show();
                                    } else {
                                        ToastUtil.show(getBaseContext(), "请求失败");
                                    }
                                }
                            });
                        } else {
                            ToastUtil.show(LoginActivity.this, "两次密码不一");
                        }
                    }

                } else if (state == 3) {
                    // Same code check as mode 1 but with the "User_checkYzm" method; on failure
                    // nothing is shown and the mode stays 3.
                    if (!ed_pwd.getText().toString().equals("")) {
                        LoginManager.getInstance().checkCode(ed_phone.getText().toString(), ed_pwd.getText().toString(), "User_checkYzm", new NotifyListener() {
                            @Override
                            public void onNotify(boolean isSuccess, int code, String msg) {

                            }

                            @Override
                            public void onNotify(boolean isSuccess, int code, String msg, Object info) {
                                if (isSuccess) {
                                    registerPhone = ed_phone.getText().toString();
                                    //对于验证码的Ui操作
                                    re_code = ((CheckCodeInfo) info).data.reSetCode;

                                    btn_getCode.setVisibility(View.GONE);
                                    ed_phone.setHint("请输入密码");
                                    ed_pwd.setHint("请确认密码");
                                    ed_phone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                    ed_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                    tv_forget.setVisibility(View.GONE);
                                    btn_login.setText("完成");
                                    ed_phone.setText("");
                                    ed_pwd.setText("");
                                    Drawable drawable_password = getResources().getDrawable(R.mipmap.password_icon);
                                    // The icon is sized to a 20dp square converted to pixels, and
                                    // setCompoundDrawables needs these bounds to draw it.
                                    drawable_password.setBounds(0, 0, DensityUtils.dp2px(getBaseContext(), 20), DensityUtils.dp2px(getBaseContext(), 20));
                                    ed_phone.setCompoundDrawables(drawable_password, null, null, null);
                                    state = 4;
                                }
                            }
                        });
                    }
                } else if (state == 4) {
                    // As in mode 2, ed_phone holds the new password and ed_pwd the confirmation.
                    String code = ed_phone.getText().toString();
                    String registPwd = ed_pwd.getText().toString();
                    if (code.equals("") || code.length() <= 5) {
                        ToastUtil.show(LoginActivity.this, "密码不能为空或小于6位");
                    } else {
                        if (code.equals(registPwd)) {
                            // Sends the stored phone, the reset code and the new password to reset
                            // the account password.
                            new ForgetPwdParse(registerPhone, re_code, code).doHttp(new Callback<NetData>() {
                                @Override
                                public void onResponse(Call<NetData> call, Response<NetData> response) {
                                    NetData netData = response.body();
                                    if (netData == null) {
                                        ToastUtil.show(LoginActivity.this, "请求失败");
                                        return;
                                    }
                                    // Only state "210" counts as success: it shows a toast and
                                    // closes the screen, while any other state shows nothing and
                                    // stays in mode 4.
                                    netData.checkState();
                                    if (netData.state.equals("210")) {
                                        ToastUtil.show(LoginActivity.this,"密码修改成功");
                                        finish();
                                    }
                                }

                                @Override
                                public void onFailure(Call<NetData> call, Throwable t) {
                                    ToastUtil.show(LoginActivity.this, "请求失败");

                                }
                            });
                        } else {
                            ToastUtil.show(LoginActivity.this, "两次密码不一");
                        }
                    }
                }

                break;
            case R.id.rl_login_main:
                // Tapping the background layout closes the soft keyboard.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                break;
        }
    }

    /**
     * Saves the session in PersonManager, sets its flags, then loads the user's profile from the
     * network; the callback shows a success toast and closes the activity whatever isSuccess
     * reports.
     */
    private void setIDAndToken(RegistSuccess info) {
        PersonManager.getInstance().setPersonID(info.data.id);
        PersonManager.getInstance().setPersonToken(info.data.token);
        PersonManager.getInstance().isHavePersonInfo = true;
        // Marks the earnings screen as needing a refresh on its next resume.
        PersonManager.getInstance().isEarnUiNeadResume = true;
        PersonManager.getInstance().getNetUserInfo(new NotifyListener_Success() {
            @Override
            public void onNotify(boolean isSuccess) {
                App.getInstance().tos("登录成功！");
                finish();
            }
        });
    }

    //获取验证码
    private void getCode(String method) {
        // Checks the number again here because getCode validates on its own: empty or not a valid
        // Chinese mobile number gives a toast and no request.
        String phone = ed_phone.getText().toString();
        if (!phone.equals("")) {
            if (Utils.isChinaPhoneLegal(phone)) {
                // The method name picks the server action, "User_registCheckPhone" for
                // registration or "User_forgetPwd" for a reset; this handler reacts only to the
                // three-argument callback.
                LoginManager.getInstance().checkPhone(phone, method, new NotifyListener() {
                    @Override
                    public void onNotify(boolean isSuccess, int code, String msg) {
                        if (isSuccess) {
                            // The countdown starts only after the server accepts the request, so a
                            // failed request leaves the button usable.
                            time.start();
                            final MyDialog myDialog = new MyDialog(LoginActivity.this, R.style.MyDialogStyle);
                            View view = myDialog.getCustomView();
                            final Button button = view.findViewById(R.id.bt_dialog);
                            button.setText("确定");
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    myDialog.dismiss();
                                }
                            });
                            final Button close = view.findViewById(R.id.dialog_close);
                            // The close button is hidden so the dialog is dismissed only through
                            // "确定".
                            close.setVisibility(View.GONE);
                            TextView tv = view.findViewById(R.id.tv_dialog1);
                            tv.setText("您的验证码已发送");
                            myDialog.show();
                        } else {
                            App.getInstance().tos("验证码获取失败，请检查网络");
                        }
                    }

                    @Override
                    public void onNotify(boolean isSuccess, int code, String msg, Object info) {
                    }
                });
            } else {
                ToastUtil.show(this, "请输入正确的手机号");
            }
        } else {
            ToastUtil.show(this, "手机号不能为空");
        }

    }

    /**
     * Switches to mode 2 after a registration code is verified: both fields become masked password
     * inputs and are cleared for the password and its confirmation.
     */
    private void checkCode() {
        btn_getCode.setVisibility(View.GONE);
        ed_phone.setHint("请输入密码");
        ed_pwd.setHint("请确认密码");
        ed_phone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        ed_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        btn_login.setText("完成注册");
        ed_phone.setText("");
        ed_pwd.setText("");
        Drawable drawable_password = getResources().getDrawable(R.mipmap.password_icon);
        // Here the bounds are given directly in pixels rather than converted from dp as in the
        // mode 3 reply.
        drawable_password.setBounds(0, 0, 70, 70);
        ed_phone.setCompoundDrawables(drawable_password, null, null, null);
        state = 2;

    }

    /**
     * Resets the screen to plain login (mode 0): masked password field, hidden code button,
     * forgot-password link shown, both fields cleared.
     */
    private void dologinView() {
        tv_register.setTextColor(getResources().getColor(R.color.c_666666));
        tv_login.setTextColor(getResources().getColor(R.color.c_333333));
        ed_phone.setInputType(InputType.TYPE_CLASS_PHONE);
        ed_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        btn_getCode.setVisibility(View.GONE);
        btn_login.setText("登录");
        ed_phone.setHint("输入手机号");
        ed_pwd.setHint("输入密码");
        tv_forget.setVisibility(View.VISIBLE);
        ed_phone.setCompoundDrawables(null, null, null, null);
        ed_phone.setText("");
        ed_pwd.setText("");
        state = 0;
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks, which would otherwise keep writing to btn_getCode after
        // the screen is gone.
        time.cancel();
        super.onDestroy();
    }

    //验证码倒计时
    class TimeCount extends CountDownTimer {//参数依次为总时长,和计时的时间间隔
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            btn_getCode.setText("发送验证码");
            btn_getCode.setClickable(true);
            btn_getCode.setTextColor(getResources().getColor(R.color.c_333333));
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            btn_getCode.setClickable(false);
            // Whole seconds come from integer division, for example 45300 ms left shows
            // "45s后重新获取".
            btn_getCode.setText(millisUntilFinished / 1000 + "s后重新获取");
            btn_getCode.setTextColor(getResources().getColor(R.color.c_666666));
        }

    }
}
