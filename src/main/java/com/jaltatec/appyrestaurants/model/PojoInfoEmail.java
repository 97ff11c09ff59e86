/*
 * Holds a restaurant name and its email address, with equality and hashing both based only on the
 * name.
 */
package com.jaltatec.appyrestaurants.model;

/**
 * Email of one restaurant. Two entries are equal when their names are, so PojoInfoData can find
 * one with indexOf on a probe holding only the name.
 */
public class PojoInfoEmail {

    private String name;
    private String email;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PojoInfoEmail)) return false;
        String other = ((PojoInfoEmail) o).name;
        // The email is ignored, so {Main, a@x} equals {Main, null}; two null names are also equal.
        return name == null ? other == null : name.equals(other);
    }

    @Override
    public int hashCode() {
        // A null name hashes to 0, matching equals.
        return name != null ? name.hashCode() : 0;
    }
}
