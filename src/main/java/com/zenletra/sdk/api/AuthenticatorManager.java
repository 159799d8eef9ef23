/*
 * Chooses an IAuthenticator by type value. The two compat values get CompatAuthenticator; every
 * other value gets FrameworkAuthenticator, which asks the IFAA framework manager for a
 * supported-type bit mask and sends commands to its trusted application through TAInterationV1.
 * init stores the context in EtasContextManager. isEnabled builds a throwaway authenticator to
 * answer, and getAuthenticatorInfo reports the brand, the model and the framework mask as JSON.
 */
package com.zenletra.sdk.api;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.util.Base64;

import com.valmeza.etas.utils.GsonUtil;
import com.zenletra.sdk.auth.AuthInfo;
import com.zenletra.sdk.auth.AuthenticatorCallback;
import com.zenletra.sdk.auth.IAuthenticator;
import com.zenletra.sdk.auth.message.AuthenticatorMessage;
import com.zenletra.sdk.auth.message.AuthenticatorResponse;
import com.zenletra.sdk.authenticatorservice.common.manager.IFAAFwFactory;
import com.zenletra.sdk.authenticatorservice.common.message.Result;
import com.zenletra.sdk.authenticatorservice.common.ta.TAInterationV1;
import com.zenletra.sdk.authenticatorservice.common.util.IFAADataUtils;
import com.zenletra.sdk.authenticatorservice.compat.manager.AuthManager;
import com.zenletra.sdk.authenticatorservice.compat.manager.DeviceManager;
import com.zenletra.sdk.authenticatorservice.compat.manager.EtasContextManager;
import com.zenletra.sdk.authenticatorservice.compat.manager.UserManager;
import com.zenletra.sdk.authenticatorservice.pin.manager.GestureViewManager;
import com.zenletra.sdk.authenticatorservice.pin.manager.PinViewManager;
import com.zenletra.sdk.util.HexUtils;

import org.ifaa.android.manager.IFAAManager;
import org.ifaa.ifaf.message.IFAFMessage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands out the device's authenticators. Biometric types are served by the IFAA framework
 * manager and its trusted application; PIN and gesture by the SDK's own screens and the compat
 * trusted application (CompatAuthenticator).
 */
public class AuthenticatorManager {

    /**
     * PIN is the sign bit and gesture is bit 30. createAuthenticator matches only these exact
     * values, so a value with either bit plus others set goes to FrameworkAuthenticator.
     */
    private static final int AUTH_TYPE_PIN = Integer.MIN_VALUE;
    private static final int AUTH_TYPE_GESTURE = 1 << 30;

    public static void init(Context context) {
        EtasContextManager.getInstance().setContext(context);
    }

    /**
     * The package name is the calling app's; the device's framework checks it, the SDK side
     * keeps nothing of it.
     */
    public static IAuthenticator createAuthenticator(Context context, int authType, String packageName) {
        if (authType == AUTH_TYPE_PIN || authType == AUTH_TYPE_GESTURE) {
            return new CompatAuthenticator(context, authType);
        }
        return new FrameworkAuthenticator(context, authType);
    }

    /**
     * The type can be used: supported by the device and with something enrolled.
     */
    public static boolean isEnabled(Context context, int authType) {
        // A new authenticator is made on each call. For PIN and gesture both checks return true,
        // so those types are always enabled.
        IAuthenticator authenticator = createAuthenticator(context, authType, context.getPackageName());
        return authenticator.isSupported() && authenticator.isEnrolled();
    }

    /**
     * JSON that tells the IFAA server about this device's authenticators.
     */
    public static String getAuthenticatorInfo(Context context, String extra) {
        IFAAManager manager = IFAAFwFactory.getIFAAManager(context);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        // Without a framework manager the mask is reported as 0. Because the map is a
        // LinkedHashMap, the JSON keys keep insertion order: brand, model, supportedTypes, then
        // extra only when it is non-null.
        info.put("supportedTypes", manager == null ? 0 : manager.getSupportBIOTypes(context));
        if (extra != null) {
            info.put("extra", extra);
        }
        return GsonUtil.getGson().toJson(info);
    }

    /**
     * Fetches the framework manager from IFAAFwFactory afresh on each call through manager()
     * instead of keeping one.
     */
    static class FrameworkAuthenticator implements IAuthenticator {

