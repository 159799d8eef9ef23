/*
 * Simulates an IFAA device inside the process: getIFAAManager returns one shared Device whatever
 * context and auth type it is given, and the host sets the supported-type mask and the outcome of
 * each prompt through device(). processCmd reads a little-endian command id from the first four
 * bytes, parses the rest as a TLV request, and answers with a little-endian status followed by
 * data; it returns null when no type is supported or the command is shorter than four bytes, and a
 * bad-request status when parsing or signing throws. Registration and authentication first check
 * the user input, so cancel or no-match gives its status without touching any key. Registration
 * creates a P-256 key pair kept in memory under the request's token, authentication signs with
 * that key, and both wrap the signed TLV part with a raw r||s ECDSA signature; deregistration
 * removes the key.
 */
package org.ifaa.android.manager;

import android.content.Context;

import com.zenletra.sdk.authenticatorservice.compat.constants.TagType;
import com.zenletra.sdk.authenticatorservice.compat.entity.tlv.ifaa.TLV;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the device's IFAA framework factory (system image, not served). The host plays the
 * phone: it sets which biometric types the framework supports (none until it does) and what the
 * user does at each fingerprint or face prompt (device()). The trusted application answers as a
 * device's would: its device id; a registration with a new key for the server's token, signed by
 * that key; an authentication signed by the token's key once the user's finger or face matches;
 * a deregistration that drops the key. Requests and answers are the IFAA TLV messages (the SDK's
 * TLV class); an answer is a 4-byte little-endian status, then its data.
 */
public class IFAAManagerFactory {

    public enum UserInput {
        /** the enrolled finger or face */
        MATCH,
        /** another finger or face */
        NO_MATCH,
        /** the user closes the prompt */
        CANCEL
    }

    private static final Device DEVICE = new Device();

    public static IFAAManager getIFAAManager(Context context, int authType) {
        return DEVICE;
    }

    /** The phone the host plays. */
    public static Device device() {
        return DEVICE;
    }

    public static final class Device extends IFAAManager {
        private static final int CMD_QUERY = 1;
        private static final int CMD_REGISTER = 2;
        private static final int CMD_AUTHENTICATE = 3;
        private static final int CMD_DEREGISTER = 4;
        private static final int CMD_DEVICE_ID = 9;
        private static final int STATUS_OK = 0;
        private static final int STATUS_CANCELED = 102;
        private static final int STATUS_NO_MATCH = 103;
        private static final int STATUS_BAD_REQUEST = 1001;
        private static final int STATUS_NO_KEY = 1005;
        /** The enrolled finger's or face's template, as registrations and authentications name it. */
        private static final byte[] TEMPLATE = "template-1".getBytes(StandardCharsets.UTF_8);

        private final SecureRandom random = new SecureRandom();
        private final byte[] deviceId = new byte[16];
        private final Map<String, KeyPair> keys = new HashMap<>();
        private int supportedTypes;
        private UserInput userInput = UserInput.MATCH;

        private Device() {
            random.nextBytes(deviceId);
        }

        /** Bit mask of the supported types (1 fingerprint, 2 iris, 4 face); 0: no IFAA support. */
        public synchronized void setSupportedTypes(int mask) {
            supportedTypes = mask;
        }

        public synchronized void setUserInput(UserInput input) {
            userInput = input;
        }

        @Override
        public synchronized int getSupportBIOTypes(Context context) {
            return supportedTypes;
        }

        @Override
        public synchronized byte[] processCmd(Context context, byte[] command) {
            if (supportedTypes == 0 || command == null || command.length < 4) {
                return null;
            }
            ByteBuffer in = ByteBuffer.wrap(command).order(ByteOrder.LITTLE_ENDIAN);
            int id = in.getInt();
            byte[] data = Arrays.copyOfRange(command, 4, command.length);
            try {
                switch (id) {
                    case CMD_DEVICE_ID:
                        return answer(STATUS_OK, deviceId);
                    case CMD_QUERY:
                        return answer(STATUS_OK, new byte[]{(byte) (keys.containsKey(new String(data, StandardCharsets.UTF_8)) ? 2 : 0)});
                    case CMD_REGISTER:
                    case CMD_AUTHENTICATE:
                        return userInput == UserInput.CANCEL ? answer(STATUS_CANCELED, null)
                                : userInput == UserInput.NO_MATCH ? answer(STATUS_NO_MATCH, null)
                                : id == CMD_REGISTER ? register(request(data)) : authenticate(request(data));
                    case CMD_DEREGISTER:
                        keys.remove(token(request(data)));
                        return answer(STATUS_OK, null);
                    default:
                        return answer(STATUS_BAD_REQUEST, null);
                }
            } catch (RuntimeException | GeneralSecurityException e) {
                return answer(STATUS_BAD_REQUEST, null);
            }
        }

