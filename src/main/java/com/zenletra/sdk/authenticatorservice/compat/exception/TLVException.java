/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package com.zenletra.sdk.authenticatorservice.compat.exception;

/**
 * Malformed TLV data.
 */
public class TLVException extends RuntimeException {

    public TLVException(String message) {
        super(message);
    }
}
