/*
 * Holds one Android Context in a lazily created process-wide singleton. setContext keeps the given
 * context, not its application context, and ignores null or context-less input.
 */
package app.auth;

import android.content.Context;

public class AppContextHolder {
    public static AppContextHolder instance;
    public Context appContext;

    public synchronized static AppContextHolder getInstance() {
        if (instance == null) {
            instance = new AppContextHolder();
        }
        return instance;
    }

    public Context getContext() {
        return this.appContext;
    }

    public void setContext(Context context) {
        if (null != context && context.getApplicationContext() != null) {
            this.appContext = context;
        }
    }
}
