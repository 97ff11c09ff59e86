/*
 * Menu reply read only through getters; with no setters or initial values, a reflective parser
 * fills the fields, and an absent one stays null.
 */
package com.jaltatec.appyrestaurants.model;

import java.util.List;

/**
 * Reply of the menu request: the categories with their meals.
 */
public class PojoMenuResponse {

    private boolean success;
    private List<PojoMenuCategory> data;

    public boolean isSuccess() {
        return success;
    }

    public List<PojoMenuCategory> getData() {
        return data;
    }
}
