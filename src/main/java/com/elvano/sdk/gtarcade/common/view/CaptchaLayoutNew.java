/*
 * Builds a horizontal row in code: a weighted answer field, a 90dp image and an underlined refresh
 * link. The row is sized 270x40dp and starts GONE. show() stores the key, makes the row visible
 * and loads. refresh() clears the answer and loads again. load() posts the current key, signed by
 * Tools.completeRequest. On success it keeps the key the server returns and draws the Base64
 * image. mCaptchaKey links load() and getCaptchaKey(), so a form sends the key of the image now
 * shown.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.gtarcade.common.bg.GrayRoundCorner;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.module.base.GtaLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The captcha row: the answer field, the server's captcha image for the current key and a
 * refresh link. Hidden until the server asks for a captcha.
 */
public class CaptchaLayoutNew extends LinearLayout {
    private final EditText mEditText;
    private final ImageView mImageView;
    /**
     * Never null: show() maps null to "", and load() only replaces it with the server's string.
     */
    private String mCaptchaKey = "";

    public CaptchaLayoutNew(final Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mEditText = new CustomEditText(context);
        mEditText.setSingleLine(true);
        mEditText.setTextSize(14);
        mEditText.setTextColor(0xFF1B1B1B);
        mEditText.setHintTextColor(0xFFABABAB);
        mEditText.setHint(Tools.getString(context, "gta_input_verification_code"));
        mEditText.setBackgroundDrawable(new GrayRoundCorner(context));
        mEditText.setPadding(LayoutUtils.dpToPx(context, 12), 0, 0, 0);
        // Width 0 with weight 1 gives the field all width left after the image and the link.
        addView(mEditText, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        mImageView = new ImageView(context);
        mImageView.setBackgroundColor(Color.WHITE);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams imageParams = new LayoutParams(LayoutUtils.dpToPx(context, 90), LayoutParams.MATCH_PARENT);
        imageParams.leftMargin = LayoutUtils.dpToPx(context, 8);
        addView(mImageView, imageParams);
        TextView refresh = new CustomTextView(context);
        refresh.setText(Tools.getString(context, "gta_refresh"));
        refresh.setTextSize(12);
        refresh.setTextColor(0xFFF79B00);
        refresh.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        refresh.setPadding(LayoutUtils.dpToPx(context, 8), 0, 0, 0);
        refresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        addView(refresh, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The row's own params are set here, so a parent calling addView(view) without params
        // keeps 270x40dp and the centring.
        LayoutParams params = new LayoutParams(LayoutUtils.dpToPx(context, 270), LayoutUtils.dpToPx(context, 40));
        params.topMargin = LayoutUtils.dpToPx(context, 10);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        // Hidden at first, so isCorrect() passes until show() is called.
        setVisibility(GONE);
    }

    public void setInputType(int type) {
        mEditText.setInputType(type);
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public String getCaptchaKey() {
        return mCaptchaKey;
    }

    /**
     * Shows the captcha of the key, or of a new key the server gives when it is empty.
     */
    public void show(String captchaKey) {
        mCaptchaKey = captchaKey == null ? "" : captchaKey;
        setVisibility(VISIBLE);
        // The row turns visible before the request returns, showing the previous or an empty image
        // meanwhile.
        load();
    }

    /**
     * A new captcha for the same key, with the answer cleared.
     */
    public void refresh() {
        // The old answer belonged to the old image, so it is cleared before the new one loads.
        mEditText.setText("");
        load();
    }

    /**
     * True when no captcha is asked for, or an answer has been entered.
     */
    public Boolean isCorrect() {
        // E.g. hidden row with empty text gives true; visible with "ab" gives true; visible and
        // empty gives false. The answer itself is checked by the server, not here.
        return getVisibility() != VISIBLE || !TextUtils.isEmpty(getText());
    }

    private void load() {
        RequestParams params = new RequestParams();
        // An empty key (first show with none) asks the server for a new one.
        params.addBodyParameter("captcha_key", mCaptchaKey);
        // Must follow captcha_key so the key is among the signed fields; this adds game_id, ts and
        // sign.
        Tools.completeRequest(params);
        new GtarcadeHttp().send(HttpRequest.HttpMethod.POST, "https://api.gamesdk.example/sdk/v6/captcha", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject data = new JSONObject(response).getJSONObject("data");
                            // The server's key replaces the one sent, so the answer is matched to
                            // the image that is shown.
                            mCaptchaKey = data.getString("captcha_key");
                            byte[] image = Base64.decode(data.getString("image"), Base64.DEFAULT);
                            // decodeByteArray returns null for bytes it can't decode, which leaves
                            // the image view empty.
                            mImageView.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
                        } catch (JSONException e) {
                            GtaLog.e("验证码获取失败: " + response);
                        }
                    }
                });
    }
}
