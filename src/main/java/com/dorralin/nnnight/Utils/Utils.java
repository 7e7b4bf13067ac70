package com.dorralin.nnnight.Utils;

import java.util.Random;
import java.util.regex.Pattern;

public class Utils {
    private static final Random random = new Random();
    private static final Pattern CHINA_PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * A random five-digit number, sent as the request's "round".
     */
    public static String getRound() {
        return String.valueOf(10000 + random.nextInt(90000));
    }

    /**
     * Whether phone is a mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isChinaPhoneLegal(String phone) {
        return phone != null && CHINA_PHONE.matcher(phone).matches();
    }
}
