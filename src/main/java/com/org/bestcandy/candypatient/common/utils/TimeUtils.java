/*
 * Converts between milliseconds and date text through static SimpleDateFormat instances shared by
 * all calls, using the device's default time zone, and pulls year, month or day text out of date
 * strings by regex. The convert methods return -1 when the text does not parse. The getDate
 * methods try each pattern in ymdps in list order and return one captured group of the first
 * match, or null when none matches.
 */
package com.org.bestcandy.candypatient.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 提供一些时间操作工具方法
 *
 *
 */
public class TimeUtils {
    private static SimpleDateFormat sdf_detail = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat sdf_simple = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat sdf_simple_cn = new SimpleDateFormat("MM月dd日HH:mm");
    private static SimpleDateFormat sdf_simple2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static SimpleDateFormat sdf_simple3 = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * Captures year, month and day from slash-separated text such as "2016/7/8"; the year group
     * takes any number of digits, month and day one or two.
     */
    private static Pattern ymdp_one = Pattern.compile("([0-9]+)/([0-9]{1,2})/([0-9]{1,2})");
    private static Pattern ymdp_four = Pattern.compile("([0-9]+)\\/([0-9]{1,2})\\/([0-9]{1,2})");
    private static Pattern ymdp_two = Pattern.compile("([0-9]+)-([0-9]{1,2})-([0-9]{1,2})");
    /**
     * Because the getDate methods read groups 1 to 3 of whichever pattern matches first, a
     * time-only string such as "10:20:30" yields hours as the year, minutes as the month and
     * seconds as the day.
     */
    private static Pattern ymdp_three = Pattern.compile("([0-9]+):([0-9]{1,2}):([0-9]{1,2})");
    /**
     * List order decides which pattern wins when a string holds several forms; "2016/7/8 10:20:30"
     * matches the slash pattern before the time pattern.
     */
    private static ArrayList<Pattern> ymdps = new ArrayList<Pattern>() {{
        add(ymdp_one);
        add(ymdp_four);
        add(ymdp_two);
        add(ymdp_three);
    }};


    /**
     * 获取当前时间:年-月-日 精确到天
     *
     * @return
     */
    public static String currentTimeSimple() {
        Date d = new Date();
        String timeStr = sdf_simple.format(d);
        return timeStr;
    }

    /**
     * 获取当前时间:年-月-日 精确到秒
     *
     * @return
     */
    public static String currentTimeDetail() {
        Date d = new Date();
        String timeStr = sdf_detail.format(d);
        return timeStr;
    }

    /**
     * 根据毫秒数，转成格式化的字符串,年-月-日
     *
     * @param millions
     * @return
     */
    public static String currentTimeSimple(long millions) {
        Date date = new Date(millions);
        String timeStr = sdf_simple.format(date);
        return timeStr;
    }

    /**
     * 根据毫秒数，转成格式化的字符串,年/月/日
     *
     * @param millions
     * @return
     */
    public static String currentTimeSimple2(long millions) {
        Date date = new Date(millions);
        String timeStr = sdf_simple3.format(date);
        return timeStr;
    }

    /**
     * 未实现，始终返回 null
     *
     * @param date 格式: yyyy-MM-dd HH:mm:ss
     * @return null
     */
    public static String currentTimeDetailCn(String date) {
        return null;
    }


    /**
     * 获取当前年份
     *
     * @return 2016
     */
    public static int currentYear() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        return year;
    }

    /**
     * 获取当前月份
     *
     * @return 7月 返回的是 7
     */
    public static int currentMonth() {
        // Calendar months count from 0, so adding 1 gives 7 for July.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        return month;
    }

    /**
     * 获取当前号数
     *
     * @return 8号  返回的是 8
     */
    public static int currentDay() {
        // Calendar.DATE is the day of the month, 1 to 31.
        int day = Calendar.getInstance().get(Calendar.DATE);
        return day;
    }

    /**
     * 获取当前是几点,24小时制
     *
     * @return 12  中午12点
     */
    public static int currentHour() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour;
    }

    /**
     * 获取当前是几分
     *
     * @return 20分 返回 20
     */
    public static int currentMinutes() {
        int minutes = Calendar.getInstance().get(Calendar.MINUTE);
        return minutes;
    }

    /**
     * 获取当前多少秒
     *
     * @return 50秒   【0-59】
     */
    public static int currentSeconds() {
        int seconds = Calendar.getInstance().get(Calendar.SECOND);
        return seconds;
    }


    /**
     * 将 yyyy-MM-dd 格式字符串转成 time(long) 型
     * @param date
     * @return time(long) 如果格式错误返回-1
     */
    public static long convertSimple(String date){
        try {
            // SimpleDateFormat is lenient by default, so "2016-13-01" rolls over to 2017-01-01
            // instead of failing, and text after the date, such as a time part, is ignored.
            Date d = sdf_simple.parse(date);
            return d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 从日期字符串中取出年份，无法匹配时返回 null
     * @param date
     * @return
     */
    public static String getDateYear(String date) {
        for (Pattern p : ymdps) {
            Matcher matcher = p.matcher(date);
            // find searches anywhere in the string, so "on 2016-07-08" matches; groups keep
            // leading zeros, so the month comes back as "07".
            if (matcher.find()) {
                String dd = matcher.group(1);
                return dd;
            }
        }
        return null;
    }
    /**
     * 从日期字符串中取出月份，无法匹配时返回 null
     * @param date
     * @return
     */
    public static String getDateMonth(String date) {
        for (Pattern p : ymdps) {
            Matcher matcher = p.matcher(date);
            if (matcher.find()) {
                String dd = matcher.group(2);
                return dd;
            }
        }
        return null;
    }

    /**
     * 获取格式化时间yyyy-MM-dd HH:mm
     * @param millions
     * @return
     */
    public static String getDateDetail2(long millions){
        Date date = new Date(millions);
        String timeStr = sdf_simple2.format(date);
        return timeStr;
    }
    /**
     * 将 yyyy-MM-dd HH:mm 格式字符串转成 time(long) 型
     * @param date
     * @return time(long) 如果格式错误返回-1
     */
    public static long convertDetail2(String date){
        try {
            // "2016-07-08 10:20" parses to that minute in the device's time zone; "2016-07-08"
            // alone lacks the time and gives -1.
            Date d = sdf_simple2.parse(date);
            return d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }
    /**
     * 从日期字符串中取出日，无法匹配时返回 null
     * @param date
     * @return
     */
    public static String getDateDay(String date) {
        for (Pattern p : ymdps) {
            Matcher matcher = p.matcher(date);
            if (matcher.find()) {
                String dd = matcher.group(3);
                return dd;
            }
        }
        return null;
    }

}
