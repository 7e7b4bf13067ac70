/*
 * Holds one purchasable item: the string fields as received, plus a float price and a pick count
 * that Shop uses to total and serialize the picked goods.
 */
package com.dorralin.nnnight.Data.Goods.Bean;

import java.util.ArrayList;

public class Goods extends Info {


    public ArrayList<String> images = new ArrayList<>();
    public String goods_name = "";
    public boolean isColleced = false;

    public float goods_price = 0;

    public String goods_info = "";

    public String goods_info_img_url = "";

    public int select_times = 0;

    public Shop shop ;

    public String id = "";
    public String cate_id = "";
    public String price = "";
    public String adv = "";
    public String image = "";
    public String sale_num = "";
    public String score = "";
    public String title = "";
    public String type = ""; // 1 带房 2陪玩

    /**
     * Reads price as hundredths, so "1250" becomes 12.5; price must parse as a float, which the
     * four-argument constructor also requires since it calls this.
     */
    public void changePriceToFloat() {
        goods_price = Float.parseFloat(price) / 100f;
    }


    public Goods(){
        super();
    }

    public Goods(String id, String price, String title, int select_times){
        this.id = id;
        this.price = price;
        this.title = title;
        this.select_times = select_times;
        changePriceToFloat();
    }
}
