// Replacement for Android-PickerView's TimePickerView: year-month-day through the framework's DatePickerDialog.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.content.Context;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import java.util.Calendar;

public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private Calendar date = Calendar.getInstance();

    public TimePickerView(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    /** The chosen day keeps the time of day of the preset date. */
    public void show() {
        new DatePickerDialog(context, (view, year, month, day) -> {
            Calendar c = (Calendar) date.clone();
            c.set(year, month, day);
            listener.onTimeSelect(c.getTime(), view);
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show();
    }
}
