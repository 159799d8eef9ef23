/*
 * Shows centred toasts, short or of a given duration, from any thread by posting the work to the
 * main thread through ThreadManager. On API levels from N up to but not including O, each toast
 * gets SafeHandler in place of its inner handler, which swallows exceptions thrown while
 * dispatching messages. The inner handler is reached by reflection on the mTN and mHandler fields,
 * which the static block looks up once. Only an Activity that is not finishing, or an Application
 * context, gets a toast; any other Context shows nothing.
 */
package com.elvodex.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * UI线程文案
 * 1.线程安全
 * 2.针对Android 7.0/7.1的handler hook
 */
public class ToastUtil {

    private static Field tnField;
    private static Field handlerField;
    static {
        // If either field lookup fails, the exception is ignored and the fields stay null;
        // hookToast then fails inside its own try, and the toast is shown without the wrapper.
        try {
            tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            handlerField = tnField.getType().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
        } catch (Exception e) {
        }
    }

    private ToastUtil() {
    }

    private static void hookToast(Toast toast) {
        try {
            Object tn = tnField.get(toast);
            Handler preHandler = (Handler) handlerField.get(tn);
            handlerField.set(tn, new SafeHandler(preHandler));
        } catch (Exception e) {

        }
    }

    /**
     * 代理handler
     */
    private static class SafeHandler extends Handler {
        /**
         * The toast's own handler. SafeHandler itself is built on the current thread's looper,
         * which is the main thread here because showWithDuration's runnable runs there.
         */
        private Handler delegate;

        public SafeHandler(Handler delegate) {
            this.delegate = delegate;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
            }
        }

        /**
         * Messages still reach the original handler's logic through delegate; the only change is
         * that dispatchMessage catches whatever that logic throws.
         */
        @Override
        public void handleMessage(Message msg) {
            this.delegate.handleMessage(msg);
        }
    }

    /**
     * The string is resolved on the calling thread, so context must be non-null here, even though
     * showWithDuration checks for null later.
     */
    public static void showResId(final Context context, final int resId) {
        String text = context.getResources().getString(resId);
        showText(context, text);
    }

    public static void showText(final Context context, final String text) {
        showWithDuration(context, text, Toast.LENGTH_SHORT);
    }

    public static void showWithDuration(final Context context, final String text, final int duration) {
        // Null or empty text returns before anything is posted.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        ThreadManager.post(ThreadManager.MAIN_THREAD_TYPE, new Runnable() {
            @Override
            public void run() {
                try {
                    if (context != null) {
                        int version = Build.VERSION.SDK_INT;
                        if (context instanceof Activity) {
                            if (!((Activity) context).isFinishing()) {
                                Toast toast = Toast.makeText(context, text, duration);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                if (version >= Build.VERSION_CODES.N && version < Build.VERSION_CODES.O) {
                                    hookToast(toast);
                                }
                                toast.show();
                            }
                        } else if (context instanceof Application) {
                            Toast toast = Toast.makeText(context, text, duration);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            if (version >= Build.VERSION_CODES.N && version < Build.VERSION_CODES.O) {
                                hookToast(toast);
                            }
                            toast.show();
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });
    }

}
