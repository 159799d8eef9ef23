package pp.elvodex.credit.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/** The README's start command: runs the device console in Robolectric, in this JVM, on this terminal. */
public final class Start {
    private Start() {
    }

    /** {@code native} as the first argument makes the backend choose the app's native home. */
    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("console.home", args[0]);
        }
        Result result = JUnitCore.runClasses(DeviceConsole.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
