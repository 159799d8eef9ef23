/*
 * Drives the IFAA SDK's PIN and gesture screens the way a user would, with a fresh process and
 * backend per test from IfaaHost.start. Each flow runs in the same order: a DoraemonManager call
 * starts the job and launches a screen, AppHost.openStarted returns that screen, the test types or
 * draws on it, and then the Outcome is awaited. setPin and askForPin wrap the PIN steps so later
 * tests can register first and then authenticate. Assertions read the callback, the screen's text
 * and state, and the server's registrations and request counts.
 */
package pp.elvodex.credit.ifaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pp.elvodex.credit.ifaa.IfaaHost.USER;
import static pp.elvodex.credit.testing.AppHost.idle;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.elvodex.credit.R;
import com.meltera.doraemonlibrary.DoraemonManager;
import com.valmeza.etas.IfaaBaseInfo.IFAAAuthTypeEnum;
import com.valmeza.etas.activity.GestureLockActivity;
import com.valmeza.etas.activity.PinAuthActivity;
import com.valmeza.etas.activity.PinSettingActivity;
import com.valmeza.etas.views.GestureLockViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pp.elvodex.credit.ifaa.IfaaHost.Outcome;
import pp.elvodex.credit.testing.AppHost;
import standin.server.BackendServer;

/**
 * The IFAA SDK's PIN and gesture jobs as a caller starts them (DoraemonManager's IFAA methods):
 * the screens the SDK opens, what the user enters there, the compat authenticator's answer and the
 * IFAA server stand-in's verdict.
 */
