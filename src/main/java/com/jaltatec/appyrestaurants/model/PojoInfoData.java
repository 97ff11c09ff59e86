/*
 * Holds a restaurant's contact data from separate email, phone and location lists, each entry
 * tagged with a name. getRestaurantsInfo turns these into one Restaurant per entry of the longest
 * list. For each entry it looks up the same name in the other two lists with List.indexOf and
 * fills in whatever it finds. The finders return null on no match, so a restaurant can lack phone
 * or address data. The business-wide fields like currency and booking values are plain get/set
 * properties that take no part in this merge.
 */
package com.jaltatec.appyrestaurants.model;

import com.jaltatec.appyrestaurants.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PojoInfoData {

    /**
     * The three lists start empty, but their setters accept any list; getRestaurantsInfo calls
     * size() on all three, so none may be null when it runs.
     */
    private List<PojoInfoEmail> emails = new ArrayList<>();

    private List<PojoInfoPhone> phones = new ArrayList<>();

    private List<PojoInfoLocation> locations = new ArrayList<>();

    private PojoInfoSocial social;
    private String itunes;
    private String business_name;
    private String currency;
    private String currency_position;
    private String book_link;
    private String book_table;

    private PojoInfoTakeAwayOptions take_away_options;

    public List<PojoInfoEmail> getEmails() {
        return emails;
    }

    public void setEmails(List<PojoInfoEmail> emails) {
        this.emails = emails;
    }

    public List<PojoInfoPhone> getPhones() {
        return phones;
    }

    public void setPhones(List<PojoInfoPhone> phones) {
        this.phones = phones;
    }

    public List<PojoInfoLocation> getLocations() {
        return locations;
    }

    public void setLocations(List<PojoInfoLocation> locations) {
        this.locations = locations;
    }

    public PojoInfoSocial getSocial() {
        return social;
    }

    public void setSocial(PojoInfoSocial social) {
        this.social = social;
    }

    public String getItunes() {
        return itunes;
    }

    public void setItunes(String itunes) {
        this.itunes = itunes;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency_position() {
        return currency_position;
    }

    public void setCurrency_position(String currency_position) {
        this.currency_position = currency_position;
    }

    /**
     * getWebsite and setWebsite read and write the book_link field; the class has no field of its
     * own for a website.
     */
    public String getWebsite() {
        return book_link;
    }

    public void setWebsite(String book_link) {
        this.book_link = book_link;
    }

    public String getBook_table() {
        return book_table;
    }

    public void setBook_table(String book_table) {
        this.book_table = book_table;
    }

    public PojoInfoTakeAwayOptions getTake_away_options() {
        return take_away_options;
    }

    public void setTake_away_options(PojoInfoTakeAwayOptions take_away_options) {
        this.take_away_options = take_away_options;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Restaurants functions
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public ArrayList<Restaurant> getRestaurantsInfo(){
        // The longest list decides how the restaurants are built. On a tie emails win, then
        // phones. Example: 2 emails, 3 phones, 3 locations gives max 3, so the email path is
        // skipped and the phone path builds 3 restaurants. With all lists empty, max is 0, the
        // email branch matches, and the result is empty.
        int max = Math.max(Math.max(emails.size(), phones.size()), locations.size());

        if(emails.size() == max){
            return getRestaurantsInfoByNameAndEmail();
        } else if (phones.size() == max){
            return getRestaurantsInfoByNameAndPhone();
        }else {
            return getRestaurantsInfoByNameAndAddress();
        }
    }

    /**
     * One Restaurant per email entry, kept in the email list's order.
     */
    private ArrayList<Restaurant> getRestaurantsInfoByNameAndEmail() {
        ArrayList<Restaurant> restaurants = new ArrayList<>();
        Restaurant restaurant;
        int len = emails.size();

        for(int i=0; i<len; i++){
            String name = emails.get(i).getName();
            String email = emails.get(i).getEmail();
            restaurant = getRestaurantByNameAndEmail(name, email);
            restaurants.add(restaurant);
        }

        return restaurants;
    }

    /**
     * One Restaurant per phone entry, passing both the phone value and its original format.
     */
    private ArrayList<Restaurant> getRestaurantsInfoByNameAndPhone() {
        ArrayList<Restaurant> restaurants = new ArrayList<>();
        Restaurant restaurant;

        int len = phones.size();
        for(int i=0; i<len; i++){
            String name = phones.get(i).getName();
            String phone = phones.get(i).getPhone();
            String phoneFormat = phones.get(i).getOriginal();
            restaurant = getRestaurantByNameAndPhone(name, phone, phoneFormat);
            restaurants.add(restaurant);
        }

        return restaurants;
    }

    /**
     * One Restaurant per location entry, with latitude and longitude still as strings to be parsed
     * later.
     */
    private ArrayList<Restaurant> getRestaurantsInfoByNameAndAddress() {
        ArrayList<Restaurant> restaurants = new ArrayList<>();
        Restaurant restaurant;

        int len = locations.size();
        for (int i = 0; i < len; i++) {
            String name = locations.get(i).getName();
            String lat = locations.get(i).getLatitude();
            String lng = locations.get(i).getLongitude();
            String address = locations.get(i).getAddress();
            restaurant = getRestaurantByNameAndAddress(name, lat, lng, address);
            restaurants.add(restaurant);
        }

        return restaurants;
    }

    /**
     * The phone array holds value then original format, and the address array holds latitude,
     * longitude, address. parseDouble throws on a missing or non-numeric coordinate, so one bad
     * location entry stops the whole getRestaurantsInfo call.
     */
    private Restaurant getRestaurantByNameAndEmail(String name, String email) {
        String[] phone = findPhone(name);
        String[] address = findAddress(name);
        Restaurant restaurant = new Restaurant();
        restaurant.setName(StringUtils.prepare(name));
        restaurant.setEmail(StringUtils.prepare(email));

        if (phone != null) {
            restaurant.setPhone(StringUtils.prepare(phone[0]));
            restaurant.setPhoneFormat(StringUtils.prepare(phone[1]));
        }

        if (address != null) {
            restaurant.setLat(Double.parseDouble(address[0]));
            restaurant.setLng(Double.parseDouble(address[1]));
            restaurant.setAddress(StringUtils.prepare(address[2]));
        }

        return restaurant;
    }

    /**
     * The email may be null when no email entry carries this name; it is passed through
     * StringUtils.prepare anyway.
     */
    private Restaurant getRestaurantByNameAndPhone(String name, String phone, String phoneFormat) {
        String email = findEmail(name);
        String[] address = findAddress(name);
        Restaurant restaurant = new Restaurant();
        restaurant.setName(StringUtils.prepare(name));
        restaurant.setEmail(StringUtils.prepare(email));
        restaurant.setPhone(StringUtils.prepare(phone));
        restaurant.setPhoneFormat(StringUtils.prepare(phoneFormat));

        if (address != null) {
            restaurant.setLat(Double.parseDouble(address[0]));
            restaurant.setLng(Double.parseDouble(address[1]));
            restaurant.setAddress(StringUtils.prepare(address[2]));
        }

        return restaurant;
    }

    /**
     * Latitude and longitude are parsed unconditionally here, since this path starts from a
     * location entry.
     */
    private Restaurant getRestaurantByNameAndAddress(String name, String lat, String lng, String address) {
        String email = findEmail(name);
        String[] phone = findPhone(name);
        Restaurant restaurant = new Restaurant();
        restaurant.setName(StringUtils.prepare(name));
        restaurant.setEmail(StringUtils.prepare(email));

        if (phone != null) {
            restaurant.setPhone(StringUtils.prepare(phone[0]));
            restaurant.setPhoneFormat(StringUtils.prepare(phone[1]));
        }

        restaurant.setLat(Double.parseDouble(lat));
        restaurant.setLng(Double.parseDouble(lng));
        restaurant.setAddress(StringUtils.prepare(address));

        return restaurant;
    }

    /**
     * Finds a match by building a probe holding only the name and calling indexOf, which compares
     * with equals. It works only if the entry class's equals accepts a probe that has just the
     * name. With duplicate names, indexOf returns the first match.
     */
    private String findEmail(String name) {
        PojoInfoEmail temp_email = new PojoInfoEmail();
        temp_email.setName(name);
        int index = emails.indexOf(temp_email);
        if(index >= 0 && index < emails.size()){
            PojoInfoEmail email = emails.get(index);
            String email_name = email.getEmail();
            return email_name;
        }
        return null;
    }

    /**
     * Returns {phone, original} for the first entry whose equals matches the name probe, or null
     * when there is none.
     */
    private String[] findPhone(String name) {
        PojoInfoPhone temp_phone = new PojoInfoPhone();
        temp_phone.setName(name);

        String[] result = null;
        int index = phones.indexOf(temp_phone);
        if(index >= 0 && index < phones.size()){
            PojoInfoPhone phone = phones.get(index);
            String phone_value = phone.getPhone();
            String phone_format = phone.getOriginal();
            result = new String[]{phone_value, phone_format};
        }

        return result;
    }

    /**
     * Returns {latitude, longitude, address} as raw strings for the first matching location, or
     * null when there is none; the callers do the parsing.
     */
    private String[] findAddress(String name) {
        PojoInfoLocation temp_address = new PojoInfoLocation();
        temp_address.setName(name);

        String[] result = null;
        int index = locations.indexOf(temp_address);
        if(index >= 0 && index < locations.size()){
            PojoInfoLocation address = locations.get(index);
            String lat = address.getLatitude();
            String lng = address.getLongitude();
            String address_value = address.getAddress();
            result = new String[]{lat,lng,address_value};
        }

        return result;

    }

}
