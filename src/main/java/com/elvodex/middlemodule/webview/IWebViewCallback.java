/*
 * Callback contract through which a web view host reports page completion, load errors, received
 * titles and URL changes.
 */
package com.elvodex.middlemodule.webview;

public interface IWebViewCallback {

    /**
     * 页面加载完毕
     */
    void onPageFinished();

    /**
     * 页面加载错误
     */
    void onPageError();

    /**
     * 网页title
     *
     * @param title
     */
    void onTitleReceived(String title);

    /**
     * 网页url
     */
    void onUrlChanged(String url);
}
