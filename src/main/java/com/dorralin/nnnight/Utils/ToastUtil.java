/*
 * Shows text as a short toast on context; each call creates a new Toast.
 */
package com.dorralin.nnnight.Utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages for the user.
 */
public class ToastUtil {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
