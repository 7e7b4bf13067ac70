/*
 * Plain holder for one entry's title, url and description text.
 */
package com.dorralin.nnnight.Data.Goods.Bean;

public class DataEntry {

    public String title;
    public String url;
    public String desc;
}
