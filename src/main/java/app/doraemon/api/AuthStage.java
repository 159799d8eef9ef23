/*
 * Names three authentication stages: initialization, phone verification and IFAA.
 */
package app.doraemon.api;

public enum AuthStage {
	/**
	 * 初始化
	 */
	INIT,
	PHONE_VERIFICATION,
	IFAA
}
