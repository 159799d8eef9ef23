/*
 * Serializes a result as little-endian code, then data length, then data, with null data treated
 * as empty. Code 5 with 3 data bytes gives 11 bytes, and with null data gives 8.
 */
package com.zenletra.sdk.authenticatorservice.compat.entity.params;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SecurityResult {
   private int code = 0;
   private byte[] data = null;

   public SecurityResult(int code, byte[] data) {
      this.code = code;
      if (data == null) {
         this.data = new byte[0];
      } else {
         this.data = data;
      }

   }

   public byte[] toBytes() {
      ByteBuffer buffer = ByteBuffer.allocate(this.data.length + 8);
      buffer.order(ByteOrder.LITTLE_ENDIAN);
      buffer.putInt(this.code);
      buffer.putInt(this.data.length);
      buffer.put(this.data);
      return buffer.array();
   }
}
