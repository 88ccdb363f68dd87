/*
 * Holds two about-app strings, suffixed _ar and _en, through plain getters and setters with no
 * checks; a field never set stays null.
 */
package datamodel;

public class AboutBean {

    String about_app_ar,about_app_en;

    public String getAbout_app_ar() {
        return about_app_ar;
    }

    public void setAbout_app_ar(String about_app_ar) {
        this.about_app_ar = about_app_ar;
    }

    public String getAbout_app_en() {
        return about_app_en;
    }

    public void setAbout_app_en(String about_app_en) {
        this.about_app_en = about_app_en;
    }
}
