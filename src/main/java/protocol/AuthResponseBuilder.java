/*
 * Builds the signed authentication response for an incoming AuthRequest. The constructor gathers
 * the token and challenge from the request, the device id, and the key blob, mode and auth info
 * from the AuthSession singleton. encodeAuthResponse packs these into a signed-data TLV, signs its
 * encoded children with the user key that the token names, and then wraps the signed data,
 * signature and algorithm into one response TLV. sign must run before buildSignAlgTlv and
 * buildSignatureTlv, because those two read the signAlg and signature fields that sign fills in.
 */
package protocol;

import android.content.Context;

import app.auth.AuthSession;
import app.auth.DeviceKeys;
import app.auth.KeyHelper;
import constants.AuthConstants;
import constants.SignAlgorithm;
import constants.Tag;
import error.CryptoException;
import tlv.TlvNode;
import util.ByteUtil;
import util.DigestUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class AuthResponseBuilder {
    /**
     * Each of these fields becomes a TLV value as it stands. The constructor fills all of them
     * except signAlg and signature, which only sign sets.
     */
    public byte[] tokenBytes;
    public byte[] challenge;
    public byte[] deviceId;
    public byte[] securityLevel;
    public byte[] authVersion;
    public byte[] authType;
    public byte[] authInfo;
    public byte[] signature;
    public byte[] signAlg;

    public AuthRequest authRequest;

    public AuthResponseBuilder(Context context, AuthRequest authRequest) throws CryptoException {
        this.authRequest = authRequest;

        tokenBytes = authRequest.getToken();
        challenge = authRequest.getChallenge();
        deviceId = DeviceKeys.getDeviceId(context);

        authVersion = AuthSession.getInstance().getKeyBlob();
        authType = ByteUtil.toBytes(AuthSession.getInstance().getAuthMode());
        // This runs after challenge is assigned because buildAuthInfo reads the challenge field in
        // the hashing modes, and challenge.length would throw a NullPointerException if it were
        // still null.
        authInfo = buildAuthInfo();
        securityLevel = ByteUtil.toBytes(AuthConstants.SecurityLevel
                .SECURITY_LEVEL_KEYSTORE_PER_DEVICE.getValue());
    }

    public final byte[] buildAuthInfo() throws CryptoException {
        int authMode = AuthSession.getInstance().getAuthMode();
        byte[] authInfo = AuthSession.getInstance().getAuthInfo();
        // For these two modes the auth info is sent as SHA-256 of challenge || auth info
        if (authMode == Integer.MIN_VALUE
                || authMode == 1073741824) {
            // The buffer is sized to exactly challenge plus auth info, so array() returns just
            // their concatenation with the challenge first. The little-endian order has no effect
            // on byte-array puts.
            ByteBuffer buffer = ByteBuffer.allocate(challenge.length
                    + authInfo.length);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.put(challenge);
            buffer.put(authInfo);
            try {
                byte[] digestInfo = DigestUtils.digest(DigestUtils.DigestAlgorithm.SHA256.getAlgorithm(),
                        buffer.array());
                return digestInfo;
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                throw new CryptoException(e);
            }
        } else {
            // Every other mode sends the session's auth info unchanged, without hashing.
            return authInfo;
        }
    }

    public final void sign(byte[] signedData) throws CryptoException {
        // The token identifies the user key. Without a usable key no signature can be made, so the
        // call fails with code 1005 before any field is set.
        if (KeyHelper.checkKey(tokenBytes) == true) {
            try {
                String signatureAlgo = KeyHelper
                        .getKeyAlgorithm(tokenBytes);
                // The algorithm name is matched by substring and EC is tested first. Any name
                // containing EC selects ECDSA with SHA-256, and any other name containing RSA
                // selects RSA with SHA-256.
                if (signatureAlgo.contains("EC")) {
                    signAlg = ByteUtil
                            .toBytes(SignAlgorithm.SIGN_ALG_ECDSA_SHA256_RAW.getValue());
                } else if (signatureAlgo.contains("RSA")) {
                    signAlg = ByteUtil
                            .toBytes(SignAlgorithm.SIGN_ALG_RSA_SHA256_RAW.getValue());
                }

                signature = KeyHelper.signData(signatureAlgo, tokenBytes, signedData);
            } catch (Exception e) {
                // Any failure while looking up the algorithm or signing is rewrapped with code
                // 1006. signAlg may already have been set by the time the failure happens.
                throw new CryptoException(1006, e);
            }
        } else {
            throw new CryptoException(1005, "User key not initialized");
        }
    }

    public final TlvNode buildAuthResponse(TlvNode signedData,
                                           TlvNode signAlgTlv, TlvNode signatureTlv) {
        // Children are ordered signed data, signature, then sign algorithm, and this order fixes
        // the encoded layout of the response.
        List<TlvNode> childNodes = new ArrayList<TlvNode>();
        childNodes.add(signedData);
        childNodes.add(signatureTlv);
        childNodes.add(signAlgTlv);
        TlvNode authResp = new TlvNode(
                Tag.TAG_AUTH_RESPONSE.getValue());
        authResp.setChildren(childNodes);

        // The node's value is filled from the encoded children, so the node carries its children's
        // bytes as its own value.
        authResp.setValue(authResp.encodeChildren());
        return authResp;
    }

    public byte[] encodeAuthResponse() throws CryptoException {
        TlvNode signedDataTlv = buildSignedDataTlv();
        // The bytes that get signed are the children's encoding, which is the same byte string
        // stored as the signed-data node's value. This call has to come before the two TLVs below
        // are built, since they read signAlg and signature.
        sign(signedDataTlv.encodeChildren());
        TlvNode signAlgTlv = buildSignAlgTlv();
        TlvNode signatureTlv = buildSignatureTlv();
        TlvNode authResp = buildAuthResponse(signedDataTlv, signAlgTlv,
                signatureTlv);
        byte[] authRespEnc = authResp.encode();
        return authRespEnc;
    }


    public final TlvNode buildSignAlgTlv() {
        TlvNode signAlgTlv = new TlvNode(Tag.TAG_SIGN_ALGORITHM
                .getValue());
        signAlgTlv.setValue(signAlg);
        return signAlgTlv;
    }

    public final TlvNode buildSignedDataTlv() {
        // Seven children are added in a fixed order: version, token, challenge, device id, auth
        // type, auth info and level. Reordering them changes the bytes that are signed.
        List<TlvNode> childNodes = new ArrayList<TlvNode>(10);
        TlvNode authVerTlv = new TlvNode(Tag.TAG_AUTH_VERSION
                .getValue());
        authVerTlv.setValue(authVersion);
        childNodes.add(authVerTlv);
        TlvNode tokenTlv = new TlvNode(Tag.TAG_TOKEN.getValue());
        tokenTlv.setValue(tokenBytes);
        childNodes.add(tokenTlv);
        TlvNode challengeTlv = new TlvNode(Tag.TAG_CHALLENGE
                .getValue());
        challengeTlv.setValue(challenge);
        childNodes.add(challengeTlv);
        TlvNode deviceIdTlv = new TlvNode(Tag.TAG_DEVICE_ID
                .getValue());
        deviceIdTlv.setValue(deviceId);
        childNodes.add(deviceIdTlv);
        TlvNode authTypeTlv = new TlvNode(Tag.TAG_AUTH_TYPE
                .getValue());
        authTypeTlv.setValue(authType);
        childNodes.add(authTypeTlv);
        TlvNode authInfoTlv = new TlvNode(Tag.TAG_AUTHINFO
                .getValue());
        authInfoTlv.setValue(authInfo);
        childNodes.add(authInfoTlv);
        TlvNode levelTlv = new TlvNode(Tag.TAG_LEVEL.getValue());
        levelTlv.setValue(securityLevel);
        childNodes.add(levelTlv);
        TlvNode signedData = new TlvNode(
                Tag.TAG_SIGNED_DATA.getValue());
        signedData.setChildren(childNodes);

        signedData.setValue(signedData.encodeChildren());

        return signedData;
    }

    public final TlvNode buildSignatureTlv() {
        TlvNode signatureTlv = new TlvNode(Tag.TAG_SIGNATURE
                .getValue());
        signatureTlv.setValue(signature);
        return signatureTlv;
    }
}
