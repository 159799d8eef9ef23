/*
 * Stand-in for ByteDance AppLog's InitConfig (com.bytedance.applog, RangersAppLog: no registry serves
 * it): the app id, channel, report addresses and switches handed to AppLog.Q. The switches keep the
 * shrunk names the app calls them by; the stand-in sends nothing, so it keeps them without acting on
 * them.
 */
package com.bytedance.applog;

import java.util.LinkedHashMap;
import java.util.Map;

public final class InitConfig {
    private final String appId;
    private final String channel;
    private UriConfig uriConfig;
    private final Map<String, Boolean> switches = new LinkedHashMap<>();

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void T1(UriConfig uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void N0(boolean on) {
        switches.put("N0", on);
    }

    public void O0(boolean on) {
        switches.put("O0", on);
    }

    public void o1(boolean on) {
        switches.put("o1", on);
    }

    public void e1(boolean on) {
        switches.put("e1", on);
    }

    public void c1(boolean on) {
        switches.put("c1", on);
    }

    public void k1(boolean on) {
        switches.put("k1", on);
    }

    public void z1(boolean on) {
        switches.put("z1", on);
    }

    public void j1(boolean on) {
        switches.put("j1", on);
    }

    public void L1(boolean on) {
        switches.put("L1", on);
    }

    public void Z0(boolean on) {
        switches.put("Z0", on);
    }

    public void A1(boolean on) {
        switches.put("A1", on);
    }

    String appId() {
        return appId;
    }

    String channel() {
        return channel;
    }
}
