/*
 * Serializable holder of URLs, a product name, a poll time and keyword list.
 */
package com.elvodex.middlemodule.bean;

import com.google.gson.JsonArray;

import java.io.Serializable;

public class CustomizeBean implements Serializable {


    /**
     * Fixed id keeps serialized instances compatible across class changes.
     */
    private static final long serialVersionUID = 8924885886059473820L;

    public String errorUrl;

    public String jumpUrl;

    /**
     * 产品名称
     */
    public String product;

    public int pollTime;

    public JsonArray keyWords;

    public String reportUrl;


}
