/*
 * Stand-in for the IFAA server behind the one-tap login SDK's backend (not part of this project):
 * its state. Each device's registrations (user, auth type: the IFAA token, the user's public key
 * and what was registered with it, for PIN and gesture the password handle), the signing keys it
 * handed to compat devices (IfaaApi's key sync), and the challenges it is waiting answers to.
 */
package standin.server;

import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;

public final class Authenticators {

    static final class Registration {
        final String token;
        final PublicKey userKey;
        final byte[] regInfo;

        Registration(String token, PublicKey userKey, byte[] regInfo) {
            this.token = token;
            this.userKey = userKey;
            this.regInfo = regInfo;
        }
    }

    /** A challenge handed out for a registration ("reg") or an authentication ("auth"), with the token it is for. */
    static final class Challenge {
        final String token;
        final byte[] challenge;

        Challenge(String token, byte[] challenge) {
            this.token = token;
            this.challenge = challenge;
        }
    }

    private final Map<String, PublicKey> deviceKeys = new HashMap<>();
    private final Map<String, Registration> registrations = new HashMap<>();
    private final Map<String, Challenge> challenges = new HashMap<>();

    private static String key(String deviceId, String userId, int authType) {
        return deviceId.toLowerCase() + "|" + userId + "|" + authType;
    }

    synchronized void setDeviceKey(String deviceId, PublicKey key) {
        deviceKeys.put(deviceId.toLowerCase(), key);
    }

    synchronized PublicKey deviceKey(String deviceId) {
        return deviceKeys.get(deviceId.toLowerCase());
    }

    synchronized Registration registration(String deviceId, String userId, int authType) {
        return registrations.get(key(deviceId, userId, authType));
    }

    synchronized void register(String deviceId, String userId, int authType, Registration registration) {
        registrations.put(key(deviceId, userId, authType), registration);
    }

    synchronized Registration deregister(String deviceId, String userId, int authType) {
        return registrations.remove(key(deviceId, userId, authType));
    }

    synchronized void expect(String step, String deviceId, String userId, int authType, Challenge challenge) {
        challenges.put(step + "|" + key(deviceId, userId, authType), challenge);
    }

    /** The challenge handed out for this step, once: null when none is waiting. */
    synchronized Challenge answered(String step, String deviceId, String userId, int authType) {
        return challenges.remove(step + "|" + key(deviceId, userId, authType));
    }

    /** Whether the user has a registration of that auth type on some device. */
    public synchronized boolean isRegistered(String userId, int authType) {
        for (String key : registrations.keySet()) {
            if (key.endsWith("|" + userId + "|" + authType)) {
                return true;
            }
        }
        return false;
    }
}
