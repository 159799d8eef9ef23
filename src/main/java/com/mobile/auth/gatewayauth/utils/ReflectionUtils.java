/*
 * Provides two ways to reach the app's runtime objects. getApplication is a native method backed
 * by the library that the static block loads when the class is initialized. getActivity finds a
 * foreground Activity by reading internal fields of android.app.ActivityThread through reflection.
 * Failures are passed to the loggers and answered with null.
 */
package com.mobile.auth.gatewayauth.utils;

import android.app.Activity;
import android.app.Application;

import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.mobile.auth.gatewayauth.annotations.SafeProtector;

import java.lang.reflect.Field;
import java.util.Map;

import nativeloader.LibraryLoader;

@SafeProtector
public class ReflectionUtils {

    private static volatile Application sApplication;

    public static native Application getApplication();

    public static Activity getActivity() {
        try {
            Activity activity = null;
            try {
                Class activityThreadClass = Class.forName("android.app.ActivityThread");

                Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);

                // mActivities and the record fields paused, stopped and activity are internal
                // framework fields reached with setAccessible; if any is missing, the exception is
                // logged and null is returned.
                Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
                activitiesField.setAccessible(true);
                Map<Object, Object> activities = (Map<Object, Object>) activitiesField.get(activityThread);
                // 遍历是为了排除掉Paused状态的Activity
                for (Object activityRecord : activities.values()) {
                    Class activityRecordClass = activityRecord.getClass();

                    Field pausedField = activityRecordClass.getDeclaredField("paused");
                    pausedField.setAccessible(true);
                    if (!pausedField.getBoolean(activityRecord)) {
                        Field activityField = activityRecordClass.getDeclaredField("activity");
                        activityField.setAccessible(true);
                        activity = (Activity) activityField.get(activityRecord);
                        return activity;
                    }
                }
                // Fall back to the first activity that is not stopped
                for (Object activityRecord : activities.values()) {
                    Class activityRecordClass = activityRecord.getClass();
                    Field stoppedField = activityRecordClass.getDeclaredField("stopped");
                    stoppedField.setAccessible(true);
                    // Reached only when every record is paused; the first record in map iteration
                    // order that is paused but not stopped is returned.
                    if (!stoppedField.getBoolean(activityRecord)) {
                        Field activityField = activityRecordClass.getDeclaredField("activity");
                        activityField.setAccessible(true);
                        activity = (Activity) activityField.get(activityRecord);
                        return activity;
                    }
                }
                // Null when there are no records or when every record is both paused and stopped.
                return null;
            } catch (Exception e) {
                ExceptionLogger.log(e);
            }
            return null;
        } catch (Throwable e) {
            // The nested try means that a failure while processing the first throwable is itself
            // processed once more before null is returned.
            try {
                ExceptionProcessor.processException(e);
                return null;
            } catch (Throwable e1) {
                ExceptionProcessor.processException(e1);
                return null;
            }
        }
    }

    static {
        // Runs on class initialization, before any static method can execute, so the library is
        // loaded before the native getApplication is called.
        LibraryLoader.load("pns-2.14.19-LogOnlineStandardCuumRelease_alijtca_plus");
        sApplication = null;
    }
}
