/*
 * Holds one photo string, set once through the constructor and then read directly as a public
 * field.
 */
package com.dorralin.nnnight.Data.Rent;

/**
 * 商家主页顶部信息----服务类型
 */
public class Head {
    public String photo;

    public Head(String photo) {
        this.photo = photo;
    }
}
