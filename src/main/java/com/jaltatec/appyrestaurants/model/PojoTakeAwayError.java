/*
 * Carries the same four values the takeAway request sends: app, user email, restaurant email and
 * order text. Each field is marked @Expose, so Gson includes it when built to serialize only
 * exposed fields.
 */
package com.jaltatec.appyrestaurants.model;

import com.google.gson.annotations.Expose;

public class PojoTakeAwayError {
    @Expose
    private String app;
    @Expose
    private String email_of_user;
    @Expose
    private String email_restaurant;
    @Expose
    private String order;

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getEmail_of_user() {
        return email_of_user;
    }

    public void setEmail_of_user(String email_of_user) {
        this.email_of_user = email_of_user;
    }

    public String getEmail_restaurant() {
        return email_restaurant;
    }

    public void setEmail_restaurant(String email_restaurant) {
        this.email_restaurant = email_restaurant;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
