/*
 * Callback that reports only whether an operation succeeded, with no code or message.
 */
package com.dorralin.nnnight.Manager.interfac;

public interface NotifyListener_Success {

    void onNotify(boolean isSuccess);
}
