/*
 * Checked exception thrown by the DAO interfaces, carrying an integer error code next to its
 * message.
 */
package com.obnoro.b2b.exception;

/**
 * Custom exception for DAO errors, carrying an error code
 */
public class B2BDAOException extends Exception {
    private static final long serialVersionUID = 1L;
    /**
     * Stays 500 unless the two-argument constructor supplies another code.
     */
    private int               errorCode        = 500;

    public B2BDAOException(String msg) {
        super(msg);
    }

    public B2BDAOException(String msg, int code) {
        super(msg);
        errorCode = code;
    }

    public B2BDAOException() {
        super("Obnoro B2B Exception!");
    }

    public int getErrorCode() {
        return errorCode;
    }

}
