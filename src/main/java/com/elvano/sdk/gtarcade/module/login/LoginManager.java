/*
 * Routes a login request to the right screen or server call and reports the outcome to a
 * LoginCallback. Entry points such as newLogin, loginWay and oauthLogin read the stored sessionId,
 * the local Account table and the account records kept on external storage, and pick one of three
 * targets: region or agreement screens, a login screen, or the VerifyModel screen that resumes a
 * session. After a successful response the request methods save the Account row by uuid, replace
 * the stored session and clear the login flag, and may check activation before calling back. The
 * singleton shares one lazily built database and HTTP client, plus an mCallback that entry calls
 * overwrite.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.db.sqlite.WhereBuilder;
import com.elvano.android.framework.exception.DbException;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.gtarcade.PermissionActivity;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.callback.AuthInfo;
import com.elvano.sdk.gtarcade.callback.EUSelectcallback;
import com.elvano.sdk.gtarcade.callback.LoginCallback;
import com.elvano.sdk.gtarcade.callback.RetryProgressRequestCallback;
import com.elvano.sdk.gtarcade.callback.ShumeiInitCallback;
import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.common.util.GtaAnalysisUtils;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.PermissionUtils;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.common.util.SDCardUtils;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.constant.Errors;
import com.elvano.sdk.gtarcade.module.UiManager;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.Action;
import com.elvano.sdk.gtarcade.module.base.GoogleOrderInfo;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.base.OnCommonListener;
import com.elvano.sdk.gtarcade.module.base.OnRequestListener;
import com.elvano.sdk.gtarcade.module.base.User;
import com.elvano.sdk.gtarcade.module.base.response.ActivationCodeResponse;
import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;
import com.elvano.sdk.gtarcade.module.base.response.CountryResponse;
import com.elvano.sdk.gtarcade.module.base.response.InitConfig;
import com.elvano.sdk.gtarcade.module.base.response.Session;
import com.elvano.sdk.gtarcade.module.base.response.SessionResponse;
import com.elvano.sdk.gtarcade.module.exit.LogoutManager;
import com.elvano.sdk.gtarcade.module.init.InitManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide singleton: the private constructor does nothing, and all state lives in the fields
 * below. That state therefore survives between login attempts and is shared by every screen that
 * calls into it.
 */
public final class LoginManager {
    /**
     * Created on the first init call over the application context, so it does not hold on to an
     * activity; methods that query it before init would see null.
     */
    private DbUtils mDbUtils;
    /**
     * Shared client used by every request here except oauthRequestImpl, which builds its own
     * GtarcadeHttp for each call.
     */
    private GtarcadeHttp mHttpUtils;
    /**
     * In-memory copy of the "login_flag" preference. When it is true, newLogin shows the login
     * screen; when it is false, newLogin tries automatic login. newLogin reloads it from
     * preferences, and setFlag writes both the field and the preference.
     */
    public static boolean flag = false;
    private static LoginManager sLoginManager = null;
    /**
     * Synchronized lazy creation gives one instance even when several threads race on the first
     * call.
     */
    public static final synchronized LoginManager getInstance() {
        if (sLoginManager == null) {
            sLoginManager = new LoginManager();
        }

        return sLoginManager;
    }

    /**
     * Receiver of most login outcomes. Entry methods overwrite it, so an asynchronous response
     * reports to whichever callback was set last. guestLogin keeps the previous value when it is
     * passed null, and guestLoginRequest reports to the callback captured at call time instead.
     */
    private LoginCallback mCallback;
    /**
     * Set only by selectRegion; the one-argument overload stores null, so euSelectSuccess then has
     * no one to notify.
     */
    private EUSelectcallback mEUCallback;
    /**
     * Refund order ids collected by googleOrder; an id is appended only when it is not already
     * present, and nothing here removes entries.
     */
    private List<String> orderInfo= new ArrayList<>();

    private LoginManager() {

    }

    /**
     * 根据登录标记判断显示登录界面还是自动登录
     * @param context
     * @param loginCallback
     */
    public void newLogin(Context context, LoginCallback loginCallback) {
        mCallback = loginCallback;
        // Clears "is_game_called" so that any region screen opened later on this path is not
        // treated as a game-initiated call; selectRegion is the method that sets it to true.
        PreferenceTools.createSaveBoolean(context, "gta_eu_data", "is_game_called", false);
        // The default of true means a device with no saved flag, such as a first launch, goes to
        // the login screen rather than automatic login.
        flag = PreferenceTools.getBoolean(context, "login_flag", true);
        if (flag) {
            loginUi(context);
        } else {
            accountLogin(context, loginCallback);
        }
    }

    /**
     * 自动登陆
     * @param context
     * @param loginCallback
     */
    public void accountLogin(final Context context, LoginCallback loginCallback) {

        // Automatic login: with no stored session it falls back to a guest login; otherwise it
        // resumes the most recently used account through the verify screen.
        init(context);
        mCallback = loginCallback;
        String sessionId = PreferenceTools.getString(context, "sessionId");
        if (TextUtils.isEmpty(sessionId)) {
            // hasCheck is false, so guestLogin goes through the storage-permission check before it
            // writes the guest record to external storage.
            guestLogin(context, false, loginCallback);
        } else {
            Account account = null;
            try {
                // Takes the first Account when rows are ordered by login_time with the flag set to
                // true. saveAccount stamps login_time with the current time, so this row is
                // treated as the account to resume.
                account = mDbUtils.findFirst(Selector.from(Account.class).orderBy("login_time", true));
            } catch (DbException e) {
                // A database error sends the user to the login screen and returns without
                // notifying the callback.
                loginUi(context);
                return;
            }

            if (account == null) {
                // A session with no matching local row cannot be verified, so the code falls back
                // to a guest login.
                guestLogin(context, false, loginCallback);
            } else {
                verifyUi(context, account);
            }
        }
    }

    /**
     * 先判断是否显示欧盟地区选择，再登录
     * @param context
     * @param loginCallback
     */
    public void loginWayOld(Context context, LoginCallback loginCallback) {
        // Decides whether to show the region picker before the normal login path: the picker opens
        // when the server asks for it (is_show == 1) or when the game config's dialog flag is set;
        // otherwise the code continues to loginWay.
        init(context);
        mCallback = loginCallback;

        CountryResponse.InitCountry euInitCountry = SdkConfig.getInstance().getEuCountry();

        String euCountryCode = "AT,BE,BG,CH,CY,CZ,DE,DK,EE,ES,FI,FR,GB,GR,HR,HU,IE,IS,IT,LI,LT,LU,LV,MT,NL,NO,PL,PT,RO,SE,SI,SK";
        GtaLog.debugLog("欧盟国家代码 = " + euCountryCode);
        if (euInitCountry != null && euInitCountry.getIs_show() == 1) {
            GtaLog.debugLog("ip地址请求的国家信息 = " + euInitCountry.toString());
            selectRegion(context);
        } else {
            String phoneLanguage = "";
            Locale locale = context.getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            if(!TextUtils.isEmpty(language)) {
                phoneLanguage = language.toLowerCase();
            }
            GtaLog.debugLog("当前手机语言 = " + phoneLanguage);
            String euLanguage = "de,nl,bg,rm,el,cs,da,et,es,fi,fr,en,hr,hu,is,it,lt,de,lv,nb,pl,pt,ro,sv,sk";
            GtaLog.debugLog("欧盟语言 = " + euLanguage);
            if (SdkManager.getInstance().getConfig().getShowDialogFlag()) {
                selectRegion(context);
            } else {
                loginWay(context, loginCallback);
            }
        }
    }

    /**
     * 迁移数据库内Gta账号后，判断协议并自动登陆
     * @param context
     * @param loginCallback
     */
    public void loginWay(Context context, LoginCallback loginCallback) {

        init(context);

        mCallback = loginCallback;
        // Same reset as in newLogin, so a region screen reached from this path is not marked as
        // game-called.
        PreferenceTools.createSaveBoolean(context, "gta_eu_data", "is_game_called", false);

        /*外部储存卡Gta账号数据集*/
        List<Account> gtaList = SDCardUtils.getGtaAccount(context);
        try {
            /*查询本地数据库Gta账号数据集list*/
            List<Account> list = mDbUtils.findAll(Selector.from(Account.class).orderBy("id", true).limit(100));
            // Migration runs once per install. Each GTA account (type 1) in the database has its
            // username copied to external storage, and the loop stops at the first failed copy.
            boolean isCopied = PreferenceTools.getBoolean(context, "gta_account", "copy_gta_account");
            GtaLog.i("是否迁移过gta账号:" + isCopied);
            if (!isCopied && list != null && list.size() > 0) {
                boolean save = false;
                for (int i=0; i< list.size(); i++) {
                    if (list.get(i).getType() == 1) {
                        GtaLog.debugLog("username:" + list.get(i).getUsername());
                        save = SDCardUtils.saveGtaAccount(context, list.get(i).getUsername());
                        if (!save) {
                            break;
                        }
                    }
                }
                GtaLog.i("是否迁移数据库账号到外部存储卡成功:" + save);
                // The migration is marked done only when the last copy attempted succeeded. With
                // no type-1 rows, save stays false and the copy is tried again on every call. With
                // rows [type 1 ok, type 1 fails], the loop breaks, nothing is marked, and the next
                // call copies both again.
                if (save) {
                    PreferenceTools.createSaveBoolean(context, "gta_account", "copy_gta_account", true);
                }
            }
            GtaLog.debugLog("外部Gta账号:" + gtaList);
            GtaLog.debugLog("数据库账号:" + list);
            // Any known account, in the database or on external storage, goes to oldLogin, which
            // chooses between resuming the session and the secondary login screen.
            if ((list != null && list.size() > 0) || (gtaList != null && gtaList.size() > 0)) {
                oldLogin(context, loginCallback, gtaList);
            } else {
                // First-time users go through the compliance screens in this order: EU region
                // choice, then the user agreement (dialog flag or JA compliance), then the GDPR
                // treaty, and only then oldLogin.
                if (isJumpEU()) {
                    selectRegion(context);
                    return;
                }
                if (SdkManager.getInstance().getConfig().getShowDialogFlag() || SdkManager.getInstance().getConfig().isShowJACompliance()) {
                    UiManager.getInstance().userAgreement(context);
                } else {
                    if (isJumpGta()) {
                        UiManager.getInstance().treatyConfirmUi(context);
                    } else {
                        oldLogin(context, loginCallback, gtaList);
                    }
                }
            }
        } catch (Exception e) {
            GtaLog.e("loginWay,查询数据出错:" + e);
            // Any exception from the queries or the migration falls back to oldLogin with whatever
            // external list was read before the try.
            oldLogin(context, loginCallback, gtaList);
        }

    }

