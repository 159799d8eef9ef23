/*
 * Callback for downloads that reports progress, the finished file and errors; onFailure is a no-op
 * here, so failures reach subclasses only through onError.
 */
package com.elvodex.framework.network;

import java.io.File;

/**
 * Description 请求回调
 */
public abstract class IHttpDownCallBack extends StatisCallBack implements ICommonCallBack {

    /**
     * 下载进度回调
     */
    public abstract void onProgress(long progress, long total,boolean isStart);


    @Override
    public  void onFailure(String message, int code, Object obj) {
    }

    /**
     * 完成下载
     */
   public abstract  void  onComplete(File file);

    /**
     * 请求异常/错误回调
     */
    public abstract void onError(String message, int code);

}
