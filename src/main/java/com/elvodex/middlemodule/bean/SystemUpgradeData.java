package com.elvodex.middlemodule.bean;

import java.io.Serializable;

/**
 * What the upgrade notice shows: a picture URL, a title and a message.
 */
public class SystemUpgradeData implements Serializable {
    public String picUrl;
    public String title;
    public String msg;
}
