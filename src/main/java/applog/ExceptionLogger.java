package applog;

/**
 * The PIN rule of the PIN setting screen.
 */
public class ExceptionLogger {

    /**
     * A PIN that guesses first: one digit repeated (111111) or a straight run up or down (123456,
     * 654321).
     */
    public static boolean isInvalidPin(String pin) {
        if (pin == null || pin.length() < 2) {
            return true;
        }
        boolean same = true;
        boolean up = true;
        boolean down = true;
        for (int i = 1; i < pin.length(); i++) {
            int step = pin.charAt(i) - pin.charAt(i - 1);
            same &= step == 0;
            up &= step == 1;
            down &= step == -1;
        }
        return same || up || down;
    }
}
