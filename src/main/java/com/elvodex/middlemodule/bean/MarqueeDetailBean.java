/*
 * Serializable item for a marquee. It carries display text, a link, an image address and a login
 * requirement, plus a statistics code, title and infoId.
 */
package com.elvodex.middlemodule.bean;

import java.io.Serializable;

/**
 * Marquee项信息
 */
public class MarqueeDetailBean implements Serializable {

    /**
     * 文本
     */
    private String text;
    /**
     * 超链接
     */
    private String hyperlink;
    /**
     * 图片地址
     */
    private String imgUrl;
    /**
     * 是否需要登录
     */
    private boolean needLogin;
    /**
     * 埋点code
     */
    private String statisticsCode;
    /**
     * 标题
     */
    private String title;
    /**
     * infoId
     */
    private String infoId;

    /**
     * title and infoId are not set here and stay null until their setters are called.
     */
    public MarqueeDetailBean(String text, String hyperlink, boolean needLogin, String statisticsCode, String imgUrl) {
        this.text = text;
        this.hyperlink = hyperlink;
        this.needLogin = needLogin;
        this.statisticsCode = statisticsCode;
        this.imgUrl = imgUrl;
    }

    public String getHyperlink() {
        return hyperlink;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getInfoId() {
        return infoId;
    }

    public String getStatisticsCode() {
        return statisticsCode;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }


    public void setHyperlink(String hyperlink) {
        this.hyperlink = hyperlink;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    public void setStatisticsCode(String statisticsCode) {
        this.statisticsCode = statisticsCode;
    }

    /**
     * Despite the parameter name, the value replaces the marquee text.
     */
    public void setText(String nickname) {
        this.text = nickname;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    @Override
    public String toString() {
        // needLogin and statisticsCode are left out, so two items differing only in those print
        // identically.
        return "MarqueeDetailBean{" +
                "hyperlink='" + hyperlink + '\'' +
                ", text='" + text + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", title='" + title + '\'' +
                ", infoId='" + infoId + '\'' +
                '}';
    }
}
