/*
 * Its constructor builds the service but adds no params and does not sign.
 */
package com.dorralin.nnnight.Parse;

public class testPostTF extends NetParser_post_test {
    public testPostTF() {
        init();
    }
}
