/*
 * Builds the signed response to a registration request as TLV bytes. The constructor collects the
 * request's token and challenge, the device id, and the version, operation code and info from the
 * AuthInfoManager singleton. It then fetches the user public key stored for the token, derives its
 * key type and encoding from the key algorithm, and encodes it. toBytes nests ten fields under a
 * KRD TLV and signs that TLV's encoded children with the device signature key, not the user key.
 * It then wraps KRD, signature and signing algorithm under a registration-response TLV.
 * signWithDeviceKey must run before the signature and algorithm builders, which read the fields it
 * sets.
 */
package com.zenletra.sdk.authenticatorservice.compat.entity.params;

import android.content.Context;

import com.zenletra.sdk.authenticatorservice.compat.constants.KeyType;
import com.zenletra.sdk.authenticatorservice.compat.constants.PubkeyEncodeType;
import com.zenletra.sdk.authenticatorservice.compat.constants.SecureLevel;
import com.zenletra.sdk.authenticatorservice.compat.constants.SignAlgType;
import com.zenletra.sdk.authenticatorservice.compat.constants.TagType;
import com.zenletra.sdk.authenticatorservice.compat.entity.base.IFAAPubkey;
import com.zenletra.sdk.authenticatorservice.compat.entity.tlv.ifaa.TLV;
import com.zenletra.sdk.authenticatorservice.compat.exception.AuthenticatorException;
import com.zenletra.sdk.authenticatorservice.compat.manager.AuthInfoManager;
import com.zenletra.sdk.authenticatorservice.compat.manager.DeviceManager;
import com.zenletra.sdk.authenticatorservice.compat.manager.UserManager;
import com.zenletra.sdk.util.DataUtils;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;

public class RegResponseParam {
   private byte[] token;
   private byte[] challenge;
   private byte[] deviceId;
   private byte[] authVersion;
   private byte[] regType;
   private byte[] regInfo;
   private byte[] keyType;
   private byte[] pubAlgEncode;
   private byte[] pubkey;
   private byte[] level;
   private byte[] signature;
   private byte[] signAlg;

   public RegResponseParam(Context context, RegRequestParam request) throws AuthenticatorException {
      this.token = request.getToken();
      this.challenge = request.getChallenge();
      this.deviceId = DeviceManager.getDeviceId(context);
      this.authVersion = AuthInfoManager.getInstance().getRequestData();
      this.regType = DataUtils.intToBytesLittleEndian(AuthInfoManager.getInstance().getOperationCode());
      this.regInfo = AuthInfoManager.getInstance().getAuthInfo();
      // Error codes separate the failures: 1005 when no key exists for the token, 1000 when
      // fetching it fails, and 1002 for an unsupported algorithm.
      if (!UserManager.keyExists(this.token)) {
         throw new AuthenticatorException(1005, "User key not found.");
      } else {
         PublicKey publicKey = null;

         try {
            publicKey = UserManager.getPublicKey(this.token);
         } catch (Exception e) {
            throw new AuthenticatorException(1000, e);
         }

         IFAAPubkey pubkey = new IFAAPubkey(publicKey);
         int pubAlgEncode = 0;
         // Uses exact name comparison, unlike the substring match used for the device key. Only
         // "EC" and "RSA" pass, and each fixes both the key type and the public key encoding.
         if (publicKey.getAlgorithm().equals("EC")) {
            this.keyType = DataUtils.intToBytesLittleEndian(KeyType.KEY_ECDSA256.getValue());
            pubAlgEncode = PubkeyEncodeType.KEY_ENCODE_ALG_ECC_NISTP256R1_X962_RAW.getValue();
         } else {
            if (!publicKey.getAlgorithm().equals("RSA")) {
               throw new AuthenticatorException(1002, "KeyType " + publicKey.getAlgorithm() + " not support.");
            }

            this.keyType = DataUtils.intToBytesLittleEndian(KeyType.KEY_RSA2048.getValue());
            pubAlgEncode = PubkeyEncodeType.KEY_ENCODE_ALG_RSA_2048_PSS_RAW.getValue();
         }

         this.pubAlgEncode = DataUtils.intToBytesLittleEndian(pubAlgEncode);
         // The key is encoded in the form chosen above, so the key type, encoding tag and key
         // bytes stay consistent.
         this.pubkey = pubkey.encode(pubAlgEncode);
         int secureLevel = SecureLevel.IFAA_SECURE_LEVEL.SECURITY_LEVEL_KEYSTORE_PER_DEVICE.getValue();
         this.level = DataUtils.intToBytesLittleEndian(secureLevel);
      }
   }

