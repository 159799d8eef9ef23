/*
 * Robolectric tests of HttpManager's postRequest against a MockWebServer. setUp initialises the
 * context, preference and resource helpers and the manager, then starts the server. The post
 * helper sends a BaseReq and polls until the Recorder holds an answer or an error. One test checks
 * that a harbor path goes out gzip-compressed and AES-encrypted with a per-request key in a
 * header, and that the answer is parsed. The other checks that a different path goes out plain and
 * that repeated 500s end in onError.
 */
package com.elvodex.framework.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.elvodex.framework.Md5Utils;
import com.elvodex.framework.network.bean.BaseReq;
import com.elvodex.framework.network.security.AESUtils;
import com.elvodex.framework.share.SharedManager;
import com.elvodex.framework.utils.ContextUtil;
import com.elvodex.framework.utils.ResourceUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.Okio;

/** Requests through HttpManager's client: encryption, compression and the callback's answer. */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    private final MockWebServer server = new MockWebServer();

    public static class Answer {
        public int status;
        public String message;
    }

    /**
     * Records whichever callback arrives. The code field holds the HTTP status in both cases,
     * since the tests expect 200 on success and 500 on failure.
     */
    static class Recorder extends IHttpCallBack<Answer> {
        Answer answer;
        String error;
        int code;

        @Override
        public void onSuccess(int code, Answer obj) {
            this.code = code;
            answer = obj;
        }

        @Override
        public void onError(String message, int code) {
            this.code = code;
            error = message;
        }
    }

    @Before
    public void setUp() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        ContextUtil.init(context);
        SharedManager.init(context);
        ResourceUtil.init(context);
        HttpManager.getInstance().init(context);
        server.start();
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    private static String body(RecordedRequest request) throws IOException {
        Buffer body = request.getBody();
        // Gzip bodies are unpacked first, so both tests read the JSON the same way whether or not
        // the request was compressed.
        if ("gzip".equals(request.getHeader("Content-Encoding"))) {
            return Okio.buffer(Okio.source(new GZIPInputStream(body.inputStream()))).readUtf8();
        }
        return body.readUtf8();
    }

    private Recorder post(String path, BaseReq req) throws InterruptedException {
        Recorder recorder = new Recorder();
        IHttpManager manager = (IHttpManager) HttpManager.getInstance().getManager();
        manager.postRequest(server.url(path).toString(), req, Answer.class, null, recorder, true);
        // Polls up to 250 times with 20 ms sleeps, about five seconds. Each round idles the main
        // looper so that callbacks posted there can run, and the loop stops as soon as either
        // field is set.
        for (int i = 0; i < 250 && recorder.answer == null && recorder.error == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return recorder;
    }

    @Test
    public void harborRequestIsEncryptedWithTheKeyInItsHeaderAndTheAnswerIsParsed() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":0,\"message\":\"ok\"}"));
        BaseReq req = new BaseReq();
        req.setUserGid("u-2");

        Recorder recorder = post("/harbor/userbase/agreements", req);

        RecordedRequest sent = server.takeRequest(5, TimeUnit.SECONDS);
        // The header carries the raw 16-character key. The AES key is the MD5 of the salt prefix
        // followed by that raw key, and the body is a JSON envelope whose payload field decrypts
        // to the request JSON.
        String rawKey = sent.getHeader("X-DEV-ID");
        assertEquals(16, rawKey.length());
        assertEquals("gzip", sent.getHeader("Content-Encoding"));
        JsonObject envelope = JsonParser.parseString(body(sent)).getAsJsonObject();
        String plain = AESUtils.decrypt(envelope.get("payload").getAsString(),
                Md5Utils.md5String("YOUR_AES_KEY_SALT" + rawKey), false);
        assertEquals("u-2", JsonParser.parseString(plain).getAsJsonObject().get("userGid").getAsString());
        assertEquals("ok", recorder.answer.message);
        assertEquals(200, recorder.code);
    }

    @Test
    public void otherUrlsAreSentPlainAndFailuresReachOnError() throws Exception {
        // Four 500 answers are queued, matching the four requests the test expects before onError
        // is reached.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(500));
        BaseReq req = new BaseReq();
        req.setUserGid("u-3");

        Recorder recorder = post("/smile/authorize/rudder", req);

        assertEquals(4, server.getRequestCount());
        assertEquals(500, recorder.code);
        // A zero timeout is enough because the request count has already shown all four requests
        // arrived.
        RecordedRequest first = server.takeRequest(0, TimeUnit.SECONDS);
        // A non-harbor path gets no key header, and its body parses straight to the request JSON.
        assertNull(first.getHeader("X-DEV-ID"));
        assertEquals("u-3", JsonParser.parseString(body(first)).getAsJsonObject().get("userGid").getAsString());
    }
}