        /**
         * Replaced by init; later manager lookups, fingerprint checks and commands use the new
         * value.
         */
        private Context context;
        private final int authType;
        /**
         * Set by cancel and cleared by reset or by the start of authenticate. getState reports it
         * as 1 when set, otherwise 0.
         */
        private volatile boolean canceled;

        FrameworkAuthenticator(Context context, int authType) {
            this.context = context;
            this.authType = authType;
        }

        private IFAAManager manager() {
            return IFAAFwFactory.getIFAAManager(context);
        }

        @Override
        public void init(Context context) {
            this.context = context;
        }

        @Override
        public boolean isSupported() {
            IFAAManager manager = manager();
            // The type counts as supported when its bits overlap the mask. For example, mask 0b011
            // gives true for type 1 and false for type 4.
            return manager != null && (manager.getSupportBIOTypes(context) & authType) != 0;
        }

        @Override
        public boolean isEnrolled() {
            if (!isSupported()) {
                return false;
            }
            // Type 1 is checked through FingerprintManager's enrolled fingerprints; any other
            // supported type counts as enrolled.
            if (authType == 1) {
                FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
                return fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints();
            }
            return true;
        }

        @Override
        public int getEnrollStatus(Context context) {
            return isEnrolled() ? 1 : 0;
        }

        @Override
        public AuthInfo getAuthInfo() {
            return isSupported() ? new AuthInfo(getTag()) : null;
        }

