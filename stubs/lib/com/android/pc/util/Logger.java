// Stand-in for com.android.pc.util.Logger: the log tag.
package com.android.pc.util;

public class Logger {
    public static String tag = "Logger";
}
