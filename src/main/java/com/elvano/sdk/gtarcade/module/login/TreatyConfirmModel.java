/*
 * Shows the agreement page a user must accept before logging in, with a terms row, a privacy row
 * and an agree-all box. The rows come either from the list handed back by the details page, which
 * keeps the states already ticked, or are built fresh from SdkConfig. Once agree-all is ticked, or
 * every required entry is ticked, the GDPR version from SdkConfig is saved to preferences and
 * goToMethod picks the next page: secondary login, verify login or the full login form. Opening a
 * details page passes the list and goToMethod along so both survive the round trip.
 * TREATY_CONFIRM_MODEL_EXIT marks planned exits for onDestroy.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.UiManager;
import com.elvano.sdk.gtarcade.module.base.ContractCheckBoxInfo;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.base.response.InitConfig;
import com.elvano.sdk.gtarcade.module.login.view.TreatyConfirmLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Gta通用协议确认页
 */
public class TreatyConfirmModel extends BaseModel {

    private TreatyConfirmLayout mLayout;
    private String goToMethod;
    /**
     * Set by agree-all before it ticks the rows, so checkedState ignores any checkbox callbacks
     * that this ticking fires and does not route a second time.
     */
    private boolean allCheckBox;
    /**
     * List received in list_parameter; it is only read to seed mContractListInfo.
     */
    private List<ContractCheckBoxInfo> mBackContractListInfo;
    /**
     * Working list of agreement entries; checkedState tests its checkbox states, and it is the
     * list sent to the details page.
     */
    private List<ContractCheckBoxInfo> mContractListInfo;

    public TreatyConfirmModel(SdkActivity sdkActivity, Intent intent) {
        this.mSdkActivity = sdkActivity;
        // Reset because the flag is static; 0 means a close now counts as abnormal in onDestroy.
        Constants.TREATY_CONFIRM_MODEL_EXIT = 0;
        allCheckBox = false;
        // Non-null only when coming back from the details page; the cast throws if the extra holds
        // a type other than an ArrayList.
        mBackContractListInfo = (ArrayList<ContractCheckBoxInfo>) intent
                .getSerializableExtra("list_parameter");
        // Back from the details page, the method comes back as its "parameter".
        goToMethod = intent.hasExtra("go_to_method") ? intent.getStringExtra("go_to_method") : intent.getStringExtra("parameter");

        mLayout = new TreatyConfirmLayout(sdkActivity);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(LayoutUtils.dpToPx(mSdkActivity, 330),
                LayoutUtils.dpToPx(mSdkActivity, 310));
        frameParams.gravity = Gravity.CENTER_VERTICAL;
        sdkActivity.setContentView(mLayout, frameParams);
        // showContractRule must run first so the list exists; showCheckBoxState then hides both
        // rows and shows only those with a list entry. Listeners are attached afterwards, so
        // restoring checkbox states here runs with no listener set.
        showContractRule();
        showCheckBoxState();

        mLayout.setAllAgreeListener(mAllAgreeListener);
        mLayout.setGdprTermsListener(mGdprTermsListener);
        mLayout.setGdprPrivacyListener(mGdprPrivacyListener);
        mLayout.setGdprTermsCheckBoxListener(mGdprTermsCheckBoxListener);
        mLayout.setGdprPrivacyCheckBoxListener(mGdprPrivacyCheckBoxListener);
    }


    /**
     * 展示条约说明
     */
    private void showContractRule() {

        if (mBackContractListInfo != null) {
            // Copies the list so this page owns its own list object; ArrayList's copy constructor
            // is shallow, so the entries themselves are shared with the list that was passed in.
            mContractListInfo = new ArrayList<>(mBackContractListInfo);
            GtaLog.debugLog("条约详情返回的list = " + mBackContractListInfo.size());
        } else {
            GtaLog.debugLog("条约详情返回的list为空");
            // Fresh list: each config entry that exists becomes an entry whose last constructor
            // argument is true, and a missing config hides its row.
            mContractListInfo = new ArrayList<>();

            //add 用户服务条款
            InitConfig gdprUrlTerms = SdkConfig.getInstance().getGdprUrlTerms();
            if (gdprUrlTerms != null) {
                mContractListInfo.add(new ContractCheckBoxInfo(gdprUrlTerms.getName(),
                        gdprUrlTerms.getKey(), gdprUrlTerms.getValue(), true));
                mLayout.setUserLeftViewText(gdprUrlTerms.getName());
            } else {
                mLayout.setUserVisibility(false);
            }

            //add 个人信息条款
            InitConfig gdprUrlPrivacy = SdkConfig.getInstance().getGdprUrlPrivacy();
            if (gdprUrlPrivacy != null) {
                mContractListInfo.add(new ContractCheckBoxInfo(gdprUrlPrivacy.getName(),
                        gdprUrlPrivacy.getKey(), gdprUrlPrivacy.getValue(), true));
                mLayout.setPersonalDetailsLeftViewText(gdprUrlPrivacy.getName());
            } else {
                mLayout.setPersonalDetailsVisibility(false);
            }

        }
        GtaLog.d("初始化条约长度 = " + mContractListInfo.size());
    }

