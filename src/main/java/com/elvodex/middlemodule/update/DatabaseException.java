package com.elvodex.middlemodule.update;

/**
 * A write to the download database failed.
 */
public class DatabaseException extends Exception {
    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
