/*
 * Stand-in for the IFAA server behind the one-tap login SDK's backend (its "IFAA" service, not part
 * of this project), at the SDK's addresses under /api/doraemon/v1/: the status check (service/invoke,
 * action CheckStatus; it hands a compat device, which keeps PIN and gesture in the app, its signing
 * key over the SDK's key exchange), registration (register/init gives a token and a challenge for the
 * authenticator, register/verify checks its signed answer and keeps the registration), authentication
 * (createUserAuthenticateOptions gives a challenge, verifyUserAuthentication checks the answer: the
 * user's signature and, for PIN and gesture, the password handle registered) and deregistration. The
 * messages for the authenticator are IFAA TLV (the SDK's TLV class) in IFAF envelopes. Answers are
 * the SDK backend's {success, data}; the IFAA part inside is the SDK's IfaaServerResponse JSON.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenletra.sdk.authenticatorservice.compat.constants.TagType;
import com.zenletra.sdk.authenticatorservice.compat.entity.tlv.ifaa.TLV;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class IfaaApi {
    /** The private half of the transport key the SDK's key store holds (EtasKeystore). */
    private static final String TRANSPORT_KEY = "MIIEvgIBADANBgkqhkiG9w0BAQEFAASCBKgwggSkAgEAAoIBAQCw2iA3SPfwiuJ4HjT1FGMLv+baiKshcP4ILAlX"
            + "9xmxbBHpeSRneDr8LV2UWRIpzHclFM0yuUO7VDsMlkGdDj+prlOt3U9/90qRd/2bSugGunx9eMIqpBjVIHmBnF2Y"
            + "V/RIMZ80Tp3wB9o+iyidPJaQE0B9OHZmWaG+B88n65BVyUl/IF7LQjjTxkNkZzGRRjEIDmzyrW1mM3CW0LEyHXyL"
            + "nHGv560ompgTdhiHLTgy8HNlQBapsvQPX9/SG8TlY6ba9rW0IKi8Wgp1BOgxBEJ4hr9p9+LKqR6/T4uK31XdqV/O"
            + "iBJCBdG4QPH1kuGJ8m6yr17qZVlEdWwTHnsqKwbhAgMBAAECggEAA318iQbHQN+mzkbPVf5d4YmbH1k24mEx3Dyt"
            + "PweNAeG/fT9zKtkWNeuZxw+Wco161PgjABMkrW3hP/N3rkctlbZPZ7UgSGbbmYEYF9BbwaU8x3eiglesd0lNqJOK"
            + "y9LBiwqyqQQ7rPTkt1sE9Uxwrr14hngeqxCuBttt2Mx28+BtglJX3ZDQLn+AT9bTXxdEMcTKtldTiBekrQgBmYSW"
            + "rV/LGye6RnJy0Pdb1eLf0LlhxAlFV5CqqEQ+Q9XNq1OyDWLc+NIVZnQSWmaS/0SKi1NTCHACRCfyWy5butE5sgDe"
            + "sBNGOK9bLKvWav2Hri5vU5fqq7XwTRwnjWxjPzgHAQKBgQDrWv5vhKfvs1uQgUzi4LQmS9rL57C/oKQi7PEGeLQ5"
            + "e7iFiIChggcjMeaL5ixODtrsskeyZO4AMBG4awfO15sIwJZsE2y0VpoGDfUrQhuMxJL5viDYTuvS0FF4fdcppH+l"
            + "k7+kIwH59xmTR3fltnUFqe7uIqREAYrEXqU92z+2oQKBgQDAXWne3ZCDZ8jUBdZZsQNmfox0aGDh2AgjGTLyDJRZ"
            + "A98tD5wBi9xEoJq/OenweuM6j6HYaa6RKsMAa1g/KfEFAunHgC6BRKB17AMEMfm+j+FkfAGnqHRhjptS+Qy5Aaes"
            + "VfThn1VrIk+n8uv3QbC49+EfCLQkEmhI7gJlsKSoQQKBgQCThbLMRfNZ7SustU9zOnPROWTIwM5qHxAjEC+35brZ"
            + "+THdCYXPNoiwx9uBv2Hv/6G8EbedG2SPW5IP7Y60WTLFVqoyzi4qD8p1lxQg7EwGfUS/JCzESRvKRWd7xi0y3fhg"
            + "2e6avJLFktxGE9sUcryBM1YfkDk0o17O3aBn2GDkYQKBgDdsMo6Vg4d4pXIA5Ise5v3mxAzd7dvj5CRIpFb8rNkg"
            + "tnJDJw2DAEl9hFhIFVDF9yXuMBEsEbGdgmViiCBasyhgeH6UPdHcteaDwzK4O15eEfBjkg5+CFn7PmEfhDzhby/F"
            + "7DH9OB0P26dl4/pvIL2KHYBVf6FM9GLewC4QQMCBAoGBAIXp7p31oO6tAletgBOw3bgNnx2eUTy5a4TRpsrg14C8"
            + "QaNXywaPt0SQx0GgugH31xSr0PakPv2F+RYe5HvhIt3rzb395EMFenik14gE2N0U+I730TImrZdgks2bD+kfhf3t"
            + "TVhhgPpYgIUfFA1StbLHjjMWtebYFd+gkfg288xZ";
    /** IFAA result codes (the SDK's Common.IFAA_RESPONSE_CODES). */
    private static final int OK = 0;
    private static final int TOKEN_NOT_FOUND = 2;
    private static final int NOT_MATCH = 4;
    private static final int INVALID_SIG = 5;
    private static final int WRONG_CHALLENGE = 7;
    private static final int AUTH_TYPE_PIN = Integer.MIN_VALUE;
    private static final int AUTH_TYPE_GESTURE = 1 << 30;

    private final State state;
    private final SecureRandom random = new SecureRandom();
    private final PrivateKey transportKey;

    IfaaApi(State state) {
        this.state = state;
        try {
            transportKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(TRANSPORT_KEY)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    void register(Router router) {
        router.post(DoraemonApi.PREFIX + "service/invoke", Router.Envelope.NONE, this::invoke);
        router.post(DoraemonApi.PREFIX + "authenticator/register/init", Router.Envelope.NONE, authorized(this::registerInit));
        router.post(DoraemonApi.PREFIX + "authenticator/register/verify", Router.Envelope.NONE, authorized(this::registerVerify));
        router.post(DoraemonApi.PREFIX + "authenticator/deregister", Router.Envelope.NONE, authorized(this::deregister));
        router.post(DoraemonApi.PREFIX + "userauthenticate/createUserAuthenticateOptions", Router.Envelope.NONE, authorized(this::authOptions));
        router.post(DoraemonApi.PREFIX + "userauthenticate/verifyUserAuthentication", Router.Envelope.NONE, authorized(this::verifyAuth));
    }

    private interface Step {
        JsonObject answer(Request request) throws GeneralSecurityException;
    }

    private static Router.Endpoint authorized(Step step) {
        return request -> {
            String authorization = request.header("Authorization");
            if (!authorization.startsWith("Bearer ") || authorization.length() <= 7) {
                return refused("missing access token");
            }
            try {
                return step.answer(request);
            } catch (GeneralSecurityException | RuntimeException e) {
                BackendServer.log("IFAA request not understood: " + e);
                return refused("IFAA 请求无法解析");
            }
        };
    }

    /** The IFAA service's status check; the phone service's calls go to DoraemonApi. */
    private JsonElement invoke(Request request) throws ApiException {
        if (!"IFAA".equals(field(request, "serviceCode"))) {
            return DoraemonApi.answer(request.path(), request.header("Authorization"));
        }
        return authorized(r -> "CheckStatus".equals(field(r, "action")) ? status(r) : refused("不支持的操作")).handle(request);
    }

    private static JsonObject refused(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("message", message);
        return answer;
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("data", data);
        return answer;
    }

    private static String field(Request request, String name) {
        JsonElement value = request.body().get(name);
        return value == null ? "" : value.getAsString();
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private static String decoded(String base64) {
        return new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
    }

    /** The SDK's request JSON that the signed client parameters carry (base64EncodedJsonParams). */
    private static JsonObject etasRequest(String clientParams) {
        JsonObject params = json(decoded(json(decoded(clientParams)).get("base64EncodedJsonParams").getAsString()));
        return json(params.get("etasSDKString").getAsString());
    }

    private static String deviceId(JsonObject etas) {
        return etas.getAsJsonObject("request").get("device-id").getAsString();
    }

    private static int authType(JsonObject etas) {
        return etas.getAsJsonObject("request").get("auth-type").getAsInt();
    }

    private static boolean compat(int authType) {
        return authType == AUTH_TYPE_PIN || authType == AUTH_TYPE_GESTURE;
    }

    /** IfaaServerResponse JSON: its response part with the result code and one more field. */
    private static String serverResponse(int resultCode, String field, String value) {
        JsonObject response = new JsonObject();
        response.addProperty("resultCode", resultCode);
        response.addProperty(field, value);
        JsonObject answer = new JsonObject();
        answer.add("response", response);
        return answer.toString();
    }

    private JsonObject status(Request request) throws GeneralSecurityException {
        JsonObject etas = etasRequest(field(request, "mobileExtendParamsJson"));
        String deviceId = deviceId(etas);
        Authenticators.Registration registration = state.authenticators().registration(deviceId, field(request, "userId"), authType(etas));
        // a device that asks for a sync lacks the user's key: it registers again
        JsonObject answer = registration != null && !etas.has("syncRequest")
                ? json(serverResponse(OK, "token", registration.token))
                : json(serverResponse(TOKEN_NOT_FOUND, "message", "设备尚未注册"));
        if (etas.has("syncRequest")) {
            JsonObject sync = json(decoded(etas.get("syncRequest").getAsString()));
            if (sync.has("syncDeviceKey") && sync.get("syncDeviceKey").getAsBoolean()) {
                answer.addProperty("syncResponse", deviceKeySync(deviceId, sync.getAsJsonObject("keyExchange")));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("serviceInvokeResp", answer.toString());
        return ok(data);
    }

    /**
     * A new signing key (and hardware key) for a compat device, sealed with the session key both
     * sides derive (EtasMasterSecret): the SDK's secret, opened with the transport key, expanded
     * with "key expansion", the server's and the client's randoms.
     */
    private String deviceKeySync(String deviceId, JsonObject keyExchange) throws GeneralSecurityException {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, transportKey);
        byte[] secret = rsa.doFinal(Base64.getMimeDecoder().decode(keyExchange.get("publicKey").getAsString()));
        JsonObject clientRandom = keyExchange.getAsJsonObject("random");
        int serverTime = (int) (System.currentTimeMillis() / 1000);
        byte[] serverBytes = bytes(28);
        byte[] keys = prf(secret, concat("key expansion".getBytes(StandardCharsets.US_ASCII),
                ByteBuffer.allocate(4).putInt(serverTime).array(), serverBytes,
                ByteBuffer.allocate(4).putInt(clientRandom.get("gmtUnixTime").getAsInt()).array(),
                jsonBytes(clientRandom.getAsJsonArray("randomBytes"))), 64);
        byte[] iv = bytes(16);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"), random);
        KeyPair deviceKey = generator.generateKeyPair();
        state.authenticators().setDeviceKey(deviceId, deviceKey.getPublic());

        JsonObject serverRandom = new JsonObject();
        serverRandom.addProperty("gmtUnixTime", serverTime);
        JsonArray randomBytes = new JsonArray();
        for (byte b : serverBytes) {
            randomBytes.add(b);
        }
        serverRandom.add("randomBytes", randomBytes);
        JsonObject exchange = new JsonObject();
        exchange.add("random", serverRandom);
        exchange.addProperty("ciphertext", Base64.getEncoder().encodeToString(iv));
        exchange.addProperty("iv", Base64.getEncoder().encodeToString(iv));
        JsonObject sync = new JsonObject();
        sync.add("keyExchange", exchange);
        sync.addProperty("key", Base64.getEncoder().encodeToString(seal(keys, iv, deviceKey.getPrivate().getEncoded())));
        sync.addProperty("hwKey", Base64.getEncoder().encodeToString(seal(keys, iv, bytes(32))));
        return Base64.getEncoder().encodeToString(sync.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** AES-CBC with the first 32 key bytes of [length][data][length][HMAC-SHA256 of data with the last 32]. */
    private static byte[] seal(byte[] keys, byte[] iv, byte[] data) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(Arrays.copyOfRange(keys, 32, 64), "HmacSHA256"));
        byte[] tag = mac.doFinal(data);
        byte[] plain = ByteBuffer.allocate(8 + data.length + tag.length).putInt(data.length).put(data).putInt(tag.length).put(tag).array();
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOfRange(keys, 0, 32), "AES"), new IvParameterSpec(iv));
        return aes.doFinal(plain);
    }

    /** TLS 1.2's P_SHA256, as the SDK's PRFUtils. */
    private static byte[] prf(byte[] secret, byte[] seed, int length) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret, "HmacSHA256"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] a = seed;
        while (out.size() < length) {
            a = mac.doFinal(a);
            mac.update(a);
            out.write(mac.doFinal(seed), 0, 32);
        }
        return Arrays.copyOf(out.toByteArray(), length);
    }

    private JsonObject registerInit(Request request) {
        JsonObject etas = json(field(request, "registrationContext"));
        int authType = authType(etas);
        String token = hex(bytes(16));
        byte[] challenge = bytes(32);
        state.authenticators().expect("reg", deviceId(etas), field(request, "userId"), authType, new Authenticators.Challenge(token, challenge));
        TLV message = node(TagType.TAG_REG_REQUEST, leaf(TagType.TAG_TOKEN, token.getBytes(StandardCharsets.UTF_8)),
                leaf(TagType.TAG_CHALLENGE, challenge), leaf(TagType.TAG_REG_TYPE, le(authType)));
        JsonObject options = new JsonObject();
        options.addProperty("etasSDKString", serverResponse(OK, "requestId", envelope("Reg", message)));
        JsonObject data = new JsonObject();
        data.addProperty("challengeBase64", Base64.getEncoder().encodeToString(challenge));
        data.add("options", options);
        return ok(data);
    }

    private JsonObject registerVerify(Request request) throws GeneralSecurityException {
        JsonObject context = json(field(request, "registrationContext"));
        JsonObject etas = json(context.get("etasSDKString").getAsString());
        String deviceId = deviceId(etas);
        String userId = field(request, "userId");
        int authType = authType(etas);
        Authenticators.Challenge expected = state.authenticators().answered("reg", deviceId, userId, authType);
        TLV answer = answer(etas);
        TLV krd = part(answer, TagType.TAG_KRD);
        String answerJson;
        if (expected == null || !Arrays.equals(expected.challenge, Base64.getMimeDecoder().decode(context.get("base64Challenge").getAsString()))
                || !Arrays.equals(expected.challenge, krd.findValue(TagType.TAG_CHALLENGE.getValue()))
                || !Arrays.equals(expected.token.getBytes(StandardCharsets.UTF_8), krd.findValue(TagType.TAG_TOKEN.getValue()))) {
            answerJson = serverResponse(WRONG_CHALLENGE, "requestId", "没有找到挑战码");
        } else {
            PublicKey userKey = ecKey(krd.findValue(TagType.TAG_PUBKEY.getValue()));
            // a compat device signs with the key this server gave it, a device's trusted application with the new key
            PublicKey signer = compat(authType) ? state.authenticators().deviceKey(deviceId) : userKey;
            if (signer == null || !verify(signer, krd.getValue(), signature(answer))) {
                answerJson = serverResponse(INVALID_SIG, "requestId", "IFAA协议体签名错误");
            } else {
                state.authenticators().register(deviceId, userId, authType,
                        new Authenticators.Registration(expected.token, userKey, krd.findValue(TagType.TAG_REGINFO.getValue())));
                BackendServer.log("IFAA registered " + userId + " (auth type " + authType + ")");
                JsonObject registered = json(serverResponse(OK, "message", expected.token));
                registered.getAsJsonObject("response").addProperty("status", expected.token);
                answerJson = registered.toString();
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("etasResponseSting", answerJson);
        return ok(data);
    }

    private JsonObject authOptions(Request request) {
        JsonObject etas = etasRequest(field(request, "clientExtendParamsJson"));
        String deviceId = deviceId(etas);
        String userId = field(request, "userId");
        int authType = authType(etas);
        Authenticators.Registration registration = state.authenticators().registration(deviceId, userId, authType);
        JsonElement token = etas.getAsJsonObject("request").get("token");
        String answer;
        if (registration == null || token == null || !registration.token.equals(token.getAsString())) {
            answer = serverResponse(TOKEN_NOT_FOUND, "message", "服务器端尚未注册");
        } else {
            byte[] challenge = bytes(32);
            state.authenticators().expect("auth", deviceId, userId, authType, new Authenticators.Challenge(registration.token, challenge));
            TLV message = node(TagType.TAG_AUTH_REQUEST, leaf(TagType.TAG_TOKEN, registration.token.getBytes(StandardCharsets.UTF_8)),
                    leaf(TagType.TAG_CHALLENGE, challenge), leaf(TagType.TAG_AUTH_TYPE, le(authType)));
            answer = serverResponse(OK, "message", envelope("Auth", message));
        }
        JsonObject options = new JsonObject();
        options.addProperty("etasSDKString", answer);
        JsonObject data = new JsonObject();
        data.addProperty("options", options.toString());
        return ok(data);
    }

    private JsonObject verifyAuth(Request request) throws GeneralSecurityException {
        JsonObject etas = etasRequest(field(request, "clientExtendParamsJson"));
        String deviceId = deviceId(etas);
        String userId = field(request, "userId");
        int authType = authType(etas);
        Authenticators.Challenge expected = state.authenticators().answered("auth", deviceId, userId, authType);
        Authenticators.Registration registration = state.authenticators().registration(deviceId, userId, authType);
        TLV answer = answer(etas);
        TLV signed = part(answer, TagType.TAG_SIGNED_DATA);
        byte[] challenge = signed.findValue(TagType.TAG_CHALLENGE.getValue());
        boolean passed = expected != null && registration != null && expected.token.equals(registration.token)
                && Arrays.equals(expected.challenge, challenge)
                && Arrays.equals(registration.token.getBytes(StandardCharsets.UTF_8), signed.findValue(TagType.TAG_TOKEN.getValue()))
                && verify(registration.userKey, signed.getValue(), signature(answer))
                // PIN and gesture: the handle of the password entered, bound to the challenge, is the one registered
                && (!compat(authType) || Arrays.equals(MessageDigest.getInstance("SHA-256").digest(concat(challenge, registration.regInfo)),
                        signed.findValue(TagType.TAG_AUTHINFO.getValue())));
        BackendServer.log("IFAA authentication of " + userId + (passed ? " passed" : " failed"));
        if (!passed) {
            JsonObject refused = refused("认证失败");
            refused.addProperty("code", "Operation.Failure.IFAA");
            JsonObject data = new JsonObject();
            data.add("serviceInvokeResp", json(serverResponse(NOT_MATCH, "message", "认证失败")));
            refused.add("data", data);
            return refused;
        }
        JsonObject data = new JsonObject();
        data.addProperty("etasSDKString", serverResponse(OK, "requestId", hex(bytes(8))));
        data.addProperty("idToken", Accounts.randomHex(16));
        return ok(data);
    }

    private JsonObject deregister(Request request) {
        JsonObject etas = json(field(request, "registrationContext"));
        int authType = authType(etas);
        Authenticators.Registration registration = state.authenticators().deregister(deviceId(etas), field(request, "userId"), authType);
        String answer;
        if (registration == null) {
            answer = serverResponse(TOKEN_NOT_FOUND, "requestId", "服务器端尚未注册");
        } else {
            TLV message = node(TagType.TAG_DEREG_REQUEST, leaf(TagType.TAG_TOKEN, registration.token.getBytes(StandardCharsets.UTF_8)),
                    leaf(TagType.TAG_AUTH_TYPE, le(authType)));
            answer = serverResponse(OK, "requestId", envelope("Dereg", message));
        }
        JsonObject data = new JsonObject();
        data.addProperty("serviceInvokeResp", answer);
        return ok(data);
    }

    /** An IFAF message for the authenticator, in Base64 as the SDK takes it from the IFAA answer. */
    private static String envelope(String op, TLV message) {
        JsonObject header = new JsonObject();
        header.addProperty("op", op);
        JsonObject payload = new JsonObject();
        payload.addProperty("content", Base64.getUrlEncoder().withoutPadding().encodeToString(message.encode()));
        JsonObject ifaf = new JsonObject();
        ifaf.add("header", header);
        ifaf.add("payload", payload);
        return Base64.getEncoder().encodeToString(ifaf.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The authenticator's TLV answer in the SDK's request (its data: Base64 of the IFAF answer). */
    private static TLV answer(JsonObject etas) {
        JsonObject ifaf = json(decoded(etas.getAsJsonObject("request").get("data").getAsString()));
        TLV answer = new TLV();
        answer.parse(Base64.getUrlDecoder().decode(ifaf.getAsJsonObject("payload").get("content").getAsString()));
        return answer;
    }

    private static TLV part(TLV answer, TagType tag) {
        for (TLV child : answer.getChildren()) {
            if (child.getTag() == tag.getValue()) {
                return child;
            }
        }
        throw new IllegalArgumentException("no " + tag + " in the answer");
    }

    private static byte[] signature(TLV answer) {
        return answer.findValue(TagType.TAG_SIGNATURE.getValue());
    }

    /** An ECDSA signature as r || s (each half left-padded to 32 bytes). */
    private static boolean verify(PublicKey key, byte[] data, byte[] raw) throws GeneralSecurityException {
        if (raw == null || raw.length % 2 != 0 || raw.length > 64) {
            return false;
        }
        int half = raw.length / 2;
        byte[] padded = new byte[64];
        System.arraycopy(raw, 0, padded, 32 - half, half);
        System.arraycopy(raw, half, padded, 64 - half, half);
        Signature signature = Signature.getInstance("SHA256withECDSAinP1363Format");
        signature.initVerify(key);
        signature.update(data);
        return signature.verify(padded);
    }

    /** A P-256 public key from its X9.62 point (0x04 || X || Y). */
    private static PublicKey ecKey(byte[] point) throws GeneralSecurityException {
        AlgorithmParameters parameters = AlgorithmParameters.getInstance("EC");
        parameters.init(new ECGenParameterSpec("secp256r1"));
        ECPoint w = new ECPoint(new BigInteger(1, Arrays.copyOfRange(point, 1, 33)), new BigInteger(1, Arrays.copyOfRange(point, 33, 65)));
        return KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(w, parameters.getParameterSpec(ECParameterSpec.class)));
    }

    private static TLV leaf(TagType tag, byte[] value) {
        TLV tlv = new TLV(tag.getValue());
        tlv.setValue(value);
        return tlv;
    }

    private static TLV node(TagType tag, TLV... children) {
        TLV tlv = new TLV(tag.getValue());
        tlv.setChildren(Arrays.asList(children));
        tlv.setValue(tlv.encodeChildren());
        return tlv;
    }

    private static byte[] le(int value) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }

    private byte[] bytes(int length) {
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        return bytes;
    }

    private static byte[] jsonBytes(JsonArray array) {
        byte[] bytes = new byte[array.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = array.get(i).getAsByte();
        }
        return bytes;
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