    /**
     * Runs the same one-time migration as loginWay, then shows the secondary login screen when at
     * least one guest or GTA account is known and the full login screen otherwise. Unlike
     * loginWay, it never resumes a session and never shows compliance screens; the stored
     * sessionId is only logged.
     */
    public void showLoginMenu(Context context, LoginCallback loginCallback) {
        init(context);

        mCallback = loginCallback;
        PreferenceTools.createSaveBoolean(context, "gta_eu_data", "is_game_called", false);

        /*外部储存卡Gta账号数据集*/
        List<Account> gtaList = SDCardUtils.getGtaAccount(context);
        try {
            /*查询本地数据库Gta账号数据集list*/
            List<Account> list = mDbUtils.findAll(Selector.from(Account.class).orderBy("id", true).limit(100));
            boolean isCopied = PreferenceTools.getBoolean(context, "gta_account", "copy_gta_account");
            GtaLog.i("是否迁移过gta账号:" + isCopied);
            if (!isCopied && list != null && list.size() > 0) {
                boolean save = false;
                for (int i=0; i< list.size(); i++) {
                    if (list.get(i).getType() == 1) {
                        GtaLog.debugLog("username:" + list.get(i).getUsername());
                        save = SDCardUtils.saveGtaAccount(context, list.get(i).getUsername());
                        if (!save) {
                            break;
                        }
                    }
                }
                GtaLog.i("是否迁移数据库账号到外部存储卡成功:" + save);
                if (save) {
                    PreferenceTools.createSaveBoolean(context, "gta_account", "copy_gta_account", true);
                }
            }
            GtaLog.debugLog("外部Gta账号:" + gtaList);
            GtaLog.debugLog("数据库账号:" + list);
        } catch (Exception e) {
            GtaLog.e("loginWay,查询数据出错:" + e);
        }



        String sessionId = PreferenceTools.getString(context, "sessionId");
        long accountCount = 0;
        try {
            // Counts only guest (type 0) and GTA (type 1) rows and adds the size of the external
            // list without removing duplicates. For example, 1 guest row plus 2 external records
            // gives 3. The total is only compared with zero.
            accountCount = mDbUtils.count(Selector.from(Account.class).where("type", "=", 1).or("type", "=", 0));
            if (gtaList != null && gtaList.size() > 0) {
                accountCount += gtaList.size();
            }
        } catch (Exception e) {
            // A failed count goes straight to the login screen; an exception thrown during
            // migration above was only logged, and execution continued to this point.
            GtaLog.e("oldLogin,查询数据出错:" + e);
            loginUi(context);
            return;
        }

        GtaLog.debugLog("gta和游客账号数:" + accountCount);
        GtaLog.debugLog("sessionId = " + sessionId);
        if (accountCount > 0) {
            secondaryLoginUi(context);
        } else {
            loginUi(context);
        }
    }

    /**
     * 根据本地账号和session进行登陆
     * @param context
     * @param loginCallback
     */
    private void oldLogin(Context context, LoginCallback loginCallback, List<Account> gtaList) {
        init(context);
        mCallback = loginCallback;

        String sessionId = PreferenceTools.getString(context, "sessionId");
        Account account = null;
        long accountCount = 0;
        try {
            // Both queries share one try, so a failure in either, including the latest-account
            // lookup, opens the login screen before any branching.
            account = mDbUtils.findFirst(Selector.from(Account.class).orderBy("login_time", true));
            accountCount = mDbUtils.count(Selector.from(Account.class).where("type", "=", 1).or("type", "=", 0));
            if (gtaList != null && gtaList.size() > 0) {
                accountCount += gtaList.size();
            }
        } catch (Exception e) {
            GtaLog.e("oldLogin,查询数据出错:" + e);
            loginUi(context);
            return;
        }

        GtaLog.debugLog("gta和游客账号数:" + accountCount);
        GtaLog.debugLog("sessionId = " + sessionId);
        if (TextUtils.isEmpty(sessionId)) {
            if (accountCount > 0) {
                if (judgeGtaAgreementCode(context)) {
                    // The page name tells the treaty screen where to continue after the user
                    // accepts the updated agreement.
                    UiManager.getInstance().treatyConfirmUi(context, "secondaryLoginUi");
                } else {
                    secondaryLoginUi(context);
                }
            } else {
                if (isJumpEU()) {
                    selectRegion(context);
                } else {
                    if (SdkManager.getInstance().getConfig().getShowDialogFlag() || SdkManager.getInstance().getConfig().isShowJACompliance()) {
                        UiManager.getInstance().userAgreement(context);
                    } else {
                        if (isJumpGta()) {
                            UiManager.getInstance().treatyConfirmUi(context);
                        } else {
                            loginUi(context);
                        }
                    }
                }
            }
        } else {
            // A session without any saved row gives verify no account to resume, so the user is
            // treated like a first-time user and goes through the compliance chain.
            if (account == null) {
                if (isJumpEU()) {
                    selectRegion(context);
                } else {
                    if (SdkManager.getInstance().getConfig().getShowDialogFlag() || SdkManager.getInstance().getConfig().isShowJACompliance()) {
                        UiManager.getInstance().userAgreement(context);
                    } else {
                        if (isJumpGta()) {
                            UiManager.getInstance().treatyConfirmUi(context);
                        } else {
                            loginUi(context);
                        }
                    }
                }
            } else {
                if (judgeGtaAgreementCode(context)) {
                    UiManager.getInstance().treatyConfirmUi(context, "verifyUi");
                } else {
                    verifyUi(context, account);
                }
            }
        }
    }

    /**
     * 自动登陆
     *
     * @param context
     */
    public void verifyLogin(Context context) {
        // Resumes the stored session like accountLogin does, but every dead end opens the login
        // screen instead of starting a guest login. A database error is logged and treated as "no
        // account".
        init(context);
        String sessionId = PreferenceTools.getString(context, "sessionId");
        if (TextUtils.isEmpty(sessionId)) {
            loginUi(context);
        } else {
            Account account = null;
            try {
                account = mDbUtils.findFirst(Selector.from(Account.class).orderBy("login_time", true));
            } catch (DbException e) {
                GtaLog.i("verifyLogin 查询账号异常");
            }
            if (account == null) {
                loginUi(context);
            } else {
                verifyUi(context, account);
            }
        }
    }

    /**
     * 是否直接跳转欧盟 true:跳转  false:不跳转
     *
     * @return
     */
    public boolean isJumpEU() {
        // Starts at true. It becomes false only when the server did not ask for the region picker
        // (is_show != 1) and the local config's isShowEUCompliance is also false.
        boolean isJump = true;
        CountryResponse.InitCountry euInitCountry = SdkConfig.getInstance().getEuCountry();
        if (euInitCountry != null && euInitCountry.getIs_show() == 1) {

            GtaLog.d("服务端返回显示欧盟合规 = " + euInitCountry.getIs_show());
        } else {
            isJump = SdkManager.getInstance().getConfig().isShowEUCompliance();
        }
        return isJump;
    }

    /**
     * 是否直接跳转gdpr
     *
     * @return
     */
    public boolean isJumpGta() {
        // Returns false whenever the EU or dialog-flag path applies, because those screens take
        // precedence. Otherwise it returns true only when the server config isOpenGdpr has the
        // value "1". A null config skips straight to the server check.
        boolean isJump = false;
        GameConfig gameConfig = SdkManager.getInstance().getConfig();
        if (gameConfig != null && (isJumpEU() || gameConfig.getShowDialogFlag())) {
            GtaLog.d("欧盟用户协议显示 = " + gameConfig.isShowEUCompliance());
            GtaLog.d("韩国用户协议显示 = " + gameConfig.getShowDialogFlag());
        } else {
            InitConfig isOpenGdpr = SdkConfig.getInstance().getIsOpenGdpr();
            if (isOpenGdpr != null && isOpenGdpr.getValue().equals("1")) {
                isJump = true;
            }
        }
        return isJump;
    }

    /**
     * 判断gta用户协议版本号是否需要更新
     *
     * @param context
     * @return
     */
    private boolean judgeGtaAgreementCode(Context context) {
        // Returns true only when GDPR is switched on ("1"), isJumpGta holds and the server's
        // agreement version differs from the locally saved one. For example, server "3" and saved
        // "2" gives true. A never-saved version (null) also gives true, because "3".equals(null)
        // is false.
        boolean needAgreement = false;
        InitConfig isOpenGdpr = SdkConfig.getInstance().getIsOpenGdpr();
        if (isOpenGdpr != null && isOpenGdpr.getValue().equals("1")) {
            String agreementVersionCode = PreferenceTools.getSaveString(context, "gta_agreement_data", "gta_agreement_version_code");
            GtaLog.i("获取到的gdpr协议版本号：" + agreementVersionCode);
            InitConfig gdprVersion = SdkConfig.getInstance().getGdprVersion();

            if (isJumpGta() && gdprVersion != null && !gdprVersion.getValue().equals(agreementVersionCode)) {
                needAgreement = true;
            }
        }
        return needAgreement;
    }

    /**
     * Handles the JSON result of a refund-order lookup. code 1 carries the order id in "data",
     * prefixed with "super_refund_oid=". The id is recorded in orderInfo, and the stored session
     * is then resumed with the "googleRefund" tag. Any other code, or a missing session or
     * account, ends in googleOrderFailed.
     */
    public void googleOrder(Context context, String result) {
        init(context);

        JSONObject json = JsonUtils.parseObject(result);
        int code = json.getIntValue("code");
        if (code == 1) {
            String googleOrder = json.getString("data");
            // Strips the prefix so that only the id is kept; for example, "super_refund_oid=A1"
            // becomes "A1". A value without the prefix passes through unchanged.
            googleOrder = googleOrder.replace("super_refund_oid=", "");
            GtaLog.i("谷歌补单成功,订单号为 = " + googleOrder);

            if (orderInfo == null) {
                orderInfo = new ArrayList<>();
            }

            if (!TextUtils.isEmpty(googleOrder)) {
                boolean isNewOrder = true;
                // Linear scan that keeps going after a match; it only decides whether the id is
                // new, so each id appears once in the list.
                for (int j=0; j<orderInfo.size(); j++) {
                    if (orderInfo.get(j).equals(googleOrder)) {
                        isNewOrder = false;
                    }
                }
                if (isNewOrder) {
                    orderInfo.add(googleOrder);
                }
            }

            String sessionId = PreferenceTools.getString(context, "sessionId");
            Account account = null;
            try {
                account = mDbUtils.findFirst(Selector.from(Account.class).orderBy("login_time", true));
            } catch (Exception e) {
                GtaLog.e("oldLogin,查询数据出错:" + e);
            }

            if (TextUtils.isEmpty(sessionId) || account == null) {
                googleOrderFailed();
            } else {
                // The tag travels to the verify screen as the "googleRefundOrder" extra. When
                // verify receives "googleRefund" as its refund argument, it opens the refund
                // screen instead of completing a normal login.
                verifyUi(context, account, "googleRefund");
            }
        } else {
            GtaLog.i("谷歌补单失败:" + json.getString("msg"));
            googleOrderFailed();
        }

    }

