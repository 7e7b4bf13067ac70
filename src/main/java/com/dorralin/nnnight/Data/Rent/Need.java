/*
 * Holds one need entry as public strings, all filled by the constructor and then read as fields.
 */
package com.dorralin.nnnight.Data.Rent;

/**
 * 我的需求内容
 */

public class Need {
    public String photo;
    public String name;
    public String price;
    public String sex;
    public String tab1,tab2,tab3;
    public String content;


    /**
     * The parameter order differs from the field order because content comes second, before name,
     * so positional callers must follow this list and not the fields.
     */
    public Need(String photo,String content, String name,  String price, String sex, String tab1, String tab2, String tab3) {
        this.photo = photo;
        this.name = name;
        this.content = content;
        this.price = price;
        this.sex = sex;
        this.tab1 = tab1;
        this.tab2 = tab2;
        this.tab3 = tab3;
    }
}
