/*
 * Generic wrapper holding one private value, with no accessor.
 */
package com.dorralin.nnnight.Parse;

public class TF<T> {
    private T t;

}
