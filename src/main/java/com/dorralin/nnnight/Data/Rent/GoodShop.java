package com.dorralin.nnnight.Data.Rent;

/**
 * Plain holder for one shop card; every value, distance included, is kept as a string.
 */
public class GoodShop {
    public String photo;
    public String name;
    public String distance;
    public String head;
    /**
     * photo 照片  name 姓名  distance 距离
     *
     * @param photo
     * @param name
     * @param distance
     * @param head
     */
    public GoodShop(String photo, String name, String distance, String head) {
        this.photo = photo;
        this.name = name;
        this.distance = distance;
        this.head = head;
    }
}