    /**
     * Dispatches on the login type. 1 opens the GTA account screen, 0 starts a guest login, and
     * 2–4 open the third-party screen with that link_type. 5 resumes the stored session. The
     * return value is true only when type 5 actually opened the verify screen; every other path,
     * including successful launches, returns false.
     */
    public boolean oauthLogin(final Activity activity, final LoginCallback loginCallback, int type, boolean isRequestPermission) {
        init(activity);
        mCallback = loginCallback;
        switch (type) {
            case 1:
                loginGtarcade(activity, true);
                break;
            case 0:
                final GameConfig config = SdkManager.getInstance().getConfig();
                // Storage permission is requested only when guests are kept (isIsdeleteGuest
                // false), the caller allows it, no guest row exists yet and the version-gated
                // check fails. Every other case logs in as a guest directly with hasCheck true.
                if (config != null && !config.isIsdeleteGuest() && isRequestPermission) {
                    try {
                        Account guestAccount = mDbUtils.findFirst(Selector.from(Account.class).where("type", "=", 0));
                        GtaLog.debugLog("本地数据库游客账号 guestAccount:" + guestAccount);
                        if (guestAccount == null) {
                            if (checkPermission(activity)) {
                                GtaLog.d("已经有存储权限,直接登录");
                                guestLogin(activity, true, mCallback);
                            } else {
                                GtaLog.d("申请获取存储权限");
                                Intent intent = new Intent();
                                intent.setClass(activity, PermissionActivity.class);
                                intent.putExtra("gtarcade_permission", "android.permission.WRITE_EXTERNAL_STORAGE");
                                // Starts PermissionActivity for a result with request code 8000;
                                // the login then continues wherever that result is handled.
                                activity.startActivityForResult(intent, 8000);

                            }
                        } else {
                            guestLogin(activity, true, mCallback);
                        }
                    } catch (Exception e) {
                        // A database error does not block guest login; it proceeds as if the
                        // permission question were settled.
                        guestLogin(activity, true, mCallback);
                        e.printStackTrace();
                    }
                } else {
                    guestLogin(activity, true, mCallback);
                }
                break;
            case 2:
            case 3:
            case 4:
                Intent intent = new Intent(activity, SdkActivity.class);
                intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.LoginOauthModel");
                intent.putExtra("link_type", type);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                break;
            case 5:
                String sessionId = PreferenceTools.getString(activity, "sessionId");
                if (TextUtils.isEmpty(sessionId)) {
                    return false;
                } else {
                    Account account = null;
                    try {
                        account = mDbUtils.findFirst(Selector.from(Account.class).orderBy("login_time", true));
                    } catch (DbException e) {
                    }
                    // A swallowed database error leaves account null, so a query failure also
                    // returns false without opening any screen.
                    if (account == null) {
                        return false;
                    }
                    verifyUi(activity, account);
                    return true;
                }
            default:
                break;
        }
        return false;
    }

