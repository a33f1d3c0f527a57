// Stand-in for Android-PickerView's TimePickerView: a dialog of Android's own DatePicker and TimePicker that hands the picked moment to its listener.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    /** ALL picks a date and a time of day, HOURS_MINS only the time of today. */
    public enum Type {
        ALL, HOURS_MINS
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Dialog dialog;
    /** Null for HOURS_MINS. */
    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        // The Holo theme gives the pickers their compact spinner form.
        Context spinnerContext = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        if (type == Type.ALL) {
            datePicker = new DatePicker(spinnerContext);
            datePicker.setCalendarViewShown(false);
            layout.addView(datePicker);
        } else {
            datePicker = null;
        }
        timePicker = new TimePicker(spinnerContext);
        timePicker.setIs24HourView(true);
        layout.addView(timePicker);
        dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (listener != null) {
                            listener.onTimeSelect(getTime());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        setTime(new Date());
    }

    /** Sets the moment the pickers show. */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        if (datePicker != null) {
            datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
    }

    /** Android's pickers decide themselves whether their wheels wrap, so this has no effect. */
    public void setCyclic(boolean cyclic) {
    }

    /** Whether Back or a touch outside closes the picker without a pick. */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** The picked date (today for HOURS_MINS) at the picked hour and minute, seconds zero. */
    private Date getTime() {
        timePicker.clearFocus();
        Calendar calendar = Calendar.getInstance();
        if (datePicker != null) {
            datePicker.clearFocus();
            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        }
        calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
        calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
