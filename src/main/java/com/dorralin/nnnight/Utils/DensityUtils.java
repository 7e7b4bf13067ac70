package com.dorralin.nnnight.Utils;

import android.content.Context;

public class DensityUtils {

    /**
     * dp to pixels for the screen of context, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
