/*
 * Holds the parsed TLV tree of an incoming request and reads the fields that several request types
 * share. Each getter looks its tag up with findValue and throws code 1001 when the tag is absent.
 * For fixed-width fields it checks the exact length before decoding little-endian. Subclasses use
 * the protected no-argument constructor and fill the tree with their own parse.
 */
package com.zenletra.sdk.authenticatorservice.compat.entity.params;

import com.zenletra.sdk.authenticatorservice.compat.constants.TagType;
import com.zenletra.sdk.authenticatorservice.compat.entity.base.IFAACert;
import com.zenletra.sdk.authenticatorservice.compat.entity.tlv.ifaa.TLV;
import com.zenletra.sdk.authenticatorservice.compat.exception.AuthenticatorException;
import com.zenletra.sdk.authenticatorservice.compat.exception.TLVException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BaseRequestParam {
   /**
    * Getters dereference this without a null check, so it must be set before any getter runs. A
    * failed constructor check nulls it and then throws.
    */
   protected TLV tlv = null;

   /**
    * Requires exactly 2 bytes, decoded little-endian, so 02 01 yields 0x0102, that is 258. Any
    * other length is rejected rather than truncated.
    */
   public short getCertAlgEncode() throws AuthenticatorException {
      byte[] data = this.tlv.findValue(TagType.TAG_CERT_ALG_ENCODE.getValue());
      if (data == null) {
         throw new AuthenticatorException(1001, "Failed to read TAG_CERT_ALG_ENCODE");
      } else if (data.length != 2) {
         throw new AuthenticatorException(1001, "Unsupported data length " + data.length);
      } else {
         ByteBuffer buffer = ByteBuffer.wrap(data);
         buffer.order(ByteOrder.LITTLE_ENDIAN);
         return buffer.getShort();
      }
   }

   /**
    * The raw chain bytes are handed unparsed to the IFAACert constructor.
    */
   public IFAACert getCertChain() throws AuthenticatorException {
      byte[] data = this.tlv.findValue(TagType.TAG_CERT_CHAIN.getValue());
      if (data == null) {
         throw new AuthenticatorException(1001, "Failed to read TAG_CERT_CHAIN");
      } else {
         IFAACert certChain = new IFAACert(data);
         return certChain;
      }
   }

   public byte[] getChallenge() throws AuthenticatorException {
      byte[] data = this.tlv.findValue(TagType.TAG_CHALLENGE.getValue());
      if (data == null) {
         throw new AuthenticatorException(1001, "Failed to read TAG_CHALLENGE");
      } else {
         return data;
      }
   }

   /**
    * Unlike the 4-byte type fields in subclasses, all four bytes are decoded here as an int, so 04
    * 00 00 00 gives 4.
    */
   public int getLevel() throws AuthenticatorException {
      byte[] data = this.tlv.findValue(TagType.TAG_LEVEL.getValue());
      if (data == null) {
         throw new AuthenticatorException(1001, "Failed to read TAG_LEVEL");
      } else if (data.length != 4) {
         throw new AuthenticatorException(1001, "Unsupported data length " + data.length);
      } else {
         ByteBuffer buffer = ByteBuffer.wrap(data);
         buffer.order(ByteOrder.LITTLE_ENDIAN);
         return buffer.getInt();
      }
   }

   public byte[] getSignature() throws AuthenticatorException {
      byte[] data = this.tlv.findValue(TagType.TAG_SIGNATURE.getValue());
      if (data == null) {
         throw new AuthenticatorException(1001, "Failed to read TAG_SIGNATURE");
      } else {
         return data;
      }
   }

   /**
    * Same 2-byte rule as the certificate encoding: 01 00 gives 1, and any other length throws
    * 1001.
    */
   public short getSignAlgorithm() throws AuthenticatorException {
      byte[] data = this.tlv.findValue(TagType.TAG_SIGN_ALGORITHM.getValue());
      if (data == null) {
         throw new AuthenticatorException(1001, "Failed to read TAG_SIGN_ALGORITHM");
      } else if (data.length != 2) {
         throw new AuthenticatorException(1001, "Unsupported data length " + data.length);
      } else {
         ByteBuffer buffer = ByteBuffer.wrap(data);
         buffer.order(ByteOrder.LITTLE_ENDIAN);
         return buffer.getShort();
      }
   }

   public byte[] getToken() throws AuthenticatorException {
      byte[] data = this.tlv.findValue(TagType.TAG_TOKEN.getValue());
      if (data == null) {
         throw new AuthenticatorException(1001, "Failed to read TAG_TOKEN");
      } else {
         return data;
      }
   }

   /**
    * A parse error and a root with tag 0, an empty value or a failed isValid all end in code 1001.
    */
   public BaseRequestParam(byte[] data) throws AuthenticatorException {
      this.tlv = new TLV();

      try {
         this.tlv.parse(data);
      } catch (TLVException e) {
         e.printStackTrace();
         throw new AuthenticatorException(1001, e);
      }

      if (this.tlv.getTag() != 0 && this.tlv.getValue().length != 0 && this.tlv.isValid()) {
         return;
      } else {
         this.tlv = null;
         throw new AuthenticatorException(1001, "request is null");
      }
   }

   /**
    * Leaves the tree null for subclasses, which parse in their own constructors.
    */
   protected BaseRequestParam() {
   }
}
