/*
 * Drives the login page shown when a previous account is known. The constructor picks the account
 * to offer, trying the local database first, then the first SD card entry, then a username passed
 * in the intent. It fills the layout with that account's name and icon. Pressing confirm starts a
 * guest login, a Gtarcade login in a new SdkActivity, or the full login form; adding an account
 * routes through the region, agreement or treaty pages. The static SECONDARY_LOGIN_MODEL_EXIT flag
 * is shared with onDestroy: the paths that finish the activity here set it to 1 first, so only an
 * unplanned close is reported to LoginManager as a failed login.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.GtaAnalysisUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.SDCardUtils;
import com.elvano.sdk.gtarcade.common.view.SecondaryAccountCenterLayout;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.UiManager;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.login.view.SecondaryLoginLayout;

import java.util.List;

/**
 * 有历史账号登录模块数据控制层
 */
public class SecondaryLoginModel extends BaseModel {
    private SecondaryLoginLayout mLayout;
    /**
     * The account the confirm button acts on; it is replaced by the account the layout passes to
     * the confirm callback whenever that is non-null.
     */
    private Account mAccount;
    /**
     * Username from the intent's parameter extra; when non-empty it overrides the chosen account's
     * name and forces type 1.
     */
    private String userName;

    public SecondaryLoginModel(SdkActivity activity, Intent intent) {
        this.mSdkActivity = activity;
        // Reset on every construction because the flag is static and may still hold 1 from an
        // earlier page; 0 means a close now counts as abnormal in onDestroy.
        Constants.SECONDARY_LOGIN_MODEL_EXIT = 0;

        mLayout = new SecondaryLoginLayout(activity);
        mLayout.setBackgroundColor(0xfff5f5f5);

        userName = intent.getStringExtra("parameter");

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Width and height are overwritten here with 330 x 310 dp, so the MATCH_PARENT and
        // WRAP_CONTENT given to the constructor do not take effect.
        lp.width = LayoutUtils.dpToPx(mSdkActivity, 330);
        lp.height = LayoutUtils.dpToPx(mSdkActivity, 310);
        lp.gravity = Gravity.CENTER;
        activity.setContentView(mLayout, lp);

        mLayout.setOnConfirmListener(mConfirmListener);
        mLayout.setOnAddAccountListener(mAddAccountListener);

        GtaAnalysisUtils.getInstance().reportLogin(activity, "到达有缓存登录页", "record", "loginrecord", "0");

        try {
            DbUtils db = DbUtils.create(activity, "yz_grarcade.db");
            // Takes the first account of type 0 or 1, ordered by login_time; the true argument
            // sets the sort direction and so decides which end of the history is offered.
            mAccount = db.findFirst(Selector.from(Account.class).where("type", "=", 1)
                    .or("type", "=", 0).orderBy("login_time", true));
            if (mAccount != null) {
                String username = mAccount.getUsername();
                if (!TextUtils.isEmpty(username)) {
                    mLayout.setUsername(username);
                    // Type 0 gets the guest icon and type 1 the Gtarcade icon, matching the guest
                    // and Gtarcade branches of the confirm callback.
                    if (mAccount.getType() == 0) {
                        mLayout.setImageDrawable(DrawableUtils.getDrawable(activity, "yz_ic_guest"));
                    } else if (mAccount.getType() == 1) {
                        mLayout.setImageDrawable(DrawableUtils.getDrawable(activity, "yz_ic_gtarcade_new"));
                    }
                }
            } else {
                // With no stored account an empty Account is created, so the intent username below
                // can still be applied to it; the first SD card entry, if any, supplies a name and
                // is treated as type 1.
                mAccount = new Account();
                List<Account> sdAccounts = SDCardUtils.getGtaAccount(activity);
                if (sdAccounts != null && sdAccounts.size() > 0) {
                    mAccount.setUsername(sdAccounts.get(0).getUsername());
                    mAccount.setType(1);
                    if (!TextUtils.isEmpty(mAccount.getUsername())) {
                        mLayout.setUsername(mAccount.getUsername());
                        mLayout.setImageDrawable(DrawableUtils.getDrawable(activity, "yz_ic_gtarcade_new"));
                    }
                }
            }
        } catch (Exception e) {
            // A database or SD card error is only printed. mAccount may then still be null, which
            // skips the override below and lets confirm fall through to the full login form.
            e.printStackTrace();
        }
        // Example: launched with parameter "abc" while the database holds a guest account, the
        // page shows abc with the Gtarcade icon, and confirm takes the type 1 path.
        if (!TextUtils.isEmpty(userName) && mAccount != null) {
            mAccount.setUsername(userName);
            mAccount.setType(1);
            mLayout.setUsername(userName);
            mLayout.setImageDrawable(DrawableUtils.getDrawable(activity, "yz_ic_gtarcade_new"));
            GtaLog.debugLog("userName:" + userName);
        }
    }

