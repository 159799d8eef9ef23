/*
 * Generates one 32-byte SecureRandom block per process, lazily on the first getInstance call
 * through the holder-class idiom. Every getBytes call hands out that same array.
 */
package com.elvodex.framework.network.security;

import java.security.SecureRandom;

public class SecureBytesInstance  {

    private byte[] bytes = new byte[32];


    public static SecureBytesInstance getInstance(){
        return SingletonHolder.INSTANCE;
    }

    public byte[] getBytes(){
        return bytes;
    }

    private static class SingletonHolder{
        private static final SecureBytesInstance INSTANCE = new SecureBytesInstance();
    }

    private SecureBytesInstance(){
        SecureRandom aesRandom = new SecureRandom();
        aesRandom.nextBytes(bytes);
    }

}
