/*
 * Holds the full name of the app's custom message permission as a constant for use in code.
 */
package com.dorralin.nnnight;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE = "com.dorralin.nnnight.permission.JPUSH_MESSAGE";
    }
}
