/*
 * Holds only the order type number; the setter does no range check.
 */
package com.sylatia.angel81patient.bean;

/**
 * 订单，orderType 为 Config.ORDER_TYPE_* (1-5)。
 */
public class Order {
    private int orderType;

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }
}
