/*
 * Builds a random value from a seconds timestamp taken at construction followed by 28 random bytes
 * from EtasKeystore. toByteArray joins the two parts into one array, and the setters let received
 * values replace either part.
 */
package com.valmeza.etas.model.json;

import com.zenletra.sdk.authenticatorservice.compat.manager.EtasKeystore;
import com.zenletra.sdk.util.DataUtils;
import com.zenletra.sdk.util.HexUtils;

/**
 *
 *  时间戳 + 随机字节(28bytes)
 *
 */
public class IfaaRandom{
    public static int KEY_LENGTH = 32;
    /**
     * The random part is KEY_LENGTH minus 4, so 32 - 4 = 28 bytes.
     */
    public static int RANDOM_LENGTH = KEY_LENGTH - 4;


    /**
     * Seconds since the epoch; the long quotient is cast to int.
     */
    private int gmtUnixTime = (int) (System.currentTimeMillis()/1000);

    private byte[] randomBytes = EtasKeystore.generateRandomBytes(RANDOM_LENGTH);

    public int getGmtUnixTime() {
        return gmtUnixTime;
    }

    public byte[] toByteArray(){

        byte[] timebs = DataUtils.intToBytes(gmtUnixTime);

        byte[] result = new byte[timebs.length+randomBytes.length];

        System.arraycopy(timebs,0,result,0,timebs.length);
        // The random bytes start at offset timebs.length, so the result length is the timestamp
        // length plus the random length.
        System.arraycopy(randomBytes,0,result,0+timebs.length,randomBytes.length);

        return result;
    }

    public byte[] getRandomBytes() {
        return randomBytes;
    }

    public void setGmtUnixTime(int gmtUnixTime) {
        this.gmtUnixTime = gmtUnixTime;
    }

    public void setRandomBytes(byte[] randomBytes) {
        this.randomBytes = randomBytes;
    }

    @Override
    public String toString() {
        return "{" +
                "gmtUnixTime=" + gmtUnixTime +
                ", randomBytes=" + HexUtils.bytesToHex(randomBytes) +
                '}';
    }
}
