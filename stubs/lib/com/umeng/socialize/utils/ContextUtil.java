// Stand-in for Umeng's ContextUtil: the application context.
package com.umeng.socialize.utils;

import android.content.Context;

/**
 * The running application (android.app.ActivityThread.currentApplication), asked each time so a
 * host that starts a new application per run never gets an old one; else the application context
 * of the last context the share classes were given.
 */
public class ContextUtil {
    private static Context context;

    public static void setContext(Context context) {
        if (context != null) ContextUtil.context = context.getApplicationContext();
    }

    public static Context getContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null) return (Context) app;
        } catch (ReflectiveOperationException e) {
            // not on an Android runtime: the kept context
        }
        return context;
    }
}
