/*
 * Holds three social link strings with getters only; nothing in this class sets them.
 */
package com.jaltatec.appyrestaurants.model;

/**
 * Social page links of the business; any of them may be null or empty.
 */
public class PojoInfoSocial {

    private String facebook;
    private String twitter;
    private String instagram;

    public String getFacebook() {
        return facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getInstagram() {
        return instagram;
    }
}
