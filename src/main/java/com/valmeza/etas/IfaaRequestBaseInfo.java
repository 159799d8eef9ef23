/*
 * Holds the target URL and operation code for one ETAS request, plus an optional extra string that
 * stays null until setExtra is called; setters can replace all three.
 */
package com.valmeza.etas;

import com.valmeza.etas.IfaaCommon.IFAAProcess;

/**
 * ETAS请求信息
 */
public class IfaaRequestBaseInfo {

    /**
     * 操作码
     */
    private IFAAProcess process = null;
    /**
     * 请求地址
     */
    private String url = null;

    private String extra = null;
    /**
     * Neither argument is checked, so url or process may be null.
     */
    public IfaaRequestBaseInfo(String url, IFAAProcess process) {
        this.url = url;
        this.process = process;
    }

    public IFAAProcess getProcess() {
        return process;
    }

    public String getUrl() {
        return url;
    }

    public String getExtra() {
        return extra;
    }

    public void setProcess(IFAAProcess process) {
        this.process = process;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

}
