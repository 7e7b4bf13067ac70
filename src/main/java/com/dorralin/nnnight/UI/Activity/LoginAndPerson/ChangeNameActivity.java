/*
 * Lets the user edit their display name. The field starts with the user_name held by
 * PersonManager, and confirming sends the field text through NP_ChangeName. A reply with state 210
 * writes the same text into PersonManager and closes the screen. A null body or a transport
 * failure shows a network-error toast, and an empty field is rejected before any request is made.
 */
package com.dorralin.nnnight.UI.Activity.LoginAndPerson;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.NetData;
import com.dorralin.nnnight.Parse.Earn.NP_ChangeName;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.Utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeNameActivity extends Activity implements View.OnClickListener{

    private ImageView back;
    private EditText ed_name;
    private Button sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changename);
        initView();

    }

    private void initView() {
        back = (ImageView) findViewById(R.id.iv_back);
        ed_name = (EditText) findViewById(R.id.name_ed);
        sure = (Button) findViewById(R.id.sure);
        back.setOnClickListener(this);
        sure.setOnClickListener(this);
        // Pre-fills the field from the cached person info, so PersonManager must already hold that
        // info when this screen opens.
        ed_name.setText(PersonManager.getInstance().getPersonInfo().user_name);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.sure:
                // Only an exactly empty string is rejected; a name made only of spaces is sent
                // unchanged.
                if (!ed_name.getText().toString().equals("")){
                    new NP_ChangeName(ed_name.getText().toString())
                            .doHttp(new Callback<NetData>() {
                                @Override
                                public void onResponse(Call<NetData> call, final Response<NetData> response) {
                                    NetData data = response.body();
                                    if (data == null) {
                                        ToastUtil.show(getApplicationContext(),"网络错误");
                                        return;
                                    }
                                    // checkState runs before the state is compared; any state
                                    // other than 210 leaves the screen open and shows no message
                                    // here.
                                    data.checkState();
                                    if(data.state.equals("210")){
                                        // The name is read from the field again when the reply
                                        // arrives, so any text typed while the request was in
                                        // flight is what gets stored locally.
                                        PersonManager.getInstance().setPersonName(ed_name.getText().toString());
                                        finish();
                                    }
                                }

                                @Override
                                public void onFailure(Call<NetData> call, Throwable t) {
                                    ToastUtil.show(getApplicationContext(),"网络错误");
                                }
                            });
                }else {
                    ToastUtil.show(getApplicationContext(),"不能为空");
                }
                break;
            default:
                break;
        }
    }
}
