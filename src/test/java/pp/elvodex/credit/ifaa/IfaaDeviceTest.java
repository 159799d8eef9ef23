package pp.elvodex.credit.ifaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pp.elvodex.credit.ifaa.IfaaHost.USER;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import com.meltera.doraemonlibrary.DoraemonManager;
import com.valmeza.etas.IfaaBaseInfo.IFAAAuthTypeEnum;

import org.ifaa.android.manager.IFAAManagerFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.List;

import pp.elvodex.credit.ifaa.IfaaHost.Outcome;
import standin.server.BackendServer;

/**
 * The IFAA SDK's fingerprint and face jobs, which the phone's IFAA framework (the device stand-in)
 * answers, as a caller starts them (DoraemonManager's IFAA methods): a supported type registers and
 * authenticates, an unsupported one is refused, a prompt the user closes is cancelled, and the
 * status check gives back a registration the app forgot.
 */
@RunWith(RobolectricTestRunner.class)
public class IfaaDeviceTest {
    private static final int FINGERPRINT = IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT.getValue();
    private static final int FACE = IFAAAuthTypeEnum.AUTHTYPE_FACE.getValue();
    private BackendServer server;
    /**
     * The Robolectric application: its shadow grants permissions, and its shared preferences are
     * cleared in the forgotten-registration test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // start resets the SDK's static state and leaves the device with no supported types and a
        // matching user input, so each test configures the phone from the same baseline.
        server = IfaaHost.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Starts the job and returns the filled Outcome; await fails the test if no callback arrives,
     * so callers can read success or error directly.
     */
    private static Outcome register(IFAAAuthTypeEnum type) {
        Outcome registered = new Outcome();
        DoraemonManager.registerAuth(type, USER, registered);
        return registered.await();
    }

    private static Outcome authenticate(IFAAAuthTypeEnum type) {
        Outcome authenticated = new Outcome();
        DoraemonManager.authenticate(type, USER, authenticated);
        return authenticated.await();
    }

    /** A phone whose IFAA framework supports fingerprints, with one enrolled. */
    private void fingerprintPhone() {
        // Both parts are needed: the IFAA framework must list fingerprints as supported, and the
        // system's FingerprintManager must report an enrolled print.
        IFAAManagerFactory.device().setSupportedTypes(FINGERPRINT);
        ((ShadowFingerprintManager) Shadow.extract(app.getSystemService(FingerprintManager.class))).setDefaultFingerprints(1);
    }

    @Test
    public void aFaceTheDeviceSupportsRegistersAndAuthenticates() {
        // The face type also needs the camera permission, granted on the next line before
        // registering.
        IFAAManagerFactory.device().setSupportedTypes(FACE);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        assertEquals("注册成功！", register(IFAAAuthTypeEnum.AUTHTYPE_FACE).success);
        Outcome authenticated = authenticate(IFAAAuthTypeEnum.AUTHTYPE_FACE);

        assertNull(authenticated.error);
        // Checks the server's side too, not only the SDK's success message.
        assertTrue(server.state().authenticators().isRegistered(USER, FACE));
    }

    @Test
    public void aPhoneWithoutIfaaOffersOnlyPinAndGesture() {
        // The device still has the zero supported types set by IfaaHost, so only PIN and gesture
        // are offered, in that order.
        List<IFAAAuthTypeEnum> types = DoraemonManager.getSupportedAuthTypes(app);
        Outcome registered = register(IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT);

        assertEquals("设备不支持指纹", registered.error.getMessage());
        assertEquals(List.of(IFAAAuthTypeEnum.AUTHTYPE_PIN, IFAAAuthTypeEnum.AUTHTYPE_GESTURE), types);
        // The refusal happens on the phone: the register init endpoint is never reached.
        assertEquals(0, server.state().requestCount("/api/doraemon/v1/authenticator/register/init"));
    }

    @Test
    public void aFingerprintPromptTheUserClosesIsCancelled() {
        fingerprintPhone();
        register(IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT);
        // Switched only after registering, which ran with the default MATCH input, so only the
        // authentication prompt is closed.
        IFAAManagerFactory.device().setUserInput(IFAAManagerFactory.UserInput.CANCEL);

        Outcome authenticated = authenticate(IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT);

        assertEquals("指纹认证操作已取消", authenticated.error.getMessage());
        // No verify request is sent, so the cancel is handled entirely on the device.
        assertEquals(0, server.state().requestCount("/api/doraemon/v1/userauthenticate/verifyUserAuthentication"));
    }

    @Test
    public void theStatusCheckGivesBackARegistrationTheAppForgot() {
        fingerprintPhone();
        register(IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT);
        // Clears the SDK's preference file, which drops the app's local record of the
        // registration; commit() writes before returning, so the clear is in place when
        // authenticate runs.
        app.getSharedPreferences("com.valmeza.etas.utils", Context.MODE_PRIVATE).edit().clear().commit();

        Outcome authenticated = authenticate(IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT);

        assertNull(authenticated.error);
        assertFalse(((String) authenticated.success).isEmpty());
        // One init request means only the earlier register reached that endpoint: authentication
        // succeeded without registering again.
        assertEquals(1, server.state().requestCount("/api/doraemon/v1/authenticator/register/init"));
    }
}
