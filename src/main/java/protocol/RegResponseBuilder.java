/*
 * Builds the signed registration response for a RegRequest. The constructor collects the token and
 * challenge from the request, the device id, and the key blob, mode and auth info from the
 * session. It also encodes the user public key, loaded through the token, into a key packet.
 * encodeRegResponse then builds the key registration data TLV, signs its encoded children with the
 * device signature key, and wraps the result together with the signature and the algorithm. Unlike
 * the authentication builder, the signer here is the device key, and the registration info is sent
 * without hashing.
 */
package protocol;

import android.content.Context;

import app.auth.AuthSession;
import app.auth.DeviceKeys;
import app.auth.KeyHelper;
import constants.AuthConstants;
import constants.KeyEncodeAlgorithm;
import constants.KeyType;
import constants.SignAlgorithm;
import constants.Tag;
import error.CryptoException;
import keys.KeyPacket;
import tlv.TlvNode;
import util.ByteUtil;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;

public class RegResponseBuilder {
    /**
     * Each of these fields becomes a TLV value as it stands. signAlg and signature stay null until
     * sign runs.
     */
    public byte[] token;
    public byte[] challenge;
    public byte[] deviceId;
    public byte[] authVersion;
    public byte[] securityLevel;
    public byte[] regInfo;
    public byte[] regType;
    public byte[] pubAlgEncode;
    public byte[] pubKey;
    public byte[] keyType;
    public byte[] signAlg;
    public byte[] signature;


    public RegResponseBuilder(Context context, RegRequest regRequest) throws CryptoException {
        token = regRequest.getToken();
        challenge = regRequest.getChallenge();
        deviceId = DeviceKeys.getDeviceId(context);
        authVersion = AuthSession.getInstance().getKeyBlob();
        regType = ByteUtil.toBytes(AuthSession.getInstance().getAuthMode());
        regInfo = AuthSession.getInstance().getAuthInfo();

        // Encode the user public key into a KeyRegistrationData packet
        int encodeAlg = 0;
        // A missing user key, or a failure while loading it, aborts construction. In either case
        // no builder is returned without pubKey, keyType and pubAlgEncode set.
        if (KeyHelper.checkKey(token) == true) {
            PublicKey publicKey = null;
            try {
                publicKey = KeyHelper.loadPublicKey(token);
            } catch (Exception e){
                throw new CryptoException(1000, e);
            }

            KeyPacket keyPacket = new KeyPacket(publicKey);
            // The algorithm name must match exactly, unlike the substring test in sign. EC picks
            // KEY_ECDSA256 with KEY_ENCODE_ALG_ECC_NISTP256R1_X962_RAW, RSA picks KEY_RSA2048 with
            // KEY_ENCODE_ALG_RSA_2048_PSS_RAW, and any other name fails with code 1002.
            if (publicKey.getAlgorithm().equals("EC")) {
                keyType = ByteUtil.toBytes(KeyType.KEY_ECDSA256.getValue());
                encodeAlg = KeyEncodeAlgorithm.KEY_ENCODE_ALG_ECC_NISTP256R1_X962_RAW
                        .getValue();
            } else if (publicKey.getAlgorithm().equals("RSA")) {
                keyType = ByteUtil.toBytes(KeyType.KEY_RSA2048.getValue());
                encodeAlg = KeyEncodeAlgorithm.KEY_ENCODE_ALG_RSA_2048_PSS_RAW
                        .getValue();
            } else {
                throw new CryptoException(1002,
                        "KeyType " + publicKey.getAlgorithm() + " not support.");
            }
            // The same encodeAlg value is sent as TAG_PUB_ALG_ENCODE and also passed to the packet
            // encoder, so the two always agree.
            pubAlgEncode = ByteUtil.toBytes(encodeAlg);
            pubKey = keyPacket.encode(encodeAlg);
        } else {
            throw new CryptoException(1005, "User key not found.");
        }
        // The security level is a fixed constant and is not taken from the request.
        securityLevel = ByteUtil.toBytes(AuthConstants.SecurityLevel
                .SECURITY_LEVEL_KEYSTORE_PER_DEVICE.getValue());
    }

    public final void sign(byte[] signedData) throws CryptoException {
        // Signing uses the device signature key, not the user key. A missing device key fails with
        // code 1003 before any field is set.
        if (DeviceKeys.hasSignatureKey() == true) {
            try {
                String signatureAlgo = DeviceKeys.getSignatureAlgorithm();
                // The algorithm name is matched by substring, EC before RSA, to choose the
                // signature algorithm that is advertised.
                if (signatureAlgo.contains("EC")) {
                    signAlg = ByteUtil
                            .toBytes(SignAlgorithm.SIGN_ALG_ECDSA_SHA256_RAW.getValue());
                } else if (signatureAlgo.contains("RSA")) {
                    signAlg = ByteUtil
                            .toBytes(SignAlgorithm.SIGN_ALG_RSA_SHA256_RAW.getValue());
                }

                signature = DeviceKeys.signData(signatureAlgo, signedData);
            } catch (Exception e) {
                // Failures while looking up the algorithm or signing become code 1004, and signAlg
                // may already be set when this happens.
                throw new CryptoException(1004, e);
            }
        } else {
            throw new CryptoException(1003, "Device key not initialized");
        }
    }

