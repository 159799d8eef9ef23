/*
 * A DownloadRequest that also carries the caller's listener, which BreakPointDownloader reads back
 * when forwarding callbacks.
 */
package com.elvodex.middlemodule.update;

public class BreakPointDownloadRequest extends DownloadRequest{

    public DownloadListener listener;

    public BreakPointDownloadRequest(String url, String filePath, long startPos, DownloadListener listener) {
        super(url, filePath, startPos, listener);
    }
}
