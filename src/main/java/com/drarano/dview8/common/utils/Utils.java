/*
 * Static helpers used across the code. isEmpty is the emptiness test that the other helpers and
 * the repositories rely on. The date helpers format and parse in the JVM's default time zone. The
 * level and address helpers turn values into keys that sort in the intended order.
 */
package com.drarano.dview8.common.utils;

import com.drarano.dview8.common.model.device.Device;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * description: 通用工具方法
 */
public class Utils {

    /**
     * null, a blank string, an empty collection, map or array are empty.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            // A string of only spaces or tabs counts as empty because of trim. Numbers and
            // booleans are never empty, even 0 or false.
            return obj.toString().trim().isEmpty();
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        // Arrays are checked last, through reflection, so primitive arrays such as int[] are
        // covered too.
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        return false;
    }

    /**
     * 异常的完整堆栈文本
     */
    public static String getErrorMsg(Throwable e) {
        // null gives an empty text, so log calls need no null check.
        if (e == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * A random version 4 UUID: 36 characters including hyphens.
     */
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * The time that lies one period of the given type ("Hour", "Day", "Week", "Month" or
     * "Quarter") before now; any other type gives now. A Date, as it is compared with Date fields.
     */
    public static Date typeToTime(String type) {
        long now = System.currentTimeMillis();
        // The match ignores case, and a null type matches none of the names, so null gives now.
        if ("Hour".equalsIgnoreCase(type)) {
            return new Date(now - TimeUnit.HOURS.toMillis(1));
        } else if ("Day".equalsIgnoreCase(type)) {
            return new Date(now - TimeUnit.DAYS.toMillis(1));
        } else if ("Week".equalsIgnoreCase(type)) {
            return new Date(now - TimeUnit.DAYS.toMillis(7));
        } else if ("Month".equalsIgnoreCase(type)) {
            // Month and Quarter are fixed 30 and 90 days, not calendar months; 30 days is
            // 2592000000 ms.
            return new Date(now - TimeUnit.DAYS.toMillis(30));
        } else if ("Quarter".equalsIgnoreCase(type)) {
            return new Date(now - TimeUnit.DAYS.toMillis(90));
        }
        return new Date(now);
    }

    /**
     * Escapes the regular-expression metacharacters of a keyword so it matches literally inside a
     * $regex, e.g. "a.b(1)" becomes "a\\.b\\(1\\)". Null and empty keywords come back as they are.
     */
    public static String escapeExprSpecialWord(String keyword) {
        if (keyword == null || keyword.isEmpty()) {
            return keyword;
        }
        // The backslash goes first, so the backslashes added for later characters stay single.
        String[] fbsArr = { "\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|" };
        for (String key : fbsArr) {
            // The contains test only skips needless work; replace changes every occurrence.
            if (keyword.contains(key)) {
                keyword = keyword.replace(key, "\\" + key);
            }
        }
        return keyword;
    }

    /**
     * The day of a date as "yyyy-MM-dd" (default time zone); null gives null.
     */
    public static String convertDate2String(Date date) {
        if (date == null) {
            return null;
        }
        // A new SimpleDateFormat is made on each call because that class is not thread-safe and
        // these helpers are static.
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * Parses "yyyy-MM-dd" (default time zone) to the start of that day; null, blank or unparsable
     * text gives null.
     */
    public static Date string2Date(String date) {
        if (isEmpty(date)) {
            return null;
        }
        try {
            // The format is lenient by default, so an out-of-range day rolls over (day 30 of
            // February lands in March). Text after the date is ignored.
            return new SimpleDateFormat("yyyy-MM-dd").parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The day of a date as "yyyy-MM-dd", to which a time of day ("HH:mm") is appended by callers;
     * null gives null.
     */
    public static String dateToString(Date date) {
        return convertDate2String(date);
    }

    /**
     * The devices of a report in address order: null entries dropped, the rest sorted by ipAlias
     * (the sortable form of the address), or by the address itself turned into that form when
     * ipAlias was not loaded; devices with neither come last. A new list; null gives an empty one.
     */
    public static List<Device> makeDevices(List<Device> devices) {
        List<Device> result = new ArrayList<>();
        if (devices == null) {
            return result;
        }
        for (Device device : devices) {
            if (device != null) {
                result.add(device);
            }
        }
        // Sorting on the hex form puts addresses in numeric order where plain text would not. Last
        // bytes 2 and 10 become ...02 and ...0a, so 2 sorts first, whereas as dotted text .10
        // would come before .2. Text that is no address stays as it is, and a null address gives a
        // null key, which nullsLast puts at the end. List.sort is stable, so devices with equal
        // keys keep their input order.
        result.sort(Comparator.comparing((Device device) -> isEmpty(device.getIpAlias())
                ? IpUtils.formatIp2Ipv6NoColon(device.getIpAddr()) : device.getIpAlias(),
                Comparator.nullsLast(Comparator.naturalOrder())));
        return result;
    }

    /**
     * value rounded half up to scale decimals, e.g. (12.345, 2) gives 12.35.
     */
    public static double formatDouble(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        // Going through Double.toString avoids the binary expansion: new BigDecimal(12.345) is
        // 12.3449999..., which would round to 12.34. HALF_UP rounds away from zero, so -12.345
        // gives -12.35. NaN and infinities are returned earlier because BigDecimal cannot hold
        // them.
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * The time shifted by a time-zone offset in whole hours (e.g. 8 for UTC+08:00, -5 for
     * UTC-05:00); null stays null.
     */
    public static Date convertTimeByTimeZone(Date time, int timeZoneInterval) {
        if (time == null) {
            return null;
        }
        // An offset of 8 adds 28800000 ms. The Date still holds an instant, so the shift shows
        // only when the result is formatted.
        return new Date(time.getTime() + TimeUnit.HOURS.toMillis(timeZoneInterval));
    }

    /**
     * The order of an alarm level, by which levels sort: Critical 3, Warning 2, Info 1 (ignoring
     * case); any other level 0.
     */
    public static Integer getLevelOrder(String level) {
        // A null level matches none of the names and gives 0.
        if ("Critical".equalsIgnoreCase(level)) {
            return 3;
        } else if ("Warning".equalsIgnoreCase(level)) {
            return 2;
        } else if ("Info".equalsIgnoreCase(level)) {
            return 1;
        }
        return 0;
    }

    /**
     * Now as "yyyy-MM-dd HH:mm:ss" (default time zone).
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
