/*
 * Holds the success flag and the list of coupon and message entries, each a PojoCouponsData.
 */
package com.jaltatec.appyrestaurants.model;

import java.util.List;

/**
 * Reply of the coupons and redeem requests: the user's coupons and messages.
 */
public class PojoCouponsResponse {

    private boolean success;
    private List<PojoCouponsData> data;

    public boolean isSuccess() {
        return success;
    }

    public List<PojoCouponsData> getData() {
        return data;
    }
}
