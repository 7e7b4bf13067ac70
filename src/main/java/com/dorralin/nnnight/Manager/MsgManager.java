package com.dorralin.nnnight.Manager;

/**
 * The messages manager. SalesManager.getInstance locks on this class.
 */
public class MsgManager {
}
