/*
 * Carries the success flag, a message and the per-field errors of a booking request.
 */
package com.jaltatec.appyrestaurants.model;

/**
 * Reply of the book-table request; errors names the fields the server rejected.
 */
public class PojoBookTableResponse {

    private boolean success;
    private String message;
    /**
     * Its structure is defined by PojoBookTableError.
     */
    private PojoBookTableError errors;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public PojoBookTableError getErrors() {
        return errors;
    }
}
