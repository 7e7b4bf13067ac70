/*
 * A single-button screen that opens MainActivity when its enter button is tapped, and then closes
 * itself.
 */
package com.dorralin.nnnight.UI.Activity.LoginAndPerson;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.MainActivity;

/**
 * 引导页: shown after the splash; its button opens the main page.
 */
public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                // Closing the guide keeps Back from the main page from returning to it.
                finish();
            }
        });
    }
}
