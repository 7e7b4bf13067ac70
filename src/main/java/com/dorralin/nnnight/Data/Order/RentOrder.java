package com.dorralin.nnnight.Data.Order;

/**
 * Holds the same display fields as Order, without its goods list or int state. Every field starts
 * as null.
 */
public class RentOrder {
    //图片
    public String logo;
    //名称
    public String name;
    //支付费用
    public String real_price;
    //创建日期
    public String create_date;
    //订单id
    public String oid;
    //状态
    public String status;
}
