// Stand-in for the maker's HaoConnect connect class: written from its callers in this app.
package com.sylatia.HaoConnect.connects;

import android.content.Context;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;

import java.util.Map;

public class OrderConnect {
    public static void requestOrderPriceAndType(Map<String, Object> params, HaoResultHttpResponseHandler handler, Context context) {
        HaoConnect.request("order/price_and_type", params, handler, context);
    }

    public static void requestPostOrder(Map<String, Object> params, HaoResultHttpResponseHandler handler, Context context) {
        HaoConnect.request("order/post", params, handler, context);
    }
}
