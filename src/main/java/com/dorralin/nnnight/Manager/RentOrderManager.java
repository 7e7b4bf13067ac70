/*
 * Keeps the state of a rent order that screens share: the rent info, the latitude, the manage
 * info, the order id and the page mode. All object fields start non-null, and the strings start
 * empty. payForOneOrder goes past its guard only for orders whose order_state is 0.
 */
package com.dorralin.nnnight.Manager;

import com.dorralin.nnnight.Data.Goods.Bean.RentInfo;
import com.dorralin.nnnight.Data.Order.Order;
import com.dorralin.nnnight.Parse.Data.Rent.GetMyRentMageInfo;

public class RentOrderManager {
    private static RentOrderManager rentOrderManager;
    public RentInfo rentinfo = new RentInfo();

    /**
     * Stored as a string, and empty until a caller sets it.
     */
    public String latitude = "";

    public GetMyRentMageInfo.DataBean MageInfo = new GetMyRentMageInfo.DataBean();

    public String oid = "";//下单时的订单信息

    public int judgepage = 1;
    //1只展示重庆选中城市的信息
    //3展示所有城市信息 -- 评论用
    //2展示重庆主城数据 -- 地址选择使用

    public static RentOrderManager getInstance() {
        if (rentOrderManager == null) {
            synchronized (RentOrderManager.class) {
                if (rentOrderManager == null) {
                    rentOrderManager = new RentOrderManager();
                }
            }
        }
        return rentOrderManager;
    }

    private RentOrderManager() {
    }

    /**
     * Any order whose order_state is not 0 returns at once, and payWay is not read here.
     */
    public void payForOneOrder(Order order, int payWay) {
        if (order.order_state != 0) {
            return;
        }
    }
}
