/*
 * Fetches a URL from the server through NP_GetQR, encodes it as a black QR bitmap on a background
 * thread, shows it in iv_image, and lets the user share that bitmap to WeChat, WeChat Moments or
 * Sina Weibo through the Umeng share panel. The field bt is the state the two halves share: the
 * encoding step sets it, and the share button reads it. Until the server replies and encoding
 * succeeds, pressing share does nothing.
 */
package com.dorralin.nnnight.UI.Activity.Other;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.dorralin.nnnight.Parse.Data.Earn.GetQR;
import com.dorralin.nnnight.Parse.Earn.NP_GetQR;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.App;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyQRActivity extends Activity implements View.OnClickListener {
    /**
     * Stays null until a QR bitmap is encoded; the share button checks it before opening the
     * panel.
     */
    private Bitmap bt;
    private TextView tv_shared;
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qr);
        initData();
        initView();
    }

    private void initData() {
        new NP_GetQR().doHttp(new Callback<GetQR>() {
            @Override
            public void onResponse(Call<GetQR> call, Response<GetQR> response) {
                final GetQR getQR = response.body();
                // Retrofit gives a null body when the response can't be read as a GetQR, so the
                // screen stays blank with no message.
                if (getQR == null) {
                    return;
                }
                getQR.checkState();
                // checkState runs first; only state "200" goes on to encoding, and any other state
                // leaves the image empty.
                if (getQR.state.equals("200")) {
                    new AsyncTask<Void, Void, Bitmap>() {
                        @Override
                        protected Bitmap doInBackground(Void... params) {
                            // Encoding runs in doInBackground to keep it off the UI thread; the
                            // 150dp side is converted to pixels for the screen's density.
                            Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(getQR.data.url,
                                    BGAQRCodeUtil.dp2px(MyQRActivity.this.getBaseContext(), 150), Color.parseColor("#000000"));
                            return bitmap;
                        }

                        @Override
                        protected void onPostExecute(Bitmap bitmap) {
                            // A null bitmap means encoding failed, so a failure toast is shown and
                            // bt stays null.
                            if (bitmap != null) {
                                bt = bitmap;
                                ImageView imageView = (ImageView) findViewById(R.id.iv_image);
                                imageView.setImageBitmap(bitmap);
                            } else {
                                App.getInstance().tos("二维码生成失败");
                            }
                        }
                    }.execute();
                }
            }

            @Override
            public void onFailure(Call<GetQR> call, Throwable t) {

            }
        });
    }

    private void initView() {
        tv_shared = (TextView) findViewById(R.id.tv_share);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_shared.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bt != null) {
            bt = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_share:
                // A click before the bitmap is ready is ignored rather than sharing an empty
                // image.
                if (bt == null) {
                    return;
                }
                // The text "我的二维码" is shared along with the bitmap, and the result goes to
                // umShareListener.
                new ShareAction(MyQRActivity.this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                        .withText("我的二维码").withMedia(new UMImage(getBaseContext(), bt)).setCallback(umShareListener).open();
                break;
        }

    }

    /**
     * Reports each share outcome as a short toast that starts with the platform name.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

            Toast.makeText(MyQRActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(MyQRActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(MyQRActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };


}
