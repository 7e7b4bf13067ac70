/*
 * Identity check, first step. A tap on the take button captures a photo with an 8:5 crop to a
 * fixed file. On success the photo is shown and uploaded through NP_Identity. If the answer passes
 * checkState, it is stored as the person's identityInfo and saved locally, then SubAndShowActivity
 * opens and this screen closes. A null body or a network failure shows 上传失败 and stays on the
 * screen.
 */
package com.dorralin.nnnight.UI.Activity.LoginAndPerson;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Earn.IdentityInfo;
import com.dorralin.nnnight.Parse.Earn.NP_Identity;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.Utils.ToastUtil;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 实名认证, first step: the ID card is photographed to DCIM/Camera/card.jpg, where
 * SubAndShowActivity reads it, and sent to User_realNameAuth. Its reading becomes the person's
 * identityInfo, and SubAndShowActivity opens to check and submit it.
 */
public class IdentityActivity extends TakePhotoActivity implements View.OnClickListener {

    private ImageView back;
    private ImageView id_card;
    private Button take;

    /**
     * Comes from TakePhotoActivity's getTakePhoto(), and its results arrive in takeSuccess.
     */
    private TakePhoto takePhoto;
    /**
     * Fixed 8:5 aspect, cropped with the library's own crop tool.
     */
    private CropOptions cropOptions;
    /**
     * The same fixed path as SubAndShowActivity's cropFilePath.
     */
    String pathString = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
    /**
     * Each capture writes over the same card.jpg.
     */
    String cropFilePath = pathString + "card.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity);
        back = (ImageView) findViewById(R.id.iv_back);
        id_card = (ImageView) findViewById(R.id.iv_id_card);
        take = (Button) findViewById(R.id.btn_take);
        back.setOnClickListener(this);
        take.setOnClickListener(this);

        takePhoto = getTakePhoto();
        cropOptions = new CropOptions.Builder().setAspectX(8).setAspectY(5).setWithOwnCrop(true).create();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_take:
                File file = new File(cropFilePath);
                // The camera output needs its folder to exist, so DCIM/Camera is created when it
                // is missing.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                // Capture and crop go to that file, and the result comes back through takeSuccess.
                takePhoto.onPickFromCaptureWithCrop(Uri.fromFile(file), cropOptions);
                break;
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // This path is used both for the preview and as the upload file.
        String img = result.getImage().getOriginalPath();
        // Decodes the whole file at full size for the preview.
        id_card.setImageBitmap(BitmapFactory.decodeFile(img));
        new NP_Identity(new File(img)).doHttp(new Callback<IdentityInfo>() {
            @Override
            public void onResponse(Call<IdentityInfo> call, Response<IdentityInfo> response) {
                IdentityInfo body = response.body();
                // A null body means nothing was parsed, for example an error status, and it is
                // shown as an upload failure.
                if (body == null) {
                    ToastUtil.show(getApplicationContext(), "上传失败");
                    return;
                }
                // When checkState fails, nothing else happens here and the screen stays open for
                // another try.
                if (body.checkState()) {
                    // The reading is stored and saved before SubAndShowActivity starts, because
                    // the next step reads it from the person info.
                    PersonManager.getInstance().getPersonInfo().identityInfo = body;
                    PersonManager.getInstance().savePersonInfoLocal();
                    startActivity(new Intent(IdentityActivity.this, SubAndShowActivity.class));
                    // Closing this screen means Back from the next step skips the capture.
                    finish();
                }
            }

            @Override
            public void onFailure(Call<IdentityInfo> call, Throwable t) {
                ToastUtil.show(getApplicationContext(), "上传失败");
            }
        });
    }
}
