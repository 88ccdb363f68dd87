/*
 * Holds one selectable location entry: an id, two names, a country code, a type and a master id,
 * plus an isSelected flag that callers toggle. Each of the three constructors fills a different
 * subset of fields and leaves the rest null.
 */
package datamodel;

public class Location {
    String  location_id, name, name_ar, country_code;
    String location_type, master_id;
    /**
     * Starts false for every new instance, and only setIsSelected changes it.
     */
    boolean isSelected = false;

    /**
     * Fills only the country code and name; location_id, name_ar, master_id and location_type stay
     * null.
     */
    public Location(String country_code, String name) {
        this.country_code = country_code;
        this.name = name;
    }

    public Location(String location_id, String name, String name_ar) {
        this.location_id = location_id;
        this.name = name;
        this.name_ar = name_ar;
    }

    /**
     * master_id comes before location_id, so new Location("5", "12", n, a) makes 5 the master id
     * and 12 the location id.
     */
    public Location(String master_id, String location_id, String name, String name_ar) {
        this.master_id = master_id;
        this.location_id = location_id;
        this.name = name;
        this.name_ar = name_ar;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getLocation_id() {
        return location_id;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_ar() {
        return name_ar;
    }

    public void setName_ar(String name_ar) {
        this.name_ar = name_ar;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getLocation_type() {
        return location_type;
    }

    public void setLocation_type(String location_type) {
        this.location_type = location_type;
    }

    public String getMaster_id() {
        return master_id;
    }

    public void setMaster_id(String master_id) {
        this.master_id = master_id;
    }
}