    /**
     * 点击登录按钮回调
     */
    private SecondaryAccountCenterLayout.onConfirmListener mConfirmListener = new SecondaryAccountCenterLayout.onConfirmListener() {
        @Override
        public void onClick(Account account) {
            // The layout may pass the account the user chose; null keeps the one picked in the
            // constructor.
            if (account != null) {
                mAccount = account;
            }
            // The guest branch neither sets the exit flag nor finishes, so the page stays open
            // while the request runs.
            if (mAccount != null && mAccount.getType() == 0) {
                // 游客登录
                LoginManager.getInstance().guestLoginRequest(mSdkActivity, mAccount);
            } else if (mAccount != null && mAccount.getType() == 1) {
                if (account != null) {
                    mAccount = account;
                }
                // 游塔账号自动登录
                loginGtarcadeImpl(mSdkActivity, mAccount);
                // Set before finish so that onDestroy does not report this close as a failed
                // login.
                Constants.SECONDARY_LOGIN_MODEL_EXIT = 1;
                mSdkActivity.finish();
            } else {
                //	全部输入框登录界面
                LoginManager.getInstance().loginUi(mSdkActivity);
                Constants.SECONDARY_LOGIN_MODEL_EXIT = 1;
                mSdkActivity.finish();
            }
        }
    };
    /**
     * 添加新账号回调
     */
    private View.OnClickListener mAddAccountListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            GtaAnalysisUtils.getInstance().reportLogin(mSdkActivity, "在有缓存登录页点击按钮下方的添加新账号", "record", "add1", "1");
            // Routing order: EU region selection first, then the user agreement page when the
            // config asks for the dialog or for JA compliance, then the treaty confirm page, and
            // otherwise the full form.
            if (LoginManager.getInstance().isJumpEU()) {
                LoginManager.getInstance().selectRegion(mSdkActivity);
            } else {
                if (SdkManager.getInstance().getConfig().getShowDialogFlag() || SdkManager.getInstance().getConfig().isShowJACompliance()) {
                    UiManager.getInstance().userAgreement(mSdkActivity);
                } else {
                    if (LoginManager.getInstance().isJumpGta()) {
                        UiManager.getInstance().treatyConfirmUi(mSdkActivity);
                    } else {
                        LoginManager.getInstance().loginUi(mSdkActivity);
                    }
                }
            }
            // Set after routing and before finish in every branch, so leaving to add an account is
            // never reported as a failure.
            Constants.SECONDARY_LOGIN_MODEL_EXIT = 1;
            mSdkActivity.finish();
        }
    };

    /**
     * 游塔登录
     */
    private void loginGtarcadeImpl(Context context, Account account) {
        // Opens SdkActivity on SecondaryGtaLoginModel with the chosen account, and go_to_page
        // names this model. CLEAR_TOP clears any activities above an existing SdkActivity in the
        // task instead of stacking another.
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.SecondaryGtaLoginModel");
        intent.putExtra("go_to_page", "com.elvano.sdk.gtarcade.module.login.SecondaryLoginModel");
        intent.putExtra("is_self_single_login", false);
        intent.putExtra("account", account);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected String getBackModel() {
        // Back counts as a cancel, not a failure: the flag keeps onDestroy silent, and loginCancel
        // reports the cancel instead.
        Constants.SECONDARY_LOGIN_MODEL_EXIT = 1;
        LoginManager.getInstance().loginCancel("历史登录账号记录页");
        return super.getBackModel();
    }

    @Override
    public void onDestroy() {
        // EXIT_TYPE must also be 0; any other value means the close is not reported.
        if (Constants.SECONDARY_LOGIN_MODEL_EXIT == 0 && Constants.EXIT_TYPE == 0) {
            GtaLog.debugLog("异常关闭了自动登录界面");
            LoginManager.getInstance().loginFailed("异常关闭 历史登录账号记录页");
        }
        super.onDestroy();
    }
}
