package com.elvano.sdk.gtarcade.config;

import android.text.TextUtils;

import com.elvano.android.framework.JsonUtils;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.response.ConfigResponse;
import com.elvano.sdk.gtarcade.module.base.response.CountryResponse;
import com.elvano.sdk.gtarcade.module.base.response.HttpHostDns;
import com.elvano.sdk.gtarcade.module.base.response.InitConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The SDK's config from the server, by key, and the account logged in.
 */
public class SdkConfig {
    /**
     * Config key whose value is a JSON array of {host, dns} fallback addresses.
     */
    public static final String HOST_DNS = "hostDns";

    /**
     * Key prefixes of the agreement pages: each entry whose key starts with one is a page, in the
     * order of the keys (e.g. euContractUrl_1, euContractUrl_2).
     */
    public static final String EU_URL = "euContractUrl";
    public static final String JAPAN_URL = "japanContractUrl";
    public static final String KOREA_URL = "koreaContractUrl";

    /**
     * Created eagerly; every caller shares this one config and login account.
     */
    private static final SdkConfig INSTANCE = new SdkConfig();

    private final Map<String, InitConfig> mConfigs = new HashMap<String, InitConfig>();
    private CountryResponse.InitCountry mEuCountry;
    private Account mLoginAccount;

    private SdkConfig() {
    }

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces the whole map rather than merging. A null list leaves it empty, and when two
     * entries share a key the later one wins.
     */
    public synchronized void setConfig(List<InitConfig> configs) {
        mConfigs.clear();
        if (configs != null) {
            for (InitConfig config : configs) {
                mConfigs.put(config.getKey(), config);
            }
        }
    }

    /**
     * Synchronized with setConfig, so a read never sees the map half refilled.
     */
    private synchronized InitConfig get(String key) {
        return mConfigs.get(key);
    }

    public InitConfig getIsOpenGdpr() {
        return get(ConfigResponse.IS_OPEN_GDPR);
    }

    public InitConfig getGdprVersion() {
        return get(ConfigResponse.GDPR_VERSION);
    }

    /**
     * Value "1" when a login must be activated with a code.
     */
    public InitConfig getIsOpenActivationCode() {
        return get(ConfigResponse.ACTIVATION_CODE);
    }

    /**
     * The forgot-password address; null when the server offers none.
     */
    public InitConfig getForgetPswConfig() {
        return get(ConfigResponse.FORGET_PSW);
    }

    /**
     * The page of the registration terms.
     */
    public InitConfig getRegisterProtocalConfig() {
        return get(ConfigResponse.REGISTER);
    }

    /**
     * The country the server placed the player in; null until known.
     */
    public CountryResponse.InitCountry getEuCountry() {
        return mEuCountry;
    }

    public void setEuCountry(CountryResponse.InitCountry euCountry) {
        mEuCountry = euCountry;
    }

    public InitConfig getGdprUrlTerms() {
        return get(ConfigResponse.GDPR_URL_TERMS);
    }

    public InitConfig getGdprUrlPrivacy() {
        return get(ConfigResponse.GDPR_URL_PRIVACY);
    }

    public List<InitConfig> getEuUrlConfig() {
        return pages(EU_URL);
    }

    public List<InitConfig> getJapanUrlConfig() {
        return pages(JAPAN_URL);
    }

    public List<InitConfig> getKoreaUrlConfig() {
        return pages(KOREA_URL);
    }

    /**
     * The TreeMap orders keys as strings, not numbers. For example, euContractUrl_10 comes before
     * euContractUrl_2. A prefix matching nothing gives a new empty list.
     */
    private synchronized List<InitConfig> pages(String prefix) {
        TreeMap<String, InitConfig> pages = new TreeMap<String, InitConfig>();
        for (InitConfig config : mConfigs.values()) {
            if (config.getKey().startsWith(prefix)) {
                pages.put(config.getKey(), config);
            }
        }
        return new ArrayList<InitConfig>(pages.values());
    }

    public List<HttpHostDns> getHostDNS() {
        InitConfig config = get(HOST_DNS);
        // A missing entry, an empty value, or JSON that parses to null all give an empty list.
        HttpHostDns[] hosts = config == null || TextUtils.isEmpty(config.getValue()) ? null
                : JsonUtils.parseObject(config.getValue(), HttpHostDns[].class);
        // Arrays.asList is fixed-size: callers may read it but add or remove throws
        // UnsupportedOperationException.
        return hosts == null ? new ArrayList<HttpHostDns>() : Arrays.asList(hosts);
    }

    public void setLoginAccount(Account account) {
        mLoginAccount = account;
    }

    /**
     * The account logged in; null before a login and after a logout.
     */
    public Account getLoginAccount() {
        return mLoginAccount;
    }
}
