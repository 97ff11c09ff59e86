/*
 * Carries the fields of a table-booking error, all as strings. Each field is marked with Gson's
 * @Expose, which only matters when Gson is built to exclude fields without that annotation. Under
 * Gson's default naming the snake_case field names are also the JSON keys.
 */
package com.jaltatec.appyrestaurants.model;

import com.google.gson.annotations.Expose;

public class PojoBookTableError {

    @Expose
    private String app;
    @Expose
    private String description;
    @Expose
    private String email_of_user;
    @Expose
    private String email_restaurant;
    /**
     * The party size is a String, not a number, so no numeric check happens here.
     */
    @Expose
    private String people;
    @Expose
    private String time_booking;

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public String getTime_booking() {
        return time_booking;
    }

    public void setTime_booking(String time_booking) {
        this.time_booking = time_booking;
    }

    public String getPeople() {
        return people;
    }

    public void setPeople(String people) {
        this.people = people;
    }

}
