/*
 * Formats an AMap location result as multi-line text. On success it lists position, accuracy,
 * provider and address fields; on failure it lists the error code and message. Either case ends
 * with the fix time.
 */
package com.sylatia.angel81patient.utils;

import com.amap.api.location.AMapLocation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    /** 定位结果的可读文本，多行 */
    public static String getLocationStr(AMapLocation location) {
        // A null location gives null, not an empty string.
        if (location == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // An error code of 0 is treated as success; any other code takes the failure branch.
        if (location.getErrorCode() == 0) {
            sb.append("定位成功\n");
            sb.append("定位类型: ").append(location.getLocationType()).append("\n");
            sb.append("经    度: ").append(location.getLongitude()).append("\n");
            sb.append("纬    度: ").append(location.getLatitude()).append("\n");
            sb.append("精    度: ").append(location.getAccuracy()).append("米\n");
            sb.append("提供者  : ").append(location.getProvider()).append("\n");
            sb.append("省      : ").append(location.getProvince()).append("\n");
            sb.append("市      : ").append(location.getCity()).append("\n");
            sb.append("区      : ").append(location.getDistrict()).append("\n");
            sb.append("地    址: ").append(location.getAddress()).append("\n");
        } else {
            sb.append("定位失败\n");
            sb.append("错误码  : ").append(location.getErrorCode()).append("\n");
            sb.append("错误信息: ").append(location.getErrorInfo()).append("\n");
        }
        // getTime is read as epoch milliseconds and formatted in the device's default time zone;
        // this last line has no trailing newline.
        sb.append("定位时间: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(location.getTime())));
        return sb.toString();
    }
}
