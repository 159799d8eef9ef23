/*
 * Declares one send method that takes a request context and a callback that receives the HTTP
 * result.
 */
package com.valmeza.etas.utils;

import com.valmeza.etas.IfaaRequestBaseInfo;
import com.valmeza.etas.callback.IfaaHttpCallback;

/**
 *
 * IfaaClient发送消息接口定义
 *
 */
public interface IfaaClient {

    void send(IfaaRequestBaseInfo  processContext, IfaaHttpCallback ifaaHttpCallback);
}
