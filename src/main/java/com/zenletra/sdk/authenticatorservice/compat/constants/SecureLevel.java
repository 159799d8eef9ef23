package com.zenletra.sdk.authenticatorservice.compat.constants;

/**
 * Where an authenticator keeps its keys, sent in TAG_LEVEL.
 */
public class SecureLevel {

    public enum IFAA_SECURE_LEVEL {
        SECURITY_LEVEL_TEE(1),
        SECURITY_LEVEL_KEYSTORE_PER_DEVICE(2);

        private final int value;

        IFAA_SECURE_LEVEL(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
