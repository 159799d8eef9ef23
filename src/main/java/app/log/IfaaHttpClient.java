/*
 * Sends an AuthMessage as a UTF-8 XML POST and reports the outcome through a listener. send stores
 * the request and listener in fields and then calls post on the same thread, so post relies on
 * those fields already being set. post opens the connection via openConnection, using the
 * request's extra data as the URL. It writes the message, reads the body only on HTTP 200, and
 * always calls the listener from its finally block with a status code, the body or error text, and
 * the request type.
 */
package app.log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import com.valmeza.etas.AuthMessage;

import callback.AuthStatusListener;

public class IfaaHttpClient implements RequestSender {

    public final int connectTimeout = 60 * 1000;

    public final int readTimeout = 60 * 1000;

    public final boolean useCaches = false;

    public final boolean doInput = true;

    public final boolean doOutput = true;

    public AuthMessage request = null;

    public AuthStatusListener callback;

    @Override
    public void send(AuthMessage request, AuthStatusListener callback) {
        this.request = request;
        this.callback = callback;
        post();
    }

    /**
     * When the URL cannot be parsed or opened, the IOException is only logged and null is
     * returned. The 60-second timeouts and the disabled caching come from the fields above.
     */
    public final HttpURLConnection openConnection(String url) {
        HttpURLConnection conn = null;

        try {
            IfaaLogger.logVerbose("------- url = " + url);
            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setUseCaches(useCaches);
            conn.setDoInput(doInput);
            conn.setDoOutput(doOutput);
        } catch (IOException e) {
            IfaaLogger.logError("IfaaClientImpl openConnection error:" + e.getMessage());
        }

        return conn;
    }

    /**
     * HTTP POST请求
     */
    public final void post() {
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        // Starts as 404, so a failure before any response code is read is reported as 404.
        int errorStaus = HttpURLConnection.HTTP_NOT_FOUND;
        StringBuilder builder = new StringBuilder("");
        try {
            HttpURLConnection conn = openConnection(request.getExtraData());
            conn.setRequestMethod("POST");
            // 设置长度
            conn.setRequestProperty("Content-Length", String.valueOf(request.getMessage().getBytes("UTF-8").length));
            conn.setRequestProperty("content-type", "application/xml");
            // 设置字符集
            conn.setRequestProperty("Charset", "UTF-8");

            OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
            writer.write(request.getMessage());
            writer.flush();
            writer.close();

            // A status other than 200, such as 500, reaches the listener unchanged with an empty
            // body.
            errorStaus = conn.getResponseCode();
            if (errorStaus == HttpURLConnection.HTTP_OK) {
                inputStream = conn.getInputStream();
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                // Lines are joined with no separator, so a reply of "a\nb" arrives as "ab".
                while ((line = bufferedReader.readLine()) != null) {
                    builder.append(line);
                }
                bufferedReader.close();
            }
        } catch (Exception e) {
            IfaaLogger.logError("IfaaClientImpl post error" + e);
            errorStaus = HttpURLConnection.HTTP_NOT_FOUND;
            builder.append(e.getMessage());
        } finally {
            // notify business layer the result
            callback.onResult(errorStaus, builder.toString(), request.getType());
        }
    }
}
