/*
 * Host-implemented hook, passed to initialize, that turns a token request into an
 * AccessTokenInfoResult.
 */
package com.meltera.doraemonlibrary.callback;

import com.meltera.doraemonlibrary.dto.AccessTokenInfoResult;
import com.meltera.doraemonlibrary.dto.FetchAccessTokenRequest;

/**
 * 用于获取业务方后端签发的token 或者密钥
 *  业务方可实现SDK的配置服务
 */
public interface FetchAccessTokenCallBack {

  AccessTokenInfoResult fetchAccessToken(FetchAccessTokenRequest req);

}
