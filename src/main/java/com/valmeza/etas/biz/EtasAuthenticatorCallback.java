package com.valmeza.etas.biz;

import com.valmeza.etas.EtasResult;
import com.valmeza.etas.IfaaCommon;

/**
 * Ifaa 验证认证接口
 */
public interface EtasAuthenticatorCallback {
	/**
	 * 验证结果返回
	 * @param result 验证结果
	 */
	void onResult(EtasResult result);
	/**
	 * 验证中间状态，如指纹认证中的状态返回
	 * @param authStatusCode 当前状态
	 */
	abstract void onAuthStatus(IfaaCommon.AuthStatusCode authStatusCode);
}
