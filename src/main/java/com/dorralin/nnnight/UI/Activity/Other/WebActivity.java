package com.dorralin.nnnight.UI.Activity.Other;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorralin.nnnight.R;

/**
 * A web page with a title bar. Callers set title and web_url before they start it.
 */
public class WebActivity extends Activity {

    public static String title;
    public static String web_url;

    private WebView webView;
    private ImageView back;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        bindView();
    }

    private void bindView() {
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);

        webView = (WebView) findViewById(R.id.wv_webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Links and forms of the page (e.g. the promotion application) open here, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        // 加载需要显示的网页
        webView.loadUrl(web_url);
    }
}
