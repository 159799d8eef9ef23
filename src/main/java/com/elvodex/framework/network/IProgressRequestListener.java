package com.elvodex.framework.network;

/**
 * Upload progress of a ProgressRequestBody.
 */
public interface IProgressRequestListener {

    void onRequestProgress(long bytesWritten, long contentLength, boolean done);
}
