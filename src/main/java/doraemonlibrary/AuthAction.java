/*
 * Lists authentication actions, from phone-number verification through simple auth to status
 * update.
 */
package doraemonlibrary;

public enum AuthAction {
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
