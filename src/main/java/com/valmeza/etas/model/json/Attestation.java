/*
 * Holds a signature and a certificate as two strings with plain getters and setters; the class
 * itself neither sets nor checks them.
 */
package com.valmeza.etas.model.json;

public class Attestation  {

    private String signature;

    private String certificate;

    public String getCertificate() {
        return certificate;
    }

    public String getSignature() {
        return signature;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
