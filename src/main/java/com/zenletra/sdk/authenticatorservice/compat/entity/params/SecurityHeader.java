/*
 * Parses a little-endian header: a leading int, a length-prefixed payload, a length-prefixed name
 * decoded with the platform default charset, then another int. getVersion returns the leading int
 * and getDataLength the later one, and the setters keep the same pairing. The offset points 4
 * bytes past the last int read, so a 3-byte payload and a 2-byte name give 4+7+6+4+4 = 25. Input
 * that is too short throws BufferUnderflowException.
 */
package com.zenletra.sdk.authenticatorservice.compat.entity.params;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SecurityHeader {
   private int dataLength = 0;
   private byte[] payload = null;
   private String name = null;
   private int length = -1;
   private int offset = 0;

   public SecurityHeader(byte[] data) {
      ByteBuffer buffer = ByteBuffer.wrap(data);
      buffer.order(ByteOrder.LITTLE_ENDIAN);
      this.dataLength = buffer.getInt();
      this.payload = readLengthPrefixed(buffer);
      byte[] nameData = readLengthPrefixed(buffer);
      this.name = new String(nameData);
      this.length = buffer.getInt();
      this.offset = buffer.position() + 4;
   }

   private static byte[] readLengthPrefixed(ByteBuffer buffer) {
      int size = buffer.getInt();
      // Checking before allocating means a negative or oversized declared size throws, rather than
      // allocating an array the buffer cannot fill.
      if (size < 0 || size > buffer.remaining()) {
         throw new BufferUnderflowException();
      }
      byte[] out = new byte[size];
      buffer.get(out);
      return out;
   }

   public int getDataLength() {
      return this.length;
   }

   public int getOffset() {
      return this.offset;
   }

   public String getName() {
      return this.name;
   }

   public byte[] getPayload() {
      return this.payload;
   }

   public int getVersion() {
      return this.dataLength;
   }

   public void setDataLength(int dataLength) {
      this.length = dataLength;
   }

   public void setOffset(int offset) {
      this.offset = offset;
   }

   public void setName(String name) {
      this.name = name;
   }

   public void setPayload(byte[] payload) {
      this.payload = payload;
   }

   public void setVersion(int version) {
      this.dataLength = version;
   }
}