    private boolean checkPermission(Context context) {
        // Checks WRITE_EXTERNAL_STORAGE only on API 23 to 28. Below 23 the permission is granted
        // at install, and from 29 on the check is skipped, so both cases report true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }

    /**
     * 三方登录,已经登陆
     *
     * @param activity
     */
    public void oauthLoginForSelf(final Activity activity, int type) {
        // Same launches as oauthLogin for an already logged-in user. The is_self_single_login flag
        // makes a later success report through onSwitchSuccess instead of onSuccess. There is no
        // guest or resume case here.
        switch (type) {
            case 1:
                loginGtarcadeSelf(activity, true);
                break;
            case 2:
            case 3:
            case 4:
                Intent intent = new Intent(activity, SdkActivity.class);
                intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.LoginOauthModel");
                intent.putExtra("link_type", type);
                intent.putExtra("is_self_single_login", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Logs in as the device's guest. The code looks for a local type-0 row, then the copy on
     * external storage, and registers a new guest only when both are missing. With hasCheck false,
     * the credentials go through the permission check before the request; with true, they are
     * written to external storage and sent at once.
     */
    public void guestLogin(Context context, boolean hasCheck, LoginCallback loginCallback) {
        init(context);
        // A null argument keeps the previously set callback, which lets reRegisterIfAccountExist
        // restart the flow with whatever callback is current.
        if (loginCallback != null)
            mCallback = loginCallback;
        try {
            Account guestAccount = mDbUtils.findFirst(Selector.from(Account.class).where("type", "=", 0));
            GtaLog.d("guestAccount:" + guestAccount);
            if (guestAccount == null) {
                guestAccount = Tools.getSDGuestAccount(context);
            }
            GtaLog.d("guestAccount:" + guestAccount);
            if (guestAccount == null) {
                UiManager.getInstance().guestRegister(context, new OnRequestListener<User>() {
                    @Override
                    public void onFailed(int code) {
                        super.onFailed(code);
                        if (mCallback != null) {
                            // Only registration failure is reported here; a failure of the later
                            // login request is reported by guestLoginRequest.
                            mCallback.onFailed(code, "GtaSDK游客账号注册失败");
                        }
                    }

                    @Override
                    public void onSuccess(User data) {
                        if (!hasCheck) {
                            LoginManager.this.checkPermission(context, data);
                        } else {
                            Tools.setGuestAccountToSD(context, data);
                            guestLoginRequest(context, data, mCallback);
                        }
                    }
                });
            } else {
                if (!hasCheck) {
                    // The local row supplies only username and password; uuid and the other fields
                    // are not passed on.
                    checkPermission(context, new User(guestAccount.getUsername(), guestAccount.getPassword()));
                } else {
                    Tools.setGuestAccountToSD(context, new User(guestAccount.getUsername(), guestAccount.getPassword()));
                    guestLoginRequest(context, new User(guestAccount.getUsername(), guestAccount.getPassword()), mCallback);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
            if (mCallback != null) {
                mCallback.onFailed(BaseResponse.STATUS_DB_EXCEPTION, "GtaSDK游客登录失败,数据存储异常");
            }
        }
    }

    /**
     * With storage permission granted, the guest is saved to external storage and logged in.
     * Without it, when the context is an SdkActivity and PermissionUtils.checkShow returns false,
     * the guest logs in without an external copy. Otherwise any SdkActivity context is finished
     * and the explanatory permission screen opens with the user. Unlike the one-argument
     * checkPermission, this check has no API-level gate.
     */
    private void checkPermission(Context context, User user) {

        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Tools.setGuestAccountToSD(context, user);
            guestLoginRequest(context, user, mCallback);
        } else {
            if (context instanceof SdkActivity) {
                if (!PermissionUtils.checkShow((SdkActivity) context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    guestLoginRequest(context, user, mCallback);
                    return;
                }
                ((SdkActivity) context).finish();
            }
            showPerSDCardExtTip(context, user);
        }

    }

    /**
     * Continues a guest login after the permission screen: the external copy is written only when
     * isFlag is true, and the request is sent either way.
     */
    public void checkPermissionEnd(Context context, User user, boolean isFlag) {
        if (isFlag) {
            Tools.setGuestAccountToSD(context, user);
        }
        guestLoginRequest(context, user, mCallback);
    }

    /**
     * Writes both the static field and the "login_flag" preference. Every successful login path
     * here passes false, so the next newLogin attempts automatic login.
     */
    public void setFlag(Context context, boolean flag) {
        LoginManager.flag = flag;
        PreferenceTools.saveBoolean(context, "login_flag", flag, true);
    }

    /**
     * 账号密码登陆
     *
     * @param context
     * @param username
     * @param password
     * @param captcha
     * @param captchaKey
     * @param isSelfSingleLogin
     * @param listener
     */
    public void loginRequest(final Context context, final String username, final String password, String captcha, final String captchaKey, final boolean isSelfSingleLogin, final onLoginErrorListener listener) {

        // Username and password login. The password is sent as its MD5 hash, and the captcha
        // fields are added only when they are non-empty. Success stores the GTA account and
        // session; a rejected login reports its status to the listener and shows the server's
        // message.
        init(context);

        RequestParams params = new RequestParams();
        params.addBodyParameter("username", username);
        params.addBodyParameter("password", CryptUtils.getMD5(password));
        params.addBodyParameter("device_id", Tools.getDeviceId(context));
        params.addBodyParameter("os", Tools.getAndroidVersion());
        String channelId = SdkManager.getInstance().getConfig().getChannel();
        if (!TextUtils.isEmpty(channelId)) {
            params.addBodyParameter("channel_id", channelId);
        }

        if (!TextUtils.isEmpty(captcha)) {
            params.addBodyParameter("captcha", captcha);
        }

        if (!TextUtils.isEmpty(captchaKey)) {
            params.addBodyParameter("captcha_key", captchaKey);
        }

        // Common request fields are completed without a session key, unlike the verify and
        // activation requests, which pass the stored sessionKey.
        Tools.completeRequest(params);
        mHttpUtils.send(HttpRequest.HttpMethod.POST,
                "https://api.gamesdk.example/sdk/v6/login",
                params,
                new RetryProgressRequestCallback<SessionResponse>(context,
                        Tools.getString(context, "gta_logging"), HttpRequest.HttpMethod.POST,
                        "https://api.gamesdk.example/sdk/v6/login", params) {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        GtaLog.d("loginRequestFailed:" + error.getMessage() + "   msg:" + msg);
                        super.onFailure(error, msg);
                    }

                    @Override
                    public void onFailure2(HttpException error, String msg) {
                        GtaLog.e("loginRequest onFailure2 error:" + error.getMessage());
                        super.onFailure2(error, msg);

                    }

                    @Override
                    public void onSuccess(SessionResponse response) {
                        super.onSuccess(response);
                        if (response != null && response.isSuccess()) {
                            Session session = response.getSession();
                            try {
                                // Runs only when Tools.checkPermission allows external storage. If
                                // the external guest record has the same uuid as this session, the
                                // guest has become this GTA account, so its stored password is
                                // replaced with the new MD5 hash.
                                if (Tools.checkPermission(context)) {
                                    // 保存到外部存储
                                    SDCardUtils.saveGtaAccount(context, username);

                                    /*更新外部存储中的游客账号*/
                                    Account guestAccount = Tools.getSDGuestAccount(context);
                                    if (guestAccount != null && session.getUuid().equals(guestAccount.getUuid())) {
                                        Tools.setUpdateSDGuestAccount(context, new User(guestAccount.getUsername(), CryptUtils.getMD5(password), guestAccount.getUuid()));
                                    }
                                }

                                // Signs out of any third-party account before the GTA account
                                // becomes the current one.
                                LogoutManager.getInstance().logoutOAuthAccount();

                                // Stored as type 1 with the username only; User(username) carries
                                // no password, so none is saved for GTA accounts.
                                saveAccount(session, new User(username), 1);

                                // saveSession clears the stored preferences, writes the new
                                // sessionId, sessionKey, sequence and token, and re-reads the
                                // Account row just saved to set the current login account.
                                saveSession(context, session);

                                setFlag(context, false);

                                GtaLog.i("GTA登录返回 loginTs : " + session.getLoginTs());
                                final AuthInfo authInfo = new AuthInfo(AuthInfo.TYPE_GTARCADE,
                                        session.getToken(), session.getUuid(), session.getLoginTs());

                                // Before finishing the hosting activity, the code sets the exit
                                // markers for the secondary, registration and GTA login screens to
                                // 1.
                                if (context instanceof Activity) {
                                    Constants.SECONDARY_GTARCADE_LOGIN_EXIT = 1;
                                    Constants.REGISTER_MODEL_NEW_EXIT = 1;
                                    Constants.GTARCADE_LOGIN_MODEL_EXIT = 1;
                                    ((Activity) context).finish();
                                }


                                // When the server's activation switch is "1", login completes only
                                // after the activation check. status 0 reports success, or
                                // onSwitchSuccess for a self switch. Any other status opens the
                                // activation-code screen, and activationCodeRequest then makes the
                                // final callback.
                                InitConfig mIsOpenActivationCode = SdkConfig.getInstance().getIsOpenActivationCode();
                                if (mIsOpenActivationCode != null && mIsOpenActivationCode.getValue().equals("1")) {
                                    ifActivationRequest(context, session, new OnCommonListener() {
                                        @Override
                                        public void onSuccess(int status, String msg) {
                                            if (status == 0) {
                                                GtaLog.d("请求判断是否激活接口成功,已激活:" + status + "|" + msg);
                                                if (mCallback != null) {
                                                    if (isSelfSingleLogin) {
                                                        mCallback.onSwitchSuccess(authInfo);
                                                    } else {
                                                        mCallback.onSuccess(authInfo);
                                                    }
                                                }
                                            } else {
                                                activationCode(context, authInfo);
                                                GtaLog.d("请求判断是否激活接口成功,未激活:" + status + "|" + msg);
                                            }
                                        }

                                        @Override
                                        public void onFailed(int code, String msg) {
                                            super.onFailed(code, msg);
                                            if (mCallback != null) {
                                                mCallback.onFailed(code, msg);
                                            }

                                        }
                                    });
                                } else {
                                    // 服务端返回相应页面
                                    executeAction(context, session.getAction(), false);
                                    // Login analytics are sent only on this branch, and only when
                                    // a callback is registered.
                                    if (mCallback != null) {
                                        if (isSelfSingleLogin) {
                                            mCallback.onSwitchSuccess(authInfo);
                                        } else {
                                            mCallback.onSuccess(authInfo);
                                        }

                                        GtaAnalysisUtils.getInstance().reportLogin(context
                                                , "点击登录按钮后到达登录成功页", "gta"
                                                , "loginsuccess"
                                                , "2", String.valueOf(response.getStatus()), response.getDesc(), session.getUuid());
                                    }
                                }
                            } catch (DbException e) {
                                // A database failure while saving is reported to the callback; the
                                // activity may already have been finished by then only when the
                                // failure came after the finish, which it cannot in this order, so
                                // the screen stays open.
                                if (mCallback != null) {
                                    mCallback.onFailed(BaseResponse.STATUS_DB_EXCEPTION, "GtaSDK使用Gta账号登录失败,数据存储异常");
                                }
                            }
                        } else {

                            // An unsuccessful response is not reported to mCallback. The listener
                            // gets the server status and the captchaKey that was sent, so the
                            // screen can ask for a captcha. A null response produces neither a
                            // call nor a toast.
                            if (listener != null && null != response) {
                                listener.onError(response.getStatus(), captchaKey);
                            }

                            if (null != response) {
                                ToastUtils.show(context, response.getDesc());
                            }

                        }
                    }

                }

        );
    }

    /**
     * 执行服务端返回的相应页面提示
     *
     * @param context
     * @param action
     * @param isGuest
     */
    private void executeAction(Context context, Action action, boolean isGuest) {
        // The guest-upgrade screen takes precedence, but only for guests with showUpgrade set and
        // guestLoginLoading on in the config. Any other case, including a guest whose upgrade is
        // configured off, falls through to the bulletin check.
        if (action != null) {
            if (isGuest && action.showUpgrade() && SdkManager.getInstance().getConfig().isGuestLoginLoading()) {
                UiManager.getInstance().guestUpgrade(context);
            } else if (action.showBulletin()) {
                showBulletin(context, action);
            }
        }
    }

    public void guestLoginRequest(Context context, Account account) {
        // Sends the row's stored username and password unchanged, with no hashing, and reports to
        // the current mCallback.
        guestLoginRequest(context, new User(account.getUsername(), account.getPassword()), account, mCallback);
    }

    private void guestLoginRequest(Context context, User user, LoginCallback loginCallback) {
        guestLoginRequest(context, user, null, loginCallback);
    }

    private void guestLoginRequest(final Context context, final User user, final Account account, final LoginCallback loginCallback) {
        init(context);

        RequestParams params = new RequestParams();

        // When an Account is given, its credentials take precedence over the User's. On success,
        // though, saveAccount and the external update use user.
        if (account != null) {
            params.addBodyParameter("username", account.getUsername());
            params.addBodyParameter("password", account.getPassword());
            GtaLog.debugLog("guestLogin = " + account.getUsername());
        } else {
            params.addBodyParameter("username", user.getUsername());
            params.addBodyParameter("password", user.getPassword());
            GtaLog.debugLog("guestLogin = " + user.getUsername());
        }
        params.addBodyParameter("os", Tools.getAndroidVersion());
        GameConfig config = SdkManager.getInstance().getConfig();
        GtaLog.d("config=" + config);
        String channelId = null;
        if (config != null) {
            channelId = SdkManager.getInstance().getConfig().getChannel();
        }
        GtaLog.d("channelID=" + channelId);
        if (!TextUtils.isEmpty(channelId)) {
            params.addBodyParameter("channel_id", channelId);
        }

        Tools.completeRequest(params);
        mHttpUtils.send(HttpRequest.HttpMethod.POST,
                "https://api.gamesdk.example/sdk/v6/tLogin",
                params,
                new RetryProgressRequestCallback<SessionResponse>(context, Tools.getString(context, "gta_logging"),
                        SdkManager.getInstance().getConfig().isGuestLoginLoading(), HttpRequest.HttpMethod.POST,
                        "https://api.gamesdk.example/sdk/v6/tLogin", params) {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        GtaLog.d("guestLoginFailed:" + error.getMessage() + "   msg:" + msg);
                        super.onFailure(error, msg);
                    }

                    // onFailure only logs and defers to the base class; the failure reaches the
                    // callback and analytics through onFailure2.
                    @Override
                    public void onFailure2(HttpException error, String msg) {
                        GtaLog.e("guestLogin onFailure2 error:" + error.getMessage());
                        super.onFailure2(error, msg);
                        if (loginCallback != null) {
                            loginCallback.onFailed(Errors.DATA, msg);
                        }
                        GtaAnalysisUtils.getInstance().reportLogin(context, "到达游客登录失败页"
                                , "guest", "loginfail", "2", "-1", msg);
                    }

                    @Override
                    public void onSuccess(SessionResponse response) {
                        super.onSuccess(response);
                        if (response != null && response.isSuccess()) {
                            // Signs out of any third-party account before the guest session is
                            // stored.
                            LogoutManager.getInstance().logoutOAuthAccount();
                            LogUtils.d("guestLoginSuccess:" + response.getStatus() + "|" + response.getDesc());
                            GtaLog.d("guestLoginSuccess:" + response.getStatus() + "|" + response.getDesc());
                            Session session = response.getSession();

                            try {
                                // The account is saved before the session, so the lookup by uuid
                                // inside saveSession finds this row.
                                saveAccount(session, user, 0);
                                saveSession(context, session);

                                setFlag(context, false);
                                GtaLog.debugLog("guestUuid:" + session.getUuid());
                                GtaLog.debugLog("guestUsername:" + user.getUsername());
                                Account guestAccount = Tools.getSDGuestAccount(context);
                                // The external guest record is written only when there is none yet
                                // or it belongs to this username, so a different guest stored
                                // externally is left as is; the uuid is added from the session.
                                if (guestAccount == null
                                        || user.getUsername().equals(guestAccount.getUsername())) {
                                    Tools.setUpdateSDGuestAccount(context, new User(user.getUsername(),
                                            user.getPassword(), session.getUuid()));
                                }


                                GtaLog.i("游客登录返回 loginTs : " + session.getLoginTs());

                                final AuthInfo authInfo = new AuthInfo(session.getToken(),
                                        session.getUuid(), session.getLoginTs());
                                authInfo.setAccountType(AuthInfo.TYPE_GUEST);

                                // Only an SdkActivity context is finished here, after the exit
                                // markers of the three login screens are set to 1.
                                if (context instanceof SdkActivity) {
                                    Constants.LOGIN_MODEL_EXIT = 1;
                                    Constants.JA_LOGIN_MODEL_EXIT = 1;
                                    Constants.SECONDARY_LOGIN_MODEL_EXIT = 1;
                                    ((SdkActivity) context).finish();
                                }

                                InitConfig mIsOpenActivationCode = SdkConfig.getInstance().getIsOpenActivationCode();
                                // Same activation gate as for GTA login, except that success
                                // always calls onSuccess, because guest login has no self-switch
                                // mode.
                                if (mIsOpenActivationCode != null && mIsOpenActivationCode.getValue().equals("1")) {
                                    ifActivationRequest(context, session, new OnCommonListener() {
                                        @Override
                                        public void onSuccess(int status, String msg) {
                                            if (status == 0) {
                                                GtaLog.d("请求判断是否激活接口成功,已激活:" + status + "|" + msg);
                                                if (loginCallback != null) {
                                                    loginCallback.onSuccess(authInfo);
                                                }
                                            } else {
                                                activationCode(context, authInfo);
                                                GtaLog.d("请求判断是否激活接口成功,未激活:" + status + "|" + msg);
                                            }
                                        }

                                        @Override
                                        public void onFailed(int code, String msg) {
                                            super.onFailed(code, msg);
                                            if (loginCallback != null) {
                                                loginCallback.onFailed(code, msg);
                                            }

                                        }
                                    });
                                } else {
                                    // 服务端返回相应页面
                                    executeAction(context, session.getAction(), true);
                                    if (loginCallback != null) {

                                        loginCallback.onSuccess(authInfo);

                                        GtaAnalysisUtils.getInstance().reportLogin(context, "到达游客登录成功页"
                                                , "guest", "loginsuccess","2", String.valueOf(response.getStatus()), response.getDesc(), session.getUuid());
                                    }
                                }

                            } catch (DbException e) {
                                if (loginCallback != null) {
                                    loginCallback.onFailed(BaseResponse.STATUS_DB_EXCEPTION, "GtaSDK游客登录失败,数据存储异常");
                                }
                                GtaAnalysisUtils.getInstance().reportLogin(context, "到达游客登录失败页"
                                        , "guest", "loginfail", "2", String.valueOf(response.getStatus()), response.getDesc());
                            }
                        } else {
                            // When the server rejects the guest credentials,
                            // reRegisterIfAccountExist may start a fresh guest login. In that case
                            // no failure is reported here; the failure analytics below are sent in
                            // all cases.
                            boolean isHandled = reRegisterIfAccountExist(context,
                                    loginCallback, response, user.getUsername());

                            if (loginCallback != null && !isHandled) {
                                loginCallback.onFailed(Errors.DATA, response == null ? "GtaSDK游客登录失败,服务端返回结果为空" : response.getDesc());
                                if (response != null) {
                                    ToastUtils.show(context, response.getDesc());
                                }
                            }

                            if (response != null) {
                                GtaAnalysisUtils.getInstance().reportLogin(context
                                        , "到达游客登录失败页", "guest"
                                        , "loginfail", "2", String.valueOf(response.getStatus()), response.getDesc());
                            } else {
                                GtaAnalysisUtils.getInstance().reportLogin(context,
                                        "到达游客登录失败页", "guest"
                                        , "loginfail", "2", "-1", "游客登录失败页,返回数据为空");
                            }
                        }
                    }

                });

    }

    /**
     * Idempotent: it builds the database and HTTP client only once. The database uses the
     * application context so it does not hold on to the activity that first called it.
     */
    private void init(Context context) {
        if (mDbUtils == null) {
            mDbUtils = DbUtils.create(context.getApplicationContext(), "yz_grarcade.db");
        }

        if (mHttpUtils == null) {
            mHttpUtils = new GtarcadeHttp();
        }

    }

    /**
     * Makes the Account row for the session's uuid the current login account in SdkConfig. If no
     * row matches, null is stored; a database error leaves SdkConfig unchanged and returns null.
     */
    private Account loadLoginAccount(Session session) {
        Account account = null;
        try {
            account = mDbUtils.findFirst(Selector.from(Account.class).where("uuid", "=", session.getUuid()));
            SdkConfig.getInstance().setLoginAccount(account);
        } catch (DbException e) {
            e.printStackTrace();
        }

        return account;
    }

    /**
     * Handles the account-missing and password-error statuses. It deletes every local guest row
     * and the external guest record for this username, then calls guestLogin, which registers a
     * new guest if no copy remains. It returns true only when that recovery started, and false on
     * other statuses, on a null response or on a database error.
     */
    private boolean reRegisterIfAccountExist(Context context, LoginCallback loginCallback, SessionResponse response, String userName) {
        if (response != null && (response.getStatus() == BaseResponse.STATUS_ACCOUNT_UNEXIST || response.getStatus() == BaseResponse.STATUS_PASSWORD_ERROR)) {
            try {
                mDbUtils.delete(Account.class, WhereBuilder.b("type", "=", 0));
                Tools.deleteGuest(context, userName);
                guestLogin(context, true, loginCallback);
                return true;
            } catch (DbException e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    /**
     * Writes the logged-in account. The id of any existing row with the same uuid is reused, so
     * saveOrUpdate updates that row instead of adding a duplicate. login_time set to now makes it
     * the latest account for the queries ordered by login_time. No-op when session is null.
     */
    private void saveAccount(Session session, User user, int type) throws DbException {
        if (session != null) {
            Account account = new Account();
            account.setType(type);
            account.setUsername(user.getUsername());
            account.setPassword(user.getPassword());
            account.setUuid(session.getUuid());
            account.setLoginTime(System.currentTimeMillis());
            Account oldAccount = mDbUtils.findFirst(Selector.from(Account.class).where("uuid", "=", session.getUuid()));
            if (oldAccount != null) {
                account.setId(oldAccount.getId());
            }
            SdkConfig.getInstance().setLoginAccount(account);
            mDbUtils.saveOrUpdate(account);
        }
    }

    /**
     * Only refreshes login_time on an existing row for the session's uuid. It returns false when
     * there is no such row or when the database fails, which verify uses to send the user back to
     * the login screen.
     */
    private boolean saveAccountToDb(Session session) {

        try {
            Account account = loadLoginAccount(session);
            if (account != null) {
                account.setLoginTime(System.currentTimeMillis());
                mDbUtils.saveOrUpdate(account);
                SdkConfig.getInstance().setLoginAccount(account);
                return true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return false;
    }

    private void saveSession(Context context, Session session) {
        if (session != null) {
            // Clearing first removes values from the previous session before the new four are
            // written. Callers then call setFlag, so the login flag is written after the clear.
            PreferenceTools.clear(context);
            PreferenceTools.saveString(context, "sessionId", session.getSessionId());
            PreferenceTools.saveString(context, "sessionKey", session.getSessionKey());
            PreferenceTools.saveInt(context, "sequence", session.getSequence());
            PreferenceTools.saveString(context, "token", session.getToken());
            loadLoginAccount(session);
        }
    }

    /**
     * 自动登录返回后保存session
     *
     * @param context
     * @param session
     * @param newSequence
     */
    private void saveVerifySession(Context context, Session session, int newSequence) {
        if (session != null) {
            PreferenceTools.saveInt(context, "sequence", newSequence);
            PreferenceTools.saveString(context, "token", session.getToken());
            loadLoginAccount(session);
        }
    }

    /**
     * Builds the verify request and returns the sequence it sent, which is the stored value plus
     * one. For example, stored 4 sends and returns 5. The new value is saved only by
     * saveVerifySession after a success, so a failed verify sends 5 again next time. The request
     * is completed with the stored sessionKey.
     */
    private int completeVerifyParams(Context context, RequestParams params) {
        int sequence = PreferenceTools.getInt(context, "sequence");
        sequence++;
        params.addBodyParameter("sessionId", PreferenceTools.getString(context, "sessionId"));
        params.addBodyParameter("sequence", String.valueOf(sequence));
        params.addBodyParameter("os", Tools.getAndroidVersion());
        params.addBodyParameter("device_id", Tools.getDeviceId(context));
        String channelId = SdkManager.getInstance().getConfig().getChannel();
        if (!TextUtils.isEmpty(channelId)) {
            params.addBodyParameter("channel_id", channelId);
        }
        String sessionKey = PreferenceTools.getString(context, "sessionKey");
        Tools.completeRequest(params, sessionKey);
        return sequence;
    }

    /**
     * 自动登陆判断是否成功
     *
     * @param context
     * @param account
     */
    void verify(final Context context, final Account account, final AtomicBoolean verifying, final String refund) {
        init(context);

        RequestParams params = new RequestParams();
        // The sequence is captured as a final so the success handler stores exactly the number
        // that was sent.
        final int sequence = completeVerifyParams(context, params);
        mHttpUtils.send(HttpRequest.HttpMethod.POST,
                "https://api.gamesdk.example/sdk/v6/verify",
                params,
                new RetryProgressRequestCallback<SessionResponse>(context.getApplicationContext(),
                        HttpRequest.HttpMethod.POST,
                        "https://api.gamesdk.example/sdk/v6/verify",
                        params) {

                    @Override
                    protected void dismissDialog() {
                        if (context instanceof Activity) {
                            Constants.VERIFY_MODEL_EXIT = 1;
                            ((Activity) context).finish();
                        }
                    }

                    @Override
                    public void onSuccess(SessionResponse response) {
                        super.onSuccess(response);
                        GtaLog.d("login verify callback Success Time: " + System.currentTimeMillis());
                        if (response != null && response.isSuccess()) {
                            GtaLog.d("verifyLoginSuccess:" + response.getStatus() + "|"
                                    + response.getDesc());
                            Session session = response.getSession();
                            if (session != null) {
                                final AuthInfo authInfo = new AuthInfo(session.getToken(),
                                        session.getUuid(), session.getLoginTs());
                                // Account type and third-party user id come from the local row,
                                // because the verify response carries only the token, uuid and
                                // login time.
                                authInfo.setAccountType(account.getType());
                                authInfo.setUserId(account.getAuthUser());

                                boolean hasSaved = saveAccountToDb(session);
                                // A session whose uuid has no local row is dropped in favour of
                                // the login screen while verifying, and no callback is made.
                                if (!hasSaved && verifying.get()) {
                                    LoginManager.this.loginUi(context);
                                } else {
                                    if (verifying.get()) {
                                        LoginManager.this.saveVerifySession(context, session, sequence);
                                    }

                                    LoginManager.this.setFlag(context, false);

                                    // 该设备没有绑定过数美id(设备id)时进行绑定
                                    boolean isGuestAccountBindDeviceId = PreferenceTools.getBoolean(context, "gta_account",
                                            "guest_account_bind_deviceid");
                                    GameConfig config = SdkManager.getInstance().getConfig();
                                    if (!isGuestAccountBindDeviceId && config != null && !config.isIsdeleteGuest()) {
                                        // 获取数美设备id
                                        String shumeiId = Tools.getShumeiId(context);
                                        if (TextUtils.isEmpty(shumeiId)) {
                                            //初始化数美sdk，获取设备id
                                            initShumei(context);
                                        } else {
                                            guestAccountBindDeviceId(context, shumeiId);
                                        }
                                    } else {
                                        GtaLog.d("该设备已绑定过游客账号:" + isGuestAccountBindDeviceId + " ,或者没有开启不删除游客账号的功能");
                                    }

                                    // Reports the automatic-login analytics event for the row's
                                    // account type: 2, 4, 3, 0 and 1 each have their own label,
                                    // and any other type goes to "other".
                                    if (account.getType() == 2) {
                                        GtaAnalysisUtils.getInstance().reportLogin(context
                                                , "到达facebook账号登录成功页", "auto"
                                                , "autofb"
                                                , "2", String.valueOf(response.getStatus()), response.getDesc(), session.getUuid());
                                    } else if (account.getType() == 4) {
                                        GtaAnalysisUtils.getInstance().reportLogin(context
                                                , "到达Google账号登录成功页", "auto"
                                                , "autogoogle"
                                                , "2", String.valueOf(response.getStatus()), response.getDesc(), session.getUuid());
                                    } else if (account.getType() == 3) {
                                        GtaAnalysisUtils.getInstance().reportLogin(context
                                                , "到达Twitter账号登录成功页", "auto"
                                                , "autotwitter"
                                                , "2", String.valueOf(response.getStatus()), response.getDesc(), session.getUuid());

                                    } else if (account.getType() == 0) {
                                        GtaAnalysisUtils.getInstance().reportLogin(context
                                                , "到达游客账号登录成功页", "auto"
                                                , "autoguest"
                                                , "2", String.valueOf(response.getStatus()), response.getDesc(), session.getUuid());

                                    } else if (account.getType() == 1) {
                                        GtaAnalysisUtils.getInstance().reportLogin(context
                                                , "到达gta账号登录成功页", "auto"
                                                , "autogta"
                                                , "2", String.valueOf(response.getStatus()), response.getDesc(), session.getUuid());

                                    } else {
                                        GtaAnalysisUtils.getInstance().reportLogin(context
                                                , "到达自动登录成功页", "auto"
                                                , "other"
                                                , "2", String.valueOf(response.getStatus()), response.getDesc(), session.getUuid());
                                    }
                                    GtaLog.i("小登返回 loginTs : " + session.getLoginTs());
                                    InitConfig mIsOpenActivationCode = SdkConfig.getInstance().getIsOpenActivationCode();
                                    // The refund tag takes precedence over the activation gate,
                                    // and this path makes no success callback; the refund screen
                                    // receives the session.
                                    if ("googleRefund".equals(refund)) {
                                        googleRefundOrder(context, session);
                                    } else if (mIsOpenActivationCode != null && mIsOpenActivationCode.getValue().equals("1")) {
                                        // The stored sessionId is put into the verify session
                                        // before the activation check, because ifActivationRequest
                                        // sends session.getSessionId().
                                        session.setSessionId(PreferenceTools.getString(context, "sessionId"));
                                        ifActivationRequest(context, session, new OnCommonListener() {
                                            @Override
                                            public void onSuccess(int status, String msg) {
                                                if (status == 0) {
                                                    GtaLog.d("请求判断是否激活接口成功,已激活:" + status + "|" + msg);
                                                    if (mCallback != null) {
                                                        mCallback.onSuccess(authInfo);
                                                    }
                                                } else {
                                                    activationCode(context, authInfo);
                                                    GtaLog.d("请求判断是否激活接口成功,未激活:" + status + "|" + msg);
                                                }
                                            }

                                            @Override
                                            public void onFailed(int code, String msg) {
                                                super.onFailed(code, msg);
                                                if (mCallback != null) {
                                                    mCallback.onFailed(code, msg);
                                                }

                                            }
                                        });
                                    } else {
                                        // 服务端返回相应页面
                                        executeAction(context, session.getAction(), account.isGuest());
                                        if (mCallback != null) {
                                            mCallback.onSuccess(authInfo);

                                        }
                                    }

                                }
                            } else {
                                if (mCallback != null) {
                                    mCallback.onFailed(-1, "GtaSDK自动登录失败,session为空");
                                }

                            }
                        } else {
                            // An unsuccessful or null response is not reported to the callback;
                            // the user goes to the login screen, and only while verifying is true.
                            if (verifying.get()) {
                                loginUi(context);
                            }
                        }
                    }


                    @Override
                    public void onFailure(HttpException error, String msg) {
                        GtaLog.e("login verify onFailure:" + error.getMessage() + "   msg:" + msg);
                        super.onFailure(error, msg);
                    }

                    @Override
                    public void onFailure2(HttpException error, String msg) {
                        GtaLog.e("login verify onFailure2 error:" + error.getMessage());
                        super.onFailure2(error, msg);
                        // Transport failures are reported through onFailure2 and cancellations
                        // through onCancelled, and both reach the callback whatever the value of
                        // verifying.
                        if (mCallback != null) {
                            mCallback.onFailed(-1, "GtaSDK自动登录失败, msg = " + msg);
                        }
                    }

                    @Override
                    public void onCancelled() {
                        super.onCancelled();
                        if (mCallback != null) {
                            mCallback.onFailed(-1, "GtaSDK自动登录失败,请求取消");
                        }
                    }

                });
    }

    //保存第三方登录用户数据到本地
    private void saveOAuthAccount(Session session, OAuthUser authUser) throws DbException {
        if (session != null) {
            Account account = new Account();
            account.setType(authUser.getType());
            account.setAuthToken(authUser.getToken());
            account.setAuthUser(authUser.getUserId());
            account.setUsername(authUser.getShowName());
            account.setUuid(session.getUuid());
            account.setLoginTime(System.currentTimeMillis());
            Account oldAccount = mDbUtils.findFirst(Selector.from(Account.class).where("uuid", "=", session.getUuid()));
            if (oldAccount != null) {
                account.setId(oldAccount.getId());
            }
            SdkConfig.getInstance().setLoginAccount(account);
            mDbUtils.saveOrUpdate(account);
        }
    }


    public void oauthRequest(Context context, OAuthUser authUser) {
        // Normal third-party login; success reports through onSuccess.
        oauthRequestImpl(context, false, authUser);

    }

    public void switchOauthRequest(Context context, OAuthUser authUser) {
        // Third-party login while already logged in; success reports through onSwitchSuccess.
        oauthRequestImpl(context, true, authUser);
    }

    private void oauthRequestImpl(final Context context, final boolean isSelfSingleLogin, final OAuthUser authUser) {
        init(context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("open_id", authUser.getUserId());
        // The type parameter is sent as "4" for every provider; the provider is identified by
        // open_name, and its token travels as other_ext.
        params.addBodyParameter("type", "4");
        params.addBodyParameter("open_name", authUser.getOAuthTypeName());
        params.addBodyParameter("other_ext", authUser.getToken());
        params.addBodyParameter("channel_id", Tools.getChannelId(context));
        Tools.completeRequest(params);
        // A fresh client for each request, so this call does not use the shared mHttpUtils.
        GtarcadeHttp httpUtils = new GtarcadeHttp();
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "https://api.gamesdk.example/sdk/v6/otherAuth",
                params,
                new RetryProgressRequestCallback<SessionResponse>(context, getType(authUser.getOAuthTypeName()), Tools.getString(context, "gta_logging"), HttpRequest.HttpMethod.POST,
                        "https://api.gamesdk.example/sdk/v6/otherAuth", params) {


                    @Override
                    public void onSuccess(SessionResponse response) {
                        super.onSuccess(response);

                        if (response != null && response.isSuccess()) {
                            LogUtils.d("oauthLoginSuccess:" + response.getStatus()
                                    + "|" + response.getDesc());
                            GtaLog.d("oauthLoginSuccess:" + response.getStatus() + "|" + response.getDesc());
                            Session session = response.getSession();
                            if (session != null) {
                                try {
                                    // The order matches the other success paths: third-party
                                    // sign-out, then the account row, then the session (which
                                    // re-reads that row), then the flag.
                                    LogoutManager.getInstance().logoutOAuthAccount();

                                    saveOAuthAccount(session, authUser);

                                    saveSession(context, session);
                                    setFlag(context, false);

                                    GtaLog.i("第三方登录返回 loginTs : " + session.getLoginTs());

                                    final AuthInfo authInfo = new AuthInfo(authUser.getType(),
                                            session.getToken(), session.getUuid(), session.getLoginTs());
                                    authInfo.setUserId(authUser.getUserId());
                                    // Any Activity context is finished after the login and JA
                                    // login exit markers are set to 1.
                                    if (context instanceof Activity) {
                                        Constants.LOGIN_MODEL_EXIT = 1;
                                        Constants.JA_LOGIN_MODEL_EXIT = 1;
                                        ((Activity) context).finish();
                                    }

                                    InitConfig mIsOpenActivationCode = SdkConfig.getInstance().getIsOpenActivationCode();
                                    if (mIsOpenActivationCode != null && mIsOpenActivationCode.getValue().equals("1")) {
                                        ifActivationRequest(context, session, new OnCommonListener() {
                                            @Override
                                            public void onSuccess(int status, String msg) {
                                                if (status == 0) {
                                                    GtaLog.d("请求判断是否激活接口成功,已激活:" + status + "|" + msg);
                                                    if (mCallback != null) {
                                                        if (isSelfSingleLogin) {
                                                            mCallback.onSwitchSuccess(authInfo);
                                                        } else {
                                                            mCallback.onSuccess(authInfo);
                                                        }
                                                    }
                                                } else {
                                                    activationCode(context, authInfo);
                                                    GtaLog.d("请求判断是否激活接口成功,未激活:" + status + "|" + msg);
                                                }
                                            }

                                            @Override
                                            public void onFailed(int code, String msg) {
                                                super.onFailed(code, msg);
                                                if (mCallback != null) {
                                                    mCallback.onFailed(code, msg);
                                                }

                                            }
                                        });
                                    } else {
                                        // 服务端返回相应页面
                                        executeAction(context, session.getAction(), false);
                                        if (mCallback != null) {
                                            if (isSelfSingleLogin) {
                                                mCallback.onSwitchSuccess(authInfo);
                                            } else {
                                                mCallback.onSuccess(authInfo);
                                            }


                                            // Analytics are sent only on the non-activation branch
                                            // with a registered callback, labelled by provider
                                            // type 2, 4 or 3, and "other" for anything else.
                                            if (authUser.getType() == 2) {
                                                GtaAnalysisUtils.getInstance().reportLogin(context
                                                        , "到达FB账号登录成功页"
                                                        , "snc"
                                                        , "loginsuccessfb"
                                                        , "2", String.valueOf(response.getStatus()), response.getDesc(), session.getUuid());
                                            } else if (authUser.getType() == 4) {
                                                GtaAnalysisUtils.getInstance().reportLogin(context
                                                        , "到达Google账号登录成功页", "snc"
                                                        , "loginsuccessfgoogle"
                                                        , "2", String.valueOf(response.getStatus()), response.getDesc(), session.getUuid());
                                            } else if (authUser.getType() == 3) {
                                                GtaAnalysisUtils.getInstance().reportLogin(context
                                                        , "到达Twitter账号登录成功页", "snc"
                                                        , "loginsuccesstwitter"
                                                        , "2", String.valueOf(response.getStatus()), response.getDesc(), session.getUuid());
                                            } else {
                                                GtaAnalysisUtils.getInstance().reportLogin(context
                                                        , "到达第三方账号登录成功页", "snc"
                                                        , "other"
                                                        , "2", String.valueOf(response.getStatus()), response.getDesc(), session.getUuid());
                                            }
                                        }
                                    }

                                } catch (DbException e) {
                                    if (mCallback != null) {

                                        mCallback.onFailed(BaseResponse.STATUS_DB_EXCEPTION, "Gta第三方授权失败,数据存储异常");
                                    }
                                }
                            } else {
                                if (mCallback != null) {
                                    mCallback.onFailed(-1, "Gta第三方授权失败,session为空");

                                }
                            }
                        } else {
                            GtaLog.d("Gta第三方授权请求成功,返回值为空");
                            // Covers both a null response and a response the server marked
                            // unsuccessful.
                            if (mCallback != null) {
                                mCallback.onFailed(Errors.DATA, "Gta第三方授权失败,GTA服务端返回结果失败");
                            }
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.d("oauthLoginonFailure:" + error.getMessage() + "   msg:" + msg);

                        GtaLog.d("oauthLoginonFailure:" + error.getMessage() + "   msg:" + msg);
                        super.onFailure(error, msg);
                    }

                    @Override
                    public void onFailure2(HttpException error, String msg) {
                        GtaLog.e("oauthRequest onFailure2 error:" + error.getMessage());
                        super.onFailure2(error, msg);
                        if (mCallback != null) {
                            mCallback.onFailed(Errors.DATA, msg);
                        }

                    }

                });

    }

    /**
     * 请求判断是否激活
     *
     * @param context
     * @param session
     */
    private void ifActivationRequest(Context context, Session session, final OnCommonListener listener) {
        init(context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("sessionId", session.getSessionId());
        Tools.completeRequest(params, PreferenceTools.getString(context, "sessionKey"));
        mHttpUtils.send(HttpRequest.HttpMethod.POST,
                "https://api.gamesdk.example/sdk/v6/checkActivation",
                params,
                new RequestCallBack<ActivationCodeResponse>() {

                    @Override
                    public void onSuccess(ActivationCodeResponse response) {
                        super.onSuccess(response);
                        if (response != null) {
                            GtaLog.d("请求判断是否激活接口成功,返回code:" + response.getStatus() + "|" + response.getDesc());
                            if (response.getStatus() == 0) {
                                if (response.getData() != null && response.getData().isOk()) {
                                    GtaLog.d("请求判断是否激活接口成功,是否已激活:" + response.getData().isOk());
                                    listener.onSuccess(0, response.getDesc());
                                } else {
                                    GtaLog.d("请求判断是否激活接口成功,data数据返回为:" + response.getData());
                                    listener.onSuccess(-1, response.getDesc());
                                }
                            } else {
                                listener.onFailed(response.getStatus(), "请求判断是否激活接口成功,返回code:" + response.getStatus() + "|" + response.getDesc());
                            }
                        } else {
                            GtaLog.d("请求判断是否激活接口成功,服务端返回结果为空");
                            listener.onFailed(Errors.DATA, "请求判断是否激活接口成功,服务端返回结果为空");

                        }
                    }


                    @Override
                    public void onFailure(HttpException error, String msg) {
                        super.onFailure(error, msg);
                        GtaLog.d("请求判断是否激活接口失败,Failed error:" + error.getMessage() + ", msg:" + msg);
                        listener.onFailed(Errors.DATA, "请求判断是否激活接口失败,Failed error:" + error.getMessage() + ", msg:" + msg);

                    }
                });
    }

    /**
     * 确定激活码是否正确
     *
     * @param context
     * @param authInfo
     * @param code
     */
    public void activationCodeRequest(Context context, final AuthInfo authInfo, final String code) {
        init(context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("sessionId", PreferenceTools.getString(context, "sessionId"));
        params.addBodyParameter("code", code);
        Tools.completeRequest(params, PreferenceTools.getString(context, "sessionKey"));
        mHttpUtils.send(HttpRequest.HttpMethod.POST,
                "https://api.gamesdk.example/sdk/v6/useActivationCode",
                params,
                new RequestCallBack<ActivationCodeResponse>() {

                    @Override
                    public void onSuccess(ActivationCodeResponse response) {
                        super.onSuccess(response);
                        if (response != null) {
                            GtaLog.d("activationCodeRequest Success:" + response.getStatus() + "|" + response.getDesc());
                            if (response.getStatus() == 0) {
                                if (response.getData() != null && response.getData().isOk()) {
                                    if (context instanceof SdkActivity) {
                                        Constants.ACTIVATION_CODE_MODEL_EXIT = 1;
                                        ((SdkActivity) context).finish();
                                    }
                                    if (mCallback != null) {
                                        mCallback.onSuccess(authInfo);
                                        ToastUtils.show(context, Tools.getString(context, "activation_success"));
                                    } else {
                                        GtaLog.d("登录失败, LoginCallback is null");
                                    }
                                } else {
                                    GtaLog.d("确认激活码接口返回结果,激活状态:" + (response.getData() == null ? "null" : response.getData().isOk()));
                                    ToastUtils.show(context, Tools.getString(context, "activation_code_error"));
                                }

                            } else {
                                if (mCallback != null) {
                                    mCallback.onFailed(Errors.DATA, "登录失败,确认激活码接口返回结果为,code = " + response.getStatus() + "|" + response.getDesc());
                                }
                                ToastUtils.show(context, response.getDesc());
                            }
                        } else {
                            GtaLog.d("登录失败,确认激活码接口返回结果为空");
                            if (mCallback != null) {
                                mCallback.onFailed(Errors.DATA, "登录失败,确认激活码接口返回结果为空");
                            } else {
                                GtaLog.d("登录失败, LoginCallback is null");
                            }
                        }
                    }


                    @Override
                    public void onFailure(HttpException error, String msg) {
                        super.onFailure(error, msg);
                        if (mCallback != null) {
                            mCallback.onFailed(Errors.DATA, msg);
                        }
                    }
                });
    }

    /**
     * Removes the external guest record when the row for this uuid is a guest, so that a later
     * guestLogin will not reuse it. A database error is reported to mCallback with
     * STATUS_DB_EXCEPTION.
     */
    private void queryGuestByUuid(Context context, String uuid) {
        try {
            Account account = mDbUtils.findFirst(Selector.from(Account.class).where("uuid", "=", uuid));
            if (account != null && account.isGuest()) {
                Tools.deleteGuest(context, account.getUsername());
            }
        } catch (DbException e) {
            mCallback.onFailed(BaseResponse.STATUS_DB_EXCEPTION, "DbException");
            e.printStackTrace();
        }
    }


    /**
     * Maps the provider name to the progress callback's login type; only "facebook", "googlenew"
     * and "twitter" are recognised, and any other name gives null.
     */
    private RetryProgressRequestCallback.OtherLoginType getType(String name) {
        if (name.equals("facebook")) {
            return RetryProgressRequestCallback.OtherLoginType.FACEBOOK;
        } else if (name.equals("googlenew")) {
            return RetryProgressRequestCallback.OtherLoginType.GOOGLE;
        } else if (name.equals("twitter")) {
            return RetryProgressRequestCallback.OtherLoginType.TWITTER;
        }
        return null;
    }


    /**
     * 获取用户数据给腾讯
     *
     * @return
     */
    public String getDataForTX(Context context) {
        init(context);
        JSONObject person = new JSONObject();
        Account account = null;
        try {
            account = mDbUtils.findFirst(Selector.from(Account.class).orderBy("login_time", true));
        } catch (Exception e) {
            //db.findFirst也会有Exception
            GtaLog.debugLog("getDataForTX,查询本地数据出错:" + e);
        }
        person.put("fbId", "");
        person.put("nickName", "");
        person.put("twitterId", "");
        person.put("googleCode", "");
        person.put("gtaId", "");
        if (account != null) {
            // General account type. 0:guest 1:GTA account 2:Facebook 3:Twitter 4:Google
            if (account.getType() == 2) {
                person.put("fbId", account.getAuthUser());
                person.put("nickName", account.getUsername());
            } else if (account.getType() == 3) {
                person.put("twitterId", account.getAuthUser());
            } else if (account.getType() == 4) {
                person.put("googleCode", account.getAuthUser());
            }
            person.put("gtaId", account.getUuid());
        }
        person.put("countryCode", Locale.getDefault().getCountry());
        person.put("languageCode", Locale.getDefault().getLanguage());
        // The platform's ANDROID_ID setting is sent under the "advertising_id" key.
        person.put("advertising_id", Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID));
        GtaLog.debugLog("getDataForTX,腾讯需要数据 = " + person.toString());
        return person.toString();
    }

    public String getCheckedCountry(Context context) {
        // Returns the country mode saved by the region flow in the "gta_eu_data" store.
        return 	PreferenceTools.getSaveString(context, "gta_eu_data", "gta_eu_saved_countay_mode");
    }

    /**
     * Each notifier below forwards to the current callback and drops the event when none is set.
     */
    public void loginCancel(String msg) {
        if (mCallback != null) {
            mCallback.onFailed(BaseResponse.STATUS_LOGIN_CANCEL, msg + ",取消登录");
        }
    }

    public void loginFailed(String msg) {
        if (mCallback != null) {
            mCallback.onFailed(-1, msg + ",登录失败");
        }
    }

    public void googleOrderFailed() {
        if (mCallback != null) {
            mCallback.onFailed(BaseResponse.REFUND_ORDER_FAILED, "谷歌补单失败");
        }
    }

    public void googleRefundOrder(GoogleOrderInfo info) {
        if (mCallback != null) {
            mCallback.googleOrder(info);
        }
    }

    public void loginSuccess(AuthInfo authInfo) {
        if (mCallback != null) {
            mCallback.onSuccess(authInfo);
        }
    }

    public void euSelectSuccess() {
        if (mEUCallback != null) {
            mEUCallback.onSuccess(0, "同意欧盟用户协议");
        }
    }

    /**
     * Opens the bulletin screen with the server's Action as an extra. CLEAR_TOP removes any SDK
     * screen stacked above an existing SdkActivity.
     */
    private void showBulletin(final Context context, Action action) {
        Intent intent = new Intent(context, SdkActivity.class);

        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.BulletinModel");
        intent.putExtra("login_action", action);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public void showPerSDCardTip(Activity activity, int requestCode) {
        showPerSDCardTip(activity, requestCode, 0);
    }

    /**
     * Opens the storage-permission explanation for a result under requestCode. permissionCode
     * defaults to 0 in the two-argument overload, and SINGLE_TOP reuses an SdkActivity already on
     * top.
     */
    public void showPerSDCardTip(Activity activity, int requestCode, int permissionCode) {

        Intent intent = new Intent(activity, SdkActivity.class);

        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.PerSDCardModel");

        intent.putExtra("gtarcade_permission", permissionCode);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, requestCode);

    }

    public void showSDConfirmTip(Activity activity, int requestCode, int permissionCode) {

        Intent intent = new Intent(activity, SdkActivity.class);

        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.PermissionsSDConfirmModel");

        intent.putExtra("gtarcade_permission", permissionCode);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, requestCode);

    }

    /**
     * Opens the explanatory storage screen with the guest User as an extra; it is started without
     * a result, so the login continues from that screen, for example through checkPermissionEnd.
     */
    public void showPerSDCardExtTip(Context context, User user) {
        Intent intent = new Intent(context, SdkActivity.class);

        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.PerSDCardExtModel");

        intent.putExtra("account", user);
        context.startActivity(intent);

    }


    public void showPerAccountGuide(Activity activity) {
        Intent intent = new Intent(activity, SdkActivity.class);

        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.PerAccountGuideModel");
        activity.startActivity(intent);
    }

    public void showPerAccountTip(Activity activity) {
        Intent intent = new Intent(activity, SdkActivity.class);

        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.PerAccountModel");

        activity.startActivity(intent);
    }


    /**
     * The config's isLoginModel value 1 selects the JA login screen; any other value, or a missing
     * config, selects the standard one.
     */
    public void loginUi(final Context context) {
        init(context);

        Intent intent = new Intent(context, SdkActivity.class);

        GameConfig config = SdkManager.getInstance().getConfig();
        if (config != null && config.getIsLoginModel() == 1) {
            intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.JaLoginModel");
        } else {
            intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.LoginModelNew");
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(intent);
    }

    public void jaLoginUi(final Context context) {
        init(context);

        Intent intent = new Intent(context, SdkActivity.class);

        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.JaLoginModel");

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(intent);
    }

    public void secondaryLoginUi(final Context context) {
        init(context);

        Intent intent = new Intent(context, SdkActivity.class);

        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.SecondaryLoginModel");

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(intent);
    }

    /**
     * 国家
     *
     * @param context
     */
    public void selectRegion(final Context context) {
        selectRegion(context, false, null);
    }

    /**
     * Records whether the game itself asked for the region picker and keeps the callback that
     * euSelectSuccess will notify; the one-argument overload stores false and null.
     */
    public void selectRegion(final Context context, boolean isGameCalled, EUSelectcallback euSelectcallback) {
        init(context);
        mEUCallback = euSelectcallback;

        PreferenceTools.createSaveBoolean(context, "gta_eu_data"
                , "is_game_called", isGameCalled);

        Intent intent = new Intent(context, SdkActivity.class);

        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.EuSelectRegionModel");

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(intent);
    }

    /**
     * 确认生日
     *
     * @param context
     */
    public void dateBirth(final Context context) {
        init(context);

        Intent intent = new Intent(context, SdkActivity.class);

        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.EuDateBirthModel");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(intent);
    }

    /**
     * 监护人同意
     *
     * @param context
     */
    public void guardianPermission(final Context context) {
        init(context);

        Intent intent = new Intent(context, SdkActivity.class);

        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.EuWhetherPermissionModel");

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(intent);
    }

    public void cannotService(final Context context) {
        init(context);

        Intent intent = new Intent(context, SdkActivity.class);

        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.EuCannotServiceModel");

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(intent);
    }

    /**
     * Opens the refund screen with the verified session as its data; this is the end of the verify
     * path when the refund tag was set.
     */
    public void googleRefundOrder(final Context context, Session session) {
        Intent intent = new Intent(context, SdkActivity.class);

        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.GoogleRefundOrderModel");
        intent.putExtra("googleRefundOrderInfo", session);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(intent);
    }

    /**
     * The AuthInfo travels with the activation screen so that activationCodeRequest can finish the
     * pending login with it.
     */
    public void activationCode(final Context context, AuthInfo authInfo) {
        Intent intent = new Intent(context, SdkActivity.class);

        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.ActivationCodeModel");
        intent.putExtra("authInfo", authInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(intent);
    }

    public void dataCollection(final Context context, String goToPage) {
        init(context);

        Intent intent = new Intent(context, SdkActivity.class);

        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.EuDataCollectionModel");

        intent.putExtra("go_to_page", goToPage);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(intent);
    }

    public void refuseHint(final Context context, String goToPage) {
        init(context);

        Intent intent = new Intent(context, SdkActivity.class);

        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.EuRefuseHintModel");

        intent.putExtra("go_to_page", goToPage);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(intent);
    }


    public void euUserAgreement(final Context context) {
        init(context);

        Intent intent = new Intent(context, SdkActivity.class);

        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.EuUserAgreementModel");

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(intent);
    }

    /**
     * 直接跳转到登录界面
     *
     * @param context
     * @param showClose
     */
    public void loginGtarcade(final Context context, boolean showClose) {
        loginGtarcadeImpl(context, showClose, false, "");
    }

    /**
     * 跳转到登录界面，并带上要跳转的页面
     *
     * @param context
     * @param showClose
     * @param goToPage
     */
    public void loginGtarcade(final Context context, boolean showClose, String goToPage) {
        loginGtarcadeImpl(context, showClose, false, goToPage);
    }

    public void loginGtarcadeSelf(final Context context, boolean showClose) {
        loginGtarcadeImpl(context, showClose, true, "");
    }

    /**
     * All GTA-account entry points end here. go_to_page names the screen to continue to,
     * show_close controls the close button, and is_self_single_login selects onSwitchSuccess on
     * success.
     */
    private void loginGtarcadeImpl(final Context context, boolean showClose, boolean isSelfSingleLogin, String goToPage) {
        init(context);

        Intent intent = new Intent(context, SdkActivity.class);

        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.GtarcadeLoginModelNew");

        intent.putExtra("go_to_page", goToPage);
        intent.putExtra("show_close", showClose);
        intent.putExtra("is_self_single_login", isSelfSingleLogin);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(intent);
    }

    private void verifyUi(Context context, Account account) {
        verifyUi(context, account, null);
    }

    /**
     * type is null for a normal resume and "googleRefund" when the resume should end on the refund
     * screen.
     */
    private void verifyUi(Context context, Account account, String type) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.VerifyModel");
        intent.putExtra("account", account);
        intent.putExtra("googleRefundOrder", type);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Guards the initShumei callback so the device is bound at most once per initShumei call. It
     * is reset to 0 on each call. For example, two callbacks with code 0 bind once; a failed first
     * callback followed by a code-0 one still binds, because the counter was not raised.
     */
    private int callBackNum = 0;

    /**
     * 初始化数美sdk
     *
     * @param context
     */
    private void initShumei(final Context context) {
        GameConfig config = SdkManager.getInstance().getConfig();
        callBackNum = 0;
        // Without a game id, initialisation is skipped, so the device stays unbound and the next
        // successful verify tries again.
        if (config != null && !TextUtils.isEmpty(config.getGameId())) {
            InitManager.getInstance().initShumei(context, config.getGameId(), new ShumeiInitCallback() {
                @Override
                public void onCompleted(int code, String failedCode, String shumeiId) {
                    GtaLog.d("数美初始化,code : " + code + " ,msg : " + failedCode + " ,shumeiId : " + shumeiId);
                    if (callBackNum == 0 && code == 0) {
                        callBackNum++;
                        guestAccountBindDeviceId(context, shumeiId);
                    } else {
                        GtaLog.d("数美初始化多次回调");
                    }
                }
            });

        } else {
            GtaLog.d("SDK初始化信息异常");
        }
    }

    /**
     * 绑定游客账号的设备id（数美id）
     *
     * @param context
     */
    private void guestAccountBindDeviceId(final Context context, final String shumeiId) {
        // Links the local guest account to the device ids. It sends the guest credentials, shumei
        // id, device id and saved elvano_id. Success, or status 11, sets the bound preference. A
        // failed request or an exception leaves the preference unset, so a later verify retries,
        // and no login callback is made.
        GtaLog.d("绑定设备id");
        try {
            Account guestAccount = mDbUtils.findFirst(Selector.from(Account.class).where("type", "=", 0));
            GtaLog.d("应用内存中的guestAccount:" + guestAccount);
            if (guestAccount == null) {
                GtaLog.d("未查询到guestAccount");
            } else {
                final String userName = guestAccount.getUsername();
                init(context);
                RequestParams params = new RequestParams();
                params.addBodyParameter("username", guestAccount.getUsername());
                params.addBodyParameter("password", guestAccount.getPassword());
                params.addBodyParameter("third_device_id", shumeiId);
                params.addBodyParameter("device_id", Tools.getDeviceId(context));
                params.addBodyParameter("elvano_id", PreferenceTools.getSaveString(context, "yzid_sp_name"
                        , "elvano_id"));
                params.addBodyParameter("os", Tools.getAndroidVersion());
                Tools.completeRequest(params);
                mHttpUtils.send(HttpRequest.HttpMethod.POST,
                        "https://api.gamesdk.example/sdk/v6/deviceGuest",
                        params,
                        new RetryProgressRequestCallback<BaseResponse>(context, false, HttpRequest.HttpMethod.POST,
                                "https://api.gamesdk.example/sdk/v6/deviceGuest", params) {
                            @Override
                            public void onSuccess(BaseResponse response) {
                                super.onSuccess(response);
                                if (response != null) {
                                    GtaLog.i("guestAccountBindDeviceId onSuccess:" + response.getStatus() + "|" + response.getDesc());
                                    if (response.isSuccess() || response.getStatus() == 11) {
                                        // 游客登录设备id绑定成功，更新绑定状态
                                        GtaLog.i("游客账号绑定设备成功 userName: " + userName + " ,shumeiId: " + shumeiId);
                                        PreferenceTools.createSaveBoolean(context, "gta_account",
                                                "guest_account_bind_deviceid", true);
                                    }
                                }
                            }


                            @Override
                            public void onFailure(HttpException error, String msg) {
                                GtaLog.i("guestAccountBindDeviceId onFailure error:" + error.getMessage());
                                super.onFailure(error, msg);
                            }

                            @Override
                            public void onFailure2(HttpException error, String msg) {
                                GtaLog.i("guestAccountBindDeviceId onFailure2 error:" + error.getMessage());
                                super.onFailure2(error, msg);
                            }
                        });
            }
        } catch (Exception e) {
            GtaLog.d("游客账号绑定设备id(数美id)异常");
        }
    }

    /**
     * 通过设备id登录
     *
     * @param context
     * @param shumeiId
     */
    public void deviceIdLogin(final Context context, final String shumeiId) {
        GtaLog.d("设备id登录");
        try {
            if (TextUtils.isEmpty(shumeiId)) {
                GtaLog.d("数美id为空,登录失败");
            } else {
                init(context);
                RequestParams params = new RequestParams();
                params.addBodyParameter("third_device_id", shumeiId);
                params.addBodyParameter("device_id", Tools.getDeviceId(context));
                params.addBodyParameter("elvano_id", PreferenceTools.getSaveString(context, "yzid_sp_name"
                        , "elvano_id"));
                params.addBodyParameter("os", Tools.getAndroidVersion());
                Tools.completeRequest(params);
                mHttpUtils.send(HttpRequest.HttpMethod.POST,
                        "https://api.gamesdk.example/sdk/v6/deviceLogin",
                        params,
                        new RetryProgressRequestCallback<SessionResponse>(context, false, HttpRequest.HttpMethod.POST,
                                "https://api.gamesdk.example/sdk/v6/deviceLogin", params) {
                            @Override
                            public void onSuccess(SessionResponse response) {
                                super.onSuccess(response);
                                if (response != null && response.isSuccess()) {
                                    GtaLog.d("设备id登录: " + response.getStatus() + "|" + response.getDesc());
                                    GtaLog.i("通过设备id登录成功,登录的shumeiId: " + shumeiId);

                                    Session session = response.getSession();
                                    if (session != null) {
                                        final AuthInfo authInfo = new AuthInfo(session.getToken(),
                                                session.getUuid(), session.getLoginTs());
                                        authInfo.setAccountType(AuthInfo.TYPE_GUEST);
                                        // Only refreshes login_time when a row for the returned
                                        // uuid already exists; its result is not checked, so login
                                        // continues even without a local row.
                                        saveAccountToDb(session);
                                        saveSession(context, session);
                                        setFlag(context, false);
                                        GtaLog.i("设备id登录返回 loginTs : " + session.getLoginTs() + " ,uuid: " + session.getUuid()
                                                + " ,sessionId: " + session.getSessionId());

                                        // 服务端返回相应页面
                                        executeAction(context, session.getAction(), true);
                                        if (mCallback != null) {
                                            mCallback.onSuccess(authInfo);
                                        }
                                    } else {
                                        if (mCallback != null) {
                                            mCallback.onFailed(-1, "GtaSDK自动登录失败,session为空");
                                        }

                                    }
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                GtaLog.i("设备id登录 onFailure error:" + error.getMessage());
                                super.onFailure(error, msg);
                            }

                            @Override
                            public void onFailure2(HttpException error, String msg) {
                                GtaLog.i("设备id登录 onFailure2 error:" + error.getMessage());
                                super.onFailure2(error, msg);
                                if (mCallback != null) {
                                    mCallback.onFailed(-1, "GtaSDK设备id登录失败, msg = " + msg);
                                }
                            }

                            @Override
                            public void onCancelled() {
                                super.onCancelled();
                                if (mCallback != null) {
                                    mCallback.onFailed(-1, "GtaSDK设备id登录失败,请求取消");
                                }
                            }

                        });
            }
        } catch (Exception e) {
            if (mCallback != null) {
                mCallback.onFailed(-1, "GtaSDK设备id登录失败,请求异常");
            }
            GtaLog.d("通过设备id进行登录(数美id)异常");
            e.printStackTrace();
        }
    }


}
