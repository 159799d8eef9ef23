package com.zenletra.sdk.api;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import com.valmeza.etas.utils.GsonUtil;
import com.zenletra.sdk.auth.AuthInfo;
import com.zenletra.sdk.auth.AuthenticatorCallback;
import com.zenletra.sdk.auth.IAuthenticator;
import com.zenletra.sdk.auth.message.AuthenticatorMessage;
import com.zenletra.sdk.auth.message.AuthenticatorResponse;
import com.zenletra.sdk.authenticatorservice.common.manager.IFAAFwFactory;
import com.zenletra.sdk.authenticatorservice.common.message.Result;
import com.zenletra.sdk.authenticatorservice.common.ta.TAInterationV1;
import com.zenletra.sdk.authenticatorservice.compat.manager.DeviceManager;
import com.zenletra.sdk.authenticatorservice.compat.manager.EtasContextManager;
import com.zenletra.sdk.util.HexUtils;

import org.ifaa.android.manager.IFAAManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands out the device's authenticators. Biometric types are served by the IFAA framework
 * manager and its trusted application.
 */
public class AuthenticatorManager {

    public static void init(Context context) {
        EtasContextManager.getInstance().setContext(context);
    }

    /**
     * The package name is the calling app's; the device's framework checks it, the SDK side
     * keeps nothing of it.
     */
    public static IAuthenticator createAuthenticator(Context context, int authType, String packageName) {
        return new FrameworkAuthenticator(context, authType);
    }

    /**
     * The type can be used: supported by the device and with something enrolled.
     */
    public static boolean isEnabled(Context context, int authType) {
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
        info.put("supportedTypes", manager == null ? 0 : manager.getSupportBIOTypes(context));
        if (extra != null) {
            info.put("extra", extra);
        }
        return GsonUtil.getGson().toJson(info);
    }

    static class FrameworkAuthenticator implements IAuthenticator {

        private Context context;
        private final int authType;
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
            return manager != null && (manager.getSupportBIOTypes(context) & authType) != 0;
        }

        @Override
        public boolean isEnrolled() {
            if (!isSupported()) {
                return false;
            }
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
            String data = message.getData() == null ? "" : message.getData();
            return TAInterationV1.sendCommand(context, manager(), message.getType(), data.getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public String execute(AuthenticatorMessage message) {
            Result result = send(message);
            return result.getStatus() != 0 || result.isDataEmpty() ? null : new String(result.getData(), StandardCharsets.UTF_8);
        }

        /**
         * The trusted application's status 0 is success (100); no answer at all is 405.
         */
        @Override
        public void authenticate(AuthenticatorMessage message, AuthenticatorCallback callback) {
            canceled = false;
            Result result = send(message);
            if (result.getStatus() == Result.STATUS_NO_ANSWER) {
                callback.onResult(new AuthenticatorResponse(AuthenticatorResponse.RESULT_TEE_INVOKE_RETURN_NULL, null, null));
            } else if (result.getStatus() == 0) {
                String data = result.isDataEmpty() ? "" : new String(result.getData(), StandardCharsets.UTF_8);
                callback.onResult(new AuthenticatorResponse(AuthenticatorResponse.RESULT_SUCCESS, data, null));
            } else {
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
            byte[] deviceId = DeviceManager.getDeviceId(context);
            return deviceId == null ? null : HexUtils.bytesToHex(deviceId);
        }
    }
}
