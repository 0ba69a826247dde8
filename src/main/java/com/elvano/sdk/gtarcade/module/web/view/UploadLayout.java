/*
 * Builds a scrolling chooser: a vertical card with one row per offered app and then a cancel row,
 * centred in the scroll view. Taps on app rows all go through one item listener. That listener may
 * be set after construction, since each row's click handler reads the field only when tapped. The
 * cancel row gets its own listener through setUIListener.
 */
package com.elvano.sdk.gtarcade.module.web.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.CustomTextView;

import java.util.Arrays;
import java.util.List;

/**
 * The apps a picture can come from, one row each (icon and name), and a cancel row under them, on
 * a white card.
 */
public class UploadLayout extends ScrollView {

    public interface OnClickItemListener {
        void onClick(UploadItem item);
    }

    private final TextView mCancel;
    /**
     * Null until setItemsListener is called; a tap before then does nothing.
     */
    private OnClickItemListener mItemsListener;

    /**
     * The camera apps' rows (none when null) come before the picture apps'.
     */
    public UploadLayout(Context context, List<UploadItem> cameraItems, List<UploadItem> imageItems) {
        super(context);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackground(new RoundCorner(0xffffffff, 10));
        // Camera items come first, then image items. Either list may be null and is skipped, so
        // with both null only the cancel row shows.
        for (List<UploadItem> items : Arrays.asList(cameraItems, imageItems)) {
            if (items != null) {
                for (final UploadItem item : items) {
                    TextView row = createRow(context, item.getAppIcon(), item.getAppName());
                    row.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mItemsListener != null) {
                                mItemsListener.onClick(item);
                            }
                        }
                    });
                    card.addView(row);
                }
            }
        }
        // The cancel row has no icon, so it is text only; its listener comes later from
        // setUIListener.
        mCancel = createRow(context, null, Tools.getString(context, "gta_cancel"));
        mCancel.setGravity(Gravity.CENTER);
        mCancel.setTextColor(0xfff5a623);
        card.addView(mCancel);

        // The card is 330 dp wide and wraps its height; when the rows outgrow the screen, the
        // scroll view scrolls them.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutUtils.dpToPx(context, 330), LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(card, params);
    }

    /**
     * Rows are single-line, at least 48 dp tall, with 20 dp side padding. The icon is given 32 dp
     * square bounds because setCompoundDrawables draws a drawable at its set bounds; this changes
     * the bounds of the item's own drawable.
     */
    private TextView createRow(Context context, Drawable icon, String text) {
        CustomTextView row = new CustomTextView(context);
        row.setText(text);
        row.setTextSize(16);
        row.setTextColor(0xff1b1b1b);
        row.setSingleLine();
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinHeight(LayoutUtils.dpToPx(context, 48));
        int padding = LayoutUtils.dpToPx(context, 20);
        row.setPadding(padding, 0, padding, 0);
        if (icon != null) {
            int size = LayoutUtils.dpToPx(context, 32);
            icon.setBounds(0, 0, size, size);
            row.setCompoundDrawables(icon, null, null, null);
            row.setCompoundDrawablePadding(LayoutUtils.dpToPx(context, 12));
        }
        return row;
    }

    public void setItemsListener(OnClickItemListener listener) {
        mItemsListener = listener;
    }

    /**
     * The cancel row's listener.
     */
    public void setUIListener(OnClickListener listener) {
        mCancel.setOnClickListener(listener);
    }
}
