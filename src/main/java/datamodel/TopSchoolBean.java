/*
 * Describes one school: a master id, names in _ar and _en forms and a governorate bean. Each is
 * read or replaced by plain accessors with no checks.
 */
package datamodel;

public class TopSchoolBean {
    String school_master_id,school_name_ar,school_name_en;
    /**
     * Kept as a nested bean rather than an id, so callers get the governorate data directly. It
     * stays null until setGovernoratename runs.
     */
    GovernorateNameBean governoratename;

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

    public GovernorateNameBean getGovernoratename() {
        return governoratename;
    }

    public void setGovernoratename(GovernorateNameBean governoratename) {
        this.governoratename = governoratename;
    }
}
