package app.doraemon.api;

/**
 * Kinds of phone request; each maps to a matching AuthService call.
 */
public enum PhoneAction {
	VerifyPhoneNumber,
	ObtainPhoneNumber,
	CheckStatus,
	SimpleAuth,
	SimpleAuthInit,
	/**
	 * 更新状态
	 */
	Update
}
