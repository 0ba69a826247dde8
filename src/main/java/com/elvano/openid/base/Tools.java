/*
 * Reflection helpers that find an optional SDK singleton by class name and call a named method on
 * it. classLoading returns whatever the class's static getInstance() returns. The invoke helpers
 * take that object, choose an overload from a flag argument and return the method's result. Lookup
 * or invocation failures come back as null rather than as exceptions, so callers treat null as
 * "not available".
 */
package com.elvano.openid.base;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Tools {

    /**
     * Returns null for an empty name, for a class not on the classpath, or for a class with no
     * public no-argument getInstance.
     */
    public static OpenIdBaseSDK classLoading(String className) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }

        Class<?> sdkClass;
        try {
            sdkClass = Class.forName(className);
        } catch (ClassNotFoundException e1) {
            return null;
        }

        Method m;
        try {
            m = sdkClass.getMethod("getInstance");
        } catch (NoSuchMethodException e1) {
            return null;
        }

        OpenIdBaseSDK obj = null;
        try {
            // getInstance is static, so the receiver argument is ignored; if the call fails, obj
            // stays null.
            obj = (OpenIdBaseSDK) m.invoke(sdkClass);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
        }

        return obj;
    }

    public static Object invokeOaid(Object object, Context context, String method, OnOpenIdCallback callback) {
        if (object == null) {
            return null;
        }

        try {
            Method m;
            // With a callback the target must declare (Context, OnOpenIdCallback); without one it
            // must declare (Context).
            if (callback != null) {
                m = object.getClass().getMethod(method, Context.class, OnOpenIdCallback.class);
            } else {
                m = object.getClass().getMethod(method, Context.class);
            }

            if (m != null) {
                if (callback != null) {
                    return m.invoke(object, context, callback);
                } else {
                    return m.invoke(object, context);
                }
            }
        } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
        }

        return null;
    }

    /**
     * The context doubles as the overload switch: non-null selects method(Context, String) and
     * passes sjdata, null selects method() and ignores sjdata.
     */
    public static Object invokeShumeiId(Object object, Context context, String sjdata, String method) {
        if (object == null) {
            return null;
        }

        try {
            Method m;
            if (context != null) {
                m = object.getClass().getMethod(method, Context.class, String.class);
            } else {
                m = object.getClass().getMethod(method);
            }

            if (m != null) {
                if (context != null) {
                    return m.invoke(object, context, sjdata);
                } else {
                    return m.invoke(object);
                }
            }
        } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
        }

        return null;
    }

    /**
     * isNeedInit picks the overload; unlike the other helpers, this one turns any Throwable into
     * null.
     */
    public static Object invokeElvanoId(Object object, Context context, boolean isNeedTracker, boolean isNeedInit, String method) {
        if (object == null) {
            return null;
        }

        try {
            Method m;
            if (isNeedInit) {
                // Boolean.class is the boxed type, so the target must declare a Boolean parameter,
                // not boolean; isNeedTracker is autoboxed at invoke.
                m = object.getClass().getMethod(method, Context.class, Boolean.class);
            } else {
                m = object.getClass().getMethod(method, Context.class);
            }

            if (m != null) {
                if (isNeedInit) {
                    return m.invoke(object, context, isNeedTracker);
                } else {
                    return m.invoke(object, context);
                }
            }
        } catch (Throwable e) {
        }

        return null;
    }
}
