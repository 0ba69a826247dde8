/*
 * Init configuration reply mapped to the "config" table, whose JSON "data" array becomes a list of
 * InitConfig entries. Status and description come from BaseResponse. The string constants are
 * configuration key names, such as the contract, support, forgotten-password and GDPR URLs and the
 * login and protection switches.
 */
package com.elvano.sdk.gtarcade.module.base.response;

import com.elvano.android.framework.db.annotation.Id;
import com.elvano.android.framework.db.annotation.Table;
import com.elvano.android.framework.json.annotation.JSONField;

import java.util.List;

/**
 * 初始化数据 配置信息
 */
@Table(name = "config")
public class ConfigResponse extends BaseResponse {

    private static final long serialVersionUID = 2588959691355355419L;

    public static final String REGISTER = "contractUrl";

    public static final String LOGIN = "loginStatus";

    public static final String SUPPORT = "supportUrl";

    /**
     * 新版用户协议拉取 KEY
     */
    public static final String NEW_CONTRACT_URL = "newContractUrl";

    /**
     * Numbered variants of the new contract key, from _1 to _4, alongside the unnumbered one.
     */
    public static final String NEW_CONTRACT_URL_1 = "newContractUrl_1";

    public static final String NEW_CONTRACT_URL_2 = "newContractUrl_2";

    public static final String NEW_CONTRACT_URL_3 = "newContractUrl_3";

    public static final String NEW_CONTRACT_URL_4 = "newContractUrl_4";


    public static final String ACCOUNT_PROTECT = "protectStatus";

    public static final String FORGET_PSW = "forgotpwdUrl";

    public static final String ACTIVATION_CODE = "useActivationCode";

    public static final String IS_OPEN_GDPR = "isOpenGdpr";

    public static final String GDPR_URL_TERMS = "gdprUrlTerms";

    public static final String GDPR_VERSION = "gdprVersion";

    public static final String GDPR_URL_PRIVACY = "gdprUrlPrivacy";

    @Id
    private int id;

    /**
     * The JSON key "data" maps onto this field, so the Java name and the wire name differ.
     */
    @JSONField(name = "data")
    private List<InitConfig> config;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<InitConfig> getConfig() {
        return config;
    }

    public void setConfig(List<InitConfig> config) {
        this.config = config;
    }
}
