package pp.elvodex.credit.ifaa;

import static org.junit.Assert.assertTrue;
import static pp.elvodex.credit.testing.AppHost.idle;

import com.elvodex.framework.share.SharedManager;
import com.meltera.doraemonlibrary.DoraemonManager;
import com.meltera.doraemonlibrary.callback.DoraemonCallback;
import com.meltera.doraemonlibrary.service.impl.DoraemonManagerServiceImpl;
import com.zenletra.sdk.authenticatorservice.common.manager.IFAAManagerCompat;
import com.zenletra.sdk.authenticatorservice.common.manager.IFAAManagerSystem;
import com.zenletra.sdk.authenticatorservice.compat.manager.AuthManager;
import com.zenletra.sdk.authenticatorservice.compat.manager.DeviceManager;
import com.zenletra.sdk.authenticatorservice.compat.manager.EtasKeystore;
import com.zenletra.sdk.authenticatorservice.pin.manager.GestureViewManager;
import com.zenletra.sdk.authenticatorservice.pin.manager.PinViewManager;

import org.ifaa.android.manager.IFAAManagerFactory;

import java.lang.reflect.Field;
import java.util.Map;

import pp.elvodex.credit.testing.AppHost;
import standin.server.BackendServer;

/** The IFAA tests' host: a new app process started against the backend stand-in, and a caller's callback. */
final class IfaaHost {
    /**
     * The user id every test registers and authenticates with, and the one it looks up in the
     * server state.
     */
    static final String USER = "user-1";

    private IfaaHost() {
    }

    /** What a DoraemonCallback was told. */
    static final class Outcome implements DoraemonCallback {
        /**
         * volatile, so a value written by the callback on another thread is seen by the loop in
         * await.
         */
        volatile Object success;
        volatile Exception error;

        @Override
        public void onSuccess(Object ret) {
            success = ret;
        }

        @Override
        public void onError(Exception e) {
            error = e;
        }

        Outcome await() {
            // Stops at the first idle after which either field is set, and never runs more than 40
            // rounds; a callback that arrives during the third round ends the loop at i = 3.
            for (int i = 0; i < 40 && success == null && error == null; i++) {
                idle();
            }
            // Fails with "no answer" when neither callback fired within the 40 rounds.
            assertTrue("no answer", success != null || error != null);
            // Returns itself, so callers can chain, as in register(...).success.
            return this;
        }
    }

    /** The app started by a phone without IFAA support, its SDKs initialised (a later start). */
    static BackendServer start() throws Exception {
        newProcess();
        BackendServer server = AppHost.startServer();
        // A stored version under app_first_start makes this a later start rather than the first
        // run.
        SharedManager.putStringSync("app_first_start", "2.0.6");
        AppHost.routeTables();
        AppHost.runningScreen();
        // Initialisation is driven by looper work, so the loop idles up to 20 times before the
        // assertion below requires the flag.
        for (int i = 0; i < 20 && !DoraemonManager.sdkInitialized; i++) {
            idle();
        }
        assertTrue(DoraemonManager.sdkInitialized);
        return server;
    }

    /** The SDK's state of a new app process (Robolectric keeps static fields from test to test). */
    private static void newProcess() throws Exception {
        // Each listed class keeps its singleton in a static field named instance; a rename makes
        // getDeclaredField throw NoSuchFieldException and stops every test in setUp.
        for (Class<?> type : new Class<?>[]{AuthManager.class, PinViewManager.class, GestureViewManager.class,
                IFAAManagerCompat.class, IFAAManagerSystem.class, DoraemonManagerServiceImpl.class}) {
            field(type, "instance").set(null, null);
        }
        field(DeviceManager.class, "cachedDeviceId").set(null, null);
        ((Map<?, ?>) field(EtasKeystore.class, "entries").get(null)).clear();
        // Cleared before the new start so the wait loop in start only passes once this process has
        // initialised the SDK again.
        DoraemonManager.sdkInitialized = false;
        // This is the baseline every test starts from; tests that need a supported type or another
        // user input set it themselves after start.
        IFAAManagerFactory.device().setSupportedTypes(0);
        IFAAManagerFactory.device().setUserInput(IFAAManagerFactory.UserInput.MATCH);
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        // getDeclaredField looks only at fields declared by that class itself, and setAccessible
        // lets the private statics be read and written.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
