/*
 * Turns a plain object into URL query text by reflection, reading each declared field through its
 * public getter. The shared instance keeps no per-call state, because getProperty builds its
 * result in a local buffer.
 */
package com.telrano.licaiwang168.net;

import android.annotation.SuppressLint;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射封装成String
 */
public class ReflectionObjectToString {
    private static ReflectionObjectToString mReflectionObjectToString = null;
    private StringBuffer mStr = null;

    private ReflectionObjectToString() {
    }

    public static synchronized ReflectionObjectToString getInstance() {
        if (mReflectionObjectToString == null) {
            mReflectionObjectToString = new ReflectionObjectToString();
        }
        return mReflectionObjectToString;
    }

    public String getProperty(Object obj) throws IllegalAccessException,
            InvocationTargetException {
        // Starts at "?", so a length above one means a pair has already been written and an '&' is
        // needed first. An object with no usable fields yields just "?".
        StringBuffer mStr = new StringBuffer("?");
        Field[] fields = obj.getClass().getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field f = fields[i];
            // Fields whose names start with '$' are left out of the query.
            String proName = f.getName().substring(0, 1);
            if (proName.equals("$")) {
                continue;
            } else {
                // Static fields are included too, since getDeclaredFields returns them. A null
                // getter result is written as the text "null".
                Object value = invokeMethod(obj, f.getName(), null);

                if (mStr.length() > 1) {
                    mStr.append("&");
                }
                mStr.append(f.getName() + "=" + value);
            }
        }
        return mStr.toString();
    }

    // 利用反射机制调用getXXX()方法
    @SuppressLint("DefaultLocale")
    private static Object invokeMethod(Object owner, String methodName,
                                       Object[] args) throws IllegalAccessException,
            InvocationTargetException {

        Class<? extends Object> ownerClass = owner.getClass();

        // Capitalises the first letter, so field "page" is read through getPage().
        methodName = methodName.substring(0, 1).toUpperCase()
                + methodName.substring(1);

        Method method = null;
        try {
            method = ownerClass.getMethod("get" + methodName);
        } catch (SecurityException e) {
        } catch (NoSuchMethodException e) {
            // With no such public getter, this text becomes the field's value in the query instead
            // of failing the call.
            return " can't find 'get" + methodName + "' method";
        }

        return method.invoke(owner);
    }
}
