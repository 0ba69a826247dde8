/*
 * Reads device identifiers through a lazily created singleton by reflecting into optional SDK
 * classes that may be absent at run time. Each init method loads its class with Tools.classLoading
 * and calls an init method on it. Each getter calls a getter on the same class and returns an
 * empty string in place of a null result. A missing class or method makes the reflection helpers
 * return null, so init calls do nothing and getters return "".
 */
package com.elvano.openid.base;

import android.content.Context;

public class OpenIdSDK {
    /**
     * Holder class: the JVM initialises it, and so builds the instance, only on the first
     * getInstance call, and class initialisation is thread-safe.
     */
    private static class InstanceImpl {
        private static final OpenIdSDK mInstance = new OpenIdSDK();
    }

    private OpenIdSDK() {
    }

    public static OpenIdSDK getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * When isNeedDisable is true the MSA class is not even loaded.
     */
    public void initOAID(Context context, boolean isNeedDisable) {
        if (isNeedDisable) {
            return;
        }

        Object msaNewSdkImpl = Tools.classLoading("com.elvano.analysis.ext.MSANewSdk");
        Tools.invokeOaid(msaNewSdkImpl, context, "initMSA", null);
    }

    public String getOaid(Context context, boolean isNeedDisable) {
        if (isNeedDisable) {
            return "";
        }

        // Any Throwable from loading or invoking ends in "" instead of reaching the caller.
        try {
            Object msaNewSdkImpl = Tools.classLoading("com.elvano.analysis.ext.MSANewSdk");
            Object object = Tools.invokeOaid(msaNewSdkImpl, context, "getOaid", null);
            if (object == null) {
                object = "";
            }

            return object.toString();
        } catch (Throwable e) {
        }

        return "";
    }

    public void initShumeiId(Context context, String sjData) {
        Object shumeiSdkImpl = Tools.classLoading("com.elvano.analysis.ext.ShumeiSdk");
        Tools.invokeShumeiId(shumeiSdkImpl, context, sjData, "initShumei");
    }

    public String getShumeiId(Context context) {
        try {
            Object shumeiSdkImpl = Tools.classLoading("com.elvano.analysis.ext.ShumeiSdk");
            // A null context makes invokeShumeiId look up a no-argument getShumeiId, and the empty
            // string is then ignored.
            Object object = Tools.invokeShumeiId(shumeiSdkImpl, null, "", "getShumeiId");

            return object != null ? object.toString() : "";
        } catch (Throwable e) {
        }

        return "";
    }

    public void initElvanoId(Context context, boolean isNeedTracker) {
        Object elvanoSdkImpl = Tools.classLoading("com.elvano.openid.base.ElvanoSDK");
        Tools.invokeElvanoId(elvanoSdkImpl, context, isNeedTracker, true, "initYZID");
    }

    public String getElvanoId(Context context) {
        try {
            Object elvanoSdkImpl = Tools.classLoading("com.elvano.openid.base.ElvanoSDK");
            // isNeedInit false selects the (Context) overload, so the isNeedTracker value is never
            // passed.
            Object object = Tools.invokeElvanoId(elvanoSdkImpl, context, false, false, "getElvanoId");
            return object != null ? object.toString() : "";
        } catch (Throwable e) {
        }

        return "";
    }
}
