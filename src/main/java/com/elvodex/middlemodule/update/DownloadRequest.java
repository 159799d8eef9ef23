package com.elvodex.middlemodule.update;

/**
 * One download: the URL, the file it goes to, the byte offset it resumes at (kept up to date while
 * it runs), the caller's tag and the listener the downloader reports to.
 */
public class DownloadRequest {
    public String url;
    public String filePath;
    public long startPos;
    public Object tag;
    public DownloadListener downloadListener;
    volatile boolean stopped;

    public DownloadRequest(String url, String filePath, long startPos, DownloadListener listener) {
        this.url = url;
        this.filePath = filePath;
        this.startPos = startPos;
        this.downloadListener = listener;
    }
}
