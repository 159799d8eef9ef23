/*
 * Holds one error code string and the user-facing message paired with it.
 */
package app.doraemon.api;

public class ErrorMessages {
	public static final String ERROR_SERVICE_IN_ARREARS = "Operation.Failure.ApiInvoke.ServiceInArrears";
	public static final String ERROR_MESSAGE_SERVICE_IN_ARREARS = "安全认证服务无法使用";
}
