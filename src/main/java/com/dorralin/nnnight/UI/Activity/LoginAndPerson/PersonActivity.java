/*
 * Shows the personal information screen by setting the activity_person layout, with no further
 * behaviour.
 */
package com.dorralin.nnnight.UI.Activity.LoginAndPerson;

import android.app.Activity;
import android.os.Bundle;

import com.dorralin.nnnight.R;

//个人信息
public class PersonActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);
    }
}