@RunWith(RobolectricTestRunner.class)
public class IfaaScreensTest {
    /**
     * The same PIN is used to set and to enter, so authentication matches the registration made by
     * setPin.
     */
    private static final String PIN = "135790";
    /**
     * Points are numbered row by row on a 3×3 grid, as draw places them: 0, 1 and 2 run across the
     * top, then 5 and 8 go down the right column.
     */
    private static final int[] PATTERN = {0, 1, 2, 5, 8};
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = IfaaHost.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
        // Idling after setText lets the screen react to the entry before the next step or
        // assertion.
        idle();
    }

    /** A finger down on the first point, through the others, up on the last. */
    private static void draw(Activity screen, int... points) {
        GestureLockViewGroup pad = screen.findViewById(R.id.gesture_lock_view);
        // One cell is a third of the pad's shorter side: on a 900×900 pad the cell is 300, and
        // point 5 lands at x = (2 + 0.5)·300 = 750, y = (1 + 0.5)·300 = 450.
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        long down = SystemClock.uptimeMillis();
        // Runs points.length + 1 times, clamping the index so the extra pass repeats the last
        // point: PATTERN gives DOWN on 0, MOVE on 1, 2, 5 and 8, then UP on 8.
        for (int i = 0; i <= points.length; i++) {
            int point = points[Math.min(i, points.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Each event is stamped one tick after the previous one, all from the same down time,
            // so the pad sees them as a single gesture.
            pad.dispatchTouchEvent(MotionEvent.obtain(down, down + i, action, (point % 3 + 0.5f) * cell, (point / 3 + 0.5f) * cell, 0));
        }
        idle();
    }

    private static Outcome setPin() {
        Outcome registered = new Outcome();
        DoraemonManager.registerAuth(IFAAAuthTypeEnum.AUTHTYPE_PIN, USER, registered);
        // Must follow registerAuth, because that call is what launches the setting screen.
        Activity screen = AppHost.openStarted();
        assertTrue(screen instanceof PinSettingActivity);
        // The PIN goes into the input field and then the confirm field; registration completes
        // only after the second entry.
        type(screen, R.id.pin_setting_input, PIN);
        type(screen, R.id.pin_setting_confirm, PIN);
        return registered.await();
    }

    private static Activity askForPin(Outcome outcome) {
        DoraemonManager.authenticate(IFAAAuthTypeEnum.AUTHTYPE_PIN, USER, outcome);
        Activity screen = AppHost.openStarted();
        assertTrue(screen instanceof PinAuthActivity);
        return screen;
    }

    @Test
    public void aPinSetTwiceOnTheScreenRegistersTheUser() {
        Outcome registered = setPin();

        assertNull(registered.error);
        assertEquals("注册成功！", registered.success);
        assertTrue(server.state().authenticators().isRegistered(USER, IFAAAuthTypeEnum.AUTHTYPE_PIN.getValue()));
    }

    @Test
    public void theRightPinOnTheScreenAuthenticates() {
        setPin();
        Outcome authenticated = new Outcome();
        Activity screen = askForPin(authenticated);

        // A correct entry ends the job, and the screen then finishes itself, as the last assertion
        // checks.
        type(screen, R.id.pin_pet, PIN);

        authenticated.await();
        assertNull(authenticated.error);
        assertFalse(((String) authenticated.success).isEmpty());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWrongPinLeavesTwoTriesAndTheThirdFails() {
        setPin();
        Outcome authenticated = new Outcome();
        Activity screen = askForPin(authenticated);

        ((EditText) screen.findViewById(R.id.pin_pet)).setText("246801");
        // shown until the wrong entry is cleared from the field
        assertEquals("密码错误，还可以输入2次", ((TextView) screen.findViewById(R.id.pin_retry)).getText().toString());
        // Three wrong entries in total: the first left two tries, and this one and the next use
        // them up.
        type(screen, R.id.pin_pet, "246802");
        type(screen, R.id.pin_pet, "246803");

        authenticated.await();
        assertEquals("验证失败", authenticated.error.getMessage());
        // The failure is decided on the phone: no verify request reaches the server.
        assertEquals(0, server.state().requestCount("/api/doraemon/v1/userauthenticate/verifyUserAuthentication"));
    }

    @Test
    public void aGestureDrawnTwiceIsSetAndThenChecked() {
        Outcome registered = new Outcome();
        DoraemonManager.registerAuth(IFAAAuthTypeEnum.AUTHTYPE_GESTURE, USER, registered);
        Activity setting = AppHost.openStarted();
        // The first drawing only records the pattern, and the screen asks for it again; the second
        // drawing completes the registration.
        draw(setting, PATTERN);
        assertEquals("请再次绘制解锁图案", ((TextView) setting.findViewById(R.id.gesture_state)).getText().toString());
        draw(setting, PATTERN);
        assertEquals("注册成功！", registered.await().success);

        Outcome checked = new Outcome();
        DoraemonManager.authenticate(IFAAAuthTypeEnum.AUTHTYPE_GESTURE, USER, checked);
        Activity checking = AppHost.openStarted();
        // Authentication opens a different screen from the one used to set the gesture.
        assertTrue(checking instanceof GestureLockActivity);
        draw(checking, PATTERN);

        checked.await();
        assertNull(checked.error);
    }

    @Test
    public void aDeregisteredPinIsForgottenOnBothSides() {
        setPin();
        Outcome deregistered = new Outcome();

        // The PIN is registered first by setPin, so there is a registration for cancelAuth to
        // remove.
        DoraemonManager.cancelAuth(IFAAAuthTypeEnum.AUTHTYPE_PIN, USER, deregistered);

        assertEquals("注销成功", deregistered.await().success);
        // The server has dropped the registration as well as the SDK.
        assertFalse(server.state().authenticators().isRegistered(USER, IFAAAuthTypeEnum.AUTHTYPE_PIN.getValue()));
        Outcome authenticated = new Outcome();
        DoraemonManager.authenticate(IFAAAuthTypeEnum.AUTHTYPE_PIN, USER, authenticated);
        // No PIN screen is opened here; the test only requires that authenticating with the
        // cancelled PIN ends in an error.
        assertTrue(authenticated.await().error != null);
    }
}
