/*
 * Wraps a Context for a Toast so that window additions made through its application context cannot
 * throw. getApplicationContext returns a fresh wrapper whose WINDOW_SERVICE is a WindowManager
 * proxy. The proxy's addView catches failures and reports a BadTokenException, together with the
 * owning toast, to the optional listener. Other services and the remaining WindowManager calls
 * pass straight through to the base.
 */
package com.elvodex.middlemodule.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Region;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A safe {@link ContextWrapper} instance that provides a {@link Context} suitable for
 * use in {@link Toast}.
 * <p/>
 * <p>This class wraps an existing {@link Context} and intercepts calls to the
 * {@link WindowManager}, providing a custom, safe implementation. Most methods
 * are simply delegated internally.
 */

final class SafeToastContext extends ContextWrapper {
    /**
     * Passed to the listener so it can tell which toast failed.
     */
    @NonNull
    private Toast toast;
    /**
     * Read when addView runs, so it may be set after construction. While it is null, a bad token
     * is only logged.
     */
    @Nullable
    private BadTokenListener tokenListener;

    SafeToastContext(@NonNull Context base, @NonNull Toast toast) {
        super(base);
        this.toast = toast;
    }

    /**
     * Sets the {@link BadTokenListener} for this {@link SafeToastContext}.
     *
     * @param listener Listener
     */
    public void setBadTokenListener(@NonNull BadTokenListener listener) {
        this.tokenListener = listener;
    }

    @Override
    public Context getApplicationContext() {
        // Builds a new wrapper around the base context's application context on every call;
        // nothing is cached.
        return new ApplicationContextWrapper(getBaseContext().getApplicationContext());
    }

    private final class ApplicationContextWrapper extends ContextWrapper {
        private ApplicationContextWrapper(@NonNull Context base) {
            super(base);
        }

        @Override
        public Object getSystemService(@NonNull String name) {
            Object service = super.getSystemService(name);
            if (Context.WINDOW_SERVICE.equals(name)) {
                // Only the window service is proxied, and the cast relies on that service being a
                // WindowManager.
                service = new WindowManagerWrapper((WindowManager) service);
            }
            return service;
        }
    }

    /**
     * Non-static inner class, so addView can reach the enclosing toast and tokenListener.
     */
    private final class WindowManagerWrapper implements WindowManager {
        private static final String TAG = "WindowManagerWrapper";

        @NonNull
        private final WindowManager windowManager;

        private WindowManagerWrapper(@NonNull WindowManager base) {
            windowManager = base;
        }

        @Override
        public void addView(View view, ViewGroup.LayoutParams params) {
            // A BadTokenException is logged and reported to the listener. Any other Throwable is
            // dropped silently, so this addView never throws.
            try {
                windowManager.addView(view, params);
            } catch (BadTokenException e) {
                Log.i(TAG, e.getMessage());
                if (tokenListener != null) {
                    tokenListener.onBadTokenCaught(toast);
                }
            } catch (Throwable e) {
                // ignore
            }
        }

        @Override
        public Display getDefaultDisplay() {
            return windowManager.getDefaultDisplay();
        }

        @Override
        public void removeView(View view) {
            // Unlike addView, removal and layout updates are not guarded and can still throw.
            windowManager.removeView(view);
        }

        @Override
        public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
            windowManager.updateViewLayout(view, params);
        }

        @Override
        public void removeViewImmediate(View view) {
            windowManager.removeViewImmediate(view);
        }

        @Override
        public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
            windowManager.requestAppKeyboardShortcuts(receiver, deviceId);
        }

        @Override
        public Region getCurrentImeTouchRegion() {
            return windowManager.getCurrentImeTouchRegion();
        }
    }
}
