/*
 * Renders a button with white, centred 14sp text. When an asset image name is given, that image is
 * drawn as a small icon at the button's left, beneath the text. A two-state rounded background can
 * be applied with the setBackgroundColor overload.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.Gravity;

import com.elvano.sdk.gtarcade.common.bg.RoundCornerDp;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

import java.io.IOException;
import java.io.InputStream;

public class LoginButtonNew extends CustomButton {
    private Bitmap bitmap;
    private Context mContext;
    public LoginButtonNew(Context context, int topMargin, String picName) {
        super(context);
        bitmap = null;
        mContext = context;
        if (!TextUtils.isEmpty(picName)) {
            // try-with-resources closes the asset stream. If the name is empty, the file cannot be
            // opened, or decoding returns null, bitmap stays null and only the text is drawn.
            try (InputStream in = context.getAssets().open(picName)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        init(context, topMargin);
    }

    public LoginButtonNew(Context context, String picName) {
        this(context, 0, picName);
    }

    private void init(Context context, int topMargin) {
        // 文字设置
        setTextColor(0xffffffff);
        setTextSize(14);
        setGravity(Gravity.CENTER);
    }

    public void setBackgroundColor(int normalColor, int selectedColor) {
        setBackground(DrawableUtils.newSelector(new RoundCornerDp(getContext(), normalColor, LayoutUtils.dpToPx(getContext(), 3)),
                new RoundCornerDp(getContext(), selectedColor, LayoutUtils.dpToPx(getContext(), 3))));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            // The icon fills a 24dp square spanning 16dp to 40dp across and 8dp to 32dp down.
            // Drawing it before super.onDraw puts the text on top of it.
            RectF rectF = new RectF(LayoutUtils.dpToPx(mContext, 16), LayoutUtils.dpToPx(mContext, 8), LayoutUtils.dpToPx(mContext, 40), LayoutUtils.dpToPx(mContext, 32));
            canvas.drawBitmap(bitmap, null, rectF, null);
        }
        super.onDraw(canvas);
    }
}
