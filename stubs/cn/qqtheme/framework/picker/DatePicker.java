// Stand-in for AndroidPicker's DatePicker (year-month-day mode): Android's DatePickerDialog within a date range, handing the pick on as year and two-digit month and day texts.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.DatePickerDialog;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker {
    public interface OnYearMonthDayPickListener {
        /** year as "1970", month and day zero-padded as "06", "05". */
        void onDatePicked(String year, String month, String day);
    }

    private final Activity activity;
    private long rangeStart = Long.MIN_VALUE;
    private long rangeEnd = Long.MAX_VALUE;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private OnYearMonthDayPickListener listener;

    /** Only the year-month-day mode (0) is made here; mode is not read. */
    public DatePicker(Activity activity, int mode) {
        this.activity = activity;
        Calendar today = Calendar.getInstance();
        setSelectedItem(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
    }

    /** First pickable day; month 1-12. */
    public void setRangeStart(int year, int month, int day) {
        rangeStart = millis(year, month, day);
    }

    /** Last pickable day; month 1-12. */
    public void setRangeEnd(int year, int month, int day) {
        // The last moment of that day, so the day itself stays pickable at any time of day.
        rangeEnd = millis(year, month, day + 1) - 1;
    }

    /** The day the picker opens at; month 1-12. */
    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker view, int year, int month, int dayOfMonth) {
                setSelectedItem(year, month + 1, dayOfMonth);
                if (listener != null) {
                    listener.onDatePicked(String.valueOf(year), String.format(Locale.US, "%02d", month + 1),
                            String.format(Locale.US, "%02d", dayOfMonth));
                }
            }
        }, selectedYear, selectedMonth - 1, selectedDay);
        // The end first: a start after the default maximum would be refused.
        if (rangeEnd != Long.MAX_VALUE) {
            dialog.getDatePicker().setMaxDate(rangeEnd);
        }
        if (rangeStart != Long.MIN_VALUE) {
            dialog.getDatePicker().setMinDate(rangeStart);
        }
        dialog.show();
    }

    private static long millis(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis();
    }
}