    /**
     * 展示多选框选择的状态
     */
    private void showCheckBoxState() {
        // Applies saved states to the rows and shows only the rows of the list; keys other than
        // gdprUrlTerms and gdprUrlPrivacy are kept in the list but have no row.
        mLayout.setUserVisibility(false);
        mLayout.setPersonalDetailsVisibility(false);
        if ((mContractListInfo != null) && (mContractListInfo.size() > 0)) {
            for (int i = 0; i < mContractListInfo.size(); i++) {
                if (mContractListInfo.get(i).getKey().equals("gdprUrlTerms")) {
                    mLayout.setUserVisibility(true);
                    // Restores the tick carried back from the details page, so a user who ticked
                    // terms before reading the privacy text keeps that tick.
                    mLayout.setUserCheckBox(mContractListInfo.get(i).getCheckBoxState());
                    mLayout.setUserLeftViewText(mContractListInfo.get(i).getName());
                } else if (mContractListInfo.get(i).getKey().equals("gdprUrlPrivacy")) {
                    mLayout.setPersonalDetailsVisibility(true);
                    mLayout.setPersonalDetailsCheckBox(mContractListInfo.get(i).getCheckBoxState());
                    mLayout.setPersonalDetailsLeftViewText(mContractListInfo.get(i).getName());
                }
            }
        }
    }

