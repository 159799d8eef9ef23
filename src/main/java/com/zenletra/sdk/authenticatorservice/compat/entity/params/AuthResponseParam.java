/*
 * Builds the signed response to an authentication request as TLV bytes. The constructor gathers
 * the request's token and challenge, the device id, and the version, operation code and auth info
 * held by the AuthInfoManager singleton, plus a fixed security level. toBytes nests seven fields
 * under a signed-data TLV and signs that TLV's encoded children with the user key stored for the
 * token. It then wraps signed data, signature and signing algorithm under an auth-response TLV.
 * The signature and algorithm fields stay unset until signRequest runs, so their builders only
 * give meaningful output after it.
 */
package com.zenletra.sdk.authenticatorservice.compat.entity.params;

import android.content.Context;

import com.zenletra.sdk.authenticatorservice.compat.constants.SecureLevel;
import com.zenletra.sdk.authenticatorservice.compat.constants.SignAlgType;
import com.zenletra.sdk.authenticatorservice.compat.constants.TagType;
import com.zenletra.sdk.authenticatorservice.compat.entity.tlv.ifaa.TLV;
import com.zenletra.sdk.authenticatorservice.compat.exception.AuthenticatorException;
import com.zenletra.sdk.authenticatorservice.compat.manager.AuthInfoManager;
import com.zenletra.sdk.authenticatorservice.compat.manager.DeviceManager;
import com.zenletra.sdk.authenticatorservice.compat.manager.UserManager;
import com.zenletra.sdk.util.DataUtils;
import com.zenletra.sdk.util.HashUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class AuthResponseParam {
   private byte[] token;
   private byte[] challenge;
   private byte[] deviceId;
   private byte[] authVersion;
   private byte[] authType;
   private byte[] authInfo;
   private byte[] level;
   private byte[] signature;
   private byte[] signAlg;
   private AuthRequestParam request;

   public AuthResponseParam(Context context, AuthRequestParam request) throws AuthenticatorException {
      this.request = request;
      this.token = request.getToken();
      this.challenge = request.getChallenge();
      this.deviceId = DeviceManager.getDeviceId(context);
      this.authVersion = AuthInfoManager.getInstance().getRequestData();
      // The operation code is stored in its 4-byte little-endian form, the same width a request's
      // auth type field must have.
      this.authType = DataUtils.intToBytesLittleEndian(AuthInfoManager.getInstance().getOperationCode());
      // Must come after the challenge is assigned, because computeAuthInfo may hash it.
      this.authInfo = this.computeAuthInfo();
      int secureLevel = SecureLevel.IFAA_SECURE_LEVEL.SECURITY_LEVEL_KEYSTORE_PER_DEVICE.getValue();
      this.level = DataUtils.intToBytesLittleEndian(secureLevel);
   }

   // For these two operation codes the auth info is sent as SHA-256 of challenge followed by auth info
   private byte[] computeAuthInfo() throws AuthenticatorException {
      int operationCode = AuthInfoManager.getInstance().getOperationCode();
      byte[] authInfo = AuthInfoManager.getInstance().getAuthInfo();
      // Any other operation code passes the manager's auth info through unchanged.
      if (operationCode != Integer.MIN_VALUE && operationCode != 1073741824) {
         return authInfo;
      } else {
         // The digest input is the challenge bytes followed by the auth info. For example, a
         // 32-byte challenge and 10 bytes of auth info fill a 42-byte buffer, which SHA-256 turns
         // into 32 bytes. The byte order setting has no effect on putting byte arrays.
         ByteBuffer buffer = ByteBuffer.allocate(this.challenge.length + authInfo.length);
         buffer.order(ByteOrder.LITTLE_ENDIAN);
         buffer.put(this.challenge);
         buffer.put(authInfo);

         try {
            return HashUtils.hash(HashUtils.HashAlgorithm.SHA256.getAlgorithm(), buffer.array());
         } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            throw new AuthenticatorException(e);
         }
      }
   }

   private void signRequest(byte[] data) throws AuthenticatorException {
      // A missing key for this token fails with 1005 before any lookup, and any error from reading
      // the algorithm or signing becomes 1006.
      if (!UserManager.keyExists(this.token)) {
         throw new AuthenticatorException(1005, "User key not initialized");
      } else {
         try {
            String algorithm = UserManager.getKeyAlgorithm(this.token);
            // The algorithm name is matched by substring, with EC checked first. A name containing
            // neither leaves signAlg as it was while the data is still signed.
            if (algorithm.contains("EC")) {
               this.signAlg = DataUtils.intToBytesLittleEndian(SignAlgType.SIGN_ALG_ECDSA_SHA256_RAW.getValue());
            } else if (algorithm.contains("RSA")) {
               this.signAlg = DataUtils.intToBytesLittleEndian(SignAlgType.SIGN_ALG_RSA_SHA256_RAW.getValue());
            }

            this.signature = UserManager.sign(algorithm, this.token, data);
         } catch (Exception e) {
            throw new AuthenticatorException(1006, e);
         }
      }
   }

   /**
    * Children go in the order signed data, signature, sign algorithm, which differs from the
    * parameter order. The value is set from the encoded children so that encode emits the nested
    * bytes.
    */
   private TLV buildAuthResponse(TLV signedData, TLV signAlgorithm, TLV signature) {
      List<TLV> subTvls = new ArrayList();
      subTvls.add(signedData);
      subTvls.add(signature);
      subTvls.add(signAlgorithm);
      TLV response = new TLV(TagType.TAG_AUTH_RESPONSE.getValue());
      response.setChildren(subTvls);
      response.setValue(response.encodeChildren());
      return response;
   }

   private TLV buildSignAlgTlv() {
      TLV signAlgTlv = new TLV(TagType.TAG_SIGN_ALGORITHM.getValue());
      signAlgTlv.setValue(this.signAlg);
      return signAlgTlv;
   }

   private TLV buildSignedDataTlv() {
      // Holds seven children in fixed order: version, token, challenge, device id, auth type, auth
      // info, level. The signature covers exactly their encoding, so reordering or adding one
      // changes what is signed. The 10 is only the initial capacity.
      List<TLV> subTvls = new ArrayList(10);
      TLV authVersion = new TLV(TagType.TAG_AUTH_VERSION.getValue());
      authVersion.setValue(this.authVersion);
      subTvls.add(authVersion);
      TLV token = new TLV(TagType.TAG_TOKEN.getValue());
      token.setValue(this.token);
      subTvls.add(token);
      TLV challenge = new TLV(TagType.TAG_CHALLENGE.getValue());
      challenge.setValue(this.challenge);
      subTvls.add(challenge);
      TLV deviceId = new TLV(TagType.TAG_DEVICE_ID.getValue());
      deviceId.setValue(this.deviceId);
      subTvls.add(deviceId);
      TLV authType = new TLV(TagType.TAG_AUTH_TYPE.getValue());
      authType.setValue(this.authType);
      subTvls.add(authType);
      TLV authInfo = new TLV(TagType.TAG_AUTHINFO.getValue());
      authInfo.setValue(this.authInfo);
      subTvls.add(authInfo);
      TLV level = new TLV(TagType.TAG_LEVEL.getValue());
      level.setValue(this.level);
      subTvls.add(level);
      TLV signedData = new TLV(TagType.TAG_SIGNED_DATA.getValue());
      signedData.setChildren(subTvls);
      signedData.setValue(signedData.encodeChildren());
      return signedData;
   }

   private TLV buildSignatureTlv() {
      TLV signatureTlv = new TLV(TagType.TAG_SIGNATURE.getValue());
      signatureTlv.setValue(this.signature);
      return signatureTlv;
   }

   public byte[] toBytes() throws AuthenticatorException {
      TLV signedDataTlv = this.buildSignedDataTlv();
      // Signs the children's encoding, not the outer signed-data tag and length. Each call signs
      // afresh and overwrites the signature and algorithm fields.
      this.signRequest(signedDataTlv.encodeChildren());
      TLV signAlgTlv = this.buildSignAlgTlv();
      TLV signatureTlv = this.buildSignatureTlv();
      TLV responseTlv = this.buildAuthResponse(signedDataTlv, signAlgTlv, signatureTlv);
      return responseTlv.encode();
   }
}
