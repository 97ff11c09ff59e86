/*
 * Holds the success flag and one PojoInfoData object with the business data, not a list.
 */
package com.jaltatec.appyrestaurants.model;

/**
 * Reply of the info request: the business data.
 */
public class PojoInfoResponse {

    private boolean success;
    private PojoInfoData data;

    public boolean isSuccess() {
        return success;
    }

    public PojoInfoData getData() {
        return data;
    }
}
