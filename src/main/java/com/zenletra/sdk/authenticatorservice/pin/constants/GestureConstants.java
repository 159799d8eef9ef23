/*
 * Two mutable static string keys, one for a user id and one for a transaction type.
 */
package com.zenletra.sdk.authenticatorservice.pin.constants;

public class GestureConstants {

    public static String USER_ID_KEY = "GESTURE__USER_ID";

    public static String TRANSACTION_TYPE_KEY = "GESTURE__KEY_TRANSACTION_TYPE";


}
