/*
 * Wraps a RequestBody so that sending it reports upload progress. Content type and length come
 * from the wrapped body. writeTo pushes the body through a counting ForwardingSink that calls the
 * listener after each chunk with the bytes written so far, the total, and whether they are equal.
 */
package com.elvodex.framework.network;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Description 文件上传
 */
public class ProgressRequestBody extends RequestBody {

    private final IProgressRequestListener listener;

    private final RequestBody requestBody;

    public ProgressRequestBody(RequestBody requestBody, IProgressRequestListener progressRequestListener) {
        this.requestBody = requestBody;
        listener = progressRequestListener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Built for each write, so a second write (a retry) goes to its own sink.
        BufferedSink bufferedSink = Okio.buffer(wrapSink(sink));
        this.requestBody.writeTo(bufferedSink);
        // Flushing pushes the last buffered bytes through the counting sink, so the final progress
        // call happens before writeTo returns.
        bufferedSink.flush();
    }

    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            long bytesWritten = 0L;
            long contentLength = 0L;

            @Override
            public void write(Buffer buffer, long byteCount) throws IOException {
                super.write(buffer, byteCount);
                // The total is read on the first write and then kept. For example, 1000 bytes sent
                // as 600 then 400 give (600, 1000, false) then (1000, 1000, true). A reported
                // length of −1 leaves the done flag false.
                if (contentLength == 0) {
                    contentLength = contentLength();
                }

                bytesWritten += byteCount;
                listener.onRequestProgress(bytesWritten, contentLength, bytesWritten == contentLength);
            }
        };
    }
}
