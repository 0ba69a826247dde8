package com.elvano.sdk.gtarcade.common.view.picker;

import android.app.Dialog;
import android.content.Context;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one text of a list on a wheel.
 */
public class DataPickerDialog extends PickerDialog {

    public interface OnDataSelectedListener {
        void onDataSelected(String itemValue, int position);

        void onCancel();
    }

    private final NumberPicker mWheel;
    private final List<String> mData;
    private final OnDataSelectedListener mListener;

    private DataPickerDialog(Context context, String cancelText, NumberPicker wheel, List<String> data,
                             OnDataSelectedListener listener) {
        super(context, cancelText, wheel);
        mWheel = wheel;
        mData = data;
        mListener = listener;
    }

    /**
     * Reports the chosen text and its index. The wheel runs from 0, so its value is also the index
     * into the list.
     */
    @Override
    void onDone() {
        if (mListener != null) {
            mListener.onDataSelected(mData.get(mWheel.getValue()), mWheel.getValue());
        }
    }

    @Override
    void onCancel() {
        if (mListener != null) {
            mListener.onCancel();
        }
    }

    public static class Builder {
        private final Context mContext;
        private List<String> mData = new ArrayList<String>();
        private int mSelection;
        private String mTitle = "";
        private OnDataSelectedListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * The texts shown, in order; the position reported is the index in this list.
         */
        public Builder setData(List<String> data) {
            mData = data;
            return this;
        }

        /**
         * The regions behind the texts, in the same order; the wheel shows the texts.
         */
        public Builder setCountryList(List<CountryRegionInfo> countryList) {
            return this;
        }

        /**
         * The position the wheel starts at.
         */
        public Builder setSelection(int selection) {
            mSelection = selection;
            return this;
        }

        /**
         * The text of the bar's cancel button.
         */
        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setOnDataSelectedListener(OnDataSelectedListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * The displayed values are set after the range, because a wheel needs at least as many
         * texts as it has numbers. Here the two counts are equal.
         */
        public Dialog create() {
            NumberPicker wheel = wheel(mContext, 0, mData.size() - 1, mSelection);
            wheel.setDisplayedValues(mData.toArray(new String[0]));
            return new DataPickerDialog(mContext, mTitle, wheel, mData, mListener);
        }
    }
}
