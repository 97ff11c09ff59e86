/*
 * Holds a restaurant name with two forms of its phone number; equality and hashing use only the
 * name, and the setters let a caller build a name-only probe.
 */
package com.jaltatec.appyrestaurants.model;

/**
 * Phone of one restaurant: phone is the number to dial, original the number as the business
 * wrote it. Two entries are equal when their names are, so PojoInfoData can find one with indexOf
 * on a probe holding only the name.
 */
public class PojoInfoPhone {

    private String name;
    private String phone;
    private String original;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PojoInfoPhone)) return false;
        String other = ((PojoInfoPhone) o).name;
        // Both numbers are ignored, so a probe holding only the name matches the full entry; two
        // null names are equal too.
        return name == null ? other == null : name.equals(other);
    }

    @Override
    public int hashCode() {
        // A null name hashes to 0, matching equals.
        return name != null ? name.hashCode() : 0;
    }
}
