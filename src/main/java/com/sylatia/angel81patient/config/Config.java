/*
 * Collects app-wide constants: client identifiers, a login-success action string, map app package
 * names, union-login type codes, order status codes, SMS purpose codes, sex and user-type codes,
 * and the extra keys and request codes used by the image picker. It also provides two storage
 * locations for photos under external storage: a path string for camera output and a cached folder
 * for edited photos.
 */
package com.sylatia.angel81patient.config;

import android.os.Environment;

import java.io.File;

public class Config {
    public static final String API_URL = "api.app.example";
    public static final String CLIENT_INFO = "81angel-patient";

    public static final String INTENT_LOGIN_SUCCESS = "com.sylatia.angel81patient.LoginSuccess";

    public static final String LOGINED_USER = "logined_user";

    public static final String AMAP_PACKAGENAME = "com.autonavi.minimap";
    public static final String BAIDUMAP_PACKAGENAME = "com.baidu.BaiduMap";
    public static final String WECHAT_APPID = "YOUR_WECHAT_APPID";

    /**
     * Ends with a dot, so it works as a package prefix to which a simple class name can be
     * appended.
     */
    public static final String CONNECT_PACKAGENAME = "com.sylatia.HaoConnect.connects.";

    /**
     * These union types are strings, not ints, unlike the other code groups here.
     */
    public static final String ULOGIN_UNIONTYPE_QQ = "2";
    public static final String ULOGIN_UNIONTYPE_SINA = "3";
    public static final String ULOGIN_UNIONTYPE_WECHAT = "4";

    public static final int MAIN_REGSITER = 1;
    public static final int MAIN_NEED_DIAGNOSIS = 2;
    public static final int MAIN_DIAGNOSIS = 3;

    public static final int PAGE_SIZE = 20;
    public static final int VCODE_SECONDS = 10;
    public static final int DATE_MAX_MONTH_ADD = 2;
    public static final int DATE_LINE_NUMBERS = 4;

    /**
     * The order status codes run from 1 to 5, with no gaps.
     */
    public static final int ORDER_TYPE_SUBMITED = 1;
    public static final int ORDER_TYPE_ARRANGED = 2;
    public static final int ORDER_TYPE_WAITJUDGE = 3;
    public static final int ORDER_TYPE_SERVICEOVER = 4;
    public static final int ORDER_TYPE_PAID = 5;

    public static final int SEND_SMS_TYPE_REGISTER = 1;
    public static final int SEND_SMS_TYPE_LOGIN = 2;
    public static final int SEND_SMS_TYPE_MODIFYPWD = 3;

    public static final int USER_SEX_MALE = 1;
    public static final int USER_SEX_FEMALE = 2;

    public static final int USER_TYPE_NOTVIP = 0;
    public static final int USER_TYPE_VIP = 1;
    /**
     * Has the same value 1 as USER_TYPE_VIP, so a single int cannot tell these two apart.
     */
    public static final int USER_TYPE_PATINER = 1;
    public static final int USER_TYPE_ASSISTANT = 2;

    /**
     * Not final; computed once when the class is initialized, with a trailing slash so a file name
     * can be appended directly.
     */
    public static String TEMP_PHOTO_PATH = Environment.getExternalStorageDirectory().getPath()+"/";// 拍照保存路径
    public static final int MSG_SCANNED_IMAGE = 0x111;
    /**
     * CROP and CROPH are both 200.
     */
    public static final int CROP = 200;// 裁剪大小
    public static final int CROPH = 200;// 裁剪大小

    /**
     * Cached after the first call, so the path is fixed for the life of the process.
     */
    private static File editPhotoCacheFolder;
    /**
     * Builds the File once, then checks on every call whether the folder exists and recreates it
     * with mkdirs if it does not. The same File is returned whether or not mkdirs succeeds.
     */
    public static File getEditPhotoCacheFolder(){
        if(editPhotoCacheFolder == null){
            editPhotoCacheFolder = new File(Environment.getExternalStorageDirectory()+"/HaoUI/edittemp/");
        }
        if (!editPhotoCacheFolder.exists()) {
            editPhotoCacheFolder.mkdirs();
        }
        return editPhotoCacheFolder;
    }

    public static final String SELECTED_IMAGE_PATHS = "SELECTED_IMAGE_PATHS";//多选情况下选择图片路径
    public static final String CANPREVIEW = "CANPREVIEW";//单选是否直接返回，多选是否可预览
    /**
     * These three action values are non-final strings, unlike the final keys around them.
     */
    public static String  ACTION_TYPE_SINGLE_CHOOSE="SINGLE_CHOOSE"; //单选
    public static String  ACTION_TYPE_MULTI_ADD="MULTI_ADD";//多选添加
    public static String  ACTION_TYPE_MULTI_EDIT="MULTI_EDIT";//多选编辑
    public static final String MAX_SIZE = "MAX_SIZE";  //多选时最大选图数量
    public static final String LAST_SIZE = "LAST_SIZE"; //多选时剩余可选图片数量
    public static final String BACKDIRECT="BACKDIRECT";//预览模块，单选情况下是否可以回退
    public static final String NEEDCOMPRESS="NEEDCOMPRESS";//单选情况下，裁剪模块是否需要压缩
    public static final String NEEDEDCAMERA = "NEEDEDCAMERA";//单选情况下，是否需要拥有拍照功能
    public static final String COLUMN_COUNT="COLUMN_COUNT";//图片选择列数
    public static final String IS_SAVED = "IS_SAVED";  //多选情况下预览界面是否有删除或者修改
    public static final String IMAGE_PATHS = "IMAGE_PATHS";  //图片路径
    public static final String SELECTED_IMAGE_PATH = "SELECTED_IMAGE_PATH";  //单选情况下选择的图片路径
    /**
     * The values 0x112 and 0x110 are distinct from each other and from MSG_SCANNED_IMAGE (0x111).
     */
    public static final int REQ_PREVIEW_WITHEDIT = 0x112;
    public static final int REQ_SELECT_IMAGE = 0x110;

}
