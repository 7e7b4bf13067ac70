/*
 * A dialog in style MyDialogStyle with a title, a text field and two buttons. Both buttons dismiss
 * it; the confirm one then passes the field's text to the callback registered through
 * setDialogCallback. Subclasses supply their own title through the protected constructor.
 */
package com.dorralin.nnnight.Utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorralin.nnnight.R;

/**
 * Asks for the reason to cancel an order. 确定 closes the dialog and hands the typed text, as it
 * is, to the callback; 取消 only closes it.
 */
public class OrderPayDialog extends Dialog {
    /**
     * Null until setDialogCallback is called; a confirm click without a callback only closes the
     * dialog.
     */
    private Dialogcallback dialogcallback;

    public OrderPayDialog(Context context) {
        this(context, "请填写取消订单的原因");
    }

    protected OrderPayDialog(Context context, String title) {
        super(context, R.style.MyDialogStyle);
        setContentView(R.layout.dialog_reason);
        ((TextView) findViewById(R.id.tv_reason_title)).setText(title);
        // final so the listener can read the field; the text is read at click time, not at
        // construction, and may be empty.
        final EditText et_reason = (EditText) findViewById(R.id.et_reason);
        findViewById(R.id.bt_reason_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback runs, so the callback sees the dialog already
                // closed.
                dismiss();
                if (dialogcallback != null) {
                    dialogcallback.dialogdo(et_reason.getText().toString());
                }
            }
        });
        findViewById(R.id.bt_reason_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setDialogCallback(Dialogcallback dialogcallback) {
        this.dialogcallback = dialogcallback;
    }

    public interface Dialogcallback {
        void dialogdo(String text);
    }
}
