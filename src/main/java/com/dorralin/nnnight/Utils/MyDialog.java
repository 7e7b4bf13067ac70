package com.dorralin.nnnight.Utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dorralin.nnnight.R;

/**
 * A message with a confirm button (bt_dialog) and a close button (dialog_close). Callers look the
 * views up in getCustomView() and set their texts and clicks before show().
 */
public class MyDialog extends Dialog {
    private View customView;

    public MyDialog(Context context, int themeResId) {
        this(context, themeResId, R.layout.dialog_my);
    }

    protected MyDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        customView = LayoutInflater.from(context).inflate(layoutResId, null);
        setContentView(customView);
    }

    public View getCustomView() {
        return customView;
    }
}
