/*
 * Take-away order reply read only through getters; getErrors returns the parsed PojoTakeAwayError,
 * or null when the reply had none.
 */
package com.jaltatec.appyrestaurants.model;

/**
 * Reply of the take-away order; errors names the fields the server rejected.
 */
public class PojoTakeAwayResponse {

    private boolean success;
    private PojoTakeAwayError errors;

    public boolean isSuccess() {
        return success;
    }

    public PojoTakeAwayError getErrors() {
        return errors;
    }
}
