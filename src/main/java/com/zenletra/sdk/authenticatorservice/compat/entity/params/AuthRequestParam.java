/*
 * Wraps an authentication request parsed from TLV bytes and reads its auth data and auth type,
 * alongside the token, challenge and other fields the inherited getters read from the same parsed
 * tree. The constructor parses first and rejects input whose root has tag 0, an empty value or
 * fails its validity check.
 */
package com.zenletra.sdk.authenticatorservice.compat.entity.params;

import com.zenletra.sdk.authenticatorservice.compat.constants.TagType;
import com.zenletra.sdk.authenticatorservice.compat.entity.tlv.ifaa.TLV;
import com.zenletra.sdk.authenticatorservice.compat.exception.AuthenticatorException;
import com.zenletra.sdk.authenticatorservice.compat.exception.TLVException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AuthRequestParam extends BaseRequestParam {
   public byte[] getAuthData() throws AuthenticatorException {
      byte[] data = this.tlv.findValue(TagType.TAG_AUTH_DATA.getValue());
      if (data == null) {
         throw new AuthenticatorException("Failed to read TAG_AUTH_DATA");
      } else {
         return data;
      }
   }

   /**
    * Requires a 4-byte value but returns only its low 16 bits read little-endian, so bytes 01 00
    * 00 00 give 1 and the upper two bytes are ignored.
    */
   public short getAuthType() throws AuthenticatorException {
      byte[] data = this.tlv.findValue(TagType.TAG_AUTH_TYPE.getValue());
      if (data == null) {
         throw new AuthenticatorException("Failed to read TAG_AUTH_TYPE");
      } else if (data.length != 4) {
         throw new AuthenticatorException("Unsupported data length " + data.length);
      } else {
         ByteBuffer buffer = ByteBuffer.wrap(data);
         buffer.order(ByteOrder.LITTLE_ENDIAN);
         return buffer.getShort();
      }
   }

   /**
    * The base no-argument constructor runs implicitly, so the tree is assigned and checked here
    * rather than by the base parsing constructor.
    */
   public AuthRequestParam(byte[] data) throws AuthenticatorException {
      this.tlv = new TLV();

      try {
         this.tlv.parse(data);
      } catch (TLVException e) {
         e.printStackTrace();
         // Parse failures surface as code 1001, while a parsed but empty or invalid root throws
         // the uncoded exception below.
         throw new AuthenticatorException(1001, e);
      }

      if (this.tlv.getTag() != 0 && this.tlv.getValue().length != 0 && this.tlv.isValid()) {
         return;
      }

      this.tlv = null;
      throw new AuthenticatorException("authRequest is null");
   }
}
