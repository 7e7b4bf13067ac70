/*
 * Shows or collects identity-card details, depending on the person info's isCheckName flag read in
 * onCreate. When the flag is set, it fetches the stored details, loads the card image by URL, and
 * copies the fields into the shared person info and the edit fields; the button then only closes.
 * Otherwise it decodes a card image from a fixed camera-folder path and fills the fields from the
 * person info already held. In that mode the button writes the edited fields back and uploads the
 * file, and a state of "210" sets isCheckName, saves locally and closes. All field data passes
 * through PersonManager's person info, which is read and written in place.
 */
package com.dorralin.nnnight.UI.Activity.LoginAndPerson;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Earn.GetShowID;
import com.dorralin.nnnight.Parse.Data.NetData;
import com.dorralin.nnnight.Parse.Earn.NP_ShowIDInfo;
import com.dorralin.nnnight.Parse.Earn.NP_SubmitInfo;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.Utils.ToastUtil;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubAndShowActivity extends Activity implements View.OnClickListener {

    private ImageView back;
    private Button submit;

    /**
     * 姓名
     */
    private EditText name;

    /**
     * 身份证号
     */
    private EditText id_num;

    /**
     * 性别
     */
    private EditText sex;

    /**
     * 出生日期
     */
    private EditText birth;

    /**
     * 地址
     */
    private EditText address;

    /**
     * 民族
     */
    private EditText nationality;

    /**
     * 身份证图片
     */
    private ImageView id_card;
    private File file;
    String name1 = "card.jpg";
    String pathString = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
    /**
     * The external storage root followed by /DCIM/Camera/card.jpg. Example: with storage at
     * /storage/emulated/0, this is /storage/emulated/0/DCIM/Camera/card.jpg.
     */
    String cropFilePath = pathString + name1;
    private Bitmap bitmap;
    private File newFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subandshow);
        initView();
        // The mode is chosen once here, but onClick rereads the flag on each tap.
        if (PersonManager.getInstance().getPersonInfo().isCheckName) {
            initData();
        } else {
            initData1();
        }
    }

    /**
     * A missing image only gives a toast and leaves the image view empty. The fields are still
     * filled from identityInfo.data.face either way.
     */
    private void initData1() {
        file = new File(cropFilePath);
        if (file.exists()) {
            bitmap = BitmapFactory.decodeFile(cropFilePath);
            id_card.setImageBitmap(bitmap);
        } else {
            ToastUtil.show(getApplicationContext(), "图片不存在");
        }

        // newFile is the file submitPrams hands to the upload request.
        newFile = new File(cropFilePath);


        name.setText(PersonManager.getInstance().getPersonInfo().identityInfo.data.face.name);
        id_num.setText(PersonManager.getInstance().getPersonInfo().identityInfo.data.face.num);
        sex.setText(PersonManager.getInstance().getPersonInfo().identityInfo.data.face.sex);
        birth.setText(PersonManager.getInstance().getPersonInfo().identityInfo.data.face.birth);
        address.setText(PersonManager.getInstance().getPersonInfo().identityInfo.data.face.address);
        nationality.setText(PersonManager.getInstance().getPersonInfo().identityInfo.data.face.nationality);
    }

    private void initData() {

        // Hides the err view, which stays visible in the submit mode.
        findViewById(R.id.err).setVisibility(View.GONE);

        // A null body and a failed call show the same toast. A body whose state is not "200"
        // leaves the fields empty without a message.
        new NP_ShowIDInfo().doHttp(new Callback<GetShowID>() {
            @Override
            public void onResponse(Call<GetShowID> call, Response<GetShowID> response) {
                GetShowID body = response.body();
                if (body == null) {
                    ToastUtil.show(getApplicationContext(), "网络错误，或没有数据");
                    return;
                }
                body.checkState();
                if (body.state.equals("200")) {
                    final ImageLoader instance = ImageLoader.getInstance();
                    instance.displayImage(body.data.image, id_card);
                    // Server values are written into the shared person info before display, so
                    // other readers of PersonManager see them. Unlike the submit path, nothing is
                    // saved locally here.
                    PersonManager.getInstance().getPersonInfo().identityInfo.data.face.name = body.data.name;
                    PersonManager.getInstance().getPersonInfo().identityInfo.data.face.num = body.data.num;
                    PersonManager.getInstance().getPersonInfo().identityInfo.data.face.sex = body.data.sex;
                    PersonManager.getInstance().getPersonInfo().identityInfo.data.face.birth = body.data.birth;
                    PersonManager.getInstance().getPersonInfo().identityInfo.data.face.address = body.data.address;
                    PersonManager.getInstance().getPersonInfo().identityInfo.data.face.nationality = body.data.nationality;


                    name.setText(PersonManager.getInstance().getPersonInfo().identityInfo.data.face.name);
                    id_num.setText(PersonManager.getInstance().getPersonInfo().identityInfo.data.face.num);
                    sex.setText(PersonManager.getInstance().getPersonInfo().identityInfo.data.face.sex);
                    birth.setText(PersonManager.getInstance().getPersonInfo().identityInfo.data.face.birth);
                    address.setText(PersonManager.getInstance().getPersonInfo().identityInfo.data.face.address);
                    nationality.setText(PersonManager.getInstance().getPersonInfo().identityInfo.data.face.nationality);
                }
            }

            @Override
            public void onFailure(Call<GetShowID> call, Throwable t) {
                ToastUtil.show(getApplicationContext(), "网络错误，或没有数据");
            }
        });
        // The label is set at once, without waiting for the reply, because in this mode the button
        // only closes the screen.
        submit.setText("返回");
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.iv_back);
        id_card = (ImageView) findViewById(R.id.iv_id_card);
        name = (EditText) findViewById(R.id.ed_name);
        id_num = (EditText) findViewById(R.id.ed_cardnum);
        sex = (EditText) findViewById(R.id.ed_sex);
        birth = (EditText) findViewById(R.id.ed_birth);
        address = (EditText) findViewById(R.id.ed_address);
        nationality = (EditText) findViewById(R.id.ed_nationality);
        submit = (Button) findViewById(R.id.btn_submit);

        back.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_submit:
                if (PersonManager.getInstance().getPersonInfo().isCheckName) {
                    finish();
                } else {
                    // Edited values go into the shared person info before the upload starts, and
                    // they stay there even if it fails.
                    PersonManager.getInstance().getPersonInfo().identityInfo.data.face.name = name.getText().toString();
                    PersonManager.getInstance().getPersonInfo().identityInfo.data.face.num = id_num.getText().toString();
                    PersonManager.getInstance().getPersonInfo().identityInfo.data.face.sex = sex.getText().toString();
                    PersonManager.getInstance().getPersonInfo().identityInfo.data.face.address = address.getText().toString();
                    PersonManager.getInstance().getPersonInfo().identityInfo.data.face.nationality = nationality.getText().toString();
                    PersonManager.getInstance().getPersonInfo().identityInfo.data.face.birth = birth.getText().toString();
                    submitPrams();
                }
                break;
        }
    }

    private void submitPrams() {
        new NP_SubmitInfo(newFile).doHttp(new Callback<NetData>() {
            @Override
            public void onResponse(Call<NetData> call, Response<NetData> response) {
                NetData body = response.body();
                if (body == null) {
                    ToastUtil.show(getApplicationContext(), "上传失败");
                    return;
                }
                body.checkState();
                // Success here is "210", not the "200" used when showing details. Any other state
                // does nothing, and the screen stays open.
                if (body.state.equals("210")) {
                    // The flag is set before saving so the stored copy records the check, and
                    // later visits open in show mode.
                    PersonManager.getInstance().getPersonInfo().isCheckName = true;
                    PersonManager.getInstance().savePersonInfoLocal();
                    ToastUtil.show(getApplicationContext(), "提交成功");
                    finish();
                }
            }

            @Override
            public void onFailure(Call<NetData> call, Throwable t) {
                ToastUtil.show(getApplicationContext(), "上传失败");
            }
        });
    }
}
