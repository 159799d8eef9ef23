/*
 * Sends a request by HTTP POST and reports the outcome through IfaaHttpCallback. send stores the
 * request info and the callback in fields, then runs doPost on the calling thread. doPost opens a
 * connection to the address from getExtra, writes the getUrl text as the UTF-8 body, reads the
 * reply body on 200 and calls the callback in finally. Because the call state lives in fields,
 * send must not run concurrently on one instance.
 */
package com.valmeza.etas.utils;

import com.valmeza.etas.IfaaRequestBaseInfo;
import com.valmeza.etas.callback.IfaaHttpCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 *
 * IfaaClient发送消息实现
 *
 */
public class IfaaClientImpl implements IfaaClient {

    private final int connectTimeout = 60 * 1000;

    private final int readTimeout = 60 * 1000;

    private final boolean useCaches = false;

    private final boolean doInput = true;

    private final boolean doOutput = true;

    private IfaaHttpCallback callback;

    private IfaaRequestBaseInfo requestInfo = null;

    /**
     * Returns null if the URL is malformed or opening fails. doPost then throws a
     * NullPointerException at setRequestMethod, which its catch reports as 404.
     */
    private HttpURLConnection openConnection(String url) {
        MyLog.debug("------- url = " + url);
        HttpURLConnection conn = null;
        try {
            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setUseCaches(useCaches);
            conn.setDoInput(doInput);
            conn.setDoOutput(doOutput);
        } catch (IOException e) {
            MyLog.error("IfaaClientImpl openConnection error:" + e.getMessage());
        }
        return conn;
    }


    private void doPost() {
        HttpURLConnection conn = null;
        OutputStreamWriter out = null;
        InputStream is = null;
        BufferedReader br = null;
        // Starts as 404 so that any path that never gets a response code reports 404.
        int resCode = HttpURLConnection.HTTP_NOT_FOUND;
        StringBuilder sb = new StringBuilder();
        try {
            conn = openConnection(requestInfo.getExtra());
            conn.setRequestMethod("POST");
            // Content-Length counts UTF-8 bytes, not chars; e.g. "é" is 1 char but 2 bytes.
            conn.setRequestProperty("Content-Length", String.valueOf(requestInfo.getUrl().getBytes("UTF-8").length));
            conn.setRequestProperty("content-type", "application/xml");
            conn.setRequestProperty("Charset", "UTF-8");
            out = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
            out.write(requestInfo.getUrl());
            out.flush();
            // The writer is closed before getResponseCode so that the request body is finished
            // before the response is read.
            out.close();
            resCode = conn.getResponseCode();
            // Bodies of non-200 replies are not read, so the callback gets that code with an empty
            // string.
            if (resCode == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                // No charset is given, so the reply is decoded with the platform default charset.
                br = new BufferedReader(new InputStreamReader(is));
                // readLine drops line breaks, so the lines of a multi-line reply are joined with
                // nothing between them.
                for (String temp = br.readLine(); temp != null; ) {
                    sb.append(temp);
                    temp = br.readLine();
                }
                br.close();
            }
        } catch (Exception ex) {
            MyLog.error("IfaaClientImpl post error" + ex);
            // any failure is reported as 404, even after a 200 response
            resCode = HttpURLConnection.HTTP_NOT_FOUND;
            // Appended after any body text already read; a null message appends the text "null".
            sb.append(ex.getMessage());
        } finally {
            // Runs after success and after caught failures alike, passing the code, the text and
            // the request's process value.
            callback.onResult(resCode, sb.toString(), requestInfo.getProcess());
        }
    }

    @Override
    public void send(IfaaRequestBaseInfo requestBaseInfo, IfaaHttpCallback ifaaHttpCallback) {

        requestInfo = requestBaseInfo;

        callback = ifaaHttpCallback;

        // doPost blocks on network I/O; on Android's main thread the network call throws
        // NetworkOnMainThreadException, which doPost reports as 404.
        doPost();

    }

}
