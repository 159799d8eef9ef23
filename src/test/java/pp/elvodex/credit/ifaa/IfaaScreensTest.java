package pp.elvodex.credit.ifaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pp.elvodex.credit.testing.AppHost.idle;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.elvodex.credit.R;
import com.elvodex.framework.share.SharedManager;
import com.meltera.doraemonlibrary.DoraemonManager;
import com.meltera.doraemonlibrary.callback.DoraemonCallback;
import com.meltera.doraemonlibrary.service.impl.DoraemonManagerServiceImpl;
import com.valmeza.etas.IfaaBaseInfo.IFAAAuthTypeEnum;
import com.valmeza.etas.activity.GestureLockActivity;
import com.valmeza.etas.activity.PinAuthActivity;
import com.valmeza.etas.activity.PinSettingActivity;
import com.valmeza.etas.views.GestureLockViewGroup;
import com.zenletra.sdk.authenticatorservice.common.manager.IFAAManagerCompat;
import com.zenletra.sdk.authenticatorservice.common.manager.IFAAManagerSystem;
import com.zenletra.sdk.authenticatorservice.compat.manager.AuthManager;
import com.zenletra.sdk.authenticatorservice.compat.manager.DeviceManager;
import com.zenletra.sdk.authenticatorservice.compat.manager.EtasKeystore;
import com.zenletra.sdk.authenticatorservice.pin.manager.GestureViewManager;
import com.zenletra.sdk.authenticatorservice.pin.manager.PinViewManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import pp.elvodex.credit.testing.AppHost;
import standin.server.BackendServer;

/**
 * The IFAA SDK's PIN and gesture jobs as a caller starts them (DoraemonManager's IFAA methods):
 * the screens the SDK opens, what the user enters there, the compat authenticator's answer and the
 * IFAA server stand-in's verdict.
 */
@RunWith(RobolectricTestRunner.class)
public class IfaaScreensTest {
    private static final String USER = "user-1";
    private static final String PIN = "135790";
    private BackendServer server;

    /** What a DoraemonCallback was told. */
    private static final class Outcome implements DoraemonCallback {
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
            for (int i = 0; i < 40 && success == null && error == null; i++) {
                idle();
            }
            assertTrue("no answer", success != null || error != null);
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        newProcess();
        server = AppHost.startServer();
        SharedManager.putString("app_first_start", "2.0.6");   // a later start: the SDKs initialise
        AppHost.routeTables();
        AppHost.runningScreen();
        for (int i = 0; i < 20 && !DoraemonManager.sdkInitialized; i++) {
            idle();
        }
        assertTrue(DoraemonManager.sdkInitialized);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The SDK's state of a new app process (Robolectric keeps static fields from test to test). */
    private static void newProcess() throws Exception {
        for (Class<?> type : new Class<?>[]{AuthManager.class, PinViewManager.class, GestureViewManager.class,
                IFAAManagerCompat.class, IFAAManagerSystem.class, DoraemonManagerServiceImpl.class}) {
            field(type, "instance").set(null, null);
        }
        field(DeviceManager.class, "cachedDeviceId").set(null, null);
        ((Map<?, ?>) field(EtasKeystore.class, "entries").get(null)).clear();
        DoraemonManager.sdkInitialized = false;
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
        idle();
    }

    private Outcome setPin() {
        Outcome registered = new Outcome();
        DoraemonManager.registerAuth(IFAAAuthTypeEnum.AUTHTYPE_PIN, USER, registered);
        Activity screen = AppHost.openStarted();
        assertTrue(screen instanceof PinSettingActivity);
        type(screen, R.id.pin_setting_input, PIN);
        type(screen, R.id.pin_setting_confirm, PIN);
        return registered.await();
    }

    @Test
    public void aPinSetTwiceOnTheScreenRegistersTheUser() {
        Outcome registered = setPin();

        assertNull(registered.error);
        assertEquals("注册成功！", registered.success);
        assertTrue(server.state().authenticators().isRegistered(USER, IFAAAuthTypeEnum.AUTHTYPE_PIN.getValue()));
    }
}
