/*
 * Runs resumable downloads by pairing a Downloader with the stored resume table. downloadWithTag
 * looks up a saved offset for the url, resumes from it or saves a new row at zero, and starts the
 * request with this object passed as its listener. Callbacks for those requests arrive here, where
 * the table and the in-progress list are updated before the caller's own listener, kept on the
 * request, is called. Finish and stop drop the url's row, pause rewrites it, and an exception
 * leaves it.
 */
package com.elvodex.middlemodule.update;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BreakPointDownloader implements DownloadListener{
    private Downloader downloader;
    /**
     * Only the most recently started request; stopCurrent stops this one even while earlier ones
     * remain in requests.
     */
    private BreakPointDownloadRequest currentRequest = null;
    /**
     * Requests started and not yet finished, stopped or failed; a paused one stays here, and
     * isDownloading scans this list by url to block a second start of the same url.
     */
    private List<BreakPointDownloadRequest> requests;
    private DownloadDBHelper dbHelper;

    public BreakPointDownloader(Context context) {
        downloader = new Downloader();
        requests = new ArrayList<BreakPointDownloadRequest>();
        dbHelper = new DownloadDBHelper(context);
    }

    /**
     * Every request this class starts is built as a BreakPointDownloadRequest, so the cast holds
     * for them.
     */
    private DownloadListener getListener(DownloadRequest request) {
        if(request == null) {
            return null;
        }
        return ((BreakPointDownloadRequest)request).listener;
    }

    private boolean isDownloading(String url) {
        if(url == null) {
            return false;
        }
        for(DownloadRequest request : requests) {
            if(url.equals(request.url)) {
                return true;
            }
        }
        return false;
    }

    public void stopCurrent() {
        if(currentRequest != null && downloader != null) {
            downloader.stop(currentRequest);
        }
    }

    public void download(String url, String filePath, DownloadListener listener) {
        this.downloadWithTag(url, filePath, listener, null);
    }

    /**
     * A null url or path, or a url already in requests, returns at once with no callback.
     */
    public void downloadWithTag(String url, String filePath, DownloadListener listener, Object tag) {
        if(url == null || filePath == null) {
            return;
        }

        if(this.isDownloading(url)) {
            return;
        }

        // A missing file leaves the stored offset nothing to resume, so the row is dropped, the
        // query below finds none and the download starts at 0.
        File file = new File(filePath);
        if(!file.exists()) {
            BreakPointDownloadTable.delete(dbHelper, url);
        }

        this.currentRequest = null;
        DownloadData item = BreakPointDownloadTable.query(dbHelper, url);
        // A stored row wins over the arguments: with row (url, "/a.apk", 1024) and filePath
        // "/b.apk", the request resumes at 1024 into "/a.apk"; only the file check above used
        // "/b.apk".
        if(item != null) {
            this.currentRequest = new BreakPointDownloadRequest(item.url, item.filePath, item.startPos, this);
        } else {
            this.currentRequest = new BreakPointDownloadRequest(url, filePath, 0, this);
            DownloadData data = new DownloadData(url, filePath, Long.valueOf(0));
            BreakPointDownloadTable.insert(dbHelper, data);
            BreakPointDownloadTable.query(dbHelper, currentRequest.url);
        }
        // Tag and caller listener are set after construction, since the constructor's listener
        // argument received this object instead.
        this.currentRequest.tag = tag;
        this.currentRequest.listener = listener;
        requests.add(currentRequest);
        downloader.start(currentRequest);
    }

    public void setSpeedLimit(float speedLimit) {
        downloader.setSpeedLimit(speedLimit);
    }

    //回调
    @Override
    public void onException(DownloadRequest requestDownload, int errorCode) {
        // The table row stays so a later download of this url resumes from the stored offset; the
        // entry in requests is removed before the listener runs, so the listener may retry it.
        requests.remove(requestDownload);
        DownloadListener listener = this.getListener(requestDownload);
        if(listener != null) {
            //回调DownloadListener 的onException
            listener.onException(requestDownload, errorCode);
        }
    }

    //下载完成之后回调
    @Override
    public void onFinish(DownloadRequest request) {
        // The row is dropped before the listener runs, so a new download of this url starts at 0
        // rather than resuming.
        BreakPointDownloadTable.delete(dbHelper, request.url);
        requests.remove(request);
        DownloadListener listener = this.getListener(request);
        if(listener != null) {
            //回调DownloadListener 的onFinish
            listener.onFinish(request);
        }
    }


    /**
     * Rewrites the row with the request's url, path and startPos, and leaves the request in
     * requests, so isDownloading still blocks that url until it finishes, stops or fails.
     */
    @Override
    public void onPause(DownloadRequest request, long pausePos) {
        DownloadData data = new DownloadData(request.url, request.filePath, Long.valueOf(request.startPos));
        BreakPointDownloadTable.update(dbHelper, data);
        BreakPointDownloadTable.query(dbHelper, request.url);
        DownloadListener listener = this.getListener(request);
        if(listener != null) {
            listener.onPause(request,pausePos);
        }
    }

    /**
     * Progress, like start below, is forwarded unchanged with no table writes.
     */
    @Override
    public void onProgress(DownloadRequest request, float speed) {
        DownloadListener listener = this.getListener(request);
        if(listener != null) {
            listener.onProgress(request, speed);
        }
    }

    @Override
    public void onStart(DownloadRequest request) {
        DownloadListener listener = this.getListener(request);
        if(listener != null) {
            listener.onStart(request);
        }
    }

    @Override
    public void onStop(DownloadRequest request) {
        // Stop also drops the row, so a later download of this url restarts at 0.
        BreakPointDownloadTable.delete(dbHelper, request.url);
        requests.remove(request);
        DownloadListener listener = this.getListener(request);
        if(listener != null) {
            listener.onStop(request);
        }
    }

    /**
     * Takes a ready helper instead of a Context; otherwise sets up the same empty state as the
     * other constructor.
     */
    public BreakPointDownloader(DownloadDBHelper dbHelper) {
        downloader = new Downloader();
        requests = new ArrayList<BreakPointDownloadRequest>();
        this.dbHelper = dbHelper;
    }
}
