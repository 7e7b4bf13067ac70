package com.dorralin.nnnight.Utils;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class KeyBoardManager {

    /**
     * True when v is the focused EditText and event lies outside it, so the keyboard should be
     * hidden. event is in window coordinates, as an activity's dispatchTouchEvent gets it.
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (!(v instanceof EditText)) {
            return false;
        }
        int[] location = {0, 0};
        v.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int right = left + v.getWidth();
        int bottom = top + v.getHeight();
        return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
    }
}
