/*
 * Builds the shared frame for the picker dialogs: a grey bar with two half-width texts, then a row
 * in which the given wheels split the width evenly. Subclasses build their wheels with wheel and
 * setRange, pass them to this constructor, and then receive onDone or onCancel. Cancel goes
 * through cancel(), which runs the cancel listener and so onCancel. Done uses dismiss(), which
 * does not run that listener, so done never reports onCancel as well.
 */
package com.elvano.sdk.gtarcade.common.view.picker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.CustomTextView;

/**
 * A picker at the bottom of the screen: a bar with a cancel text and "done" over one or more
 * wheels. Cancelling, the back key and a tap outside call onCancel; done closes and calls onDone.
 */
abstract class PickerDialog extends Dialog {

    PickerDialog(Context context, String cancelText, NumberPicker... wheels) {
        super(context);
        // Must come before setContentView, as Dialog requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout bar = new LinearLayout(context);
        bar.addView(barText(context, cancelText, Gravity.START, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(barText(context, Tools.getString(context, "done"), Gravity.END, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before onDone runs, so the listener sees the picker already closing.
                dismiss();
                onDone();
            }
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.setBackgroundColor(0xFFF5F5F5);

        LinearLayout wheelRow = new LinearLayout(context);
        for (NumberPicker wheel : wheels) {
            // Keeps the wheels' own text fields from taking focus, so no keyboard opens over the
            // picker.
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.addView(bar);
        panel.addView(wheelRow);
        setContentView(panel);
        // Set after setContentView; pins the panel to the bottom of the screen at full width.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                PickerDialog.this.onCancel();
            }
        });
    }

    private static TextView barText(Context context, String text, int gravity, View.OnClickListener listener) {
        TextView view = new CustomTextView(context);
        view.setText(text);
        view.setTextColor(0xFFFF7D12);
        view.setTextSize(15);
        view.setGravity(gravity);
        int padding = LayoutUtils.dpToPx(context, 14);
        view.setPadding(padding, padding, padding, padding);
        view.setOnClickListener(listener);
        return view;
    }

    /**
     * A wheel of the numbers from min to max, showing value (kept within them).
     */
    static NumberPicker wheel(Context context, int min, int max, int value) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setWrapSelectorWheel(false);
        setRange(wheel, min, max);
        // Clamps the start value: with min 1 and max 12, a value of 13 gives 12 and a value of 0
        // gives 1.
        wheel.setValue(Math.max(min, Math.min(max, value)));
        return wheel;
    }

    static void setRange(NumberPicker wheel, int min, int max) {
        // Drops any texts first, so a range wider than the old text list is not checked against
        // it; callers set texts only after the range, as the list picker does.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
    }

    abstract void onDone();

    abstract void onCancel();
}
