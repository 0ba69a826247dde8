package com.elvano.bcore.utils;

import android.text.TextUtils;

import com.elvano.bcore.base.BCoreLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Loads module and plug-in classes by name, and calls a game function on them by name.
 */
public class ClassUtils {

    /**
     * The class's static getInstance() when it has one (its constructor is then private), else a
     * new instance. Null when the class is missing or not of the given type.
     */
    public static <T> T getInstance(String className, Class<T> type) {
        // An empty or null name is refused before Class.forName.
        if (TextUtils.isEmpty(className)) {
            BCoreLog.e("getInstance failed, class name is empty");
            return null;
        }
        try {
            Class<?> clazz = Class.forName(className);
            Object instance;
            Method getInstance = null;
            try {
                // getMethod finds only public methods, inherited ones included. A non-public
                // getInstance leads to the constructor.
                getInstance = clazz.getMethod("getInstance");
            } catch (NoSuchMethodException e) {
                // no singleton accessor: use the constructor
            }
            // A public getInstance that is not static is ignored. With a static one, every call
            // returns the class's own shared instance.
            if (getInstance != null && Modifier.isStatic(getInstance.getModifiers())) {
                instance = getInstance.invoke(null);
            } else {
                Constructor<?> constructor = clazz.getDeclaredConstructor();
                // Lets private no-argument constructors be used. A class without a no-argument
                // constructor fails here and gives null.
                constructor.setAccessible(true);
                instance = constructor.newInstance();
            }
            // The type is checked only after creation, so a class of the wrong type is still
            // instantiated, and its getInstance run, before null is returned.
            if (!type.isInstance(instance)) {
                BCoreLog.e(className + " is not a " + type.getName());
                return null;
            }
            return type.cast(instance);
        } catch (Exception e) {
            BCoreLog.e("getInstance " + className + " failed: " + e);
            return null;
        }
    }

    /**
     * Calls the target's public method methodName(Map) and returns its result (null for a void
     * method). Null when there is no target or no such method.
     */
    public static Object invoke(Object target, String moduleName, String methodName, Map<String, Object> params) {
        if (target == null) {
            BCoreLog.e(moduleName + " has no implementation for " + methodName);
            return null;
        }
        try {
            // The parameter type must be exactly Map. A method taking HashMap, or no argument, is
            // not found.
            Method method = target.getClass().getMethod(methodName, Map.class);
            // A void method gives null. An exception the method throws is logged by its cause
            // below.
            return method.invoke(target, params);
        } catch (NoSuchMethodException e) {
            BCoreLog.e(moduleName + " has no function " + methodName);
        } catch (InvocationTargetException e) {
            BCoreLog.e(moduleName + "." + methodName + " failed: " + e.getCause());
        } catch (IllegalAccessException e) {
            BCoreLog.e(moduleName + "." + methodName + " failed: " + e);
        }
        return null;
    }
}
