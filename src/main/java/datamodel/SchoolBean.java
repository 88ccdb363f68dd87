/*
 * Carries one school's id and its Arabic and English names as strings, with plain getters and
 * setters that do no checks, so any field left unset reads back as null.
 */
package datamodel;

public class SchoolBean {


    String school_master_id;
    String school_name_ar;
    String school_name_en;

    public String getSchool_master_id() {
        return school_master_id;
    }

    public void setSchool_master_id(String school_master_id) {
        this.school_master_id = school_master_id;
    }

    public String getSchool_name_ar() {
        return school_name_ar;
    }

    public void setSchool_name_ar(String school_name_ar) {
        this.school_name_ar = school_name_ar;
    }

    public String getSchool_name_en() {
        return school_name_en;
    }

    public void setSchool_name_en(String school_name_en) {
        this.school_name_en = school_name_en;
    }
}
