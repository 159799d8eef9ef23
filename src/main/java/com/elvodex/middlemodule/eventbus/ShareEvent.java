/*
 * Holds the settings for one share: text fields, an image URL, four boolean switches that default
 * to true, and desc, which defaults to an empty string. The public seven-argument constructor sets
 * every field except desc, so desc stays empty on that path. The nested Builder instead changes a
 * single instance through chained setters and returns that same instance from build. Fields are
 * public and mutable, so a consumer may change an event after building it.
 */
package com.elvodex.middlemodule.eventbus;

/**
 * 分享事件
 */
public class ShareEvent {
    public String title;

    public String content;

    public String imageUrl;

    public boolean enableWeChat = true;

    public boolean enableCopy = true;

    public boolean newVersion = true;

    public boolean enableSms = true;

    public String desc = "";

    /**
     * desc is not a parameter here; use the Builder when a description is needed.
     */
    public ShareEvent(String title, String content, String imageUrl,
                      boolean enableWeChat, boolean enableCopy, boolean newVersion, boolean enableSms) {
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.enableWeChat = enableWeChat;
        this.enableCopy = enableCopy;
        this.newVersion = newVersion;
        this.enableSms = enableSms;
    }

    /**
     * Private so that only the Builder creates instances that start from the field defaults.
     */
    private ShareEvent() {
    }

    public static class Builder {
        /**
         * One instance per Builder: build returns the same object each time, and setters called
         * after build still change it.
         */
        private ShareEvent event;

        public Builder() {
            event = new ShareEvent();
        }

        public ShareEvent build() {
            return event;
        }

        /**
         * Each setter returns this so calls can be chained before build.
         */
        public Builder setNewVersion(boolean flag) {
            event.newVersion = flag;
            return this;
        }

        public Builder setEnableSms(boolean flag) {
            event.enableSms = flag;
            return this;
        }

        public Builder setContent(String content) {
            event.content = content;
            return this;
        }

        public Builder setDesc(String desc) {
            event.desc = desc;
            return this;
        }

        public Builder setTitle(String title) {
            event.title = title;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            event.imageUrl = imageUrl;
            return this;
        }

        public Builder setEnableWeChat(boolean enable) {
            event.enableCopy = enable;
            return this;
        }

        public Builder setEnableCopy(boolean enable) {
            event.enableCopy = enable;
            return this;
        }

    }
}
