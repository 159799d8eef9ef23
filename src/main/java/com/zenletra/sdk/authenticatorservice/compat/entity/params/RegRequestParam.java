/*
 * Wraps a registration request parsed from TLV bytes and adds registration data and registration
 * type to the shared getters. Construction fails with code 1001 when parsing fails or the root has
 * tag 0, an empty value or fails its validity check.
 */
package com.zenletra.sdk.authenticatorservice.compat.entity.params;

import com.zenletra.sdk.authenticatorservice.compat.constants.TagType;
import com.zenletra.sdk.authenticatorservice.compat.entity.tlv.ifaa.TLV;
import com.zenletra.sdk.authenticatorservice.compat.exception.AuthenticatorException;
import com.zenletra.sdk.authenticatorservice.compat.exception.TLVException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RegRequestParam extends BaseRequestParam {
   public byte[] getRegData() throws AuthenticatorException {
      byte[] data = this.tlv.findValue(TagType.TAG_REG_DATA.getValue());
      if (data == null) {
         throw new AuthenticatorException(1001, "Failed to read TAG_REG_DATA");
      } else {
         return data;
      }
   }

   /**
    * Requires 4 bytes but returns only the low 16 bits read little-endian, so 02 00 01 00 yields 2
    * and the upper two bytes are ignored.
    */
   public short getRegType() throws AuthenticatorException {
      byte[] data = this.tlv.findValue(TagType.TAG_REG_TYPE.getValue());
      if (data == null) {
         throw new AuthenticatorException(1001, "Failed to read TAG_REG_TYPE");
      } else if (data.length != 4) {
         throw new AuthenticatorException(1001, "Unsupported data length " + data.length);
      } else {
         ByteBuffer buffer = ByteBuffer.wrap(data);
         buffer.order(ByteOrder.LITTLE_ENDIAN);
         return buffer.getShort();
      }
   }

   /**
    * The base no-argument constructor runs implicitly, so this constructor alone assigns and
    * validates the tree.
    */
   public RegRequestParam(byte[] data) throws AuthenticatorException {
      this.tlv = new TLV();

      try {
         this.tlv.parse(data);
      } catch (TLVException e) {
         e.printStackTrace();
         throw new AuthenticatorException(1001, e);
      }

      if (this.tlv.getTag() != 0 && this.tlv.getValue().length != 0 && this.tlv.isValid()) {
         return;
      }

      this.tlv = null;
      throw new AuthenticatorException(1001, "regRequest is null");
   }
}
