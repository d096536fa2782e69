/*
 * Converts between Unix timestamps in seconds, millisecond values, Date and Calendar objects, and
 * display strings. Most formatters first pass a seconds timestamp through timestamp2Date, which
 * scales it to milliseconds. They then format it with a new SimpleDateFormat in the default locale
 * and time zone. getFormatDateForTimestampAllByMillisecond and the two
 * getFormatDateForTimestampLong methods take milliseconds directly instead. getTimeFormatText
 * compares a timestamp with the current time using fixed-length unit constants and builds a
 * relative phrase from app string resources. The remaining methods turn second or millisecond
 * counts into zero-padded clock text, or parse "yyyy-MM-dd" and "HH:mm" strings into Calendar
 * objects, falling back to the current time on bad input.
 */
package cn.com.dorrovan.hashspace.utils;

import android.text.TextUtils;

import cn.com.dorrovan.hashspace.App;
import cn.com.dorrovan.hashspace.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The unit constants below are millisecond counts with fixed lengths, so a month is always 31 days
 * and a year 12 such months (372 days), not real calendar lengths.
 */
public class TimeUtil {
    //年 (12 个 31 天的月)
    private static final long year = 12 * 31 * 24 * 3600 * 1000L;
    //月 (31 天)
    private static final long month = 31 * 24 * 3600 * 1000L;
    //天
    private static final long day = 24 * 3600 * 1000L;
    //小时
    private static final long hour = 3600 * 1000L;
    //分钟
    private static final long minute = 60 * 1000L;

    /**
     * 获取距离当前时间文本
     *
     * @param unixTimestamp
     * @return
     */
    public static String getTimeFormatText(long unixTimestamp) {
        // The argument is in seconds; timestamp2Date scales it so it can be subtracted from the
        // current millisecond time.
        final Date date = timestamp2Date(unixTimestamp);
        long time = new Date().getTime() - date.getTime();
        // Units are tried from largest to smallest with strict greater-than and truncating
        // division, so 90 minutes (5,400,000 ms) passes the hour test and yields 5,400,000 /
        // 3,600,000 = 1 followed by the hours_ago text, while exactly one hour falls through to 60
        // minutes.
        if (time > year) {
            return time / year + App.getInstance().getString(R.string.years_ago);
        }
        if (time > month) {
            return time / month + App.getInstance().getString(R.string.months_ago);
        }
        if (time > day) {
            return time / day + App.getInstance().getString(R.string.days_ago);
        }
        if (time > hour) {
            return time / hour + App.getInstance().getString(R.string.hours_ago);
        }
        if (time > minute) {
            return time / minute + App.getInstance().getString(R.string.minutes_ago);
        }
        // Reached for differences of one minute or less, which includes negative differences when
        // the timestamp lies in the future.
        return App.getInstance().getString(R.string.now);
    }

    /**
     * 时间戳转时间
     *
     * @param timestamp
     * @return
     */
    public static Date timestamp2Date(long timestamp) {
        // Multiplying by 1000 turns seconds into milliseconds; java.sql.Timestamp is a subclass of
        // Date, so it is returned as the Date.
        java.sql.Timestamp tms = new java.sql.Timestamp(timestamp * 1000);
        Date date = new Date();
        return tms;
    }

