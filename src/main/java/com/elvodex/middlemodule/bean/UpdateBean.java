/*
 * Serializable description of an available app update, with its version, time, type, download url,
 * dialog texts and button titles.
 */
package com.elvodex.middlemodule.bean;

import java.io.Serializable;

/**
 * Fields are public with no constructor, so unset ones keep Java defaults of false, zero or null.
 */
public class UpdateBean implements Serializable {



    /**
     * 是否有新版本
     */
    public boolean hasNewVersion;
    /**
     * 是否显示按钮
     */
    public boolean isShowButton;
    /**
     * 版本号
     */
    public String version;
    /**
     * 更新时间
     */
    public long updatetime;
    /**
     * 更新类型
     */
    public int type;
    /**
     * 更新url
     */
    public String url;
    /**
     * 更新标题
     */
    public String title;
    /**
     * 更新描述
     */
    public String content;
    /**
     * 确定按钮标题
     */
    public String confirmButtonTitle;
    /**
     * 取消按钮标题
     */
    public String cancelButtonTitle;

}
