/*
 * Shows 版本 followed by the installed package's versionName; back closes the screen.
 */
package com.dorralin.nnnight.UI.Activity.Other;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorralin.nnnight.R;

/**
 * 关于我们: the app's name and its version (versionName of the manifest).
 */
public class AboutUsActivity extends Activity {

    private ImageView back;
    private TextView tv_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_version = (TextView) findViewById(R.id.tv_version);
        // getPackageInfo throws a checked NameNotFoundException; if it is thrown, the stack trace
        // is printed and the text stays as the layout has it.
        try {
            tv_version.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
