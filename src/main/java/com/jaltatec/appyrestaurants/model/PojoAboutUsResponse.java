/*
 * Holds the success flag and the entries; callers check data for null along with the flag.
 */
package com.jaltatec.appyrestaurants.model;

import java.util.List;

/**
 * Reply of the about-us request: its entries.
 */
public class PojoAboutUsResponse {

    private boolean success;
    private List<PojoAboutUs> data;

    public boolean isSuccess() {
        return success;
    }

    public List<PojoAboutUs> getData() {
        return data;
    }
}