        @Override
        public void reset() {
            canceled = false;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public int getState() {
            return canceled ? 1 : 0;
        }

        private Result send(AuthenticatorMessage message) {
            // Null data is sent as zero bytes rather than failing on getBytes.
            String data = message.getData() == null ? "" : message.getData();
            return TAInterationV1.sendCommand(context, manager(), message.getType(), data.getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public String execute(AuthenticatorMessage message) {
            Result result = send(message);
            // A non-zero status and an empty answer both give null; otherwise the answer bytes are
            // decoded as UTF-8.
            return result.getStatus() != 0 || result.isDataEmpty() ? null : new String(result.getData(), StandardCharsets.UTF_8);
        }

        /**
         * The server's IFAF message goes to the trusted application as its TLV content, as
         * AuthManager sends it; status 0 is success (100) with the IFAF answer, no answer at all is
         * 405, any other status (the user canceled, no match, ...) is the result.
         */
        @Override
        public void authenticate(AuthenticatorMessage message, AuthenticatorCallback callback) {
            // Clears a cancel left over from an earlier operation, so getState reads 0 while this
            // one runs.
            canceled = false;
            // The message data must parse as IFAF JSON whose payload content is URL-safe Base64.
            // The parsed header is kept for building the answer.
            IFAFMessage request = GsonUtil.getGson().fromJson(message.getData(), IFAFMessage.class);
            Result result = TAInterationV1.sendCommand(context, manager(), message.getType(),
                    Base64.decode(request.getPayload().getContent(), Base64.URL_SAFE));
            if (result.getStatus() == Result.STATUS_NO_ANSWER) {
                callback.onResult(new AuthenticatorResponse(AuthenticatorResponse.RESULT_TEE_INVOKE_RETURN_NULL, null, null));
            } else if (result.getStatus() == 0) {
                // buildResponse is given the request's header together with the trusted
                // application's result.
                String data = IFAADataUtils.buildResponse(null, request.getHeader(), result);
                callback.onResult(new AuthenticatorResponse(AuthenticatorResponse.RESULT_SUCCESS, data, null));
            } else {
                // The status itself becomes the result code, so status 3, for example, gives
                // result 3 with the message "TA status 3".
                callback.onResult(new AuthenticatorResponse(result.getStatus(), null, "TA status " + result.getStatus()));
            }
        }

        /**
         * Nothing is registered on a device whose trusted application does not answer.
         */
        @Override
        public int getCode(String token) {
            if (!isSupported() || token == null) {
                return 0;
            }
            // Sends the token as both token and data. The first answer byte is the code, so an
            // answer starting 0x02 gives 2. Bytes are signed, so values from 0x80 up come back
            // negative.
            AuthenticatorMessage query = new AuthenticatorMessage(1, 2);
            query.setToken(token);
            query.setData(token);
            Result result = send(query);
            return result.getStatus() != 0 || result.isDataEmpty() ? 0 : result.getData()[0];
        }

        @Override
        public int[] getSupportedTypes() {
            IFAAManager manager = manager();
            int mask = manager == null ? 0 : manager.getSupportBIOTypes(context);
            List<Integer> types = new ArrayList<>();
            // Splits the mask into its set bits, lowest first, so mask 0b101 gives {1, 4}. Bit 31
            // yields Integer.MIN_VALUE, which equals the PIN type value.
            for (int bit = 0; bit < 32; bit++) {
                if ((mask & (1 << bit)) != 0) {
                    types.add(1 << bit);
                }
            }
            int[] out = new int[types.size()];
            for (int i = 0; i < out.length; i++) {
                out[i] = types.get(i);
            }
            return out;
        }

        @Override
        public String getTag() {
            // The device id as hex text, the same value IfaaCommonUtils.getDeviceId gives; null
            // when there is no id.
            byte[] deviceId = DeviceManager.getDeviceId(context);
            return deviceId == null ? null : HexUtils.bytesToHex(deviceId);
        }
    }

    /**
     * PIN or gesture: the user enters it on the SDK's screens (PinViewManager, GestureViewManager),
     * which approve or refuse the operation AuthManager holds; the compat trusted application then
     * answers the server. Deregistering needs no screen.
     */
    static class CompatAuthenticator implements IAuthenticator {

        private Context context;
        private final int authType;

        CompatAuthenticator(Context context, int authType) {
            // The application context is preferred so an Activity passed in is not held. init
            // later stores its argument as given.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.authType = authType;
        }

        @Override
        public void init(Context context) {
            this.context = context;
        }

        @Override
        public boolean isSupported() {
            // Both this and isEnrolled return true without checking the device, because entry
            // happens on the SDK's own screens.
            return true;
        }

        @Override
        public boolean isEnrolled() {
            return true;
        }

        @Override
        public int getEnrollStatus(Context context) {
            return 1;
        }

        @Override
        public AuthInfo getAuthInfo() {
            return null;
        }

        @Override
        public void reset() {
            AuthManager.getOrCreateInstance(context).reset();
        }

        @Override
        public void cancel() {
            AuthManager.getOrCreateInstance(context).cancelOperation();
        }

        @Override
        public int getState() {
            return 0;
        }

        @Override
        public String execute(AuthenticatorMessage message) {
            return null;
        }

        @Override
        public void authenticate(AuthenticatorMessage message, AuthenticatorCallback callback) {
            AuthManager manager = AuthManager.getOrCreateInstance(context);
            // When startOperation returns false, no screen opens and this method does not call the
            // callback.
            if (!manager.startOperation(message.getType(), message.getData(), callback)) {
                return;
            }
            // Type 4 goes straight to AuthManager's continueOperationFour, with no screen.
            if (message.getType() == 4) {
                manager.continueOperationFour();
                return;
            }
            // Type 2 opens the setting screens; any other type opens the entry screens. The
            // gesture screen gets the same choice through its register flag.
            boolean register = message.getType() == 2;
            // Any authType other than the PIN value gets the gesture screen; createAuthenticator
            // builds this class only for the PIN and gesture values.
            if (authType == AUTH_TYPE_PIN) {
                PinViewManager screens = PinViewManager.initInstance(context);
                if (register) {
                    screens.startPinSettingActivity(message.getUserId(), message.getProtocolName());
                } else {
                    screens.startPinAuthActivity(message.getUserId(), message.getProtocolName());
                }
            } else {
                GestureViewManager.initInstance(context).startGestureLockActivity(message.getUserId(), message.getProtocolName(), register);
            }
        }

        /**
         * Registered while the compat trusted application holds the token's user key.
         */
        @Override
        public int getCode(String token) {
            // The token text is turned into bytes in the platform's default charset for the key
            // lookup. The method returns 2 when the key exists, otherwise 0, the same value
            // FrameworkAuthenticator uses for nothing registered.
            return token != null && UserManager.keyExists(token.getBytes()) ? 2 : 0;
        }

        @Override
        public int[] getSupportedTypes() {
            // Reports just the one type this instance was built for.
            return new int[]{authType};
        }

        @Override
        public String getTag() {
            byte[] deviceId = DeviceManager.getDeviceId(context);
            return deviceId == null ? null : HexUtils.bytesToHex(deviceId);
        }
    }
}
