/*
 * Groups a key-exchange payload: an IfaaRandom, a public key and ciphertext as strings, and an iv.
 */
package com.valmeza.etas.model.json;

public class KeyExchange{

    /**
     * Gson writes this field as an object with its gmtUnixTime and randomBytes fields, not as the
     * output of toByteArray.
     */
    private IfaaRandom random;
    private String publicKey ;//公钥
    private String ciphertext;//加密数据

    public String getCiphertext() {
        return ciphertext;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public IfaaRandom getRandom() {
        return random;
    }

    public void setCiphertext(String ciphertext) {
        this.ciphertext = ciphertext;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setRandom(IfaaRandom random){
        this.random = random;
    }

    /**
     * iv has a getter only, so it is read from received JSON.
     */
    private String iv;

    public String getIv() {
        return iv;
    }
}
