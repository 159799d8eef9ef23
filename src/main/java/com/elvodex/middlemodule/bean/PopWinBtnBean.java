package com.elvodex.middlemodule.bean;

import java.io.Serializable;

/**
 * A pop-up button: its text, where it goes, whether it needs a login, and its stats code.
 */
public class PopWinBtnBean implements Serializable {
    public String title;
    public String jumpUrl;
    public String checkLogin;
    public String statCode;
}
