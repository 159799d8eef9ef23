package com.elvodex.middlemodule.update;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads over HTTP on a thread of its own, resuming at the request's offset with a Range
 * header; the request's listener hears start, progress (fraction done), pause/stop, finish and
 * exceptions (a network break is a pause at the offset reached, then an exception). Error codes:
 * {@link #ERROR_HTTP} for a refused response, {@link #ERROR_IO} for a network or file failure.
 */
public class Downloader {
    public static final int ERROR_HTTP = 1;
    public static final int ERROR_IO = 2;

    /** KB per second; 0 means no limit. */
    private volatile float speedLimit;

    public void setSpeedLimit(float speedLimit) {
        this.speedLimit = speedLimit;
    }

    public void start(final DownloadRequest request) {
        request.stopped = false;
        new Thread(() -> run(request), "downloader").start();
    }

    public void stop(DownloadRequest request) {
        request.stopped = true;
    }

    private void run(DownloadRequest request) {
        DownloadListener listener = request.downloadListener;
        HttpURLConnection connection = null;
        try {
            File file = new File(request.filePath);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            if (request.startPos > 0) {
                connection.setRequestProperty("Range", "bytes=" + request.startPos + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                if (listener != null) listener.onException(request, ERROR_HTTP);
                return;
            }
            if (code == HttpURLConnection.HTTP_OK) {
                // The server ignored the range: start over.
                request.startPos = 0;
            }
            long total = request.startPos + connection.getContentLength();
            if (listener != null) listener.onStart(request);
            try (InputStream in = connection.getInputStream();
                 RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                if (request.startPos == 0) out.setLength(0);
                out.seek(request.startPos);
                byte[] buffer = new byte[8192];
                long windowStart = System.currentTimeMillis();
                long windowBytes = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (request.stopped) {
                        if (listener != null) {
                            listener.onPause(request, request.startPos);
                            listener.onStop(request);
                        }
                        return;
                    }
                    out.write(buffer, 0, n);
                    request.startPos += n;
                    windowBytes += n;
                    if (listener != null && total > 0) {
                        listener.onProgress(request, request.startPos / (float) total);
                    }
                    float limit = speedLimit;
                    if (limit > 0) {
                        long minMillis = (long) (windowBytes / (limit * 1024f) * 1000f);
                        long spent = System.currentTimeMillis() - windowStart;
                        if (minMillis > spent) Thread.sleep(minMillis - spent);
                    }
                }
            }
            if (request.startPos < total) {
                // the connection dropped before the announced length: a break, not a finish
                throw new IOException("download broken off at " + request.startPos + " of " + total);
            }
            if (listener != null) listener.onFinish(request);
        } catch (IOException e) {
            // a break: the offset reached is reported as a pause, so the download can resume there
            if (listener != null) {
                listener.onPause(request, request.startPos);
                listener.onException(request, ERROR_IO);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            if (listener != null) listener.onStop(request);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
