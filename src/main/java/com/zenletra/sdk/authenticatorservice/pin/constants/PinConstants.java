/*
 * Key strings that PinViewManager uses as intent extras for the user id and transaction type.
 */
package com.zenletra.sdk.authenticatorservice.pin.constants;

public class PinConstants {


    public static String USER_ID_KEY = "PIN_USER_ID";

    public static String TRANSACTION_TYPE_KEY = "PIN_KEY_TRANSACTION_TYPE";


}
