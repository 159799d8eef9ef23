/*
 * Result codes and user-facing messages for network requests, plus two helpers that turn a failure
 * into a code and a code into text. getErrorCode classifies an IOException. getErrorMessage swaps
 * in fixed messages for the two codes getErrorCode produces and passes every other code's message
 * through unchanged.
 */
package com.elvodex.framework.network;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * 网络请求返回码
 * **/
public class HttpCode {

    public static final int ERROR_CODE_12003 = 12003;

    public static final int ERROR_CODE_12085 = 12085;

    public static final int ERROR_CODE_12086 = 12086;

    public static final int ERROR_CODE_12094 = 12094;

    public static final int ERROR_CODE_12095 = 12095;

    public static final int ERROR_CODE_12092 = 12092;

    public static final int ERROR_CODE_12090 = 12090;

    public static final int ERROR_CODE_12088 = 12088;

    public static final String TIMEOUT_MESSAGE = "网络连接超时, 请稍后重试";

    public static final String NETWORK_ERROR_MESSAGE = "网络异常，请重试";

    public static final String DATA_ERROR_MESSAGE = "数据异常，请重试";

    /**
     * Private, so callers meet this code only through getErrorCode and getErrorMessage.
     */
    private static final int TIMEOUT_CODE = -4;

    /**
     * SUCCESS_CODE and STATUS_OK are both 0, so a check against either one matches the same
     * result.
     */
    public static final int SUCCESS_CODE = 0;

    public static final int ERROR_CODE_7 = 7;


    public static final int STATUS_OK = 0;

    public static final int ERROR_CODE_1 = 1;
    public static final int ERROR_CODE_2 = 2;
    public static final int ERROR_CODE_3 = 3;
    public static final int ERROR_CODE_4 = 4;
    public static final int ERROR_CODE_5 = 5;

    /**
     * The code getErrorCode gives any IOException that is not a timeout.
     */
    public static final int NETWORK_ERROR = -1;

    public static final int ERROR_CODE_NEG2 = -2;
    public static final int ERROR_CODE_NEG3 = -3;
    public static final int ERROR_CODE_NEG5 = -5;
    public static final int ERROR_CODE_NEG6 = -6;
    public static final int ERROR_CODE_NEG7 = -7;
    public static final int ERROR_CODE_NEG8 = -8;

    public static final int ERROR_CODE_NEG9 = -9;
    public static final int ERROR_CODE_NEG50 = -50;
    public static final int ERROR_CODE_NEG51 = -51;

    public static final int ERROR_CODE_NEG101 = -101;
    public static final int ERROR_CODE_NEG102 = -102;

    public static final int ERROR_CODE_NEG200 = -200;

    public static final int ERROR_CODE_NEG201 = -201;
    public static final int ERROR_CODE_NEG202 = -202;
    public static final int ERROR_CODE_NEG203 = -203;

    public static final int ERROR_CODE_NEG10000 = -10000;

    public static final int ERROR_CODE_120061 = 120061;

    /**
     * A SocketTimeoutException gives TIMEOUT_CODE (−4); any other IOException, or null, gives
     * NETWORK_ERROR (−1).
     */
    public static int getErrorCode(IOException e) {
        int errorCode = NETWORK_ERROR;

        if (e instanceof SocketTimeoutException) {
            errorCode = TIMEOUT_CODE;
        }

        return errorCode;
    }

    /**
     * For example, (−4, "x") returns TIMEOUT_MESSAGE and (5, "x") returns "x"; a null message for
     * any other code comes back null.
     */
    public static String getErrorMessage(int errorCode, String errMessage) {

        if (errorCode == TIMEOUT_CODE) {
            errMessage = TIMEOUT_MESSAGE;
        } else if (errorCode == NETWORK_ERROR) {
            errMessage = NETWORK_ERROR_MESSAGE;
        }

        return errMessage;
    }
}
