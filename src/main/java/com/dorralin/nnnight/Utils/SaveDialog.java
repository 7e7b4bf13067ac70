package com.dorralin.nnnight.Utils;

import android.content.Context;

import com.dorralin.nnnight.R;

/**
 * Asks whether to save before leaving: tv_title, tv_save and tv_close in getCustomView().
 */
public class SaveDialog extends MyDialog {

    public SaveDialog(Context context, int themeResId) {
        super(context, themeResId, R.layout.dialog_save);
    }
}
