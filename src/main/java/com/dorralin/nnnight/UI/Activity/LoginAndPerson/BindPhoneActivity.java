/*
 * Form for a phone number and a verification code, with the back, get-code and confirm taps all
 * handled by one onClick switch. Both fields are read again from their EditTexts on every click,
 * so each check sees what was typed at the moment of the tap. The get-code and confirm branches
 * check their input and show a toast when the check fails.
 */
package com.dorralin.nnnight.UI.Activity.LoginAndPerson;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorralin.nnnight.R;
import com.dorralin.nnnight.Utils.ToastUtil;
import com.dorralin.nnnight.Utils.Utils;

public class BindPhoneActivity extends Activity implements View.OnClickListener {

    private ImageView back;
    private EditText ed_phone;
    private EditText ed_code;
    private TextView getCode;
    private TextView sure;

    /**
     * Copies of the two inputs; onClick overwrites them before any check, so the empty values read
     * in initView are replaced on the first tap.
     */
    private String phone;
    private String code;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindphone);
        initView();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.iv_back);
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        ed_code = (EditText) findViewById(R.id.ed_code);
        getCode = (TextView) findViewById(R.id.tv_getcode);
        sure = (TextView) findViewById(R.id.tv_sure);

        phone = ed_phone.getText().toString();
        code = ed_code.getText().toString();

        back.setOnClickListener(this);
        getCode.setOnClickListener(this);
        sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 读取当前输入内容
        phone = ed_phone.getText().toString();
        code = ed_code.getText().toString();
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_getcode:
                // An empty number is rejected before Utils.isChinaPhoneLegal is called, and both
                // failures show the same toast.
                if (phone.equals("") || !Utils.isChinaPhoneLegal(phone)){
                    ToastUtil.show(BindPhoneActivity.this,"手机号为空或您输入的手机号有误");
                }
                break;
            case R.id.tv_sure:
                // Only the code is checked on confirm, and only for being empty; the phone number
                // is not validated again on this path.
                if (code.equals("")){
                    ToastUtil.show(BindPhoneActivity.this,"验证码不能为空");
                }
                break;
            default:
                break;
        }
    }
}
