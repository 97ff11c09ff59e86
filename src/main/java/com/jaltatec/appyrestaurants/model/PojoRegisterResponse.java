/*
 * Register reply read only through getters; its two fields have no setters or initial values, so a
 * reflective parser fills them.
 */
package com.jaltatec.appyrestaurants.model;

/**
 * Reply of the register request; a missing field gives success false and the message "error".
 */
public class PojoRegisterResponse {

    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
