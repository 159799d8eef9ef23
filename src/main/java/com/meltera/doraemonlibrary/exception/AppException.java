/*
 * A checked exception that carries a server error code and the failed response's data, in addition
 * to the message and the cause.
 */
package com.meltera.doraemonlibrary.exception;

/**
 * 服务端返回失败时抛出的业务异常：保留服务端错误码，以及失败响应中携带的数据
 * （例如IFAA的serviceInvokeResp），供调用方交给本地流程继续处理。
 */
public class AppException extends Exception {

    /**
     * Kept as the server gave it; getCode returns it unchanged.
     */
    private final String code;

    /**
     * null when the failed response carried no data.
     */
    private final Object data;

    public AppException(String code, String message, Object data, Throwable cause) {
        super(message, cause);
        this.code = code;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
