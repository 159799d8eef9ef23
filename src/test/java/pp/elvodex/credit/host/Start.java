package pp.elvodex.credit.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/** The README's start command: runs the device console in Robolectric, in this JVM, on this terminal. */
public final class Start {
    private Start() {
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(DeviceConsole.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
