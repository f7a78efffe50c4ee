/*
 * Formats times as strings, always in the GMT+8 zone. Some methods format the current clock and
 * some take an epoch-millisecond long. Several take a numeric string that is first padded or cut
 * to 13 digits, so a value in seconds becomes milliseconds. Each call builds its own
 * SimpleDateFormat, so no formatter is shared between calls.
 */
package com.telrano.licaiwang168.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 与时间相关的工具类
 */
public class TimeUtil {

    /**
     * Returns the current time as year, month and day with Chinese unit characters, then three
     * spaces, then 24-hour time.
     */
    public static String getTimeName() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss",Locale.getDefault());
        TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
        format.setTimeZone(timeZone);
        return format.format(new Date(System.currentTimeMillis()));

    }

    /**
     * 获取当前的时间
     * @return 2014-12-20
     */
    public static String getCurrentDate(){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
        TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
        format.setTimeZone(timeZone);
        return format.format(new Date(System.currentTimeMillis()));
    }


    /**
     * 获取当前的时间
     * @return 2014-12-20 11:15:20
     */
    public static String getCurrentDates(){
        // Same as getCurrentDate, with the 24-hour time added after a space.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
        TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
        format.setTimeZone(timeZone);
        return format.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 获取与当前时间格式相同的字符串时间
     *
     * @return yyyy/MM/dd HH:mm
     */
    public static String getMessageDate(long time) {
        // format(Object) treats the long as epoch milliseconds, so a value in seconds must be
        // multiplied by 1000 before it is passed in.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm",Locale.getDefault());

        TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
        format.setTimeZone(timeZone);
        return format.format(time);
    }

    /**
     * @Des  将时间截转字符串转换成格式化yyyy/MM/dd HH:mm时间
     */
    public static String stringToDate(String  dates) {
        // Falls back to the current time only when the string is null or empty. A 10-digit value
        // in seconds such as "1418900000" gets three zeros appended and becomes a 13-digit
        // millisecond value. A longer string keeps only its first 13 characters.
        long lt = System.currentTimeMillis();
        if (!TextUtils.isEmpty(dates)){
            try {
                if (dates.length() < 13) {
                    dates = dates + "000";
                } else if (dates.length() > 13) {
                    dates = dates.substring(0, 13);
                }
            }catch (Exception e){
                Logg.e(dates, e.getMessage(), e);
            }
            // Parsing happens outside the try block, so a string containing non-digits throws
            // NumberFormatException to the caller.
            lt = Long.valueOf(dates);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm",Locale.getDefault());

        TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
        format.setTimeZone(timeZone);
        return format.format(lt);
    }

    /**
     * @Des  将时间截转字符串按给定格式转换，格式为空时使用yyyy-MM-dd HH:mm:ss
     */
    public static String stringToDateFormat(String  dates,String format) {
        // Applies the same 13-digit normalisation as stringToDate before formatting.
        long lt = System.currentTimeMillis();
        if (!TextUtils.isEmpty(dates)){
            try {
                if (dates.length() < 13) {
                    dates = dates + "000";
                } else if (dates.length() > 13) {
                    dates = dates.substring(0, 13);
                }
            }catch (Exception e){
                Logg.e(dates, e.getMessage(), e);
            }
            lt = Long.valueOf(dates);
        }
        // A null or empty pattern falls back to the full date-time pattern. A malformed non-empty
        // pattern makes the SimpleDateFormat constructor throw IllegalArgumentException.
        if (TextUtils.isEmpty(format)) format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat formats = new SimpleDateFormat(format,Locale.SIMPLIFIED_CHINESE);
        TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
        formats.setTimeZone(timeZone);
        return formats.format(lt);
    }

    /**
     * @Des  将时间截转字符串转换成格式化yyyy/MM/dd 换行 HH:mm:ss格式时间
     */
    public static String stringToDateTime(String dates) {
        long lt = System.currentTimeMillis();
        if (!TextUtils.isEmpty(dates)){
            try {
                if (dates.length() < 13) {
                    dates = dates + "000";
                } else if (dates.length() > 13) {
                    dates = dates.substring(0, 13);
                }
            }catch (Exception e){
                Logg.e(dates, e.getMessage(), e);
            }
            lt = Long.valueOf(dates);
        }
        // The pattern embeds a newline with a space on each side, so the result spans two lines
        // wherever line breaks are shown.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd \n HH:mm:ss",Locale.getDefault());
        TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
        format.setTimeZone(timeZone);
        return format.format(lt);
    }

    /**
     * 将时间戳转换为2012-12-1格式
     */
    public static String newsToData(long dates){
        // String.valueOf of a long is never empty, so the branch always runs and this overload
        // never returns null.
        String newsTimes = String.valueOf(dates);
        String dateFormat = null;
        if (!TextUtils.isEmpty(newsTimes)){
            if (newsTimes.length() < 13) {
                newsTimes = newsTimes + "000";
            } else if (newsTimes.length() > 13) {
                newsTimes = newsTimes.substring(0, 13);
            }
            long lt = Long.valueOf(newsTimes);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",Locale.SIMPLIFIED_CHINESE);
            TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
            format.setTimeZone(timeZone);
            dateFormat = format.format(lt);
        }

        return dateFormat;

    }


    /**
     * 将时间戳转换为2012-12-1格式
     */
    public static String newsToData(String dates){
        // Returns null for null or empty input. Like the other parsers, input longer than 13
        // digits is cut to the first 13.
        String dateFormat = null;
        if (!TextUtils.isEmpty(dates)){
            String newTime = dates;
            if (dates.length() < 13) {
                newTime = dates + "000";
            } else if (dates.length() > 13) {
                newTime = dates.substring(0, 13);
            }
            long lt = Long.valueOf(newTime);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",Locale.SIMPLIFIED_CHINESE);
            TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
            format.setTimeZone(timeZone);
            dateFormat = format.format(lt);
        }

        return dateFormat;
    }

    /**
     * 将时间戳转换为2012/12/1格式
     */
    public static String redbagDate(String dates){
        // Empty input shows today's date. Any other input gets the same 13-digit normalisation as
        // the other string parsers.
        long lt = System.currentTimeMillis();
        if (!TextUtils.isEmpty(dates)) {
            try {
                if (dates.length() < 13) {
                    dates = dates + "000";
                } else if (dates.length() > 13) {
                    dates = dates.substring(0, 13);
                }
            } catch (Exception e) {
                Logg.e(dates, e.getMessage(), e);
            }
            lt = Long.valueOf(dates);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd",Locale.SIMPLIFIED_CHINESE);
        TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
        format.setTimeZone(timeZone);
        return format.format(lt);
    }

    /**
     * @param dates  传入一个一个要转变的时间
     * @return 转变成格式化  2012-02-02
     */
    public static String getY_Date(long dates){

        // Takes milliseconds directly, with no padding or cutting of digits.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",Locale.SIMPLIFIED_CHINESE);
        TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
        format.setTimeZone(timeZone);
        return format.format(dates);
    }
    /**
     * 获取当前的时间
     */
    public static String getStartAndEndTime(){

        // Gives the same output format as getCurrentDates; it differs only in passing a fixed
        // Simplified Chinese locale instead of the device default.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.SIMPLIFIED_CHINESE);
        TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
        format.setTimeZone(timeZone);
        return format.format(new Date(System.currentTimeMillis()));
    }
    /**
     * 获取当前的时间  格式为  01-01 12:30
     */
    public static String getInformationCommentTime(){

        // Leaves out the year, e.g. "01-01 12:30".
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",Locale.SIMPLIFIED_CHINESE);
        TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
        format.setTimeZone(timeZone);
        return format.format(new Date(System.currentTimeMillis()));
    }
    /*****************
     * 分别获取 年月日 时分
     ********************************/
    public static String getYear(){
        // getYear, getMonth, getHour and getMinutes each return one zero-padded field of the
        // current GMT+8 time as a string, so callers must parse the result to do arithmetic.
        SimpleDateFormat format = new SimpleDateFormat("yyyy",Locale.SIMPLIFIED_CHINESE);
        TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
        format.setTimeZone(timeZone);
        return format.format(new Date(System.currentTimeMillis()));
    }
    public static String getMonth(){
        SimpleDateFormat format = new SimpleDateFormat("MM",Locale.SIMPLIFIED_CHINESE);
        TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
        format.setTimeZone(timeZone);
        return format.format(new Date(System.currentTimeMillis()));
    }
    public static String getDate(){
        SimpleDateFormat format = new SimpleDateFormat("dd",Locale.SIMPLIFIED_CHINESE);
        TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
        format.setTimeZone(timeZone);
        return format.format(new Date(System.currentTimeMillis()));
    }
    public static String getDate(long time){
        // Returns the zero-padded day of the month, e.g. "05" for the fifth.
        SimpleDateFormat format = new SimpleDateFormat("dd",Locale.SIMPLIFIED_CHINESE);
        TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
        format.setTimeZone(timeZone);
        return format.format(new Date(time));
    }
    public static String getDate(Date time){
        // The single "d" drops the zero padding, so the fifth gives "5", unlike the "05" from the
        // long overload.
        SimpleDateFormat format = new SimpleDateFormat("d",Locale.SIMPLIFIED_CHINESE);
        TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
        format.setTimeZone(timeZone);
        return format.format(time);
    }
    public static String getHour(){
        SimpleDateFormat format = new SimpleDateFormat("HH",Locale.SIMPLIFIED_CHINESE);
        TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
        format.setTimeZone(timeZone);
        return format.format(new Date(System.currentTimeMillis()));
    }
    public static String getMinutes(){
        // Uses GMT+8 like the rest of this class.
        SimpleDateFormat format = new SimpleDateFormat("mm",Locale.SIMPLIFIED_CHINESE);
        TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
        format.setTimeZone(timeZone);
        return format.format(new Date(System.currentTimeMillis()));
    }
    public static String getTime(long date){
        // Puts the day of the month and the time on either side of a tab, e.g. "05\t09:30:00".
        SimpleDateFormat format = new SimpleDateFormat("dd\tHH:mm:ss",Locale.SIMPLIFIED_CHINESE);
        TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
        format.setTimeZone(timeZone);
        return format.format(new Date(date));
    }


    /**
     * 获取时间
     * @param pattern "yyyy-MM-dd"//格式
     */
    public static String getDate(long date, String pattern) {
        // The caller's pattern is passed on unchecked: a null pattern makes the constructor throw
        // NullPointerException, and a malformed one makes it throw IllegalArgumentException.
        SimpleDateFormat format = new SimpleDateFormat(pattern,Locale.SIMPLIFIED_CHINESE);
        TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
        format.setTimeZone(timeZone);
        return format.format(date);
    }
}
