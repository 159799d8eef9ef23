package com.zenletra.sdk.authenticatorservice.common.util;

import android.util.Base64;

import com.google.gson.Gson;
import com.zenletra.sdk.authenticatorservice.common.message.Result;

import org.ifaa.ifaf.message.IFAFMessage;

/**
 * The IFAF messages an authenticator answers the IFAA server with.
 */
public class IFAADataUtils {

    /**
     * The answer to a server message with that header: the same operation, the authenticator's
     * AAID, and the trusted application's response as the payload (URL-safe Base64, as requests
     * come).
     */
    public static String buildResponse(String aaid, IFAFMessage.Header header, Result result) {
        IFAFMessage.Header answerHeader = new IFAFMessage.Header();
        answerHeader.setOp(header == null ? null : header.getOp());
        answerHeader.setAaid(aaid);
        IFAFMessage.Payload payload = new IFAFMessage.Payload();
        payload.setContent(Base64.encodeToString(result.isDataEmpty() ? new byte[0] : result.getData(),
                Base64.URL_SAFE | Base64.NO_WRAP));
        IFAFMessage answer = new IFAFMessage();
        answer.setHeader(answerHeader);
        answer.setPayload(payload);
        return new Gson().toJson(answer);
    }
}
