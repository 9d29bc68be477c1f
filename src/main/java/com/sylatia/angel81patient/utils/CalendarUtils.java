/*
 * Date helpers for calendar and booking screens: month lengths, day counts over coming months, a
 * month grid padded for its starting weekday, relative day labels, and conversions between strings
 * and Date through SimpleDateFormat. Month arguments are zero-based Calendar constants. Parse and
 * format failures are printed and turned into fallback values instead of being thrown.
 */
package com.sylatia.angel81patient.utils;

import com.sylatia.haoxilib.utils.StringUtils;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarUtils {

    /**
     * Weekday names indexed from Sunday at 0, matching DAY_OF_WEEK minus one.
     */
    public static final String[] week = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * Read once when the class loads, so it keeps that date afterwards.
     */
    public static int dayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    /**
     * Expects a zero-based Calendar month; any other value throws. February follows the Gregorian
     * leap rule: a year divisible by 4 but not by 100 gets 29, and one divisible by 100 gets 29
     * only if it is also divisible by 400.
     */
    public static int getDaysInMonth(int month,int year )
    {
        switch( month )
        {
            case Calendar.JANUARY:
            case Calendar.MARCH:
            case Calendar.MAY:
            case Calendar.JULY:
            case Calendar.AUGUST:
            case Calendar.OCTOBER:
            case Calendar.DECEMBER:
                return 31;
            case Calendar.FEBRUARY:
                return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0) ? 29 : 28;
            case Calendar.APRIL:
            case Calendar.JUNE:
            case Calendar.SEPTEMBER:
            case Calendar.NOVEMBER:
                return 30;
            default:
                throw new IllegalArgumentException( "Invalid Month" );
        }
    }


    /**
     * 从当前时间开始的流动一段时间的一共多少天
     *
     * @param flowMonth 往后开始流动的月份数
     * @return
     */
    public static int getFlowMonthDays(int flowMonth) {
        // Sums the lengths of the flowMonth months after the current one, leaving out the current
        // month; zero or a negative count gives 0. Each pass starts from a fresh now and adds i +
        // 1 months, so in January a count of 2 adds February and March.
        int days = 0;
        for (int i = 0; i < flowMonth; i++) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.MONTH, i + 1);
            days += getDaysInMonth(c.get(Calendar.MONTH), c.get(Calendar.YEAR));
        }
        return days;
    }

    /**
     * 返回当前月份剩余天数
     *
     * @return
     */
    public static int currentMonthRemainDays() {
        Calendar c = Calendar.getInstance();
        int currentDays = getDaysInMonth(c.get(Calendar.MONTH), c.get(Calendar.YEAR));
        int currentDay = c.get(Calendar.DAY_OF_MONTH);
        // Counts today as remaining: on day 28 of a 30-day month it returns 3.
        return currentDays - currentDay + 1;
    }


    /**
     * 计算经过的天后跨了几个月（月首）
     *
     * @param calendar
     * @param passDays
     * @return
     */
    public static int throughMonth(Calendar calendar, int passDays) {
        Calendar c = (Calendar) calendar.clone();
        int curMonth = c.get(Calendar.MONTH);
        int curYear = c.get(Calendar.YEAR);
        // The span includes the start day, hence passDays - 1. Starting on the 30th of a 31-day
        // month with 3 days ends on the 1st of the next month, giving 1. The year term keeps
        // December-to-January spans positive.
        c.add(Calendar.DAY_OF_MONTH, passDays - 1);
        int monthCount = (c.get(Calendar.YEAR) - curYear) * 12 + (c.get(Calendar.MONTH) - curMonth);
        return monthCount;
    }


    public static String[] getDaysOfMonth(Calendar calendar) {
        Calendar month = (Calendar) calendar.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        int monthEndDay = month.getActualMaximum(Calendar.DATE);
        // DAY_OF_WEEK of the 1st, where 1 is Sunday, decides how many leading blanks the grid
        // needs: weekDay - 1.
        int weekDay = month.get(Calendar.DAY_OF_WEEK);
        String[] days;
        if (weekDay == 1) {
            days = new String[monthEndDay];
        } else {
            days = new String[monthEndDay + weekDay - 1];
        }
        int firstDay = 1;
        if (weekDay > 1) {
            // Blanks one slot more than needed; the numbering loop then overwrites slot weekDay -
            // 1 with "1". A month starting on a Wednesday (4) yields three blanks followed by its
            // day numbers.
            for (int i = 0; i < weekDay; i++) {
                days[i] = "";
            }
            firstDay = weekDay;
        }
        int dayNum = 1;
        for (int i = firstDay - 1; i < days.length; i++) {
            days[i] = "" + dayNum;
            dayNum++;
        }
        return days;
    }


    public static String getDateTypeStr(int year, int month, int day, int index) {
        Calendar calendar = Calendar.getInstance();
        // Relative names are used only for a day in the current year and month (zero-based).
        if (calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) == month) {
            int currDay = calendar.get(Calendar.DAY_OF_MONTH);
            if (day == currDay) {
                return "今天";
            } else if (day == currDay + 1) {
                return "明天";
            } else if (day == currDay + 2) {
                return "后天";
            } else {
                // index picks the weekday label separately from day; index % 7 keeps it inside the
                // week array.
                return "周" + week[index % 7];
            }
        } else {
            return "周" + week[index % 7];
        }
    }



    public static String getTime(String format) {
        Calendar c = Calendar.getInstance();
        Format f = new SimpleDateFormat(format);
        return f.format(c.getTime());
    }

    /**
     * Parses time only as yyyy-MM-dd HH:mm:ss and reformats it with format. An empty string gives
     * "", and a parse or pattern failure gives "-".
     */
    public static String getTime(String time, String format) {
        if(StringUtils.isEmpty(time)){
            return "";
        }
        try {
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = format2.parse(time);
            if (date != null) {
                SimpleDateFormat format1 = new SimpleDateFormat(format);
                return format1.format(date);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "-";

    }

    /**
     * Works like the previous overload, but the caller supplies the input pattern.
     */
    public static String getTime(String time, String inputFormat, String format) {
        if(StringUtils.isEmpty(time)){
            return "";
        }
        try {
            SimpleDateFormat format2 = new SimpleDateFormat(inputFormat);
            Date date = format2.parse(time);
            if (date != null) {
                SimpleDateFormat format1 = new SimpleDateFormat(format);
                return format1.format(date);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "-";

    }

    /**
     * Returns null when time does not parse as yyyy-MM-dd.
     */
    public static Date getDay(String time) {
        Date date = null;
        try {
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
            date = format2.parse(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public static Date getDay(String time, String format) {
        Date date = null;
        try {
            SimpleDateFormat format2 = new SimpleDateFormat(format);
            date = format2.parse(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }


    /**
     * Returns null if the pattern is rejected or formatting throws.
     */
    public static String getDayStr(Date time, String formatStr) {
        String date = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat(formatStr);
            date = format.format(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

}
