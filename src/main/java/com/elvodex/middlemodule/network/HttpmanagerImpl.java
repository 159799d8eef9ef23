/*
 * Lazily created singleton that supplies the app's IHttpManager. getInstance uses double-checked
 * locking on the volatile sInstance, and volatile ensures other threads see a fully built
 * instance. getManager creates an OKHttpManagerImpl from the inherited client on first use and
 * returns that same manager afterwards.
 */
package com.elvodex.middlemodule.network;

import com.elvodex.framework.network.HttpManager;
import com.elvodex.framework.network.IHttpManager;

public class HttpmanagerImpl extends HttpManager<IHttpManager> {


    /**
     * Static, so one manager is shared by every instance of this class.
     */
    protected static IHttpManager sHttpManager;
    private static volatile HttpmanagerImpl sInstance;


    public static HttpmanagerImpl getInstance() {
        if (sInstance == null) {
            synchronized (HttpmanagerImpl.class) {
                if (sInstance == null) {
                    sInstance = new HttpmanagerImpl();
                }
            }
        }
        return sInstance;
    }

    @Override
    protected void createManager(int type) {
        // Type 1 is the only handled case; any other type leaves sHttpManager as it was, possibly
        // null.
        switch (type) {
            case 1:
                sHttpManager = new OKHttpManagerImpl(client);
                break;
        }
    }

    @Override
    public IHttpManager getManager() {
        if (sHttpManager == null) {
            createManager(1);
        }
        return sHttpManager;
    }
}
