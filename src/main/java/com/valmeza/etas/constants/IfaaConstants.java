/*
 * Holds shared string key names for register view, user id, transaction type and maximum auth
 * count.
 */
package com.valmeza.etas.constants;

public class IfaaConstants {
    public static String keyIsRegisterView = "IFAA_IS_REGISTER_VIEW";

    public static String keyUserId = "IFAA_USER_ID";

    public static String keyTransactionType = "IFAA_TRANSACTION_TYPE";

    public static String keyMaxAuthNum = "IFAA_MAX_AUTH_NUM";
}
