package com.dorralin.nnnight.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    /**
     * Minutes and seconds of date as "mm:ss". date holds a duration counted from the epoch, so it
     * is read in GMT; e.g. new Date(1799 * 1000) gives "29:59".
     */
    public static String ConverToString_MS(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }
}
