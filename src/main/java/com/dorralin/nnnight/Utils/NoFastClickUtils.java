package com.dorralin.nnnight.Utils;

import android.os.SystemClock;

public class NoFastClickUtils {
    private static final int MIN_DELAY_TIME = 1000;
    private static long lastClickTime;

    /**
     * True when called again less than a second after the previous call. Every call counts as a
     * click; the first one is never fast.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime != 0 && now - lastClickTime < MIN_DELAY_TIME;
        lastClickTime = now;
        return fast;
    }
}
