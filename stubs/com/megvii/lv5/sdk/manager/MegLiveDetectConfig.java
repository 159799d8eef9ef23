/*
 * Stand-in for the Megvii liveness SDK's MegLiveDetectConfig (com.megvii.lv5.sdk.manager, a
 * device-bound SDK that no registry serves): what a liveness check is started with.
 */
package com.megvii.lv5.sdk.manager;

public class MegLiveDetectConfig {
    private String bizToken;
    private String host;
    private String modelPath;

    public void setBizToken(String bizToken) {
        this.bizToken = bizToken;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setModelPath(String modelPath) {
        this.modelPath = modelPath;
    }
}
