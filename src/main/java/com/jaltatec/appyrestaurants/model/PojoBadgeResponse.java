/*
 * Carries the flag and the raw badge text; isBadgeSignificant decides whether that text is a
 * positive count.
 */
package com.jaltatec.appyrestaurants.model;

/**
 * Reply of the badge request; the badge is the count of new coupons and messages, as text.
 */
public class PojoBadgeResponse {

    private boolean success;
    private String badge;

    public boolean isSuccess() {
        return success;
    }

    public String getBadge() {
        return badge;
    }

    /**
     * True only when the badge parses as an integer above 0: "3" is worth showing, while "0", ""
     * and null are not.
     */
    public boolean isBadgeSignificant() {
        try {
            // Surrounding spaces are trimmed, so " 5 " counts, while "-2" and "x" do not.
            return badge != null && Integer.parseInt(badge.trim()) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
