/*
 * Holds the key strings for the PIN user ID and transaction type.
 */
package authkeys;

public class PinKeys {
    public static String userIdKey = "PIN_USER_ID";
    public static String transactionTypeKey = "PIN_KEY_TRANSACTION_TYPE";
}
