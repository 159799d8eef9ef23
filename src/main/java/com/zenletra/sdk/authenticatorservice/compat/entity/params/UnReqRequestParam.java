/*
 * Wraps a deregistration request and reads its auth type and deregistration data. Unlike the
 * sibling request types, it parses through a ByteArray wrapper with parseByteArray instead of the
 * byte-array parse. A parse failure throws code 1001, while a root with tag 0, an empty value or a
 * failed validity check throws without a code, as do the missing-field getters here.
 */
package com.zenletra.sdk.authenticatorservice.compat.entity.params;

import com.zenletra.sdk.authenticatorservice.compat.constants.TagType;
import com.zenletra.sdk.authenticatorservice.compat.entity.tlv.ifaa.TLV;
import com.zenletra.sdk.authenticatorservice.compat.exception.AuthenticatorException;
import com.zenletra.sdk.authenticatorservice.compat.exception.TLVException;
import com.zenletra.sdk.util.ByteArray;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class UnReqRequestParam extends BaseRequestParam {
   /**
    * Needs exactly 4 bytes but returns only the low 16 bits read little-endian, so 03 00 00 00
    * gives 3.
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

   public byte[] getDeregData() throws AuthenticatorException {
      byte[] data = this.tlv.findValue(TagType.TAG_DEREG_DATA.getValue());
      if (data == null) {
         throw new AuthenticatorException("Failed to read TAG_DEREG_DATA");
      } else {
         return data;
      }
   }

   /**
    * The base no-argument constructor runs implicitly, leaving the tree for this constructor to
    * assign and check.
    */
   public UnReqRequestParam(byte[] param) throws AuthenticatorException {
      ByteArray tmpData = ByteArray.wrap(param);
      this.tlv = new TLV();

      try {
         this.tlv.parseByteArray(tmpData);
      } catch (TLVException e) {
         e.printStackTrace();
         throw new AuthenticatorException(1001, e);
      }

      if (this.tlv.getTag() != 0 && this.tlv.getValue().length != 0 && this.tlv.isValid()) {
         return;
      }

      this.tlv = null;
      throw new AuthenticatorException("unRegRequest is null");
   }
}
