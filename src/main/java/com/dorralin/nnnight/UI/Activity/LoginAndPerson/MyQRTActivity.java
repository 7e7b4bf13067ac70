/*
 * Loads the user's promotion data from the server, shows its code as text and renders its URL as a
 * QR image, then lets the user share that image. NP_GetQR's reply is handled only when its state
 * is "200", and the QR bitmap is built on a background thread by an AsyncTask. The finished bitmap
 * is kept in qrBitmap, which the share button needs before it will open the Umeng share panel for
 * WeChat, WeChat Moments and Sina Weibo.
 */
package com.dorralin.nnnight.UI.Activity.LoginAndPerson;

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

//推广接口
public class MyQRTActivity extends Activity implements View.OnClickListener {
    private ImageView back;
    private TextView code;
    private TextView share;
    private ImageView iv_qr;
    /**
     * Stays null until the QR encoding succeeds; the share button checks it.
     */
    private Bitmap qrBitmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr);
        // The request is started before initView, yet its reply handler writes to code and iv_qr,
        // which initView assigns right after.
        initData();
        initView();
    }

    private void initView() {
        back = findViewById(R.id.iv_back);
        iv_qr = findViewById(R.id.iv_image);
        code = findViewById(R.id.tv_num);
        share = findViewById(R.id.tv_share);
        back.setOnClickListener(this);
        share.setOnClickListener(this);
    }

    private void initData() {
        new NP_GetQR().doHttp(new Callback<GetQR>() {
            @Override
            public void onResponse(Call<GetQR> call, Response<GetQR> response) {
                final GetQR qr = response.body();
                // An empty body or a non-"200" state leaves the screen blank without a message, as
                // does a network failure in onFailure.
                if (qr == null) return;
                qr.checkState();
                if (qr.state.equals("200")) {
                    code.setText(qr.data.code);
                    new AsyncTask<Void, Void, Bitmap>() {

                        @Override
                        protected Bitmap doInBackground(Void... params) {
                            // Encodes the URL as a black QR code 150dp wide, converted to pixels;
                            // a null result is reported in onPostExecute.
                            return QRCodeEncoder.syncEncodeQRCode(qr.data.url, BGAQRCodeUtil.dp2px(getBaseContext(), 150), Color.parseColor("#000000"));
                        }

                        @Override
                        protected void onPostExecute(Bitmap bitmap) {
                            if (bitmap != null) {
                                qrBitmap = bitmap;
                                iv_qr.setImageBitmap(bitmap);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_share:
                // Sharing is ignored until the QR bitmap exists.
                if (qrBitmap == null)return;
                new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                        .withText("我的推广码")
                        .withMedia(new UMImage(getBaseContext(), qrBitmap))
                        .setCallback(umShareListener).open();
                break;
        }
    }

    /**
     * Each share outcome shows a toast that starts with the platform name.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

            Toast.makeText(MyQRTActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(MyQRTActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(MyQRTActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
}
