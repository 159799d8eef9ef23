/*
 * Holds the key strings for the gesture user ID and transaction type.
 */
package authkeys;

public class GestureKeys {
    public static String userIdKey = "GESTURE__USER_ID";
    public static String transactionTypeKey = "GESTURE__KEY_TRANSACTION_TYPE";
}
