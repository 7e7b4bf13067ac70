/*
 * Shows a chat screen's title bar. The back icon finishes the activity, and the title comes from
 * the targetId and title query parameters of the launching intent's data URI.
 */
package com.dorralin.nnnight.UI.Activity.Rong;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.R;

public class ConversationActivity extends FragmentActivity {
     private TextView tvTitle;
     private ImageView back;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.conversation_activity);

        tvTitle = (TextView) findViewById(R.id.tv_title);

        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        // The intent must carry a data URI with a targetId parameter, because the equals call
        // below runs on that value. When the target is the logged-in user, the user's own
        // user_name is shown instead of the title parameter.
        String targId = getIntent().getData().getQueryParameter("targetId");
        String title = getIntent().getData().getQueryParameter("title");


        if(targId.equals(PersonManager.getInstance().getPersonInfo().user_id)){
            tvTitle.setText(PersonManager.getInstance().getPersonInfo().user_name);
        }else{
            tvTitle.setText(title);
        }



    }
}
