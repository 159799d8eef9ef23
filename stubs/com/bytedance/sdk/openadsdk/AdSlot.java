/*
 * Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk, served by no registry): a plain
 * ad service that never touches the network; a loaded splash ad is a blank view in a solid colour.
 * This file: an ad request. Only the ad position id counts: the blank ad fills its container, so
 * the accepted sizes are taken and not kept.
 */
package com.bytedance.sdk.openadsdk;

public final class AdSlot {
    private final String codeId;

    private AdSlot(String codeId) {
        this.codeId = codeId;
    }

    public String getCodeId() {
        return codeId;
    }

    public static final class Builder {
        private String codeId;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        /** The accepted size of a template ad, in dp. */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        /** The accepted size of an image ad, in px. */
        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(codeId);
        }
    }
}