    /**
     * 全部同意多选框状态监听
     */
    private CompoundButton.OnCheckedChangeListener mAllAgreeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Only ticking acts; unticking agree-all changes nothing, and the individual boxes
            // keep their states.
            if (b) {
                allCheckBox = true;
                mLayout.setUserCheckBox(true);
                mLayout.setPersonalDetailsCheckBox(true);
                mLayout.setGameOperatingCheckBox(true);
                mLayout.setAdCheckBox(true);

                // Marks every entry as ticked, including entries with keys that have no row.
                if ((mContractListInfo != null) && (mContractListInfo.size() > 0)) {
                    for (int i = 0; i < mContractListInfo.size(); i++) {
                        mContractListInfo.get(i).setCheckBoxState(true);
                    }
                }
                Constants.TREATY_CONFIRM_MODEL_EXIT = 1;

                // Saves the configured GDPR version as the accepted one. With no version config
                // nothing is saved, but the page still proceeds.
                InitConfig gdprVersion = SdkConfig.getInstance().getGdprVersion();
                if (gdprVersion != null) {
                    PreferenceTools.createSaveString(mSdkActivity, "gta_agreement_data",
                            "gta_agreement_version_code", gdprVersion.getValue());
                    GtaLog.i("存储的gdpr协议版本号：" + gdprVersion.getValue());
                }

                // secondaryLoginUi and verifyUi pick those flows; a null, empty or any other
                // goToMethod opens the full login form.
                if (!TextUtils.isEmpty(goToMethod) && goToMethod.equals("secondaryLoginUi")) {
                    //	进入备用账号登录
                    LoginManager.getInstance().secondaryLoginUi(mSdkActivity);
                } else if (!TextUtils.isEmpty(goToMethod) && goToMethod.equals("verifyUi")) {
                    LoginManager.getInstance().verifyLogin(mSdkActivity);
                } else {
                    //	全部输入框登录界面
                    LoginManager.getInstance().loginUi(mSdkActivity);
                }
                mSdkActivity.finish();
            }
        }
    };

    /**
     * 用户服务条款多选框状态监听
     */
    private CompoundButton.OnCheckedChangeListener mGdprTermsCheckBoxListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            checkedState(b, "gdprUrlTerms");
        }
    };

    /**
     * 个人隐私政策多选框状态监听
     */
    private CompoundButton.OnCheckedChangeListener mGdprPrivacyCheckBoxListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            checkedState(b, "gdprUrlPrivacy");

        }
    };

    /**
     * 多选框状态处理
     *
     * @param b   状态
     * @param key 多选框标识
     */
    private void checkedState(boolean b, String key) {
        // Does nothing once agree-all has run, because that path has already routed.
        if (!allCheckBox) {
            boolean checkAll = true;
            if ((mContractListInfo != null) && (mContractListInfo.size() > 0)) {
                for (int i = 0; i < mContractListInfo.size(); i++) {
                    // Updates every entry with this key, so duplicate entries stay in step.
                    if (mContractListInfo.get(i).getKey().equals(key)) {
                        mContractListInfo.get(i).setCheckBoxState(b);
                    }
                }
            }

            // The required check runs only on a tick; an untick just records the new state and
            // stays on the page.
            if (b) {
                if ((mContractListInfo != null) && (mContractListInfo.size() > 0)) {
                    for (int i = 0; i < mContractListInfo.size(); i++) {
                        // Example: terms and privacy are both required. Ticking terms leaves
                        // privacy unticked, so checkAll is false and the page stays. Ticking
                        // privacy next finds no unticked required entry, so the page proceeds.
                        // Entries whose getRequired is false never block.
                        if (!mContractListInfo.get(i).getCheckBoxState() && mContractListInfo.get(i).getRequired()) {
                            checkAll = false;
                        }
                    }
                }
            }
            GtaLog.d("选择了 = " + key + " ,选择状态 = " + b);

            // With an empty list checkAll stays true, so any tick proceeds at once.
            if (b && checkAll) {
                Constants.TREATY_CONFIRM_MODEL_EXIT = 1;

                // Same save and routing as agree-all, so both ways of full consent store the
                // version and open the same next page.
                InitConfig gdprVersion = SdkConfig.getInstance().getGdprVersion();
                if (gdprVersion != null) {
                    PreferenceTools.createSaveString(mSdkActivity, "gta_agreement_data",
                            "gta_agreement_version_code", gdprVersion.getValue());
                    GtaLog.i("存储的gdpr协议版本号：" + gdprVersion.getValue());
                }

                if (!TextUtils.isEmpty(goToMethod) && goToMethod.equals("secondaryLoginUi")) {
                    //	进入备用账号登录
                    LoginManager.getInstance().secondaryLoginUi(mSdkActivity);
                } else if (!TextUtils.isEmpty(goToMethod) && goToMethod.equals("verifyUi")) {
                    LoginManager.getInstance().verifyLogin(mSdkActivity);
                } else {
                    //	全部输入框登录界面
                    LoginManager.getInstance().loginUi(mSdkActivity);
                }

                mSdkActivity.finish();
            }
        }
    }

    /**
     * 用户协议详情监听
     */
    private View.OnClickListener mGdprTermsListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            treatyDetailsUi("gdprUrlTerms");
        }
    };

    /**
     * 个人隐私政策详情监听
     */
    private View.OnClickListener mGdprPrivacyListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            treatyDetailsUi("gdprUrlPrivacy");
        }
    };

    /**
     * 跳到协议详情页
     *
     * @param key 点击的标识
     */
    private void treatyDetailsUi(String key) {
        // A row is shown only when the list has an entry for its key.
        ContractCheckBoxInfo contractCheckBoxInfo = null;
        // If several entries share the key, the last one is passed.
        if ((mContractListInfo != null) && (mContractListInfo.size() > 0)) {
            for (int i = 0; i < mContractListInfo.size(); i++) {
                if (mContractListInfo.get(i).getKey().equals(key)) {
                    contractCheckBoxInfo = mContractListInfo.get(i);
                }
            }
        }
        // Set before finishing so that opening the details page is not reported as an abnormal
        // close.
        Constants.TREATY_CONFIRM_MODEL_EXIT = 1;
        // This model's class name goes as the return page, together with the whole list and
        // goToMethod, so the details page can send them back.
        UiManager.getInstance().treatyDetailsUi(mSdkActivity, "com.elvano.sdk.gtarcade.module.login.TreatyConfirmModel",
                contractCheckBoxInfo, mContractListInfo, goToMethod);
        mSdkActivity.finish();
    }

    @Override
    protected String getBackModel() {
        // Back counts as a cancel: the flag keeps onDestroy silent, and loginCancel reports the
        // cancel.
        Constants.TREATY_CONFIRM_MODEL_EXIT = 1;
        LoginManager.getInstance().loginCancel("Gta通用协议确认页");
        return super.getBackModel();
    }

    @Override
    public void onDestroy() {
        // Reached only when no listener, details jump or back press set the flag first.
        if (Constants.TREATY_CONFIRM_MODEL_EXIT == 0 && Constants.EXIT_TYPE == 0) {
            GtaLog.debugLog("异常关闭了条约确认页");
            LoginManager.getInstance().loginFailed("异常关闭 Gta通用协议确认页");
        }
        super.onDestroy();
    }

}
