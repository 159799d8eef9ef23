package com.elvodex.framework.network;

/**
 * Base of the app's request interfaces: each implementation hands out the manager its calls go
 * through, and can evict a running call by its URL key.
 */
public interface IBaseRequest {

    IHttpManager getHttpManager();

    void evictCall(String urlKey);
}
