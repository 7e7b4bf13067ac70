// Stand-in for RongCloud IMLib's RongIMClient: the connect callback and its error type.
package io.rong.imlib;

public class RongIMClient {

    public static abstract class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    /** No connection error can happen in the stand-in, so there is no code. */
    public enum ErrorCode {
    }
}
