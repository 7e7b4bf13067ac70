/*
 * Builds a dialog from a fixed layout, sets its title from mode and routes its two buttons to
 * listeners that can be set at any time, since each tap reads the current field. setText1 to
 * setText5 map to texts[0] to texts[4].
 */
package com.dorralin.nnnight.Utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorralin.nnnight.R;

/**
 * Shows up to five lines of an order or offer for confirmation. Mode 1 confirms an order, mode 4
 * a published offer; modes 2 and 5 only tell that information is missing. A line shows once its
 * setText is called.
 */
public class AffirmOrderDialog extends Dialog {
    private TextView[] texts;
    private Button bt_yes;
    private Button bt_no;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public AffirmOrderDialog(Context context, int mode) {
        super(context, R.style.MyDialogStyle);
        setContentView(R.layout.dialog_affirm_order);
        TextView title = (TextView) findViewById(R.id.tv_affirm_title);
        // Only modes 1 and 4 get their own title; any other mode, such as 2 or 5, shows 提示.
        title.setText(mode == 1 ? "确认订单" : mode == 4 ? "确认发布" : "提示");
        texts = new TextView[]{
                (TextView) findViewById(R.id.tv_affirm_text1),
                (TextView) findViewById(R.id.tv_affirm_text2),
                (TextView) findViewById(R.id.tv_affirm_text3),
                (TextView) findViewById(R.id.tv_affirm_text4),
                (TextView) findViewById(R.id.tv_affirm_text5)};
        bt_yes = (Button) findViewById(R.id.bt_affirm_yes);
        bt_no = (Button) findViewById(R.id.bt_affirm_no);
        // Neither button closes the dialog itself; a listener that wants it gone must call
        // dismiss, and a tap with no listener does nothing.
        bt_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        bt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    /**
     * An empty text keeps the button's own text.
     */
    public void setYesOnclickListener(String text, onYesOnclickListener listener) {
        // null is treated like an empty text.
        if (text != null && !text.equals("")) {
            bt_yes.setText(text);
        }
        yesOnclickListener = listener;
    }

    public void setNoOnclickListener(onNoOnclickListener listener) {
        noOnclickListener = listener;
    }

    public void setText1(String text) {
        showText(0, text);
    }

    public void setText2(String text) {
        showText(1, text);
    }

    public void setText3(String text) {
        showText(2, text);
    }

    public void setText4(String text) {
        showText(3, text);
    }

    public void setText5(String text) {
        showText(4, text);
    }

    /**
     * Visibility is only ever set to VISIBLE, so a line once shown stays shown for the life of the
     * dialog, even if later given an empty text.
     */
    private void showText(int index, String text) {
        texts[index].setText(text);
        texts[index].setVisibility(View.VISIBLE);
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
