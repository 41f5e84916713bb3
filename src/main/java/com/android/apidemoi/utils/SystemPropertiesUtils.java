/*
 * Looks up android.os.SystemProperties and its static get or set method by name on every call,
 * then invokes it with a null receiver.
 */
package com.android.apidemoi.utils;

import java.lang.reflect.Method;

/**
 * Reads and writes system properties through android.os.SystemProperties, which the SDK hides,
 * by reflection.
 */
public class SystemPropertiesUtils {

    private static final String CLASS_NAME = "android.os.SystemProperties";

    public static String get(String key, String def) {
        try {
            Method get = Class.forName(CLASS_NAME).getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, def);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read system property " + key, e);
        }
    }

    public static void set(String key, String value) {
        try {
            Method set = Class.forName(CLASS_NAME).getMethod("set", String.class, String.class);
            set.invoke(null, key, value);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot write system property " + key, e);
        }
    }
}
