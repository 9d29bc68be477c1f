// Stand-in for the maker's HaoConnect connect class: written from its callers in this app.
package com.sylatia.HaoConnect.connects;

import android.content.Context;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;

import java.util.Map;

public class HospitalConnect {
    public static void requestProvinceList(Map<String, Object> params, HaoResultHttpResponseHandler handler, Context context) {
        HaoConnect.request("hospital/province_list", params, handler, context);
    }

    public static void requestHospitalList(Map<String, Object> params, HaoResultHttpResponseHandler handler, Context context) {
        HaoConnect.request("hospital/list", params, handler, context);
    }

    public static void requestDepartmentList(Map<String, Object> params, HaoResultHttpResponseHandler handler, Context context) {
        HaoConnect.request("hospital/dept_list", params, handler, context);
    }
}
