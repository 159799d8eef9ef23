package com.elvodex.middlemodule.update;

/**
 * Progress of a download: start, progress (the done fraction, 0..1), pause (with the bytes done),
 * stop, finish, or an exception (with an error code, see {@link Downloader}).
 */
public interface DownloadListener {
    void onException(DownloadRequest request, int errorCode);

    void onFinish(DownloadRequest request);

    void onPause(DownloadRequest request, long pausePos);

    void onProgress(DownloadRequest request, float progress);

    void onStart(DownloadRequest request);

    void onStop(DownloadRequest request);
}
