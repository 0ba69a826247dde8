package com.elvano.sdk.gtarcade.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elvano.android.framework.CryptUtils;
import com.elvano.bcore.utils.AppUtils;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.openid.base.OpenIdSDK;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.callback.AuthInfo;
import com.elvano.sdk.gtarcade.common.view.InputLayoutNew;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.User;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class Tools {
    /**
     * The file name of the kept guest account, in SDCardUtils' folder.
     */
    static final String SD_GUEST = "guest";

    /**
     * The text of a string key in the player's language.
     */
    public static String getString(Context context, String key) {
        return LanguageReader.getInstance().getString(context, key);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getWindow().getDecorView();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The device's Android id, or an id made once for this install when there is none.
     */
    public static String getDeviceId(Context context) {
        // This can be null or empty. Then a UUID is made and kept in the gta_device file, which
        // PreferenceTools.clear never touches, so the id stays for the install.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = PreferenceTools.getSaveString(context, "gta_device", "device_id");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                PreferenceTools.createSaveString(context, "gta_device", "device_id", id);
            }
        }
        return id;
    }

    public static String getAndroidVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getChannelId(Context context) {
        GameConfig config = SdkManager.getInstance().getConfig();
        // Empty while the SDK has no config.
        return config == null ? "" : config.getChannel();
    }

    public static String getShumeiId(Context context) {
        return OpenIdSDK.getInstance().getShumeiId(context);
    }

    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Null when the app has no meta-data, when the key is absent or when its value is not
            // a string.
            return metaData == null ? null : metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Whether shared storage may be written: asked for on Android 6 to 9 only.
     */
    public static boolean checkPermission(Context context) {
        // Before Android 6 the permission is granted at install. From Android 10 on this returns
        // true without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return context.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * An e-mail address, or a toast that tells what is wrong.
     */
    public static boolean isAccountLegitimate(InputLayoutNew account) {
        Context context = account.getContext();
        // The address is trimmed before it is checked. Passwords are not trimmed.
        String text = account.getText().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.show(context, getString(context, "gta_input_email"));
            return false;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
            ToastUtils.show(context, getString(context, "gta_invalid_email"));
            return false;
        }
        return true;
    }

    /**
     * A new password: 6 to 20 characters without spaces, or a toast that tells what is wrong.
     */
    public static boolean isPswLegitimate(InputLayoutNew password) {
        if (!isPswLegitimateEx(password)) {
            return false;
        }
        Context context = password.getContext();
        String text = password.getText();
        // Spaces are checked only after the minimum length, so a short password with a space shows
        // the length message.
        if (text.contains(" ")) {
            ToastUtils.show(context, getString(context, "gta_password_contains_spaces"));
            return false;
        }
        // Too long shows the same message as too short.
        if (text.length() > 20) {
            ToastUtils.show(context, getString(context, "gta_password_not_illegal"));
            return false;
        }
        return true;
    }

    /**
     * A password to log in with: at least 6 characters, or a toast that tells what is wrong.
     */
    public static boolean isPswLegitimateEx(InputLayoutNew password) {
        Context context = password.getContext();
        String text = password.getText();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.show(context, getString(context, "gta_input_password"));
            return false;
        }
        if (text.length() < 6) {
            ToastUtils.show(context, getString(context, "gta_password_not_illegal"));
            return false;
        }
        return true;
    }

    /**
     * Adds the game id, the time and a signature: the MD5 of the fields sorted by name, as
     * name=value joined by '&amp;', followed by the game key.
     */
    public static void completeRequest(RequestParams params) {
        // Without a config both the key and game_id are empty, and the request is still signed
        // with them.
        GameConfig config = SdkManager.getInstance().getConfig();
        completeRequest(params, config == null ? "" : config.getGameKey());
    }

    /**
     * As completeRequest(params), signed with the given key (a session's key).
     */
    public static void completeRequest(RequestParams params, String key) {
        GameConfig config = SdkManager.getInstance().getConfig();
        params.addBodyParameter("game_id", config == null ? "" : config.getGameId());
        // The time in whole seconds.
        params.addBodyParameter("ts", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder text = new StringBuilder();
        // TreeMap sorts the fields by name, so the order of adding does not change the signature.
        // For example, game_id=7, ts=100 and user=x with key K sign "game_id=7&ts=100&user=xK".
        // Values go in unescaped, and sign itself is added after this.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params.getBodyParams()).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        params.addBodyParameter("sign", CryptUtils.getMD5(text.append(key).toString()));
    }

    /**
     * Reports a third-party login that timed out.
     */
    public static void sendTimeout(Context context, String loginType) {
        // Only the login type varies between calls.
        GtaAnalysisUtils.getInstance().reportLogin(context, "第三方登录超时", "snc", "timeout", "2", "-1", loginType);
    }

    /**
     * The guest account kept in shared storage, or null.
     */
    public static Account getSDGuestAccount(Context context) {
        // A missing or malformed file, or one without a username, gives null.
        String text = SDCardUtils.readFile(context, SD_GUEST);
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            Account account = new Account();
            account.setType(AuthInfo.TYPE_GUEST);
            account.setUsername(json.getString("username"));
            // The password becomes empty when it is absent, while uuid stays null.
            account.setPassword(json.optString("password"));
            account.setUuid(json.optString("uuid", null));
            return account;
        } catch (JSONException e) {
            return null;
        }
    }

    public static void setGuestAccountToSD(Context context, User user) {
        try {
            // A null value leaves its key out of the object, so a missing uuid is read back as
            // null by getSDGuestAccount.
            JSONObject json = new JSONObject().put("username", user.getUsername())
                    .put("password", user.getPassword()).put("uuid", user.getUuid());
            SDCardUtils.writeFile(context, SD_GUEST, json.toString());
        } catch (JSONException e) {
            // This is rethrown unchecked, so callers have no JSONException to handle.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Replaces the kept guest with the user, now with its uuid.
     */
    public static void setUpdateSDGuestAccount(Context context, User user) {
        setGuestAccountToSD(context, user);
    }

    /**
     * Forgets the kept guest if it is this user.
     */
    public static void deleteGuest(Context context, String username) {
        Account guest = getSDGuestAccount(context);
        // Compared by name only. A missing guest or another guest is kept.
        if (guest != null && guest.getUsername().equals(username)) {
            SDCardUtils.deleteFile(context, SD_GUEST);
        }
    }

    /**
     * The app's name as the launcher shows it.
     */
    public static String getAppName(Context context) {
        // The label comes from the manifest and can be a string resource, resolved in the current
        // locale.
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /**
     * The text of an asset file; null when it is missing.
     */
    public static String readAsset(Context context, String assetName) {
        return AppUtils.readFileToString(context, assetName);
    }

    /**
     * Null for empty or malformed text.
     */
    public static <T> T parseJson(String json, Class<T> type) {
        return JsonUtils.parseObject(json, type);
    }

    public static String toJson(Object object, Class<?> type) {
        return JsonUtils.toJSONString(object);
    }
}
