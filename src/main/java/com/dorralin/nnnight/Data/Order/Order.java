/*
 * Order record holding a list of goods, an int order_state taken from the constants below, and
 * display strings for logo, name, price, date and status.
 */
package com.dorralin.nnnight.Data.Order;

import com.dorralin.nnnight.Data.Goods.Bean.Goods;

import java.util.ArrayList;

// 订单
public class Order {
    // 购买订单商品列表
    public ArrayList<Goods> goodses = new ArrayList<>();
    // 订单状态：待付款、待使用、已完成
    public int order_state = OrderState_Wait_Pay;
    //         订单状态值
    public static final int OrderState_Wait_Pay = 0;
    /**
     * The three states are 0, 1 and 2; order_state starts at 0, the unpaid state.
     */
    public static final int OrderState_Wait_Use = 1;
    public static final int OrderState_Over = 2;
    // 图片
    public String logo;
    //创建日期
    public String create_date;
    // 商品名称
    public String name;
    //商品订单id
    public String oid;
    //实际支付的费用
    public String real_price;
    //订单商品状态
    public String status;
}
