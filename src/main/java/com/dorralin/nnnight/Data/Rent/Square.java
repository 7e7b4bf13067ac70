/*
 * Holds four public strings, all set together by the constructor and then read directly as fields.
 */
package com.dorralin.nnnight.Data.Rent;

public class Square {
    public String photo;
    public String name;
    public String introduce;
    public String price;

    public Square(String photo, String name, String introduce, String price) {
        this.photo = photo;
        this.name = name;
        this.introduce = introduce;
        this.price = price;
    }

}
