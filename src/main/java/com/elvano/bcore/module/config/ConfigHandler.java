/*
 * Loads configuration from "bcore_config.json" and "bcore_module_config.json" into a shared string
 * map, and returns each module's JSON keyed by its module_name. In the module file, object values
 * that carry "module_name" become module entries. Every other non-null value is stored as text in
 * mBaseInfo and overrides the base file. attachBaseContext later merges the fields of each
 * sdk_list object into the same map, and getValue and getConfigInfo read from it. A non-null
 * mBaseInfo also marks the load as done.
 */
package com.elvano.bcore.module.config;

import android.content.Context;
import android.text.TextUtils;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.utils.AppUtils;
import com.elvano.bcore.utils.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class ConfigHandler {
    /**
     * Stays null until the base file parses. If the base file parses to an empty map, the field is
     * still set, so later initConfigFile calls return early.
     */
    private Map<String, String> mBaseInfo;

    private ConfigHandler() {
    }

    public final static ConfigHandler getInstance() {
        return InstanceImpl.mInstance;
    }

    private static class InstanceImpl {
        private static final ConfigHandler mInstance = new ConfigHandler();
    }

    public Map<String, JSONObject> initConfigFile(Context context) {
        BCoreLog.d("read file start");

        Map<String, JSONObject> modulesMap = new HashMap<String, JSONObject>();
        // A repeated call returns a new empty map, not the modules found before, so callers must
        // keep the first result.
        if (mBaseInfo != null) {
            BCoreLog.d("init file success");
            return modulesMap;
        }
        String basePathName = "bcore_config.json";
        String baseContent = AppUtils.readFileToString(context, basePathName);
        if (TextUtils.isEmpty(baseContent)) {
            BCoreLog.e("init config file failed, file is empty, please check file "
                    + basePathName);
            return modulesMap;
        }
        mBaseInfo = JsonUtils.parseObject(baseContent, new HashMap<String, String>().getClass());
        BCoreLog.v("baseInfo: " + mBaseInfo);
        if (mBaseInfo == null || mBaseInfo.isEmpty()) {
            BCoreLog.e("init config file failed, convert wrong, please check file "
                    + basePathName);
            BCoreLog.e("file content: " + baseContent);
            return modulesMap;
        }

        BCoreLog.d("read config file end");

        String pathName = "bcore_module_config.json";
        String content = AppUtils.readFileToString(context, pathName);
        if (TextUtils.isEmpty(content)) {
            BCoreLog.e("init module config file failed, file is empty, please check file "
                    + pathName);
            return modulesMap;
        }

        JSONObject modulesInfo = JsonUtils.parseObject(content);
        BCoreLog.v("modulesInfo: " + modulesInfo);

        if (modulesInfo == null || modulesInfo.isEmpty()) {
            BCoreLog.e("init module config file failed, convert wrong, please check file "
                    + pathName);
            BCoreLog.e("file content: " + content);
            return modulesMap;
        }

        Iterator<Entry<String, Object>> iterator = modulesInfo.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            String key = entry.getKey();
            Object value = entry.getValue();
            BCoreLog.v("key: " + key + ", value: " + value);
            // For example, {"a":1,"pay":{"module_name":"pay"},"b":{"x":1}} yields modules {pay},
            // and mBaseInfo gets a="1" and b set to the text of {"x":1}. Null values are skipped.
            if (value == null) {
                BCoreLog.w("key: " + key + ", value is empty");
                continue;
            } else if (value instanceof JSONObject) {
                JSONObject temp = JsonUtils.parseObject(value.toString());
                if(temp.containsKey("module_name")){
                    String moduleName = temp.getString("module_name");
                    BCoreLog.d("module: " + moduleName + " read success");
                    // If two entries share a module_name, put keeps only the last one seen.
                    modulesMap.put(moduleName, temp);
                }else {
                    BCoreLog.d("key: " + key + " read success");
                    mBaseInfo.put(key,value.toString());
                }
            } else {
                BCoreLog.d("key: " + key + " read success");
                mBaseInfo.put(key,value.toString());
            }
        }

        // When no module is found, the method returns before reading "sp_version", so
        // ConfigVersion is not initialized.
        if (modulesMap.isEmpty()) {
            BCoreLog.e("init module config file failed, no module, please check file "
                    + pathName);
            return modulesMap;
        }
        BCoreLog.d("init module config file end");
        BCoreLog.d("module count " + modulesMap.size());
        String version = AppUtils.readFileToString(context,"sp_version");
        ConfigVersion.getInstance().init(version);
        BCoreLog.d("init config file end");

        return modulesMap;
    }

    /**
     * Requires initConfigFile to have set mBaseInfo first, or putAll would hit null. Later
     * sdk_list fields overwrite earlier keys.
     */
    public void attachBaseContext(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        JSONObject jsonObject = JsonUtils.parseObject(content);
        JSONArray sdkLists = jsonObject.getJSONArray("sdk_list");
        if(sdkLists == null || sdkLists.isEmpty()){
            BCoreLog.w("config module content is empty,");
            return;
        }
        for (Object o : sdkLists) {
            if (o == null || !(o instanceof JSONObject)) {
                continue;
            }
            JSONObject temp = JsonUtils.parseObject(o.toString());
            Map<String, String> module = StringUtil.jsonToMap(temp);
            mBaseInfo.putAll(module);
        }

    }

    public String getValue(Map<String, Object> params) {
        BCoreLog.d("getValue");
        // Returns null when there is no key. A missing key or an empty value yields "" through
        // getConfigInfo.
        if (params == null || params.get("key") == null) {
            BCoreLog.w("getValue failed, please put key");
            return null;
        }
        String key = StringUtil.toString(params.get("key"));
        String value = getConfigInfo(key, "");
        BCoreLog.d(key + "=" + value);
        return value;
    }

    /**
     * Returns the live map itself, so a caller's changes are visible to getConfigInfo.
     */
    public Map<String, String> getBaseInfo() {
        return mBaseInfo;
    }

    /**
     * Empty values count as absent: a stored "" with def "x" returns "x".
     */
    public String getConfigInfo(String key, String def) {
        String value = null;
        if (mBaseInfo != null) {
            value = mBaseInfo.get(key);
        }
        if (TextUtils.isEmpty(value)) {
            return def;
        } else {
            return value;
        }
    }
}