        private static TLV request(byte[] data) {
            TLV request = new TLV();
            request.parse(data);
            return request;
        }

        private static String token(TLV request) {
            return new String(request.findValue(TagType.TAG_TOKEN.getValue()), StandardCharsets.UTF_8);
        }

        private byte[] register(TLV request) throws GeneralSecurityException {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"), random);
            KeyPair key = generator.generateKeyPair();
            keys.put(token(request), key);
            ECPublicKey pub = (ECPublicKey) key.getPublic();
            byte[] point = ByteBuffer.allocate(65).put((byte) 4)
                    .put(unsigned(pub.getW().getAffineX())).put(unsigned(pub.getW().getAffineY())).array();
            TLV krd = node(TagType.TAG_KRD,
                    leaf(TagType.TAG_AUTH_VERSION, ByteBuffer.allocate(4).putInt(1).array()),
                    leaf(TagType.TAG_TOKEN, request.findValue(TagType.TAG_TOKEN.getValue())),
                    leaf(TagType.TAG_PUB_ALG_ENCODE, le(1)),
                    leaf(TagType.TAG_PUBKEY, point),
                    leaf(TagType.TAG_KEY_TYPE, le(1)),
                    leaf(TagType.TAG_CHALLENGE, request.findValue(TagType.TAG_CHALLENGE.getValue())),
                    leaf(TagType.TAG_DEVICE_ID, deviceId),
                    leaf(TagType.TAG_REG_TYPE, request.findValue(TagType.TAG_REG_TYPE.getValue())),
                    leaf(TagType.TAG_REGINFO, TEMPLATE),
                    leaf(TagType.TAG_LEVEL, le(1)));
            return answer(STATUS_OK, signed(TagType.TAG_REG_RESPONSE, krd, key));
        }

        private byte[] authenticate(TLV request) throws GeneralSecurityException {
            KeyPair key = keys.get(token(request));
            if (key == null) {
                return answer(STATUS_NO_KEY, null);
            }
            TLV signedData = node(TagType.TAG_SIGNED_DATA,
                    leaf(TagType.TAG_AUTH_VERSION, ByteBuffer.allocate(4).putInt(1).array()),
                    leaf(TagType.TAG_TOKEN, request.findValue(TagType.TAG_TOKEN.getValue())),
                    leaf(TagType.TAG_CHALLENGE, request.findValue(TagType.TAG_CHALLENGE.getValue())),
                    leaf(TagType.TAG_DEVICE_ID, deviceId),
                    leaf(TagType.TAG_AUTH_TYPE, request.findValue(TagType.TAG_AUTH_TYPE.getValue())),
                    leaf(TagType.TAG_AUTHINFO, TEMPLATE),
                    leaf(TagType.TAG_LEVEL, le(1)));
            return answer(STATUS_OK, signed(TagType.TAG_AUTH_RESPONSE, signedData, key));
        }

        /** The response: the signed part, its ECDSA signature (r || s) with the key, the algorithm (1). */
        private static byte[] signed(TagType responseTag, TLV signedPart, KeyPair key) throws GeneralSecurityException {
            Signature signature = Signature.getInstance("SHA256withECDSAinP1363Format");
            signature.initSign(key.getPrivate());
            signature.update(signedPart.getValue());
            return node(responseTag, signedPart, leaf(TagType.TAG_SIGNATURE, signature.sign()),
                    leaf(TagType.TAG_SIGN_ALGORITHM, le(1))).encode();
        }

        private static TLV leaf(TagType tag, byte[] value) {
            TLV tlv = new TLV(tag.getValue());
            tlv.setValue(value);
            return tlv;
        }

        private static TLV node(TagType tag, TLV... children) {
            TLV tlv = new TLV(tag.getValue());
            List<TLV> list = new ArrayList<>(Arrays.asList(children));
            tlv.setChildren(list);
            tlv.setValue(tlv.encodeChildren());
            return tlv;
        }

        private static byte[] le(int value) {
            return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
        }

        private static byte[] unsigned(BigInteger coordinate) {
            byte[] bytes = coordinate.toByteArray();
            byte[] out = new byte[32];
            int n = Math.min(bytes.length, 32);
            System.arraycopy(bytes, bytes.length - n, out, 32 - n, n);
            return out;
        }

        private static byte[] answer(int status, byte[] data) {
            byte[] payload = data == null ? new byte[0] : data;
            return ByteBuffer.allocate(4 + payload.length).order(ByteOrder.LITTLE_ENDIAN).putInt(status).put(payload).array();
        }
    }
}
