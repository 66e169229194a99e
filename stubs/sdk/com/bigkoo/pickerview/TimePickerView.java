// Stand-in for the Android-PickerView library: a time picker built on android.app.DatePickerDialog.
// The chosen date goes to OnTimeSelectListener.onTimeSelect(date, view).
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public enum Type {
        YEAR, YEAR_MONTH, YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private Context mContext;
    private Type mType;
    private Calendar mCalendar = Calendar.getInstance();
    private OnTimeSelectListener mListener;

    public TimePickerView(Context context, Type type) {
        mContext = context;
        mType = type;
    }

    public void setTime(Date date) {
        mCalendar.setTime(date);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mListener = listener;
    }

    /**
     * Whatever the Type, this shows a full date dialog in which only the title differs. The
     * library's wheel picker shows only the Type's fields, while here a YEAR pick still carries a
     * chosen month and day.
     */
    public void show() {
        DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                mCalendar.set(year, month, dayOfMonth);
                if (mListener != null) {
                    mListener.onTimeSelect(mCalendar.getTime(), view);
                }
            }
        }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(mType == Type.YEAR ? "选择年份" : mType == Type.YEAR_MONTH ? "选择年月" : "选择日期");
        dialog.show();
    }
}
