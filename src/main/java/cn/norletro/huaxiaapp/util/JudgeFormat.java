/*
 * Formats second-based timestamps as relative, day-based or patterned text and sets the
 * pull-to-refresh header's last-updated label. It also checks strings against number, email and
 * phone patterns. Every time formatter ends in dateTimeUtil, which returns non-numeric input
 * unchanged.
 */
package cn.norletro.huaxiaapp.util;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 时间格式化（接口的时间为秒级时间戳）与输入格式判断
 */
public class JudgeFormat {

    /**
     * One or more digits, so an empty string fails.
     */
    private static final Pattern NUMBER = Pattern.compile("^[0-9]+$");
    /**
     * The domain needs at least one dot-separated part after the first, so a host with no dot
     * fails.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * Eleven digits: a leading 1, then a digit from 3 to 9, then nine more.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9][0-9]{9}$");

    /**
     * @param friendly 一天内的时间显示为“刚刚”“N分钟前”“N小时前”
     * @param time     秒级时间戳；不是数字时原样返回
     * @param pattern  其余时间的格式
     */
    public static String dateTimeUtil(boolean friendly, String time, String pattern) {
        if (time == null || !isNumber(time)) {
            return time;
        }
        // Only unsigned digits pass isNumber, so times are never negative. A digit string beyond
        // the long range makes parseLong throw NumberFormatException.
        long millis = Long.parseLong(time) * 1000;
        if (friendly) {
            // A future time gives a negative passed value and falls through to the pattern.
            long passed = System.currentTimeMillis() - millis;
            if (passed >= 0 && passed < 60 * 1000L) {
                return "刚刚";
            }
            if (passed >= 0 && passed < 60 * 60 * 1000L) {
                // Whole minutes, truncated: 150 s ago shows 2分钟前. 5400 s ago reaches the hour
                // branch and shows 1小时前.
                return passed / (60 * 1000L) + "分钟前";
            }
            if (passed >= 0 && passed < 24 * 60 * 60 * 1000L) {
                return passed / (60 * 60 * 1000L) + "小时前";
            }
        }
        // Uses the device's default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    //年月数字，如201705，用于按月分组
    public static String dateYearMonthUtil(String time) {
        return dateTimeUtil(false, time, "yyyyMM");
    }

    //年月标题，如2017年05月
    public static String dateYearMonthStringUtil(String time) {
        return dateTimeUtil(false, time, "yyyy年MM月");
    }

    //按天显示：今天、明天、昨天加时分，其余显示月日时分
    public static String dateTodayUtil(String time) {
        if (time == null || !isNumber(time)) {
            return time;
        }
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(Long.parseLong(time) * 1000);
        Calendar today = Calendar.getInstance();
        String clock = dateTimeUtil(false, time, "HH:mm");
        // Both calendars are moved to local midnight, and rounding absorbs 23- or 25-hour days
        // across clock changes. Tomorrow at 09:00 gives 1, so the result is 明天 09:00.
        int days = Math.round((startOfDay(day) - startOfDay(today)) / (24 * 60 * 60 * 1000f));
        if (days == 0) {
            return "今天 " + clock;
        } else if (days == 1) {
            return "明天 " + clock;
        } else if (days == -1) {
            return "昨天 " + clock;
        }
        return dateTimeUtil(false, time, "MM月dd日 HH:mm");
    }

    private static long startOfDay(Calendar calendar) {
        // Mutates the calendar it is given. Both callers pass instances made just for this.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    //下拉刷新头显示上次刷新时间
    public static void lastPullToReFreshTime(PullToRefreshListView pull) {
        setLastUpdated(pull);
    }

    public static void gridViewLastPullToReFreshTime(PullToRefreshGridView pull) {
        setLastUpdated(pull);
    }

    private static void setLastUpdated(PullToRefreshBase pull) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        // (true, false) sets the label on the pull-from-start header only, not the footer.
        pull.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最后更新：" + time);
    }

    public static boolean isNumber(String string) {
        // A null string throws NullPointerException, so callers check for null first, as
        // dateTimeUtil does.
        return NUMBER.matcher(string).matches();
    }

    public boolean isEmail(String email) {
        return EMAIL.matcher(email).matches();
    }

    public boolean isPhoneNumber(String phone) {
        return PHONE.matcher(phone).matches();
    }
}