    /**
     * 获取当前的 unix时间戳 10位精度
     */
    public static long getNowUnixTimeStamp() {
        // Integer division drops the milliseconds, giving the seconds value that timestamp2Date
        // and the formatters expect.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Month and day are printed with the Chinese 月 and 日 characters as literal text, using the
     * current time.
     */
    public static String getNowDate() {
        Date date = new Date();
        SimpleDateFormat bartDateFormat =
                new SimpleDateFormat("MM月dd日");
        return bartDateFormat.format(date);
    }
    
    public static String getNowDateTime() {
        Date date = new Date();
        SimpleDateFormat bartDateFormat =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return bartDateFormat.format(date);
    }

    /**
     * The corner brackets are not pattern letters, so SimpleDateFormat copies them around the
     * month/day text unchanged.
     */
    public static String getFormatDateByMarket(long timestamp) {
        Date date = timestamp2Date(timestamp);
        SimpleDateFormat sf = new SimpleDateFormat("「MM/dd」");
        return sf.format(date);
    }

    /**
     * Same bracket framing as getFormatDateByMarket, around the 24-hour hour and minute.
     */
    public static String getFormatHSByMarket(long timestamp) {
        Date date = timestamp2Date(timestamp);
        SimpleDateFormat sf = new SimpleDateFormat("「HH:mm」");
        return sf.format(date);
    }

    public static String getFormatDate(long timestamp) {
        Date date = timestamp2Date(timestamp);
        SimpleDateFormat sf = new SimpleDateFormat("MM.dd HH:mm");
        return sf.format(date);
    }

    public static String getFormatDateOnlyHHmmss(long timestamp) {
        Date date = timestamp2Date(timestamp);
        SimpleDateFormat sf = new SimpleDateFormat("HH:mm:ss");
        return sf.format(date);
    }

    /**
     * Single M and d print without leading zeros, so month 3 day 5 appears as 3月5日 after the year.
     */
    public static String getFormatDateForChinese(long timestamp) {
        Date date = timestamp2Date(timestamp);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy年M月d日", Locale.CHINESE);
        return sf.format(date);
    }

    /**
     * Single M drops month padding while dd keeps two day digits, so month 3 day 5 gives "3.05"
     * after the year.
     */
    public static String getFormatDateForEn(long timestamp) {
        Date date = timestamp2Date(timestamp);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy.M.dd");
        return sf.format(date);
    }

    /**
     * 时间戳转日期  yyyy-MM-dd HH:mm:ss
     *
     * @param timestamp
     * @return
     */
    public static String getFormatDateForTimestampAll(long timestamp) {
        Date date = timestamp2Date(timestamp);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sf.format(date);
    }

    /**
     * 时间戳转日期  yyyy-MM-dd HH:mm:ss
     *
     * @param timestamp
     * @return
     */
    public static String getFormatDateForTimestampAllByMillisecond(long timestamp) {
        // The argument is already in milliseconds, so it goes into the Timestamp without the
        // scaling that timestamp2Date applies.
        java.sql.Timestamp tms = new java.sql.Timestamp(timestamp);
        Date date = new Date();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sf.format(tms);
    }

    /**
     * 时间戳转日期  yyyy年M月d日HH:mm分
     *
     * @param timestamp
     * @return
     */
    public static String getFormatDateForChineseAll(long timestamp) {
        Date date = timestamp2Date(timestamp);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy年M月d日HH:mm分");
        return sf.format(date);
    }


    /**
     * 时间戳转日期  yyyy年M月d日
     *
     * @param timestamp
     * @return
     */
    public static String getFormatDateForTimestampLong(long timestamp) {
        // Takes milliseconds, so the value reaches Date unscaled; a seconds timestamp passed here
        // would format as a moment shortly after the epoch.
        Date date = new Date(timestamp);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy年M月d日");
        return sf.format(date);
    }

    /**
     * 时间戳转日期  yyyy-MM-dd HH:mm
     *
     * @param timestamp
     * @return
     */
    public static String getFormatDateForTimestampLongAll(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sf.format(date);
    }

    /**
     * 毫秒转化时分秒
     *
     * @param ms
     * @return
     */
    public static String ms2hms(int ms) {
        // Leftover milliseconds are discarded, e.g. 3,725,999 ms gives 3725 s, which splits into 1
        // h, 2 min and 5 s and prints "01:02:05". Hours are not wrapped at 24.
        int seconds = ms / 1000;

        //计算多少小时
        int hour = seconds / 3600;
        //计算多少分钟
        int minute = seconds % 3600 / 60;
        //计算多少秒
        int second = seconds % 60;

        // Each part below 10 gets one leading zero; hours of 100 or more simply print all their
        // digits.
        String strHour = hour < 10 ? "0" + hour : "" + hour;//小时
        String strMinute = minute < 10 ? "0" + minute : "" + minute;//分钟
        String strSecond = second < 10 ? "0" + second : "" + second;//秒
        return strHour + ":" + strMinute + ":" + strSecond;
    }


    /**
     * Date 获取时分秒
     *
     * @param date
     * @return
     */
    public static String getHmsByDate(Date date) {
        SimpleDateFormat sf = new SimpleDateFormat("HH:mm:ss");
        return sf.format(date);
    }

    /**
     * Date 获取时分
     *
     * @param timestamp
     * @return
     */
    public static String getHmByDate(long timestamp) {
        Date date = timestamp2Date(timestamp);
        SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
        return sf.format(date);
    }

    /**
     * Date 获取年月日
     *
     * @param time
     * @return
     */
    public static String getYMdByDate(long time) {
        Date date = timestamp2Date(time);
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy/MM/dd");
        return dataFormat.format(date);
    }


    /**
     * str 2  Calendar
     *
     * @param str yyyy-MM-dd
     */
    public static Calendar str2CalendarByYMd(String str) {
        // Null or empty input returns a Calendar for the current moment rather than null, so
        // callers always receive a usable object.
        if (TextUtils.isEmpty(str)) {
            return Calendar.getInstance();
        }
        Date date = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields such as month 13 roll
            // over into the next year instead of throwing, and text after the date is ignored.
            date = formatter.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            // A parse failure also falls back to the current time, so callers cannot tell a bad
            // string from a valid date of today.
            return Calendar.getInstance();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Calendar 2 str
     *
     * @param calendar
     */
    public static String calendar2StrByYMd(Calendar calendar) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(calendar.getTime());
    }

    /**
     * str 2  Calendar
     *
     * @param str HH:mm
     */
    public static Calendar str2CalendarByHm(String str) {
        if (TextUtils.isEmpty(str)) {
            return Calendar.getInstance();
        }
        Date date = null;
        // Only hour and minute are parsed, so the resulting Calendar holds the epoch day with
        // those fields, not today's date.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        try {
            date = formatter.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return Calendar.getInstance();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Calendar 2 str
     *
     * @param calendar
     */
    public static String calendar2StrByHm(Calendar calendar) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(calendar.getTime());
    }

    /**
     * 秒怎么转换成 "小时：分钟"
     *
     * @param time
     */
    public static String second2hm(int time) {
        // Seconds past the last whole minute are dropped, e.g. 3,725 gives 1 h and 2 min and
        // prints "01:02".
        int hour = time / 3600;
        int minute = time % 3600 / 60;
        String strHour = String.valueOf(hour);
        strHour = hour < 10 ? "0" + strHour : strHour;
        String strMinute = String.valueOf(minute);
        strMinute = minute < 10 ? "0" + strMinute : strMinute;
        return strHour + ":" + strMinute;
    }

    /**
     * "小时：分钟"怎么转换成秒
     *
     * @param timeStr
     */
    public static int hm2Second(String timeStr) {
        // Expects a colon. Without one, indexOf returns -1 and substring throws, and non-numeric
        // parts throw NumberFormatException. Example: "01:30" gives 1*3600 + 30*60 = 5400.
        int index = timeStr.indexOf(":");
        int hour;
        int minute;
        hour = Integer.parseInt(timeStr.substring(0, index));
        minute = Integer.parseInt(timeStr.substring(index + 1));
        return hour * 60 * 60 + minute * 60;
    }

    /**
     * 秒怎么转换成 “时:分:秒”或者”分：秒“
     *
     * @param time
     */
    public static String getTimeBySecond(int time) {
        // Under an hour the result is minutes:seconds, and from an hour up it is
        // hours:minutes:seconds, each part padded to two digits; e.g. 65 gives "01:05" and 3,725
        // gives "01:02:05".
        if (time < 10) {
            return "00:0" + time;
        } else if (time < 60) {
            return "00:" + time;
        } else if (time < 3600) {
            int m = time / 60;
            int s = time - m * 60;
            if (m < 10) {
                if (s < 10) {
                    return "0" + m + ":0" + s;
                } else {
                    return "0" + m + ":" + s;
                }
            } else {
                if (s < 10) {
                    return m + ":0" + s;
                } else {
                    return m + ":" + s;
                }
            }
        } else {
            // Minutes and seconds are found by subtracting the whole hours, then the whole
            // minutes, from the total.
            int h = time / 3600;
            int m = (time - h * 3600) / 60;
            int s = time - h * 3600 - m * 60;
            if (h < 10) {
                if (m < 10) {
                    if (s < 10) {
                        return "0" + h + ":0" + m + ":0" + s;
                    } else {
                        return "0" + h + ":0" + m + ":" + s;
                    }
                } else {
                    if (s < 10) {
                        return "0" + h + ":" + m + ":0" + s;
                    } else {
                        return "0" + h + ":" + m + ":" + s;
                    }
                }
            } else {
                if (m < 10) {
                    if (s < 10) {
                        return h + ":0" + m + ":0" + s;
                    } else {
                        return h + ":0" + m + ":" + s;
                    }
                } else {
                    if (s < 10) {
                        return h + ":" + m + ":0" + s;
                    } else {
                        return h + ":" + m + ":" + s;
                    }
                }
            }
        }
    }

    /**
     * 秒怎么转换成 "分：秒"
     *
     * @param time
     */
    public static String seconds2MS(int time) {
        // Minutes are never folded into hours here, so 3,725 seconds becomes 62 min 5 s and prints
        // "62:05".
        String result;
        if (time < 60) {
            result = time < 10 ? "00:0" + time : "00:" + time;
        } else {
            int m = time / 60;
            int s = time % 60;
            result = m < 10 ?
                    s < 10 ? "0" + m + ":0" + s : "0" + m + ":" + s
                    : s < 10 ? m + ":0" + s : m + ":" + s;
        }
        return result;
    }


}
