/*
 * Result callback; implementers must supply both overloads, one of which also carries a data
 * payload.
 */
package com.dorralin.nnnight.Manager.interfac;

public interface NotifyListener {

    void onNotify(boolean isSuccess, int code, String msg);

    void onNotify(boolean isSuccess, int code, String msg, Object data);
}
