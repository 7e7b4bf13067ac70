/*
 * A two-button dialog on layout dialog_screen. Each button only runs its listener, if one is set,
 * so neither button dismisses the dialog by itself; closing is left to the listeners. Each setter
 * also sets its button's text.
 */
package com.dorralin.nnnight.Utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorralin.nnnight.R;

/**
 * A choice of one action (delete or reply) and cancel. The action shows once
 * setYesOnclickListener gives its text.
 */
public class ScreenDialog extends Dialog {
    private TextView tv_yes;
    private TextView tv_no;
    /**
     * Both listeners are null until their setter is called; a click before that does nothing.
     */
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public ScreenDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        setContentView(R.layout.dialog_screen);
        tv_yes = (TextView) findViewById(R.id.tv_screen_yes);
        tv_no = (TextView) findViewById(R.id.tv_screen_no);
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    public void setYesOnclickListener(String text, onYesOnclickListener listener) {
        tv_yes.setText(text);
        // Only this setter touches visibility, so the yes button stays as the layout declares it
        // until a listener is given.
        tv_yes.setVisibility(View.VISIBLE);
        yesOnclickListener = listener;
    }

    /**
     * Leaves tv_no's visibility as the layout sets it, unlike the yes setter.
     */
    public void setNoOnclickListener(String text, onNoOnclickListener listener) {
        tv_no.setText(text);
        noOnclickListener = listener;
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
