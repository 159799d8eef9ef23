/*
 * Holds three byte arrays, an encryption key, an iv and a MAC key. The getters and setters store
 * and return the array references as given, so a caller's later change to an array shows through.
 */
package com.valmeza.etas.model.json;

public class SessionKey{

    private byte[] encryptionKey;
    private byte[] iv;
    private byte[] macKey;

    public byte[] getMacKey() {
        return macKey;
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] getEncryptionKey() {
        return encryptionKey;
    }

    public void setMacKey(byte[] macKey){
        this.macKey = macKey;
    }

    public void setIv(byte[] iv) {
        this.iv = iv;
    }

    public void setEncryptionKey(byte[] encryptionKey){
        this.encryptionKey = encryptionKey;
    }
}
