/*
 * Carries the success flag, read through isSucceeded rather than isSuccess, and the server's text.
 */
package com.jaltatec.appyrestaurants.model;

/**
 * Reply of the delete-message request; the message tells why a failed delete failed.
 */
public class PojoDeleteMessageResponse {

    private boolean success;
    private String message;

    public boolean isSucceeded() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
