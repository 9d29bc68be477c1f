/*
 * Holds distinct lowercase string constants used as keys for hospital, department, province, title
 * and order-type values, and as action names that tell user and order screens apart.
 */
package com.sylatia.angel81patient.config;

public class IntentConfig {
    public static final String HOSPITAL_ID = "hospital_id";
    public static final String HOSPITAL_NAME = "hospital_name";
    public static final String DEPARTMENT_ID = "department_id";
    public static final String DEPARTMENT_NAME = "department_name";
    public static final String REQ_PROVINCE = "req_province";
    public static final String TITLE = "title";

    public static final String ORDER_TYPE = "order_type";
    public static final String ORDER_TYPE_STR = "order_type_str";

    /**
     * The four ACTION_ values are separate from the key names above; each value equals its
     * constant's name in lowercase.
     */
    public static final String ACTION_USER_VIP = "action_user_vip";
    public static final String ACTION_ORDER_DETAIL = "action_order_detail";
    public static final String ACTION_ORDER_EDIT = "action_order_edit";
    public static final String ACTION_USER_COMMON = "action_user_common";

}
