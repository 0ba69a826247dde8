/*
 * Builds the module registry from the module config and fans the host activity's calls out to it.
 * init makes two passes: the first creates each facade, registers it under its config key and
 * gives it its entry text and appOnCreate, and the second inits each module not forbidden. The
 * lifecycle methods and callFunction read the forbid set at call time. A module forbidden before
 * init is still created, attached and given appOnCreate, and is skipped only from its init onward.
 */
package com.elvano.bcore.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.utils.ClassUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Loads the modules the module config names, hands each the host activity's lifecycle and routes
 * the game's calls to them. A module marked forbidden is left out.
 */
public class BCoreModuleManager {
    /**
     * Created on the first getInstance call; the synchronized accessor keeps two threads from
     * making two managers.
     */
    private static BCoreModuleManager sInstance;

    /**
     * Insertion order is config order, so every lifecycle call reaches the modules in the order
     * they were loaded.
     */
    private final Map<String, BCoreModule> mModules = new LinkedHashMap<String, BCoreModule>();
    /**
     * Names only, checked on each call rather than at load, so adding a name later stops further
     * calls reaching that module; adding a name twice changes nothing.
     */
    private final Set<String> mForbidModules = new HashSet<String>();

    private BCoreModuleManager() {
    }

    public static synchronized BCoreModuleManager getInstance() {
        if (sInstance == null) {
            sInstance = new BCoreModuleManager();
        }
        return sInstance;
    }

    public void setModuleForbid(String moduleName) {
        BCoreLog.w("module " + moduleName + " is forbidden");
        mForbidModules.add(moduleName);
    }

    /**
     * Creates each module's facade (the class its entry names under "module_class"), gives it its
     * entry, then starts it with the config's base info and the listener for its results.
     */
    public void init(Activity activity, Map<String, JSONObject> modules, OnModuleListener listener) {
        // First pass: a facade whose class cannot be loaded or is not a BCoreModule is logged and
        // left out of the registry entirely.
        for (Map.Entry<String, JSONObject> entry : modules.entrySet()) {
            BCoreModule module = ClassUtils.getInstance(entry.getValue().getString("module_class"), BCoreModule.class);
            if (module == null) {
                BCoreLog.e("module " + entry.getKey() + " has no facade class");
                continue;
            }
            mModules.put(entry.getKey(), module);
            // The same entry text goes to ConfigHandler first and then to the module.
            String moduleJson = entry.getValue().toJSONString();
            ConfigHandler.getInstance().attachBaseContext(moduleJson);
            module.attachBaseContext(activity.getApplication(), activity, moduleJson);
            module.appOnCreate(activity.getApplication());
        }
        // Second pass, so each module's init runs only after every module has been attached and
        // given appOnCreate.
        for (BCoreModule module : modules()) {
            module.init(activity, ConfigHandler.getInstance().getBaseInfo(), listener);
        }
    }

    /**
     * The game's call. "config" answers from the settings; a forbidden or unknown module is
     * refused with null.
     */
    public Object callFunction(String moduleName, String functionName, Map<String, Object> params) {
        BCoreLog.d("callFunction " + moduleName + "." + functionName);
        // Checked before the registry, so a module registered under the key "config" never
        // receives game calls; the call runs ConfigHandler's public method named functionName
        // taking a Map, or yields null if there is none.
        if ("config".equals(moduleName)) {
            return ClassUtils.invoke(ConfigHandler.getInstance(), moduleName, functionName, params);
        }
        BCoreModule module = mModules.get(moduleName);
        // Unknown and forbidden modules both give null, which the caller cannot tell apart from a
        // module function that itself returned null.
        if (module == null || mForbidModules.contains(moduleName)) {
            BCoreLog.w("module " + moduleName + " is not available");
            return null;
        }
        return module.callFunction(functionName, params);
    }

    /**
     * A new list on each call, in load order, reflecting the forbid set as it stands at that
     * moment.
     */
    private List<BCoreModule> modules() {
        List<BCoreModule> list = new ArrayList<BCoreModule>();
        for (Map.Entry<String, BCoreModule> entry : mModules.entrySet()) {
            if (!mForbidModules.contains(entry.getKey())) {
                list.add(entry.getValue());
            }
        }
        return list;
    }

    public void onStart() {
        for (BCoreModule module : modules()) {
            module.onStart();
        }
    }

    public void onResume() {
        for (BCoreModule module : modules()) {
            module.onResume();
        }
    }

    public void onPause() {
        for (BCoreModule module : modules()) {
            module.onPause();
        }
    }

    public void onStop() {
        for (BCoreModule module : modules()) {
            module.onStop();
        }
    }

    public void onRestart() {
        for (BCoreModule module : modules()) {
            module.onRestart();
        }
    }

    public void onNewIntent(Intent intent) {
        for (BCoreModule module : modules()) {
            module.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BCoreModule module : modules()) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (BCoreModule module : modules()) {
            module.onSaveInstanceState(outState);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (BCoreModule module : modules()) {
            module.onConfigurationChanged(newConfig);
        }
    }

    public void onDestroy() {
        for (BCoreModule module : modules()) {
            module.onDestroy();
        }
    }
}
