/*
 * Converts a JSON array of type objects into OrderType instances, with missing keys defaulting to
 * 0 or an empty string.
 */
package com.sylatia.angel81patient.bean;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单类型与价格：{"orderType":1,"price":"50","name":"代挂号"}
 */
public class OrderType {
    private int orderType;
    private String price;
    private String name;

    /**
     * Uses none of its own fields and returns new objects, so any instance, even an empty one, can
     * parse; every element must be a JSON object, or getAsJsonObject throws.
     */
    public List<OrderType> parseData(JsonArray array) {
        List<OrderType> list = new ArrayList<OrderType>();
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            OrderType item = new OrderType();
            item.orderType = o.has("orderType") ? o.get("orderType").getAsInt() : 0;
            // The price stays a string, e.g. "50" is kept as text.
            item.price = o.has("price") ? o.get("price").getAsString() : "";
            item.name = o.has("name") ? o.get("name").getAsString() : "";
            list.add(item);
        }
        return list;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Returns the name field.
     */
    public String getStr() {
        return name;
    }
}
