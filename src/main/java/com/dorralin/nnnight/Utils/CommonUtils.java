package com.dorralin.nnnight.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard helpers.
 */
public class CommonUtils {

    public static void showSoftInput(Context context, EditText editText) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(Context context, EditText editText) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Whether the keyboard covers the activity: the window's visible frame ends more than a
     * quarter of the screen above the bottom of its root view.
     */
    public static boolean isShowSoftInput(Activity activity) {
        View rootView = activity.getWindow().getDecorView().getRootView();
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int covered = rootView.getHeight() - visible.bottom;
        return covered > rootView.getHeight() / 4;
    }
}
