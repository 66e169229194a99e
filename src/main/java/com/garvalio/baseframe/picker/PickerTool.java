/*
 * Opens a time picker with year, year-month or year-month-day columns, preset to the given
 * calendar, and hands the chosen time to the listener.
 */
package com.garvalio.baseframe.picker;

import android.content.Context;

import com.bigkoo.pickerview.TimePickerView;

import java.util.Calendar;

/**
 * 时间选择：年 / 年月 / 年月日
 */
public class PickerTool {

    public static void showY(Context context, Calendar selected, TimePickerView.OnTimeSelectListener listener) {
        show(context, TimePickerView.Type.YEAR, selected, listener);
    }

    public static void showYM(Context context, Calendar selected, TimePickerView.OnTimeSelectListener listener) {
        show(context, TimePickerView.Type.YEAR_MONTH, selected, listener);
    }

    public static void showYMD(Context context, Calendar selected, TimePickerView.OnTimeSelectListener listener) {
        show(context, TimePickerView.Type.YEAR_MONTH_DAY, selected, listener);
    }

    private static void show(Context context, TimePickerView.Type type, Calendar selected,
                             TimePickerView.OnTimeSelectListener listener) {
        // A new picker is built on every call, and selected must be non-null because its time
        // seeds the picker. The three public methods differ only in the type passed here.
        TimePickerView mPickerView = new TimePickerView(context, type);
        mPickerView.setTime(selected.getTime());
        mPickerView.setOnTimeSelectListener(listener);
        mPickerView.show();
    }
}
