package com.elvodex.middlemodule.bean;

import java.io.Serializable;

/**
 * A pop-up the server configures (CMS): texts, picture, its two buttons, and its kind
 * (subPopupType 2 is a forced update; remark carries the version for an update pop-up).
 */
public class PopWinBean implements Serializable {
    public String title;
    public String text;
    public String picUrl;
    public String remark;
    /** 1: update dialog, 2: upgrade screen. */
    public int popupType;
    public int subPopupType;
    public String closeButtonIconStatus;
    public PopWinBtnBean cancelButtonTitle;
    public PopWinBtnBean confirmButtonTitle;
}
