package com.elvano.sdk.gtarcade.common.view.picker;

import android.app.Dialog;
import android.content.Context;
import android.widget.NumberPicker;

import com.elvano.sdk.gtarcade.common.util.Tools;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Picks a date on three wheels (year, month, day) from 1900-01-01 up to the latest date allowed.
 */
public class DatePickerDialog extends PickerDialog implements NumberPicker.OnValueChangeListener {

    private static final int FIRST_YEAR = 1900;

    public interface OnDateSelectedListener {
        /**
         * @param dates year, month (1 to 12) and day (from 1)
         */
        void onDateSelected(int[] dates);

        void onCancel();
    }

    private final NumberPicker mYear;
    private final NumberPicker mMonth;
    private final NumberPicker mDay;
    private final Builder mBuilder;

    private DatePickerDialog(Context context, NumberPicker year, NumberPicker month, NumberPicker day, Builder builder) {
        super(context, Tools.getString(context, "gta_cancel"), year, month, day);
        mYear = year;
        mMonth = month;
        mDay = day;
        mBuilder = builder;
        // Only the year and month change the ranges, so the day wheel gets no listener.
        mYear.setOnValueChangedListener(this);
        mMonth.setOnValueChangedListener(this);
        // Applies the limits once at the start, so a starting month or day past the latest date is
        // pulled back.
        onValueChange(mYear, 0, mYear.getValue());
    }

    /**
     * Keeps the month and day within the chosen year and month, and not after the latest date.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // A max month of 0 means no month limit in the latest year.
        boolean lastYear = mYear.getValue() == mYear.getMaxValue() && mBuilder.mMaxMonth > 0;
        // The month is read before its range narrows. For example, month 9 with a max month of 6
        // becomes 6.
        int month = mMonth.getValue();
        setRange(mMonth, 1, lastYear ? mBuilder.mMaxMonth : 12);
        mMonth.setValue(Math.min(month, mMonth.getMaxValue()));
        // The day count is the month's real length: 29 for February 2024, 28 for February 2023.
        int days = new GregorianCalendar(mYear.getValue(), mMonth.getValue() - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        // The day limit applies only to the latest month of the latest year. With a latest date of
        // 2024-06-15, June 2024 offers days 1 to 15.
        if (lastYear && mMonth.getValue() == mBuilder.mMaxMonth && mBuilder.mMaxDay > 0) {
            days = Math.min(days, mBuilder.mMaxDay);
        }
        int day = mDay.getValue();
        setRange(mDay, 1, days);
        // Day 31 becomes 30 when the month moves to April.
        mDay.setValue(Math.min(day, days));
    }

    @Override
    void onDone() {
        if (mBuilder.mListener != null) {
            mBuilder.mListener.onDateSelected(new int[]{mYear.getValue(), mMonth.getValue(), mDay.getValue()});
        }
    }

    @Override
    void onCancel() {
        if (mBuilder.mListener != null) {
            mBuilder.mListener.onCancel();
        }
    }

    public static class Builder {
        private final Context mContext;
        private OnDateSelectedListener mListener;
        private int mSelectYear = FIRST_YEAR;
        private int mSelectMonth;
        private int mSelectDay;
        private int mMaxYear;
        private int mMaxMonth;
        private int mMaxDay;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setOnDateSelectedListener(OnDateSelectedListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * The year the wheel starts at.
         */
        public Builder setSelectYear(int year) {
            mSelectYear = year;
            return this;
        }

        /**
         * The month the wheel starts at, from 0 for January.
         */
        public Builder setSelectMonth(int monthIndex) {
            mSelectMonth = monthIndex;
            return this;
        }

        /**
         * The day the wheel starts at, from 0 for the first.
         */
        public Builder setSelectDay(int dayIndex) {
            mSelectDay = dayIndex;
            return this;
        }

        public Builder setMaxYear(int maxYear) {
            mMaxYear = maxYear;
            return this;
        }

        /**
         * The last month (1 to 12) of the latest year.
         */
        public Builder setMaxMonth(int maxMonth) {
            mMaxMonth = maxMonth;
            return this;
        }

        /**
         * The last day of the latest month.
         */
        public Builder setMaxDay(int maxDay) {
            mMaxDay = maxDay;
            return this;
        }

        /**
         * @param currentYear the latest year, unless setMaxYear gave an earlier one
         */
        public Dialog create(int currentYear) {
            int lastYear = mMaxYear > 0 ? Math.min(mMaxYear, currentYear) : currentYear;
            // Starting values outside a wheel's range are pulled into it. The day wheel starts at
            // 1 to 31 and is narrowed in the constructor.
            return new DatePickerDialog(mContext, wheel(mContext, FIRST_YEAR, lastYear, mSelectYear),
                    wheel(mContext, 1, 12, mSelectMonth + 1), wheel(mContext, 1, 31, mSelectDay + 1), this);
        }
    }
}