    public final TlvNode buildRegKrd() {
        // Ten children are added in a fixed order: version, token, public key encoding, public
        // key, key type, challenge, device id, registration type, registration info and level.
        // Their encoding is both the KRD value and the input that gets signed, so reordering them
        // changes the signature.
        List<TlvNode> childNodes = new ArrayList<TlvNode>();
        TlvNode authVerTlv = new TlvNode(
                Tag.TAG_AUTH_VERSION.getValue());
        authVerTlv.setValue(authVersion);
        childNodes.add(authVerTlv);
        TlvNode tokenTlv = new TlvNode(Tag.TAG_TOKEN.getValue());
        tokenTlv.setValue(token);
        childNodes.add(tokenTlv);
        TlvNode pubAlgEncodeTlv = new TlvNode(
                Tag.TAG_PUB_ALG_ENCODE.getValue());
        pubAlgEncodeTlv.setValue(pubAlgEncode);
        childNodes.add(pubAlgEncodeTlv);
        TlvNode pubKeyTlv = new TlvNode(Tag.TAG_PUBKEY.getValue());
        pubKeyTlv.setValue(pubKey);
        childNodes.add(pubKeyTlv);
        TlvNode keyTypeTlv = new TlvNode(Tag.TAG_KEY_TYPE.getValue());
        keyTypeTlv.setValue(keyType);
        childNodes.add(keyTypeTlv);
        TlvNode challengeTlv = new TlvNode(Tag.TAG_CHALLENGE.getValue());
        challengeTlv.setValue(challenge);
        childNodes.add(challengeTlv);
        TlvNode deviceIdTlv = new TlvNode(Tag.TAG_DEVICE_ID
                .getValue());
        deviceIdTlv.setValue(deviceId);
        childNodes.add(deviceIdTlv);
        TlvNode regTypeTlv = new TlvNode(Tag.TAG_REG_TYPE
                .getValue());
        regTypeTlv.setValue(regType);
        childNodes.add(regTypeTlv);
        TlvNode regInfoTlv = new TlvNode(Tag.TAG_REGINFO
                .getValue());
        regInfoTlv.setValue(regInfo);
        childNodes.add(regInfoTlv);
        TlvNode securityLevelTlv = new TlvNode(
                Tag.TAG_LEVEL.getValue());
        securityLevelTlv.setValue(securityLevel);
        childNodes.add(securityLevelTlv);

        TlvNode regKrd = new TlvNode(Tag.TAG_KRD.getValue());
        regKrd.setChildren(childNodes);
        regKrd.setValue(regKrd.encodeChildren());
        return regKrd;
    }

    public final TlvNode buildRegResponse(TlvNode krdTlv, TlvNode signAlgTlv,
                                          TlvNode signatureTlv) {
        List<TlvNode> childNodes = new ArrayList<TlvNode>();
        // Children go in the order key registration data, signature, then sign algorithm.
        childNodes.add(krdTlv);
        childNodes.add(signatureTlv);
        childNodes.add(signAlgTlv);
        TlvNode regResponseTlv = new TlvNode(
                Tag.TAG_REG_RESPONSE.getValue());
        regResponseTlv.setChildren(childNodes);

        regResponseTlv.setValue(regResponseTlv.encodeChildren());
        return regResponseTlv;
    }

    public byte[] encodeRegResponse() throws CryptoException {
        TlvNode krdTlv = buildRegKrd();
        // sign must run before the two builders below, because they read the signAlg and signature
        // fields that it fills.
        sign(krdTlv.encodeChildren());
        TlvNode signAlgTlv = buildSignAlgTlv();
        TlvNode signatureTlv = buildSignatureTlv();
        TlvNode authRespTlv = buildRegResponse(krdTlv, signAlgTlv,
                signatureTlv);
        byte[] regrespEnc = authRespTlv.encode();
        return regrespEnc;
    }


    public final TlvNode buildSignAlgTlv() {
        TlvNode signAlgTlv = new TlvNode(Tag.TAG_SIGN_ALGORITHM
                .getValue());
        signAlgTlv.setValue(signAlg);
        return signAlgTlv;
    }

    public final TlvNode buildSignatureTlv() {
        TlvNode signatureTlv = new TlvNode(Tag.TAG_SIGNATURE
                .getValue());
        signatureTlv.setValue(signature);
        return signatureTlv;
    }
}
