/*
 * Reads fields by name through reflection and makes non-public fields accessible. When lookup or
 * access fails, it returns a default (null for objects, 0 for ints) instead of throwing.
 */
package com.elvodex.framework.utils;

import android.util.Log;

import java.lang.reflect.Field;

public class ReflectionUtil {
	public static final int INVALID_VALUE = -1;

	public static Object getFieldValue(Object obj, String fieldName) {
        Class localClass = obj.getClass();
        Object localObject = null;
        try {
            // getDeclaredField searches only the runtime class of obj, so a field declared in a
            // superclass ends in the null return.
            Field localField = localClass.getDeclaredField(fieldName);
            localField.setAccessible(true);
            localObject = localField.get(obj);
        } catch (NoSuchFieldException e) {
            Log.getStackTraceString(e);
            return localObject;
        } catch (Exception e) {
            Log.getStackTraceString(e);
            return localObject;
        }
        return localObject;
	}

    public static int getStaticIntField(Class clazz, String fieldName){
        int value = 0;
        try {
            Field fieldX = clazz.getDeclaredField(fieldName);
            fieldX.setAccessible(true);
            // The instance argument is ignored for a static field, so passing the Class here works
            // only for static fields.
            value = fieldX.getInt(clazz);
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }

        return value;
    }
}
