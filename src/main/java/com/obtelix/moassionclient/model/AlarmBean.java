/*
 * Holds one alarm: an id, a trigger time in epoch milliseconds, reminder text, a comma-separated
 * list of weekday numbers to repeat on, and an on/off flag. It also turns these into display
 * strings. Repeat days are the Calendar day-of-week numbers (1 for Sunday through 7 for Saturday);
 * an empty or null string means the alarm does not repeat. Each formatter builds a Calendar from
 * timeMillis in the device's default time zone.
 */
package com.obtelix.moassionclient.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * 闹钟对应的数据实体类
 */
public class AlarmBean implements Serializable {

    /**
     * Read and written through getId/setId; it starts at 0 because nothing here assigns it.
     */
    private long alarmId;
    /**
     * The only source for every date and time string below; getYYMMDDHHmmString and getHHMMString
     * each rebuild a Calendar from it.
     */
    private long timeMillis;
    private String remindContent;//提醒内容
    /**
     * getRepetiveStringData splits it on the ASCII comma, and each part must parse as an int, e.g.
     * "2,4" for Monday and Wednesday.
     */
    private String repetitiveDays;//重复周天  多个值以，区分
    /**
     * A new alarm starts switched on until setEnable(false) is called.
     */
    private boolean enabled = true; //开启|关闭

    public long getId() {
        return alarmId;
    }

    public void setId(long alarmId) {
        this.alarmId = alarmId;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public String getRemindContent() {
        return remindContent;
    }

    public void setRemindContent(String remindContent) {
        this.remindContent = remindContent;
    }

    public String getRepetitiveDays() {
        return repetitiveDays;
    }

    public void setRepetitiveDays(String repetitiveDays) {
        this.repetitiveDays = repetitiveDays;
    }

    public boolean isEnable() {
        return enabled;
    }

    public void setEnable(boolean flag) {
        enabled = flag;
    }


    /**
     * Prints timeMillis as a formatted date-time, not as the raw number.
     */
    @Override
    public String toString() {
        return "AlarmBean{" +
                "id=" + alarmId +
                ", timeMillis=" + getYYMMDDHHmmString() +
                ", remindContent='" + remindContent + '\'' +
                ", repetitiveDays='" + getRepetitiveDays() + '\'' +
                ", enable=" + enabled +
                '}';
    }

    /**
     * 获取 重复的日期 的字符串表现形式
     */
    public String getRepetiveStringData() {
        // Both branches below overwrite this, so the empty value is never returned.
        String ret = "";
        // For a one-shot alarm, show its calendar date instead of weekdays.
        if (!isRepetive()) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeMillis);
            // Calendar.MONTH counts from 0, hence the +1; a trigger on 5 March gives "3月5日 不重复".
            ret = (calendar.get(Calendar.MONTH) + 1)
                    + "月"
                    + calendar.get(Calendar.DATE)
                    + "日 不重复";
        } else {
            String[] days = repetitiveDays.split(",");
            // Any seven parts count as every day, and the values themselves are not checked, e.g.
            // "1,2,3,4,5,6,7" gives 每天.
            if (days.length == 7) {
                ret = "每天";
            } else {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < days.length; i++) {
                    // Integer.valueOf throws NumberFormatException on a part that is not a number,
                    // such as the blank in "2,,3". A number outside 1–7 falls to default and adds
                    // no label.
                    switch (Integer.valueOf(days[i])) {
                        case Calendar.SUNDAY:
                            sb.append("周日");
                            break;
                        case Calendar.MONDAY:
                            sb.append("周一");
                            break;
                        case Calendar.TUESDAY:
                            sb.append("周二");
                            break;
                        case Calendar.WEDNESDAY:
                            sb.append("周三");
                            break;
                        case Calendar.THURSDAY:
                            sb.append("周四");
                            break;
                        case Calendar.FRIDAY:
                            sb.append("周五");
                            break;
                        case Calendar.SATURDAY:
                            sb.append("周六");
                            break;
                        default:
                            break;
                    }
                    // A comma follows every part except the last, even a part with no label, so
                    // "2,9" gives "周一,".
                    if (i != days.length - 1) {
                        sb.append(",");
                    }
                }

                ret = sb.toString();
            }
        }
        return ret;
    }

    /**
     * 获取 时间 HH：mm的字符串表现形式
     */
    public String getHHMMString() {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(timeMillis);
        calendar.setTime(date);
        // Uses the 24-hour field, so a time of 9:05 in the evening gives "21:05".
        return formatTwoDigits(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + formatTwoDigits(calendar.get(Calendar.MINUTE));
    }

    /**
     * 是否 有重复的日期
     *
     * @return true 有重复日期  否则 没有重复日期
     */
    public boolean isRepetive() {
        // Both null and "" count as not repeating.
        return !TextUtils.isEmpty(repetitiveDays);
    }


    /**
     * 获取 年-月-日 时：分的字符串表现形式
     *
     * @return 年-月-日 时：分的字符串表现形式
     */
    public String getYYMMDDHHmmString() {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(timeMillis);
        calendar.setTime(date);
        // formatTwoDigits pads only values below 10, so the year keeps all four digits while
        // month, day, hour and minute come out as two.
        return formatTwoDigits(calendar.get(Calendar.YEAR)) + "-"
                + formatTwoDigits(calendar.get(Calendar.MONTH) + 1) + "-"
                + formatTwoDigits(calendar.get(Calendar.DAY_OF_MONTH)) + " "
                + formatTwoDigits(calendar.get(Calendar.HOUR_OF_DAY)) + ":"
                + formatTwoDigits(calendar.get(Calendar.MINUTE));
    }


    /**
     * 确保输出的数据至少为两位数  如 01:05  08:06....
     *
     * @param data 需要转换的数据
     * @return 01 02 03 ....11 12
     */
    private String formatTwoDigits(int data) {
        // %02d pads to at least two digits: 5 gives "05", 12 stays "12", and -3 gives "-3".
        return String.format("%02d", data);
    }


}
