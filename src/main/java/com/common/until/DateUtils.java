/*
 * Reformats time strings by trying a fixed list of input patterns in order and formatting the
 * first strict match into the requested output pattern. Each public method differs only in the
 * output pattern it passes to format.
 */
package com.common.until;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 服务器时间字符串（如 "2015-09-15 21:57:14"）的显示格式转换。
 * 空值得到 ""，解析不了的原样返回。
 */
public class DateUtils {

    private static final String[] INPUT_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "HH:mm:ss", "HH:mm"};

    /** 时:分，如 21:57 */
    public static String getHourandSecond(String date) {
        return format(date, "HH:mm");
    }

    /** 上午/下午 时:分，如 下午 09:57 */
    public static String getSXHourandSecond(String date) {
        return format(date, "a hh:mm");
    }

    /** 去掉秒，如 2015-09-15 21:57 */
    public static String getNoSecondDate(String date) {
        return format(date, "yyyy-MM-dd HH:mm");
    }

    /** 只留日期，如 2015-09-15 */
    public static String getNoTime(String date) {
        return format(date, "yyyy-MM-dd");
    }

    /** 年.月.日，如 2015.09.15 */
    public static String getYearMouthDayEn(String date) {
        return format(date, "yyyy.MM.dd");
    }

    private static String format(String date, String outPattern) {
        if (date == null) {
            return "";
        }
        String text = date.trim();
        // Patterns run from longest to shortest, because parse accepts a leading match and ignores
        // trailing text, so a shorter pattern would otherwise drop the seconds.
        for (String pattern : INPUT_PATTERNS) {
            SimpleDateFormat in = new SimpleDateFormat(pattern, Locale.CHINA);
            // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
            // into the next year.
            in.setLenient(false);
            try {
                Date d = in.parse(text);
                return new SimpleDateFormat(outPattern, Locale.CHINA).format(d);
            } catch (ParseException e) {
                // 试下一个格式
            }
        }
        // Returns the untrimmed input when no pattern matches.
        return date;
    }
}
