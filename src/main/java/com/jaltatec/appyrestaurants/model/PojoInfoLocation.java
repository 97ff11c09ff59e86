/*
 * Holds a restaurant name with its coordinates and address; equality and hashing use only the
 * name, and the setters let a caller build a name-only probe.
 */
package com.jaltatec.appyrestaurants.model;

/**
 * Location of one restaurant; latitude and longitude are the decimal strings of the reply. Two
 * entries are equal when their names are, so PojoInfoData can find one with indexOf on a probe
 * holding only the name.
 */
public class PojoInfoLocation {

    private String name;
    /**
     * Strings, not numbers; a caller that needs numbers must parse them.
     */
    private String latitude;
    private String longitude;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PojoInfoLocation)) return false;
        String other = ((PojoInfoLocation) o).name;
        // Coordinates and address are ignored, so two entries named Main are equal even at
        // different places; two null names are equal too.
        return name == null ? other == null : name.equals(other);
    }

    @Override
    public int hashCode() {
        // A null name hashes to 0, matching equals.
        return name != null ? name.hashCode() : 0;
    }
}
