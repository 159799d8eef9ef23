/*
 * Stand-in for ByteDance AppLog's UriConfig (com.bytedance.applog, RangersAppLog: no registry serves
 * it): the report addresses an InitConfig carries. The stand-in sends nothing, so the addresses are
 * only kept.
 */
package com.bytedance.applog;

public final class UriConfig {
    private final String domain;
    private final String[] sendUris;

    private UriConfig(String domain, String[] sendUris) {
        this.domain = domain;
        this.sendUris = sendUris == null ? new String[0] : sendUris.clone();
    }

    /** The report domain and, optionally, extra send addresses (null for none). */
    public static UriConfig a(String domain, String[] sendUris) {
        return new UriConfig(domain, sendUris);
    }
}
