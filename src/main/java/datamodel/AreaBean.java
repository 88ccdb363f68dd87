/*
 * Holds an area id and its name under the _en and _ar suffixes as three strings, with no checks;
 * unset values stay null.
 */
package datamodel;

public class AreaBean {

    String main_area_id,area_name_en,area_name_ar;

    public String getMain_area_id() {
        return main_area_id;
    }

    public void setMain_area_id(String main_area_id) {
        this.main_area_id = main_area_id;
    }

    public String getArea_name_en() {
        return area_name_en;
    }

    public void setArea_name_en(String area_name_en) {
        this.area_name_en = area_name_en;
    }

    public String getArea_name_ar() {
        return area_name_ar;
    }

    public void setArea_name_ar(String area_name_ar) {
        this.area_name_ar = area_name_ar;
    }
}
