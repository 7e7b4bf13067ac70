/*
 * Message board post screen. The text is required, and one picture from MultiImageSelector is
 * optional. The picked file is kept until publish sends it with the text through
 * NP_PublishMessage. State "210" toasts success and closes the screen, "101" toasts an internal
 * error, and a null body or a failure toasts a network error.
 */
package com.dorralin.nnnight.UI.Activity.Rent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorralin.nnnight.Parse.Data.NetData;
import com.dorralin.nnnight.Parse.Data.Rent.NP_PublishMessage;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.Utils.ToastUtil;

import java.io.File;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 留言: writes a post on the message board of the profile being viewed (user_showid), with text
 * and at most one picture picked through MultiImageSelector. "210" closes the screen.
 */
public class PublishMessageActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The request code that lets onActivityResult match the selector's answer.
     */
    private static final int REQUEST_CODE_PICTURE = 1;
    private EditText mEt_content;
    private ImageView mIv_picture;
    /**
     * The picked picture, or null: NP_PublishMessage then sends no image part.
     */
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_message);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("留言");
        mEt_content = (EditText) findViewById(R.id.et_content);
        mIv_picture = (ImageView) findViewById(R.id.iv_picture);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_publish).setOnClickListener(this);
        mIv_picture.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_picture:
                // count(1) limits the selector to one picture.
                MultiImageSelector.create().count(1).start(this, REQUEST_CODE_PICTURE);
                break;
            case R.id.tv_publish:
                publish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed answer from the selector is used; a cancel keeps the earlier picture.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PICTURE) {
            // select_result is the selector's list of picked paths, and only the first one is
            // used.
            List<String> paths = data.getStringArrayListExtra("select_result");
            if (paths != null && paths.size() > 0) {
                // A new pick replaces the earlier file, and the preview shows it.
                file = new File(paths.get(0));
                Glide.with(this).load(file).into(mIv_picture);
            }
        }
    }

    private void publish() {
        // Trimmed, so text made only of spaces counts as empty and is refused.
        String content = mEt_content.getText().toString().trim();
        if (content.length() == 0) {
            ToastUtil.show(this, "留言内容不能为空");
            return;
        }
        // file may still be null here, and the message is then sent with no picture.
        new NP_PublishMessage(file, content).doHttp(new Callback<NetData>() {
            @Override
            public void onResponse(Call<NetData> call, Response<NetData> response) {
                NetData netData = response.body();
                // A null body, as on an error status, is shown as a network failure.
                if (netData == null) {
                    ToastUtil.show(PublishMessageActivity.this, "网络错误,发布失败");
                    return;
                }
                // The result of checkState is not used; the branches below read state themselves.
                netData.checkState();
                // 210 means posted: the screen closes. Any state other than 210 or 101 leaves it
                // open with no toast here.
                if (netData.state.equals("210")) {
                    ToastUtil.show(PublishMessageActivity.this, "发布成功");
                    finish();
                }
                if (netData.state.equals("101")) {
                    ToastUtil.show(PublishMessageActivity.this, "内部错误");
                }
            }

            @Override
            public void onFailure(Call<NetData> call, Throwable t) {
                // Connection or parse failures get the same toast as a null body, and the screen
                // stays open.
                ToastUtil.show(PublishMessageActivity.this, "网络错误,发布失败");
            }
        });
    }
}