   private void signWithDeviceKey(byte[] data) throws AuthenticatorException {
      // A missing device key fails with 1003, and errors from reading its algorithm or signing
      // become 1004.
      if (!DeviceManager.hasSignatureKey()) {
         throw new AuthenticatorException(1003, "Device key not initialized");
      } else {
         try {
            String algorithm = DeviceManager.getSignatureKeyAlgorithm();
            // Uses a substring match with EC checked first. A name containing neither leaves
            // signAlg as it was while signing still runs.
            if (algorithm.contains("EC")) {
               this.signAlg = DataUtils.intToBytesLittleEndian(SignAlgType.SIGN_ALG_ECDSA_SHA256_RAW.getValue());
            } else if (algorithm.contains("RSA")) {
               this.signAlg = DataUtils.intToBytesLittleEndian(SignAlgType.SIGN_ALG_RSA_SHA256_RAW.getValue());
            }

            this.signature = DeviceManager.signWithSignatureKey(algorithm, data);
         } catch (Exception e) {
            throw new AuthenticatorException(1004, e);
         }
      }
   }

   private TLV buildRegInfoTlv() {
      // Holds ten children in fixed order: version, token, public key encoding, public key, key
      // type, challenge, device id, registration type, registration info, level. The device
      // signature covers exactly their encoding.
      List<TLV> subTvls = new ArrayList();
      TLV authVersion = new TLV(TagType.TAG_AUTH_VERSION.getValue());
      authVersion.setValue(this.authVersion);
      subTvls.add(authVersion);
      TLV token = new TLV(TagType.TAG_TOKEN.getValue());
      token.setValue(this.token);
      subTvls.add(token);
      TLV pubAlgEncode = new TLV(TagType.TAG_PUB_ALG_ENCODE.getValue());
      pubAlgEncode.setValue(this.pubAlgEncode);
      subTvls.add(pubAlgEncode);
      TLV pubkey = new TLV(TagType.TAG_PUBKEY.getValue());
      pubkey.setValue(this.pubkey);
      subTvls.add(pubkey);
      TLV keyType = new TLV(TagType.TAG_KEY_TYPE.getValue());
      keyType.setValue(this.keyType);
      subTvls.add(keyType);
      TLV challenge = new TLV(TagType.TAG_CHALLENGE.getValue());
      challenge.setValue(this.challenge);
      subTvls.add(challenge);
      TLV deviceId = new TLV(TagType.TAG_DEVICE_ID.getValue());
      deviceId.setValue(this.deviceId);
      subTvls.add(deviceId);
      TLV regType = new TLV(TagType.TAG_REG_TYPE.getValue());
      regType.setValue(this.regType);
      subTvls.add(regType);
      TLV regInfo = new TLV(TagType.TAG_REGINFO.getValue());
      regInfo.setValue(this.regInfo);
      subTvls.add(regInfo);
      TLV level = new TLV(TagType.TAG_LEVEL.getValue());
      level.setValue(this.level);
      subTvls.add(level);
      TLV krdTlv = new TLV(TagType.TAG_KRD.getValue());
      krdTlv.setChildren(subTvls);
      krdTlv.setValue(krdTlv.encodeChildren());
      return krdTlv;
   }

   /**
    * Child order is KRD, signature, then signature algorithm, not the parameter order. The value
    * is set from the encoded children so that encode emits the nested bytes.
    */
   private TLV buildRegResponse(TLV regInfo, TLV signAlgorithm, TLV signature) {
      List<TLV> subTvls = new ArrayList();
      subTvls.add(regInfo);
      subTvls.add(signature);
      subTvls.add(signAlgorithm);
      TLV regResponsetlv = new TLV(TagType.TAG_REG_RESPONSE.getValue());
      regResponsetlv.setChildren(subTvls);
      regResponsetlv.setValue(regResponsetlv.encodeChildren());
      return regResponsetlv;
   }

   private TLV buildSignAlgTlv() {
      TLV signAlgTlv = new TLV(TagType.TAG_SIGN_ALGORITHM.getValue());
      signAlgTlv.setValue(this.signAlg);
      return signAlgTlv;
   }

   private TLV buildSignatureTlv() {
      TLV signatureTlv = new TLV(TagType.TAG_SIGNATURE.getValue());
      signatureTlv.setValue(this.signature);
      return signatureTlv;
   }

   public byte[] toBytes() throws AuthenticatorException {
      TLV krdTlv = this.buildRegInfoTlv();
      // Signs only the encoded children, not the KRD tag and length. Repeated calls re-sign and
      // overwrite the signature fields.
      this.signWithDeviceKey(krdTlv.encodeChildren());
      TLV signAlgTlv = this.buildSignAlgTlv();
      TLV signatureTlv = this.buildSignatureTlv();
      TLV registerResponse = this.buildRegResponse(krdTlv, signAlgTlv, signatureTlv);
      return registerResponse.encode();
   }
}
