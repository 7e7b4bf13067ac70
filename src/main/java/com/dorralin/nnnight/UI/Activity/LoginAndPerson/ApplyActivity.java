/*
 * Shows a server web page in a WebView with JavaScript enabled, under a back icon that closes the
 * activity; onCreate inflates the layout and then bindView wires the icon and starts the page
 * load.
 */
package com.dorralin.nnnight.UI.Activity.LoginAndPerson;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dorralin.nnnight.Parse.NetParser;
import com.dorralin.nnnight.R;

public class ApplyActivity extends Activity {

    private WebView webView;
    private ImageView back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply);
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

        webView = (WebView) findViewById(R.id.wv_webView);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is turned on before loadUrl so that scripts on the loaded page can run; the
        // URL is the NetParser host followed by a fixed relative path.
        webSettings.setJavaScriptEnabled(true);
        // 加载需要显示的网页
        webView.loadUrl(NetParser.host() + "nny_php/Admin/User/address.html");

    }
}
