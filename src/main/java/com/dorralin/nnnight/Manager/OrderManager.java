/*
 * Keeps one shared holder for a submitted order's info and for four order lists. The getters
 * return the live list objects, not copies, so any caller that changes a list changes the shared
 * state. Each of the three add methods forwards to the same addOneOrderIn_AllOrder, whatever the
 * category. payForOneOrder goes past its guard only for orders whose order_state is 0.
 */
package com.dorralin.nnnight.Manager;

import com.dorralin.nnnight.Data.Order.Order;
import com.dorralin.nnnight.Parse.Data.Order.SubmitOrderInfo;

import java.util.ArrayList;

public class OrderManager {
    private static OrderManager orderManager;
    public SubmitOrderInfo orderInfo;

    public static OrderManager getInstance() {
        if (orderManager == null) {
            synchronized (OrderManager.class) {
                if (orderManager == null) {
                    orderManager = new OrderManager();
                }
            }
        }
        return orderManager;
    }

    private OrderManager() {
    }

    /*****************

     三个部分四个列表

     ****************/
    private ArrayList<Order> all_order = new ArrayList<>();
    private ArrayList<Order> wait_pay_order = new ArrayList<>();

    /**
     * The field list is returned itself, so a change made by the caller is seen by every other
     * user of this manager.
     */
    public ArrayList<Order> getAll_order() {
        return all_order;
    }

    public ArrayList<Order> getWait_pay_order() {
        return wait_pay_order;
    }

    public ArrayList<Order> getWait_use_order() {
        return wait_use_order;
    }

    public ArrayList<Order> getOver_order() {
        return over_order;
    }

    private ArrayList<Order> wait_use_order = new ArrayList<>();
    private ArrayList<Order> over_order = new ArrayList<>();

    /**
     * Adding to the pay, use or over category takes the same single path through
     * addOneOrderIn_AllOrder.
     */
    public void addOneOrderIn_Wait_payOrder(Order order) {
        this.addOneOrderIn_AllOrder(order);
    }

    public void addOneOrderIn_Wait_useOrder(Order order) {
        this.addOneOrderIn_AllOrder(order);
    }

    public void addOneOrderIn_OverOrder(Order order) {
        this.addOneOrderIn_AllOrder(order);
    }

    /**
     * Any order whose order_state is not 0 returns at once, and payWay is not read here.
     */
    public void payForOneOrder(Order order, int payWay) {
        if (order.order_state != 0) {
            return;
        }
    }

    private void addOneOrderIn_AllOrder(Order order) {

    }

    public void initOrder() {
    }
}
