/*
 * Formats an amount given in cents as yuan text by parsing it as a float and dividing by 100, so
 * "1250" becomes 12.5.
 */
package com.dorralin.nnnight.Utils.SP;

import android.support.annotation.NonNull;

public class TextUtils {

    /**
     * 以分为单位，转为以元为单位的字符
     */
    @NonNull
    public static String  getMoneyString(String ToString) {
        // Empty input shows ¥0, while text that is not a number makes parseFloat throw
        // NumberFormatException.
        if (ToString.equals("")) {
            return "¥" + 0;
        }
        return "¥" + Float.parseFloat(ToString)/ 100f;

    }

    @NonNull
    public static String  getMoneyString2(String ToString) {
        // Same as above but without the ¥ sign.
        if (ToString.equals("")) {
            return "" + 0;
        }
        return "" + Float.parseFloat(ToString)/ 100f;

    }

    @NonNull
    public static String  getMoneyString3(String ToString) {
        // Here empty input stays empty instead of becoming 0.
        if (ToString.equals("")) {
            return "";
        }
        return "" + Float.parseFloat(ToString)/ 100f;

    }
}
